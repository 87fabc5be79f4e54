// Stand-in for the parent mod's Guard: runs a hook and logs what it throws instead of passing it on.
package dev.arcana.util;

import com.mojang.logging.LogUtils;

import net.minecraft.world.entity.player.Player;

import org.slf4j.Logger;

public final class Guard {
    private static final Logger LOGGER = LogUtils.getLogger();

    private Guard() {
    }

    public static void run(String label, Player player, Runnable action) {
        try {
            action.run();
        } catch (Exception e) {
            LOGGER.error("{} failed for player {}", label, player.getUUID(), e);
        }
    }

    public static void run(String label, Runnable action) {
        try {
            action.run();
        } catch (Exception e) {
            LOGGER.error("{} failed", label, e);
        }
    }

    public static void always(String label, Runnable action) {
        run(label, action);
    }
}
