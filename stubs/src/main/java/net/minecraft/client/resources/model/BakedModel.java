// Stand-in for Minecraft's BakedModel (1.20.1), with Forge's applyTransform.
package net.minecraft.client.resources.model;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.world.item.ItemDisplayContext;

public interface BakedModel {
    /** getParticleIcon */
    TextureAtlasSprite m_6160_();

    /** getTransforms */
    ItemTransforms m_7442_();

    /** isGui3d */
    default boolean m_7539_() {
        return false;
    }

    /** Forge: applies the display transform for the context; returns the model to draw */
    default BakedModel applyTransform(ItemDisplayContext context, PoseStack poseStack, boolean applyLeftHandTransform) {
        m_7442_().m_269404_(context).m_111763_(applyLeftHandTransform, poseStack);
        return this;
    }
}
