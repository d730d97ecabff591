// Stand-in for Minecraft's HumanoidModel (1.20.1): the humanoid parts, per-arm poses (Forge's extensible ArmPose)
// and a plain setupAnim.
package net.minecraft.client.model;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.client.IArmPoseTransformer;

/**
 * Unlike vanilla, whose constructor takes a baked root part, this stub builds each box itself, and
 * setupAnim leaves out crouching, riding, swimming, fall-flying and the idle arm bob, so
 * ageInTicks goes unused.
 */
public class HumanoidModel<T extends LivingEntity> extends EntityModel<T> {
    /** head */
    public final ModelPart f_102808_ = new ModelPart(-4, -8, -4, 8, 8, 8, 0, 0, 0);
    /** hat */
    public final ModelPart f_102809_ = new ModelPart(-4.5F, -8.5F, -4.5F, 9, 9, 9, 0, 0, 0);
    /** body */
    public final ModelPart f_102810_ = new ModelPart(-4, 0, -2, 8, 12, 4, 0, 0, 0);
    /** rightArm */
    public final ModelPart f_102811_;
    /** leftArm */
    public final ModelPart f_102812_;
    /** rightLeg */
    public final ModelPart f_102813_ = new ModelPart(-2, 0, -2, 4, 12, 4, -1.9F, 12, 0);
    /** leftLeg */
    public final ModelPart f_102814_ = new ModelPart(-2, 0, -2, 4, 12, 4, 1.9F, 12, 0);
    /** leftArmPose */
    public ArmPose f_102815_ = ArmPose.EMPTY;
    /** rightArmPose */
    public ArmPose f_102816_ = ArmPose.EMPTY;

    public HumanoidModel() {
        this(4);
    }

    protected HumanoidModel(float armWidth) {
        f_102811_ = new ModelPart(1 - armWidth, -2, -2, armWidth, 12, 4, -5, 2, 0);
        f_102812_ = new ModelPart(-1, -2, -2, armWidth, 12, 4, 5, 2, 0);
    }

    /** Every part, the head first. */
    protected List<ModelPart> parts() {
        return new ArrayList<>(List.of(f_102808_, f_102809_, f_102810_, f_102811_, f_102812_, f_102813_, f_102814_));
    }

    /** getArm */
    protected ModelPart m_102851_(HumanoidArm arm) {
        return arm == HumanoidArm.LEFT ? f_102812_ : f_102811_;
    }

    /** translateToHand */
    public void m_6002_(HumanoidArm arm, PoseStack poseStack) {
        m_102851_(arm).m_104299_(poseStack);
    }

    /** setupAnim: head angles, a walk swing, each arm's pose (custom poses through their transformer), the attack swing */
    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw,
                        float headPitch) {
        for (ModelPart part : parts()) part.resetPose();
        f_102808_.f_104204_ = netHeadYaw * 0.017453292F;
        f_102808_.f_104203_ = headPitch * 0.017453292F;
        float walk = Mth.m_14089_(limbSwing * 0.66F) * limbSwingAmount;
        f_102811_.f_104203_ = -walk;
        f_102812_.f_104203_ = walk;
        f_102813_.f_104203_ = walk * 1.4F;
        f_102814_.f_104203_ = -walk * 1.4F;
        boolean rightHanded = entity.m_5737_() == HumanoidArm.RIGHT;
        if (entity.m_6117_()) {
            // Only the using arm is posed; a transformer poses the other one itself if it wants to.
            boolean usingRight = (entity.m_7655_() == InteractionHand.MAIN_HAND) == rightHanded;
            poseArm(entity, usingRight ? HumanoidArm.RIGHT : HumanoidArm.LEFT);
        } else {
            poseArm(entity, HumanoidArm.RIGHT);
            poseArm(entity, HumanoidArm.LEFT);
        }
        // Only the main arm's xRot is lifted; vanilla picks the arm from the swinging hand and
        // also turns the body and moves both arms.
        if (f_102608_ > 0F) {
            ModelPart arm = m_102851_(rightHanded ? HumanoidArm.RIGHT : HumanoidArm.LEFT);
            arm.f_104203_ -= Mth.m_14031_(f_102608_ * (float) Math.PI) * 1.2F;
        }
        f_102809_.m_104315_(f_102808_);
    }

    private void poseArm(T entity, HumanoidArm arm) {
        ArmPose pose = arm == HumanoidArm.RIGHT ? f_102816_ : f_102815_;
        ModelPart part = m_102851_(arm);
        if (pose == ArmPose.EMPTY) {
            part.f_104204_ = 0F;
        } else if (pose.transformer != null) {
            pose.applyTransform(this, entity, arm);
        } else {
            // Every built-in pose other than EMPTY gets vanilla's ITEM lift here, while BLOCK,
            // bow, crossbow, spear, spyglass, horn and brush poses have their own angles in
            // vanilla.
            part.f_104203_ = part.f_104203_ * 0.5F - 0.31415927F;
            part.f_104204_ = 0F;
        }
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, float r, float g, float b,
                        float a) {
        for (ModelPart part : parts()) part.m_104306_(poseStack, consumer, light, overlay, r, g, b, a);
    }

    /** The arm poses; Forge makes the set extensible through {@link #create}. */
    public static final class ArmPose {
        /**
         * Backs values() in creation order; vanilla's ArmPose is an enum that Forge extends
         * through create.
         */
        private static final List<ArmPose> VALUES = new ArrayList<>();
        public static final ArmPose EMPTY = new ArmPose("EMPTY", false, null);
        public static final ArmPose ITEM = new ArmPose("ITEM", false, null);
        public static final ArmPose BLOCK = new ArmPose("BLOCK", false, null);
        public static final ArmPose BOW_AND_ARROW = new ArmPose("BOW_AND_ARROW", true, null);
        public static final ArmPose THROW_SPEAR = new ArmPose("THROW_SPEAR", false, null);
        public static final ArmPose CROSSBOW_CHARGE = new ArmPose("CROSSBOW_CHARGE", true, null);
        public static final ArmPose CROSSBOW_HOLD = new ArmPose("CROSSBOW_HOLD", true, null);
        public static final ArmPose SPYGLASS = new ArmPose("SPYGLASS", false, null);
        public static final ArmPose TOOT_HORN = new ArmPose("TOOT_HORN", false, null);
        public static final ArmPose BRUSH = new ArmPose("BRUSH", false, null);

        private final String name;
        private final boolean twoHanded;
        @Nullable
        private final IArmPoseTransformer transformer;

        private ArmPose(String name, boolean twoHanded, @Nullable IArmPoseTransformer transformer) {
            this.name = name;
            this.twoHanded = twoHanded;
            this.transformer = transformer;
            VALUES.add(this);
        }

        /** Forge: a new pose, posed by the transformer */
        public static ArmPose create(String name, boolean twoHanded, IArmPoseTransformer transformer) {
            return new ArmPose(name, twoHanded, transformer);
        }

        /** isTwoHanded */
        public boolean m_102897_() {
            return twoHanded;
        }

        /** Forge: poses the arm through the transformer (nothing for vanilla poses) */
        public <T extends LivingEntity> void applyTransform(HumanoidModel<T> model, T entity, HumanoidArm arm) {
            if (transformer != null) transformer.applyTransform(model, entity, arm);
        }

        public String name() {
            return name;
        }

        public static ArmPose[] values() {
            return VALUES.toArray(new ArmPose[0]);
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
