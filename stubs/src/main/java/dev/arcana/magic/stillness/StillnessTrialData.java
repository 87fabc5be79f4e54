// Stand-in for the parent mod's StillnessTrialData: a level's Stillness trial sites and legacy claims, as saved data.
package dev.arcana.magic.stillness;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public class StillnessTrialData extends SavedData {
    private static final Factory<StillnessTrialData> FACTORY = new Factory<>(StillnessTrialData::new, StillnessTrialData::load);
    private final List<Site> sites = new ArrayList<>();
    private final Set<UUID> legacyClaims = new HashSet<>();
    private final Map<UUID, String> legacyPending = new HashMap<>();

    public static StillnessTrialData get(ServerLevel level) {
        return level.getDataStorage().computeIfAbsent(FACTORY, "arcana_stillness_trials");
    }

    public List<Site> sites() {
        return sites;
    }

    public Set<UUID> legacyClaims() {
        return legacyClaims;
    }

    public Map<UUID, String> legacyPending() {
        return legacyPending;
    }

    static StillnessTrialData load(CompoundTag tag, HolderLookup.Provider lookup) {
        StillnessTrialData data = new StillnessTrialData();
        ListTag sites = tag.getList("sites", Tag.TAG_COMPOUND);
        for (int i = 0; i < sites.size(); i++) {
            CompoundTag entry = sites.getCompound(i);
            Site site = new Site(entry.getUUID("id"));
            site.completed = entry.getBoolean("completed");
            site.phase = entry.getInt("phase");
            site.participant = entry.hasUUID("participant") ? entry.getUUID("participant") : null;
            site.rewarded = entry.getBoolean("rewarded");
            site.anchor = entry.contains("anchor") ? BlockPos.of(entry.getLong("anchor")) : null;
            site.spell = entry.getString("spell");
            site.elapsed = entry.getInt("elapsed");
            site.cooldown = entry.getInt("cooldown");
            data.sites.add(site);
        }
        ListTag claims = tag.getList("legacy_claims", Tag.TAG_COMPOUND);
        for (int i = 0; i < claims.size(); i++) {
            data.legacyClaims.add(claims.getCompound(i).getUUID("player"));
        }
        ListTag pending = tag.getList("legacy_pending", Tag.TAG_COMPOUND);
        for (int i = 0; i < pending.size(); i++) {
            CompoundTag entry = pending.getCompound(i);
            data.legacyPending.put(entry.getUUID("player"), entry.getString("spell"));
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider lookup) {
        ListTag sites = new ListTag();
        for (Site site : this.sites) {
            CompoundTag entry = new CompoundTag();
            entry.putUUID("id", site.id);
            entry.putBoolean("completed", site.completed);
            entry.putInt("phase", site.phase);
            if (site.participant != null) {
                entry.putUUID("participant", site.participant);
            }
            entry.putBoolean("rewarded", site.rewarded);
            if (site.anchor != null) {
                entry.putLong("anchor", site.anchor.asLong());
            }
            entry.putString("spell", site.spell);
            entry.putInt("elapsed", site.elapsed);
            entry.putInt("cooldown", site.cooldown);
            sites.add(entry);
        }
        tag.put("sites", sites);
        ListTag claims = new ListTag();
        for (UUID player : legacyClaims) {
            CompoundTag entry = new CompoundTag();
            entry.putUUID("player", player);
            claims.add(entry);
        }
        tag.put("legacy_claims", claims);
        ListTag pending = new ListTag();
        legacyPending.forEach((player, spell) -> {
            CompoundTag entry = new CompoundTag();
            entry.putUUID("player", player);
            entry.putString("spell", spell);
            pending.add(entry);
        });
        tag.put("legacy_pending", pending);
        return tag;
    }

    public static final class Site {
        public final UUID id;
        public boolean completed;
        public int phase;
        public UUID participant;
        public boolean rewarded;
        public BlockPos anchor;
        public String spell = "";
        public int elapsed;
        public int cooldown;

        public Site(UUID id) {
            this.id = id;
        }
    }
}
