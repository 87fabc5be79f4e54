// Stand-in for Alex's Mobs' EntityHammerheadShark: a living entity for its entity type id.
package com.github.alexthe666.alexsmobs.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class EntityHammerheadShark extends Mob {
    public EntityHammerheadShark(EntityType<? extends EntityHammerheadShark> type, Level level) {
        super(type, level);
    }
}
