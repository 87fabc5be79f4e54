// Stand-in for Citadel's AdvancedEntityModel: a model drawn as its top-level boxes.
package com.github.alexthe666.citadel.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.world.entity.Entity;

public abstract class AdvancedEntityModel<T extends Entity> extends EntityModel<T> {
    public abstract Iterable<AdvancedModelBox> parts();

    @Override
    public void renderToBuffer(PoseStack pose, VertexConsumer consumer, int light, int overlay, int color) {
        for (AdvancedModelBox part : parts()) part.render(pose, consumer, light, overlay, color);
    }
}
