// Stand-in for Alex's Mobs' EntityElephant: the fields, setters and animations the looks use, on plain state.
package com.github.alexthe666.alexsmobs.entity;

import com.github.alexthe666.citadel.animation.Animation;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class EntityElephant extends AnimatedMob {
    public static final Animation ANIMATION_TRUMPET_0 = Animation.create(30);
    public static final Animation ANIMATION_FLING = Animation.create(25);
    public float prevSitProgress, sitProgress;
    public float prevStandProgress, standProgress;
    private boolean tusked;

    public EntityElephant(EntityType<? extends EntityElephant> type, Level level) {
        super(type, level);
    }

    public boolean isTusked() {
        return tusked;
    }

    public void setTusked(boolean tusked) {
        this.tusked = tusked;
    }
}
