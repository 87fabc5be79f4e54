// Stand-in for Alex's Mobs' EntitySkunk: the fields the looks use, on plain state.
package com.github.alexthe666.alexsmobs.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class EntitySkunk extends Mob {
    public float prevSprayProgress, sprayProgress;

    public EntitySkunk(EntityType<? extends EntitySkunk> type, Level level) {
        super(type, level);
    }
}
