// Stand-in for the parent mod's ProgressionLoot: adds a progression book to a container's loot once per ticket.
package dev.arcana.magic.progression;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;

public class ProgressionLoot {
    private static final Map<ServerLevel, Set<String>> USED = new WeakHashMap<>();

    public ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> loot, LootContext context) {
        Vec3 origin = context.getParamOrNull(LootContextParams.ORIGIN);
        if (origin == null) {
            return loot;
        }
        String ticket = ticket(context.getLevel(), BlockPos.containing(origin));
        boolean fresh;
        synchronized (USED) {
            fresh = USED.computeIfAbsent(context.getLevel(), level -> new HashSet<>()).add(ticket);
        }
        if (fresh) {
            ItemStack book = new ItemStack("arcana:progression_book", 1);
            book.getTag().putString("ticket", ticket);
            loot.add(book);
        }
        return loot;
    }

    private static String ticket(ServerLevel level, BlockPos pos) {
        return level.dimension().location() + ":" + pos.asLong();
    }
}
