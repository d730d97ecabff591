// Stand-in for Minecraft's LivingEntityRenderer (1.20.1): poses the model for the frame and draws it, held items too.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> {
    /** model */
    protected M f_115290_;

    protected LivingEntityRenderer(EntityRenderDispatcher dispatcher, M model) {
        super(dispatcher);
        this.f_115290_ = model;
    }

    /** getModel */
    public M m_7200_() {
        return f_115290_;
    }

    /** getTextureLocation */
    public abstract ResourceLocation m_5478_(T entity);

    @Override
    public void m_7392_(T entity, float yaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers,
                        int light) {
        poseStack.m_85836_();
        float bodyYaw = Mth.m_14189_(partialTick, entity.f_20884_, entity.f_20883_);
        float headYaw = Mth.m_14189_(partialTick, entity.f_20886_, entity.f_20885_);
        float pitch = Mth.m_14179_(partialTick, entity.f_19860_, entity.m_146909_());
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F - bodyYaw));
        poseStack.m_85841_(-1.0F, -1.0F, 1.0F);
        poseStack.m_252880_(0.0F, -1.501F, 0.0F);
        f_115290_.f_102608_ = entity.m_21324_(partialTick);
        // Limb swing and its amount are always 0 here, unlike Minecraft, which takes them from the
        // entity's walk animation, so legs never swing.
        f_115290_.m_6973_(entity, 0.0F, 0.0F, entity.f_19797_ + partialTick, Mth.m_14177_(headYaw - bodyYaw), pitch);
        f_115290_.m_7695_(poseStack, buffers.m_6299_(RenderType.m_110458_(m_5478_(entity))), light,
                OverlayTexture.f_118083_, 1F, 1F, 1F, 1F);
        // Held items are drawn by the renderer itself, unlike Minecraft, where they come from an
        // ItemInHandLayer that subclasses add; no render layers run here.
        if (f_115290_ instanceof HumanoidModel<?> humanoid) {
            renderHeld(entity, humanoid, HumanoidArm.RIGHT, poseStack, buffers, light);
            renderHeld(entity, humanoid, HumanoidArm.LEFT, poseStack, buffers, light);
        }
        poseStack.m_85849_();
    }

    /** The held item of one arm, attached to that arm's hand. */
    private void renderHeld(T entity, HumanoidModel<?> model, HumanoidArm arm, PoseStack poseStack,
                            MultiBufferSource buffers, int light) {
        InteractionHand hand = arm == entity.m_5737_() ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
        ItemStack stack = entity.m_21120_(hand);
        if (stack.m_41619_()) return;
        boolean left = arm == HumanoidArm.LEFT;
        poseStack.m_85836_();
        model.m_6002_(arm, poseStack);
        poseStack.m_252781_(Axis.f_252529_.m_252977_(-90.0F));
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F));
        poseStack.m_252880_((left ? -1 : 1) / 16.0F, 0.125F, -0.625F);
        f_114476_.m_234586_().m_269530_(entity, stack, left ? ItemDisplayContext.THIRD_PERSON_LEFT_HAND
                : ItemDisplayContext.THIRD_PERSON_RIGHT_HAND, left, poseStack, buffers, light);
        poseStack.m_85849_();
    }
}
