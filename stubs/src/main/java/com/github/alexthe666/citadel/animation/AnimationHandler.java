// Stand-in for Citadel's AnimationHandler: advances an entity's clip and ends it after its duration.
package com.github.alexthe666.citadel.animation;

import net.minecraft.world.entity.Entity;

public enum AnimationHandler {
    INSTANCE;

    public <T extends Entity & IAnimatedEntity> void updateAnimations(T entity) {
        Animation clip = entity.getAnimation();
        if (clip == IAnimatedEntity.NO_ANIMATION) return;
        int tick = entity.getAnimationTick() + 1;
        if (tick >= clip.getDuration()) {
            entity.setAnimation(IAnimatedEntity.NO_ANIMATION);
            tick = 0;
        }
        entity.setAnimationTick(tick);
    }
}
