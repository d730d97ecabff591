// Stand-in for Minecraft's ItemRenderer (1.20.1): resolves the item's baked model, applies its display transform
// (Forge's handleCameraTransforms) and records the render with the final pose.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.ForgeHooksClient;
import net.minecraftforge.registries.ForgeRegistries;

import org.joml.Matrix4f;

public class ItemRenderer {
    private static final ModelResourceLocation TRIDENT_IN_HAND = new ModelResourceLocation("minecraft", "trident_in_hand", "inventory");
    private static final ResourceLocation TRIDENT = new ResourceLocation("minecraft", "trident");

    /** One item drawn: the stack, its context and hand, the model used and the pose of the model's unit cube. */
    public record Rendered(ItemStack stack, ItemDisplayContext context, boolean leftHand, BakedModel model, Matrix4f pose) {}

    private final ModelManager modelManager;
    private final List<Rendered> rendered = new ArrayList<>();

    public ItemRenderer(ModelManager modelManager) {
        this.modelManager = modelManager;
    }

    /** getModel: the item's inventory model (the in-hand model for the trident) */
    public BakedModel m_174264_(ItemStack stack, @Nullable Level level, @Nullable LivingEntity entity, int seed) {
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        if (key == null) return modelManager.m_119409_();
        return modelManager.m_119422_(TRIDENT.equals(key) ? TRIDENT_IN_HAND : new ModelResourceLocation(key, "inventory"));
    }

    /** render */
    public void m_115143_(ItemStack stack, ItemDisplayContext context, boolean leftHand, PoseStack poseStack,
                          MultiBufferSource buffers, int light, int overlay, BakedModel model) {
        if (stack.m_41619_()) return;
        poseStack.m_85836_();
        ForgeHooksClient.handleCameraTransforms(poseStack, model, context, leftHand);
        poseStack.m_252880_(-0.5F, -0.5F, -0.5F);
        rendered.add(new Rendered(stack, context, leftHand, model, new Matrix4f(poseStack.m_85850_().m_252922_())));
        poseStack.m_85849_();
    }

    /** renderStatic(entity, stack, context, leftHand, ...) */
    public void m_269491_(@Nullable LivingEntity entity, ItemStack stack, ItemDisplayContext context, boolean leftHand,
                          PoseStack poseStack, MultiBufferSource buffers, @Nullable Level level, int light, int overlay,
                          int seed) {
        if (stack.m_41619_()) return;
        m_115143_(stack, context, leftHand, poseStack, buffers, light, overlay, m_174264_(stack, level, entity, seed));
    }

    /** renderStatic(stack, context, ...) */
    public void m_269128_(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack poseStack,
                          MultiBufferSource buffers, @Nullable Level level, int seed) {
        m_269491_(null, stack, context, false, poseStack, buffers, level, light, overlay, seed);
    }

    /** Stand-in: the items drawn since the last frame began. */
    public List<Rendered> rendered() {
        return rendered;
    }
}
