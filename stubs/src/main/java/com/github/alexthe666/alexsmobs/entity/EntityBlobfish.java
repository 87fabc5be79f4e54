// Stand-in for Alex's Mobs' EntityBlobfish: the fields and setters the looks use, on plain state.
package com.github.alexthe666.alexsmobs.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class EntityBlobfish extends Mob {
    public float prevSquishFactor, squishFactor;
    private boolean depressurized;

    public EntityBlobfish(EntityType<? extends EntityBlobfish> type, Level level) {
        super(type, level);
    }

    public boolean isDepressurized() {
        return depressurized;
    }

    public void setDepressurized(boolean depressurized) {
        this.depressurized = depressurized;
    }
}
