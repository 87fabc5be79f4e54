// Stand-in for the parent mod's ManaPool: a magicule pool and cooldowns per player, on plain state.
package dev.arcana.ability.server;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;

public final class ManaPool {
    private static final Map<UUID, Integer> POOLS = new ConcurrentHashMap<>();
    private static final Map<String, Long> READY_AT = new ConcurrentHashMap<>();

    private ManaPool() {
    }

    public static synchronized boolean pay(ServerPlayer player, String key, int cost, int cooldown) {
        long now = player.server.overworld().getGameTime();
        String slot = player.getUUID() + " " + key;
        if (now < READY_AT.getOrDefault(slot, Long.MIN_VALUE) || get(player) < cost) {
            return false;
        }
        set(player, get(player) - cost);
        READY_AT.put(slot, now + cooldown);
        return true;
    }

    public static void set(ServerPlayer player, int magicule) {
        POOLS.put(player.getUUID(), magicule);
    }

    public static int get(ServerPlayer player) {
        return POOLS.getOrDefault(player.getUUID(), 0);
    }
}
