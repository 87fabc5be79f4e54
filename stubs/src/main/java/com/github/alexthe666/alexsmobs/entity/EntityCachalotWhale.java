// Stand-in for Alex's Mobs' EntityCachalotWhale: the fields and setters the looks use, on plain state.
package com.github.alexthe666.alexsmobs.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class EntityCachalotWhale extends Mob {
    public float prevBeachedProgress, beachedProgress;
    public float prevChargingProgress, chargeProgress;
    public int ringBufferIndex = -1;
    public final double[][] ringBuffer = new double[64][3];
    private boolean beached;

    public EntityCachalotWhale(EntityType<? extends EntityCachalotWhale> type, Level level) {
        super(type, level);
    }

    public boolean isBeached() {
        return beached;
    }

    public void setBeached(boolean beached) {
        this.beached = beached;
    }
}
