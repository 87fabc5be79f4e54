/*
 * Keeps the latest gesture each entity made, stamped with the client level's game time, so the
 * looks can react to it once. The constructor loads the looks and installs the gesture hook only
 * when Arcana's form table class can be loaded. take then consumes a move whose kind matches, and
 * plays it only while it is at most STALE ticks old.
 */
package dev.arcana.compat.alexsmobs.client;

import dev.arcana.compat.alexsmobs.AlexsGestures;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.common.Mod;

@Mod(value = "arcana_alexsmobs_compat", dist = Dist.CLIENT)
public final class AlexsClient {
    private record Move(int kind, long at) {}

    /**
     * Keyed by entity id, one move per entity: a newer gesture overwrites one not yet taken.
     */
    private static final Map<Integer, Move> MOVES = new ConcurrentHashMap<>();

    /** Ticks after which a gesture is too old to play. */
    private static final int STALE = 20;

    public AlexsClient() {
        // Returning early leaves AlexsGestures.client as it was and registers no looks.
        if (!arcanaHasForms()) {
            return;
        }
        AlexsLooks.register();
        AlexsGestures.client = gesture -> {
            ClientLevel level = Minecraft.getInstance().level;
            if (level != null) {
                MOVES.put(gesture.entity(), new Move(gesture.kind(), level.getGameTime()));
            }
        };
    }

    /** When Arcana lacks the form table, register no looks. */
    private static boolean arcanaHasForms() {
        try {
            // Passing false loads the class without initializing it; LinkageError also covers a
            // class that is present but cannot be linked.
            Class.forName("dev.arcana.magic.client.WildShapeLooks", false,
                    AlexsClient.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException | LinkageError missing) {
            return false;
        }
    }

    /** The gesture {@code entity} last made, if {@code kind} and still fresh; consumes it. */
    static boolean take(int entity, int kind) {
        Move move = MOVES.get(entity);
        if (move == null || move.kind() != kind) {
            return false;
        }
        // The two-argument remove drops only this exact Move, so a gesture put in meanwhile
        // survives. A stale move is removed too. Recorded at 100: taken at 120 plays (20 <= 20),
        // at 121 it does not.
        MOVES.remove(entity, move);
        ClientLevel level = Minecraft.getInstance().level;
        return level != null && level.getGameTime() - move.at() <= STALE;
    }
}
