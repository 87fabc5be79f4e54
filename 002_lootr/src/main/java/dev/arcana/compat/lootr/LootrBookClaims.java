/*
 * Derives a per-player ticket from a shared one, but only while the loot being rolled matches the
 * fill Lootr reports as current. ticket reads Lootr's filler state and compares it with the loot
 * context; if there is no filler state, or any value is missing or differs, the shared ticket
 * comes back unchanged.
 */
package dev.arcana.compat.lootr;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;

import noobanidus.mods.lootr.common.api.data.DefaultLootFiller;
import noobanidus.mods.lootr.common.api.data.LootFiller;

/** Turns a shared ticket into a player-specific one while Lootr is filling loot for that player. */
public final class LootrBookClaims {
    private LootrBookClaims() {
    }

    public static String ticket(String shared, LootContext context) {
        LootFiller.LootFillerState fill = DefaultLootFiller.getFillerState();
        if (fill == null) {
            return shared;
        }
        Entity subject = context.getParamOrNull(LootContextParams.THIS_ENTITY);
        Vec3 origin = context.getParamOrNull(LootContextParams.ORIGIN);
        ResourceLocation table = context.getQueriedLootTableId();
        // Every check must hold: the context entity is the same player object being filled, the
        // levels match, the table ids match, and the origin's block equals the provider's info
        // position. For example, origin (10.5, 64.0, -3.2) floors to block (10, 64, -4).
        if (!(subject instanceof ServerPlayer player) || fill.player() != player || origin == null
                || table == null || fill.parameters().getLevel() != context.getLevel()
                || !fill.lootTableKey().location().equals(table)
                || !fill.provider().getInfoPos().equals(BlockPos.containing(origin))) {
            return shared;
        }
        return personalTicket(shared, player.getUUID());
    }

    /**
     * Appends the UUID after a fixed marker, so each player's ticket differs from the shared one
     * and from every other player's ticket.
     */
    public static String personalTicket(String shared, UUID player) {
        return shared + ":lootr-player:" + player;
    }
}
