// Stand-in for what Alex's Mobs' animated entities share: the clip and tick Citadel's IAnimatedEntity keeps.
package com.github.alexthe666.alexsmobs.entity;

import com.github.alexthe666.citadel.animation.Animation;
import com.github.alexthe666.citadel.animation.IAnimatedEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public abstract class AnimatedMob extends Mob implements IAnimatedEntity {
    private Animation animation = NO_ANIMATION;
    private int animationTick;

    protected AnimatedMob(EntityType<? extends AnimatedMob> type, Level level) {
        super(type, level);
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
