// Stand-in for Alex's Mobs' EntityTiger: the fields, setters and animations the looks use, on plain state.
package com.github.alexthe666.alexsmobs.entity;

import com.github.alexthe666.citadel.animation.Animation;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class EntityTiger extends AnimatedMob {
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
}
