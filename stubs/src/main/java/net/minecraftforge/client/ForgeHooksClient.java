// Stand-in for Forge's ForgeHooksClient (1.20.1): only what the mod calls.
package net.minecraftforge.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.item.ItemDisplayContext;

public final class ForgeHooksClient {
    private ForgeHooksClient() {}

    /** Applies the model's display transform for the context onto the stack; returns the model to draw. */
    public static BakedModel handleCameraTransforms(PoseStack poseStack, BakedModel model, ItemDisplayContext context,
                                                    boolean applyLeftHandTransform) {
        return model.applyTransform(context, poseStack, applyLeftHandTransform);
    }
}
