// Stand-in for Alex's Mobs' EntityBoneSerpentPart: the fields and setters the looks use, on plain state.
package com.github.alexthe666.alexsmobs.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class EntityBoneSerpentPart extends LivingEntity {
    private int bodyIndex;
    private boolean tail;

    public EntityBoneSerpentPart(EntityType<? extends EntityBoneSerpentPart> type, Level level) {
        super(type, level);
    }

    public int getBodyIndex() {
        return bodyIndex;
    }

    public void setBodyIndex(int bodyIndex) {
        this.bodyIndex = bodyIndex;
    }

    public boolean isTail() {
        return tail;
    }

    public void setTail(boolean tail) {
        this.tail = tail;
    }
}
