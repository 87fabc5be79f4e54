// Stand-in for Minecraft's DamageSource: the tags of a hit and who dealt it.
package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final Set<TagKey<DamageType>> tags;
    private final Entity entity;

    public DamageSource(Set<TagKey<DamageType>> tags, Entity entity) {
        this.tags = tags;
        this.entity = entity;
    }

    public boolean is(TagKey<DamageType> tag) {
        return tags.contains(tag);
    }

    public Entity getEntity() {
        return entity;
    }
}
