package net.mcreator.bowbash.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.mcreator.bowbash.armor.Gauntlets;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "bowbash", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class GauntletHandClient {

	@SubscribeEvent
	public static void onRenderHand(RenderHandEvent event) {
		ItemStack stack = event.getItemStack();
		Minecraft mc = Minecraft.m_91087_();
		AbstractClientPlayer player = mc.f_91074_;
		if (player == null)
			return;
		// Non-gauntlet items fall through to the normal hand render.
		if (!Gauntlets.ITEMS.contains(stack.m_41720_()))
			return;
		if (player.m_20145_())
			return;

		// We re-draw the whole arm (model + glove) ourselves so we control the pose
		// exactly: cancel the normal draw and build the final transform in ONE stack.
		event.setCanceled(true);
		// The off hand uses the opposite of the main arm, so left-handed players are mirrored.
		HumanoidArm arm = (event.getHand() == InteractionHand.MAIN_HAND) ? player.m_5737_() : player.m_5737_().m_20828_();

		PoseStack poseStack = event.getPoseStack();
		// Paired with the pop at the end. No return may sit between them, or the shared stack is
		// left unbalanced.
		poseStack.m_85836_();

		// 1) the combo punch/snap (default or the custom move's keyframed animation)
		float[] pose = GauntletComboClient.firstPersonPose(event.getHand());
		float swing = event.getSwingProgress();
		// Only the main hand follows custom keyframes. The off hand always gets null here.
		float[] custom = event.getHand() == InteractionHand.MAIN_HAND ? SwordSwingClient.customFrameNow() : null;

		if (custom != null) {
			// a custom move is FULLY keyframed: the default swing stays out of it
			swing = 0;
			pose = customPose(pose, custom, arm, event.getEquipProgress());
		}
		punch(poseStack, arm, pose, event.getEquipProgress(), swing);

		// 2) place the arm in the first-person hand position (swing/equip driven)
		armTransform(poseStack, arm, event.getEquipProgress(), swing);

		// 3) draw the arm with the player's skin, then the glove on top of that transform
		PlayerRenderer renderer = (PlayerRenderer) mc.m_91290_().m_114382_(player);
		MultiBufferSource buf = event.getMultiBufferSource();
		int light = event.getPackedLight();
		boolean right = (arm == HumanoidArm.RIGHT);
		if (right) {
			renderer.m_117770_(poseStack, buf, light, player); // right arm
		} else {
			renderer.m_117813_(poseStack, buf, light, player); // left arm
		}

		// 4) glove: draw the held item attached to the arm bone, moved onto the forearm
		ModelPart armPart = right ? ((PlayerModel<?>) renderer.m_7200_()).f_102811_ : ((PlayerModel<?>) renderer.m_7200_()).f_102812_;
		// Enters the arm part's frame, so the glove follows the arm just drawn.
		armPart.m_104299_(poseStack);
		poseStack.m_252781_(Axis.f_252529_.m_252977_(-90.0F)); // -> flat on the forearm
		poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F)); // -> pointing toward the wrist
		// Offsets are in blocks: 1/16 sideways, mirrored per arm.
		poseStack.m_252880_((right ? 1.0F : -1.0F) / 16.0F, 0.125F, -0.625F);
		mc.m_91291_().m_269491_(player, stack, right ? ItemDisplayContext.THIRD_PERSON_RIGHT_HAND : ItemDisplayContext.THIRD_PERSON_LEFT_HAND, !right, poseStack, buf, player.m_9236_(), light, OverlayTexture.f_118083_, player.m_19879_());

		poseStack.m_85849_();
	}

	/**
	 * Turns a custom move's keyframe (yaw, height, blend weight, pitch, optional reach)
	 * into a punch pose for this hand: offset, arm direction with its bend weight, and
	 * blade direction with its roll weight, blended with the default guard pose.
	 */
	private static float[] customPose(float[] guard, float[] frame, HumanoidArm arm, float equip) {
		float sign = (arm == HumanoidArm.RIGHT) ? 1f : -1f;
		// the arm's own frame, measured with the same transform armTransform builds
		PoseStack ps = new PoseStack();
		armTransform(ps, arm, equip, 0f);
		org.joml.Matrix4f m = ps.m_85850_().m_252922_();
		// shoulder at the arm model's origin, hand one arm-length along +Y
		org.joml.Vector3f origin = m.transformPosition(new org.joml.Vector3f(sign * -6f, 0f, 0f).div(16f));
		org.joml.Vector3f hand = m.transformPosition(new org.joml.Vector3f(sign * -6f, 12f, 0f).div(16f));
		float armLen = hand.distance(origin); // in blocks

		float yaw = frame[0] * (float) (Math.PI / 180), tilt = frame[3] * (float) (Math.PI / 180);
		// Frames with only four entries use a reach of 0.91.
		float scale = 0.91f * (frame.length > 4 ? frame[4] : 1f); // optional reach scale
		// where the hand should be: out in front, turned by the frame's yaw
		org.joml.Vector3f target = new org.joml.Vector3f(sign * scale * Mth.m_14031_(yaw), frame[1] + equip * -0.6f, -scale * Mth.m_14089_(yaw));

		org.joml.Vector3f dir = target.sub(origin);
		float len = dir.length();
		// A target on the shoulder gives no direction to aim along.
		if (len < 0.0001f)
			return guard; // degenerate frame: keep the default pose
		dir.div(len); // shoulder→hand direction
		// slide the arm so the hand lands on the target, clamped
		float slide = Mth.m_14036_(len - armLen, -0.4f, 0.6f);

		// blade direction from the frame's yaw and pitch, mirrored for the left hand
		org.joml.Vector3f blade = new org.joml.Vector3f(sign * Mth.m_14031_(yaw) * Mth.m_14089_(tilt), Mth.m_14031_(tilt), -Mth.m_14089_(yaw) * Mth.m_14089_(tilt));
		// Eleven floats in the layout punch reads (indices 0–10). The x entries are stored
		// pre-mirrored, and punch multiplies by sign again to restore them.
		float[] out = new float[]{
				sign * dir.x * slide, dir.y * slide, dir.z * slide, // offset
				sign * dir.x, dir.y, dir.z, 1f, // arm direction, bend weight
				sign * blade.x, blade.y, blade.z, 0.6f // blade direction, roll weight
		};
		// blend between the default pose and the keyframed one by the frame's weight
		float weight = Mth.m_14036_(frame[2], 0f, 1f);
		// Weight 0 keeps the guard pose and 1 the keyframed one. Only the shorter array's length
		// is blended.
		for (int i = 0; i < out.length && i < guard.length; i++)
			out[i] = Mth.m_14179_(weight, guard[i], out[i]);
		return out;
	}

	/** Offsets the arm, then rotates it about the shoulder so the arm line tracks the pose and rolls toward the blade. */
	private static void punch(PoseStack poseStack, HumanoidArm arm, float[] pose, float equip, float swing) {
		float sign = (arm == HumanoidArm.RIGHT) ? 1f : -1f;
		poseStack.m_252880_(sign * pose[0], pose[1], pose[2]);
		// With both weights near zero only the offset applies, which skips the matrix work.
		if (pose[6] < 0.001f && pose[10] < 0.001f)
			return;

		// the arm's own frame (origin at the shoulder, hand 12px along +Y)
		PoseStack ps = new PoseStack();
		// Unlike customPose, this frame is measured with the live swing.
		armTransform(ps, arm, equip, swing);
		org.joml.Matrix4f m = ps.m_85850_().m_252922_();
		org.joml.Vector3f shoulder = m.transformPosition(new org.joml.Vector3f(sign * -6f, 0f, 0f).div(16f));
		org.joml.Vector3f hand = m.transformPosition(new org.joml.Vector3f(sign * -6f, 12f, 0f).div(16f));
		org.joml.Vector3f defD = hand.sub(shoulder).normalize();
		org.joml.Vector3f defF = m.transformDirection(new org.joml.Vector3f(sign, 0f, 0f)).normalize(); // the arm's sideways axis

		org.joml.Vector3f tipT = new org.joml.Vector3f(sign * pose[3], pose[4], pose[5]).normalize();
		// bend the arm onto the target direction, weighted by pose[6]
		org.joml.Quaternionf rotA = new org.joml.Quaternionf().slerp(new org.joml.Quaternionf().rotationTo(defD, tipT), Mth.m_14036_(pose[6], 0f, 1f));
		// roll about the bent arm axis toward the blade direction, weighted by pose[10],
		// measured against the sideways axis rotated by that bend
		org.joml.Vector3f axisV = rotA.transform(new org.joml.Vector3f(defD));
		org.joml.Vector3f sideV = rotA.transform(new org.joml.Vector3f(defF));
		org.joml.Vector3f fStar = new org.joml.Vector3f(sign * pose[7], pose[8], pose[9]);
		// Removes the arm-axis part so the roll is measured in the plane across the arm.
		fStar.sub(new org.joml.Vector3f(axisV).mul(fStar.dot(axisV))); // project out the arm axis
		org.joml.Quaternionf rotB = new org.joml.Quaternionf();
		// A blade nearly parallel to the arm gives no defined roll angle, so the roll is skipped.
		if (fStar.lengthSquared() > 1.0e-6f && pose[10] > 0.001f) {
			fStar.normalize();
			// Signed angle from the bent sideways axis to the blade, about the arm axis.
			float angle = (float) Math.atan2(new org.joml.Vector3f(sideV).cross(fStar).dot(axisV), sideV.dot(fStar));
			rotB = new org.joml.Quaternionf().rotateAxis(angle * Mth.m_14036_(pose[10], 0f, 1f), axisV);
		}
		// mul mutates rotB. The product rotB·rotA applies rotA first.
		org.joml.Quaternionf rot = rotB.mul(rotA); // apply the bend first, then the roll

		// Translate, rotate, translate back, so the rotation pivots about the shoulder point
		// rather than the stack origin.
		poseStack.m_252880_(shoulder.x, shoulder.y, shoulder.z);
		poseStack.m_252781_(rot);
		poseStack.m_252880_(-shoulder.x, -shoulder.y, -shoulder.z);
	}

	/** Mirrors vanilla's first-person arm placement, driven by the swing & equip progress. */
	private static void armTransform(PoseStack poseStack, HumanoidArm arm, float equip, float swing) {
		float sign = (arm == HumanoidArm.LEFT) ? -1F : 1F;

		// Every swing-driven term is 0 at swing 0, which leaves only the equip offset and fixed
		// rotations for customPose.
		float sq = Mth.m_14116_(swing);
		float px = -0.3F * Mth.m_14031_(sq * 3.1415927F);
		float py = 0.4F * Mth.m_14031_(sq * 6.2831855F);
		float pz = -0.4F * Mth.m_14031_(swing * 3.1415927F);
		poseStack.m_252880_(sign * (px + 0.64000005F), py + -0.6F + equip * -0.6F, pz + -0.71999997F);
		poseStack.m_252781_(Axis.f_252436_.m_252977_(sign * 45F));

		float f3 = Mth.m_14031_(swing * swing * 3.1415927F);
		float f4 = Mth.m_14031_(sq * 3.1415927F);
		poseStack.m_252781_(Axis.f_252436_.m_252977_(sign * f4 * 70F));
		poseStack.m_252781_(Axis.f_252403_.m_252977_(sign * f3 * -20F));
		poseStack.m_252880_(sign * -1F, 3.6F, 3.5F);
		poseStack.m_252781_(Axis.f_252403_.m_252977_(sign * 120F));
		poseStack.m_252781_(Axis.f_252529_.m_252977_(200F));
		poseStack.m_252781_(Axis.f_252436_.m_252977_(sign * -135F));
		poseStack.m_252880_(sign * 5.6F, 0.0F, 0.0F);
	}

}
