// Stand-in for Minecraft's PathNavigation: where a mob is heading, if anywhere.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.phys.Vec3;

public abstract class PathNavigation {
    private Vec3 goal;

    public boolean moveTo(double x, double y, double z, double speed) {
        goal = new Vec3(x, y, z);
        return true;
    }

    public boolean isDone() {
        return goal == null;
    }

    public void stop() {
        goal = null;
    }
}
