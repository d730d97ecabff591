/*
 * Poses the third-person player model for sword swings, then turns the held blade to match. Each
 * frame, onRenderPlayerPre captures the pose-stack matrices and runs computeFrame. computeFrame
 * reads each hand's pose from SwordSwingClient and stores the solved arm angles, blade directions,
 * torso rotation and leg swings in static fields; it also pushes a body transform onto the pose
 * stack. The ArmPose built in clientSetup sends arm setup through poseArmAndUsing, which applies
 * those fields, and WristModel calls aimItem for third-person hand transforms. onRenderPlayerPost
 * restores the attack fields and pops the stack, so the pre event must run before any arm posing
 * or item aiming.
 */
package net.mcreator.bowbash.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.Map;

import javax.annotation.Nullable;

import net.mcreator.bowbash.item.DaggerItem;
import net.mcreator.bowbash.item.ZweihanderItem;
import net.mcreator.bowbash.sword.DualWield;
import net.mcreator.bowbash.sword.SwingHits;
import net.mcreator.bowbash.sword.TwoHanded;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.client.model.BakedModelWrapper;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/** Third-person sword swing: poses the player model's arms, head and legs from the
 *  current swing and turns the held blade along the solved swing direction. */
@Mod.EventBusSubscriber(modid = "bowbash", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class ThirdPersonSwing {
    /** Hand distance in front of the eyes, and how much a swing widens its arc. */
    private static final float HAND_REACH = 0.9f, ARC_WIDEN = 1.6f, SIDE_REACH = 0.5f;
    /**
     * Backhand swings with a negative yaw widen by BACKHAND_FAR_WIDEN instead of ARC_WIDEN.
     * HAND_DROP lowers every non-half-sword hand target below the look frame, in world units.
     */
    private static final float BACKHAND_FAR_WIDEN = 0.75f, HAND_DROP = 0.3f;
    /**
     * During ordinary swings the look pitch is halved and clamped to ±30 degrees, so looking
     * straight up tilts the swing plane by only 30 degrees. The same share also stretches reach
     * sideways.
     */
    private static final float SWING_PITCH_SHARE = 0.5f, MAX_SWING_PITCH = 30f;
    /**
     * Model-pixel offsets in pointArm: the pivot moves outward by ARM_OUT and horizontally toward
     * the target by DETACH, both scaled by weight.
     */
    private static final float DETACH = 1f, ARM_OUT = 0.5f;
    /**
     * Free-arm angles in radians: a stepped phase of 0 gives the full windup values and 1 gives
     * the strike values.
     */
    private static final float FREE_WINDUP_PITCH = -1.1f, FREE_WINDUP_YAW = 0.5f;
    private static final float FREE_STRIKE_PITCH = 0.45f, FREE_STRIKE_ROLL = 1f, FREE_WINDUP_ROLL = 0.25f;
    /**
     * HOLD_DOWN is the distance in pixels from pivot to hand used to predict the hand. MAX_SLIDE
     * caps how far reachExactly moves a pivot. FIST_DOWN and FIST_OUT place the fist in the arm's
     * own frame.
     */
    private static final float HOLD_DOWN = 10f, MAX_SLIDE = 8f, FIST_DOWN = 8.5f, FIST_OUT = 1f;
    /**
     * Half-sword tuning: a negative drop raises the hand, the reach values scale HAND_REACH for
     * one- and two-handed grips, and CROSSHAIR_FOCUS is the aim distance in world units.
     */
    private static final float HALF_SWORD_DROP = -0.1f, HALF_SWORD_REACH = 1.15f,
            HALF_SWORD_TWO_HAND_REACH = 0.35f, HALF_SWORD_SIDE = 0.3f, CROSSHAIR_FOCUS = 2.5f;
    /** Resting two-handed zweihander pose, in handPose's layout. */
    private static final float[] ZWEI_HOLD = { 14f, -0.6f, 1f, 28f, 0.85f };
    /**
     * Spans are world distances along the blade from the main hand to the second hand.
     * HALF_SWORD_MAIN_BACK is the pixel shift of the main shoulder away from its target.
     */
    private static final float ZWEI_HOLD_EDGE = 90f, ZWEI_HANDLE_SPAN = 0.32f,
            ZWEI_HALF_SWORD_SPAN = 0.71f, HALF_SWORD_MAIN_BACK = 3f;
    /** Item-space points where the second hand sits on each hilt. */
    private static final Vector3f ZWEI_UPPER_HANDLE_BOTTOM = new Vector3f(0.2f, 0.21f, 0.5f),
            ZWEI_FULLER_BOTTOM = new Vector3f(0.47f, 0.47f, 0.5f);
    /**
     * The slam grip uses SWORD_HANDLE_SPAN, and it starts only once the main-hand activity exceeds
     * SLAM_GRIP_FROM.
     */
    private static final float SWORD_HANDLE_SPAN = 0.12f, SLAM_GRIP_FROM = 0.3f;
    /**
     * Item-space point where the second hand holds a non-zweihander during a slam grip.
     */
    private static final Vector3f SWORD_UPPER_GRIP = new Vector3f(0.26f, 0.3f, 0.5f);
    private static final Vector3f ZWEI_UPPER_HANDLE = new Vector3f(0.21f, 0.24f, 0.5f),
            ZWEI_UPPER_WRAP = new Vector3f(0.25f, 0.25f, 0.5f);
    /**
     * Example: a swing yaw of 50 degrees twists the torso 30 degrees, and 120 degrees clamps at
     * 60. A pitch drive of -40 bends forward by 0.64 radians, and +30 bends back by 0.27.
     */
    private static final float TWIST_PER_DEGREE = 0.6f, MAX_TWIST = 60f, BEND_BACK_PER_DEGREE = 0.009f,
            BEND_PER_DEGREE = 0.016f, THRUST_BEND = 0.8f, SPIN_BEND = 0.2f,
            MAX_BEND_BACK = 0.45f, MAX_BEND = 1.05f;
    /**
     * Eased hip drop, carried between frames so the body sinks and rises smoothly.
     */
    private static float hipDropNow;
    /**
     * Step lengths are leg angles in radians. STEP_PER_BEND adds forward bend to both steps.
     * HIP_TWIST_SHARE is the part of the torso twist the hips keep.
     */
    private static final float FRONT_STEP = 0.4f, BACK_STEP = 0.4f, STEP_PER_BEND = 0.3f, STEP_LIFT = 0.45f,
            FOOT_SPREAD = 0.08f, HIP_TWIST_SHARE = 0.5f;
    /**
     * LEG_LENGTH sets how far the body sinks per leg angle, and HIP_HEIGHT is the pivot height for
     * the torso lean.
     */
    private static final float LEG_LENGTH = 0.703125f, HIP_HEIGHT = 0.70406246f;
    /**
     * Null until clientSetup runs. onRenderPlayerPre returns early while it is null.
     */
    private static HumanoidModel.ArmPose swingPose;
    /**
     * Fixed yaw in degrees and height in world units used for the main hand while twirling.
     */
    private static final float TWIRL_HAND_ANGLE = 8f, TWIRL_HAND_HEIGHT = 0.05f;
    /**
     * The player whose model is being posed this frame. poseArm ignores every other entity.
     */
    @Nullable private static Player drawing;

    /**
     * Indexed by index(arm). A null entry means this code leaves that arm alone and does not give
     * it the swing pose.
     */
    private static final ArmAngles[] arms = new ArmAngles[2];
    /**
     * Slash grip scaled by pose weight. It sets how far the arm turns palm-up.
     */
    private static final float[] armTwist = new float[2];
    private static final boolean[] outerUp = new boolean[2];
    /** The shown turn of each arm, eased toward the intended palm-up spin. */
    private static final float[] twistNow = new float[2];
    /** Progress of the two-handed zweihander's hand swap, 0 to 1. */
    private static float zweiSwap;
    /**
     * SECOND_HAND_MIN_SIDE is in pixels. SWAP_MAX_SLIDE is the slide limit at a full swap. The
     * half-sword values are a turn in degrees, aim pitch limits in degrees, and the second hand's
     * slide limit.
     */
    private static final float SECOND_HAND_MIN_SIDE = 2f, SWAP_MAX_SLIDE = 12f,
            HALF_SWORD_SECOND_TURN = 3.5f, HALF_SWORD_MAX_RISE = 30f, HALF_SWORD_MAX_FALL = 45f,
            HALF_SWORD_SECOND_SLIDE = 12f;
    private static final float SWAP_EASE = 6f;
    /**
     * Each frame the grip corrections move 25 percent of the way toward the measured error, capped
     * at 6 pixels. BRING_LIMIT caps in radians how far aimItem turns the item toward the placed
     * fist.
     */
    private static final float CORRECTION_FOLLOW = 0.25f, CORRECTION_LIMIT = 6f,
            BRING_LIMIT = 0.87266463f;
    /**
     * Main-hand target during a zweihander hand swap, in model pixels.
     */
    private static final Vector3f swapHandModel = new Vector3f();
    /** How fast each arm's shown turn eases toward its intended turn, per second. */
    private static final float TWIST_EASE = 10f;
    /**
     * Solved blade per arm index. aimItem does nothing for an arm whose entry is null.
     */
    private static final Blade[] blades = new Blade[2];

    /**
     * View transform captured at the start of the render. aimItem uses it to map world directions
     * into view space.
     */
    private static final Matrix3f worldToView = new Matrix3f();
    /**
     * Torso lean as roll, twist and bend. It is applied about the hips and undone for the head and
     * legs.
     */
    private static final Quaternionf torso = new Quaternionf();
    /**
     * Leg targets for this frame, in radians, plus the weight used to blend the legs over the
     * vanilla pose.
     */
    private static float twist, frontLeg, frontLift, backLeg, spread, legActivity;
    private static boolean leftInFront, stepLeft;
    /**
     * Starts at Long.MIN_VALUE so the first swing always picks a stepping foot.
     */
    private static long stepSwingStart = Long.MIN_VALUE;
    private static final float MOVING_SPEED = 0.03f;
    private static float rightLegSwing, leftLegSwing;
    /**
     * Zero before the first frame, which makes the first dt one second so the eases jump almost to
     * their targets.
     */
    private static long lastLegNanos;
    private static float bodyBend, bodyTwist;
    /**
     * Eased free-arm angles that persist between frames, so the free arm fades out smoothly after
     * a swing.
     */
    private static float freePitch, freeYaw, freeRoll, freeOut, freeWeight;
    /**
     * The side last used as the free arm. When it changes, freeWeight restarts at zero.
     */
    @Nullable private static HumanoidArm freeArmSide;
    /**
     * Ease rates per second. Each frame blends by 1 - exp(-rate * dt).
     */
    private static final float BODY_EASE = 12f, FREE_EASE = 9f;
    /** Eased 0..1 while a swing is active; scales the head-relative body turn. */
    private static float bodyFacing;
    private static final float LEG_EASE = 14f;
    /**
     * Makes sure the body and legs are posed only on the first arm call of each draw.
     */
    private static boolean bodyPosed;
    /**
     * Each correction is an offset in model pixels, measured in aimItem from where the item
     * actually put its grips. The next computeFrame adds it back when it predicts the hand
     * positions.
     */
    private static final Vector3f gripCorrection = new Vector3f();
    private static final float GRIP_CORRECTION_LIMIT = 6f;
    private static final Vector3f gripModel = new Vector3f();
    /**
     * Eased main-grip correction. It also shifts the second hand, so the two grips stay the same
     * distance apart.
     */
    private static final Vector3f mainCorrection = new Vector3f();
    /**
     * Predicted second-hand and main-hand positions in model pixels, before corrections.
     */
    private static final Vector3f predictedGripModel = new Vector3f();
    private static final Vector3f predictedMainModel = new Vector3f();
    /**
     * The arm placed exactly on the second grip in a two-handed hold; null when there is no such
     * hold.
     */
    @Nullable private static HumanoidArm gripArm;
    /**
     * preMatrix is the entity pose before this class pushes anything. modelToView maps model
     * pixels over 16 into view space after the body transform, and viewToModel is its inverse.
     */
    private static final Matrix4f preMatrix = new Matrix4f();
    private static final Matrix4f viewToModel = new Matrix4f();
    private static final Matrix4f modelToView = new Matrix4f();
    /**
     * Added to eye-relative world offsets so they are measured from the entity origin that
     * preMatrix uses.
     */
    private static float eyeHeight;
    /**
     * View-space fist position recorded by reachExactly for the grip arm. aimItem turns the item
     * toward it only while fistPlaced is set.
     */
    private static final Vector3f fistView = new Vector3f();
    private static boolean fistPlaced;
    /**
     * Arms handed to the dash animation when there is no swing, with their original poses saved.
     */
    private static final boolean[] borrowed = new boolean[2];
    private static final HumanoidModel.ArmPose[] borrowedPoses = { HumanoidModel.ArmPose.EMPTY,
            HumanoidModel.ArmPose.EMPTY };
    /**
     * Attack animation values hidden during a swing and put back in onRenderPlayerPost.
     */
    private static float savedAttackAnim, savedOAttackAnim;
    /**
     * True when computeFrame posed something and pushed the pose stack. onRenderPlayerPost pops
     * the stack only in that case.
     */
    private static boolean held;
    /**
     * Authored body angles in degrees from SwordSwingClient, read by fixed slot. Null when the
     * main hand has none.
     */
    @Nullable private static float[] customBody;
    /**
     * Side sign and weapon arm saved for poseBody, so authored head and leg angles mirror for
     * left-side swings.
     */
    private static float customSide = 1f;
    private static boolean customWeaponRight = true;
    private static boolean swinging;

    /**
     * Item extensions whose getArmPose always returns null, so this hook adds no arm pose of its
     * own.
     */
    public static IClientItemExtensions extensions() {
        return new IClientItemExtensions() {
            @Override @Nullable
            public HumanoidModel.ArmPose getArmPose(LivingEntity entity, InteractionHand hand, ItemStack stack) {
                return null;
            }
        };
    }

    /**
     * Right maps to 0 and left to 1. Every per-arm array here uses this order.
     */
    private static int index(HumanoidArm arm) {
        return arm == HumanoidArm.RIGHT ? 0 : 1;
    }

    /**
     * The main hand takes the arm from m_5737_; the off hand takes m_20828_ of that arm.
     */
    private static HumanoidArm armOf(Player player, InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? player.m_5737_() : player.m_5737_().m_20828_();
    }

    /** Point at the crosshair focus distance along the head's look, pitch clamped. */
    private static Vector3f halfSwordAim(Player player, float partialTick) {
        // Head yaw at the partial tick, converted to radians by multiplying by pi/180.
        float yaw = Mth.m_14179_(partialTick, player.f_20886_, player.f_20885_) * 0.017453292f;
        // Pitch is clamped from -30 to 45 degrees, so a half-sword aim rises less than it can
        // fall.
        float pitch = Mth.m_14036_(Mth.m_14179_(partialTick, player.f_19860_, player.m_146909_()),
                -HALF_SWORD_MAX_RISE, HALF_SWORD_MAX_FALL) * 0.017453292f;
        // The same forward formula as lookFrame, scaled to a point 2.5 units out from the eyes.
        return new Vector3f(-Mth.m_14031_(yaw) * Mth.m_14089_(pitch), -Mth.m_14031_(pitch),
                Mth.m_14089_(yaw) * Mth.m_14089_(pitch)).mul(CROSSHAIR_FOCUS);
    }

    /**
     * Full head pitch, clamped only at ±90 degrees. computeFrame uses this for the crosshair aim
     * point.
     */
    private static Vector3f[] lookFrame(Player player, float partialTick) {
        return lookFrame(player, partialTick, 1f, 90f);
    }

    /** The look's axes as world vectors: forward, right, up. The pitch is scaled by
        pitchShare and clamped to maxPitch degrees. */
    private static Vector3f[] lookFrame(Player player, float partialTick,
            float pitchShare, float maxPitch) {
        // Yaw is never scaled; only pitch is shared and clamped.
        float yaw = Mth.m_14179_(partialTick, player.f_20886_, player.f_20885_) * 0.017453292f;
        float pitch = Mth.m_14036_(Mth.m_14179_(partialTick, player.f_19860_, player.m_146909_())
                * pitchShare, -maxPitch, maxPitch) * 0.017453292f;
        Vector3f forward = new Vector3f(-Mth.m_14031_(yaw) * Mth.m_14089_(pitch), -Mth.m_14031_(pitch),
                Mth.m_14089_(yaw) * Mth.m_14089_(pitch));
        Vector3f right = new Vector3f(-Mth.m_14089_(yaw), 0f, -Mth.m_14031_(yaw)); // forward × worldUp
        // Example at yaw 0 and pitch 0: forward is (0,0,1), right is (-1,0,0), and their cross
        // product gives up as (0,1,0).
        Vector3f up = new Vector3f(right).cross(forward);
        return new Vector3f[] { forward, right, up };
    }

    /**
     * Builds a world offset from the eyes: side along right, up along up, front along forward.
     */
    private static Vector3f fromLook(Vector3f[] look, float side, float up, float front) {
        return new Vector3f(look[1]).mul(side).add(new Vector3f(look[2]).mul(up))
                .add(new Vector3f(look[0]).mul(front));
    }

    /** Per-hand pose: yaw, height, weight, pitch, reach, activity, edge spin, crosshair aim;
        null when the hand has nothing to show. */
    @Nullable
    private static float[] handPose(Player player, InteractionHand hand) {
        // Raw layout: yaw, height, weight, pitch in degrees, and an optional reach that defaults
        // to 1.
        float[] raw = SwordSwingClient.thirdPersonPose(hand);
        // The zweihander rest pose applies only to the main hand, and only while both hands are
        // busy.
        boolean zwei = hand == InteractionHand.MAIN_HAND
                && player.m_21205_().m_41720_() instanceof ZweihanderItem
                && TwoHanded.bothHandsBusy(player);
        float pointing = SwordSwingClient.pointsAtCrosshair(hand) ? 1f : 0f;
        if (!zwei) {
            if (raw == null) return null;
            // The clamped weight fills both the weight slot and the activity slot.
            float clamped = Mth.m_14036_(raw[2], 0f, 1f);
            // When edgeFlipped reports a flipped edge for this stack and arm, the edge spin gets
            // an extra 180 degrees.
            float spin = SwordSwingClient.edgeSpinOf(hand)
                    + (SwordSwingClient.edgeFlipped(hand,
                    player.m_21120_(hand),
                    armOf(player, hand) == HumanoidArm.LEFT) ? 180f : 0f);
            return new float[] { raw[0], raw[1], clamped, raw[3],
                    raw.length > 4 ? raw[4] : 1f, clamped, spin, pointing };
        }
        // An idle two-handed zweihander rests at ZWEI_HOLD with full weight and zero activity, so
        // it is held without stepping or twisting the body.
        if (raw == null)
            return new float[] { ZWEI_HOLD[0], ZWEI_HOLD[1], 1, ZWEI_HOLD[3], ZWEI_HOLD[4], 0,
                    ZWEI_HOLD_EDGE, 0f };
        // t moves each slot from the rest pose to the swing pose. A weight of 0.5 lands halfway.
        float t = Mth.m_14036_(raw[2], 0f, 1f);
        // The wrap makes the yaw blend take the short way round. For a raw yaw of 350, the result
        // is 14 + (-24) = -10, so the blend runs 14 to -10 instead of 14 to 350.
        float wrapped = ZWEI_HOLD[0] + Mth.m_14177_(raw[0] - ZWEI_HOLD[0]);
        return new float[] { Mth.m_14179_(t, ZWEI_HOLD[0], wrapped), Mth.m_14179_(t, ZWEI_HOLD[1], raw[1]), 1,
                Mth.m_14179_(t, ZWEI_HOLD[3], raw[3]),
                Mth.m_14179_(t, ZWEI_HOLD[4], raw.length > 4 ? raw[4] : 1f), t,
                Mth.m_14179_(t, ZWEI_HOLD_EDGE, SwordSwingClient.edgeSpinOf(hand)), pointing };
    }

    /** Closed-form angles for a rigid vanilla arm reaching a target from its shoulder
        pivot, blended by weight. */
    private static ArmAngles pointArm(HumanoidArm arm, Vector3f pivot, Vector3f target, float weight) {
        // Right arms sit on negative model x, so the outward sign is -1 for the right arm.
        float sideSign = arm == HumanoidArm.RIGHT ? -1f : 1f;
        Vector3f shoulder = new Vector3f(pivot).add(sideSign * ARM_OUT * weight, 0f, 0f);
        Vector3f toTarget = new Vector3f(target).sub(shoulder);
        float dist = toTarget.length();
        float horiz = (float) Math.sqrt(toTarget.x * toTarget.x + toTarget.z * toTarget.z);
        // A target on the shoulder has no direction, so the arm gets zero weight and keeps its
        // existing pose.
        if (dist < 1e-4f) return new ArmAngles(0f, 0f, 0f, 0f, 0f, 0f);
        // Model y points down the arm. A target straight below gives pitch 0, and one level ahead
        // gives -pi/2.
        float pitch = -(float) Math.acos(Mth.m_14036_(toTarget.y / dist, -1f, 1f));
        float yaw = horiz > 1e-4f ? (float) Math.atan2(-toTarget.x, -toTarget.z) : 0f;
        // Pivot offset: outward by ARM_OUT and toward the target's horizontal direction by DETACH,
        // both times weight. At weight 1 with a target straight ahead, the pivot moves one pixel
        // toward it.
        float px = sideSign * ARM_OUT * weight, pz = 0f;
        if (horiz > 1e-4f) {
            px += toTarget.x / horiz * DETACH * weight;
            pz += toTarget.z / horiz * DETACH * weight;
        }
        return new ArmAngles(pitch, yaw, weight, px, pz, 0f);
    }

    /** The arm without a weapon: winds up back and swings forward with the strike. */
    private static ArmAngles freeArm(HumanoidArm arm, float stepped, float activity) {
        // The sign convention is opposite to pointArm. px still pushes the right arm toward
        // negative x, so both functions move an arm outward the same way.
        float sideSign = arm == HumanoidArm.RIGHT ? 1f : -1f;
        // stepped is the eased strike: at 0 the arm is fully wound back, at 1 it has swung
        // through.
        float rest = 1f - stepped;
        float pitch = FREE_WINDUP_PITCH * rest + FREE_STRIKE_PITCH * stepped;
        float yaw = -sideSign * FREE_WINDUP_YAW * rest;
        float roll = sideSign * (FREE_WINDUP_ROLL * rest + FREE_STRIKE_ROLL * stepped);
        float px = -sideSign * ARM_OUT * activity;
        return new ArmAngles(pitch, yaw, activity, px, 0f, roll);
    }

    /**
     * Fixed shoulder pivots in model pixels, mirrored in x.
     */
    private static Vector3f shoulderPivot(HumanoidArm arm) {
        return new Vector3f(arm == HumanoidArm.RIGHT ? -5f : 5f, 2f, 0f);
    }

    /**
     * Requires viewToModel from the current computeFrame. The factor 16 turns view units back into
     * pixels.
     */
    private static Vector3f viewToModel(Vector3f view) {
        return viewToModel.transformPosition(new Vector3f(view)).mul(16f);
    }

    /**
     * Works only after computeFrame has set preMatrix, eyeHeight and viewToModel for this frame.
     */
    private static Vector3f worldToModel(Vector3f fromEyes) {
        return viewToModel(preMatrix.transformPosition(new Vector3f(fromEyes).add(0f, eyeHeight, 0f)));
    }

    /**
     * Inverse of worldToModel: pixels go to view space, then back through the inverted preMatrix
     * to an eye-relative world offset.
     */
    private static Vector3f modelToWorld(Vector3f model) {
        Vector3f view = modelToView.transformPosition(new Vector3f(model).div(16f));
        return new Matrix4f(preMatrix).invert().transformPosition(view).sub(0f, eyeHeight, 0f);
    }

    /**
     * Records the fist position and uses the default slide limit.
     */
    private static void reachExactly(ModelPart part, HumanoidArm arm, Vector3f target) {
        reachExactly(part, arm, target, true, MAX_SLIDE);
    }

    /** Points the arm at the target and slides its pivot (up to maxSlide) so the fist
        lands there; with secondHand, records where the fist ended up in view space. */
    private static void reachExactly(ModelPart part, HumanoidArm arm, Vector3f target, boolean secondHand,
            float maxSlide) {
        float sideSign = arm == HumanoidArm.RIGHT ? -1f : 1f;
        // Vector from the arm's current pivot to the target, in model pixels.
        Vector3f toTarget = new Vector3f(target.x - part.f_104200_, target.y - part.f_104201_,
                target.z - part.f_104202_);
        float dist = toTarget.length();
        if (dist > 1e-4f) {
            Vector3f dir = new Vector3f(toTarget).div(dist);
            // Same angle convention as pointArm. Roll is cleared so the fist offset below uses
            // only pitch and yaw.
            part.f_104203_ = -(float) Math.acos(Mth.m_14036_(dir.y, -1f, 1f));
            part.f_104204_ = dir.x * dir.x + dir.z * dir.z > 1e-8f
                    ? (float) Math.atan2(-dir.x, -dir.z) : 0f;
            part.f_104205_ = 0f;
            Vector3f fist = new Quaternionf().rotationZYX(0f, part.f_104204_, part.f_104203_)
                    .transform(new Vector3f(sideSign * FIST_OUT, FIST_DOWN, 0f));
            // The pivot slides along the arm so the fist's distance along it matches the target.
            // If the fist lies 8.5 pixels along dir and the target is 12 away, the slide is 3.5; a
            // target 20 away clamps to 8.
            float slide = Mth.m_14036_(new Vector3f(toTarget).sub(fist).dot(dir), -maxSlide, maxSlide);
            part.f_104200_ += dir.x * slide;
            part.f_104201_ += dir.y * slide;
            part.f_104202_ += dir.z * slide;
        }
        // This recomputes the fist from the final pivot and rotation, roll included, so the stored
        // view point matches what is drawn.
        if (secondHand) {
            Vector3f fist = new Quaternionf().rotationZYX(part.f_104205_, part.f_104204_, part.f_104203_)
                    .transform(new Vector3f(sideSign * FIST_OUT, FIST_DOWN, 0f))
                    .add(part.f_104200_, part.f_104201_, part.f_104202_);
            // Dividing by 16 matches modelToView, which expects pixels over 16.
            fistView.set(modelToView.transformPosition(fist.div(16f)));
            fistPlaced = true;
        }
    }

    /** Solves this frame's arms, blades, body lean and legs; pushes the body transform
        onto the pose stack when anything is posed. */
    private static boolean computeFrame(Player player, float partialTick, PoseStack poseStack) {
        // Clears every per-frame output first, so a frame with no pose keeps nothing from the
        // previous frame.
        customBody = null;
        arms[0] = arms[1] = null;
        blades[0] = blades[1] = null;
        armTwist[0] = armTwist[1] = 0f;
        outerUp[0] = outerUp[1] = false;
        float[] mainPose = handPose(player, InteractionHand.MAIN_HAND);
        float[] offPose = handPose(player, InteractionHand.OFF_HAND);
        // With no pose in either hand, the method returns before pushing, and the caller treats
        // the player as not held.
        if (mainPose == null && offPose == null) return false;

        float spin = SwordSwingClient.spinBodyTurn();
        boolean spinning = spin != 0f;
        boolean plunging = SwordSwingClient.plunging();
        // Spins and plunges use a level look frame, so the swing ignores where the head points up
        // or down.
        Vector3f[] look = !spinning && !plunging
                ? lookFrame(player, partialTick, SWING_PITCH_SHARE, MAX_SWING_PITCH)
                : lookFrame(player, partialTick, 0f, 0f);
        Vector3f aim = lookFrame(player, partialTick)[0].mul(CROSSHAIR_FOCUS);
        // The main hand drives the body when it is active or when the off hand has no pose.
        // Otherwise the off hand drives it, even if it is idle.
        float[] swing = mainPose != null && (mainPose[5] > 0f || offPose == null) ? mainPose : offPose;
        HumanoidArm swingArm = swing == mainPose ? player.m_5737_() : player.m_5737_().m_20828_();
        float side = swingArm == HumanoidArm.RIGHT ? 1f : -1f;
        float activity = swing[5];
        long now = System.nanoTime();
        // Frame time in seconds, capped at 0.1, so a long stall does not snap every ease to its
        // target at once.
        float dt = lastLegNanos == 0L ? 1f : Math.min(0.1f, (now - lastLegNanos) / 1e9f);
        lastLegNanos = now;

        boolean twirling = SwordSwingClient.twirling();
        // Twist comes from the wrapped swing yaw times 0.6 degrees per degree, clamped to ±60
        // degrees and scaled by activity. Spins and twirls keep the torso untwisted.
        twist = spinning || twirling ? 0f : side * Mth.m_14036_(Mth.m_14177_(swing[0]) * TWIST_PER_DEGREE,
                -MAX_TWIST, MAX_TWIST) * 0.017453292f * activity;
        float drive = twirling ? 0f : swing[3];
        // A positive pitch drive leans back at the smaller rate and a negative one leans forward.
        // A drive of -40 gives 0.64 radians.
        float bend = drive > 0f
                ? -drive * BEND_BACK_PER_DEGREE
                : -drive * BEND_PER_DEGREE;
        // A thrust bows the body further than a slash.
        bend += Math.max(0f, swing[4] - 1f) * THRUST_BEND + (spinning ? SPIN_BEND : 0f);
        // With reach 1.5 the thrust adds 0.4. The total is clamped to -0.45..1.05 and then scaled
        // by activity.
        bend = Mth.m_14036_(bend, -MAX_BEND_BACK, MAX_BEND) * activity;
        // A plunging stroke keeps the body squared and level.
        if (SwordSwingClient.plunging()) { twist = 0f; bend = 0f; }
        // Authored slots 0 to 2 hold torso twist, bend and roll in degrees. Twist and roll mirror
        // by swing side.
        customBody = SwordSwingClient.customBody(InteractionHand.MAIN_HAND);
        customSide = side;
        if (customBody != null) {
            twist += side * customBody[0] * 0.017453292f;
            bend += customBody[1] * 0.017453292f;
        }
        // At 60 frames per second the blend is 1 - exp(-0.2), about 0.18. Each frame covers about
        // 18 percent of the remaining gap.
        float blendBody = 1f - (float) Math.exp(-BODY_EASE * dt);
        twist = bodyTwist = Mth.m_14179_(blendBody, bodyTwist, twist);
        bend = bodyBend = Mth.m_14179_(blendBody, bodyBend, bend);
        // Arguments are roll, yaw and pitch, in that order.
        torso.rotationZYX(customBody != null ? side * customBody[2] * 0.017453292f : 0f, twist, bend);
        bodyPosed = false;
        /* The step toward the strike: the front foot advances and lifts, the back foot
           braces, both following the eased strike phase. */
        InteractionHand swingHand = swing == mainPose
                ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
        // Strike phase from 0 to 1, eased with smoothstep. A phase of 0.25 gives 0.156 and 0.5
        // gives 0.5.
        float strike = SwordSwingClient.strikePhase(swingHand);
        float eased = strike * strike * (3f - 2f * strike);
        // Only forward bend lengthens the step. A bend of 1 adds 0.3 radians to each leg.
        float bendLeg = Math.max(0f, bend) * STEP_PER_BEND;
        frontLeg = (FRONT_STEP + bendLeg) * eased * activity;
        // The lift rises and falls as sin(pi * strike), peaking at 0.45 times activity mid-strike,
        // and is zero once the strike completes.
        frontLift = strike < 1f ? Mth.m_14031_(strike * 3.1415927f) * STEP_LIFT * activity : 0f;
        backLeg = (BACK_STEP + bendLeg) * eased * activity;
        spread = FOOT_SPREAD * activity;
        legActivity = activity;

        /* Once per swing pick the stepping foot: alternate while moving, otherwise step
           with the swinging side. */
        long swingStart = SwordSwingClient.swingStartOf(swingHand);
        if (swingStart != stepSwingStart) {
            stepSwingStart = swingStart;
            // When this motion value exceeds 0.0009, the foot alternates from the previous swing.
            // Otherwise a right-side swing (side > 0) steps with the left foot.
            stepLeft = player.m_20184_().m_165925_() > 0.0009f
                    ? !stepLeft : side > 0f;
        }
        leftInFront = stepLeft;
        float legEase = 1f - (float) Math.exp(-LEG_EASE * dt);
        // The stepping leg swings forward with a negative angle and the other leg braces back.
        // Authored slots 5 and 6 add angles to the weapon-side and free-side legs.
        float swingLeg = -(frontLeg + frontLift);
        float weaponLeg = customBody != null ? -customBody[5] * 0.017453292f : 0f;
        float freeLeg = customBody != null ? -customBody[6] * 0.017453292f : 0f;
        boolean rightIsWeapon = swingArm == HumanoidArm.RIGHT;
        customWeaponRight = rightIsWeapon;
        // Both legs ease toward their targets at LEG_EASE, so a change of stepping foot blends
        // instead of jumping.
        rightLegSwing = Mth.m_14179_(legEase, rightLegSwing, (leftInFront ? backLeg : swingLeg)
                + (rightIsWeapon ? weaponLeg : freeLeg));
        leftLegSwing = Mth.m_14179_(legEase, leftLegSwing, (leftInFront ? swingLeg : backLeg)
                + (rightIsWeapon ? freeLeg : weaponLeg));
        // Authored leg angles raise the legs' blend weight.
        if (customBody != null)
            legActivity = Math.max(legActivity, Math.min(1f, (Math.abs(customBody[5]) + Math.abs(customBody[6])
                    + Math.abs(customBody[18]) + Math.abs(customBody[19])
                    + Math.abs(customBody[20]) + Math.abs(customBody[21])) / 20f));
        // The body sinks by the drop of its deeper leg.
        hipDropNow = Mth.m_14179_(legEase, hipDropNow, LEG_LENGTH
                * (1f - Mth.m_14089_(Math.max(frontLeg, backLeg))));
        float drop = hipDropNow;

        float bodyYaw = Mth.m_14189_(partialTick, player.f_20884_, player.f_20883_);
        // This push is balanced only by the pop in onRenderPlayerPost, and only when held is true.
        poseStack.m_85836_();
        // A spin turns the whole model about the vertical axis by spin degrees.
        if (spinning)
            poseStack.m_252781_(Axis.f_252436_.m_252977_(spin));
        // Wrapped head yaw relative to the body. Turning by minus this, times bodyFacing, brings
        // the body round to face the head while a swing is active.
        float relYaw = Mth.m_14177_(Mth.m_14189_(partialTick, player.f_20886_, player.f_20885_) - bodyYaw);
        bodyFacing = Mth.m_14179_(1f - (float) Math.exp(-BODY_EASE * dt), bodyFacing,
                activity > 0f ? 1f : 0f);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-relYaw * bodyFacing));
        poseStack.m_252880_(0f, -drop, 0f);
        // Lean the torso about the hips in the body's own frame.
        Quaternionf flip = new Quaternionf().rotationY((180f - bodyYaw) * 0.017453292f).rotateZ(3.1415927f);
        poseStack.m_252880_(0f, HIP_HEIGHT, 0f);
        poseStack.m_252781_(new Quaternionf(flip).mul(torso).mul(new Quaternionf(flip).conjugate()));
        poseStack.m_252880_(0f, -HIP_HEIGHT, 0f);
        // Model space (pixels) to view space, and back.
        modelToView.set(poseStack.m_85850_().m_252922_())
                .rotateY((180f - bodyYaw) * 0.017453292f).scale(-0.9375f, -0.9375f, 0.9375f)
                .translate(0f, -1.501f, 0f);
        viewToModel.set(modelToView).invert();

        Vector3f mainHandWorld = null;
        boolean halfSword = ZweihanderItem.isHalfSwording(player);
        for (InteractionHand hand : InteractionHand.values()) {
            float[] pose = hand == InteractionHand.MAIN_HAND ? mainPose : offPose;
            if (pose == null) continue;
            // A twirl replaces the main-hand pose with a fixed one whose blade direction is set
            // from the twirl angle below.
            float twirlSpin = hand == InteractionHand.MAIN_HAND ? SwordSwingClient.twirlSpin() : Float.NaN;
            if (!Float.isNaN(twirlSpin))
                pose = new float[] { TWIRL_HAND_ANGLE, TWIRL_HAND_HEIGHT, 1f, 0f, 1f, 1f, 0f, 0f };
            HumanoidArm arm = armOf(player, hand);
            float sideSign = arm == HumanoidArm.RIGHT ? 1f : -1f;
            float swingRad = pose[0] * 0.017453292f;
            float tiltRad = pose[3] * 0.017453292f;
            boolean halfSwordMain = halfSword && hand == InteractionHand.MAIN_HAND;
            // Example: a yaw of 40 degrees widens to 64. A backhand at -40 narrows to -30. A spin
            // keeps the yaw unchanged.
            float swingPhase = spinning ? swingRad
                    : swingRad * (swingRad < 0f && SwordSwingClient.backhanding(hand)
                            ? BACKHAND_FAR_WIDEN : ARC_WIDEN);
            // Half-swording takes a short reach when both hands are busy and a longer one when it
            // is one-handed.
            float reachScale = TwoHanded.bothHandsBusy(player)
                    ? HALF_SWORD_TWO_HAND_REACH : HALF_SWORD_REACH;
            // Example: with pose reach 1, weight 1 and a 64-degree phase, reach is 0.9 * (1 + 0.5
            // * 0.899), about 1.30.
            float reach = HAND_REACH * pose[4] * (halfSwordMain ? reachScale : 1f)
                    * (1f + SWING_PITCH_SHARE * Math.abs(Mth.m_14031_(swingPhase)) * pose[2]);
            boolean twoHandedNow = halfSwordMain && TwoHanded.bothHandsBusy(player);
            float handDrop = halfSwordMain && !twoHandedNow ? HALF_SWORD_DROP : HAND_DROP;
            float sideOffset = sideSign * ((twoHandedNow ? HALF_SWORD_SIDE : 0f)
                    + reach * Mth.m_14031_(swingPhase));
            // The target is an eye-relative world offset. The hand arcs around the head in the
            // look frame.
            Vector3f target = fromLook(look, sideOffset, pose[1],
                    reach * Mth.m_14089_(swingPhase)).sub(0f, handDrop, 0f);
            Vector3f pivot = shoulderPivot(arm);
            ArmAngles armAngles;
            // A two-handed half-sword pulls the shoulder 3 pixels horizontally away from the
            // target. The pivot shift is then folded into the arm's offsets so the arm moves with
            // it.
            if (twoHandedNow) {
                Vector3f modelTarget = worldToModel(target);
                Vector3f toPivot = new Vector3f(pivot).sub(modelTarget);
                toPivot.y = 0f;
                if (toPivot.lengthSquared() > 1e-6f) toPivot.normalize().mul(HALF_SWORD_MAIN_BACK);
                ArmAngles raw = pointArm(arm, new Vector3f(pivot).add(toPivot),
                        modelTarget, pose[2]);
                // Carry the solved hand back together with its shifted shoulder.
                armAngles = new ArmAngles(raw.pitch(), raw.yaw(), raw.weight(),
                        raw.pivotX() + toPivot.x, raw.pivotZ() + toPivot.z, raw.roll());
            } else {
                armAngles = pointArm(arm, pivot, worldToModel(target), pose[2]);
            }
            // Authored roll on the sword arm.
            if (customBody != null && hand == InteractionHand.MAIN_HAND && customBody[15] != 0f) {
                float outward = arm == HumanoidArm.RIGHT ? 1f : -1f;
                armAngles = new ArmAngles(armAngles.pitch(), armAngles.yaw(), armAngles.weight(),
                        armAngles.pivotX(), armAngles.pivotZ(),
                        armAngles.roll() + outward * customBody[15] * 0.017453292f);
            }
            arms[index(arm)] = armAngles;
            // Where the rendered hand ends up with the weight-blended angles.
            float pitchBlend = Mth.m_14179_(armAngles.weight(), 0f, armAngles.pitch());
            float yawBlend = Mth.m_14179_(armAngles.weight(), 0f, armAngles.yaw());
            Vector3f handModel = new Quaternionf().rotationZYX(0f, yawBlend, pitchBlend)
                    .transform(new Vector3f(0f, HOLD_DOWN, 0f))
                    .add(pivot).add(armAngles.pivotX(), 0f, armAngles.pivotZ());
            // World position of the predicted hand. It is the origin for the crosshair aim and the
            // second hand.
            Vector3f handWorld = modelToWorld(handModel);
            /* Blade direction: a twirl orbits the blade around screen-forward, a plunge
               points straight down, a crosshair pose aims from the hand at the crosshair,
               otherwise the pose's own yaw and pitch. */
            Vector3f dir = !Float.isNaN(twirlSpin)
                    ? fromLook(look, Mth.m_14031_(twirlSpin * 0.017453292f),
                    Mth.m_14089_(twirlSpin * 0.017453292f), 0f)
                    : plunging && hand == InteractionHand.MAIN_HAND ? new Vector3f(0f, -1f, 0f)
                    : pose[7] > 0f ? new Vector3f(aim).sub(handWorld)
                    : fromLook(look, sideSign * Mth.m_14031_(swingRad) * Mth.m_14089_(tiltRad),
                    Mth.m_14031_(tiltRad), Mth.m_14089_(swingRad) * Mth.m_14089_(tiltRad));
            // A two-handed half-sword aims at the pitch-clamped crosshair point instead of the
            // full-pitch one.
            if (twoHandedNow && pose[7] > 0f)
                dir = halfSwordAim(player, partialTick).sub(handWorld);
            // Plunges and zweihanders take no slash grip, so their forearm stays untwisted and the
            // blade is not bent.
            float grip = !plunging && !(player.m_21120_(hand).m_41720_() instanceof ZweihanderItem)
                    ? SwordSwingClient.slashGrip(hand) : 0f;
            armTwist[index(arm)] = pose[2] * grip;
            // Backhand strokes use the other palm-up direction, except with daggers.
            boolean outer = SwordSwingClient.backhanding(hand)
                    && !(player.m_21120_(hand).m_41720_() instanceof DaggerItem);
            outerUp[index(arm)] = outer;
            Quaternionf armRot = new Quaternionf().rotationZYX(0f, armAngles.yaw(), armAngles.pitch());
            // The shown turn eases toward its target along the shortest arc.
            float twistTarget = grip > 0f ? palmUpTwist(armRot, arm, outer)
                    * armTwist[index(arm)] : 0f;
            if (customBody != null && hand == InteractionHand.MAIN_HAND)
                twistTarget += (arm == HumanoidArm.RIGHT ? 1f : -1f) * customBody[23] * 0.017453292f;
            // The difference is wrapped in degrees before easing. Going from -170 to 170 degrees
            // turns -20 degrees instead of +340.
            twistNow[index(arm)] += Mth.m_14177_((twistTarget - twistNow[index(arm)])
                    * 57.295776f) * 0.017453292f
                    * (1f - (float) Math.exp(-TWIST_EASE * dt));
            armRot.rotateY(twistNow[index(arm)]);
            // Bend the blade toward the turned forearm by the grip amount.
            if (grip > 0f) {
                // The forearm's direction in world space: 16 pixels along the rotated arm's -z
                // axis from the hand.
                Vector3f turned = modelToWorld(new Vector3f(handModel)
                        .add(armRot.transform(new Vector3f(0f, 0f, -16f)))).sub(handWorld);
                if (turned.lengthSquared() > 1e-6f)
                    dir.normalize().lerp(turned.normalize(), pose[2] * grip);
            }
            // Authored blade yaw and pitch.
            if (customBody != null && hand == InteractionHand.MAIN_HAND) {
                // Slot 14 turns the blade about world up, mirrored by side. Slot 13 then pitches
                // it about the horizontal axis across it.
                Vector3f up = new Vector3f(0f, 1f, 0f);
                dir.normalize();
                new Quaternionf().rotationAxis(-sideSign * customBody[14] * 0.017453292f, up).transform(dir);
                Vector3f across = new Vector3f(dir).cross(up);
                // A vertical blade has no horizontal across axis, so the pitch step is skipped for
                // it.
                if (across.lengthSquared() > 1e-6f)
                    new Quaternionf().rotationAxis(customBody[13] * 0.017453292f, across.normalize())
                            .transform(dir);
            }
            float roll = customBody != null && hand == InteractionHand.MAIN_HAND
                    ? customBody[24] : 0f;
            // edgeSpin is in degrees. Authored slot 24 adds to it for the main hand.
            blades[index(arm)] = new Blade(dir.normalize(), pose[2], pose[6] + roll);
            if (hand == InteractionHand.MAIN_HAND) mainHandWorld = handWorld;
        }

        gripArm = null;
        boolean twoHandedZwei = player.m_21205_().m_41720_() instanceof ZweihanderItem
                && TwoHanded.bothHandsBusy(player);
        // Outside a two-handed zweihander hold, the swap restarts from zero.
        if (!twoHandedZwei) zweiSwap = 0f;
        // A slam with a free off hand grips the sword with both hands.
        boolean slamGrip = !twoHandedZwei && (SwordSwingClient.slamming(InteractionHand.MAIN_HAND)
                || (customBody != null && customBody[10] > 0.5f))
                && player.m_21206_().m_41619_() && !DualWield.isDualWielding(player)
                && mainPose != null && mainPose[5] > SLAM_GRIP_FROM;
        // mainHandWorld is set only when the main hand had a pose.
        if (mainHandWorld != null && (twoHandedZwei || slamGrip)) {
            gripArm = player.m_5737_().m_20828_();
            // Only forehand strokes with a two-handed zweihander, not half-swording, swap hands,
            // and they follow the main-hand activity.
            float swapTarget = twoHandedZwei && !halfSword
                    && SwordSwingClient.forehanding(InteractionHand.MAIN_HAND)
                    && mainPose != null ? mainPose[5] : 0f;
            zweiSwap = Mth.m_14179_(1f - (float) Math.exp(-SWAP_EASE * dt), zweiSwap, swapTarget);
            // Near-zero values snap to zero so the swap-only paths in poseArm and aimItem switch
            // off.
            if (zweiSwap < 0.005f) zweiSwap = 0f;
            // The second hand sits this far up the blade from the main hand.
            float gripReach = !twoHandedZwei ? SWORD_HANDLE_SPAN
                    : halfSword ? ZWEI_HALF_SWORD_SPAN : ZWEI_HANDLE_SPAN;
            // At zweiSwap 0 the main hand stays and the second hand sits at slidEnd. At 1 they
            // trade places. At 0.5 both meet at the midpoint.
            Vector3f mainWorld = new Vector3f(mainHandWorld);
            Vector3f slidEnd = new Vector3f(blades[index(player.m_5737_())].direction())
                    .mul(gripReach).add(mainHandWorld);
            Vector3f blended = new Vector3f(mainWorld).lerp(slidEnd, zweiSwap);
            predictedMainModel.set(worldToModel(blended));
            // The offset is mapped as two points rather than a direction, so the affine
            // worldToModel stays exact.
            Vector3f offsetModel = worldToModel(new Vector3f(slidEnd).sub(mainWorld)
                    .mul(1f - 2f * zweiSwap).add(blended)).sub(predictedMainModel);
            predictedGripModel.set(predictedMainModel).add(offsetModel);
            // While swapping, keep the grip hand at least a minimum distance on its own side.
            if (zweiSwap > 0f) {
                swapHandModel.set(predictedMainModel);
                float gripSign = gripArm == HumanoidArm.RIGHT ? -1f : 1f;
                // Example: gripping with the right arm (sign -1) at x 0 gives an overflow of 2. At
                // zweiSwap 0.5, both hands shift by -1 pixel.
                float overflow = SECOND_HAND_MIN_SIDE - (predictedGripModel.x + mainCorrection.x) * gripSign;
                if (overflow > 0f) {
                    float push = overflow * gripSign * zweiSwap;
                    predictedGripModel.x += push;
                    predictedMainModel.x += push;
                    swapHandModel.x += push;
                }
            }
            // The corrections measured in aimItem last frame move the predicted grip to where the
            // item actually placed it.
            gripModel.set(predictedGripModel).add(mainCorrection).add(gripCorrection);
            if (twoHandedZwei && halfSword) {
                Vector3f shoulder = shoulderPivot(gripArm);
                Vector3f toGrip = new Vector3f(gripModel).sub(shoulder);
                float sign = gripArm == HumanoidArm.RIGHT ? 1f : -1f;
                // The half-sword second hand swings 3.5 degrees about its shoulder, mirrored by
                // arm.
                new Quaternionf().rotationY(-sign * HALF_SWORD_SECOND_TURN * 0.017453292f)
                        .transform(toGrip);
                gripModel.set(shoulder).add(toGrip);
            }
            // reachExactly sets fistPlaced again when poseArm places the grip arm, before aimItem
            // reads it.
            fistPlaced = false;
            // A non-null entry gives this arm the swing pose and keeps the free-arm code off it.
            // poseArm ignores these angles for gripArm.
            arms[index(gripArm)] = new ArmAngles(0f, 0f, 1f, 0f, 0f, 0f);
        }

        // The arm nothing else posed follows the swing.
        HumanoidArm freeSide = swingArm.m_20828_();
        if (arms[index(freeSide)] == null) {
            // A new free side restarts from zero weight, so it fades in instead of taking over the
            // old side's weight.
            if (freeArmSide != freeSide) {
                freeArmSide = freeSide;
                freeWeight = 0f;
            }
            // When idle, the target keeps the current angles at zero weight, so the arm fades out
            // in place.
            ArmAngles free = activity > 0f ? freeArm(freeSide, eased, activity)
                    : new ArmAngles(freePitch, freeYaw, 0f, freeOut, 0f, freeRoll);
            // Authored slot 7 pitches and slot 8 rolls the free arm. Their size over 20 sets a
            // minimum weight, so 10 and 10 give full weight.
            if (customBody != null) {
                float outward = freeSide == HumanoidArm.RIGHT ? 1f : -1f;
                free = new ArmAngles(free.pitch() - customBody[7] * 0.017453292f, free.yaw(),
                        Math.max(free.weight(),
                                Math.min(1f, (Math.abs(customBody[7]) + Math.abs(customBody[8])) / 20f)),
                        free.pivotX(), free.pivotZ(), free.roll() + outward * customBody[8] * 0.017453292f);
            }
            float blendFree = 1f - (float) Math.exp(-FREE_EASE * dt);
            freePitch = Mth.m_14179_(blendFree, freePitch, free.pitch());
            freeYaw = Mth.m_14179_(blendFree, freeYaw, free.yaw());
            freeRoll = Mth.m_14179_(blendFree, freeRoll, free.roll());
            freeOut = Mth.m_14179_(blendFree, freeOut, free.pivotX());
            freeWeight = Mth.m_14179_(blendFree, freeWeight, free.weight());
            // Below 0.01 weight the free arm gets no entry and the vanilla pose shows.
            if (freeWeight > 0.01f) {
                arms[index(freeSide)] = new ArmAngles(freePitch, freeYaw, freeWeight,
                        freeOut * freeWeight, 0f, freeRoll);
                // Authored slot 22 sets the free arm's twist directly, without easing, scaled by
                // its weight.
                twistNow[index(freeSide)] = customBody != null
                        ? (freeSide == HumanoidArm.RIGHT ? 1f : -1f) * customBody[22]
                        * 0.017453292f * freeWeight : 0f;
            }
        } else freeWeight = 0f;

        return true;
    }

    /**
     * Runs as the modifier of swingPose, for each arm given that pose.
     */
    private static void poseArmAndUsing(HumanoidModel<?> model, LivingEntity entity, HumanoidArm arm) {
        poseArm(model, entity, arm);
        /* While using an item the other arm is not posed through this pose; pose it
           here when it has angles of its own. */
        if (entity == drawing && entity.m_6117_()) {
            // Poses the other arm too when it has angles and was not lent to the dash animation.
            HumanoidArm other = arm.m_20828_();
            if (arms[index(other)] != null && !borrowed[index(other)])
                poseArm(model, entity, other);
        }
    }

    /**
     * Other entities drawn with the same model pass through untouched.
     */
    private static void poseArm(HumanoidModel<?> model, LivingEntity entity, HumanoidArm arm) {
        if (entity != drawing) return;
        // The first posed arm of each draw poses the body only when a swing frame was computed,
        // but always poses the legs for the dash.
        if (!bodyPosed) {
            bodyPosed = true;
            if (held) poseBody(model);
            DashAnimation.poseLegs(model);
        }
        // Arms borrowed only for the dash animation.
        if (borrowed[index(arm)]) {
            HumanoidModel.ArmPose pose = arm == HumanoidArm.RIGHT
                    ? model.f_102815_ : model.f_102816_;
            // Returns without changes when the saved pose's m_102897_ is true.
            if (pose.m_102897_()) return;
            ModelPart part = arm == HumanoidArm.RIGHT ? model.f_102811_ : model.f_102812_;
            // An ITEM pose halves the vanilla pitch and lowers it by a fixed offset before the
            // dash pose is applied.
            if (borrowedPoses[index(arm)] == HumanoidModel.ArmPose.ITEM)
                part.f_104203_ = part.f_104203_ * 0.5f - 0.31415927f;
            part.f_104204_ = 0f;
            DashAnimation.poseArm(model, arm);
            return;
        }
        ArmAngles angles = arms[index(arm)];
        // The grip arm ignores its placeholder angles and reaches exactly onto the predicted
        // second grip.
        if (arm == gripArm) {
            ModelPart part = arm == HumanoidArm.RIGHT ? model.f_102811_ : model.f_102812_;
            float slideLimit = entity instanceof Player holder && ZweihanderItem.isHalfSwording(holder)
                    ? HALF_SWORD_SECOND_SLIDE : MAX_SLIDE;
            reachExactly(part, arm, gripModel, true,
                    zweiSwap > 0f ? Mth.m_14179_(zweiSwap, slideLimit, SWAP_MAX_SLIDE) : slideLimit);
            if (zweiSwap > 0f) twistPalmUp(part, arm, zweiSwap, false);
            return;
        }
        // During a swap the main arm is posed normally first. Its rotation and pivot are then
        // blended by zweiSwap toward an exact reach to swapHandModel.
        if (zweiSwap > 0f && angles != null && entity instanceof Player player && arm == player.m_5737_()) {
            ModelPart part = arm == HumanoidArm.RIGHT ? model.f_102811_ : model.f_102812_;
            float pivotX = part.f_104200_, pivotZ = part.f_104202_;
            part.f_104203_ = Mth.m_14179_(angles.weight(), part.f_104203_, angles.pitch());
            part.f_104204_ = Mth.m_14179_(angles.weight(), part.f_104204_, angles.yaw());
            part.f_104205_ = Mth.m_14179_(angles.weight(), part.f_104205_, angles.roll());
            Quaternionf before = rotationOf(part);
            float targetX = pivotX + angles.pivotX(), targetZ = pivotZ + angles.pivotZ();
            // The 1-pixel slide limit keeps this exact reach close to the arm's normal pivot.
            reachExactly(part, arm, swapHandModel, false, 1f);
            setRotation(part, before.slerp(rotationOf(part), zweiSwap));
            part.f_104200_ = Mth.m_14179_(zweiSwap, targetX, part.f_104200_);
            part.f_104202_ = Mth.m_14179_(zweiSwap, targetZ, part.f_104202_);
            return;
        }
        if (angles != null) {
            ModelPart part = arm == HumanoidArm.RIGHT ? model.f_102811_ : model.f_102812_;
            part.f_104203_ = Mth.m_14179_(angles.weight(), part.f_104203_, angles.pitch());
            part.f_104204_ = Mth.m_14179_(angles.weight(), part.f_104204_, angles.yaw());
            part.f_104205_ = Mth.m_14179_(angles.weight(), part.f_104205_, angles.roll());
            // Pivot offsets add to the model's pivot and are not blended. pointArm and freeArm
            // already scale them by weight.
            part.f_104200_ += angles.pivotX();
            part.f_104202_ += angles.pivotZ();
            // Turn the arm about its own long axis.
            if (Math.abs(twistNow[index(arm)]) > 1e-3f)
                setRotation(part, rotationOf(part).rotateY(twistNow[index(arm)]));
        }
    }

    /**
     * Turns the part about its own long axis, by amount of the twist that brings its palm up.
     */
    private static void twistPalmUp(ModelPart part, HumanoidArm arm, float amount, boolean outer) {
        Quaternionf rot = rotationOf(part);
        setRotation(part, rot.rotateY(palmUpTwist(rot, arm, outer) * amount));
    }

    /**
     * The angle about the arm's long axis that brings the chosen side to face world down. The sign
     * flips for a backhand grip, which is a right arm without outer or a left arm with outer.
     */
    private static float palmUpTwist(Quaternionf turn, HumanoidArm arm, boolean outer) {
        // World down expressed in the arm's local frame.
        Vector3f down = new Quaternionf(turn).conjugate().transform(new Vector3f(0f, -1f, 0f));
        boolean backhanded = (arm == HumanoidArm.RIGHT) != outer;
        return backhanded ? (float) Math.atan2(-down.z, down.x) : (float) Math.atan2(down.z, -down.x);
    }

    /**
     * Same argument order as computeFrame uses for torso: roll, yaw, pitch.
     */
    private static Quaternionf rotationOf(ModelPart part) {
        return new Quaternionf().rotationZYX(part.f_104205_, part.f_104204_, part.f_104203_);
    }

    /**
     * Reads the Euler angles back out of the matrix. The yaw is clamped for asin and becomes
     * ambiguous near ±90 degrees.
     */
    private static void setRotation(ModelPart part, Quaternionf rotation) {
        Matrix3f matrix = new Matrix3f().set(rotation);
        part.f_104203_ = (float) Math.atan2(matrix.m12, matrix.m22);
        part.f_104204_ = (float) Math.asin(Mth.m_14036_(-matrix.m02, -1f, 1f));
        part.f_104205_ = (float) Math.atan2(matrix.m01, matrix.m00);
    }

    private static void poseBody(HumanoidModel<?> model) {
        // The head keeps facing the view against the leaning torso.
        model.f_102808_.f_104204_ *= (1f - bodyFacing);
        model.f_102808_.f_104205_ = 0f;
        // Undoing the torso rotation keeps the head's world orientation as if the torso had not
        // leaned.
        setRotation(model.f_102808_, new Quaternionf(torso).conjugate().mul(rotationOf(model.f_102808_)));
        if (customBody != null) {
            // Authored slots 3, 4 and 17 add head yaw, pitch and roll in degrees. The result is
            // then passed through m_104315_ of f_102809_.
            model.f_102808_.f_104204_ += customSide * customBody[3] * 0.017453292f;
            model.f_102808_.f_104203_ += customBody[4] * 0.017453292f;
            model.f_102808_.f_104205_ -= customSide * customBody[17] * 0.017453292f;
            model.f_102809_.m_104315_(model.f_102808_);
        }
        // Legs undo the torso lean and keep part of its twist.
        Quaternionf inverseTorso = new Quaternionf(torso).conjugate();
        // The hips undo the torso lean but keep half of its twist.
        Quaternionf hips = new Quaternionf(inverseTorso).rotateY(twist * HIP_TWIST_SHARE);
        float deg = 0.017453292f;
        float rightOut = 0f, rightTwist = 0f, leftOut = 0f, leftTwist = 0f;
        if (customBody != null) {
            // The weapon-side leg reads slots 18 and 19 and the other leg reads 20 and 21.
            // Left-leg values are negated to mirror them.
            int rightSlot = customWeaponRight ? 18 : 20, leftSlot = customWeaponRight ? 20 : 18;
            rightOut = customBody[rightSlot] * deg;
            rightTwist = customBody[rightSlot + 1] * deg;
            leftOut = -customBody[leftSlot] * deg;
            leftTwist = -customBody[leftSlot + 1] * deg;
        }
        // Spread is mirrored between the legs, so the feet part evenly.
        poseLeg(model.f_102813_, hips, rightLegSwing, spread + rightOut, rightTwist);
        poseLeg(model.f_102814_, hips, leftLegSwing, -spread + leftOut, leftTwist);
    }

    private static void poseLeg(ModelPart leg, Quaternionf hips, float swing, float spread, float twist) {
        // At legActivity 1 the base is identity and the vanilla leg pose is discarded. At 0 the
        // vanilla pose is kept whole.
        Quaternionf blendBase = new Quaternionf().slerp(rotationOf(leg), 1f - legActivity);
        // The leg rotation is built in order: hips, spread, twist, swing, then the blended vanilla
        // pose.
        setRotation(leg, new Quaternionf(hips).rotateZ(spread).rotateY(twist)
                .rotateX(swing).mul(blendBase));
    }

    /** Turns the held item about its grip so the blade points along the solved blade
        direction, moves the grip for half-swording and hand swaps, measures the grip
        corrections, and records the swing trail. */
    private static void aimItem(HumanoidArm arm, PoseStack poseStack) {
        // Does nothing unless a frame is being drawn for a player whose blade was solved and whose
        // stack swings like a sword.
        Player player = drawing;
        if (player == null) return;
        Blade blade = blades[index(arm)];
        InteractionHand hand = arm == player.m_5737_() ? InteractionHand.MAIN_HAND
                : InteractionHand.OFF_HAND;
        ItemStack stack = player.m_21120_(hand);
        if (blade == null || !SwingHits.swingsLikeSword(stack)) return;
        float sideSign = arm == HumanoidArm.RIGHT ? 1f : -1f;
        // The blade direction and world up in view space. The turns below are solved there.
        Vector3f bladeView = worldToView.transform(new Vector3f(blade.direction())).normalize();
        Vector3f upView = worldToView.transform(new Vector3f(0f, 1f, 0f)).normalize();
        Matrix4f pose = poseStack.m_85850_().m_252922_();
        // Item points are shifted by half a unit so they are measured from the model's centre, in
        // the same frame as the pose matrix.
        Vector3f base = pose.transformPosition(SwordSwingClient.bladeBase(stack).sub(0.5f, 0.5f, 0.5f));
        Vector3f along = pose.transformPosition(SwordSwingClient.bladeTip(stack)
                .sub(0.5f, 0.5f, 0.5f)).sub(base).normalize();
        // flat comes from moving the base one unit along item z, which gives the axis across the
        // blade's flat.
        Vector3f flat = pose.transformPosition(SwordSwingClient.bladeBase(stack)
                .sub(0.5f, 0.5f, -0.5f)).sub(base).normalize();
        Vector3f gripView = pose.transformPosition(SwordSwingClient.grip(stack).sub(0.5f, 0.5f, 0.5f));
        // Shortest rotation from the item's base-to-tip axis onto the solved blade direction.
        Quaternionf toBlade = new Quaternionf().rotationTo(along, bladeView);
        Vector3f flatTurned = toBlade.transform(new Vector3f(flat));
        // Roll about the blade so its flat lines up with the view's up, then add the edge spin.
        Vector3f upAcross = new Vector3f(upView).sub(new Vector3f(bladeView).mul(upView.dot(bladeView)));
        Vector3f flatAcross = new Vector3f(flatTurned).sub(new Vector3f(bladeView).mul(flatTurned.dot(bladeView)));
        float edgeTurn = 0f;
        // When the blade is parallel to view up, the projections vanish and no roll is applied.
        if (upAcross.lengthSquared() > 1e-6f && flatAcross.lengthSquared() > 1e-6f) {
            upAcross.normalize();
            flatAcross.normalize();
            edgeTurn = (float) Math.atan2(new Vector3f(flatAcross).cross(upAcross).dot(bladeView),
                    flatAcross.dot(upAcross));
        }
        Quaternionf full = new Quaternionf()
                .rotationAxis(edgeTurn + sideSign * blade.edgeSpin() * 0.017453292f, bladeView)
                .mul(toBlade);
        // The blade's weight slerps from no turn to the full aim. At weight 0 the item keeps its
        // vanilla transform.
        Quaternionf applied = new Quaternionf().slerp(full, blade.aimed());
        // Rotating about the grip point keeps the hilt in the hand while the blade turns.
        Matrix4f aboutGrip = new Matrix4f().translation(gripView).rotate(applied)
                .translate(-gripView.x, -gripView.y, -gripView.z);
        poseStack.m_85850_().m_252922_().set(aboutGrip.mul(pose));
        // The normal matrix gets the same rotation so lighting follows the turned item.
        poseStack.m_85850_().m_252943_()
                .set(new Matrix3f().set(applied).mul(poseStack.m_85850_().m_252943_()));
        boolean halfSword = hand == InteractionHand.MAIN_HAND && ZweihanderItem.isHalfSwording(player);
        boolean bothHands = TwoHanded.bothHandsBusy(player);
        boolean swapping = hand == InteractionHand.MAIN_HAND && !halfSword
                && stack.m_41720_() instanceof ZweihanderItem && bothHands && zweiSwap > 0f;
        // Half-swording holds the item at the upper handle (two hands) or at the half-sword grip
        // (one hand). A swap slides the grip from the lower toward the upper grip.
        Vector3f handGrip = halfSword
                ? bothHands ? new Vector3f(ZWEI_UPPER_HANDLE_BOTTOM) : SwordSwingClient.halfSwordGrip()
                : swapping ? SwordSwingClient.grip(stack).lerp(SwordSwingClient.upperGrip(stack), zweiSwap)
                : SwordSwingClient.grip(stack);
        if (halfSword || swapping) {
            // Moves the item so the new grip point lands where the normal grip was, which is in
            // the hand.
            Vector3f shift = SwordSwingClient.grip(stack).sub(handGrip);
            poseStack.m_252880_(shift.x, shift.y, shift.z);
        }
        // Grip measuring runs only when worldToView's determinant is within 0.01 of 1.
        if (gripArm != null && hand == InteractionHand.MAIN_HAND
                && Math.abs(worldToView.determinant() - 1f) < 0.01f) {
            Vector3f secondGrip = !(stack.m_41720_() instanceof ZweihanderItem) ? SWORD_UPPER_GRIP
                    : halfSword ? new Vector3f(ZWEI_FULLER_BOTTOM)
                    : SwordSwingClient.upperGrip(stack).lerp(SwordSwingClient.grip(stack), zweiSwap);
            Vector3f secondView = poseStack.m_85850_().m_252922_()
                    .transformPosition(new Vector3f(secondGrip).sub(0.5f, 0.5f, 0.5f));
            Vector3f mainView = poseStack.m_85850_().m_252922_()
                    .transformPosition(new Vector3f(handGrip).sub(0.5f, 0.5f, 0.5f));
            // Ease the predicted hand positions toward where the item really put the grips.
            Vector3f mainError = viewToModel(mainView).sub(predictedMainModel);
            if (mainError.length() > CORRECTION_LIMIT) {
                mainError.normalize().mul(CORRECTION_LIMIT);
            }
            mainCorrection.lerp(mainError, CORRECTION_FOLLOW);
            if (halfSword) {
                // The half-sword second grip has its own correction. It is measured after the main
                // correction, so it holds only the rest of the error.
                Vector3f gripError = viewToModel(new Vector3f(secondView)).sub(predictedGripModel)
                        .sub(mainCorrection);
                if (gripError.length() > GRIP_CORRECTION_LIMIT) {
                    gripError.normalize().mul(GRIP_CORRECTION_LIMIT);
                }
                gripCorrection.lerp(gripError, CORRECTION_FOLLOW);
            } else {
                // Outside half-swording, the second hand follows the main correction only.
                gripCorrection.zero();
            }
            // Turn the item about its main grip so the second grip meets the placed fist.
            if (fistPlaced) {
                Matrix4f current = poseStack.m_85850_().m_252922_();
                Vector3f hilt = current.transformPosition(new Vector3f(handGrip).sub(0.5f, 0.5f, 0.5f));
                Vector3f toSecond = new Vector3f(secondView).sub(hilt);
                Vector3f toFist = new Vector3f(fistView).sub(hilt);
                if (toSecond.lengthSquared() > 1e-6f && toFist.lengthSquared() > 1e-6f) {
                    // Rotation that swings the second grip's direction from the hilt onto the
                    // direction to the placed fist.
                    Quaternionf bring = new Quaternionf().rotationTo(toSecond.normalize(), toFist.normalize());
                    float angle = bring.angle();
                    // Large bring angles are scaled down to BRING_LIMIT, so a distant fist cannot
                    // flip the item.
                    if (angle > BRING_LIMIT) {
                        bring = new Quaternionf().slerp(bring, BRING_LIMIT / angle);
                    }
                    // keep is 1 when zweiSwap is 0 or 1, reaches 0 at 0.5, and is 1 again at 0.25.
                    // So the bring fades out while the hands cross.
                    float keep = Mth.m_14036_(Math.abs(1f - 2f * zweiSwap) * 2f, 0f, 1f);
                    if (keep < 1f) {
                        bring = new Quaternionf().slerp(bring, keep);
                    }
                    Matrix4f aboutHilt = new Matrix4f().translation(hilt).rotate(bring)
                            .translate(-hilt.x, -hilt.y, -hilt.z);
                    current.set(aboutHilt.mul(current));
                    poseStack.m_85850_().m_252943_()
                            .set(new Matrix3f().set(bring).mul(poseStack.m_85850_().m_252943_()));
                }
            }
        }
        // Authored slot 9 slides the item toward its grip by 0.6 of the grip-to-tip length times
        // the slot value.
        if (customBody != null && hand == InteractionHand.MAIN_HAND && customBody[9] > 0f) {
            Vector3f slide = SwordSwingClient.bladeTip(stack).sub(SwordSwingClient.grip(stack))
                    .mul(-0.6f * customBody[9]);
            poseStack.m_252880_(slide.x, slide.y, slide.z);
        }
        // The trail uses the final item matrix, and only under the same determinant check as the
        // grip measuring.
        if (Math.abs(worldToView.determinant() - 1f) < 0.01f) {
            ThirdPersonTrail.record(arm, hand, stack, poseStack.m_85850_().m_252922_(), worldToView);
        }
    }

    @SubscribeEvent
    public static void onRenderPlayerPre(RenderPlayerEvent.Pre event) {
        // Only the player returned by Puppets.current() is posed, and only once swingPose exists.
        if (event.getEntity() != Puppets.current() || swingPose == null) return;
        Player player = event.getEntity();
        SwordSwingClient.updateGuard(player, System.currentTimeMillis());
        // Both matrices are taken before computeFrame pushes anything, so they describe the
        // unposed entity.
        worldToView.set(event.getPoseStack().m_85850_().m_252922_());
        preMatrix.set(event.getPoseStack().m_85850_().m_252922_());
        eyeHeight = player.m_20192_();
        bodyPosed = false;
        held = computeFrame(player, event.getPartialTick(), event.getPoseStack());
        // With no frame computed, nothing was pushed; only the dash animation may take over arms.
        if (!held) {
            // No swing: borrow free arms for the dash animation.
            if (DashAnimation.active()) {
                PlayerModel<?> model = event.getRenderer().m_7200_();
                for (HumanoidArm arm : HumanoidArm.values()) {
                    // Right arms read f_102816_ and left arms f_102815_, the same pairing used for
                    // the swing pose below.
                    HumanoidModel.ArmPose pose = arm == HumanoidArm.RIGHT ? model.f_102816_ : model.f_102815_;
                    if (pose == HumanoidModel.ArmPose.EMPTY || pose == HumanoidModel.ArmPose.ITEM) {
                        borrowed[index(arm)] = true;
                        borrowedPoses[index(arm)] = pose;
                        if (arm == HumanoidArm.RIGHT) {
                            model.f_102816_ = swingPose;
                        } else {
                            model.f_102815_ = swingPose;
                        }
                        // drawing is set only when some arm is lent to the dash, so poseArm runs
                        // only in that case.
                        drawing = player;
                    }
                }
            }
            return;
        }
        drawing = player;
        PlayerModel<?> model = event.getRenderer().m_7200_();
        // Only arms with angles get the swing pose; the others keep their vanilla pose.
        if (arms[0] != null) model.f_102816_ = swingPose;
        if (arms[1] != null) model.f_102815_ = swingPose;
        // A resting zweihander hold has no swing pose, so the attack animation is left alone then.
        swinging = SwordSwingClient.thirdPersonPose(InteractionHand.MAIN_HAND) != null
                || SwordSwingClient.thirdPersonPose(InteractionHand.OFF_HAND) != null;
        // Hide the vanilla attack swing while ours is drawn; restored after rendering.
        if (swinging) {
            savedAttackAnim = player.f_20921_;
            savedOAttackAnim = player.f_20920_;
            player.f_20921_ = 0f;
            player.f_20920_ = 0f;
        }
    }

    @SubscribeEvent
    public static void onRenderPlayerPost(RenderPlayerEvent.Post event) {
        if (event.getEntity() != Puppets.current()) return;
        // Borrowed arms last for one render only.
        borrowed[0] = borrowed[1] = false;
        if (!held) {
            // computeFrame pushed nothing in this case, so there is nothing to pop.
            drawing = null;
            return;
        }
        if (swinging) {
            event.getEntity().f_20921_ = savedAttackAnim;
            event.getEntity().f_20920_ = savedOAttackAnim;
            swinging = false;
        }
        held = false;
        drawing = null;
        // Balances the push made in computeFrame.
        event.getPoseStack().m_85849_();
    }

    /**
     * Angles are in radians. Weight blends them over the model's own angles, and the pivot offsets
     * are in model pixels.
     */
    private record ArmAngles(float pitch, float yaw, float weight, float pivotX, float pivotZ, float roll) {}

    /**
     * The direction is a world vector, aimed is the slerp weight used in aimItem, and edgeSpin is
     * in degrees.
     */
    private record Blade(Vector3f direction, float aimed, float edgeSpin) {}

    /**
     * Registers the arm pose and the model wrappers on the mod bus, on the client only.
     */
    @Mod.EventBusSubscriber(modid = "bowbash", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ThirdPersonSwingSetup {
        @SubscribeEvent
        public static void clientSetup(FMLClientSetupEvent event) {
            // Every arm given this pose runs poseArmAndUsing during model setup.
            ThirdPersonSwing.swingPose = HumanoidModel.ArmPose.create("BOWBASH_SWING", false,
                    ThirdPersonSwing::poseArmAndUsing);
        }

        /** Wraps sword-like item models (and the held trident) so their third-person
            transform can be aimed. */
        @SubscribeEvent
        public static void wrapModels(ModelEvent.ModifyBakingResult event) {
            Map<ResourceLocation, BakedModel> models = event.getModels();
            // Each registered item that swings like a sword has its inventory model wrapped. Items
            // with no baked model are skipped.
            for (Item item : ForgeRegistries.ITEMS.getValues()) {
                if (SwingHits.swingsLikeSword(item)) {
                    ModelResourceLocation location = new ModelResourceLocation(ForgeRegistries.ITEMS.getKey(item),
                            "inventory");
                    BakedModel model = models.get(location);
                    if (model != null) {
                        models.put(location, new WristModel(model));
                    }
                }
            }
            // The trident's in-hand model is wrapped separately, because its item entry does not
            // name this model.
            ModelResourceLocation trident = new ModelResourceLocation("minecraft", "trident_in_hand",
                    "inventory");
            BakedModel tridentModel = models.get(trident);
            if (tridentModel != null) {
                models.put(trident, new WristModel(tridentModel));
            }
        }
    }

    /**
     * Passes every call through to the wrapped model, except that third-person hand transforms go
     * on to aimItem.
     */
    private static class WristModel extends BakedModelWrapper<BakedModel> {
        WristModel(BakedModel original) {
            super(original);
        }

        @Override
        public BakedModel applyTransform(ItemDisplayContext context, PoseStack poseStack,
                boolean applyLeftHandTransform) {
            // The model's own display transform is applied first, so aimItem turns the item from
            // its vanilla hand placement.
            BakedModel model = super.applyTransform(context, poseStack, applyLeftHandTransform);
            if (context == ItemDisplayContext.THIRD_PERSON_RIGHT_HAND
                    || context == ItemDisplayContext.THIRD_PERSON_LEFT_HAND) {
                ThirdPersonSwing.aimItem(context == ItemDisplayContext.THIRD_PERSON_RIGHT_HAND ? HumanoidArm.RIGHT
                        : HumanoidArm.LEFT, poseStack);
            }
            return model;
        }
    }
}
