// Stand-in for Alex's Mobs' EntityCrimsonMosquito: the fields and setters the looks use, on plain state.
package com.github.alexthe666.alexsmobs.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class EntityCrimsonMosquito extends Mob {
    public float prevFlyProgress, flyProgress;
    public float prevShootProgress, shootProgress;
    public int randomWingFlapTick;
    private boolean flying;

    public EntityCrimsonMosquito(EntityType<? extends EntityCrimsonMosquito> type, Level level) {
        super(type, level);
    }

    public boolean isFlying() {
        return flying;
    }

    public void setFlying(boolean flying) {
        this.flying = flying;
    }
}
