// Stand-in for Minecraft's TextureManager (1.20.1): registered textures by id, released on request.
package net.minecraft.client.renderer.texture;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    private final Map<ResourceLocation, AbstractTexture> byPath = new LinkedHashMap<>();

    /** register */
    public void m_118495_(ResourceLocation id, AbstractTexture texture) {
        AbstractTexture old = byPath.put(id, texture);
        // Closes any replaced texture, unlike Minecraft, which spares the shared missing texture.
        if (old != null && old != texture) old.close();
    }

    /** release */
    public void m_118513_(ResourceLocation id) {
        AbstractTexture texture = byPath.remove(id);
        if (texture != null) texture.close();
    }
}
