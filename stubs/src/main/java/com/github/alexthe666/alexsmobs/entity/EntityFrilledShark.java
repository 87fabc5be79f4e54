// Stand-in for Alex's Mobs' EntityFrilledShark: the fields and animations the looks use, on plain state.
package com.github.alexthe666.alexsmobs.entity;

import com.github.alexthe666.citadel.animation.Animation;
import com.github.alexthe666.citadel.animation.IAnimatedEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class EntityFrilledShark extends Mob implements IAnimatedEntity {
    public static final Animation ANIMATION_ATTACK = Animation.create(17);
    public float prevOnLandProgress, onLandProgress;
    private Animation animation = NO_ANIMATION;
    private int animationTick;

    public EntityFrilledShark(EntityType<? extends EntityFrilledShark> type, Level level) {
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
