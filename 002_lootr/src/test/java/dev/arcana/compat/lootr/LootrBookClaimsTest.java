/*
 * Checks that the progression loot roll puts a book with a "ticket" tag into a chest's loot, and
 * that the ticket ties the book to the chest and, inside a matching Lootr fill, to one player.
 * join puts a new player on the per-test server. fill builds a LootFillerState from a player, loot
 * table, container position and level. bookTicket rolls ProgressionLoot.doApply for an opener at
 * the chest, either alone or wrapped in DefaultLootFiller.run, and reads the ticket of the first
 * stack rolled.
 */
package dev.arcana.compat.lootr;

import static org.junit.jupiter.api.Assertions.*;

import dev.arcana.magic.progression.ProgressionLoot;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.Loader;

import noobanidus.mods.lootr.common.api.data.DefaultLootFiller;
import noobanidus.mods.lootr.common.api.data.LootFiller.LootFillerState;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LootrBookClaimsTest {
    static final BlockPos CHEST = new BlockPos(10, 64, -3);
    static final String TABLE = "minecraft:chests/ruin";
    final MinecraftServer server = new MinecraftServer();
    final ServerLevel level = server.overworld();
    /**
     * Expected ticket outside any fill: the dimension id, then the chest position packed by
     * BlockPos.asLong.
     */
    final String shared = "minecraft:overworld:" + CHEST.asLong();

    @BeforeAll
    static void start() {
        Loader.start();
    }

    ServerPlayer join() {
        ServerPlayer player = new ServerPlayer(server, level);
        server.getPlayerList().placeNewPlayer(player);
        return player;
    }

    LootFillerState fill(ServerPlayer player, String table, BlockPos container, ServerLevel in) {
        return new LootFillerState(() -> container, player,
                ResourceKey.create(ResourceLocation.parse("loot_table"), ResourceLocation.parse(table)), new LootParams(in));
    }

    String bookTicket(ServerPlayer opener, LootFillerState fill) {
        ObjectArrayList<ItemStack> loot = new ObjectArrayList<>();
        LootContext context = new LootContext(level, ResourceLocation.parse(TABLE),
                Map.of(LootContextParams.THIS_ENTITY, opener, LootContextParams.ORIGIN, new Vec3(10.5, 64.5, -2.5)));
        Runnable roll = () -> new ProgressionLoot().doApply(loot, context);
        // A null fill rolls outside Lootr, which is the case that should give the shared ticket.
        if (fill == null) roll.run();
        else DefaultLootFiller.run(fill, roll);
        // Only the first stack is read, and its tag must exist. An empty roll returns the sentinel
        // "no book", so an absent book can be compared like a ticket.
        return loot.isEmpty() ? "no book" : loot.get(0).getTag().getString("ticket");
    }

    @Test
    void eachPlayerFindsTheirOwnBookInTheSameChest() {
        ServerPlayer a = join(), b = join();
        // Under a matching fill, each opener's ticket is the shared one plus ":lootr-player:" and
        // their UUID. The third roll shows that player a gets no second book from the same chest.
        assertEquals(shared + ":lootr-player:" + a.getUUID(), bookTicket(a, fill(a, TABLE, CHEST, level)));
        assertEquals(shared + ":lootr-player:" + b.getUUID(), bookTicket(b, fill(b, TABLE, CHEST, level)));
        assertEquals("no book", bookTicket(a, fill(a, TABLE, CHEST, level)));
    }

    @Test
    void sharedTicketStandsOutsideAMatchingFill() {
        ServerPlayer a = join(), b = join();
        // With no fill, the book carries the plain shared ticket.
        assertEquals(shared, bookTicket(a, null));
        // The context names opener a, TABLE, an origin inside CHEST and the overworld. Each of
        // these fills differs in exactly one of them (player, table, position one block up,
        // level), and each must yield no book.
        for (LootFillerState other : List.of(fill(b, TABLE, CHEST, level), fill(a, "minecraft:chests/other", CHEST, level),
                fill(a, TABLE, CHEST.above(), level), fill(a, TABLE, CHEST, server.getLevel(ServerLevel.NETHER)))) {
            assertEquals("no book", bookTicket(a, other));
        }
    }
}
