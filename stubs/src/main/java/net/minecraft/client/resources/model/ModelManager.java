// Stand-in for Minecraft's ModelManager (1.20.1): the baked models by id (after Forge's ModifyBakingResult).
package net.minecraft.client.resources.model;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.renderer.texture.SpriteContents;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;

public class ModelManager {
    private final Map<ResourceLocation, BakedModel> models = new HashMap<>();
    private final BakedModel missing = new SimpleBakedModel(
            new TextureAtlasSprite(new SpriteContents(new ResourceLocation("missingno"))), ItemTransforms.f_111786_);

    /** getModel */
    public BakedModel m_119422_(ModelResourceLocation id) {
        return models.getOrDefault(id, missing);
    }

    /** getMissingModel */
    public BakedModel m_119409_() {
        return missing;
    }

    /** Stand-in: the baked model map (ModifyBakingResult edits it in place). */
    public Map<ResourceLocation, BakedModel> models() {
        return models;
    }
}
