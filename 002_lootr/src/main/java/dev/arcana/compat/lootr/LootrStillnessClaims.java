/*
 * Limits each player to one Stillness Vault reward across the server and queues reward books until
 * the player can receive them. Every hook uses one Claims record in the overworld's data storage
 * and first merges legacy claims and pending rewards from the overworld's StillnessTrialData.
 * prepareSite resets finished idle sites, beforeStart refuses players who have already claimed,
 * claim and playerJoined queue rewards, and deliverRewards gives queued Advanced books to online
 * players with inventory space.
 */
package dev.arcana.compat.lootr;

import dev.arcana.magic.data.MagicCatalog;
import dev.arcana.magic.progression.SpellBooks;
import dev.arcana.magic.server.MagicServer;
import dev.arcana.magic.stillness.StillnessTrialData;
import dev.arcana.magic.stillness.StillnessTrials;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.saveddata.SavedData;

/** One personal Stillness Vault reward, retryable delivery, and legacy migration. */
public final class LootrStillnessClaims implements StillnessTrials.PersonalPolicy {
    private LootrStillnessClaims() {
    }

    public static void install() {
        StillnessTrials.installPersonalPolicy(new LootrStillnessClaims());
    }

    @Override
    public void prepareSite(ServerLevel level, StillnessTrialData.Site site) {
        Claims claims = data(level.getServer());
        claims.importLegacy(StillnessTrialData.get(level.getServer().overworld()));
        // A completed, idle site is reset so others can attempt it; its participant keeps their claim.
        if (site.completed && site.phase == 0) {
            if (site.participant != null) {
                claims.markClaimed(site.participant);
            }
            // Clearing these fields returns the site to an unstarted state, and the level's trial
            // data is marked dirty so the reset is saved.
            site.completed = false;
            site.rewarded = false;
            site.participant = null;
            site.anchor = null;
            site.spell = "";
            site.elapsed = 0;
            site.cooldown = 0;
            StillnessTrialData.get(level).setDirty();
        }
    }

    @Override
    public void beforeStart(ServerPlayer player, StillnessTrialData.Site site) {
        Claims claims = data(player.server);
        claims.importLegacy(StillnessTrialData.get(player.server.overworld()));
        // A player whose stillness_trial advancement is done is recorded as claimed, even when no
        // stored claim exists.
        if (olderCompletion(player)) {
            claims.markClaimed(player.getUUID());
        }
        if (claims.claimed(player.getUUID())) {
            // Refuses the start by throwing, with the message as the exception text.
            throw new IllegalStateException("You have already completed a Stillness Vault trial.");
        }
    }

    @Override
    public void claim(ServerLevel level, StillnessTrialData.Site site) {
        // A site with no participant queues nothing.
        if (site.participant == null) {
            return;
        }
        Claims claims = data(level.getServer());
        claims.importLegacy(StillnessTrialData.get(level.getServer().overworld()));
        // queue ignores a repeated site-player pair and players who were already delivered, so
        // calling it again adds nothing.
        claims.queue(site.id, site.participant, site.spell);
    }

    @Override
    public void playerJoined(ServerPlayer player) {
        Claims claims = data(player.server);
        claims.importLegacy(StillnessTrialData.get(player.server.overworld()));
        for (ServerLevel level : player.server.getAllLevels()) {
            for (StillnessTrialData.Site site : StillnessTrialData.get(level).sites()) {
                // For each site in phase 3 that is still marked unrewarded and whose participant
                // is the joining player, the reward is queued again; queue drops pairs it has
                // already recorded.
                if (site.phase == 3 && !site.rewarded && player.getUUID().equals(site.participant)) {
                    claim(level, site);
                }
            }
        }
        if (olderCompletion(player)) {
            claims.markClaimed(player.getUUID());
        }
    }

    @Override
    public void deliverRewards(MinecraftServer server) {
        Claims claims = data(server);
        claims.importLegacy(StillnessTrialData.get(server.overworld()));
        // An explicit iterator is used so a delivered entry can be removed during the loop.
        Iterator<Map.Entry<UUID, String>> rewards = claims.pending.entrySet().iterator();
        while (rewards.hasNext()) {
            Map.Entry<UUID, String> reward = rewards.next();
            ServerPlayer player = server.getPlayerList().getPlayer(reward.getKey());
            // Offline players keep their pending entry for a later call.
            if (player == null) {
                continue;
            }
            MagicCatalog.Spell spell = MagicCatalog.INSTANCE.spell(reward.getValue());
            // Unknown or non-Advanced spells stay pending and are skipped on every call.
            if (spell == null || spell.rank() != MagicCatalog.Rank.ADVANCED) {
                continue;
            }
            ItemStack book = SpellBooks.stack(spell);
            if (book.isEmpty()) {
                continue;
            }
            // A full inventory keeps the entry. The reminder is sent only on ticks divisible by
            // 100, for example tick 300 but not 301.
            if (!player.getInventory().add(book)) {
                if (server.getTickCount() % 100 == 0) {
                    MagicServer.notice(player, "INFO", "Clear an inventory slot to receive your Stillness Vault spell book.");
                }
                continue;
            }
            // The entry leaves pending and joins delivered in the same step, so queue and
            // importLegacy will not add this player again.
            rewards.remove();
            claims.delivered.add(reward.getKey());
            claims.setDirty();
            MagicServer.notice(player, "LEARNED", "The circle rewards your stillness with an Advanced spell book.");
        }
    }

