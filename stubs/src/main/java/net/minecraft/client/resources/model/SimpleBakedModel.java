// Stand-in for Minecraft's SimpleBakedModel (1.20.1): a plain item model with a sprite and display transforms.
package net.minecraft.client.resources.model;

import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public class SimpleBakedModel implements BakedModel {
    private final TextureAtlasSprite particle;
    private final ItemTransforms transforms;

    public SimpleBakedModel(TextureAtlasSprite particle, ItemTransforms transforms) {
        this.particle = particle;
        this.transforms = transforms;
    }

    @Override
    public TextureAtlasSprite m_6160_() {
        return particle;
    }

    @Override
    public ItemTransforms m_7442_() {
        return transforms;
    }
}
