// Stand-in for Minecraft's DamageSources: makes the damage sources the project and its host use.
package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public DamageSource playerAttack(Player player) {
        return new DamageSource(Set.of(), player);
    }

    public DamageSource explosion(Entity cause) {
        return new DamageSource(Set.of(DamageTypeTags.IS_EXPLOSION), cause);
    }

    public DamageSource generic() {
        return new DamageSource(Set.of(), null);
    }
}
