// Stand-in for Minecraft's MultiBufferSource, with a recording one that keeps each render type asked for and each box drawn.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Vector3f;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    final class Recording implements MultiBufferSource {
        public record Box(RenderType type, String part, Vector3f from, Vector3f to, int light, int overlay, int color) {
        }

        public final List<RenderType> types = new ArrayList<>();
        public final List<Box> boxes = new ArrayList<>();

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            types.add(type);
            return (part, from, to, light, overlay, color) -> boxes.add(new Box(type, part, from, to, light, overlay, color));
        }
    }
}
