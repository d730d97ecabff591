package net.mcreator.bowbash.client;

import net.mcreator.bowbash.dash.BowDash;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.HumanoidArm;

/**
 * The dash pose in third person: a sidestep with the legs spread and the free arms out for
 * balance. Read only from the static fields below, which Puppets swaps per player, so it poses
 * whichever player is drawn.
 */
public final class DashAnimation {
    /** Length of the dash pose. */
    private static final long DURATION_MS = 300L;
    /** Leg spread of the leading and the trailing leg, and the arms' lift, at the pose's peak (radians). */
    private static final float LEAD_LEG = 0.5f, TRAIL_LEG = 0.2f, ARM_LIFT = 0.6f;

    /** The side stepped toward. */
    public static BowDash.Direction direction = BowDash.Direction.RIGHT;
    /** Wall-clock start of the dash; 0 = none yet. */
    public static long startMs;
    /** Wall-clock end of the dash's i-frames. */
    public static long immuneUntilMs;

    private DashAnimation() {
    }

    /** The auto-dodge sidestep toward {@code BowDash.Direction.values()[directionOrdinal]}. */
    public static void autoDodge(int directionOrdinal) {
        direction = BowDash.Direction.values()[directionOrdinal];
        startMs = System.currentTimeMillis();
        immuneUntilMs = startMs + BowDash.AUTO_DODGE.immunityTicks() * 50L;
    }

    /** A dash pose is playing. */
    public static boolean active() {
        long age = System.currentTimeMillis() - startMs;
        return age >= 0 && age < DURATION_MS;
    }

    /** 0 → 1 → 0 over the pose; 0 when none plays. */
    private static float weight() {
        return active() ? Mth.m_14031_((System.currentTimeMillis() - startMs) / (float) DURATION_MS * (float) Math.PI) : 0f;
    }

    /** Spreads the legs, the one on the side stepped toward the most; nothing when no dash plays. */
    public static void poseLegs(HumanoidModel<?> model) {
        float w = weight();
        if (w == 0f) return;
        boolean right = direction == BowDash.Direction.RIGHT;
        // A positive roll takes the right leg outward, a negative one the left.
        model.f_102813_.f_104205_ += w * (right ? LEAD_LEG : TRAIL_LEG);
        model.f_102814_.f_104205_ -= w * (right ? TRAIL_LEG : LEAD_LEG);
    }

    /** Lifts a free arm outward. */
    public static void poseArm(HumanoidModel<?> model, HumanoidArm arm) {
        float w = weight();
        if (arm == HumanoidArm.RIGHT) model.f_102811_.f_104205_ = w * ARM_LIFT;
        else model.f_102812_.f_104205_ = -w * ARM_LIFT;
    }
}
