// Stand-in for Alex's Mobs' EntityFlyingFish: the fields and setters the looks use, on plain state.
package com.github.alexthe666.alexsmobs.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class EntityFlyingFish extends Mob {
    public float prevOnLandProgress, onLandProgress;
    public float prevFlyProgress, flyProgress;
    private boolean gliding;
    private int variant;

    public EntityFlyingFish(EntityType<? extends EntityFlyingFish> type, Level level) {
        super(type, level);
    }

    public boolean isGliding() {
        return gliding;
    }

    public void setGliding(boolean gliding) {
        this.gliding = gliding;
    }

    public int getVariant() {
        return variant;
    }

    public void setVariant(int variant) {
        this.variant = variant;
    }
}
