package net.mcreator.bowbash.client;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.annotation.Nullable;

import net.mcreator.bowbash.anim.AnimSlots;
import net.mcreator.bowbash.anim.CustomAnim;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * The client half of {@link CustomAnim}: everything a move does that is not animation itself.
 * Custom sounds, the particle burst where it landed, and the screen effects for the player who
 * played it.
 */
@Mod.EventBusSubscriber(modid = "bowbash", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class AnimEffectsClient {

    /**
     * One shared generator for motion, size jitter and shake.
     */
    private static final Random RANDOM = new Random();

    // Live particles and the generated textures they use, keyed by pixel content.

    private static final List<Particle> PARTICLES = new ArrayList<>();
    /**
     * Insertion-ordered, and get() does not reorder it, so the first key is always the earliest
     * created texture.
     */
    private static final Map<String, ResourceLocation> TEXTURES = new LinkedHashMap<>();

    /** Effect durations in milliseconds of real time. */

    private static final long FLASH_MS = 350, INVERT_MS = 450, SHAKE_MS = 500;

    /**
     * LIFETIME is in client ticks. CACHE_LIMIT is the number of generated textures kept
     * registered.
     */
    private static final int LIFETIME = 22, CACHE_LIMIT = 48;

    /**
     * The timestamps start at 0, so elapsed time is huge and no flash or shake shows before the
     * first move.
     */
    private static long flashStartMs, invertUntilMs, shakeStartMs;
    private static int flashColour;
    private static float shake;

    /**
     * True only while this class has loaded the invert shader itself, so only that one is ever
     * removed.
     */
    private static boolean invertLoaded;

    private AnimEffectsClient() {}

    /**
     * Particles fall under a little gravity, which makes the burst read as a spray rather than a
     * cloud, and fade out at the end of their life.
     */

    private static final class Particle {
        /**
         * prevPos is kept for interpolating between ticks with the partial tick.
         */
        Vec3 pos, prevPos, motion;
        int age;
        final ResourceLocation texture;
        final int frames;
        final float size;

        Particle(Vec3 pos, Vec3 motion, ResourceLocation texture, int frames, float size) {
            // Starting with prevPos equal to pos stops the first frame from drawing a streak from
            // elsewhere.
            this.pos = this.prevPos = pos;
            this.motion = motion;
            this.texture = texture;
            this.frames = frames;
            this.size = size;
        }
    }

    /**
     * Entry point for an effect sent from the server. The move is fetched from the attacker's own
     * main-hand weapon rather than the message.
     */

    public static void receive(int attacker, int hand, double x, double y, double z) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;

        Entity entity = mc.f_91073_.m_6815_(attacker);
        // Ids that resolve to nothing, or to a non-player entity, are dropped.
        if (!(entity instanceof Player player)) return;

        // Null when the weapon has no move in that hand slot.
        CustomAnim anim = AnimSlots.anim(player.m_21205_(), hand);
        if (anim == null) return;

        // Screen effects only when the attacker is the local player.
        play(anim, new Vec3(x, y, z), player == mc.f_91074_);
    }

    /**
     * Play the non-animation half of a move: its sound, its particles, and if the move is yours, the
     * flash/invert/shake. Other players' moves only get the sound and particles.
     */

    public static void play(CustomAnim anim, Vec3 at, boolean self) {

        ResourceLocation texture = texture(anim);
        if (texture != null) {

            // Once more than 512 particles are live, the oldest are dropped first.
            for (int i = 0; i < anim.particleCount; i++) {

                // After the 0.12 scale, horizontal speed has a spread of 0.12 per tick. Vertical
                // speed averages 0.048 upward with a spread of 0.072, which tilts the burst
                // upward.
                Vec3 motion = new Vec3(RANDOM.nextGaussian(), RANDOM.nextGaussian() * 0.6 + 0.4, RANDOM.nextGaussian())
                        .m_82490_(0.12);

                // Each particle is 0.8 to 1.2 times the move's particle size.
                PARTICLES.add(new Particle(at, motion, texture, anim.particleFrames,
                        anim.particleSize * (0.8f + RANDOM.nextFloat() * 0.4f)));
            }

            while (PARTICLES.size() > 512) PARTICLES.remove(0);
        }

        // An imported clip takes precedence over a registered sound id.

        if (!anim.soundHash.isEmpty()) {
            CustomSounds.play(anim.soundHash, at, anim.soundVolume, anim.soundPitch);
        } else if (!anim.soundId.isEmpty() && Minecraft.m_91087_().f_91073_ != null) {

            // A malformed id gives null and no sound plays.
            ResourceLocation id = ResourceLocation.m_135820_(anim.soundId);
            if (id != null)
                Minecraft.m_91087_().f_91073_.m_7785_(at.f_82479_, at.f_82480_, at.f_82481_,
                        SoundEvent.m_262824_(id), SoundSource.PLAYERS, anim.soundVolume, anim.soundPitch, false);
        }

        if (!self) return;

        long now = System.currentTimeMillis();

        if (anim.flash) {
            flashStartMs = now;
            flashColour = anim.flashColour;
        }

        // Repeating the move only pushes back the end time.
        if (anim.invert) startInvert(now);

        // A shake of zero or less leaves any running shake alone.
        if (anim.shake > 0) {
            shakeStartMs = now;
            shake = anim.shake;
        }
    }

    /**
     * The particle frames stacked into one 8-pixel-wide strip, or null if the move has none.
     */

    private static @Nullable ResourceLocation texture(CustomAnim anim) {

        // With no frames there are no particles, but the sound still plays.
        if (anim.particleFrames <= 0) return null;

        // Each frame is 8x8, so particlePixels[f] must hold at least 64 ints. Three frames give an
        // 8x24 strip of 192 ints.
        int[] all = new int[CustomAnim.PIXELS * CustomAnim.PIXELS * anim.particleFrames];
        for (int f = 0; f < anim.particleFrames; f++)
            System.arraycopy(anim.particlePixels[f], 0, all, f * CustomAnim.PIXELS * CustomAnim.PIXELS, CustomAnim.PIXELS * CustomAnim.PIXELS);

        return texture(all, CustomAnim.PIXELS);
    }

    /** The move's icon as a texture, or null if it has none. */
    public static @Nullable ResourceLocation iconTexture(CustomAnim anim) {
        return anim.hasIcon() ? texture(anim.iconPixels(), anim.iconSize) : null;
    }

    /**
     * A texture for a block of pixels, cached by content so repeat draws are free.
     *
     * <p>The pixels arrive as ARGB while NativeImage stores ABGR, so red and blue are swapped here.
     */

    public static ResourceLocation texture(int[] pixels, int size) {

        // Identical pixel arrays of the same size share one key and one texture.
        String key = Integer.toHexString(Arrays.hashCode(pixels)) + "_" + size + "_" + pixels.length;

        ResourceLocation texture = TEXTURES.get(key);
        if (texture == null) {
            // Height is length divided by width, so 192 pixels at size 8 give 24 rows.
            NativeImage image = new NativeImage(size, pixels.length / size, true);
            for (int i = 0; i < pixels.length; i++) {
                int px = pixels[i];
                // For example, 0xFF112233 becomes 0xFF332211. The 0xFF mask drops the sign bits
                // that the arithmetic shift copies in.
                image.m_84988_(i % size, i / size,
                        (px & 0xFF00FF00) | ((px >> 16) & 0xFF) | ((px & 0xFF) << 16));
            }

            texture = new ResourceLocation("bowbash", "anim_particle/" + key);
            Minecraft.m_91087_().m_91097_().m_118495_(texture, new DynamicTexture(image));
            TEXTURES.put(key, texture);

            // Evict the oldest texture instead of keeping them all in GPU memory. Re-requesting one
            // is a re-upload.

            if (TEXTURES.size() > CACHE_LIMIT) {
                // The oldest entry by creation time. Because the new texture was just added last,
                // it is never the one evicted.
                String oldest = TEXTURES.keySet().iterator().next();
                // The evicted location is released from the texture manager as well as the cache.
                Minecraft.m_91087_().m_91097_().m_118513_(TEXTURES.remove(oldest));
            }
        }

        return texture;
    }

    // Particles fly and age out even when the move's swing has long finished, so they ride the
    // client tick rather than the render frame: one physics step each.

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase runs, so there is exactly one step per tick.
        if (event.phase != TickEvent.Phase.END) return;

        // Leaving a world mid-move must not carry particles into the next one.

        if (Minecraft.m_91087_().f_91073_ == null) PARTICLES.clear();

        Iterator<Particle> it = PARTICLES.iterator();
        while (it.hasNext()) {
            Particle particle = it.next();

            particle.prevPos = particle.pos;
            particle.pos = particle.pos.m_82549_(particle.motion);
            // Motion keeps 88% each tick, then loses 0.012 vertically. A 0.1 upward speed becomes
            // 0.076 after one tick.
            particle.motion = particle.motion.m_82490_(0.88).m_82520_(0, -0.012, 0);

            // Removed once age reaches 22 ticks.
            if (++particle.age >= LIFETIME) it.remove();
        }

        long now = System.currentTimeMillis();
        // The invert shader is dropped on the first tick after its deadline.
        if (invertLoaded && now > invertUntilMs) stopInvert();
    }

    // The particles draw with the camera's own rotation so every card faces the screen whichever
    // way the player is looking, and at full brightness.

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // Draws once per frame, after vanilla particles.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES || PARTICLES.isEmpty()) return;

        Camera camera = event.getCamera();
        Vec3 eye = camera.m_90583_();
        Quaternionf rotation = camera.m_253121_();

        PoseStack poseStack = event.getPoseStack();
        MultiBufferSource.BufferSource buffers = Minecraft.m_91087_().m_91269_().m_110104_();
        float pt = event.getPartialTick();

        Matrix4f matrix = poseStack.m_85850_().m_252922_();

        for (Particle particle : PARTICLES) {

            float t = particle.age + pt;
            // Fully opaque until the last 6 ticks, then linear to zero. At t = 19 the alpha is
            // 0.5.
            float fade = Mth.m_14036_((LIFETIME - t) / 6f, 0, 1);
            // The frame advances every 3 ticks and loops. With 4 frames, t = 7 gives frame 2, so v
            // runs from 0.5 to 0.75.
            int frame = Math.min(particle.frames - 1, (int) (t / 3) % particle.frames);
            float v0 = frame / (float) particle.frames, v1 = (frame + 1) / (float) particle.frames;

            // Position is relative to the camera eye, so the coordinates stay small near the
            // viewer.
            Vec3 at = particle.prevPos.m_165921_(particle.pos, pt).m_82546_(eye);
            float size = particle.size / 2f;

            VertexConsumer consumer = buffers.m_6299_(RenderType.m_110497_(particle.texture));

            Vector3f[] corners = {
                    new Vector3f(-size, -size, 0), new Vector3f(-size, size, 0),
                    new Vector3f(size, size, 0), new Vector3f(size, -size, 0)
            };
            float[][] uvs = {{1, v1}, {1, v0}, {0, v0}, {0, v1}};

            for (int i = 0; i < 4; i++) {

                // Rotating the card by the camera rotation keeps it facing the screen. It is then
                // moved to the particle position.
                Vector3f corner = rotation.transform(corners[i])
                        .add((float) at.f_82479_, (float) at.f_82480_, (float) at.f_82481_);

                consumer.m_252986_(matrix, corner.x, corner.y, corner.z)
                        .m_85950_(1f, 1f, 1f, fade)
                        .m_7421_(uvs[i][0], uvs[i][1])
                        .m_85969_(0xF000F0) // fullbright: the burst shouldn't paint itself grey in a cave
                        .m_5752_();
            }
        }

        buffers.m_109911_();
    }

    /**
     * The flash. One tint across the screen that fades out in a fraction of a second.
     */

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {

        long elapsed = System.currentTimeMillis() - flashStartMs;
        if (elapsed >= FLASH_MS) return;

        // Alpha starts at 170 and falls linearly to 0. At 175 ms it is 85.
        int alpha = (int) (170 * (1 - elapsed / (float) FLASH_MS));
        // Only the low 24 bits of flashColour are used; its own alpha is replaced.
        event.getGuiGraphics().m_280509_(0, 0,
                event.getWindow().m_85445_(), event.getWindow().m_85446_(),
                (alpha << 24) | (flashColour & 0xFFFFFF));
    }

    /**
     * The shake jitters the camera's yaw, pitch and roll, dying down over its duration.
     */

    @SubscribeEvent
    public static void onCameraAngles(ViewportEvent.ComputeCameraAngles event) {

        long elapsed = System.currentTimeMillis() - shakeStartMs;
        if (elapsed >= SHAKE_MS || shake <= 0) return;

        // Jitter per axis is up to shake × 4 degrees at the start, falling linearly. A shake of
        // 0.5 gives ±2, then ±1 at 250 ms.
        float strength = shake * 4 * (1 - elapsed / (float) SHAKE_MS);
        event.setYaw(event.getYaw() + (RANDOM.nextFloat() * 2 - 1) * strength);
        event.setPitch(event.getPitch() + (RANDOM.nextFloat() * 2 - 1) * strength);
        event.setRoll(event.getRoll() + (RANDOM.nextFloat() * 2 - 1) * strength);
    }

    // Loads the vanilla invert post-shader through GameRenderer's private loader, found by its
    // signature, unless another post effect is active; it is dropped again after INVERT_MS.

    private static void startInvert(long now) {

        GameRenderer gameRenderer = Minecraft.m_91087_().f_91063_;
        // The deadline moves even when the shader is already loaded, so back-to-back moves keep it
        // on.
        invertUntilMs = now + INVERT_MS;

        if (!invertLoaded && gameRenderer.m_109149_() == null) {
            try {

                // Only the first method matching (ResourceLocation) → void is invoked.
                for (Method method : GameRenderer.class.getDeclaredMethods()) {
                    if (method.getParameterCount() != 1
                            || method.getParameterTypes()[0] != ResourceLocation.class
                            || method.getReturnType() != void.class) continue;

                    method.setAccessible(true);
                    method.invoke(gameRenderer, new ResourceLocation("shaders/post/invert.json"));
                    invertLoaded = true;
                    return;
                }
            } catch (Exception ignored) {

                // On failure the screen stays as it was, and stopInvert never runs for this
                // attempt.
                invertLoaded = false;
            }
        }
    }

    private static void stopInvert() {
        // Cleared first so the tick handler does not call this again.
        invertLoaded = false;
        Minecraft.m_91087_().f_91063_.m_109086_();
    }
}
