// Stand-in for Minecraft's EntityRenderer (1.20.1): the base renderer draws nothing.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;

public class EntityRenderer<T extends Entity> {
    /** entityRenderDispatcher */
    protected final EntityRenderDispatcher f_114476_;

    /**
     * Takes the dispatcher itself, unlike Minecraft, whose constructor takes an
     * EntityRendererProvider.Context.
     */
    protected EntityRenderer(EntityRenderDispatcher dispatcher) {
        this.f_114476_ = dispatcher;
    }

    /** render */
    public void m_7392_(T entity, float yaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers,
                        int light) {
    }
}
