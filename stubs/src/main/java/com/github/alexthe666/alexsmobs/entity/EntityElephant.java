// Stand-in for Alex's Mobs' EntityElephant: the fields, setters and animations the looks use, on plain state.
package com.github.alexthe666.alexsmobs.entity;

import com.github.alexthe666.citadel.animation.Animation;
import com.github.alexthe666.citadel.animation.IAnimatedEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class EntityElephant extends Mob implements IAnimatedEntity {
    public static final Animation ANIMATION_TRUMPET_0 = Animation.create(30);
    public static final Animation ANIMATION_FLING = Animation.create(25);
    public float prevSitProgress, sitProgress;
    public float prevStandProgress, standProgress;
    private boolean tusked;
    private Animation animation = NO_ANIMATION;
    private int animationTick;

    public EntityElephant(EntityType<? extends EntityElephant> type, Level level) {
        super(type, level);
    }

    public boolean isTusked() {
        return tusked;
    }

    public void setTusked(boolean tusked) {
        this.tusked = tusked;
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
