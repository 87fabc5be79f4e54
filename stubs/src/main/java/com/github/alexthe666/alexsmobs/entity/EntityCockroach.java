// Stand-in for Alex's Mobs' EntityCockroach: the fields the looks use, on plain state.
package com.github.alexthe666.alexsmobs.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class EntityCockroach extends Mob {
    public float prevDanceProgress, danceProgress;
    public int randomWingFlapTick;

    public EntityCockroach(EntityType<? extends EntityCockroach> type, Level level) {
        super(type, level);
    }
}
