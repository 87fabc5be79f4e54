/*
 * Checks the personal stillness trial policy: one reward book per player, refusal to start once a
 * player has completed a trial or holds the trial advancement, rewards kept pending until they can
 * be delivered, resets of completed idle sites, requeueing on join, a one-time import of legacy
 * data, and persistence across reloads. start registers two spells of different rank. player
 * fetches the policy and can leave the player offline. site adds a Site with a participant, phase
 * and SPELL to a level's trial data. books, notices and refused are the probes the tests assert
 * through.
 */
package dev.arcana.compat.lootr;

import static org.junit.jupiter.api.Assertions.*;

import dev.arcana.magic.data.MagicCatalog;
import dev.arcana.magic.data.MagicCatalog.Rank;
import dev.arcana.magic.data.MagicCatalog.Spell;
import dev.arcana.magic.server.MagicServer;
import dev.arcana.magic.stillness.StillnessTrialData;
import dev.arcana.magic.stillness.StillnessTrialData.Site;
import dev.arcana.magic.stillness.StillnessTrials;

import java.util.Collections;
import java.util.UUID;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.Loader;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LootrStillnessClaimsTest {
    static final String SPELL = "arcana:still_advanced";
    final MinecraftServer server = new MinecraftServer();
    final ServerLevel level = server.overworld();
    /**
     * Assigned only inside player(), so each test makes a player before calling the policy.
     */
    StillnessTrials.PersonalPolicy policy;

    @BeforeAll
    static void start() {
        Loader.start();
        MagicCatalog.INSTANCE.register(new Spell(SPELL, Rank.ADVANCED));
        MagicCatalog.INSTANCE.register(new Spell("arcana:still_basic", Rank.BASIC));
    }

    ServerPlayer player(boolean online) {
        policy = StillnessTrials.policy();
        ServerPlayer player = new ServerPlayer(server, level);
        if (online) server.getPlayerList().placeNewPlayer(player);
        return player;
    }

    Site site(ServerLevel in, ServerPlayer participant, int phase) {
        Site site = new Site(UUID.randomUUID());
        site.participant = participant.getUUID();
        site.phase = phase;
        site.spell = SPELL;
        StillnessTrialData.get(in).sites().add(site);
        return site;
    }

    long books(ServerPlayer player) {
        // Counts matching stacks, not items, so one stack of several books counts as 1.
        return player.getInventory().items.stream().filter(i -> i.getItem().equals("arcana:spell_book")).count();
    }

    long notices(ServerPlayer player, String kind) {
        return MagicServer.INSTANCE.notices.stream()
                .filter(n -> n.player().equals(player.getUUID()) && n.kind().equals(kind)).count();
    }

    void refused(ServerPlayer player) {
        // Uses a fresh, unrelated site, so a refusal can depend only on the player.
        assertEquals("You have already completed a Stillness Vault trial.", assertThrows(IllegalStateException.class,
                () -> policy.beforeStart(player, new Site(UUID.randomUUID()))).getMessage());
    }

    void reload() {
        level.getDataStorage().save();
        level.getDataStorage().reload();
    }

    @Test
    void completedTrialYieldsOneBookAndBarsAnother() {
        ServerPlayer a = player(true), b = player(true);
        Site site = site(level, a, 3);
        policy.beforeStart(a, site);
        // The same site is claimed twice and a second phase-3 site is claimed after a delivery.
        // Still, a gets exactly one book and one LEARNED notice.
        policy.claim(level, site);
        policy.claim(level, site);
        policy.deliverRewards(server);
        policy.claim(level, site(level, a, 3));
        policy.deliverRewards(server);
        assertEquals(1, books(a));
        assertEquals(1, notices(a, "LEARNED"));
        refused(a);
        // The refusal is per player. b may start on the very site a completed.
        policy.beforeStart(b, site);
    }

    @Test
    void trialAdvancementRefusesStart() {
        ServerPlayer a = player(true);
        AdvancementHolder trial = new AdvancementHolder(ResourceLocation.parse("arcana:journey/stillness_trial"));
        server.getAdvancements().add(trial);
        policy.beforeStart(a, site(level, a, 0));
        a.getAdvancements().award(trial, "done");
        refused(a);
    }

    @Test
    void rewardStaysPendingUntilDeliverable() {
        ServerPlayer a = player(false);
        Site site = site(level, a, 3);
        // The spell is not yet in the catalog, and the player is offline for the first delivery.
        site.spell = "arcana:still_later";
        policy.claim(level, site);
        policy.deliverRewards(server);
        server.getPlayerList().placeNewPlayer(a);
        policy.deliverRewards(server);
        MagicCatalog.INSTANCE.register(new Spell(site.spell, Rank.BASIC));
        policy.deliverRewards(server);
        MagicCatalog.INSTANCE.register(new Spell(site.spell, Rank.ADVANCED));
        Collections.fill(a.getInventory().items, new ItemStack("minecraft:stone", 1));
        // None of the deliveries up to here yields a book. The last two, on either side of a
        // server tick, give one INFO notice in total while the inventory is full of stone.
        policy.deliverRewards(server);
        server.tickServer();
        policy.deliverRewards(server);
        assertEquals(1, notices(a, "INFO"));
        assertEquals(0, books(a));
        // Freeing a single slot is enough for the pending book to arrive.
        a.getInventory().items.set(5, ItemStack.EMPTY);
        policy.deliverRewards(server);
        assertEquals(1, books(a));
    }

    @Test
    void completedIdleSiteIsResetAndParticipantKeepsClaim() {
        ServerPlayer a = player(true), b = player(true);
        Site idle = site(level, a, 0), busy = site(level, b, 2);
        idle.completed = busy.completed = idle.rewarded = true;
        idle.anchor = BlockPos.of(7);
        idle.elapsed = idle.cooldown = 9;
        // Only the completed phase-0 site is reset. Its flags, timers, participant and anchor are
        // cleared, and its spell becomes empty, while the phase-2 site stays completed.
        policy.prepareSite(level, idle);
        policy.prepareSite(level, busy);
        assertFalse(idle.completed || idle.rewarded || idle.elapsed + idle.cooldown > 0);
        assertNull(idle.participant);
        assertNull(idle.anchor);
        assertEquals("", idle.spell);
        assertTrue(busy.completed);
        // a keeps the claim even though the reset removed a as participant, while b may start on
        // the reset site.
        refused(a);
        policy.beforeStart(b, idle);
    }

    @Test
    void joiningPlayerGetsUnrewardedPhaseThreeSitesRequeued() {
        ServerPlayer a = player(true);
        site(level, a, 3).rewarded = true;
        site(level, a, 2);
        StillnessTrialData.get(level).sites().forEach(s -> s.spell = "arcana:still_basic");
        site(server.getLevel(ServerLevel.NETHER), a, 3);
        // Of the three sites, only the nether one is phase 3 and not rewarded. After the join, one
        // delivery gives exactly one book.
        policy.playerJoined(a);
        policy.deliverRewards(server);
        assertEquals(1, books(a));
    }

    @Test
    void legacyClaimsAndPendingAreImportedOnce() {
        ServerPlayer a = player(true), b = player(true);
        StillnessTrialData legacy = StillnessTrialData.get(level);
        // Legacy data gives a a claim and b a pending spell.
        legacy.legacyClaims().add(a.getUUID());
        legacy.legacyPending().put(b.getUUID(), SPELL);
        policy.deliverRewards(server);
        assertEquals(1, books(b));
        // A second delivery adds no book for b, so the legacy pending entry is imported only once.
        policy.deliverRewards(server);
        // a's legacy claim blocks this new claim from giving a book, and both players are refused
        // a start.
        policy.claim(level, site(level, a, 3));
        policy.deliverRewards(server);
        assertEquals(0, books(a));
        assertEquals(1, books(b));
        refused(a);
        refused(b);
    }

    @Test
    void claimsPendingAndDeliveriesSurviveReload() {
        ServerPlayer a = player(false), b = player(true);
        policy.claim(level, site(level, a, 3));
        Site idle = site(level, b, 0);
        idle.completed = true;
        policy.prepareSite(level, idle);
        reload();
        // b's claim survives both the reset of b's completed site and a reload.
        refused(b);
        server.getPlayerList().placeNewPlayer(a);
        policy.deliverRewards(server);
        assertEquals(1, books(a));
        reload();
        // After a further reload, a new claim by a gives no second book, so delivered rewards also
        // persist.
        policy.claim(level, site(level, a, 3));
        policy.deliverRewards(server);
        assertEquals(1, books(a));
    }
}
