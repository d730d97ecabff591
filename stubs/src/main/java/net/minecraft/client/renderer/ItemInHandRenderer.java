// Stand-in for Minecraft's ItemInHandRenderer (1.20.1): held items in third person, and the first-person hands with
// Forge's RenderHandEvent for each hand.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.common.MinecraftForge;

public class ItemInHandRenderer {
    private final ItemRenderer itemRenderer;
    private ItemStack mainHandItem = ItemStack.f_41583_, offHandItem = ItemStack.f_41583_;
    private float mainHandHeight, oMainHandHeight, offHandHeight, oOffHandHeight;

    public ItemInHandRenderer(ItemRenderer itemRenderer) {
        this.itemRenderer = itemRenderer;
    }

    /** renderItem */
    public void m_269530_(LivingEntity entity, ItemStack stack, ItemDisplayContext context, boolean leftHand,
                          PoseStack poseStack, MultiBufferSource buffers, int light) {
        if (stack.m_41619_()) return;
        itemRenderer.m_269491_(entity, stack, context, leftHand, poseStack, buffers, entity.m_9236_(), light,
                OverlayTexture.f_118083_, entity.m_19879_() + context.ordinal());
    }

    /** tick: the equip heights ease toward 1 (a held item at full attack strength) and drop for a changed item */
    public void m_109311_(LocalPlayer player) {
        // Unlike Minecraft, the re-equip check is plain stack matching instead of Forge's re-equip
        // hook, busy hands do not lower the items, and a matching new stack is not taken in.
        oMainHandHeight = mainHandHeight;
        oOffHandHeight = offHandHeight;
        ItemStack main = player.m_21205_(), off = player.m_21206_();
        float strength = player.m_36403_(1.0F);
        float mainTarget = ItemStack.m_41728_(mainHandItem, main) ? strength * strength * strength : 0.0F;
        float offTarget = ItemStack.m_41728_(offHandItem, off) ? 1.0F : 0.0F;
        mainHandHeight += Mth.m_14036_(mainTarget - mainHandHeight, -0.4F, 0.4F);
        offHandHeight += Mth.m_14036_(offTarget - offHandHeight, -0.4F, 0.4F);
        if (mainHandHeight < 0.1F) mainHandItem = main;
        if (offHandHeight < 0.1F) offHandItem = off;
    }

    /** renderHandsWithItems: each hand posts RenderHandEvent; an uncancelled hand draws its item (or the bare main arm) */
    public void m_109314_(float partialTick, PoseStack poseStack, MultiBufferSource.BufferSource buffers,
                          LocalPlayer player, int light, EntityRenderDispatcher dispatcher) {
        float pitch = Mth.m_14179_(partialTick, player.f_19860_, player.m_146909_());
        float attack = player.m_21324_(partialTick);
        InteractionHand swinging = player.f_20912_ != null ? player.f_20912_ : InteractionHand.MAIN_HAND;
        // Both hands are always tried, with no view-bob tilt; Minecraft first chooses which hands
        // to draw from the items in use, and ends the buffer batch after them, which this method
        // never does.
        for (InteractionHand hand : InteractionHand.values()) {
            boolean main = hand == InteractionHand.MAIN_HAND;
            float swing = hand == swinging ? attack : 0.0F;
            float equip = 1.0F - Mth.m_14179_(partialTick, main ? oMainHandHeight : oOffHandHeight,
                    main ? mainHandHeight : offHandHeight);
            ItemStack stack = main ? player.m_21205_() : player.m_21206_();
            if (MinecraftForge.EVENT_BUS.post(new RenderHandEvent(hand, poseStack, buffers, light, partialTick, pitch,
                    swing, equip, stack)))
                continue;
            HumanoidArm arm = main ? player.m_5737_() : player.m_5737_().m_20828_();
            boolean right = arm == HumanoidArm.RIGHT;
            float side = right ? 1.0F : -1.0F;
            poseStack.m_85836_();
            // One translate and one tilt stand in for Minecraft's full equip, swing and item-use
            // arm transforms.
            poseStack.m_252880_(side * 0.56F, -0.52F + equip * -0.6F, -0.72F);
            poseStack.m_252781_(Axis.f_252529_.m_252977_(-Mth.m_14031_(swing * (float) Math.PI) * 60.0F));
            if (!stack.m_41619_()) {
                m_269530_(player, stack, right ? ItemDisplayContext.FIRST_PERSON_RIGHT_HAND
                        : ItemDisplayContext.FIRST_PERSON_LEFT_HAND, !right, poseStack, buffers, light);
            } else if (main && !player.m_20145_()) {
                PlayerRenderer renderer = (PlayerRenderer) dispatcher.m_114382_(player);
                if (right) renderer.m_117770_(poseStack, buffers, light, player);
                else renderer.m_117813_(poseStack, buffers, light, player);
            }
            poseStack.m_85849_();
        }
    }
}
