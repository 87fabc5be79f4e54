// Stand-in for Alex's Mobs' RenderTiger: draws a ModelTiger with the tiger texture, a white one for a white tiger.
package com.github.alexthe666.alexsmobs.client.render;

import com.github.alexthe666.alexsmobs.client.model.ModelTiger;
import com.github.alexthe666.alexsmobs.entity.EntityTiger;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class RenderTiger extends MobRenderer<EntityTiger, ModelTiger> {
    private static final ResourceLocation TEXTURE = ResourceLocation.parse("alexsmobs:textures/entity/tiger.png");
    private static final ResourceLocation TEXTURE_WHITE = ResourceLocation.parse("alexsmobs:textures/entity/tiger_white.png");

    public RenderTiger(EntityRendererProvider.Context context) {
        super(context, new ModelTiger(), 0.6f);
    }

    @Override
    public ResourceLocation getTextureLocation(EntityTiger entity) {
        return entity.isWhite() ? TEXTURE_WHITE : TEXTURE;
    }
}
