// Stand-in for Minecraft's InventoryScreen (1.20.1): only the entity preview the mod draws with.
package net.minecraft.client.gui.screens.inventory;

import javax.annotation.Nullable;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.LivingEntity;

import org.joml.Quaternionf;

public final class InventoryScreen {
    private InventoryScreen() {}

    /** renderEntityInInventory: the entity drawn through its renderer at (x, y), scaled and turned by the pose */
    public static void m_280432_(GuiGraphics graphics, int x, int y, int scale, Quaternionf pose,
                                 @Nullable Quaternionf cameraOrientation, LivingEntity entity) {
        graphics.entity(entity, x, y);
        PoseStack poseStack = graphics.m_280168_();
        poseStack.m_85836_();
        poseStack.m_85837_(x, y, 50.0);
        poseStack.m_85841_(scale, scale, -scale);
        poseStack.m_252781_(pose);
        Minecraft.m_91087_().m_91290_().m_114384_(entity, 0.0, 0.0, 0.0, 0.0F, 1.0F, poseStack, graphics.m_280091_(),
                0xF000F0);
        graphics.m_280262_();
        poseStack.m_85849_();
    }
}
