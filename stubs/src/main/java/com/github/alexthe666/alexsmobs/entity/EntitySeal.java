// Stand-in for Alex's Mobs' EntitySeal: the fields and setters the looks use, on plain state.
package com.github.alexthe666.alexsmobs.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class EntitySeal extends Mob {
    public float prevBaskProgress, baskProgress;
    public float prevBobbingProgress, bobbingProgress;
    public float prevDigProgress, digProgress;
    public float prevSwimAngle;
    private float swimAngle;

    public EntitySeal(EntityType<? extends EntitySeal> type, Level level) {
        super(type, level);
    }

    public float getSwimAngle() {
        return swimAngle;
    }

    public void setSwimAngle(float swimAngle) {
        this.swimAngle = swimAngle;
    }
}
