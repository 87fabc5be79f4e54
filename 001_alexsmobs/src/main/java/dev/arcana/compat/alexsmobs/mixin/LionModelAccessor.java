package dev.arcana.compat.alexsmobs.mixin;

import com.github.alexthe666.alexsmobs.client.model.ModelTiger;
import com.github.alexthe666.citadel.client.model.AdvancedModelBox;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** The lion mane rides on the tiger model's own root, body and head so it moves with the animated head. */
@Mixin(ModelTiger.class)
public interface LionModelAccessor {
	/**
	 * These names must match ModelTiger's field names, or the accessor cannot bind.
	 */
	@Accessor("root") AdvancedModelBox arcana$root();
	@Accessor("body") AdvancedModelBox arcana$body();
	@Accessor("head") AdvancedModelBox arcana$head();
}
