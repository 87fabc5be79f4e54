// Stand-in for Citadel's AdvancedModelBox: a model part of boxes and children that records what it draws.
package com.github.alexthe666.citadel.client.model;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class AdvancedModelBox {
    private final String name;
    public float rotationPointX, rotationPointY, rotationPointZ;
    public float rotateAngleX, rotateAngleY, rotateAngleZ;
    private final List<float[]> boxes = new ArrayList<>();
    private final List<AdvancedModelBox> children = new ArrayList<>();

    public AdvancedModelBox(AdvancedEntityModel<?> model, String name) {
        this.name = name;
    }

    /**
     * Ignores u and v, unlike Citadel, which keeps them as the texture offset for later boxes.
     */
    public AdvancedModelBox setTextureOffset(int u, int v) {
        return this;
    }

    public void addBox(float x, float y, float z, float w, float h, float d, float delta, boolean mirror) {
        boxes.add(new float[] {x - delta, y - delta, z - delta, x + w + delta, y + h + delta, z + d + delta});
    }

    public void addChild(AdvancedModelBox child) {
        children.add(child);
    }

    public void translateRotate(PoseStack pose) {
        pose.translate(rotationPointX / 16f, rotationPointY / 16f, rotationPointZ / 16f);
        pose.mulPose(new Quaternionf().rotationZYX(rotateAngleZ, rotateAngleY, rotateAngleX));
    }

    public void render(PoseStack pose, VertexConsumer consumer, int light, int overlay, int color) {
        pose.pushPose();
        translateRotate(pose);
        Matrix4f at = pose.pose();
        for (float[] b : boxes) {
            // Passes each box as two posed corners in blocks; Mojang's VertexConsumer has no such
            // call.
            consumer.addBox(name, at.transformPosition(new Vector3f(b[0], b[1], b[2]).div(16)),
                    at.transformPosition(new Vector3f(b[3], b[4], b[5]).div(16)), light, overlay, color);
        }
        for (AdvancedModelBox child : children) child.render(pose, consumer, light, overlay, color);
        pose.popPose();
    }
}
