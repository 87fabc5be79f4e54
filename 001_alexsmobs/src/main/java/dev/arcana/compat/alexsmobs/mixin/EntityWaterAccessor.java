package dev.arcana.compat.alexsmobs.mixin;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Lets a puppet's water flag follow its player. */
@Mixin(Entity.class)
public interface EntityWaterAccessor {
	/**
	 * Creature writes the player's isInWater into this field on every animate call.
	 */
	@Accessor("wasTouchingWater") void arcana$wasTouchingWater(boolean wasTouching);
}
