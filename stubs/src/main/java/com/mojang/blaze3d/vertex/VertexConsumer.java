// Stand-in for Mojang's VertexConsumer: takes each box a model part draws, its corners already posed.
package com.mojang.blaze3d.vertex;

import org.joml.Vector3f;

public interface VertexConsumer {
    void addBox(String part, Vector3f from, Vector3f to, int light, int overlay, int color);
}
