// Stand-in for the parent mod's MagicServer: player profiles with their discoveries, and the notices sent.
package dev.arcana.magic.server;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.server.level.ServerPlayer;

public final class MagicServer {
    public static final MagicServer INSTANCE = new MagicServer();
    public final List<Notice> notices = new CopyOnWriteArrayList<>();
    private final Map<UUID, Profile> profiles = new ConcurrentHashMap<>();

    private MagicServer() {
    }

    public Profile profile(ServerPlayer player) {
        return profiles.computeIfAbsent(player.getUUID(), id -> new Profile());
    }

    public static void notice(ServerPlayer player, String kind, String message) {
        INSTANCE.notices.add(new Notice(player.getUUID(), kind, message));
    }

    public record Notice(UUID player, String kind, String message) {
    }

    public static final class Profile {
        public final Growth growth = new Growth();
    }

    public static final class Growth {
        public final Set<String> discoveries = ConcurrentHashMap.newKeySet();
    }
}
