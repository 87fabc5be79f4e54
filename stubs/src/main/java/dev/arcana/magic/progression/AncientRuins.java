// Stand-in for the parent mod's AncientRuins: ruin sites per level, their award, and the installed reward extension.
package dev.arcana.magic.progression;

import dev.arcana.magic.server.MagicServer;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public final class AncientRuins {
    private static final Map<ServerLevel, Records> RECORDS = new WeakHashMap<>();
    private static volatile RewardExtension extension;

    private AncientRuins() {
    }

    public static void installRewardExtension(RewardExtension installed) {
        extension = installed;
    }

    public static RewardExtension extension() {
        return extension;
    }

    public static synchronized Records records(ServerLevel level) {
        return RECORDS.computeIfAbsent(level, key -> new Records());
    }

    public static void award(ServerPlayer player, Site site, BlockPos rewardPos) {
        site.claimed = true;
        MagicServer.INSTANCE.profile(player).growth.discoveries
                .add("vault:" + player.serverLevel().dimension().location() + ":" + site.core.asLong());
        MagicServer.notice(player, "INFO", "The ruin's reward at " + rewardPos.getX() + " " + rewardPos.getY() + " "
                + rewardPos.getZ() + " is yours.");
    }

    public static final class Records {
        private final Map<Long, Site> sites = new LinkedHashMap<>();

        public Site site(long core) {
            return sites.get(core);
        }

        public Iterable<Site> allSites() {
            return sites.values();
        }

        public void add(Site site) {
            sites.put(site.core.asLong(), site);
        }
    }

    public static final class Site {
        public final BlockPos core;
        public final int kind;
        public final int layout;
        public boolean claimed;
        public boolean destroyed;
        public int blastCursor = -1;

        public Site(BlockPos core, int kind, int layout) {
            this.core = core;
            this.kind = kind;
            this.layout = layout;
        }

        public boolean modern() {
            return layout > 0;
        }
    }

    public interface RewardExtension {
        BlockPos position(ServerLevel level, Site site);

        Site siteAt(ServerLevel level, BlockPos pos);

        boolean claimed(ServerPlayer player, Site site);

        boolean claim(ServerPlayer player, Site site);

        boolean displayAfterClaim(ServerLevel level, Site site);
    }
}
