/*
 * Replaces the normal travel step for a player in bone serpent shape who is in lava and not
 * flying, with a simple accelerate, move and damp step. Any other entity or state runs the
 * original travel method.
 */
package dev.arcana.compat.alexsmobs.mixin;

import dev.arcana.compat.alexsmobs.AlexsMoreForms;
import dev.arcana.magic.server.WildShape;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** The bone serpent form swims through lava. */
@Mixin(LivingEntity.class)
public abstract class SerpentTravelMixin {
	@Inject(method = "travel", at = @At("HEAD"), cancellable = true)
	private void arcana$serpentSwim(Vec3 input, CallbackInfo ci) {
		if (!((Object) this instanceof Player p)
				|| WildShape.current(p) != AlexsMoreForms.BONE_SERPENT
				|| !p.isInLava() || p.getAbilities().flying) return;
		// Input adds 0.08 to velocity, then motion is damped by 0.9; with steady full input
		// velocity settles where v = 0.9 * (v + 0.08), at 0.72.
		p.moveRelative(0.08f, input);
		p.move(MoverType.SELF, p.getDeltaMovement());
		p.setDeltaMovement(p.getDeltaMovement().scale(0.9));
		// Fall distance is reset each tick spent moving in lava.
		p.resetFallDistance();
		// Cancelling skips the original travel, so its lava handling does not also run.
		ci.cancel();
	}
}
