// Stand-in for Minecraft's GameRenderer (1.20.1): the camera, the crosshair pick, the field of view and the post
// effect. Exactly one declared method takes a single ResourceLocation and returns void: the post-effect loader.
package net.minecraft.client.renderer;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;

public class GameRenderer {
    private final Minecraft minecraft;
    private final Camera mainCamera = new Camera();
    @Nullable
    private PostChain postEffect;
    private double fov = 70.0;

    public GameRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** getMainCamera */
    public Camera m_109153_() {
        return mainCamera;
    }

    /** currentEffect */
    @Nullable
    public PostChain m_109149_() {
        return postEffect;
    }

    /** loadEffect */
    private void m_109128_(ResourceLocation id) {
        // Builds the chain from its id alone; Minecraft's loader also reads the shader resources
        // and resizes the chain, and a load failure only logs and turns the effect off.
        if (postEffect != null) postEffect.close();
        postEffect = new PostChain(id);
    }

    /** shutdownEffect */
    public void m_109086_() {
        if (postEffect != null) postEffect.close();
        postEffect = null;
    }

    /** getFov: the configured FOV, then Forge's ComputeFov */
    public double m_109141_(Camera camera, float partialTick, boolean useConfiguredFov) {
        // Only the setting (or 70) goes to ComputeFov; Minecraft first also scales by the sprint
        // and speed FOV modifier and adjusts for a dying player or a camera in water or lava.
        double base = useConfiguredFov ? minecraft.f_91066_.m_231837_().m_231551_() : 70.0;
        ViewportEvent.ComputeFov event = new ViewportEvent.ComputeFov(this, camera, partialTick, base, useConfiguredFov);
        MinecraftForge.EVENT_BUS.post(event);
        if (useConfiguredFov) fov = event.getFOV();
        return event.getFOV();
    }

    /** Stand-in: the level FOV of the last frame. */
    public double fov() {
        return fov;
    }

    /** pick: what the crosshair points at (nearest entity within reach in front of any block, else the block, else a miss) */
    public void m_109087_(float partialTick) {
        LocalPlayer player = minecraft.f_91074_;
        if (player == null || minecraft.f_91073_ == null) return;
        boolean creative = player.m_150110_().f_35937_;
        double blockReach = creative ? 5.0 : 4.5, entityReach = creative ? 6.0 : 3.0;
        Vec3 eye = player.m_20318_(partialTick).m_82520_(0.0, player.m_20192_(), 0.0);
        Vec3 look = Vec3.m_82498_(Mth.m_14179_(partialTick, player.f_19860_, player.m_146909_()),
                Mth.m_14179_(partialTick, player.f_19859_, player.m_146908_()));
        Vec3 end = eye.m_82549_(look.m_82490_(blockReach));
        HitResult hit = minecraft.f_91073_.m_45547_(new ClipContext(eye, end, ClipContext.Block.OUTLINE,
                ClipContext.Fluid.NONE, player));
        double best = hit.m_6662_() == HitResult.Type.MISS ? entityReach * entityReach
                : Math.min(entityReach * entityReach, hit.m_82450_().m_82557_(eye));
        Vec3 far = eye.m_82549_(look.m_82490_(entityReach));
        AABB around = player.m_20191_().m_82369_(look.m_82490_(entityReach)).m_82400_(1.0);
        for (Entity entity : minecraft.f_91073_.m_6249_(player, around, e -> !e.m_5833_() && e.m_6087_())) {
            AABB box = entity.m_20191_();
            // Each box is tested as it is, not widened by the entity's pick radius as in
            // Minecraft's entity pick.
            Optional<Vec3> at = box.m_82390_(eye) ? Optional.of(eye) : box.m_82371_(eye, far);
            if (at.isPresent() && at.get().m_82557_(eye) < best) {
                best = at.get().m_82557_(eye);
                hit = new EntityHitResult(entity, at.get());
            }
        }
        // Only the hit result is set; Minecraft also records the picked entity separately.
        minecraft.f_91077_ = hit;
    }
}
