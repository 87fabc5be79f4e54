// Stand-in for the parent mod's SpellMastery: mastery points per player and skill, and the power they give.
package dev.arcana.magic.server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;

public final class SpellMastery {
    private static final Map<String, Integer> POINTS = new ConcurrentHashMap<>();

    private SpellMastery() {
    }

    public static void award(ServerPlayer player, String skill, int amount) {
        POINTS.merge(player.getUUID() + " " + skill, amount, Integer::sum);
    }

    public static void combat(ServerPlayer player, String skill) {
        award(player, skill, 1);
    }

    public static double power(ServerPlayer player, String skill) {
        return 1.0 + points(player, skill) / 100.0;
    }

    public static int points(ServerPlayer player, String skill) {
        return POINTS.getOrDefault(player.getUUID() + " " + skill, 0);
    }
}
