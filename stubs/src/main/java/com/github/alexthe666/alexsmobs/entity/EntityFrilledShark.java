// Stand-in for Alex's Mobs' EntityFrilledShark: the fields and animations the looks use, on plain state.
package com.github.alexthe666.alexsmobs.entity;

import com.github.alexthe666.citadel.animation.Animation;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class EntityFrilledShark extends AnimatedMob {
    public static final Animation ANIMATION_ATTACK = Animation.create(17);
    public float prevOnLandProgress, onLandProgress;

    public EntityFrilledShark(EntityType<? extends EntityFrilledShark> type, Level level) {
        super(type, level);
    }
}
