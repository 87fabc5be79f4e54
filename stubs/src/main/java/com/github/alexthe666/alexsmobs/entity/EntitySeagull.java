// Stand-in for Alex's Mobs' EntitySeagull: the fields the looks use, on plain state.
package com.github.alexthe666.alexsmobs.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class EntitySeagull extends Mob {
    public float prevFlyProgress, flyProgress;
    public float prevSitProgress, sitProgress;
    public float prevAttackProgress, attackProgress;
    public float prevFlapAmount, flapAmount;

    public EntitySeagull(EntityType<? extends EntitySeagull> type, Level level) {
        super(type, level);
    }
}
