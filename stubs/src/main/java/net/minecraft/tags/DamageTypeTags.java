// Stand-in for Minecraft's DamageTypeTags: the explosion tag.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public interface DamageTypeTags {
    TagKey<DamageType> IS_EXPLOSION = new TagKey<>(ResourceLocation.fromNamespaceAndPath("minecraft", "is_explosion"));
}
