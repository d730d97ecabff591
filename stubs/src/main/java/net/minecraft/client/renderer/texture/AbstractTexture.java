// Stand-in for Minecraft's AbstractTexture (1.20.1).
package net.minecraft.client.renderer.texture;

public abstract class AbstractTexture implements AutoCloseable {
    @Override
    public void close() {
    }
}
