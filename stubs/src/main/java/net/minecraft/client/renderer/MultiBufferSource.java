// Stand-in for Minecraft's MultiBufferSource (1.20.1): BufferSource records the vertices of each render type.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    /** getBuffer */
    VertexConsumer m_6299_(RenderType type);

    class BufferSource implements MultiBufferSource {
        /** A finished batch: the vertices one render type received before endBatch. */
        public record Batch(RenderType type, List<BufferBuilder.Vertex> vertices) {}

        private final Map<RenderType, BufferBuilder> open = new LinkedHashMap<>();
        private final List<Batch> drawn = new ArrayList<>();

        public BufferSource() {
        }

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            return open.computeIfAbsent(type, t -> new BufferBuilder(256));
        }

        /** endBatch: everything pending is drawn */
        public void m_109911_() {
            for (RenderType type : List.copyOf(open.keySet())) m_109912_(type);
        }

        /** endBatch(type) */
        public void m_109912_(RenderType type) {
            BufferBuilder builder = open.remove(type);
            if (builder != null && !builder.vertices().isEmpty()) drawn.add(new Batch(type, builder.vertices()));
        }

        /** Stand-in: the batches drawn so far, in order. */
        public List<Batch> drawn() {
            return drawn;
        }

        /** Stand-in: the vertices drawn so far with that type (ended batches only). */
        public List<BufferBuilder.Vertex> drawn(RenderType type) {
            List<BufferBuilder.Vertex> out = new ArrayList<>();
            for (Batch batch : drawn) if (batch.type().equals(type)) out.addAll(batch.vertices());
            return out;
        }

        /** Stand-in: forget what was drawn (a new frame). */
        public void clearDrawn() {
            open.clear();
            drawn.clear();
        }
    }
}
