/*
 * Runs the client side of a finisher, driven by receive(): a target id of zero or more starts one
 * and a negative id ends it. A start records the target and the end time, switches to the
 * third-person back view, plants the killer in front of the target facing it, and plays the
 * animation through SwordSwingClient. While the shared static state is active, the event handlers
 * clear movement input, cancel interaction keys, and override the camera every frame. The finisher
 * ends when the player is gone or one second after its end time, and end() then restores the
 * previous camera type.
 */
package net.mcreator.bowbash.client;

import java.lang.reflect.Method;

import javax.annotation.Nullable;

import net.mcreator.bowbash.anim.AnimSlots;
import net.mcreator.bowbash.anim.CustomAnim;
import net.minecraft.client.Camera;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.Input;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client side of the cinematic combo finishers.
 *
 * <p>When a finisher starts, the killer is locked in place (movement + interaction
 * suppressed) and the camera takes over: a side view placed beside BOTH the killer
 * and the target, so it always frames the two of them together.</p>
 */
@Mod.EventBusSubscriber(modid = "bowbash", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class FinisherClient {

    /**
     * Guards a single run: receive() drops a new start while this is set, and every handler checks
     * it.
     */
    private static boolean active;
    /**
     * Looked up again on each camera frame, so if the target disappears the camera override stops
     * and vanilla placement applies.
     */
    private static int targetId = -1;
    private static long endMs;
    private static CameraType cameraBefore;
    /** +1 or -1: which side of the target-killer axis the camera sits on. */
    private static float cameraSide = 1f;
    /**
     * Caches the reflected setter; it stays null until place() first runs and is cleared again on
     * failure.
     */
    @Nullable
    private static Method setPosition;

    private FinisherClient() {
    }

    public static boolean active() {
        return active;
    }

    /**
     * A start is silently ignored unless there is a player and a level, no finisher is running,
     * the id is a living entity, and the held item has an animation for this slot.
     */
    public static void receive(int tgt, int slot, int duration) {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer self = mc.f_91074_;
        if (tgt < 0) {
            end();
            return;
        }
        if (self == null || mc.f_91073_ == null || active) return;
        Entity e = mc.f_91073_.m_6815_(tgt);
        CustomAnim anim = AnimSlots.anim(self.m_21205_(), slot);
        if (!(e instanceof LivingEntity) || anim == null) return;

        active = true;
        targetId = tgt;
        // The duration is in ticks at 50 ms each, so 40 ticks gives 2000 ms; the tick handler
        // allows one more second on top of that.
        endMs = System.currentTimeMillis() + duration * 50L;
        // Third person for the duration of the finisher; the previous view is restored in end().
        cameraBefore = mc.f_91066_.m_92176_();
        mc.f_91066_.m_92157_(CameraType.THIRD_PERSON_BACK);
        // The side is chosen once per finisher so the camera never flips sides mid-shot.
        cameraSide = self.m_217043_().m_188499_() ? 1f : -1f;

        Vec3 dir = e.m_20182_().m_82546_(self.m_20182_()).m_82542_(1.0, 0.0, 1.0);
        double d = dir.m_82553_();
        // Near-overlapping positions are skipped, so a zero vector is never normalized; the killer
        // then keeps its place and facing.
        if (d > 0.01) {
            // put the killer near the target, facing it
            double want = Mth.m_14008_(d, 1.6 + e.m_20205_() / 2.0, 2.6 + e.m_20205_() / 2.0);
            Vec3 standAt = e.m_20182_().m_82546_(dir.m_82541_().m_82490_(want));
            self.m_6034_(standAt.f_82479_, self.m_20186_(), standAt.f_82481_);
            // atan2(z, x) minus 90 turns the direction into a yaw; for example, dir (0, 0, 1)
            // gives 90 - 90 = 0.
            float yaw = (float) (Mth.m_14136_(dir.f_82481_, dir.f_82479_) * (180.0 / Math.PI)) - 90f;
            self.m_146922_(yaw);
            self.f_19859_ = yaw;
            self.f_20885_ = yaw; // head and body snap to the same yaw
            self.f_20883_ = yaw;
            self.m_146926_(0f);
        }
        // Vertical velocity is kept, so a killer in mid-air still falls.
        self.m_20334_(0.0, self.m_20184_().f_82480_, 0.0); // drop horizontal momentum

        SwordSwingClient.playFinisher(anim, slot, (LivingEntity) e);
    }

    private static void end() {
        if (!active) return;
        active = false;
        targetId = -1;
        if (cameraBefore != null) Minecraft.m_91087_().f_91066_.m_92157_(cameraBefore);
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent e) {
        // Either a missing player or the timeout passing triggers end(), which does nothing if
        // already inactive.
        if (e.phase != TickEvent.Phase.END || !active) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || System.currentTimeMillis() > endMs + 1000L) end();
    }

    @SubscribeEvent
    public static void onMovementInput(MovementInputUpdateEvent e) {
        if (active) lockInput(e.getInput());
    }

    private static void lockInput(Input in) {
        // Clearing both impulses and every flag stops walking, jumping and sneaking for this tick.
        in.f_108567_ = 0f;
        in.f_108566_ = 0f;
        in.f_108571_ = false;
        in.f_108570_ = false;
        in.f_108569_ = false;
        in.f_108568_ = false;
        in.f_108572_ = false;
        in.f_108573_ = false;
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onInteraction(InputEvent.InteractionKeyMappingTriggered e) {
        if (active) { // no bow-draw / placing / breaking mid-finisher
            e.setCanceled(true);
            e.setSwingHand(false);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onCamera(ViewportEvent.ComputeCameraAngles e) {
        Minecraft mc = Minecraft.m_91087_();
        if (!active || mc.f_91074_ == null || mc.f_91073_ == null) return;
        Entity tgt = mc.f_91073_.m_6815_(targetId);
        if (tgt == null) return;
        float pt = (float) e.getPartialTick();
        Vec3 me = mc.f_91074_.m_20318_(pt).m_82520_(0.0, mc.f_91074_.m_20206_() * 0.6, 0.0);
        Vec3 them = tgt.m_20318_(pt).m_82520_(0.0, tgt.m_20206_() * 0.5, 0.0);
        Vec3 mid = me.m_82549_(them).m_82490_(0.5);
        // horizontal axis: from killer to target
        Vec3 axis = them.m_82546_(me).m_82542_(1.0, 0.0, 1.0);
        if (axis.m_82556_() < 0.0001) axis = new Vec3(0, 0, 1);
        axis = axis.m_82541_();
        // Rotating the axis (x, z) by 90 degrees gives (-z, x), and cameraSide picks which side of
        // the line the camera uses.
        Vec3 side = new Vec3(-axis.f_82481_, 0.0, axis.f_82479_).m_82490_(cameraSide);
        // For a separation of 2.9 and a target width of 0.6: 2.61 + 2.5 + 0.6 = 5.71; the distance
        // never drops below 3.5.
        double dist = Math.max(3.5, me.m_82554_(them) * 0.9 + 2.5 + tgt.m_20205_());
        Vec3 pos = mid.m_82549_(side.m_82490_(dist)).m_82520_(0.0, 0.8 + tgt.m_20206_() * 0.2, 0.0);
        Vec3 look = mid.m_82546_(pos);
        double h = Math.sqrt(look.f_82479_ * look.f_82479_ + look.f_82481_ * look.f_82481_);
        float scriptYaw = (float) (Mth.m_14136_(look.f_82481_, look.f_82479_) * (180.0 / Math.PI)) - 90f;
        // The camera sits above mid, so look.y is negative and the pitch comes out positive, which
        // tilts the view down.
        float scriptPitch = (float) -(Mth.m_14136_(look.f_82480_, h) * (180.0 / Math.PI));

        e.setYaw(scriptYaw);
        e.setPitch(scriptPitch);
        e.setRoll(0f);
        place(e.getCamera(), pos);
    }

    /** Moves the camera through its private position setter, found once by reflection. */
    private static void place(Camera cam, Vec3 pos) {
        try {
            if (setPosition == null) {
                // Takes the first declared method with one Vec3 parameter and a void return; the
                // order from getDeclaredMethods is unspecified.
                for (Method m : Camera.class.getDeclaredMethods()) {
                    if (m.getParameterCount() == 1 && m.getParameterTypes()[0] == Vec3.class && m.getReturnType() == void.class) {
                        m.setAccessible(true);
                        setPosition = m;
                        break;
                    }
                }
            }
            if (setPosition != null) setPosition.invoke(cam, pos);
        } catch (Exception ex) {
            // The cache is cleared, so the next call searches again; the camera keeps its vanilla
            // position this frame.
            setPosition = null;
        }
    }
}
