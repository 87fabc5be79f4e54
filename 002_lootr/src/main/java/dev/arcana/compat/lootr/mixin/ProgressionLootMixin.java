/*
 * Replaces the ticket call inside ProgressionLoot's doApply so that doApply receives the value
 * LootrBookClaims.ticket returns, computed from the usual ticket and the loot context.
 */
package dev.arcana.compat.lootr.mixin;

import dev.arcana.compat.lootr.LootrBookClaims;
import dev.arcana.magic.progression.ProgressionLoot;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/** Passes the progression loot ticket through LootrBookClaims together with the loot context. */
@Mixin(value = ProgressionLoot.class, remap = false)
public abstract class ProgressionLootMixin {
    /**
     * Binds to ProgressionLoot's private static ticket, so the redirect can still run the usual
     * computation.
     */
    @Shadow(remap = false)
    private static String ticket(ServerLevel level, BlockPos pos) {
        throw new AssertionError();
    }

    /**
     * After the redirected call's own arguments (level, pos), the handler takes doApply's
     * parameters (loot, context), so they must match doApply's signature in that order.
     */
    @Redirect(method = "doApply", at = @At(value = "INVOKE",
            target = "Ldev/arcana/magic/progression/ProgressionLoot;ticket"
                    + "(Lnet/minecraft/server/level/ServerLevel;Lnet/minecraft/core/BlockPos;)Ljava/lang/String;"), remap = false)
    private String arcana$personalTicket(ServerLevel level, BlockPos pos,
                                         ObjectArrayList<ItemStack> loot, LootContext context) {
        // Runs the usual ticket first, then hands its result and the context to LootrBookClaims.
        return LootrBookClaims.ticket(ticket(level, pos), context);
    }
}
