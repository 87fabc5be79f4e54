/*
 * Checks the ruin reward extension that Loader.start installs: per-player claims on a ruin site,
 * discoveries that count as claims, and tick-driven repair or relocation of a claimed site's core.
 * site registers a Site in the level's ruin records and fetches the extension. put and pass shape
 * the world and advance the server, and reload saves and reloads the level's data storage so that
 * persistence can be asserted. lastNotice reads the most recent notice sent to a player.
 */
package dev.arcana.compat.lootr;

import static org.junit.jupiter.api.Assertions.*;

import dev.arcana.magic.progression.AncientCore;
import dev.arcana.magic.progression.AncientRuins;
import dev.arcana.magic.progression.AncientRuins.Site;
import dev.arcana.magic.server.MagicServer;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LecternBlock;
import net.neoforged.fml.loading.Loader;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LootrRuinRewardsTest {
    static final BlockPos CORE = new BlockPos(0, 64, 0);
    final MinecraftServer server = new MinecraftServer();
    final ServerLevel level = server.overworld();
    /**
     * Assigned only inside site(), so each test creates a site before using ext.
     */
    AncientRuins.RewardExtension ext;

    @BeforeAll
    static void start() {
        Loader.start();
    }

    ServerPlayer join() {
        ServerPlayer player = new ServerPlayer(server, level);
        server.getPlayerList().placeNewPlayer(player);
        return player;
    }

    Site site(BlockPos core, int layout, boolean claimed) {
        ext = AncientRuins.extension();
        // The second argument is the value the restored core's KIND property is asserted to carry
        // in the lectern test.
        Site site = new Site(core, 2, layout);
        site.claimed = claimed;
        AncientRuins.records(level).add(site);
        return site;
    }

    void put(int x, int y, int z, Block block) {
        // Loads the chunk before the write. x >> 4 maps a block coordinate to its chunk, so 40 >>
        // 4 = 2.
        level.getChunk(x >> 4, z >> 4);
        level.setBlock(new BlockPos(x, y, z), block.defaultBlockState(), Block.UPDATE_ALL);
    }

    boolean core(BlockPos pos) {
        return level.getBlockState(pos).is(AncientCore.BLOCK);
    }

    void pass(int ticks) {
        for (int i = 0; i < ticks; i++) server.tickServer();
    }

    void reload() {
        level.getDataStorage().save();
        level.getDataStorage().reload();
    }

    String lastNotice(ServerPlayer player) {
        return MagicServer.INSTANCE.notices.stream().filter(n -> n.player().equals(player.getUUID()))
                .reduce((a, b) -> b).orElseThrow().message();
    }

    @Test
    void eachPlayerClaimsOnceAndClaimsSurviveReload() {
        ServerPlayer a = join(), b = join();
        Site site = site(CORE, 0, false);
        // The first claim by a player succeeds and marks the site claimed. A repeat by the same
        // player fails with a notice, while a second player can still claim.
        assertTrue(ext.claim(a, site));
        assertTrue(site.claimed);
        assertFalse(ext.claim(a, site));
        assertEquals("You have already claimed this pedestal.", lastNotice(a));
        assertTrue(ext.claim(b, site));
        assertEquals("The ruin's reward at 0 64 0 is yours.", lastNotice(b));
        assertEquals(CORE, ext.position(level, site));
        assertSame(site, ext.siteAt(level, CORE));
        reload();
        // The discoveries are cleared after the reload, so claimed() must come from data stored
        // with the level, not from the profile.
        MagicServer.INSTANCE.profile(a).growth.discoveries.clear();
        assertTrue(ext.claimed(a, site));
    }

    @Test
    void discoveryInThisDimensionCountsAsClaim() {
        ServerPlayer a = join();
        Site site = site(CORE, 0, false);
        var found = MagicServer.INSTANCE.profile(a).growth.discoveries;
        // A discovery key for the same position in another dimension does not count as a claim.
        found.add("vault:minecraft:the_nether:" + CORE.asLong());
        assertFalse(ext.claimed(a, site));
        found.add("vault:minecraft:overworld:" + CORE.asLong());
        // A matching overworld discovery makes claim return false and leaves site.claimed unset.
        // Yet once the discoveries are cleared, claimed() still holds for the player.
        assertFalse(ext.claim(a, site));
        assertFalse(site.claimed);
        found.clear();
        assertTrue(ext.claimed(a, site));
    }

    @Test
    void lostCoreAndLecternBookReturnEveryTwentyTicks() {
        site(CORE, 1, true);
        put(0, 63, 0, Blocks.STONE);
        put(0, 65, 0, Blocks.LECTERN);
        // Repair runs on the 20th tick. After 19 ticks the removed core is still absent.
        pass(19);
        assertFalse(core(CORE));
        pass(1);
        assertTrue(core(CORE));
        assertEquals(2, level.getBlockState(CORE).getValue(AncientCore.KIND));
        assertTrue(level.getBlockState(CORE.above()).getValue(LecternBlock.HAS_BOOK));
    }

    @Test
    void takenSpotMovesCoreToHighestFreeSpotOfNearestRing() {
        Site site = site(CORE, 0, true);
        // Stone fills the core spot and the 32 blocks above it, so the core cannot return there.
        for (int y = 64; y < 97; y++) put(0, y, 0, Blocks.STONE);
        put(1, 63, 0, Blocks.STONE);
        put(1, 70, 0, Blocks.STONE);
        put(1, 71, 0, Blocks.WATER);
        put(2, 90, 0, Blocks.STONE);
        pass(20);
        // In ring 1, both (1, 64, 0) above the stone at y 63 and (1, 71, 0) above the stone at y
        // 70 are free, and water counts as free. The highest, y 71, wins, and ring 2's spot at x 2
        // is never used.
        BlockPos moved = new BlockPos(1, 71, 0);
        assertTrue(core(moved));
        // The moved core's block entity records the original position, packed with asLong, under
        // "arcana_source_core".
        assertEquals(CORE.asLong(), level.getBlockEntity(moved).getPersistentData().getLong("arcana_source_core"));
        assertNull(ext.siteAt(level, CORE));
        reload();
        assertEquals(moved, ext.position(level, site));
        assertSame(site, ext.siteAt(level, moved));
    }

    @Test
    void destroyedSiteMovesCoreAndRestoresItThere() {
        ServerPlayer a = join();
        Site site = site(CORE, 0, false);
        ext.claim(a, site);
        // A destroyed site moves its core even though the original spot has support below it.
        // Later repairs use the new spot.
        site.destroyed = true;
        put(0, 63, 0, Blocks.STONE);
        put(1, 63, 1, Blocks.STONE);
        pass(20);
        BlockPos moved = new BlockPos(1, 64, 1);
        assertTrue(core(moved));
        assertFalse(core(CORE));
        put(1, 64, 1, Blocks.AIR);
        pass(20);
        assertTrue(core(moved));
        assertEquals(moved, ext.position(level, site));
    }

    @Test
    void unloadedChunkOrRunningBlastPutsRepairOff() {
        BlockPos far = new BlockPos(40, 64, 40);
        Site site = site(far, 0, true);
        site.blastCursor = 3;
        // The first 20 ticks run before the test has loaded the far chunk, and the core does not
        // appear. Once put loads it, a blastCursor of 3 still holds repair off until the cursor is
        // -1.
        pass(20);
        put(40, 63, 40, Blocks.STONE);
        pass(20);
        assertFalse(core(far));
        site.blastCursor = -1;
        pass(20);
        assertTrue(core(far));
    }
}
