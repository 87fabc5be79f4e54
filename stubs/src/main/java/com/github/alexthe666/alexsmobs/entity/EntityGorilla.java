// Stand-in for Alex's Mobs' EntityGorilla: the fields, setters and animations the looks use, on plain state.
package com.github.alexthe666.alexsmobs.entity;

import com.github.alexthe666.citadel.animation.Animation;
import com.github.alexthe666.citadel.animation.IAnimatedEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class EntityGorilla extends Mob implements IAnimatedEntity {
    public static final Animation ANIMATION_POUNDCHEST = Animation.create(40);
    public static final Animation ANIMATION_ATTACK = Animation.create(15);
    public float prevSitProgress, sitProgress;
    public float prevStandProgress, standProgress;
    private boolean silverback;
    private Animation animation = NO_ANIMATION;
    private int animationTick;

    public EntityGorilla(EntityType<? extends EntityGorilla> type, Level level) {
        super(type, level);
    }

    public boolean isSilverback() {
        return silverback;
    }

    public void setSilverback(boolean silverback) {
        this.silverback = silverback;
    }

    @Override
    public Animation getAnimation() {
        return animation;
    }

    @Override
    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    @Override
    public int getAnimationTick() {
        return animationTick;
    }

    @Override
    public void setAnimationTick(int animationTick) {
        this.animationTick = animationTick;
    }
}
