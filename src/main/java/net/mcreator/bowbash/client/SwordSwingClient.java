/*
 * Runs first-person melee swings on the client. An attack click picks a keyframed Swing from the
 * weapon's combo and plays it on a per-hand HandSwing. It also queues a timed sound and parks the
 * hit in a PendingHit until the blade reaches its hit frame; then the hit cone is scanned and the
 * victim ids go to the server. The hand-render handler samples the active swing each frame with
 * Hermite keyframes, places the held model on the arc and draws a pixelated trail from earlier
 * poses. Tick handlers release slam charges, replay queued clicks, chain spins and drive custom
 * gestures, which compileCustom turns into the same Swing format.
 */
package net.mcreator.bowbash.client;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.annotation.Nullable;

import net.mcreator.bowbash.BowbashMod;
import net.mcreator.bowbash.Features;
import net.mcreator.bowbash.anim.AnimSlots;
import net.mcreator.bowbash.anim.Augments;
import net.mcreator.bowbash.anim.CustomAnim;
import net.mcreator.bowbash.armor.GauntletCombat;
import net.mcreator.bowbash.crater.SlamImpactMessage;
import net.mcreator.bowbash.dummy.WeaponChoices;
import net.mcreator.bowbash.item.DaggerItem;
import net.mcreator.bowbash.item.LongswordItem;
import net.mcreator.bowbash.item.WaraxeItem;
import net.mcreator.bowbash.item.ZweihanderItem;
import net.mcreator.bowbash.skill.SkillEffects;
import net.mcreator.bowbash.skill.SkillTree;
import net.mcreator.bowbash.skill.Skills;
import net.mcreator.bowbash.sound.BowbashSounds;
import net.mcreator.bowbash.stamina.ClientStamina;
import net.mcreator.bowbash.sword.DualWield;
import net.mcreator.bowbash.sword.SwingHits;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.game.ServerboundSwingPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TridentItem;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.ForgeHooksClient;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Registered for client-side Forge events; every handler is static, so all swing state lives in
 * the static fields of this class and is shared by the input, tick and render handlers.
 */
