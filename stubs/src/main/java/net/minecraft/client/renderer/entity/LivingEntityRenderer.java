// Stand-in for Minecraft's LivingEntityRenderer: draws the model with the entity's texture, then each layer.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T>
        implements RenderLayerParent<T, M> {
    protected M model;
    protected final List<RenderLayer<T, M>> layers = new ArrayList<>();

    public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.model = model;
    }

    public final boolean addLayer(RenderLayer<T, M> layer) {
        return layers.add(layer);
    }

    @Override
    public M getModel() {
        return model;
    }

    @Override
    public void render(T entity, float entityYaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int packedLight) {
        // Only hurtTime reddens the overlay here; Minecraft also counts a dying entity.
        int overlay = OverlayTexture.pack(0, entity.hurtTime > 0);
        if (!entity.isInvisible()) {
            model.renderToBuffer(pose, buffers.getBuffer(RenderType.entityCutoutNoCull(getTextureLocation(entity))),
                    packedLight, overlay, -1);
        }
        for (RenderLayer<T, M> layer : layers) {
            // Limb swing is fixed at 0 and no pose transform or animation setup runs before this,
            // unlike Minecraft.
            layer.render(pose, buffers, packedLight, entity, 0, 0, partialTick, entity.tickCount + partialTick,
                    entity.yHeadRot - entity.yBodyRot, entity.getXRot());
        }
    }
}
