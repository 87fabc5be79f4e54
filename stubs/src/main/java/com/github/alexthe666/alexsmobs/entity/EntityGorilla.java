// Stand-in for Alex's Mobs' EntityGorilla: the fields, setters and animations the looks use, on plain state.
package com.github.alexthe666.alexsmobs.entity;

import com.github.alexthe666.citadel.animation.Animation;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class EntityGorilla extends AnimatedMob {
    public static final Animation ANIMATION_POUNDCHEST = Animation.create(40);
    public static final Animation ANIMATION_ATTACK = Animation.create(15);
    public float prevSitProgress, sitProgress;
    public float prevStandProgress, standProgress;
    private boolean silverback;

    public EntityGorilla(EntityType<? extends EntityGorilla> type, Level level) {
        super(type, level);
    }

    public boolean isSilverback() {
        return silverback;
    }

    public void setSilverback(boolean silverback) {
        this.silverback = silverback;
    }
}
