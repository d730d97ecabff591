// Stand-in for Minecraft's TextureAtlasSprite (1.20.1).
package net.minecraft.client.renderer.texture;

public class TextureAtlasSprite {
    private final SpriteContents contents;

    /**
     * Minecraft's constructor also takes the atlas, its size and the sprite's position.
     */
    public TextureAtlasSprite(SpriteContents contents) {
        this.contents = contents;
    }

    /** contents */
    public SpriteContents m_245424_() {
        return contents;
    }
}
