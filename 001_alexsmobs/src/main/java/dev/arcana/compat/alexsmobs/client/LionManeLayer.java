/*
 * Draws an extra mane model on tiger bodies whose persistent data names the lion shape. The
 * constructor builds the mane once from five boxes; render skips non-lions and invisible bodies,
 * then applies the tiger model's root, body and head transforms before drawing, so the mane
 * follows the animated head. The texture constant and the lion test are also used by the renderer
 * mixin to swap the tiger's texture.
 */
package dev.arcana.compat.alexsmobs.client;

import com.github.alexthe666.alexsmobs.client.model.ModelTiger;
import com.github.alexthe666.alexsmobs.entity.EntityTiger;
import com.github.alexthe666.citadel.client.model.AdvancedModelBox;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.arcana.compat.alexsmobs.mixin.LionModelAccessor;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

/** The lion's mane — a box the tiger model has no piece for. */
public final class LionManeLayer extends RenderLayer<EntityTiger, ModelTiger> {
	/**
	 * Shared by this layer and LionRendererMixin, which returns it as the whole body texture for
	 * lions.
	 */
	public static final ResourceLocation TEXTURE = ResourceLocation.parse("arcana_alexsmobs_compat:textures/entity/lion.png");

	private final AdvancedModelBox mane;

	public LionManeLayer(RenderLayerParent<EntityTiger, ModelTiger> parent) {
		super(parent);
		// All five boxes use texture offset 0,0, so each samples from the same corner of the
		// texture.
		mane = new AdvancedModelBox(parent.getModel(), "lion_mane");
		mane.setTextureOffset(0, 0).addBox(-5.0F, -6.5F, -3.0F, 10.0F, 2.5F, 5.0F, 0.0F, false);
		mane.setTextureOffset(0, 0).addBox(-7.0F, -4.5F, -3.0F, 3.0F, 9.0F, 5.0F, 0.0F, false);
		mane.setTextureOffset(0, 0).addBox(4.0F, -4.5F, -3.0F, 3.0F, 9.0F, 5.0F, 0.0F, false);
		mane.setTextureOffset(0, 0).addBox(-5.0F, 3.0F, -3.0F, 10.0F, 3.0F, 5.0F, 0.0F, false);
		mane.setTextureOffset(0, 0).addBox(-3.0F, 6.0F, -1.0F, 6.0F, 3.0F, 4.0F, 0.0F, false);
	}

	/** The lion's mane belongs to the lion wild shape and nothing else in the tiger family. */
	public static boolean lion(EntityTiger body) {
		return body.getPersistentData().getString("arcana_shape_id").equals("lion");
	}

	@Override public void render(PoseStack pose, MultiBufferSource buffers, int light, EntityTiger body,
			float limb, float amount, float partial, float age, float yaw, float pitch) {
		// The shape id must be exactly "lion"; a missing key fails the test.
		if (!lion(body) || body.isInvisible()) return;
		LionModelAccessor acc = (LionModelAccessor) getParentModel();
		pose.pushPose();
		// Ride the model's own transform so the mane bobs with the animated head.
		acc.arcana$root().translateRotate(pose);
		// Each call composes onto the pose in turn, root then body then head, matching the tiger
		// model's part nesting.
		acc.arcana$body().translateRotate(pose);
		acc.arcana$head().translateRotate(pose);
		// The overlay shows the hurt tint whenever hurtTime is above 0.
		mane.render(pose, buffers.getBuffer(RenderType.entityCutoutNoCull(TEXTURE)), light,
				OverlayTexture.pack(0, body.hurtTime > 0), 0xFF806044);
		// Popping restores the pose so later layers are not drawn with the head transform.
		pose.popPose();
	}
}
