// Stand-in for Alex's Mobs' EntityBoneSerpent: a living entity for its entity type id.
package com.github.alexthe666.alexsmobs.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class EntityBoneSerpent extends Mob {
    public EntityBoneSerpent(EntityType<? extends EntityBoneSerpent> type, Level level) {
        super(type, level);
    }
}
