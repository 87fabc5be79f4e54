// Stand-in for the parent mod's ArtsTargets: picks living entities near a point, nearest first (allies are players).
package dev.arcana.magic.arts;

import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public final class ArtsTargets {
    private ArtsTargets() {
    }

    public static boolean enemy(ServerPlayer player, LivingEntity target) {
        return target.isAlive() && target != player && !(target instanceof Player);
    }

    public static List<LivingEntity> enemies(ServerPlayer player, Vec3 center, double radius, int max) {
        return near(player, center, radius, max, target -> enemy(player, target));
    }

    public static List<LivingEntity> allies(ServerPlayer player, Vec3 center, double radius, boolean includeSelf, int max) {
        return near(player, center, radius, max,
                target -> target.isAlive() && target instanceof Player && (includeSelf || target != player));
    }

    private static List<LivingEntity> near(ServerPlayer player, Vec3 center, double radius, int max,
                                           Predicate<LivingEntity> filter) {
        return player.level().getEntities().stream()
                .filter(entity -> entity instanceof LivingEntity living && filter.test(living)
                        && entity.position().distanceTo(center) <= radius)
                .map(LivingEntity.class::cast)
                .sorted(Comparator.comparingDouble(living -> living.position().distanceToSqr(center)))
                .limit(max)
                .toList();
    }
}
