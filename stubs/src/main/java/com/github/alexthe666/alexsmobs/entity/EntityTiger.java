// Stand-in for Alex's Mobs' EntityTiger: the fields, setters and animations the looks use, on plain state.
package com.github.alexthe666.alexsmobs.entity;

import com.github.alexthe666.citadel.animation.Animation;
import com.github.alexthe666.citadel.animation.IAnimatedEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class EntityTiger extends Mob implements IAnimatedEntity {
    public static final Animation ANIMATION_LEAP = Animation.create(20);
    public static final Animation ANIMATION_PAW_R = Animation.create(15);
    public static final Animation ANIMATION_PAW_L = Animation.create(15);
    public float prevSitProgress, sitProgress;
    public float prevSleepProgress, sleepProgress;
    public float prevHoldProgress, holdProgress;
    public float prevStealthProgress, stealthProgress;
    private boolean white;
    private boolean stealth;
    private boolean running;
    private Animation animation = NO_ANIMATION;
    private int animationTick;

    public EntityTiger(EntityType<? extends EntityTiger> type, Level level) {
        super(type, level);
    }

    public boolean isWhite() {
        return white;
    }

    public void setWhite(boolean white) {
        this.white = white;
    }

    public boolean isStealth() {
        return stealth;
    }

    public void setStealth(boolean stealth) {
        this.stealth = stealth;
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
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
