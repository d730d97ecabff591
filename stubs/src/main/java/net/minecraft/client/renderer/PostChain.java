// Stand-in for Minecraft's PostChain (1.20.1): a loaded post-processing effect, known by its id.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public class PostChain implements AutoCloseable {
    public PostChain(ResourceLocation id) {
    }

    @Override
    public void close() {
    }
}
