// Stand-in for Alex's Mobs' EntityGrizzlyBear: the fields and animations the looks use, on plain state.
package com.github.alexthe666.alexsmobs.entity;

import com.github.alexthe666.citadel.animation.Animation;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class EntityGrizzlyBear extends AnimatedMob {
    public static final Animation ANIMATION_SNIFF = Animation.create(30);
    public static final Animation ANIMATION_SWIPE_L = Animation.create(15);
    public static final Animation ANIMATION_SWIPE_R = Animation.create(15);
    public static final Animation ANIMATION_MAUL = Animation.create(25);
    public float prevSitProgress, sitProgress;
    public float prevStandProgress, standProgress;

    public EntityGrizzlyBear(EntityType<? extends EntityGrizzlyBear> type, Level level) {
        super(type, level);
    }
}