@Mod.EventBusSubscriber(modid = "bowbash", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class SwordSwingClient {

	/** Baseline swing length; actual duration paces with click speed. */
	private static final long MAX_DURATION_MS = 850L;
	private static final long MIN_DURATION_MS = 200L;
	private static final long DUAL_MIN_DURATION_MS = 350L;

	/** Pace adaption: how quickly the duration glides toward the click rhythm. */
	private static final float RHYTHM_ADAPT = 0.3F;
	/** Swing length as a fraction of the measured click interval. */
	private static final float CLICK_FILL = 0.9F;

	/** Daggers swing this much slower than the paced duration. */
	private static final float DAGGER_SLOWER = 1.15F;
	/** A pause longer than this resets the rhythm. */
	private static final long RHYTHM_GAP_MS = 1500L;
	/** Random per-swing variation, scaled per weapon. */
	private static final float VARY_TILT = 0.12F;
	/**
	 * HandSwing.start draws each offset as a uniform value in [-1, 1) times this constant and the
	 * weapon's variation factor. A dagger (factor 2) can therefore roll up to about 20 degrees
	 * either way, while a zweihander (factor 0) never varies.
	 */
	private static final float VARY_HEIGHT = 0.06F;
	private static final float VARY_ROLL = 10.0F;

	/** Arc radius — how wide the blade sweeps across the view. */
	private static final float RADIUS = 0.91F;
	/**
	 * The idle pose: the first key of the sword swings is {REST_ANGLE, REST_HEIGHT, 0, 0},
	 * compileCustom writes the same yaw and height into a gesture's two end keys, and spinBodyTurn
	 * measures the body turn from REST_ANGLE.
	 */
	private static final float REST_ANGLE = 38.0F;
	private static final float REST_HEIGHT = -0.52F;

	/** A keyframed swing: each frame is {yaw, height, blend, pitch, reach, ...}; turns mark keys with zero slope. */
	record Swing(float[] times, float[][] frames, boolean[] turns,
						 float trailStart, float trailEnd, float hitTime, float edgeSpin,
						 boolean pointAtCrosshair, int chainIndex, int holdIndex, boolean linear) {
		/**
		 * Shorter constructor used by the built-in swings and held(), which all play with Hermite
		 * curves (linear false); only compileCustom passes linear, as the inverse of the gesture's
		 * smooth flag.
		 */
		Swing(float[] times, float[][] frames, boolean[] turns, float trailStart, float trailEnd,
			  float hitTime, float edgeSpin, boolean pointAtCrosshair, int chainIndex, int holdIndex) {
			this(times, frames, turns, trailStart, trailEnd, hitTime, edgeSpin, pointAtCrosshair, chainIndex, holdIndex, false);
		}
	}

	/**
	 * Each key holds yaw in degrees, height, blend (the weight of the arc rotation and of the
	 * heavy-weapon scale), pitch in degrees and an optional reach factor that defaults to 1. In
	 * this swing the trail runs from 0.34 to 0.78 of the swing and the hit lands at 0.48. The
	 * chain frame is key 1 (time 0.26) and the hold frame is key 4 (time 0.84). The first and last
	 * keys are turns because slope() reads both neighbours of a non-turn key.
	 */
	private static final Swing FOREHAND = new Swing(
			new float[]{0.00F, 0.26F, 0.36F, 0.60F, 0.84F, 1.00F},
			new float[][]{{38, -0.52F, 0, 0}, {78, -0.06F, 1, 18}, {84, -0.02F, 1, 22}, {-80, -0.17F, 1, -2}, {-30, -1.25F, 0.6F, -40}, {38, -0.52F, 0, 0}},
			new boolean[]{true, true, true, false, false, true},
			0.34F, 0.78F, 0.48F, 0F, false, 1, 4);

	/**
	 * Mirrors the forehand with an extra wind-down key at 0.12, so the chain frame moves to key 2
	 * (time 0.28) and the hold to key 5 (time 0.85).
	 */
	private static final Swing BACKHAND = new Swing(
			new float[]{0.00F, 0.12F, 0.28F, 0.38F, 0.62F, 0.85F, 1.00F},
			new float[][]{{38, -0.52F, 0, 0}, {0, -1.20F, 0.5F, -30}, {-76, -0.06F, 1, 18}, {-82, -0.02F, 1, 22}, {80, -0.17F, 1, -2}, {40, -1.25F, 0.6F, -40}, {38, -0.52F, 0, 0}},
			new boolean[]{true, false, true, true, false, false, true},
			0.36F, 0.80F, 0.50F, 0F, false, 2, 5);

	/** Vertical slam — the edge is turned 90 degrees. */
	private static final Swing SLAM = new Swing(
			new float[]{0.00F, 0.27F, 0.33F, 0.42F, 0.47F, 0.72F, 1.00F},
			new float[][]{{38, -0.52F, 0, 0}, {7, 0.12F, 1, 75}, {4, 0.16F, 1, 85}, {-3, -0.48F, 1, -50}, {-2, -0.40F, 1, -38}, {-2, -0.45F, 1, -42}, {38, -0.52F, 0, 0}},
			new boolean[]{true, true, true, false, true, false, true},
			0.31F, 0.50F, 0.42F, 90F, false, 1, 5);

	/** Thrust: drive along the crosshair, then reel back. */
	private static final Swing THRUST = new Swing(
			new float[]{0.00F, 0.22F, 0.30F, 0.40F, 0.50F, 1.00F},
			new float[][]{
					{38, -0.52F, 0, 0, 1}, {20, -0.20F, 1, 5, 0.60F}, {22, -0.18F, 1, 8, 0.55F},
					{4, -0.14F, 1, 0, 1.45F}, {5, -0.16F, 1, 0, 1.30F}, {38, -0.52F, 0, 0, 1}},
			new boolean[]{true, true, true, false, true, true},
			0.28F, 0.50F, 0.40F, 90F, true, 1, 4);

	/** X-cut: a rising cut flowing into a diagonal down-slash. */
	private static final Swing X_CUT = new Swing(
			new float[]{0.00F, 0.26F, 0.34F, 0.55F, 0.80F, 1.00F},
			new float[][]{{38, -0.52F, 0, 0}, {60, 0.20F, 1, 55}, {64, 0.24F, 1, 60}, {-55, -0.55F, 1, -45}, {-30, -1.20F, 0.6F, -50}, {38, -0.52F, 0, 0}},
			new boolean[]{true, true, true, false, false, true},
			0.32F, 0.70F, 0.45F, 45F, false, 1, 4);

	/** Axe chops, alternating sides. */
	private static final Swing AXE_CHOP = new Swing(
			new float[]{0.00F, 0.26F, 0.34F, 0.55F, 0.80F, 1.00F},
			new float[][]{{38, -0.52F, 0, 0}, {62, 0.20F, 1, 55}, {66, 0.24F, 1, 60}, {-55, -0.55F, 1, -45}, {-30, -1.20F, 0.6F, -50}, {38, -0.52F, 0, 0}},
			new boolean[]{true, true, true, false, false, true},
			0.32F, 0.70F, 0.45F, 45F, false, 1, 4);

	/**
	 * Same shape as AXE_CHOP with mirrored yaws and an edge spin of -45 instead of 45; comboSwing
	 * plays AXE_CHOP on odd combo steps and this one on even steps.
	 */
	private static final Swing AXE_CHOP_BACK = new Swing(
			new float[]{0.00F, 0.12F, 0.28F, 0.36F, 0.58F, 0.82F, 1.00F},
			new float[][]{{38, -0.52F, 0, 0}, {0, -1.20F, 0.5F, -30}, {-60, 0.20F, 1, 55}, {-64, 0.24F, 1, 60}, {55, -0.55F, 1, -45}, {35, -1.20F, 0.6F, -50}, {38, -0.52F, 0, 0}},
			new boolean[]{true, false, true, true, false, false, true},
			0.35F, 0.74F, 0.48F, -45F, false, 2, 5);

	/** Spear twirl. */
	private static final Swing TWIRL = new Swing(
			new float[]{0.00F, 0.18F, 0.36F, 0.54F, 0.72F, 0.88F, 1.00F},
			new float[][]{
					{38, -0.52F, 0, 0, 1}, {80, -0.25F, 1, 90, 0.35F}, {80, -0.22F, 1, 180, 0.30F},
					{80, -0.22F, 1, 270, 0.30F}, {80, -0.24F, 1, 360, 0.32F}, {80, -0.28F, 1, 450, 0.40F},
					{38, -0.52F, 0, 360, 1}},
			new boolean[]{true, false, false, false, false, false, true},
			0.20F, 0.80F, 0.50F, 0F, false, 1, 5);

	/** Trident combo rhythm: every third click in a combo twirls. */
	private static final int TRIDENT_COMBO = 3;

	/** Zweihander spin. */
	private static final Swing SPIN = new Swing(
			new float[]{0.00F, 0.22F, 0.30F, 0.46F, 0.60F, 0.80F, 0.92F, 1.00F},
			new float[][]{
					{38, -0.52F, 0, 0}, {100, -0.10F, 1, 10}, {106, -0.08F, 1, 12},
					{0, -0.15F, 1, 0}, {-110, -0.20F, 1, 0}, {-250, -0.20F, 1, 0},
					{-322, -0.40F, 0.6F, 0}, {-322, -0.52F, 0, 0}},
			new boolean[]{true, true, true, false, false, false, false, true},
			0.30F, 0.66F, 0.46F, 0F, false, 1, 6);

	/** A follow-on spin, chained while attack stays held. */
	private static final Swing SPIN_LOOP = new Swing(
			new float[]{0.00F, 0.20F, 0.40F, 0.60F, 0.80F, 1.00F},
			new float[][]{
					{90, -0.15F, 1, 0}, {0, -0.15F, 1, 0}, {-90, -0.17F, 1, 0},
					{-180, -0.20F, 1, 0}, {-270, -0.20F, 1, 0}, {-322, -0.52F, 0, 0}},
			new boolean[]{true, false, false, false, false, true},
			0.10F, 0.50F, 0.20F, 0F, false, 1, 5);
	/** Progress at which a looping spin chains into the next one. */
	private static final float SPIN_LOOP_AT = 0.8F;
	/** Progress at which the first spin chains into a loop. */
	private static final float SPIN_FIRST_AT = 0.8F;
	/**
	 * Fixed length of each chained spin before skill speed. SPIN ends at yaw -322, which is
	 * REST_ANGLE 38 less one full turn, so a finished spin comes back to rest after a whole
	 * revolution.
	 */
	private static final long SPIN_LOOP_MS = 750L;

	/** Guard: the blade held across the body while half-swording. */
	private static final float[] GUARD_POSE = {16, -0.22F, 1, 0, 0.70F};
	/**
	 * updateGuard restarts GUARD with this duration. GUARD's hold key is key 1 at time 1, so
	 * progress reaches 1 after 200 ms and isHeld then keeps it there.
	 */
	private static final long GUARD_BLEND_MS = 200L;

	/**
	 * Both keys are the same pose, so the swing only shapes how start() blends into it. Trail
	 * bounds of 2 keep trailStrength at zero, and the hit time of 0 is why strikePhase divides by
	 * a floor of 0.01.
	 */
	private static final Swing GUARD = new Swing(
			new float[]{0F, 1F},
			new float[][]{GUARD_POSE, GUARD_POSE},
			new boolean[]{true, true},
			2F, 2F, 0F, 90F, true, 1, 1);

	/** Held poses for dash specials. */
	private static final float[] PLUNGE_POSE = {0, -0.10F, 1, -90, 0.45F};
	private static final float[] BRACE_POSE = {35, -0.30F, 1, 10, 0.55F};
	private static final float[] LANCE_POSE = {6, -0.15F, 1, 0, 1.30F};
	/**
	 * held() wraps one pose in a two-key swing with no trail. playDashSwing starts these with
	 * DASH_POSE_BLEND_MS, so their duration is only the time taken to blend in.
	 */
	private static final Swing PLUNGE = held(PLUNGE_POSE, 90F, false);
	private static final Swing BRACE = held(BRACE_POSE, 0F, false);
	private static final Swing LANCE = held(LANCE_POSE, 90F, true);

	/** Charged slam: the blade raises while charging, then chops down on release. */
	private static final float[] RAISE_START = {22, 0, 1, 55, 0.60F};
	private static final float[] RAISE_FULL = {2, 0.60F, 1, 110, 0.42F};
	/**
	 * startSwings plays this over CHARGE_MAX_MS, so the blade moves from RAISE_START to RAISE_FULL
	 * as the charge fills; progress then stays at 1 because RAISE counts as a held pose.
	 */
	private static final Swing RAISE = new Swing(
			new float[]{0F, 1F},
			new float[][]{RAISE_START, RAISE_FULL},
			new boolean[]{true, true},
			2F, 2F, 0F, 90F, false, 1, 1);

	/** Blend time into a held dash pose. */
	private static final long DASH_POSE_BLEND_MS = 200L;

	/**
	 * Read only through DAGGER_OLD_PACE_MS, the reference pace of the dagger's equip dip.
	 */
	private static final long DAGGER_MAX_DURATION_MS = 575L;
	/**
	 * Variation factor passed to HandSwing.start for daggers, doubling the random tilt, height and
	 * roll ranges.
	 */
	private static final float DAGGER_VARIATION = 2F;
	/**
	 * Base of the slashing zweihander's ceiling: maxDuration returns 750 * 21 / 10 = 1575 ms.
	 */
	private static final long ZWEIHANDER_MAX_DURATION_MS = 750L;
	/** Half-swording thrust duration. */
	private static final long HALF_SWORD_DURATION_MS = 850L;
	private static final float ZWEIHANDER_SLASH_SLOWER = 1.5F;
	/**
	 * Per-weapon floors (MIN) and ceilings (MAX) that nextDuration clamps the click-paced length
	 * into. A slashing zweihander uses 1350 and 1575 ms instead, and a spinning one skips pacing
	 * with a fixed 1100 ms in attack().
	 */
	private static final long DAGGER_MIN_MS = 700L;
	private static final long DAGGER_MAX_MS = 800L;
	private static final long SWORD_MIN_MS = 800L;
	private static final long SWORD_MAX_MS = 900L;
	private static final long LONGSWORD_MIN_MS = 900L;
	private static final long LONGSWORD_MAX_MS = 1050L;
	private static final long ZWEIHANDER_MIN_MS = 1100L;
	private static final long WARAXE_MIN_MS = 950L;
	private static final long WARAXE_MAX_MS = 1100L;
	private static final long AXE_MIN_MS = 900L;
	private static final long AXE_MAX_MS = 1050L;
	private static final long TRIDENT_MIN_MS = 800L;
	private static final long TRIDENT_MAX_MS = 950L;
	/** Waraxe combo: forehand, backhand, x-cut. */
	private static final int WARAXE_COMBO = 3;

	private static boolean axe(ItemStack weapon) {
		// An axe item that is also a SwordItem fails this test and takes the sword tables, so the
		// axe head line, chops, sound and AXE_SWINGS feature apply only to pure axes.
		return weapon.m_41720_() instanceof AxeItem && !(weapon.m_41720_() instanceof SwordItem);
	}

	/** Weapons whose cutting head turns its edge along the cut: waraxes and any axe. */
	private static boolean headCuts(ItemStack weapon) {
		return weapon.m_41720_() instanceof WaraxeItem || axe(weapon);
	}

	private static boolean axeChop(Swing swing) {
		return swing == AXE_CHOP || swing == AXE_CHOP_BACK;
	}

	/** A single held pose. */
	private static Swing held(float[] pose, float edgeSpin, boolean pointAtCrosshair) {
		return new Swing(new float[]{0F, 1F}, new float[][]{pose, pose}, new boolean[]{true, true}, 2F, 2F,
				0F, edgeSpin, pointAtCrosshair, 1, 1);
	}

	/** The model-space strike line, from base to tip of the cutting part. */
	static Vector3f bladeBase(ItemStack weapon) {
		// The checks run in the order trident, axe, waraxe, zweihander, so an item passing two
		// takes the earlier entry. Each call returns a new Vector3f, and applyPose relies on this
		// when it calls add(0, 0, 1) on the result.
		return new Vector3f(trident(weapon) ? TRIDENT_HEAD_BASE : axe(weapon) ? AXE_HEAD_BASE : weapon.m_41720_() instanceof WaraxeItem ? WARAXE_HEAD_BASE : weapon.m_41720_() instanceof ZweihanderItem ? ZWEI_BLADE_BASE : BLADE_BASE);
	}

	static Vector3f bladeTip(ItemStack weapon) {
		return new Vector3f(trident(weapon) ? TRIDENT_HEAD_TIP : axe(weapon) ? AXE_HEAD_TIP : weapon.m_41720_() instanceof WaraxeItem ? WARAXE_HEAD_TIP : weapon.m_41720_() instanceof ZweihanderItem ? ZWEI_BLADE_TIP : BLADE_TIP);
	}

	/**
	 * This point is the pivot applyPose scales heavy weapons about, and the lower anchor for the
	 * half-sword shift.
	 */
	static Vector3f firstPersonGrip(ItemStack weapon) {
		// First-person the zweihander is held by the guard, not the butt.
		return weapon.m_41720_() instanceof WaraxeItem ? new Vector3f(WARAXE_FIRST_PERSON_GRIP)
				: weapon.m_41720_() instanceof ZweihanderItem ? new Vector3f(ZWEI_GUARD) : grip(weapon);
	}

	/** Grip on the blade while half-swording. */
	static Vector3f halfSwordGrip() {
		return new Vector3f(ZWEI_HALF_GRIP);
	}

	static Vector3f grip(ItemStack weapon) {
		// Tridents return their own grip first; items that are neither waraxes nor zweihanders
		// fall back to GRIP.
		return trident(weapon) ? new Vector3f(TRIDENT_GRIP)
				: new Vector3f(weapon.m_41720_() instanceof WaraxeItem ? WARAXE_GRIP : weapon.m_41720_() instanceof ZweihanderItem ? ZWEI_GRIP : GRIP);
	}

	/** The second hand's grip on two-handed weapons. */
	static Vector3f upperGrip(ItemStack weapon) {
		// Any item that is not a waraxe gets the zweihander's upper handle.
		return new Vector3f(weapon.m_41720_() instanceof WaraxeItem ? WARAXE_UPPER_GRIP : ZWEI_UPPER_HANDLE);
	}

	private static long comboGapMs(LocalPlayer player) {
		// The combo survives at least RHYTHM_GAP_MS of pause, longer for weapons with a larger
		// m_36333_ value: that value times 100 plus 500 ms. For example, a value of 20 gives
		// max(1500, 2500) = 2500 ms.
		return Math.max(RHYTHM_GAP_MS, (long) (player.m_36333_() * 50F * 2F) + 500);
	}

	/**
	 * Branch order matters: tridents and pure axes are tested before waraxes, and a zweihander
	 * with a slam set is caught before the plain zweihander floor.
	 */
	private static long minDuration(ItemStack weapon) {
		if (trident(weapon))
			return TRIDENT_MIN_MS;
		if (axe(weapon))
			return AXE_MIN_MS;
		if (weapon.m_41720_() instanceof WaraxeItem)
			return WARAXE_MIN_MS;
		if (zweihanderSlashes(weapon))
			return 1350L;
		if (weapon.m_41720_() instanceof ZweihanderItem)
			return ZWEIHANDER_MIN_MS;
		if (weapon.m_41720_() instanceof LongswordItem)
			return LONGSWORD_MIN_MS;
		return weapon.m_41720_() instanceof DaggerItem ? DAGGER_MIN_MS : SWORD_MIN_MS;
	}

	/**
	 * Same branch order as minDuration. The ceiling also seeds averageInterval after a long pause
	 * and is the target pace for starterFor's speed search.
	 */
	private static long maxDuration(ItemStack weapon) {
		if (trident(weapon))
			return TRIDENT_MAX_MS;
		if (axe(weapon))
			return AXE_MAX_MS;
		if (weapon.m_41720_() instanceof WaraxeItem)
			return WARAXE_MAX_MS;
		if (zweihanderSlashes(weapon))
			return ZWEIHANDER_MAX_DURATION_MS * 21 / 10;
		if (weapon.m_41720_() instanceof ZweihanderItem)
			return 1100L;
		if (weapon.m_41720_() instanceof LongswordItem)
			return LONGSWORD_MAX_MS;
		return weapon.m_41720_() instanceof DaggerItem ? DAGGER_MAX_MS : SWORD_MAX_MS;
	}

	/**
	 * Points in model space before the -0.5 centring offset that applyPose and renderTrail apply.
	 * The sword's strike line runs diagonally from (0.38, 0.38) to (0.95, 0.95) on the z = 0.5
	 * plane.
	 */
	private static final Vector3f BLADE_BASE = new Vector3f(0.38F, 0.38F, 0.5F);
	private static final Vector3f BLADE_TIP = new Vector3f(0.95F, 0.95F, 0.5F);
	private static final Vector3f GRIP = new Vector3f(0.16F, 0.2F, 0.5F);

	/** Waraxe grip and head along the model's diagonal. */
	private static final Vector3f WARAXE_GRIP = new Vector3f(0.13F, 0.15F, 0.5F);
	private static final Vector3f WARAXE_UPPER_GRIP = new Vector3f(0.265F, 0.28F, 0.5F);
	private static final Vector3f WARAXE_FIRST_PERSON_GRIP = new Vector3f(0.30F, 0.31F, 0.5F);
	private static final Vector3f WARAXE_HEAD_BASE = new Vector3f(0.55F, 0.58F, 0.5F);
	private static final Vector3f WARAXE_HEAD_TIP = new Vector3f(0.84F, 0.86F, 0.5F);

	/** Trident head and grip. */
	private static final Vector3f TRIDENT_HEAD_BASE = new Vector3f(0.0F, 0.0F, 0.0F);
	/**
	 * Trident points sit near the origin rather than on the 0.5 plane; they describe the
	 * trident_in_hand model that heldModel picks.
	 */
	private static final Vector3f TRIDENT_HEAD_TIP = new Vector3f(0.0F, 0.25F, 0.0F);
	private static final Vector3f TRIDENT_GRIP = new Vector3f(0.0F, -0.5625F, 0.0F);

	/** Axe head line. */
	private static final Vector3f AXE_HEAD_BASE = new Vector3f(0.45F, 0.45F, 0.5F);
	private static final Vector3f AXE_HEAD_TIP = new Vector3f(0.85F, 0.85F, 0.5F);

	/** Zweihander handle, blade and guard. */
	private static final Vector3f ZWEI_UPPER_HANDLE = new Vector3f(0.21F, 0.24F, 0.5F);
	private static final Vector3f ZWEI_BLADE_BASE = new Vector3f(0.53F, 0.53F, 0.5F);
	private static final Vector3f ZWEI_BLADE_TIP = new Vector3f(0.97F, 0.97F, 0.5F);
	private static final Vector3f ZWEI_GRIP = new Vector3f(0.09F, 0.12F, 0.5F);
	private static final Vector3f ZWEI_HALF_GRIP = new Vector3f(0.52F, 0.53F, 0.5F);
	private static final Vector3f ZWEI_GUARD = new Vector3f(0.38F, 0.37F, 0.5F);
	/**
	 * Trail reach in swing progress: renderTrail looks back 0.10 of the swing, and trailMs turns
	 * that into 80 ms for an 800 ms swing.
	 */
	private static final float TRAIL_LENGTH = 0.10F;
	/**
	 * Width of the ramp at both ends of a trail window: strength rises from 0 to 1 over 0.06 of
	 * progress after trailStart and falls over the same span before trailEnd.
	 */
	private static final float TRAIL_FADE = 0.06F;
	/**
	 * 40 steps give 41 past poses per rendered frame, each sampled at 15 points along the blade
	 * (BLADE_STEPS + 1).
	 */
	private static final int TRAIL_STEPS = 40;
	private static final int BLADE_STEPS = 14;

	/**
	 * Model scale at full blend, applied about the first-person grip in applyPose; weapons without
	 * an entry stay at scale 1.
	 */
	private static final float LONGSWORD_SWING_SCALE = 1.8F;
	private static final float ZWEIHANDER_SWING_SCALE = 2.0F;
	/** Heavy weapons read thicker through the sweep, not just longer. */
	private static final float ZWEIHANDER_SWING_DEPTH = 1.3F;
	/** Distance of the point aimed at by crosshair-pointing swings. */
	private static final float CROSSHAIR_FOCUS = 2.5F;

	/**
	 * Trail cell size on screen: x and y are divided by depth before dividing by PIXEL, so a cell
	 * covers the same screen square at any distance.
	 */
	private static final float PIXEL = 0.03F;
	private static final float TRAIL_ALPHA = 0.75F;
	private static final int FADE_LEVELS = 3;
	/**
	 * Filled by trailColor through computeIfAbsent; nothing in this class removes entries, so the
	 * first colour computed for an item stays.
	 */
	private static final Map<Item, Integer> TRAIL_COLORS = new HashMap<>();

	/**
	 * Floor on the damage share 0.2 + 0.8 * s * s, where s is the value attack() gets from
	 * m_36403_; a floor of 0.4 needs s of at least 0.5.
	 */
	private static final float MIN_DAMAGE_SHARE = 0.4F;
	private static final float DAGGER_MIN_DAMAGE_SHARE = 0.2F;
	/**
	 * A waiting hit also lands after this long when its blade never reached the hit frame, for
	 * example when the hand's swing was cleared.
	 */
	private static final long PENDING_TIMEOUT_MS = 1000L;
	/** Extra reach allowed when gathering hitbox targets. */
	private static final double HITBOX_SLACK = 0.3;
	/** A swing lingers at its hold frame before falling back. */
	private static final long LINGER_MS = 350L;
	/**
	 * nextXCutGap draws uniformly from 3 to 8 inclusive, used after each x-cut when the weapon's
	 * x-cut setting is 1.
	 */
	private static final int X_CUT_MIN = 3;
	private static final int X_CUT_MAX = 8;
	private static final Random RANDOM = new Random();

	/**
	 * The two hands' swing players; rendering, locks, previews and hit landing all read these, and
	 * swingOf maps a hand to one of them.
	 */
	private static final HandSwing MAIN_SWING = new HandSwing();
	private static final HandSwing OFF_SWING = new HandSwing();

	/**
	 * Start time of the most recent swing of any kind. Its initial value is so far before the
	 * current clock that the first click counts as a fresh, unpaced combo.
	 */
	private static long lastStartMs = -MAX_DURATION_MS;
	/**
	 * Running click interval, seeded with MAX_DURATION_MS and reset to the weapon's ceiling after
	 * a pause longer than RHYTHM_GAP_MS.
	 */
	private static float averageInterval = MAX_DURATION_MS;
	/**
	 * Combo position, counted from 1. startSwings advances it and wraps it at loopLength for
	 * single weapons; endWaraxeSpin sets it to 0, which the spin check and the preview read as no
	 * combo in progress.
	 */
	private static int comboStep;
	/**
	 * Hand for the next dual-wield click; attack() flips it after each accepted click.
	 */
	private static InteractionHand nextDualHand = InteractionHand.MAIN_HAND;
	/** Dual combos alternate relative height: the waiting blade sits slightly lower. */
	private static boolean mainHandHigher;
	private static final float DUAL_LEVEL_GAP = 0.08F;
	/**
	 * Captured whenever the main hand renders, so the dual-wield off hand can take the larger of
	 * this and its own equip progress.
	 */
	private static float mainEquipProgress;
	/**
	 * Dual clicks left before the next x-cut; attack() explains how the weapon's x-cut setting
	 * caps and resets it.
	 */
	private static int attacksUntilXCut = nextXCutGap();
	private static final PendingHit MAIN_PENDING = new PendingHit();
	private static final PendingHit OFF_PENDING = new PendingHit();
	/**
	 * Time of a click that came while the hand was locked, or 0 for none; the start-of-tick
	 * handler replays it within QUEUE_MS.
	 */
	private static long queuedAttackMs;
	/** How long a click-ahead may wait for the swing it interrupts. */
	private static final long QUEUE_MS = 700L;
	/** Dual wield: the other blade must be this far past its hit before the next one swings. */
	private static final float DUAL_STAGGER = 0.12F;
	/** Quick Jab: thrusts complete this many times faster. */
	private static final float QUICK_JAB = 1.2F;
	/** A dual special displaced by an x-cut, played on a later click. */
	@Nullable
	private static Swing deferredDualSpecial;
	/**
	 * Nonzero while a charged slam is held. attack() compares it with its own timestamp to learn
	 * that startSwings has just begun a charge.
	 */
	private static long chargeStartMs;
	/**
	 * Swing length worked out at the click that began the charge, reused for the SLAM started on
	 * release.
	 */
	private static long chargeDuration;
	private static final long CHARGE_MAX_MS = 3000L;
	private static final float CHARGE_ZOOM = 0.15F;
	/** The swing sound, played when the blade reaches its stroke. */
	@Nullable
	private static SoundEvent queuedSwingSound;
	/**
	 * Clock time for the queued sound. It is checked at the end of every client tick, so the sound
	 * plays on the first tick at or after this time.
	 */
	private static long swingSoundAtMs;
	/** Dash swings are not relayed. */
	private static boolean queuedFromDash;
	/**
	 * Set when a held waraxe x-cut passes its hit plus WARAXE_SPIN_AFTER, counted up per chained
	 * spin, and cleared by endWaraxeSpin once attack is released, the waraxe leaves the main hand
	 * or WARAXE_MAX_SPINS is reached.
	 */
	private static boolean waraxeSpinning;
	private static int waraxeSpins;
	private static final int WARAXE_MAX_SPINS = 5;
	private static final float WARAXE_SPIN_AFTER = 0.08F;
	/** Attack strength at which held attack keeps swinging (Continuous Blows). */
	private static final float CONTINUOUS_CHARGE = 0.95F;
	/** Minimum attack strength for a half-sword thrust. */
	private static final float HALF_SWORD_MIN_CHARGE = 0.5F;
	/** How far ahead and how deep the slam looks for ground. */
	private static final double SLAM_GROUND_AHEAD = 1.8;
	private static final double SLAM_GROUND_DEPTH = 3.0;
	/**
	 * edgeAt measures blade motion between progress - 0.02 and progress + 0.02.
	 */
	private static final float EDGE_STEP = 0.02F;
	/** How far along the blade the cut's motion is measured. */
	private static final float HEAD_OUT = 0.6F;
	/**
	 * Motion across the blade shorter than this over that span counts as no travel, and edgeAt
	 * returns NaN.
	 */
	private static final float EDGE_MIN_MOTION = 0.02F;
	/** Reference paces for the first-person equip ease. */
	private static final float DAGGER_OLD_PACE_MS = DAGGER_MAX_DURATION_MS;
	private static final float SWORD_OLD_PACE_MS = MAX_DURATION_MS;
	/**
	 * White, the fallback trail colour and the colour of plain moves in the preview.
	 */
	private static final int PLAIN = 0xFFFFFF;
	/** Longest combo loop scanned for. */
	public static final int MAX_LOOP = 8;
	/**
	 * Heights along the scaled trident model that renderTrident pivots on: near the grip for
	 * thrusts and slams, the middle for the twirl.
	 */
	private static final float TRIDENT_GRIP_UP = 0.95F;
	private static final float TRIDENT_MIDDLE_UP = 0.72F;
	/**
	 * Trident offsets in hand space: the resting position for thrust and slam, the draw-back and
	 * reach distances along z, and the model scale.
	 */
	private static final float THRUST_X = 0.42F, THRUST_Y = -0.42F, THRUST_Z = -0.62F;
	private static final float THRUST_DRAW = 0.35F, THRUST_REACH = 0.92F, THRUST_SCALE = 1.65F;
	private static final float TWIRL_X = 0.66F, TWIRL_Y = -0.16F, TWIRL_Z = -0.90F, TWIRL_SCALE = 1.21F;
	/**
	 * The twirl makes 4 full turns between progress 0.08 and 0.75, 1440 degrees in all.
	 */
	private static final float TWIRL_TURNS = 4F, TWIRL_FROM = 0.08F, TWIRL_SPAN = 0.67F;
	/** Whether the current trident slam was released from a charge. */
	private static boolean slamFromCharge;
	/**
	 * Trail look-back in progress for trident moves: 0.045 for the twirl and 0.10 for the thrust
	 * and slam.
	 */
	private static final float TWIRL_TRAIL = 0.045F;
	private static final float THRUST_TRAIL = 0.10F;

	private static boolean trident(ItemStack weapon) {
		return weapon.m_41720_() instanceof TridentItem;
	}

	/** The feature toggle a weapon's swings answer to. */
	private static Features.Feature swingFeature(ItemStack weapon) {
		// Pure axes answer to AXE_SWINGS and tridents to TRIDENT_SWINGS; every other item answers
		// to SWORD_SWINGS.
		return axe(weapon) ? Features.Feature.AXE_SWINGS
				: trident(weapon) ? Features.Feature.TRIDENT_SWINGS : Features.Feature.SWORD_SWINGS;
	}

	/** Poses held in place rather than played through. */
	private static boolean isHeld(Swing swing) {
		// Held poses clamp progress at 1 instead of ending, lock new swings except for GUARD, and
		// draw no trail.
		return swing == GUARD || swing == PLUNGE || swing == BRACE || swing == LANCE || swing == RAISE;
	}

	/**
	 * Dash specials bypass the combo: SPIN plays SPIN_LOOP, the dual height offset is reset, and
	 * held poses take DASH_POSE_BLEND_MS while other kinds take durationMs. Setting lastStartMs
	 * makes the next click measure its pace from the dash.
	 */
	public static void playDashSwing(DashSwing kind, long durationMs) {
		long now = System.currentTimeMillis();
		lastStartMs = now;
		Swing swing = switch (kind) {
			case FOREHAND -> FOREHAND;
			case BACKHAND -> BACKHAND;
			case THRUST -> THRUST;
			case SPIN -> SPIN_LOOP;
			case SLAM -> SLAM;
			case PLUNGE -> PLUNGE;
			case BRACE -> BRACE;
			case LANCE -> LANCE;
		};
		MAIN_SWING.level = 0F;
		MAIN_SWING.start(swing, isHeld(swing) ? DASH_POSE_BLEND_MS : durationMs, now, 0F);
		LocalPlayer player = Minecraft.m_91087_().f_91074_;
		// Held poses and the looping spin get no sound; other dash swings queue one and mark it so
		// playQueuedSwingSound plays it without relaying it.
		if (!isHeld(swing) && swing != SPIN_LOOP && player != null) {
			queueSwingSound(swing, player.m_21205_(), durationMs, now);
			// Must come after queueSwingSound, which clears this flag.
			queuedFromDash = true;
		}
	}

	public static void releaseDashPose() {
		// GUARD is left running because updateGuard starts and stops it; any other held dash pose
		// ends at once.
		if (MAIN_SWING.active && isHeld(MAIN_SWING.swing) && MAIN_SWING.swing != GUARD)
			MAIN_SWING.active = false;
	}

	public static boolean plunging() {
		return MAIN_SWING.active && MAIN_SWING.swing == PLUNGE;
	}

	/** Progress of the main hand's swing (1 once finished or idle). */
	public static float mainProgress() {
		// Progress keeps growing past 1 once a swing finishes, so it is capped here.
		return MAIN_SWING.active ? Math.min(1, MAIN_SWING.progressAt(System.currentTimeMillis())) : 1F;
	}

	private static Swing comboSwing(ItemStack weapon, int step) {
		// Priority: a custom gesture that owns the step, then the trident, axe, waraxe and
		// spinning-zweihander cycles, then slam and thrust specials, then forehand/backhand
		// alternation.
		Swing custom = customCombo(weapon, step);
		if (custom != null)
			return custom;
		if (trident(weapon)) {
			// With slamEvery above 1, every slamEvery-th step slams when stamina allows. Otherwise
			// steps divisible by 3 twirl and the rest thrust, so steps 1, 2, 3 give THRUST,
			// THRUST, TWIRL.
			int slamEvery = WeaponChoices.every(WeaponChoices.Special.SLAM, weapon);
			if (slamEvery > 1 && step % slamEvery == 0 && slamAffordable(weapon))
				return SLAM;
			return step % TRIDENT_COMBO == 0 ? TWIRL : THRUST;
		}
		// Odd steps chop forward and even steps chop back, a loop of 2.
		if (axe(weapon))
			return step % 2 == 1 ? AXE_CHOP : AXE_CHOP_BACK;
		// By step % 3 the cycle is forehand, backhand, x-cut, so the third, sixth and later
		// multiples of three are x-cuts.
		if (weapon.m_41720_() instanceof WaraxeItem)
			return step % 3 == 0 ? X_CUT : step % 3 == 1 ? FOREHAND : BACKHAND;
		if (weapon.m_41720_() instanceof ZweihanderItem && !zweihanderSlashes(weapon))
			return SPIN;
		int slamEvery = WeaponChoices.every(WeaponChoices.Special.SLAM, weapon);
		int thrustEvery = WeaponChoices.every(WeaponChoices.Special.THRUST, weapon);
		Swing special = special(step, slamEvery, thrustEvery);
		// An unaffordable slam falls back to the regular alternation.
		if (special != null && !(special == SLAM && !slamAffordable(weapon)))
			return special;
		// Counting earlier steps without a special keeps the alternation unbroken around specials.
		// With a slam every 3, steps 1 to 4 give FOREHAND, BACKHAND, SLAM, FOREHAND. A slam that
		// fell back for stamina still counts as special here, so step 3 then plays FOREHAND and
		// step 4 plays FOREHAND again.
		int plainClicks = 0;
		for (int earlier = 1; earlier < step; earlier++)
			if (special(earlier, slamEvery, thrustEvery) == null)
				plainClicks++;
		return plainClicks % 2 == 0 ? FOREHAND : BACKHAND;
	}

	/** The special a given combo step lands on, if any. */
	@Nullable
	private static Swing special(int step, int slamEvery, int thrustEvery) {
		// A value of 0 or 1 turns the special off; when both specials land on one step, the slam
		// wins.
		if (slamEvery > 1 && step % slamEvery == 0)
			return SLAM;
		// A thrust displaced by a slam on the previous step plays on this one.
		boolean heldForSlam = slamEvery > 1 && thrustEvery > 1 && step > 1
				&& (step - 1) % slamEvery == 0 && (step - 1) % thrustEvery == 0;
		// Example with a slam and a thrust both every 2: step 2 slams, the displaced thrust plays
		// on step 3, and steps 2 to 5 go SLAM, THRUST, SLAM, THRUST.
		return thrustEvery > 1 && (step % thrustEvery == 0 || heldForSlam) ? THRUST : null;
	}

	/** A zweihander with a slam set slashes instead of spinning. */
	static boolean zweihanderSlashes(ItemStack weapon) {
		return weapon.m_41720_() instanceof ZweihanderItem
				&& WeaponChoices.every(WeaponChoices.Special.SLAM, weapon) > 1;
	}

	private static long nextDuration(ItemStack weapon, boolean dual, long now) {
		// Reads averageInterval and lastStartMs before startSwings updates them, so the pace
		// reflects the rhythm up to the previous click. A pause longer than RHYTHM_GAP_MS plays at
		// the ceiling. Otherwise the pace moves averageInterval toward this click gap by
		// RHYTHM_ADAPT. Dual wield doubles it and daggers add 15%.
		long base = maxDuration(weapon);
		long click = now - lastStartMs;
		float paced = click > RHYTHM_GAP_MS ? base
				: Mth.m_14179_(RHYTHM_ADAPT, averageInterval, click);
		if (dual)
			paced *= 2F;
		if (weapon.m_41720_() instanceof DaggerItem)
			paced *= DAGGER_SLOWER;
		// After CLICK_FILL the value is clamped between the weapon's floor and ceiling. For
		// example, a sword paced at 700 ms gives 630, which is raised to the 800 ms floor; skill
		// speed then divides the result.
		return quickened(Math.max(minDuration(weapon), Math.min(base, (long) (paced * CLICK_FILL))), weapon);
	}

	/** Shortens a duration by the player's attack speed skills. */
	private static long quickened(long duration, ItemStack weapon) {
		LocalPlayer player = Minecraft.m_91087_().f_91074_;
		// With no player the duration is unchanged; otherwise it is divided by the skill factor
		// and kept at 1 ms or more, so a factor of 1.25 turns 800 ms into 640.
		return player == null ? duration
				: Math.max(1L, (long) (duration / SkillEffects.attackSpeedFactor(player, weapon)));
	}

	/** Quick Jab shortens thrusts. */
	private static long swingLength(Swing swing, ItemStack weapon, long duration) {
		// Only thrusts are affected, playing 1.2 times faster: an 840 ms thrust takes 700 ms.
		return swing == THRUST && Skills.has(weapon, SkillTree.Upgrade.QUICK_JAB) ? (long) (duration / QUICK_JAB) : duration;
	}

	private static HandSwing swingOf(InteractionHand hand) {
		return hand == InteractionHand.MAIN_HAND ? MAIN_SWING : OFF_SWING;
	}

	private static PendingHit pendingOf(InteractionHand hand) {
		return hand == InteractionHand.MAIN_HAND ? MAIN_PENDING : OFF_PENDING;
	}

	/** Holds a swing's damage until the blade reaches its hit frame. */
	private static void setPending(InteractionHand hand, Swing swing, byte kind, HitResult hit, long now) {
		// Overwrites whatever the hand had waiting, so the swing starters call landIfWaiting
		// first. The crosshair entity id is fixed at click time, with -1 for no entity. charge is
		// reset to 0, and only releaseCharge raises it afterwards.
		PendingHit pending = pendingOf(hand);
		pending.waiting = true;
		pending.crosshair = hit instanceof EntityHitResult entityHit ? entityHit.m_82443_().m_19879_() : -1;
		pending.madeMs = now;
		pending.swing = swing;
		pending.kind = kind;
		pending.charge = 0F;
	}

	private static void landIfWaiting(Minecraft minecraft, InteractionHand hand) {
		if (pendingOf(hand).waiting)
			landPendingAttack(minecraft, hand);
	}

	private static int nextXCutGap() {
		return X_CUT_MIN + RANDOM.nextInt(X_CUT_MAX - X_CUT_MIN + 1);
	}

	@SubscribeEvent
	public static void onInteractionKey(InputEvent.InteractionKeyMappingTriggered event) {
		// Right-click gestures get first claim on use clicks. After that, only attack clicks are
		// taken over, and only with the swing feature on, no block aimed at, and a sword-like item
		// in the acting hand.
		if (event.isUseItem() && rightClickCustom(event))
			return;
		if (Minecraft.m_91087_().f_91074_ != null && !Features.on(swingFeature(Minecraft.m_91087_().f_91074_.m_21205_())))
			return;
		Minecraft minecraft = Minecraft.m_91087_();
		LocalPlayer player = minecraft.f_91074_;
		if (!event.isAttack() || player == null)
			return;
		HitResult aimed = minecraft.f_91077_;
		if (aimed != null && aimed.m_6662_() == HitResult.Type.BLOCK)
			return;
		InteractionHand hand = DualWield.isDualWielding(player) ? nextDualHand : InteractionHand.MAIN_HAND;
		if (!SwingHits.swingsLikeSword(player.m_21120_(hand)))
			return;
		// Cancelling with setSwingHand(false) stops vanilla's attack and arm swing. When attack()
		// declines, as for too weak a click, the event goes on to vanilla unchanged.
		if (swingLocked(hand, System.currentTimeMillis())) {
			// Remember the click and play it once the current swing allows.
			queuedAttackMs = System.currentTimeMillis();
			event.setCanceled(true);
			event.setSwingHand(false);
		} else if (attack(minecraft, player)) {
			event.setCanceled(true);
			event.setSwingHand(false);
		}
	}

	/** Whether the hand may not start a new swing yet. */
	private static boolean swingLocked(InteractionHand hand, long now) {
		// Three locks apply. The first is a held dash pose other than GUARD. Under dual wield, the
		// other hand locks this one until it passes its hit time plus DUAL_STAGGER. The last is
		// this hand's own swing before its hold frame; for FOREHAND that lock lifts at progress
		// 0.84, so the linger and return can be cut short.
		HandSwing swing = swingOf(hand);
		if (swing.active && isHeld(swing.swing) && swing.swing != GUARD)
			return true;
		LocalPlayer player = Minecraft.m_91087_().f_91074_;
		if (player != null && DualWield.isDualWielding(player)) {
			HandSwing other = swingOf(hand == InteractionHand.MAIN_HAND ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND);
			if (other.active && !isHeld(other.swing) && other.progressAt(now) < other.swing.hitTime() + DUAL_STAGGER)
				return true;
		}
		return swing.active && swing.swing != GUARD
				&& swing.progressAt(now) < swing.swing.times()[swing.swing.holdIndex()];
	}

	/** Starts the next combo swing; returns whether the click was handled. */
	private static boolean attack(Minecraft minecraft, LocalPlayer player) {
		// Order matters: the stamina and strength checks run before startSwings changes any combo
		// state, and the charge check after it must see chargeStartMs equal to this exact now.
		HitResult aimed = minecraft.f_91077_;
		boolean dual = DualWield.isDualWielding(player);
		InteractionHand hand = dual ? nextDualHand : InteractionHand.MAIN_HAND;
		ItemStack weapon = player.m_21120_(hand);
		if (!SwingHits.swingsLikeSword(weapon))
			return false;
		// Out of stamina the click is swallowed without a swing.
		if (outOfStamina(weapon))
			return true;
		long now = System.currentTimeMillis();
		// Daggers and zweihanders use the lower share floor; every other weapon needs
		// MIN_DAMAGE_SHARE.
		float minShare = !(weapon.m_41720_() instanceof DaggerItem) && !(weapon.m_41720_() instanceof ZweihanderItem)
				? MIN_DAMAGE_SHARE : DAGGER_MIN_DAMAGE_SHARE;
		// A spinning zweihander skips click pacing and always asks quickened for 1100 ms; waraxes
		// and slashing zweihanders go through nextDuration.
		long duration = weapon.m_41720_() instanceof ZweihanderItem && !(weapon.m_41720_() instanceof WaraxeItem)
				&& !zweihanderSlashes(weapon) ? quickened(1100L, weapon) : nextDuration(weapon, dual, now);
		// The argument is the forehand's hit time converted from milliseconds by dividing by 50:
		// an 800 ms swing gives 800 * 0.48 / 50 = 7.68.
		float strength = player.m_36403_(duration * FOREHAND.hitTime() / 50F);
		if (0.2F + 0.8F * strength * strength < minShare)
			return false;
		boolean xCut = false;
		if (dual) {
			// The hand flips before the x-cut counter runs, and the x-cut setting always comes
			// from the main-hand item.
			nextDualHand = hand == InteractionHand.MAIN_HAND ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
			// A setting of 0 never x-cuts. A setting of 1 draws a fresh random gap of 3 to 8 after
			// each x-cut. A setting n above 1 caps the counter at n and x-cuts every n-th dual
			// click: with 4 the counter goes 3, 2, 1, 0 and fires on the fourth click.
			int gap = WeaponChoices.every(WeaponChoices.Special.X_CUT, player.m_21205_());
			if (gap != 1)
				attacksUntilXCut = Math.min(attacksUntilXCut, gap);
			if (gap != 0 && --attacksUntilXCut <= 0) {
				xCut = true;
				attacksUntilXCut = gap == 1 ? nextXCutGap() : gap;
			}
		}
		boolean both = startSwings(player, weapon, hand, dual, xCut, duration, now);
		// A charge began: no hit until it is released.
		if (chargeStartMs != 0L && chargeStartMs == now) {
			player.m_36334_();
			return true;
		}
		Swing swing = swingOf(hand).swing;
		// Kinds sent to the server: 5 for a both-hands slam and 2 for other both-hands specials. A
		// single slam is 3 and a trident twirl 6. A non-trident thrust or an x-cut is 1, and
		// anything else is 0.
		byte kind = (byte) (both ? swing == SLAM ? 5 : 2
				: swing == SLAM ? 3
				: swing == TWIRL ? 6
				: swing == THRUST && !trident(weapon) || swing == X_CUT ? 1 : 0);
		// A both-hands special lands through the main hand's PendingHit.
		if (both)
			hand = InteractionHand.MAIN_HAND;
		// Compiled gestures replace the kind with AnimSlots.KIND_BASE plus their slot.
		Integer customSlot = CUSTOM_SLOT.get(swing);
		if (customSlot != null)
			kind = (byte) (AnimSlots.KIND_BASE + customSlot.intValue());
		setPending(hand, swing, kind, aimed, now);
		player.m_21011_(hand, false);
		player.m_36334_();
		return true;
	}

	/** The special a dual-wield step fires, from either hand's settings; a
	 *  second differing special is deferred, and an x-cut defers the special. */
	@Nullable
	private static Swing dualSpecial(LocalPlayer player, int step, boolean xCut) {
		// Each hand's weapon settings go through special(). A dagger in either hand, or a stamina
		// shortfall for SLAM_COST, removes slams. The main hand's special wins, a different
		// off-hand special is saved, and a step with none plays the saved one. Example: with the
		// main hand thrusting every 2 and the off hand slamming every 2, step 2 fires THRUST and
		// step 3 plays the saved SLAM.
		ItemStack main = player.m_21205_();
		ItemStack off = player.m_21206_();
		Swing mainSp = special(step, WeaponChoices.every(WeaponChoices.Special.SLAM, main),
				WeaponChoices.every(WeaponChoices.Special.THRUST, main));
		Swing offSp = special(step, WeaponChoices.every(WeaponChoices.Special.SLAM, off),
				WeaponChoices.every(WeaponChoices.Special.THRUST, off));
		boolean dagger = main.m_41720_() instanceof DaggerItem
				|| off.m_41720_() instanceof DaggerItem;
		if (dagger && mainSp == SLAM) mainSp = null;
		if (dagger && offSp == SLAM) offSp = null;
		if (!ClientStamina.canAfford(SwingHits.SLAM_COST)) {
			if (mainSp == SLAM) mainSp = null;
			if (offSp == SLAM) offSp = null;
		}
		Swing fires = mainSp != null ? mainSp : offSp;
		Swing spare = mainSp != null && offSp != null && offSp != mainSp ? offSp : null;
		// On an x-cut step the special that would have fired is saved and nothing is returned;
		// spare is not stored on this path.
		if (xCut) {
			if (fires != null) deferredDualSpecial = fires;
			return null;
		}
		if (fires == null) {
			fires = deferredDualSpecial;
			deferredDualSpecial = null;
		} else if (spare != null)
			deferredDualSpecial = spare;
		return fires;
	}

	/** Starts the swing (or both hands' special). Returns whether both hands swing together. */
	private static boolean startSwings(LocalPlayer player, ItemStack weapon,
			InteractionHand hand, boolean dual, boolean xCut, long duration, long now) {
		// Updates pacing and combo position, then starts either one hand's swing or both hands'
		// special. It returns true only for the both-hands case, which attack() maps to the dual
		// kinds and the main hand.
		long elapsed = now - lastStartMs;
		// Uses the previous lastStartMs, so it must run before lastStartMs is set to now below.
		averageInterval = elapsed > RHYTHM_GAP_MS ? maxDuration(weapon)
				: Mth.m_14179_(RHYTHM_ADAPT, averageInterval, elapsed);
		// The step restarts at 1 after a pause longer than comboGapMs. Single weapons also wrap
		// after loopLength, so a forehand/backhand loop of 2 counts 1, 2, 1, 2.
		comboStep = elapsed > comboGapMs(player) ? 1 : comboStep + 1;
		if (!dual && comboStep > loopLength(weapon))
			comboStep = 1;
		lastStartMs = now;
		// Zweihanders swing without random variation; daggers vary the most.
		float variation = weapon.m_41720_() instanceof ZweihanderItem && !(weapon.m_41720_() instanceof WaraxeItem) ? 0F
				: weapon.m_41720_() instanceof DaggerItem ? DAGGER_VARIATION : 1F;
		if (dual) {
			// Each dual click swaps which hand sits DUAL_LEVEL_GAP lower; the non-dual branch
			// resets both to level.
			mainHandHigher = !mainHandHigher;
			MAIN_SWING.level = mainHandHigher ? 0F : -DUAL_LEVEL_GAP;
			OFF_SWING.level = mainHandHigher ? -DUAL_LEVEL_GAP : 0F;
		} else {
			MAIN_SWING.level = 0F;
			OFF_SWING.level = 0F;
		}
		// dualSpecial runs once normally; on an x-cut step it runs with xCut true only to save the
		// special it displaced.
		Swing special = xCut ? X_CUT : dual ? dualSpecial(player, comboStep, false) : null;
		// An x-cut step defers whatever special it displaced.
		if (xCut && dual)
			dualSpecial(player, comboStep, true);
		Minecraft minecraft = Minecraft.m_91087_();
		if (special != null) {
			// Both hands are taken over, so a hit still waiting on either hand lands now instead
			// of being overwritten by setPending.
			landIfWaiting(minecraft, InteractionHand.MAIN_HAND);
			landIfWaiting(minecraft, InteractionHand.OFF_HAND);
			duration = swingLength(special, weapon, duration);
			// Both blades play the special together.
			MAIN_SWING.start(special, duration, now, variation);
			OFF_SWING.start(special, duration, now, variation);
			queueSwingSound(special, weapon, duration, now);
			return true;
		}
		landIfWaiting(minecraft, hand);
		// Dual wield without a special always plays FOREHAND on the chosen hand.
		Swing swing = dual ? FOREHAND : comboSwing(weapon, comboStep);
		// A charged slam raises the blade until attack is released.
		if (swing == SLAM && WeaponChoices.chargeSlam(weapon)) {
			// RAISE runs over CHARGE_MAX_MS, and the server is told a charge began (state 1;
			// releaseCharge sends 0). No sound is queued, and returning false with chargeStartMs
			// equal to now lets attack() skip the pending hit.
			swingOf(hand).start(RAISE, CHARGE_MAX_MS, now, 0F);
			chargeStartMs = now;
			BowbashMod.PACKET_HANDLER.sendToServer(new SkillEffects.SkillStateMessage((byte) 0, 1));
			chargeDuration = duration;
			return false;
		}
		duration = swingLength(swing, weapon, duration);
		if (swing == SLAM)
			slamFromCharge = false;
		// Gestures play at their own duration, sped up by skills, with no random variation.
		CustomAnim custom = CUSTOM_ANIM.get(swing);
		if (custom != null) {
			duration = quickened(custom.durationMs(), weapon);
			variation = 0F;
		}
		swingOf(hand).start(swing, duration, now, variation);
		if (custom != null)
			beginCustom(player, hand, swing, custom, duration, now);
		queueSwingSound(swing, weapon, duration, now);
		return false;
	}

	@SubscribeEvent
	public static void onFov(ViewportEvent.ComputeFov event) {
		// The charge fraction is elapsed time over 3000 ms. At half charge the field of view is
		// multiplied by 1 - 0.15 * 0.25 = 0.9625, and at full charge by 0.85.
		if (chargeStartMs == 0 || !event.usedConfiguredFov())
			return;
		// The view narrows quadratically as the slam charges.
		float charge = Mth.m_14036_((System.currentTimeMillis() - chargeStartMs) / (float) CHARGE_MAX_MS, 0F, 1F);
		event.setFOV(event.getFOV() * (1.0 - CHARGE_ZOOM * charge * charge));
	}

	/** Releases a charged slam: the raised blade chops down. */
	private static void releaseCharge(Minecraft minecraft, LocalPlayer player, long now) {
		// ratio is the held share of CHARGE_MAX_MS, with 1500 ms giving 0.5, and it travels with
		// the hit to the server. If the main hand no longer swings like a sword while RAISE is
		// still active, the raise is dropped without a hit.
		float ratio = Mth.m_14036_((now - chargeStartMs) / (float) CHARGE_MAX_MS, 0F, 1F);
		chargeStartMs = 0;
		BowbashMod.PACKET_HANDLER.sendToServer(new SkillEffects.SkillStateMessage((byte) 0, 0));
		ItemStack weapon = player.m_21205_();
		if (SwingHits.swingsLikeSword(weapon) && MAIN_SWING.active && MAIN_SWING.swing == RAISE) {
			MAIN_SWING.start(SLAM, chargeDuration, now, 0F);
			slamFromCharge = true;
			queueSwingSound(SLAM, weapon, chargeDuration, now);
			setPending(InteractionHand.MAIN_HAND, SLAM, SwingHits.KIND_CHARGE_SLAM, minecraft.f_91077_, now);
			MAIN_PENDING.charge = ratio;
			player.m_21011_(InteractionHand.MAIN_HAND, false);
			player.m_36334_();
		} else if (MAIN_SWING.active && MAIN_SWING.swing == RAISE) {
			MAIN_SWING.active = false;
		}
	}

	/** Picks the swing sound and times it to the stroke. */
	private static void queueSwingSound(Swing swing, ItemStack weapon, long duration, long now) {
		// A later call replaces an unplayed sound. The choice is first-match: trident thrust,
		// twirl, any thrust, dagger, heavy weapons and big moves, backhand, then the plain sword
		// swing.
		queuedFromDash = false;
		queuedSwingSound = trident(weapon) && swing == THRUST
				? BowbashSounds.SPEAR_THRUST
				: swing == TWIRL ? BowbashSounds.SPEAR_TWIRL
				: swing == THRUST ? BowbashSounds.THRUST
				: weapon.m_41720_() instanceof DaggerItem ? BowbashSounds.DAGGER_SWING
				: axe(weapon) || weapon.m_41720_() instanceof LongswordItem
						|| weapon.m_41720_() instanceof ZweihanderItem || swing == SLAM
						|| swing == SPIN || swing == SPIN_LOOP
						? BowbashSounds.HEAVY_SWING
						: swing == BACKHAND ? BowbashSounds.SWORD_BACKHAND
						: BowbashSounds.SWORD_SWING;
		// The sound plays when the blade enters its trail or reaches its hit, whichever is
		// earlier: an 800 ms forehand plays it min(0.34, 0.48) * 800 = 272 ms after the start.
		swingSoundAtMs = now + (long) (Math.min(swing.trailStart(), swing.hitTime()) * duration);
	}

	private static void playQueuedSwingSound(long now) {
		LocalPlayer player = Minecraft.m_91087_().f_91074_;
		// Plays once with a pitch between 0.92 and 1.08; sounds not queued by a dash are also
		// handed to Puppets.relaySound.
		if (queuedSwingSound != null && now >= swingSoundAtMs && player != null) {
			float pitch = 0.92F + RANDOM.nextFloat() * 0.16F;
			player.m_9236_().m_7785_(player.m_20185_(), player.m_20186_(), player.m_20189_(),
					queuedSwingSound, SoundSource.PLAYERS, 0.8F, pitch, false);
			if (!queuedFromDash) Puppets.relaySound(queuedSwingSound, 0.8F, pitch);
			queuedSwingSound = null;
		}
	}

	@SubscribeEvent
	public static void onClientTickStart(TickEvent.ClientTickEvent event) {
		Minecraft minecraft = Minecraft.m_91087_();
		LocalPlayer player = minecraft.f_91074_;
		// Runs at the start of each tick with no screen open. Half-swording and a held charge each
		// return early, so queued clicks, Continuous Blows, gestures and spin chaining wait until
		// neither applies.
		if (event.phase != TickEvent.Phase.START || player == null || minecraft.f_91080_ != null)
			return;
		if (ZweihanderItem.isHalfSwording(player)) {
			// A half-sword thrust is tried each time this check on the attack key reports true,
			// which bypasses the combo entirely.
			while (minecraft.f_91066_.f_92096_.m_90859_())
				halfSwordThrust(minecraft, player);
			return;
		}
		if (chargeStartMs != 0L) {
			long now = System.currentTimeMillis();
			// Letting go of attack or reaching CHARGE_MAX_MS releases the slam.
			if (!minecraft.f_91066_.f_92096_.m_90857_() || now - chargeStartMs >= CHARGE_MAX_MS)
				releaseCharge(minecraft, player, now);
			return;
		}
		if (queuedAttackMs != 0L) {
			long now = System.currentTimeMillis();
			InteractionHand hand = DualWield.isDualWielding(player) ? nextDualHand : InteractionHand.MAIN_HAND;
			HitResult aimed = minecraft.f_91077_;
			// A queued click older than QUEUE_MS, or one now aimed at a block, is dropped.
			// Otherwise it stays queued, tick by tick, until swingLocked clears.
			if (now - queuedAttackMs <= QUEUE_MS && (aimed == null || aimed.m_6662_() != HitResult.Type.BLOCK)) {
				if (!swingLocked(hand, now)) {
					queuedAttackMs = 0L;
					attack(minecraft, player);
				}
			} else
				queuedAttackMs = 0L;
		}
		// Continuous Blows: holding attack keeps swinging once the cooldown is nearly full.
		if (minecraft.f_91066_.f_92096_.m_90857_() && queuedAttackMs == 0L
				&& Skills.has(player.m_21205_(), SkillTree.Upgrade.CONTINUOUS_BLOWS)) {
			long now = System.currentTimeMillis();
			HitResult aimed = minecraft.f_91077_;
			InteractionHand hand = DualWield.isDualWielding(player) ? nextDualHand : InteractionHand.MAIN_HAND;
			// Fires only with no click queued, no block aimed at, the hand unlocked and
			// m_36403_(0.5F) at 0.95 or more.
			if ((aimed == null || aimed.m_6662_() != HitResult.Type.BLOCK)
					&& !swingLocked(hand, now) && player.m_36403_(0.5F) >= CONTINUOUS_CHARGE)
				attack(minecraft, player);
		}
		tickCustom(minecraft, player);
		boolean waraxe = player.m_21205_().m_41720_() instanceof WaraxeItem;
		// The run ends as soon as any stop condition holds, even mid-spin.
		if (waraxeSpinning && (!waraxe || !minecraft.f_91066_.f_92096_.m_90857_() || waraxeSpins >= WARAXE_MAX_SPINS))
			endWaraxeSpin();
		// Needs attack held and a ZweihanderItem in the main hand, so the waraxe branch inside
		// only applies to items that are both.
		if (minecraft.f_91066_.f_92096_.m_90857_()
				&& player.m_21205_().m_41720_() instanceof ZweihanderItem && MAIN_SWING.active) {
			float progress = MAIN_SWING.progressAt(System.currentTimeMillis());
			boolean spinOn = MAIN_SWING.swing == SPIN && progress >= SPIN_FIRST_AT
					|| MAIN_SWING.swing == SPIN_LOOP && progress >= SPIN_LOOP_AT;
			if (waraxe) {
				// A held waraxe x-cut turns into a run of spins.
				if (MAIN_SWING.swing == X_CUT && progress >= X_CUT.hitTime() + WARAXE_SPIN_AFTER && !waraxeSpinning
						&& comboStep != 0) {
					// The x-cut turns into spins at progress 0.45 + 0.08 = 0.53. The comboStep
					// check blocks a new run after endWaraxeSpin until a fresh click restarts the
					// combo.
					waraxeSpinning = true;
					waraxeSpins = 0;
					spinOn = true;
				} else if (!waraxeSpinning)
					spinOn = false;
			}
			if (spinOn) {
				// The count rises before continueSpin runs, so a spin refused for a block target
				// or low stamina still uses up one of the five.
				if (waraxe)
					waraxeSpins++;
				continueSpin(minecraft, player);
			}
		}
	}

	private static void endWaraxeSpin() {
		waraxeSpinning = false;
		waraxeSpins = 0;
		comboStep = 0;
	}

	private static void continueSpin(Minecraft minecraft, LocalPlayer player) {
		// Starts SPIN_LOOP over the still-active swing, so start() blends from its current pose.
		// The previous hit lands first, and the new spin queues a normal-kind hit. Each loop lasts
		// 750 ms before skill speed.
		HitResult aimed = minecraft.f_91077_;
		if (aimed != null && aimed.m_6662_() == HitResult.Type.BLOCK || outOfStamina(player.m_21205_()))
			return;
		landIfWaiting(minecraft, InteractionHand.MAIN_HAND);
		long now = System.currentTimeMillis();
		lastStartMs = now;
		long duration = quickened(SPIN_LOOP_MS, player.m_21205_());
		MAIN_SWING.start(SPIN_LOOP, duration, now, 0F);
		queueSwingSound(SPIN_LOOP, player.m_21205_(), duration, now);
		player.m_21011_(InteractionHand.MAIN_HAND, false);
		player.m_36334_();
		setPending(InteractionHand.MAIN_HAND, SPIN_LOOP, SwingHits.KIND_NORMAL, aimed, now);
	}

	private static boolean outOfStamina(ItemStack weapon) {
		// Zweihanders need 10 stamina per swing and longswords LONGSWORD_SWING_COST; for other
		// weapons this always returns false.
		if (weapon.m_41720_() instanceof ZweihanderItem)
			return !ClientStamina.canAfford(10F);
		return weapon.m_41720_() instanceof LongswordItem
				&& !ClientStamina.canAfford(SwingHits.LONGSWORD_SWING_COST);
	}

	/** Whether the slam's stamina cost can be paid; longswords pay extra. */
	private static boolean slamAffordable(ItemStack weapon) {
		// A charged slam checks only its minimum cost, and longswords add their swing cost on top.
		float paid = WeaponChoices.chargeSlam(weapon) ? SwingHits.CHARGE_SLAM_MIN_COST : SwingHits.SLAM_COST;
		if (weapon.m_41720_() instanceof LongswordItem)
			paid += SwingHits.LONGSWORD_SWING_COST;
		return ClientStamina.canAfford(paid);
	}

	/** Half-swording: every attack click is a thrust. */
	private static void halfSwordThrust(Minecraft minecraft, LocalPlayer player) {
		// The previous hit lands before the block and strength checks, so even a refused thrust
		// flushes it. The strength argument is the thrust's hit time in ticks, 850 * 0.40 / 50 =
		// 6.8 before skill speed.
		landIfWaiting(minecraft, InteractionHand.MAIN_HAND);
		long duration = quickened(HALF_SWORD_DURATION_MS, player.m_21205_());
		if (minecraft.f_91077_ != null && minecraft.f_91077_.m_6662_() == HitResult.Type.BLOCK)
			return;
		if (player.m_36403_(duration * THRUST.hitTime() / 50F) < HALF_SWORD_MIN_CHARGE)
			return;
		long now = System.currentTimeMillis();
		lastStartMs = now;
		MAIN_SWING.start(THRUST, duration, now, 0F);
		queueSwingSound(THRUST, player.m_21205_(), duration, now);
		player.m_21011_(InteractionHand.MAIN_HAND, false);
		player.m_36334_();
		setPending(InteractionHand.MAIN_HAND, THRUST, SwingHits.KIND_NORMAL,
				minecraft.f_91077_, now);
	}

	@SubscribeEvent
	public static void onMovementInput(MovementInputUpdateEvent event) {
		if (!ZweihanderItem.isHalfSwording(event.getEntity()) || event.getEntity().m_20159_())
			return;
		// Undo the item-use slowdown while half-swording.
		event.getInput().f_108566_ /= 0.2F;
		// Dividing by 0.2 multiplies both inputs by five; nothing changes when m_20159_ is true
		// for the entity.
		event.getInput().f_108567_ /= 0.2F;
	}

	@SubscribeEvent
	public static void onClientTick(TickEvent.ClientTickEvent event) {
		// At the end of each tick the queued sound plays, then waiting hits land. A hand whose
		// swing is inactive lands only on the PENDING_TIMEOUT_MS timeout.
		if (event.phase != TickEvent.Phase.END)
			return;
		long now = System.currentTimeMillis();
		playQueuedSwingSound(now);
		// A waiting hit lands when its blade reaches the hit frame, or after a timeout.
		for (InteractionHand hand : InteractionHand.values()) {
			PendingHit pending = pendingOf(hand);
			if (!pending.waiting)
				continue;
			HandSwing swing = swingOf(hand);
			if (swing.active && swing.progressAt(now) >= swing.swing.hitTime()
					|| now - pending.madeMs > PENDING_TIMEOUT_MS)
				landPendingAttack(Minecraft.m_91087_(), hand);
		}
	}

	/** Traces down in front of the player and asks the server to crack the ground there. */
	private static void crackGround(Minecraft minecraft, LocalPlayer player) {
		// The yaw is converted from degrees to radians to find a point SLAM_GROUND_AHEAD along the
		// facing.
		float yaw = player.m_146908_() * 0.017453292F;
		Vec3 ahead = player.m_20182_().m_82520_(
				-Mth.m_14031_(yaw) * SLAM_GROUND_AHEAD, 0,
				Mth.m_14089_(yaw) * SLAM_GROUND_AHEAD);
		Vec3 from = ahead.m_82520_(0, 1, 0);
		BlockHitResult ground = player.m_9236_().m_45547_(new ClipContext(
				from, ahead.m_82492_(0, SLAM_GROUND_DEPTH, 0), ClipContext.Block.COLLIDER,
				ClipContext.Fluid.NONE, player));
		// Only a block hit on its top face sends the impact point to the server; side faces and
		// misses send nothing.
		if (ground.m_6662_() == HitResult.Type.BLOCK && ground.m_82434_() == Direction.UP)
			BowbashMod.PACKET_HANDLER.sendToServer(new SlamImpactMessage(
					ground.m_82450_().f_82479_, ground.m_82450_().f_82480_, ground.m_82450_().f_82481_));
	}

	private static void landPendingAttack(Minecraft minecraft, InteractionHand pendingHand) {
		PendingHit pending = pendingOf(pendingHand);
		// waiting is cleared before the checks, so a dead player, a lost connection or a changed
		// item drops the hit for good. A gauntlet passes only when the swing is a compiled
		// gesture.
		pending.waiting = false;
		LocalPlayer player = minecraft.f_91074_;
		if (player == null || minecraft.m_91403_() == null || !player.m_6084_()
				|| !(SwingHits.swingsLikeSword(player.m_21120_(pendingHand))
				|| CUSTOM_ANIM.containsKey(pending.swing)
						&& GauntletCombat.isGauntlet(player.m_21120_(pendingHand))))
			return;
		boolean dual = SwingHits.bothBlades(pending.kind);
		boolean slamming = pending.kind == SwingHits.KIND_SLAM || pending.kind == SwingHits.KIND_CHARGE_SLAM;
		// Ground cracks only when SwingHits.slamTwoHanded allows it for a single or charged slam;
		// the dual slam kind cracks regardless.
		if (pending.swing == SLAM && (slamming && SwingHits.slamTwoHanded(player) || pending.kind == SwingHits.KIND_DUAL_SLAM))
			crackGround(minecraft, player);
		CustomAnim custom = CUSTOM_ANIM.get(pending.swing);
		if (custom != null && custom.slam() && SwingHits.slamTwoHanded(player))
			crackGround(minecraft, player);
		int[] victims = hitboxTargets(player, pending.swing, pending.crosshair);
		BowbashMod.PACKET_HANDLER.sendToServer(new SwingHits.SwingHitMessage(victims,
				!dual && pendingHand == InteractionHand.OFF_HAND, pending.kind, pending.charge));
		// Dual kinds send swing packets for both hands, and the off-hand flag is set only for a
		// single off-hand swing.
		minecraft.m_91403_().m_104955_(new ServerboundSwingPacket(dual ? InteractionHand.MAIN_HAND : pendingHand));
		if (dual)
			minecraft.m_91403_().m_104955_(new ServerboundSwingPacket(InteractionHand.OFF_HAND));
	}

	/** The hit cone: yaw half-width, pitch half-height, and a reach factor. */
	private static float[] hitboxOf(Swing swing) {
		// Each array is yaw half-width in degrees, pitch half-height in degrees and a reach
		// factor. A thrust covers 10 degrees each way at 1.15 times reach, while spins cover 180
		// degrees each side, the full circle.
		float[] custom = CUSTOM_HITBOX.get(swing);
		if (custom != null)
			return custom;
		if (swing == SLAM)
			return new float[]{18F, 70F, 1.00F};
		if (swing == THRUST)
			return new float[]{10F, 10F, 1.15F};
		if (swing == X_CUT || axeChop(swing))
			return new float[]{50F, 50F, 1.00F};
		if (swing == TWIRL)
			return new float[]{75F, 45F, 1.10F};
		if (swing == SPIN || swing == SPIN_LOOP)
			return new float[]{180F, 40F, 1.00F};
		return new float[]{60F, 35F, 1.00F};
	}

	/** Ids of the entities inside the swing's hit cone, nearest first. Axe
	 *  chops only hit the crosshair target. */
	private static int[] hitboxTargets(LocalPlayer player, Swing swing, int crosshair) {
		float[] box = hitboxOf(swing);
		// With a reach attribute of 3, a thrust searches 3 * 1.15 + 0.3 = 3.75 blocks.
		double reach = player.m_21133_(ForgeMod.ENTITY_REACH.get()) * box[2] + HITBOX_SLACK;
		Vec3 eye = player.m_146892_();
		List<Entity> found = new ArrayList<>();
		// The candidate filter also drops the player's own tamed pets.
		for (Entity candidate : player.m_9236_().m_6249_(player,
				player.m_20191_().m_82400_(reach),
				target -> target.m_6084_() && target.m_6097_() && !target.m_5833_()
						&& target.m_6087_() && !target.m_20365_(player)
						&& !(target instanceof TamableAnimal pet && pet.m_21830_(player)))) {
			AABB bounds = candidate.m_20191_();
			// Distance is from the eye to the nearest point of the target's box, compared squared
			// against reach.
			if (bounds.m_272282_(eye) > reach * reach)
				continue;
			boolean isAim = candidate.m_19879_() == crosshair;
			if (axeChop(swing) && !isAim)
				continue;
			// The entity under the crosshair at click time skips the cone and wall tests, so it is
			// eligible whenever it is within reach.
			if (!isAim) {
				Vec3 toward = bounds.m_82399_().m_82546_(eye);
				double distance = toward.m_82553_();
				// The cone is widened by half the target's angular width and height, so a large
				// mob counts when only part of it is inside.
				double halfYaw = Math.toDegrees(Math.atan2(bounds.m_82362_() * 0.5, distance));
				double halfPitch = Math.toDegrees(Math.atan2(bounds.m_82376_() * 0.5, distance));
				double yaw = Math.toDegrees(Math.atan2(-toward.f_82479_, toward.f_82481_)) - player.m_146908_();
				double pitch = -Math.toDegrees(Math.atan2(toward.f_82480_,
						Math.sqrt(toward.f_82479_ * toward.f_82479_ + toward.f_82481_ * toward.f_82481_))) - player.m_146909_();
				if (Math.abs(Mth.m_14175_(yaw)) > box[0] + halfYaw
						|| Math.abs(pitch) > box[1] + halfPitch)
					continue;
				// Any result other than MISS on the eye-to-centre trace means a block stands
				// between the player and the target.
				BlockHitResult wall = player.m_9236_().m_45547_(new ClipContext(eye,
						bounds.m_82399_(), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
				if (wall.m_6662_() != HitResult.Type.MISS)
					continue;
			}
			found.add(candidate);
		}
		// Nearest first, so the SwingHits.MAX_TARGETS cut keeps the closest entities.
		found.sort(Comparator.comparingDouble(entity -> entity.m_20191_().m_272282_(eye)));
		return found.stream().limit(SwingHits.MAX_TARGETS).mapToInt(Entity::m_19879_).toArray();
	}

	/** Keeps the guard pose up while half-swording and drops it otherwise. */
	static void updateGuard(Player player, long now) {
		// Called on every main-hand render. While half-swording, a thrust plays until its hold
		// frame (progress 0.50) and a running guard is left alone; otherwise GUARD restarts and
		// blends from wherever the hand is.
		HandSwing swing = MAIN_SWING;
		if (ZweihanderItem.isHalfSwording(player)) {
			boolean cued = swing.swing == THRUST
					&& swing.progressAt(now) >= THRUST.times()[THRUST.holdIndex()];
			if (swing.active && !cued && (swing.swing == THRUST || swing.swing == GUARD))
				return;
			swing.start(GUARD, GUARD_BLEND_MS, now, 0F);
		} else if (swing.swing == GUARD)
			swing.active = false;
	}

	@Nullable
	public static float[] thirdPersonPose(InteractionHand hand) {
		// Held poses report progress bounded to 1. Other swings return null once finished, and
		// progress below 0 is raised to 0.
		HandSwing swing = swingOf(hand);
		if (!swing.active)
			return null;
		float progress = swing.progressAt(System.currentTimeMillis());
		if (isHeld(swing.swing))
			return sample(swing, Mth.m_14036_(progress, 0F, 1F));
		return progress >= 1F ? null : sample(swing, Math.max(0F, progress));
	}

	static float trailStrength(InteractionHand hand) {
		HandSwing swing = swingOf(hand);
		if (!swing.active || isHeld(swing.swing))
			return 0F;
		float progress = swing.progressAt(System.currentTimeMillis());
		// Example for FOREHAND (trail 0.34 to 0.78): at progress 0.37 the rising ramp gives 0.03 /
		// 0.06 = 0.5 and the falling ramp is already full, so strength is 0.5.
		return progress >= 1F ? 0F
				: Mth.m_14036_((progress - swing.swing.trailStart()) / TRAIL_FADE, 0F, 1F)
				* Mth.m_14036_((swing.swing.trailEnd() - progress) / TRAIL_FADE, 0F, 1F);
	}

	static long trailMs(InteractionHand hand) {
		// An 800 ms swing gives 80 ms.
		return (long) (TRAIL_LENGTH * swingOf(hand).durationMs);
	}

	static int trailColorOf(InteractionHand hand, ItemStack weapon) {
		// A trail colour of -1 means none was set for the hand, so the weapon's texture colour is
		// used.
		int custom = swingOf(hand).trailColor;
		return custom >= 0 ? custom : trailColorOf(weapon);
	}

	static int trailColorOf(ItemStack weapon) {
		Minecraft minecraft = Minecraft.m_91087_();
		return trailColor(weapon, minecraft.m_91291_().m_174264_(weapon, minecraft.f_91073_, minecraft.f_91074_, 0));
	}

	static boolean slamming(InteractionHand hand) {
		HandSwing swing = swingOf(hand);
		// True through the slam until it finishes, and for the plunge pose and the charge raise.
		return swing.active && (swing.swing == SLAM && swing.progressAt(System.currentTimeMillis()) < 1F || swing.swing == PLUNGE || swing.swing == RAISE);
	}

	static boolean forehanding(InteractionHand hand) {
		HandSwing swing = swingOf(hand);
		return swing.active && swing.swing == FOREHAND;
	}

	static boolean backhanding(InteractionHand hand) {
		HandSwing swing = swingOf(hand);
		return swing.active && swing.swing == BACKHAND;
	}

	/** Grip weight for forehand/backhand: full at the chain frame, easing off
	 *  until the trail starts. */
	static float slashGrip(InteractionHand hand) {
		// For FOREHAND the ease runs from the chain key at 0.26 to trailStart 0.34. At 0.30, t is
		// 0.5 and the inverted smoothstep gives 0.5.
		HandSwing swing = swingOf(hand);
		if (!swing.active || swing.swing != FOREHAND && swing.swing != BACKHAND)
			return 0F;
		float progress = swing.progressAt(System.currentTimeMillis());
		float chainStart = swing.swing.times()[swing.swing.chainIndex()];
		float chainEnd = Math.max(chainStart + 0.01F, swing.swing.trailStart());
		float t = Mth.m_14036_((progress - chainStart) / (chainEnd - chainStart), 0F, 1F);
		// Inverted smoothstep.
		return 1F - t * t * (3F - 2F * t);
	}

	static long swingStartOf(InteractionHand hand) {
		return swingOf(hand).startMs;
	}

	/** Progress toward the hit frame, in [0, 1]; 1 with no active swing. */
	static float strikePhase(InteractionHand hand) {
		HandSwing swing = swingOf(hand);
		if (!swing.active)
			return 1F;
		// The hit time is floored at 0.01, so a held pose with hit time 0 gives a large ratio that
		// the bound turns into 1.
		return Mth.m_14036_(swing.progressAt(System.currentTimeMillis())
				/ Math.max(0.01F, swing.swing.hitTime()), 0F, 1F);
	}

	/** The blade's edge spin for the hand's current swing. */
	static float edgeSpinOf(InteractionHand hand) {
		// With a Puppets.current() player, tridents turn 90 degrees only for slam and raise, and
		// cutting heads follow the cut for the holding arm's side. Otherwise, including when there
		// is no puppet, the swing's fixed edge spin is returned.
		HandSwing swing = swingOf(hand);
		Player puppet = Puppets.current();
		if (puppet != null && trident(puppet.m_21120_(hand))) {
			return swing.active && (swing.swing == SLAM || swing.swing == RAISE) ? 90F : 0F;
		}
		if (puppet != null && swing.active && headCuts(puppet.m_21120_(hand))) {
			HumanoidArm arm = hand == InteractionHand.MAIN_HAND ? puppet.m_5737_() : puppet.m_5737_().m_20828_();
			return edgeAlongCut(swing, swing.progressAt(System.currentTimeMillis()),
					arm == HumanoidArm.RIGHT ? 1F : -1F);
		}
		return swing.swing.edgeSpin();
	}

	/** Hand position and blade direction at a swing phase. */
	private static Vector3f[] handAndBlade(HandSwing swing, float progress, float side) {
		// Places the hand on the arc like applyPose, but without random offsets, level or equip
		// dip, since only the direction of travel matters for the edge.
		float[] pose = sample(swing, Mth.m_14036_(progress, 0F, 1F));
		float yaw = pose[0] * 0.017453292F;
		float pitch = pose[3] * 0.017453292F;
		float radius = RADIUS * (pose.length > 4 ? pose[4] : 1F);
		Vector3f hand = new Vector3f(side * radius * Mth.m_14031_(yaw),
				pose[1], -radius * Mth.m_14089_(yaw));
		Vector3f blade = new Vector3f(side * Mth.m_14031_(yaw) * Mth.m_14089_(pitch),
				Mth.m_14031_(pitch), -Mth.m_14089_(yaw) * Mth.m_14089_(pitch));
		return new Vector3f[]{hand, blade};
	}

	/** Edge angle that turns the cutting edge along the direction of travel. */
	private static float edgeAlongCut(HandSwing swing, float progress, float side) {
		// At still parts of a swing, such as the rest keys, there is no travel, so the angle falls
		// back to the hit-frame value and then to 0.
		float angle = edgeAt(swing, progress, side);
		// Without travel here, fall back to the angle at the hit frame.
		if (Float.isNaN(angle))
			angle = edgeAt(swing, swing.swing.hitTime(), side);
		return Float.isNaN(angle) ? 0F : angle;
	}

	/** The raw cut angle at one phase; NaN where there is no travel to align to. */
	private static float edgeAt(HandSwing swing, float progress, float side) {
		Vector3f[] before = handAndBlade(swing, progress - EDGE_STEP, side);
		Vector3f[] after = handAndBlade(swing, progress + EDGE_STEP, side);
		Vector3f[] at = handAndBlade(swing, progress, side);
		Vector3f blade = at[1];
		// Motion of a point part-way along the blade.
		Vector3f motion = new Vector3f(after[0])
				.add(new Vector3f(after[1]).mul(HEAD_OUT)).sub(before[0])
				.sub(new Vector3f(before[1]).mul(HEAD_OUT));
		// Only the motion across the blade matters.
		motion.sub(new Vector3f(blade).mul(motion.dot(blade)));
		// The part of the motion along the blade has just been removed, leaving the sweep across
		// it, which sets the cutting plane.
		if (motion.lengthSquared() < EDGE_MIN_MOTION * EDGE_MIN_MOTION)
			return Float.NaN;
		Vector3f reference = new Vector3f(0, 1, 0);
		Vector3f upright = new Vector3f(reference)
				.sub(new Vector3f(blade).mul(reference.dot(blade)));
		// A blade pointing straight up or down leaves no upright reference, so NaN.
		if (upright.lengthSquared() < 1.0e-6F)
			return Float.NaN;
		upright.normalize();
		Vector3f cutNormal = new Vector3f(blade).cross(motion).normalize();
		// The normal is kept on the upright side, so the angle stays within 90 degrees either way
		// instead of jumping by 180 when the sweep reverses.
		if (cutNormal.dot(upright) < 0F)
			cutNormal.negate();
		// atan2 gives the signed turn from upright to the cut normal about the blade. Converting
		// to degrees and dividing by side mirrors it for a left arm (side -1).
		float angle = (float) Math.atan2(new Vector3f(upright).cross(cutNormal).dot(blade), upright.dot(cutNormal));
		return angle * 57.295776F / side;
	}

	/** Single daggers flip the blade on the backhand. */
	static boolean edgeFlipped(InteractionHand hand, ItemStack weapon, boolean mirrored) {
		return edgeFlipped(swingOf(hand), weapon, mirrored);
	}

	/**
	 * Flips only for a single dagger and swings that do not point at the crosshair. A mirrored
	 * render inverts which swing flips, so a mirrored forehand flips and a mirrored backhand does
	 * not.
	 */
	private static boolean edgeFlipped(HandSwing swing, ItemStack weapon, boolean mirrored) {
		Player puppet = Puppets.current();
		boolean dualLive = puppet != null && DualWield.isDualWielding(puppet);
		return weapon.m_41720_() instanceof DaggerItem && !dualLive
				&& !swing.swing.pointAtCrosshair() && (swing.swing == BACKHAND) != mirrored;
	}

	static boolean pointsAtCrosshair(InteractionHand hand) {
		return swingOf(hand).swing.pointAtCrosshair();
	}

	/** The twirl's spin angle in degrees, NaN when not twirling. */
	public static float twirlSpin() {
		if (!twirling())
			return Float.NaN;
		// Example: progress 0.415 is halfway through the 0.08 to 0.75 window, giving 720 degrees.
		float progress = Math.max(0F, MAIN_SWING.progressAt(System.currentTimeMillis()));
		return Mth.m_14036_((progress - TWIRL_FROM) / TWIRL_SPAN, 0F, 1F) * TWIRL_TURNS * 360F;
	}

	private static BakedModel heldModel(ItemStack weapon, LivingEntity holder) {
		Minecraft minecraft = Minecraft.m_91087_();
		// Tridents draw the vanilla trident_in_hand model; other items use the model lookup for
		// the holder.
		return trident(weapon) ? minecraft.m_91304_().m_119422_(
				new ModelResourceLocation("minecraft", "trident_in_hand", "inventory"))
				: minecraft.m_91291_().m_174264_(weapon, holder.m_9236_(), holder, 0);
	}

	public static boolean twirling() {
		return MAIN_SWING.active && MAIN_SWING.swing == TWIRL && MAIN_SWING.progressAt(System.currentTimeMillis()) < 1F;
	}

	public static float spinBodyTurn() {
		Player puppet = Puppets.current();
		float[] pose = thirdPersonPose(InteractionHand.MAIN_HAND);
		if (puppet == null || pose == null || MAIN_SWING.swing != SPIN && MAIN_SWING.swing != SPIN_LOOP)
			return 0F;
		// The blade's heading relative to the rest stance.
		float side = puppet.m_5737_() == HumanoidArm.RIGHT ? 1F : -1F;
		// The body turns with the blade relative to rest: a pose yaw of -52 on a right arm gives
		// -(-52 - 38) = 90 degrees.
		return -side * (pose[0] - REST_ANGLE);
	}

	@SubscribeEvent
	public static void onRenderHand(RenderHandEvent event) {
		// Takes over hand rendering for sword-like items with the feature on. It updates the
		// guard, samples the swing and draws the model on the arc, then the trail, and cancels the
		// event so vanilla skips this hand. A hand using an item renders normally unless it is the
		// half-swording main hand.
		if (!Features.on(swingFeature(event.getItemStack())))
			return;
		Minecraft minecraft = Minecraft.m_91087_();
		LocalPlayer player = minecraft.f_91074_;
		if (player == null)
			return;
		InteractionHand hand = event.getHand();
		// Recorded before the later early returns, so the off hand can read it even when the main
		// hand falls back to vanilla.
		if (hand == InteractionHand.MAIN_HAND)
			mainEquipProgress = event.getEquipProgress();
		HandSwing swing = swingOf(hand);
		ItemStack weapon = event.getItemStack();
		// Half-swording uses the item but still renders the swing pose.
		boolean halfSwording = hand == InteractionHand.MAIN_HAND && ZweihanderItem.isHalfSwording(player);
		if (!SwingHits.swingsLikeSword(weapon) || player.m_6117_() && !halfSwording)
			return;
		long now = System.currentTimeMillis();
		if (hand == InteractionHand.MAIN_HAND)
			updateGuard(player, now);
		if (!swing.active)
			return;
		float progress = swing.progressAt(now);
		// Held poses stay at their end; a finished swing is cleared unless vanilla is still swinging this hand.
		if (isHeld(swing.swing))
			progress = Math.min(progress, 1F);
		else if (progress >= 1F) {
			if (!player.f_20911_ || player.f_20912_ != hand) {
				swing.active = false;
				return;
			}
			progress = 1F;
		}
		HumanoidArm attackingArm = hand == InteractionHand.MAIN_HAND ? player.m_5737_() : player.m_5737_().m_20828_();
		boolean right = attackingArm == HumanoidArm.RIGHT;
		float side = right ? 1F : -1F;
		ItemDisplayContext displayContext = right ? ItemDisplayContext.FIRST_PERSON_RIGHT_HAND : ItemDisplayContext.FIRST_PERSON_LEFT_HAND;
		progress = Math.max(0F, progress);

		// The trident's own moves have a dedicated renderer.
		if (trident(weapon) && (swing.swing == THRUST || swing.swing == TWIRL
				|| swing.swing == SLAM || swing.swing == RAISE)) {
			renderTrident(event, swing.swing, progress, side, weapon);
			event.setCanceled(true);
			return;
		}

		PoseStack poseStack = event.getPoseStack();
		poseStack.m_85836_();
		BakedModel model = heldModel(weapon, player);

		// The dual-wield off-hand follows whichever hand is lower.
		float equipProgress = hand == InteractionHand.OFF_HAND
				&& DualWield.isDualWielding(player)
				? Math.max(mainEquipProgress, event.getEquipProgress()) : event.getEquipProgress();

		// Lighter weapons dip from the shoulder by the attack cooldown.
		if (swing.swing != GUARD
				&& (weapon.m_41720_() instanceof DaggerItem
						|| !(weapon.m_41720_() instanceof LongswordItem || weapon.m_41720_() instanceof ZweihanderItem)))
			equipProgress = swingEquip(swing, player, weapon, now);

		applyPose(swing, poseStack, progress, side, equipProgress, model, displayContext, !right, weapon, halfSwording);

		minecraft.m_91290_().m_234586_().m_269530_(player, weapon, displayContext, !right, poseStack, event.getMultiBufferSource(), event.getPackedLight());
		poseStack.m_85849_();

		// Drawn after the pop from the event's own matrix; renderTrail runs applyPose again for
		// each past sample.
		renderTrail(swing, event, equipProgress, player, weapon, displayContext, !right, progress, side, halfSwording);
		event.setCanceled(true);
	}

	/** Places and orients the held weapon on the swing arc. */
	private static void applyPose(HandSwing swing, PoseStack poseStack, float progress, float side, float equipProgress,
			BakedModel model, ItemDisplayContext displayContext, boolean left, ItemStack weapon, boolean halfSwording) {
		// Steps: place the hand on the arc, read the blade axis through the display transform, aim
		// it along the swing direction, twist it level and add edge spin. Then weight the rotation
		// by blend, scale about the grip and shift for half-swording. Each step multiplies into
		// poseStack, so the order of these steps is the order of the transforms.
		float bladeLength = swingScale(weapon);
		float[] pose = sample(swing, progress);
		float yaw = pose[0] * 0.017453292F;
		float pitch = pose[3] * 0.017453292F;
		// Random variation peaks mid-swing; crosshair-pointing swings get none.
		boolean aimed = swing.swing.pointAtCrosshair();
		// Crosshair-pointing swings get no crest, and so no random tilt, height or roll.
		float crest = aimed ? 0F : Mth.m_14031_(progress * 3.1415927F);
		// level is weighted by blend, so the dual height gap grows and shrinks with the swing;
		// crest adds the random height offset and a tilt scaled by the yaw term.
		float height = pose[1] + swing.level * Mth.m_14036_(pose[2], 0F, 1F)
				+ crest * (swing.heightOffset + swing.tilt * Mth.m_14031_(yaw));
		float radius = RADIUS * (pose.length > 4 ? pose[4] : 1F);
		// equipProgress lowers the hand by 0.6 per unit, which is how the equip dip shows.
		Vector3f hand = new Vector3f(side * radius * Mth.m_14031_(yaw),
				height + equipProgress * -0.6F, -radius * Mth.m_14089_(yaw));
		poseStack.m_252880_(hand.x, hand.y, hand.z);

		// Find where the display transform puts the blade, then rotate it onto the swing direction.
		PoseStack uprightStack = new PoseStack();
		ForgeHooksClient.handleCameraTransforms(uprightStack, model, displayContext, left);
		uprightStack.m_252880_(-0.5F, -0.5F, -0.5F);
		Matrix4f displayed = uprightStack.m_85850_().m_252922_();
		Vector3f base = displayed.transformPosition(bladeBase(weapon));
		Vector3f axis = displayed.transformPosition(bladeTip(weapon)).sub(base).normalize();
		// widthAxis is the model's z direction after the display transform, the blade's flat.
		Vector3f widthAxis = displayed.transformPosition(bladeBase(weapon).add(0, 0, 1)).sub(base).normalize();
		// Crosshair swings point from the hand at a spot CROSSHAIR_FOCUS ahead along the view
		// axis; other swings follow the keyframe yaw and pitch.
		Vector3f direction = aimed
				? new Vector3f(0, 0, -CROSSHAIR_FOCUS).sub(hand).normalize()
				: new Vector3f(side * Mth.m_14031_(yaw) * Mth.m_14089_(pitch),
						Mth.m_14031_(pitch), -Mth.m_14089_(yaw) * Mth.m_14089_(pitch));
		// The plunge points along the camera pitch.
		LocalPlayer player = Minecraft.m_91087_().f_91074_;
		if (swing.swing == PLUNGE && player != null) {
			float camPitch = player.m_146909_() * 0.017453292F;
			direction.set(0, -Mth.m_14089_(camPitch), -Mth.m_14031_(camPitch));
		}
		// The shortest rotation that carries the displayed blade axis onto the swing direction.
		Quaternionf aim = new Quaternionf().rotationTo(axis, direction);
		Vector3f widthAimed = aim.transform(new Vector3f(widthAxis));
		// Twist around the blade so its flat stays level with world up.
		Vector3f up = new Vector3f(0, 1, 0);
		// Projecting world up and the aimed width onto the plane across the blade gives the twist
		// that lines the width up with world up. When either projection nearly vanishes, as with a
		// vertical blade, no twist is added.
		Vector3f upF = new Vector3f(up).sub(new Vector3f(direction).mul(up.dot(direction)));
		Vector3f sideF = new Vector3f(widthAimed).sub(new Vector3f(direction).mul(widthAimed.dot(direction)));
		float twist = 0F;
		if (upF.lengthSquared() > 1.0e-6F && sideF.lengthSquared() > 1.0e-6F) {
			upF.normalize();
			sideF.normalize();
			twist = (float) Math.atan2(new Vector3f(sideF).cross(upF).dot(direction), sideF.dot(upF));
		}
		// flip adds half a turn about the blade for dagger backhands.
		float flip = edgeFlipped(swing, weapon, left) ? (float) Math.PI : 0F;
		float edge = headCuts(weapon) && !swing.swing.pointAtCrosshair()
				? edgeAlongCut(swing, progress, side) : swing.swing.edgeSpin();
		// Custom gestures carry an extra weapon angle at index 29.
		if (pose.length > 29)
			edge += pose[29];
		// The extra roll about the blade is twist + flip + side * (crest * roll + edge), with the
		// degrees converted. It is applied after aim, so it spins around the already aimed blade.
		Quaternionf rotation = new Quaternionf()
				.rotationAxis(twist + flip + side * (crest * swing.roll + edge) * 0.017453292F, direction)
				.mul(aim);
		float settle = Mth.m_14036_(pose[2], 0F, 1F);
		// A slerp from the identity quaternion by blend: 0 keeps the model's display orientation
		// and 1 applies the full rotation.
		poseStack.m_252781_(new Quaternionf().slerp(rotation, settle));

		// Heavy weapons are scaled up about the grip, with extra depth along the width axis.
		float bladeGrip = Mth.m_14179_(settle, 1F, bladeLength);
		if (bladeGrip != 1F) {
			Vector3f origin = displayed.transformPosition(firstPersonGrip(weapon));
			poseStack.m_252880_(origin.x, origin.y, origin.z);
			Matrix3f scale = new Matrix3f().scaling(bladeGrip);
			Matrix3f squash = new Matrix3f().set(
					widthAxis.x * widthAxis.x, widthAxis.x * widthAxis.y, widthAxis.x * widthAxis.z,
					widthAxis.y * widthAxis.x, widthAxis.y * widthAxis.y, widthAxis.y * widthAxis.z,
					widthAxis.z * widthAxis.x, widthAxis.z * widthAxis.y, widthAxis.z * widthAxis.z)
					.scale(Mth.m_14179_(settle, 1F, depthScale(weapon)) - bladeGrip);
			Matrix3f linear = scale.add(squash);
			poseStack.m_85850_().m_252922_().mul(new Matrix4f().set(linear));
			// Normals get the inverse transpose of the same matrix so lighting follows the uneven
			// scale.
			poseStack.m_85850_().m_252943_().mul(new Matrix3f(linear).invert().transpose());
			poseStack.m_252880_(-origin.x, -origin.y, -origin.z);
		}

		// Half-swording: shift the weapon so the hand holds the blade.
		if (halfSwording) {
			// The offset from the upper half-sword grip to the usual grip moves the model so the
			// hand holds the blade.
			Vector3f lowerAnchor = displayed.transformPosition(firstPersonGrip(weapon));
			Vector3f upperAnchor = displayed.transformPosition(new Vector3f(ZWEI_HALF_GRIP));
			Vector3f carry = lowerAnchor.sub(upperAnchor);
			poseStack.m_252880_(carry.x, carry.y, carry.z);
		}
	}

	private static float depthScale(ItemStack weapon) {
		return weapon.m_41720_() instanceof ZweihanderItem ? ZWEIHANDER_SWING_DEPTH : 1F;
	}

	/** Equip dip for lighter weapons, following the attack cooldown. */
	private static float swingEquip(HandSwing swing, LocalPlayer player, ItemStack weapon, long now) {
		// load is progress times the reference pace over m_36333_ times 50. For example, a sword
		// at progress 0.5 with a value of 12.5 gives 425 / 625 = 0.68, so the dip is 1 - 0.68^3 ≈
		// 0.69.
		float reference = weapon.m_41720_() instanceof DaggerItem ? DAGGER_OLD_PACE_MS : SWORD_OLD_PACE_MS;
		float load = Mth.m_14036_(Math.max(0F, swing.progressAt(now)) * reference
				/ (player.m_36333_() * 50F), 0F, 1F);
		return 1F - load * load * load;
	}

	private static float swingScale(ItemStack weapon) {
		if (weapon.m_41720_() instanceof ZweihanderItem)
			return ZWEIHANDER_SWING_SCALE;
		return weapon.m_41720_() instanceof LongswordItem ? LONGSWORD_SWING_SCALE : 1F;
	}

	private static void renderTrail(HandSwing swing, RenderHandEvent event, float equipProgress,
			LocalPlayer player, ItemStack weapon, ItemDisplayContext displayContext, boolean left,
			float progress, float side, boolean halfSwording) {
		// Same ramp as trailStrength, computed on the progress this frame is drawn at.
		float strength = Mth.m_14036_((progress - swing.swing.trailStart()) / TRAIL_FADE, 0F, 1F)
				* Mth.m_14036_((swing.swing.trailEnd() - progress) / TRAIL_FADE, 0F, 1F);
		if (strength <= 0F)
			return;
		BakedModel model = heldModel(weapon, player);
		// Sample past blade positions into screen-space cells, keeping the brightest sample per cell.
		Map<Long, float[]> texels = new HashMap<>();
		// Replays the pose at 41 points reaching back TRAIL_LENGTH of progress, starting from the
		// event's current matrix each time.
		for (int snapshot = 0; snapshot <= TRAIL_STEPS; snapshot++) {
			PoseStack trailStack = new PoseStack();
			trailStack.m_85850_().m_252922_().set(event.getPoseStack().m_85850_().m_252922_());
			applyPose(swing, trailStack,
					Math.max(0F, progress - TRAIL_LENGTH * snapshot / TRAIL_STEPS),
					side, equipProgress, model, displayContext, left, weapon, halfSwording);
			ForgeHooksClient.handleCameraTransforms(trailStack, model, displayContext, left);
			trailStack.m_252880_(-0.5F, -0.5F, -0.5F);
			Matrix4f displayed = trailStack.m_85850_().m_252922_();
			Vector3f base = displayed.transformPosition(bladeBase(weapon));
			Vector3f tip = displayed.transformPosition(bladeTip(weapon));
			// Older samples are dimmer: the current pose has weight 1 and the oldest has 0.
			float afterimage = 1F - (float) snapshot / TRAIL_STEPS;
			for (int step = 0; step <= BLADE_STEPS; step++) {
				float fraction = (float) step / BLADE_STEPS;
				Vector3f point = new Vector3f(base).lerp(tip, fraction);
				// depth is distance in front of the camera; points at 0.05 or less are skipped so
				// the division below stays finite.
				float depth = -point.z;
				if (depth <= 0.05F)
					continue;
				// Dividing by depth projects the point onto the screen plane, and the floor picks
				// its PIXEL cell.
				long cellX = (long) Math.floor(point.x / depth / PIXEL);
				long cellY = (long) Math.floor(point.y / depth / PIXEL);
				// Brightness rises from 0.35 at the base to 1 at the tip.
				float shade = afterimage * (0.35F + 0.65F * fraction);
				// The key packs cellX in the high 32 bits and the low 32 bits of cellY in the low
				// half, so negative cells stay distinct. A later, brighter sample replaces the
				// stored shade and depth.
				float[] texel = texels.computeIfAbsent(cellX << 32 ^ cellY & 0xFFFFFFFFL, cell -> new float[]{0F, depth});
				if (shade > texel[0]) {
					texel[0] = shade;
					texel[1] = depth;
				}
			}
		}
		// A gesture's colour wins; otherwise the texture-derived colour for the item.
		int rgb = swing.trailColor >= 0 ? swing.trailColor : trailColor(weapon, model);
		float red = (rgb >> 16 & 0xFF) / 255F;
		float green = (rgb >> 8 & 0xFF) / 255F;
		float blue = (rgb & 0xFF) / 255F;
		VertexConsumer consumer = event.getMultiBufferSource().m_6299_(RenderType.m_269166_());
		for (Map.Entry<Long, float[]> entry : texels.entrySet()) {
			// The arithmetic shift restores cellX, and the int cast restores cellY with its sign.
			long cellX = entry.getKey() >> 32;
			long cellY = (int) (long) entry.getKey();
			float depth = entry.getValue()[1];
			// Alpha scales with the trail's strength and the cell's stepped shade, up to
			// TRAIL_ALPHA.
			float alpha = TRAIL_ALPHA * strength
					* Mth.m_14167_(entry.getValue()[0] * FADE_LEVELS) / (float) FADE_LEVELS;
			// Multiplying the cell's screen corners by depth and placing them at -depth makes each
			// quad cover exactly its cell on screen.
			float quadLeft = cellX * PIXEL * depth, bottom = cellY * PIXEL * depth;
			float quadRight = (cellX + 1) * PIXEL * depth, top = (cellY + 1) * PIXEL * depth;
			consumer.m_5483_(quadLeft, bottom, -depth).m_85950_(red, green, blue, alpha).m_5752_();
			consumer.m_5483_(quadRight, bottom, -depth).m_85950_(red, green, blue, alpha).m_5752_();
			consumer.m_5483_(quadRight, top, -depth).m_85950_(red, green, blue, alpha).m_5752_();
			consumer.m_5483_(quadLeft, top, -depth).m_85950_(red, green, blue, alpha).m_5752_();
		}
	}

	/** Default trail colour: the average of the opaque pixels in the top-right
	 *  quadrant of the weapon's texture, cached per item. */
	private static int trailColor(ItemStack weapon, BakedModel model) {
		// Pixels with alpha under 128 are skipped. The sums take the low byte as red and bits 16
		// to 23 as blue, and the averages are packed as 0xRRGGBB. An image with no qualifying
		// pixels, or any RuntimeException, caches PLAIN for the item.
		return TRAIL_COLORS.computeIfAbsent(weapon.m_41720_(), item -> {
			try {
				BakedModel icon = model;
				// Other weapons of a tier take the colour of that tier's longsword.
				Item tierSword = tierLongsword(item);
				if (tierSword != null)
					icon = Minecraft.m_91087_().m_91291_()
							.m_174264_(new ItemStack(tierSword), null, null, 0);
				NativeImage image = icon.m_6160_().m_245424_()
						.getOriginalImage();
				long red = 0, green = 0, blue = 0, count = 0;
				// Rows from the top to half the height and columns from half the width to the
				// edge: the top-right quadrant.
				for (int vertical = 0; vertical < image.m_85084_() / 2; vertical++)
					for (int horizontal = image.m_84982_() / 2; horizontal < image.m_84982_(); horizontal++) {
						int pixel = image.m_84985_(horizontal, vertical);
						if ((pixel >>> 24) < 128)
							continue;
						red += pixel & 0xFF;
						green += pixel >> 8 & 0xFF;
						blue += pixel >> 16 & 0xFF;
						count++;
					}
				return count == 0 ? PLAIN : (int) (red / count) << 16 | (int) (green / count) << 8 | (int) (blue / count);
			} catch (RuntimeException unreadable) {
				return PLAIN;
			}
		});
	}

	/** The mod's longsword of the item's material, if one exists. */
	@Nullable
	private static Item tierLongsword(Item item) {
		// The first underscore-separated part of the path names the material. For example,
		// golden_sword gives golden, mapped to gold, looking up bowbash:gold_longsword; a missing
		// entry or Items.f_41852_ gives null.
		ResourceLocation key = ForgeRegistries.ITEMS.getKey(item);
		if (key == null)
			return null;
		String material = key.m_135815_().split("_")[0];
		if (material.equals("golden"))
			material = "gold";
		Item match = ForgeRegistries.ITEMS
				.getValue(new ResourceLocation("bowbash", material + "_longsword"));
		return match == null || match == Items.f_41852_ ? null : match;
	}

	/** Samples the swing's keyframes at a progress with Hermite interpolation. */
	private static float[] sample(HandSwing hand, float progress) {
		// Returns a new array as wide as the swing's first key, so callers may change it.
		Swing swing = hand.swing;
		float[] times = swing.times();
		float[][] key = swing.frames();
		int chainAt = swing.chainIndex();
		// A swing started mid-flight blends from the pose and velocity it left
		// with into the chain frame.
		if (hand.chained && progress < times[chainAt]) {
			// This segment runs from the carried pose at 0 to the chain key, with the carried
			// velocity as the start slope. Both slopes are multiplied by span because the Hermite
			// basis works on the segment's own 0 to 1 parameter. Channels beyond the carried pose
			// are filled from key 0.
			float span = times[chainAt];
			float u = Mth.m_14036_(progress / span, 0F, 1F);
			float u2 = u * u, u3 = u2 * u;
			float h00 = 2F * u3 - 3F * u2 + 1F, h10 = u3 - 2F * u2 + u;
			float h01 = -2F * u3 + 3F * u2, h11 = u3 - u2;
			float[] out = new float[key[0].length];
			for (int c = 0; c < out.length; c++) {
				float pose = c < hand.chainPose.length ? hand.chainPose[c] : key[0][c];
				float velocity = c < hand.chainSlope.length ? hand.chainSlope[c] : 0F;
				out[c] = h00 * pose + h10 * span * velocity + h01 * key[chainAt][c]
						+ h11 * span * slope(swing, chainAt, c);
			}
			return out;
		}
		int lastKey = times.length - 1;
		int k = 0;
		// The search stops at the last segment, and u is bounded to 0..1, so progress past 1 holds
		// the final key. For FOREHAND at 0.5, k is 2 (0.36 to 0.60) and u is 0.14 / 0.24 ≈ 0.58.
		while (k < lastKey - 1 && progress > times[k + 1])
			k++;
		float span = times[k + 1] - times[k];
		float u = Mth.m_14036_((progress - times[k]) / span, 0F, 1F);
		float u2 = u * u, u3 = u2 * u;
		float h00 = 2F * u3 - 3F * u2 + 1F, h10 = u3 - 2F * u2 + u;
		float h01 = -2F * u3 + 3F * u2, h11 = u3 - u2;
		float[] out = new float[key[0].length];
		// Stepped playback copies key k until u reaches 1, then key k + 1.
		if (swing.linear()) {
			// Stepped playback: hold each key until the next one.
			System.arraycopy(key[u >= 1F ? k + 1 : k], 0, out, 0, out.length);
			return out;
		}
		// Cubic Hermite per channel, with slopes scaled by span as above.
		for (int c = 0; c < out.length; c++)
			out[c] = h00 * key[k][c] + h10 * span * slope(swing, k, c)
					+ h01 * key[k + 1][c] + h11 * span * slope(swing, k + 1, c);
		return out;
	}

	/** A component's slope at a key: zero at turns, Catmull-Rom otherwise. */
	private static float slope(Swing swing, int k, int c) {
		// A non-turn key reads keys k - 1 and k + 1, so every swing must mark its first and last
		// key as turns; the built-in swings and compileCustom do. Example: FOREHAND yaw at key 3
		// has slope (-30 - 84) / (0.84 - 0.36) = -237.5 degrees per unit progress.
		if (swing.turns()[k])
			return 0F;
		float[] times = swing.times();
		float[][] key = swing.frames();
		return (key[k + 1][c] - key[k - 1][c]) / (times[k + 1] - times[k - 1]);
	}

	/** The shortest period after which the combo repeats, up to MAX_LOOP. */
	private static int loopLength(ItemStack weapon) {
		// Step 1 is left out of the comparison. A plain sword's forehand/backhand alternation
		// fails length 1 and matches at 2, and a waraxe matches at 3. comboSwing checks stamina
		// and custom gestures, so the result can change between calls.
		for (int length = 1; length < MAX_LOOP; length++) {
			boolean ready = true;
			for (int step = 2; step <= 26 && ready; step++)
				ready = comboSwing(weapon, step) == comboSwing(weapon, step + length);
			if (ready)
				return length;
		}
		return MAX_LOOP;
	}

	/** Waraxes count their position over the three-swing combo. */
	private static int hitLoop(ItemStack weapon, int loop) {
		// The preview shows a waraxe loop of 4, but positions are taken modulo the three-swing
		// combo.
		return weapon.m_41720_() instanceof WaraxeItem ? 3 : loop;
	}

	/** Icon id for the combo preview. */
	private static String iconOf(Swing swing) {
		// Gestures show "custom:" plus their icon texture, or the forehand icon when they have
		// none.
		CustomAnim custom = CUSTOM_ANIM.get(swing);
		if (custom != null) {
			ResourceLocation picture = AnimEffectsClient.iconTexture(custom);
			return picture != null ? "custom:" + picture : "forehand";
		}
		return swing == BACKHAND ? "backhand"
				: swing == SLAM || swing == RAISE ? "slam"
				: swing == THRUST || swing == GUARD ? "thrust"
				: swing == X_CUT ? "x_cut"
				: swing == SPIN || swing == SPIN_LOOP ? "spin"
				: swing == AXE_CHOP ? "chop"
				: swing == AXE_CHOP_BACK ? "chop_back"
				: swing == TWIRL ? "twirl" : "forehand";
	}

	/** Preview colour by how often the special comes up; plain moves are white. */
	private static int colourOf(Swing swing, ItemStack weapon) {
		// Trident moves other than slam and raise are white, except the twirl, which is coloured
		// for its fixed every-3 rhythm; waraxe x-cuts use WARAXE_COMBO.
		if (trident(weapon) && swing != SLAM && swing != RAISE)
			return swing == TWIRL ? WeaponChoices.countColor(TRIDENT_COMBO) : PLAIN;
		return swing == SLAM || swing == RAISE ? WeaponChoices.countColor(WeaponChoices.every(WeaponChoices.Special.SLAM, weapon))
				: swing == THRUST ? WeaponChoices.countColor(WeaponChoices.every(WeaponChoices.Special.THRUST, weapon))
				: swing == X_CUT ? WeaponChoices.countColor(weapon.m_41720_() instanceof WaraxeItem
						? WARAXE_COMBO : WeaponChoices.every(WeaponChoices.Special.X_CUT, weapon)) : PLAIN;
	}

	/** The HUD combo gauge: icon, colour, position in the loop, loop length and remaining cooldown. */
	public record ComboPreview(String icon, int color, int position, int length, float cooldown) {}

	/** The combo gauge for the main-hand weapon, or null when it has none. */
	@Nullable
	public static ComboPreview preview(LocalPlayer player) {
		// The cooldown is the share left until the hold frame: a forehand at progress 0.42 shows 1
		// - 0.42 / 0.84 = 0.5.
		ItemStack weapon = player.m_21205_();
		if (!SwingHits.swingsLikeSword(weapon) || !Features.on(swingFeature(weapon)))
			return null;
		long now = System.currentTimeMillis();
		float cooldown = 0F;
		// Shows the main hand's swing when active, else the off hand's.
		HandSwing swing = MAIN_SWING.active ? MAIN_SWING : OFF_SWING;
		if (swing.active && !isHeld(swing.swing)) {
			float hold = swing.swing.times()[swing.swing.holdIndex()];
			float progress = swing.progressAt(now);
			if (progress < hold)
				cooldown = 1F - Math.max(0F, progress) / hold;
		}
		if (ZweihanderItem.isHalfSwording(player))
			return new ComboPreview("thrust", PLAIN, 0, 1, cooldown);
		// A waraxe spin run shows the spin icon at position 3 of 4.
		if (waraxeSpinning)
			return new ComboPreview("spin", colourOf(X_CUT, weapon), WARAXE_COMBO, WARAXE_COMBO + 1, cooldown);
		// The combo counts as ongoing only while the pause since the last swing is within
		// comboGapMs.
		boolean resumable = comboStep > 0 && now - lastStartMs <= comboGapMs(player);
		if (DualWield.isDualWielding(player)) {
			int gap = WeaponChoices.every(WeaponChoices.Special.X_CUT, weapon);
			boolean xCutNext = resumable && MAIN_SWING.swing == X_CUT;
			// The dual position counts clicks since the last x-cut. With a gap of 4 and 2 clicks
			// left, step is 4 - 2 - 1 = 1; when the x-cut is playing, the position is 3, the end
			// of the loop.
			int step = !resumable ? 0 : xCutNext ? gap - 1 : gap - attacksUntilXCut - 1;
			return new ComboPreview(xCutNext ? "x_cut" : "forehand",
					xCutNext ? colourOf(X_CUT, weapon) : PLAIN,
					gap > 1 ? Math.floorMod(step, gap) : 0, gap > 1 ? gap : 1, cooldown);
		}
		// A single-weapon combo shows position (step - 1) modulo the loop, starting from step 1
		// when the combo has lapsed.
		int step = resumable ? comboStep : 1;
		int loop = loopLength(weapon);
		// In an ongoing combo the swing being played is shown; otherwise the swing for the current
		// step is predicted.
		Swing sequenced = resumable && swing.active ? swing.swing : comboSwing(weapon, step);
		if (weapon.m_41720_() instanceof WaraxeItem)
			loop = WARAXE_COMBO + 1;
		return new ComboPreview(iconOf(sequenced), colourOf(sequenced, weapon),
				(step - 1) % hitLoop(weapon, loop), loop, cooldown);
	}

	/** Ids of the entities the next swing would hit. */
	public static int[] aimedTargets(LocalPlayer player) {
		// Predicts the next swing as attack() would choose it: a half-sword thrust, a dual
		// forehand or x-cut once the counter is 1 or less, or the next combo step wrapped to 1
		// past loopLength. The crosshair entity is passed as the always-eligible target.
		ItemStack weapon = player.m_21205_();
		if (!SwingHits.swingsLikeSword(weapon))
			return new int[0];
		Swing swing;
		if (ZweihanderItem.isHalfSwording(player))
			swing = THRUST;
		else if (DualWield.isDualWielding(player))
			swing = WeaponChoices.every(WeaponChoices.Special.X_CUT, weapon) != 0 && attacksUntilXCut <= 1
					? X_CUT : FOREHAND;
		else {
			long now = System.currentTimeMillis();
			int step = comboStep > 0 && now - lastStartMs <= comboGapMs(player) ? comboStep + 1 : 1;
			swing = comboSwing(weapon, step > loopLength(weapon) ? 1 : step);
		}
		return hitboxTargets(player, swing, Minecraft.m_91087_().f_91077_ instanceof EntityHitResult hit ? hit.m_82443_().m_19879_() : -1);
	}

	/**
	 * Smoothstep on the input bounded to 0..1: 0.25 gives 0.0625 * 2.5 = 0.15625.
	 */
	private static float smooth(float value) {
		value = Mth.m_14036_(value, 0F, 1F);
		return value * value * (3F - 2F * value);
	}

	/** Renders the trident's thrust, twirl, raise and slam. */
	private static void renderTrident(RenderHandEvent event, Swing swing, float progress, float side, ItemStack weapon) {
		// items copies the event matrix before the push, so tridentTrail rebuilds past frames from
		// the same base. slamFromCharge is rewritten on every non-slam frame, true for RAISE and
		// false otherwise, and SLAM frames only read it.
		Minecraft minecraft = Minecraft.m_91087_();
		PoseStack poseStack = event.getPoseStack();
		float equip = event.getEquipProgress() * -0.6F;
		Matrix4f items = new Matrix4f(poseStack.m_85850_().m_252922_());
		poseStack.m_85836_();
		poseStack.m_85850_().m_252922_().set(tridentFrame(items, swing, progress, side, equip));
		float scale = swing == TWIRL ? TWIRL_SCALE : THRUST_SCALE;
		poseStack.m_85841_(scale, scale, scale);
		// A slam following a raise starts from the raised pose.
		if (swing != SLAM)
			slamFromCharge = swing == RAISE;
		// Rotate about the grip (thrust) or the middle (twirl).
		poseStack.m_252880_(0.5F, 0.5F + (swing == TWIRL ? TRIDENT_MIDDLE_UP : TRIDENT_GRIP_UP), 0.5F);
		minecraft.m_91291_().m_269128_(weapon, ItemDisplayContext.NONE, event.getPackedLight(), OverlayTexture.f_118083_,
				poseStack, event.getMultiBufferSource(), minecraft.f_91073_, 0);
		poseStack.m_85849_();
		tridentTrail(event, items, swing, progress, side, equip, weapon);
	}

	private static Matrix4f tridentFrame(Matrix4f items, Swing swing, float progress, float side, float equip) {
		Matrix4f pose = new Matrix4f(items);
		if (swing == TWIRL) {
			float in = smooth(progress / TWIRL_FROM) * (1F - smooth((progress - 0.75F) / 0.25F));
			float turn = Mth.m_14036_((progress - TWIRL_FROM) / TWIRL_SPAN, 0F, 1F) * TWIRL_TURNS * 360F;
			pose.translate(Mth.m_14179_(in, side * 0.56F, side * TWIRL_X),
					Mth.m_14179_(in, -0.52F, TWIRL_Y) + equip,
					Mth.m_14179_(in, -0.72F, TWIRL_Z));
			pose.rotateZ(-turn * 0.017453292F);
		} else if (swing == RAISE || swing == SLAM) {
			// Slam timeline: the spear rises to 90 degrees by progress 0.27 and holds at 95 until
			// 0.33. It dips to -45 by 0.42, eases to -40 by 0.72 and relaxes to 0. A slam released
			// from a charge skips the rise and starts from the raised 110 degrees.
			float angle, rise;
			if (swing == RAISE) {
				angle = Mth.m_14179_(smooth(progress), 90F, 110F);
				rise = Mth.m_14179_(smooth(progress * 3F), 0F, 1F);
			} else if (progress < 0.33F) {
				// A released charge starts from the raised pose.
				angle = slamFromCharge ? 110F
						: progress < 0.27F ? Mth.m_14179_(smooth(progress / 0.27F), 0F, 90F) : 95F;
				rise = slamFromCharge ? 1F : smooth(progress / 0.27F);
			} else if (progress < 0.42F) {
				float dip = smooth((progress - 0.33F) / 0.09F);
				angle = Mth.m_14179_(dip, slamFromCharge ? 110F : 95F, -45F);
				rise = Mth.m_14179_(dip, 1F, -0.15F);
			} else if (progress < 0.72F) {
				angle = Mth.m_14179_((progress - 0.42F) / 0.30F, -45F, -40F);
				rise = -0.15F;
			} else {
				float relax = smooth((progress - 0.72F) / 0.28F);
				angle = Mth.m_14179_(relax, -40F, 0F);
				rise = Mth.m_14179_(relax, -0.15F, 0F);
			}
			// Positive rise lifts the spear, moves it in toward 0.25 sideways and back along z;
			// during the dip, negative rise only lowers it.
			pose.translate(side * Mth.m_14179_(Math.max(0F, rise), THRUST_X, 0.25F),
					THRUST_Y + equip + rise * 0.55F,
					THRUST_Z + Math.max(0F, rise) * 0.1F);
			pose.rotateX((-90F + angle) * 0.017453292F);
			pose.rotateY(1.5707964F);
		} else {
			// Thrust reach draws back 0.35 by 0.3 and drives out to -0.92 by 0.45. It holds there
			// until 0.6, then eases back to 0 by the end.
			float reach = progress < 0.3F ? smooth(progress / 0.3F) * THRUST_DRAW
					: progress < 0.45F ? Mth.m_14179_(smooth((progress - 0.3F) / 0.15F), THRUST_DRAW, -THRUST_REACH)
					: progress < 0.6F ? -THRUST_REACH
					: Mth.m_14179_(smooth((progress - 0.6F) / 0.4F), -THRUST_REACH, 0F);
			pose.translate(side * THRUST_X, THRUST_Y + equip, THRUST_Z + reach);
			pose.rotateX(-1.5707964F);
		}
		return pose;
	}

	/**
	 * Trail windows: 0.3 to 0.6 for the thrust, 0.33 to 0.50 for the slam, and 0.08 to 0.75 for
	 * the twirl; the raise draws none.
	 */
	private static void tridentTrail(RenderHandEvent event, Matrix4f items, Swing swing, float progress,
			float side, float equip, ItemStack weapon) {
		boolean twirl = swing == TWIRL;
		if (swing == RAISE)
			return;
		float start = swing == SLAM ? 0.33F : 0.3F;
		float end = swing == SLAM ? 0.50F : 0.6F;
		float strength = twirl
				? Mth.m_14036_((progress - TWIRL_FROM) / TRAIL_FADE, 0F, 1F)
						* Mth.m_14036_((0.75F - progress) / TRAIL_FADE, 0F, 1F)
				: Mth.m_14036_((progress - start) / TRAIL_FADE, 0F, 1F)
						* Mth.m_14036_((end - progress) / TRAIL_FADE, 0F, 1F);
		if (strength <= 0F)
			return;
		float scale = twirl ? TWIRL_SCALE : THRUST_SCALE;
		// The twirl trails both ends of the spear; a thrust only the head.
		float[][] arcs = twirl ? new float[][]{{0.35F, 0.97F}, {-0.97F, -0.35F}}
				: new float[][]{{0.70F, 1.20F}};
		Map<Long, float[]> texels = new HashMap<>();
		float reach = twirl ? TWIRL_TRAIL : THRUST_TRAIL;
		for (int snapshot = 0; snapshot <= TRAIL_STEPS; snapshot++) {
			Matrix4f frame = tridentFrame(items, swing, Math.max(0F, progress - reach * snapshot / TRAIL_STEPS), side, equip);
			float shade = 1F - (float) snapshot / TRAIL_STEPS;
			for (float[] arc : arcs)
				for (int step = 0; step <= BLADE_STEPS; step++) {
					float fraction = (float) step / BLADE_STEPS;
					Vector3f point = frame.transformPosition(new Vector3f(
							0, Mth.m_14179_(fraction, arc[0], arc[1]) * scale, 0));
					float depth = -point.z;
					if (depth <= 0.05F)
						continue;
					long cellX = (long) Math.floor(point.x / depth / PIXEL);
					long cellY = (long) Math.floor(point.y / depth / PIXEL);
					// The twirl traces both ends of the spear and the thrust only the head.
					// Brightness peaks at the outer end of each arc, so both tips glow on the
					// twirl.
					float texel = shade * (0.35F + 0.65F * (Math.abs(arc[1]) > Math.abs(arc[0]) ? fraction : 1F - fraction));
					float[] best = texels.computeIfAbsent(cellX << 32 ^ cellY & 0xFFFFFFFFL, cell -> new float[]{0F, depth});
					if (texel > best[0]) {
						best[0] = texel;
						best[1] = depth;
					}
				}
		}
		int rgb = trailColorOf(weapon);
		float red = (rgb >> 16 & 0xFF) / 255F, green = (rgb >> 8 & 0xFF) / 255F, blue = (rgb & 0xFF) / 255F;
		VertexConsumer consumer = event.getMultiBufferSource().m_6299_(RenderType.m_269166_());
		for (Map.Entry<Long, float[]> entry : texels.entrySet()) {
			long cellX = entry.getKey() >> 32;
			long cellY = (int) (long) entry.getKey();
			float depth = entry.getValue()[1];
			float alpha = TRAIL_ALPHA * strength * Mth.m_14167_(entry.getValue()[0] * FADE_LEVELS) / (float) FADE_LEVELS;
			float left = cellX * PIXEL * depth, bottom = cellY * PIXEL * depth;
			float right = (cellX + 1) * PIXEL * depth, top = (cellY + 1) * PIXEL * depth;
			consumer.m_5483_(left, bottom, -depth).m_85950_(red, green, blue, alpha).m_5752_();
			consumer.m_5483_(right, bottom, -depth).m_85950_(red, green, blue, alpha).m_5752_();
			consumer.m_5483_(right, top, -depth).m_85950_(red, green, blue, alpha).m_5752_();
			consumer.m_5483_(left, top, -depth).m_85950_(red, green, blue, alpha).m_5752_();
		}
	}

	/**
	 * Kinds a dash can request; playDashSwing maps each to a swing, SPIN to SPIN_LOOP.
	 */
	public enum DashSwing { FOREHAND, BACKHAND, THRUST, SPIN, SLAM, PLUNGE, BRACE, LANCE }

	/** One hand's timed swing playback. */
	private static class HandSwing {
		/**
		 * An idle hand keeps a valid swing and timing, so progressAt and sample can run on it
		 * before any swing starts.
		 */
		long startMs = -MAX_DURATION_MS;
		long durationMs = MAX_DURATION_MS;
		boolean active;
		Swing swing = FOREHAND;
		/**
		 * tilt, heightOffset and roll are drawn fresh on each start. level is the dual height
		 * offset that startSwings and playDashSwing set.
		 */
		float tilt, heightOffset, roll, level;
		/** Mid-flight chaining: the pose the swing left from and its outgoing velocity. */
		boolean chained;
		float[] chainPose = new float[0], chainSlope = new float[0];
		/**
		 * -1 means the weapon's own colour. start() resets it; beginCustom and previewFrame set a
		 * gesture's colour after starting.
		 */
		int trailColor = -1;

		/**
		 * Progress runs to the hold frame, parks there for LINGER_MS, then continues. Example: an
		 * 800 ms forehand (hold 0.84) reaches the hold at 672 ms and stays there until 1022 ms. At
		 * 1100 ms it reads 0.84 + 78 / 800 ≈ 0.94, and it reaches 1 at 1150 ms.
		 */
		float progressAt(long now) {
			long elapsed = now - startMs;
			float hold = swing.times()[swing.holdIndex()];
			float holdMs = hold * durationMs;
			if (elapsed < holdMs)
				return (float) elapsed / durationMs;
			// Parked at the hold frame for the linger, then the rest plays on.
			return elapsed < holdMs + LINGER_MS ? hold
					: hold + (elapsed - holdMs - LINGER_MS) / durationMs;
		}

		/** Whether the swing is parked at its hold frame. */
		boolean lingering(long now) {
			// Same hold timing as progressAt; the swing is still during this window.
			float holdMs = swing.times()[swing.holdIndex()] * durationMs;
			long elapsed = now - startMs;
			return elapsed >= holdMs && elapsed < holdMs + LINGER_MS;
		}

		/**
		 * Over an unfinished swing, start takes the current pose as the starting pose and wraps
		 * its yaw to within 180 of the new chain key. Only the yaw gets a velocity, measured by
		 * central difference over 0.01 progress per millisecond of the old duration; the multiply
		 * below rescales it to the new swing's progress.
		 */
		void start(Swing next, long duration, long now, float variation) {
			// Starting over an unfinished swing blends from its current pose.
			float progress = progressAt(now);
			boolean blend = active && progress < 1F;
			float[] slope = null;
			if (blend) {
				chainPose = SwordSwingClient.sample(this, progress);
				// Take the short way round to the target yaw.
				float wrapped = next.frames()[next.chainIndex()][0];
				// Example: a current yaw of 300 heading to a chain key of 78 becomes -60, a short
				// turn instead of a long one.
				while (chainPose[0] - wrapped > 180F)
					chainPose[0] -= 360F;
				while (chainPose[0] - wrapped < -180F)
					chainPose[0] += 360F;
				slope = new float[chainPose.length];
				// A lingering swing is still, so it carries no velocity; only the yaw carries one.
				if (!lingering(now)) {
					float step = 0.01F;
					float[] ahead = SwordSwingClient.sample(this, Math.min(1F, progress + step));
					float[] behind = SwordSwingClient.sample(this, Math.max(0F, progress - step));
					slope[0] = (ahead[0] - behind[0]) / (2F * step) / durationMs;
				}
			}
			this.chained = blend;
			this.swing = next;
			this.durationMs = duration;
			this.startMs = now;
			this.active = true;
			if (blend) {
				// Velocity per millisecond rescaled to the new duration.
				this.chainSlope = new float[slope.length];
				for (int c = 0; c < slope.length; c++)
					this.chainSlope[c] = slope[c] * durationMs;
			}
			// A variation of 0 zeroes all three offsets.
			tilt = (RANDOM.nextFloat() * 2F - 1F) * VARY_TILT * variation;
			heightOffset = (RANDOM.nextFloat() * 2F - 1F) * VARY_HEIGHT * variation;
			roll = (RANDOM.nextFloat() * 2F - 1F) * VARY_ROLL * variation;
			trailColor = -1;
		}
	}

	/**
	 * Filled by setPending and emptied by landPendingAttack; each hand holds at most one waiting
	 * hit.
	 */
	private static class PendingHit {
		boolean waiting;
		int crosshair = -1;
		long madeMs;
		Swing swing = FOREHAND;
		byte kind;
		/** The slam's charge ratio at release. */
		float charge;
	}

	// Custom gestures, compiled into the same keyframe format as the built-in swings.
	private static final Map<String, Swing> CUSTOM_CACHE = new HashMap<>();
	/**
	 * Keyed by the exact compiled Swing instance, so built-in swings never match: its gesture, its
	 * slot and its hit cone.
	 */
	private static final Map<Swing, CustomAnim> CUSTOM_ANIM = new IdentityHashMap<>();
	private static final Map<Swing, Integer> CUSTOM_SLOT = new IdentityHashMap<>();
	/** The hit cone of each compiled gesture. */
	private static final Map<Swing, float[]> CUSTOM_HITBOX = new IdentityHashMap<>();
	/**
	 * Extra plays left for the current gesture; beginCustom sets it to repeats() - 1.
	 */
	private static int customRepeatsLeft;
	/** When a slam-after gesture drives the player down to the ground. */
	private static long customSlamAtMs;
	/**
	 * Set once the drive-down velocity has been applied, so it is applied a single time per
	 * gesture.
	 */
	private static boolean customSlamFalling;
	/**
	 * Height of the pivot customFrame rotates about when a gesture has a swing angle.
	 */
	private static final float SHOULDER = -0.30F;

	/** Compiles a gesture into a swing, cached by slot and content. */
	static Swing compileCustom(CustomAnim anim, int slot) {
		// The key joins the slot with the gesture's saved text, so an edited gesture compiles anew
		// while an unchanged one is reused.
		String key = slot + "|" + anim.save();
		Swing cached = CUSTOM_CACHE.get(key);
		if (cached != null)
			return cached;
		// Bound the cache, keeping whatever the hands are playing.
		if (CUSTOM_CACHE.size() > 256) {
			CUSTOM_CACHE.clear();
			CUSTOM_ANIM.keySet().retainAll(Arrays.asList(MAIN_SWING.swing, OFF_SWING.swing));
			CUSTOM_SLOT.keySet().retainAll(Arrays.asList(MAIN_SWING.swing, OFF_SWING.swing));
			CUSTOM_HITBOX.keySet().retainAll(Arrays.asList(MAIN_SWING.swing, OFF_SWING.swing));
			// Clearing activeUntilMs makes activeAnim recompile its per-slot swings, whose map
			// entries may just have been dropped.
			activeUntilMs = 0L;
		}
		// An empty gesture still gets one frame, a rest-like one supplied below.
		int frames = Math.max(1, anim.frames.size());
		// Rest poses at both ends, with sharp turns so the gesture starts and stops still.
		float[] times = new float[frames + 2];
		float[][] keyframes = new float[frames + 2][];
		boolean[] turns = new boolean[frames + 2];
		int width = CustomAnim.BODY_INDEX + CustomAnim.BODY.length;
		keyframes[0] = new float[width];
		keyframes[frames + 1] = new float[width];
		for (float[] rest : new float[][]{keyframes[0], keyframes[frames + 1]}) {
			rest[0] = REST_ANGLE;
			rest[1] = REST_HEIGHT;
			rest[4] = 1F;
		}
		turns[0] = true;
		turns[frames + 1] = true;
		// The hit cone is measured from the extents of the frames.
		float yawLo = Float.MAX_VALUE, yawHi = -Float.MAX_VALUE;
		float pitchLo = Float.MAX_VALUE, pitchHi = -Float.MAX_VALUE, reachHi = 0F;
		// Keys are spread evenly: 3 gesture frames give times 0, 0.25, 0.5, 0.75 and 1.
		for (int i = 0; i < frames + 2; i++)
			times[i] = (float) i / (frames + 1);
		for (int i = 0; i < frames; i++) {
			CustomAnim.Frame f = i < anim.frames.size() ? anim.frames.get(i)
					: new CustomAnim.Frame(REST_ANGLE, REST_HEIGHT, 1F, 0F);
			keyframes[i + 1] = new float[width];
			float[] hand = customFrame(f, anim.swingAngle);
			System.arraycopy(hand, 0, keyframes[i + 1], 0, 5);
			System.arraycopy(f.body, 0, keyframes[i + 1], CustomAnim.BODY_INDEX, CustomAnim.BODY.length);
			// Channel 24 of the body block receives the edge turn from customFrame.
			keyframes[i + 1][CustomAnim.BODY_INDEX + 24] += hand[5];
			// One-handed gestures zero the both-hands channel.
			if (!anim.twoHanded)
				keyframes[i + 1][CustomAnim.BODY_INDEX + CustomAnim.BOTH_HANDS] = 0F;
			turns[i + 1] = f.sharp;
			yawLo = Math.min(yawLo, hand[0]);
			yawHi = Math.max(yawHi, hand[0]);
			pitchLo = Math.min(pitchLo, hand[3]);
			pitchHi = Math.max(pitchHi, hand[3]);
			reachHi = Math.max(reachHi, hand[4]);
		}
		// The hit time is the time of the gesture's hit frame bounded to 0..frames - 1. With 3
		// frames and hitFrame 1 it is times[2] = 0.5.
		float hitTime = times[Mth.m_14045_(anim.hitFrame, 0, frames - 1) + 1];
		// The trail spans the first to the last gesture frame, the chain is key 1 and the hold is
		// the last gesture frame. Playback is stepped unless the gesture is smooth.
		Swing swing = new Swing(times, keyframes, turns, times[1], times[frames],
				hitTime, 0F, false, 1, frames, !anim.smooth);
		CUSTOM_CACHE.put(key, swing);
		CUSTOM_ANIM.put(swing, anim);
		CUSTOM_SLOT.put(swing, slot);
		// The cone is half the frames' yaw span plus 15 (15 to 180) and half the pitch span plus
		// 25 (25 to 90), with reach from the largest reach (0.8 to 1.4). For example, yaws from
		// -40 to 60 give a half-width of 65 degrees.
		CUSTOM_HITBOX.put(swing, new float[]{
				Mth.m_14036_((yawHi - yawLo) / 2F + 15F, 15F, 180F),
				Mth.m_14036_((pitchHi - pitchLo) / 2F + 25F, 25F, 90F),
				Mth.m_14036_(reachHi, 0.8F, 1.40F)});
		return swing;
	}

	/** Converts a gesture frame into {yaw, height, blend, pitch, reach, edge turn},
	 *  rotating the hand and blade by the swing angle about the shoulder. */
	static float[] customFrame(CustomAnim.Frame f, float swingAngle) {
		// Without a swing angle the frame passes through: yaw, height raised by elevation, pitch,
		// and reach as the horizontal distance of at least 0.05. With one, the hand point and
		// blade direction rotate together in the x-y plane. Yaw, pitch and a sideways lean are
		// then read back from the rotated vectors.
		float yaw = f.angle * 0.017453292F;
		float elevation = f.elevation * 0.017453292F;
		float x = f.reach * Mth.m_14089_(elevation) * Mth.m_14031_(yaw);
		float z = f.reach * Mth.m_14089_(elevation) * Mth.m_14089_(yaw);
		float y = f.height + RADIUS * f.reach * Mth.m_14031_(elevation);
		if (swingAngle == 0F)
			return new float[]{f.angle, y, 1F, f.pitch,
					Math.max(0.05F, Mth.m_14116_(x * x + z * z)), 0F};
		float pitchRad = f.pitch * 0.017453292F;
		float dx = Mth.m_14031_(yaw) * Mth.m_14089_(pitchRad);
		float dy = Mth.m_14031_(pitchRad);
		float dz = Mth.m_14089_(yaw) * Mth.m_14089_(pitchRad);
		float swingRad = swingAngle * 0.017453292F;
		float cs = Mth.m_14089_(swingRad), sn = Mth.m_14031_(swingRad);
		// Shifting by SHOULDER before the rotation and back after makes the shoulder the pivot
		// instead of the origin.
		y -= SHOULDER;
		float rx = x * cs - y * sn, ry = x * sn + y * cs;
		x = rx;
		y = ry + SHOULDER;
		rx = dx * cs - dy * sn;
		ry = dx * sn + dy * cs;
		dx = rx;
		dy = ry;
		// Yaw of the rotated hand, unwrapped to stay near the frame's own angle.
		float line = (float) (Math.atan2(x, z) * 57.29577951308232);
		while (line - f.angle > 180F) line -= 360F;
		while (line - f.angle < -180F) line += 360F;
		float lineRad = line * 0.017453292F;
		// horiz is the blade direction's part along the hand's yaw line and lateral the part
		// across it; spin is the blade's lean across that line.
		float horiz = dx * Mth.m_14031_(lineRad) + dz * Mth.m_14089_(lineRad);
		float lateral = dx * Mth.m_14089_(lineRad) - dz * Mth.m_14031_(lineRad);
		float reachFlat = Mth.m_14116_(horiz * horiz + lateral * lateral);
		float pitch = (float) (Math.atan2(dy, reachFlat) * 57.29577951308232);
		float spin = (float) (Math.atan2(lateral, horiz) * 57.29577951308232);
		return new float[]{line, y, 1F, pitch, Math.max(0.05F, Mth.m_14116_(x * x + z * z)), spin};
	}

	/**
	 * Compiled under slot -1, so the cone matches what an editor preview of the same gesture uses.
	 */
	public static float[] customHitbox(CustomAnim anim) {
		return hitboxOf(compileCustom(anim, -1));
	}

	/** The body channels of the hand's current custom pose, if any. */
	@Nullable
	static float[] customBody(InteractionHand hand) {
		// Null when nothing plays or when the pose is narrower than a gesture's keys, as with the
		// built-in swings.
		float[] sampled = thirdPersonPose(hand);
		if (sampled == null || sampled.length < CustomAnim.BODY_INDEX + CustomAnim.BODY.length)
			return null;
		float[] body = new float[CustomAnim.BODY.length];
		System.arraycopy(sampled, CustomAnim.BODY_INDEX, body, 0, body.length);
		return body;
	}

	/**
	 * Compiled swing per slot, filled alongside ACTIVE_ANIMS by activeAnim.
	 */
	private static final Swing[] ACTIVE_SWINGS = new Swing[AnimSlots.MAX_SLOTS];

	/** The custom gesture that owns this combo step, if any. */
	@Nullable
	private static Swing customCombo(ItemStack weapon, int step) {
		// Step 1 never plays a gesture, and slots are scanned in order, the first match winning.
		// Right-click and finisher gestures are skipped, and two-handed ones need an empty off
		// hand. A slam gesture also needs SLAM_COST in stamina.
		if (step <= 1)
			return null;
		LocalPlayer player = Minecraft.m_91087_().f_91074_;
		if (player == null)
			return null;
		for (int slot = 0; slot < AnimSlots.MAX_SLOTS; slot++) {
			CustomAnim anim = activeAnim(player, weapon, slot);
			// Two-handed gestures need a free off-hand.
			int every = anim != null && !anim.rightClick && !anim.isFinisher()
					&& (!anim.usesBothHands() || player.m_21206_().m_41619_())
					? WeaponChoices.customEvery(weapon, slot) : 0;
			if (every > 1 && step % every == 0
					&& (!anim.slam() || ClientStamina.canAfford(SwingHits.SLAM_COST)))
				return ACTIVE_SWINGS[slot];
		}
		return null;
	}

	/** The active gesture per slot, cached by the weapon's slot data for 500 ms. */
	private static Object activeKey = new Object();
	private static long activeUntilMs;
	private static final CustomAnim[] ACTIVE_ANIMS = new CustomAnim[AnimSlots.MAX_SLOTS];

	@Nullable
	private static CustomAnim activeAnim(LocalPlayer player, ItemStack weapon, int slot) {
		// All slots refresh together when the weapon's slot data object changes identity or 500 ms
		// pass, compiling each active gesture; a null data object empties every slot.
		Object key = AnimSlots.dataOf(weapon);
		long now = System.currentTimeMillis();
		if (key != activeKey || now >= activeUntilMs) {
			activeKey = key;
			activeUntilMs = now + 500L;
			for (int i = 0; i < AnimSlots.MAX_SLOTS; i++) {
				CustomAnim anim = key == null ? null : AnimSlots.active(player, weapon, i);
				ACTIVE_ANIMS[i] = anim;
				ACTIVE_SWINGS[i] = anim == null ? null : compileCustom(anim, i);
			}
		}
		return ACTIVE_ANIMS[slot];
	}

	/** The gauntlet gesture slot owning this combo step, or -1. */
	public static int gauntletCustomTurn(LocalPlayer player, int step) {
		// Same slot rules as customCombo, but without the step-1 exclusion or the stamina check,
		// and it returns the slot instead of the swing.
		ItemStack weapon = player.m_21205_();
		if (!GauntletCombat.isGauntlet(weapon))
			return -1;
		for (int slot = 0; slot < AnimSlots.MAX_SLOTS; slot++) {
			CustomAnim anim = activeAnim(player, weapon, slot);
			int every = anim != null && !anim.rightClick && !anim.isFinisher()
					&& (!anim.usesBothHands() || player.m_21206_().m_41619_())
					? WeaponChoices.customEvery(weapon, slot) : 0;
			if (every > 1 && step % every == 0)
				return slot;
		}
		return -1;
	}

	public static String gauntletCustomIcon(LocalPlayer player, int slot) {
		CustomAnim anim = activeAnim(player, player.m_21205_(), slot);
		// An empty slot shows the punch icon.
		return anim == null ? "punch" : iconOf(ACTIVE_SWINGS[slot]);
	}

	/** Plays the gauntlet gesture for this step. Returns whether the click was claimed. */
	public static boolean gauntletCustom(LocalPlayer player, int step) {
		// Reads the gesture from AnimSlots.active directly rather than the 500 ms cache and starts
		// it like a sword gesture. A slam gesture short of SLAM_COST leaves the click unclaimed.
		int slot = gauntletCustomTurn(player, step);
		if (slot < 0)
			return false;
		ItemStack weapon = player.m_21205_();
		CustomAnim anim = AnimSlots.active(player, weapon, slot);
		if (anim == null || anim.slam() && !ClientStamina.canAfford(SwingHits.SLAM_COST))
			return false;
		Minecraft minecraft = Minecraft.m_91087_();
		long now = System.currentTimeMillis();
		Swing swing = compileCustom(anim, slot);
		long duration = quickened(anim.durationMs(), weapon);
		landIfWaiting(minecraft, InteractionHand.MAIN_HAND);
		MAIN_SWING.start(swing, duration, now, 0F);
		beginCustom(player, InteractionHand.MAIN_HAND, swing, anim, duration, now);
		queueSwingSound(swing, weapon, duration, now);
		setPending(InteractionHand.MAIN_HAND, swing, (byte) (AnimSlots.KIND_BASE + slot),
				minecraft.f_91077_, now);
		player.m_21011_(InteractionHand.MAIN_HAND, false);
		return true;
	}

	/** A starting gesture for the editor: the weapon's first combo swing, a
	 *  punch for gauntlets, or the default starter. */
	public static CustomAnim starterFor(ItemStack weapon) {
		// Other items, and non-sword-like ones, get CustomAnim.starter(); sword-like weapons copy
		// their first combo swing.
		if (GauntletCombat.isGauntlet(weapon))
			return punchStarter();
		if (weapon.m_41619_() || !SwingHits.swingsLikeSword(weapon))
			return CustomAnim.starter();
		Swing swing = comboSwing(weapon, 1);
		CustomAnim anim = new CustomAnim();
		// Pick the speed whose duration comes closest to the weapon's own.
		long own = maxDuration(weapon);
		// Speeds 1 to 5 are tried in turn, and the search stops as soon as the gap to the weapon's
		// ceiling stops shrinking, keeping the previous speed; if every speed is closer, it ends
		// at 5.
		long best = Long.MAX_VALUE;
		for (int speed = 1; speed <= 5; speed++) {
			anim.speed = speed;
			long off = Math.abs(anim.durationMs() - own);
			if (off >= best) {
				anim.speed = speed - 1;
				break;
			}
			best = off;
		}
		// Copy the swing's inner keyframes, spread evenly if there are more than fit.
		float[] times = swing.times();
		float[][] frames = swing.frames();
		// Inner keys exclude the two rest keys. With 5 inner keys and room for 3, f of 0, 1, 2
		// takes keys 1, 3 and 5, spread evenly.
		int full = frames.length - 2;
		int kept = Math.min(full, anim.maxFrames());
		for (int f = 0; f < kept; f++) {
			int index = 1 + (kept == full ? f
					: Math.round((float) f * (full - 1) / Math.max(1, kept - 1)));
			float[] state = frames[index];
			anim.frames.add(new CustomAnim.Frame(
					Mth.m_14036_(state[0], -360F, 360F),
					Mth.m_14036_(state[1], -1.5F, 0.8F),
					Mth.m_14036_(state.length > 4 ? state[4] : 1F, 0.3F, 1.6F),
					Mth.m_14036_(state[3], -120F, 200F)));
			anim.frames.get(anim.frames.size() - 1).sharp = swing.turns()[index];
			anim.frames.get(anim.frames.size() - 1).body[24] =
					Mth.m_14036_(swing.edgeSpin(), -180F, 180F);
		}
		// The hit frame is the first kept frame at or past the swing's hit time.
		boolean hit = false;
		// For a forehand (hit 0.48) with all four inner keys kept, the first time at or past 0.48
		// is 0.60, so hitFrame is 2.
		for (int f = 0; f < kept; f++) {
			int index = 1 + (kept == full ? f
					: Math.round((float) f * (full - 1) / Math.max(1, kept - 1)));
			if (times[index] >= swing.hitTime()) {
				anim.hitFrame = f;
				hit = true;
				break;
			}
		}
		if (!hit)
			anim.hitFrame = Math.max(0, kept - 1);
		return anim;
	}

	/** The gauntlet starter: a wind-up, a jab and a held follow-through. */
	private static CustomAnim punchStarter() {
		// Body channels are found by name in CustomAnim.BODY, and the jab, frame 1, is the hit
		// frame.
		CustomAnim anim = new CustomAnim();
		anim.speed = 4;
		int turn = Arrays.asList(CustomAnim.BODY).indexOf("body_turn");
		int leg = Arrays.asList(CustomAnim.BODY).indexOf("weapon_leg");
		CustomAnim.Frame back = new CustomAnim.Frame(28F, -0.42F, 0.55F, 0F);
		back.sharp = true;
		back.body[turn] = -15F;
		CustomAnim.Frame out = new CustomAnim.Frame(4F, -0.3F, 1.45F, 0F);
		out.body[turn] = 20F;
		out.body[leg] = -10F;
		CustomAnim.Frame hold = new CustomAnim.Frame(5F, -0.32F, 1.35F, 0F);
		hold.sharp = true;
		hold.body[turn] = 15F;
		hold.body[leg] = -8F;
		anim.frames.add(back);
		anim.frames.add(out);
		anim.frames.add(hold);
		anim.hitFrame = 1;
		return anim;
	}

	/** The main hand's current custom gesture pose, if one is playing. */
	@Nullable
	public static float[] customFrameNow() {
		// Null once the gesture finishes or when the main hand plays a built-in swing.
		if (!MAIN_SWING.active || !CUSTOM_ANIM.containsKey(MAIN_SWING.swing))
			return null;
		float progress = MAIN_SWING.progressAt(System.currentTimeMillis());
		return progress >= 1F ? null : sample(MAIN_SWING, Mth.m_14036_(progress, 0F, 1F));
	}

	/** Whether a custom gesture is still locking the main hand. */
	public static boolean customBusy() {
		// True only while a gesture plays and the main hand is still locked.
		return MAIN_SWING.active && CUSTOM_ANIM.containsKey(MAIN_SWING.swing)
				&& swingLocked(InteractionHand.MAIN_HAND, System.currentTimeMillis());
	}

	/** Applies a gesture's trail colour, repeats, momentum, jump and slam timing. */
	private static void beginCustom(LocalPlayer player, InteractionHand hand, Swing swing,
			CustomAnim anim, long duration, long now) {
		// The trail colour is set after start() reset it, so this must follow start(). Momentum is
		// added in the player's facing frame, with the sideways part mirrored for a left-handed
		// player. A slam-after gesture drives down at its hit frame: hit time times duration after
		// now.
		swingOf(hand).trailColor = anim.trailRgb();
		customRepeatsLeft = anim.repeats() - 1;
		Vec3 motion = player.m_20184_();
		float yaw = player.m_146908_() * 0.017453292F;
		float side = player.m_5737_() == HumanoidArm.RIGHT ? 1F : -1F;
		double x = motion.f_82479_ + (-Mth.m_14031_(yaw) * anim.momentumForward
				- Mth.m_14089_(yaw) * anim.momentumSide * side);
		double z = motion.f_82481_ + (Mth.m_14089_(yaw) * anim.momentumForward
				- Mth.m_14031_(yaw) * anim.momentumSide * side);
		double y = motion.f_82480_;
		// The jump only applies when m_20096_ is true and never lowers an upward speed: a jump of
		// 5 gives sqrt(1) = 1.
		if (anim.jump > 0F && player.m_20096_())
			y = Math.max(y, Math.sqrt(anim.jump * 0.2));
		player.m_20334_(x, y, z);
		// A slam-after gesture drives down once the blade reaches its hit frame.
		customSlamAtMs = anim.slamAfter ? now + (long) (swing.hitTime() * duration) : 0L;
		customSlamFalling = false;
	}

	/** Repeats and held loops of custom gestures, and the slam-after drop. */
	private static void tickCustom(Minecraft minecraft, LocalPlayer player) {
		long now = System.currentTimeMillis();
		CustomAnim anim = MAIN_SWING.active ? CUSTOM_ANIM.get(MAIN_SWING.swing) : null;
		// Replays start when the gesture reaches its hold frame, its last gesture frame.
		if (anim != null && MAIN_SWING.progressAt(now) >= MAIN_SWING.swing.times()[MAIN_SWING.swing.holdIndex()]) {
			// Replay for the remaining repeats, or while a constant gesture's attack is held.
			boolean stays = customRepeatsLeft > 0
					|| anim.constant && minecraft.f_91066_.f_92096_.m_90857_()
							&& ClientStamina.canAfford(5F);
			if (stays) {
				if (customRepeatsLeft > 0) customRepeatsLeft--;
				else ClientStamina.predictConsume(5F);
				// beginCustom resets customRepeatsLeft from the gesture, so the decremented count
				// is saved and restored around it.
				int left = customRepeatsLeft;
				Swing swing = MAIN_SWING.swing;
				long duration = MAIN_SWING.durationMs;
				landIfWaiting(minecraft, InteractionHand.MAIN_HAND);
				MAIN_SWING.start(swing, duration, now, 0F);
				beginCustom(player, InteractionHand.MAIN_HAND, swing, anim, duration, now);
				customRepeatsLeft = left;
				Integer slot = CUSTOM_SLOT.get(swing);
				setPending(InteractionHand.MAIN_HAND, swing, (byte) (AnimSlots.KIND_BASE + (slot == null ? 0 : slot)),
						minecraft.f_91077_, now);
				queueSwingSound(swing, player.m_21205_(), duration, now);
				player.m_21011_(InteractionHand.MAIN_HAND, false);
			}
		}
		if (customSlamAtMs != 0L && now >= customSlamAtMs) {
			// Once due, a player for whom m_20096_ is true cracks the ground (if two-handed) and
			// stops. Otherwise the first check halves horizontal speed and drives down at 1.2.
			if (player.m_20096_()) {
				if (SwingHits.slamTwoHanded(player))
					crackGround(minecraft, player);
				customSlamAtMs = 0L;
			} else if (!customSlamFalling) {
				customSlamFalling = true;
				Vec3 fall = player.m_20184_();
				player.m_20334_(fall.f_82479_ * 0.5, -1.2, fall.f_82481_ * 0.5);
			} else if (now - customSlamAtMs > 3000L) {
				customSlamAtMs = 0L; // never landed: stop polling
			}
		}
	}

	/** Right click with a sword or gauntlet plays a right-click gesture, if one is set. */
	private static boolean rightClickCustom(InputEvent.InteractionKeyMappingTriggered event) {
		Minecraft minecraft = Minecraft.m_91087_();
		LocalPlayer player = minecraft.f_91074_;
		if (player == null || event.getHand() != InteractionHand.MAIN_HAND
				|| !SwingHits.swingsLikeSword(player.m_21205_())
						&& !GauntletCombat.isGauntlet(player.m_21205_()))
			return false;
		ItemStack weapon = player.m_21205_();
		// Sneak-clicking a soul block keeps its normal interaction.
		if (player.m_6144_() && minecraft.f_91077_ instanceof BlockHitResult targeted
				&& minecraft.f_91073_ != null
				&& Augments.isSoulBlock(minecraft.f_91073_.m_8055_(targeted.m_82425_())))
			return false;
		// The first slot holding a usable right-click gesture claims the click even while the hand
		// is locked or stamina is short, so the use action is swallowed without a swing.
		for (int slot = 0; slot < AnimSlots.MAX_SLOTS; slot++) {
			CustomAnim anim = AnimSlots.active(player, weapon, slot);
			if (anim == null || !anim.rightClick || anim.constant || anim.isFinisher()
					|| anim.usesBothHands() && !player.m_21206_().m_41619_())
				continue;
			event.setCanceled(true);
			event.setSwingHand(false);
			long now = System.currentTimeMillis();
			if (!swingLocked(InteractionHand.MAIN_HAND, now)
					&& (!anim.slam() || ClientStamina.canAfford(SwingHits.SLAM_COST))) {
				Swing swing = compileCustom(anim, slot);
				long duration = quickened(anim.durationMs(), weapon);
				landIfWaiting(minecraft, InteractionHand.MAIN_HAND);
				MAIN_SWING.start(swing, duration, now, 0F);
				beginCustom(player, InteractionHand.MAIN_HAND, swing, anim, duration, now);
				queueSwingSound(swing, weapon, duration, now);
				setPending(InteractionHand.MAIN_HAND, swing, (byte) (AnimSlots.KIND_BASE + slot),
						minecraft.f_91077_, now);
				player.m_21011_(InteractionHand.MAIN_HAND, false);
				player.m_36334_();
			}
			return true;
		}
		return false;
	}

	/** Plays a finisher gesture on the target, without its momentum. */
	static void playFinisher(CustomAnim anim, int slot, LivingEntity body) {
		Minecraft minecraft = Minecraft.m_91087_();
		LocalPlayer player = minecraft.f_91074_;
		if (player == null)
			return;
		// Copies the gesture through save and load so the slot's own gesture keeps its momentum.
		CustomAnim still = CustomAnim.load(anim.save());
		still.momentumForward = 0F;
		still.momentumSide = 0F;
		Swing swing = compileCustom(still, slot);
		long now = System.currentTimeMillis();
		long duration = still.durationMs();
		landIfWaiting(minecraft, InteractionHand.MAIN_HAND);
		MAIN_SWING.start(swing, duration, now, 0F);
		beginCustom(player, InteractionHand.MAIN_HAND, swing, still, duration, now);
		queueSwingSound(swing, player.m_21205_(), duration, now);
		// The duration above is not sped up by skills, and the hit aims at the given body instead
		// of the crosshair.
		setPending(InteractionHand.MAIN_HAND, swing, (byte) (AnimSlots.KIND_BASE + slot), new EntityHitResult(body), now);
		player.m_21011_(InteractionHand.MAIN_HAND, false);
	}

	/** Samples one gesture at a progress, for the editor's preview. */
	public static float[] customPose(CustomAnim anim, float progress) {
		// A throwaway HandSwing, so the preview never touches the live hands.
		HandSwing hand = new HandSwing();
		hand.swing = compileCustom(anim, -1);
		return sample(hand, Mth.m_14036_(progress, 0F, 1F));
	}

	private static long previewLoopStartMs;

	/** Shows a gesture on the main hand for the editor: a non-negative scrub
	 *  holds that point, a negative one plays the gesture on loop. Returns the
	 *  elapsed time shown. */
	public static long previewFrame(CustomAnim anim, float scrub) {
		// A non-negative scrub sets the main hand's state directly, with no blending or random
		// offsets. A negative scrub restarts the gesture whenever it changes, stops or one period
		// passes.
		Swing swing = compileCustom(anim, -1);
		long now = System.currentTimeMillis();
		long cycle = anim.durationMs();
		if (scrub >= 0F) {
			MAIN_SWING.swing = swing;
			MAIN_SWING.active = true;
			MAIN_SWING.chained = false;
			MAIN_SWING.durationMs = cycle;
			// The start is set back by scrub times the cycle; past the hold frame progressAt parks
			// for LINGER_MS, so scrubbing across that stretch shows a still frame.
			MAIN_SWING.startMs = now - (long) (scrub * cycle);
			MAIN_SWING.trailColor = anim.trailRgb();
			return (long) (scrub * cycle);
		}
		// Loop period is the gesture, the linger, a third of the gesture and 400 ms: a 900 ms
		// gesture repeats every 1950 ms.
		long period = cycle + LINGER_MS + cycle / 3L + 400L;
		if (MAIN_SWING.swing != swing || !MAIN_SWING.active || now - previewLoopStartMs >= period) {
			previewLoopStartMs = now;
			MAIN_SWING.start(swing, cycle, now, 0F);
			MAIN_SWING.trailColor = anim.trailRgb();
		}
		return now - previewLoopStartMs;
	}

	/** Plays the gesture once on the player. */
	public static void testCustom(CustomAnim anim) {
		// Unlike the combo path, the duration is not sped up by skills and no hit is queued.
		// customRepeatsLeft is zeroed after beginCustom so the test plays once.
		LocalPlayer player = Minecraft.m_91087_().f_91074_;
		if (player == null || !anim.valid())
			return;
		Swing swing = compileCustom(anim, -1);
		long now = System.currentTimeMillis();
		MAIN_SWING.start(swing, anim.durationMs(), now, 0F);
		beginCustom(player, InteractionHand.MAIN_HAND, swing, anim, anim.durationMs(), now);
		customRepeatsLeft = 0;
	}
}
