// Stand-in for Mojang's BufferBuilder (1.20.1): a VertexConsumer that records every finished vertex.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public class BufferBuilder implements VertexConsumer {
    /** One recorded vertex: position, colour (argb), uv, overlay, light, normal. */
    public record Vertex(float x, float y, float z, int color, float u, float v, int overlay, int light,
                         float nx, float ny, float nz) {}

    private final List<Vertex> vertices = new ArrayList<>();
    private float x, y, z, u, v, nx, ny, nz;
    private int color = -1, overlay, light;

    /**
     * The capacity is ignored and nothing is allocated, whereas Mojang's BufferBuilder uses the
     * capacity to size the native byte buffer it writes vertices into.
     */
    public BufferBuilder(int capacity) {
    }

    @Override
    public VertexConsumer m_5483_(double x, double y, double z) {
        this.x = (float) x;
        this.y = (float) y;
        this.z = (float) z;
        return this;
    }

    @Override
    public VertexConsumer m_6122_(int r, int g, int b, int a) {
        color = (a & 0xFF) << 24 | (r & 0xFF) << 16 | (g & 0xFF) << 8 | (b & 0xFF);
        return this;
    }

    @Override
    public VertexConsumer m_7421_(float u, float v) {
        this.u = u;
        this.v = v;
        return this;
    }

    @Override
    public VertexConsumer m_7122_(int u, int v) {
        overlay = u | v << 16;
        return this;
    }

    @Override
    public VertexConsumer m_7120_(int u, int v) {
        light = u | v << 16;
        return this;
    }

    @Override
    public VertexConsumer m_5601_(float x, float y, float z) {
        nx = x;
        ny = y;
        nz = z;
        return this;
    }

    @Override
    public void m_5752_() {
        vertices.add(new Vertex(x, y, z, color, u, v, overlay, light, nx, ny, nz));
        color = -1;
    }

    /** Stand-in: the vertices ended so far. */
    public List<Vertex> vertices() {
        return vertices;
    }
}