    private static boolean olderCompletion(ServerPlayer player) {
        AdvancementHolder advancement = player.server.getAdvancements()
                .get(ResourceLocation.fromNamespaceAndPath("arcana", "journey/stillness_trial"));
        return advancement != null && player.getAdvancements().getOrStartProgress(advancement).isDone();
    }

    private static Claims data(MinecraftServer server) {
        return server.overworld().getDataStorage().computeIfAbsent(Claims.FACTORY, "arcana_lootr_stillness_claims");
    }

    static final class Claims extends SavedData {
        static final Factory<Claims> FACTORY = new Factory<>(Claims::new, Claims::load);
        /**
         * claimed blocks new attempts, delivered marks players who received a book, rewardedSites
         * holds "site:player" tickets, and pending maps each player to at most one owed spell id.
         */
        final Set<UUID> claimed = new HashSet<>();
        final Set<UUID> delivered = new HashSet<>();
        final Set<String> rewardedSites = new HashSet<>();
        final Map<UUID, String> pending = new HashMap<>();

        boolean claimed(UUID player) {
            return claimed.contains(player);
        }

        boolean markClaimed(UUID player) {
            // Ignores null and returns true only when the player is newly added.
            if (player != null && claimed.add(player)) {
                setDirty();
                return true;
            }
            return false;
        }

        void queue(UUID site, UUID player, String spell) {
            // Rejects nulls, spell ids that do not parse as a resource location, players already
            // delivered, and repeated "site:player" tickets. The ticket is recorded inside the
            // check, only after every earlier condition has passed.
            if (site == null || player == null || spell == null || ResourceLocation.tryParse(spell) == null
                    || delivered.contains(player) || !rewardedSites.add(site + ":" + player)) {
                return;
            }
            claimed.add(player);
            // putIfAbsent keeps the first owed spell if the player finishes a second site before
            // delivery.
            pending.putIfAbsent(player, spell);
            setDirty();
        }

        void importLegacy(StillnessTrialData older) {
            // Legacy claims count as claimed, and a legacy claim with no legacy pending reward is
            // treated as already delivered.
            boolean changed = claimed.addAll(older.legacyClaims());
            for (UUID player : older.legacyClaims()) {
                if (!older.legacyPending().containsKey(player)) {
                    changed |= delivered.add(player);
                }
            }
            for (Map.Entry<UUID, String> entry : older.legacyPending().entrySet()) {
                changed |= claimed.add(entry.getKey());
                // Legacy pending rewards are imported only for players not yet delivered and not
                // already owed a spell. changed collects every addition, so setDirty runs only
                // when something new came in.
                if (!delivered.contains(entry.getKey())) {
                    changed |= pending.putIfAbsent(entry.getKey(), entry.getValue()) == null;
                }
            }
            if (changed) {
                setDirty();
            }
        }

        /**
         * Drops entries that lack a player UUID, empty tickets, and pending spells that fail to
         * parse; each pending reward that is kept also marks its player as claimed.
         */
        static Claims load(CompoundTag tag, HolderLookup.Provider provider) {
            Claims result = new Claims();
            ListTag claims = tag.getList("claims", Tag.TAG_COMPOUND);
            for (int i = 0; i < claims.size(); i++) {
                CompoundTag claim = claims.getCompound(i);
                if (claim.hasUUID("player")) {
                    result.claimed.add(claim.getUUID("player"));
                }
            }
            ListTag delivered = tag.getList("delivered", Tag.TAG_COMPOUND);
            for (int i = 0; i < delivered.size(); i++) {
                CompoundTag receipt = delivered.getCompound(i);
                if (receipt.hasUUID("player")) {
                    result.delivered.add(receipt.getUUID("player"));
                }
            }
            ListTag rewards = tag.getList("sites", Tag.TAG_COMPOUND);
            for (int i = 0; i < rewards.size(); i++) {
                CompoundTag reward = rewards.getCompound(i);
                String ticket = reward.getString("ticket");
                if (!ticket.isEmpty()) {
                    result.rewardedSites.add(ticket);
                }
            }
            ListTag pending = tag.getList("pending", Tag.TAG_COMPOUND);
            for (int i = 0; i < pending.size(); i++) {
                CompoundTag reward = pending.getCompound(i);
                String spell = reward.getString("spell");
                if (reward.hasUUID("player") && ResourceLocation.tryParse(spell) != null) {
                    UUID player = reward.getUUID("player");
                    result.claimed.add(player);
                    result.pending.putIfAbsent(player, spell);
                }
            }
            return result;
        }

        @Override
        public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
            // Writes each set as a list of compounds under the keys load reads, so saving and then
            // loading restores the same contents.
            ListTag claims = new ListTag();
            for (UUID player : claimed) {
                CompoundTag claim = new CompoundTag();
                claim.putUUID("player", player);
                claims.add(claim);
            }
            tag.put("claims", claims);

            ListTag delivered = new ListTag();
            for (UUID player : this.delivered) {
                CompoundTag receipt = new CompoundTag();
                receipt.putUUID("player", player);
                delivered.add(receipt);
            }
            tag.put("delivered", delivered);

            ListTag sites = new ListTag();
            for (String site : rewardedSites) {
                CompoundTag reward = new CompoundTag();
                reward.putString("ticket", site);
                sites.add(reward);
            }
            tag.put("sites", sites);

            ListTag waiting = new ListTag();
            pending.forEach((player, spell) -> {
                CompoundTag reward = new CompoundTag();
                reward.putUUID("player", player);
                reward.putString("spell", spell);
                waiting.add(reward);
            });
            tag.put("pending", waiting);
            return tag;
        }
    }
}
