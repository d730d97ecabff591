// Stand-in for Minecraft's RenderType (1.20.1): a named render type, with its texture where it has one.
package net.minecraft.client.renderer;

import java.util.Objects;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

/**
 * Only a name and texture are kept, compared by value; Minecraft's render types also carry vertex
 * format, draw mode and render state, and are cached so one texture gives one instance.
 */
public class RenderType {
    private final String name;
    @Nullable
    private final ResourceLocation texture;

    protected RenderType(String name, @Nullable ResourceLocation texture) {
        this.name = name;
        this.texture = texture;
    }

    /** text */
    public static RenderType m_110497_(ResourceLocation texture) {
        return new RenderType("text", texture);
    }

    /** entityCutoutNoCull */
    public static RenderType m_110458_(ResourceLocation texture) {
        return new RenderType("entity_cutout_no_cull", texture);
    }

    /** entityTranslucent */
    public static RenderType m_110473_(ResourceLocation texture) {
        return new RenderType("entity_translucent", texture);
    }

    /** entitySolid */
    public static RenderType m_110452_(ResourceLocation texture) {
        return new RenderType("entity_solid", texture);
    }

    /** debugQuads */
    public static RenderType m_269166_() {
        return new RenderType("debug_quads", null);
    }

    /** gui */
    public static RenderType m_285907_() {
        return new RenderType("gui", null);
    }

    /** Stand-in: the texture it draws with, null for untextured types. */
    @Nullable
    public ResourceLocation texture() {
        return texture;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RenderType t && t.name.equals(name) && Objects.equals(t.texture, texture);
    }

    @Override
    public int hashCode() {
        return name.hashCode() * 31 + Objects.hashCode(texture);
    }

    @Override
    public String toString() {
        return texture == null ? name : name + "[" + texture + "]";
    }
}
