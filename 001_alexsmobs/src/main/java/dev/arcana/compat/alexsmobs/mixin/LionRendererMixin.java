/*
 * Patches the tiger renderer in two places: after construction it appends the lion mane layer, and
 * at the start of texture lookup it returns the lion texture for lion-shaped tigers, cancelling
 * the normal lookup. Every other tiger falls through to the renderer's own texture.
 */
package dev.arcana.compat.alexsmobs.mixin;

import com.github.alexthe666.alexsmobs.client.model.ModelTiger;
import com.github.alexthe666.alexsmobs.client.render.RenderTiger;
import com.github.alexthe666.alexsmobs.entity.EntityTiger;

import dev.arcana.compat.alexsmobs.client.LionManeLayer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Gives the lion its mane, and gives lion-shaped tigers the lion texture. */
@Mixin(RenderTiger.class)
public abstract class LionRendererMixin extends MobRenderer<EntityTiger, ModelTiger> {
	/**
	 * Needed only so the class compiles against MobRenderer's constructor; Mixin does not merge
	 * mixin constructors into the target.
	 */
	protected LionRendererMixin(EntityRendererProvider.Context c) {
		super(c, new ModelTiger(), 0.6f);
	}

	@Inject(method = "<init>", at = @At("TAIL"))
	private void arcana$mane(EntityRendererProvider.Context c, CallbackInfo ci) {
		// Injecting at the constructor's tail means the renderer's own model and layers already
		// exist, and the mane is appended after them.
		addLayer(new LionManeLayer(this));
	}

	@Inject(method = "getTextureLocation(Lcom/github/alexthe666/alexsmobs/entity/EntityTiger;)Lnet/minecraft/resources/ResourceLocation;",
			at = @At("HEAD"), cancellable = true)
	private void arcana$fur(EntityTiger body, CallbackInfoReturnable<ResourceLocation> cir) {
		// Setting a return value on this cancellable injection returns at once; non-lions reach
		// the original method unchanged.
		if (LionManeLayer.lion(body)) cir.setReturnValue(LionManeLayer.TEXTURE);
	}
}
