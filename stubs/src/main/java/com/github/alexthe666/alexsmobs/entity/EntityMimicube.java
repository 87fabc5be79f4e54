// Stand-in for Alex's Mobs' EntityMimicube: the fields the looks use, on plain state.
package com.github.alexthe666.alexsmobs.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class EntityMimicube extends Mob {
    public float squishAmount, squishFactor, prevSquishFactor;
    public float prevLeftSwapProgress, leftSwapProgress;
    public float prevRightSwapProgress, rightSwapProgress;
    public float prevHelmetSwapProgress, helmetSwapProgress;
    public float prevAttackProgress, attackProgress;

    public EntityMimicube(EntityType<? extends EntityMimicube> type, Level level) {
        super(type, level);
    }
}
