// Stand-in for Lootr's LootFiller: holds the state of a per-player loot fill.
package noobanidus.mods.lootr.common.api.data;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;

public interface LootFiller {
    record LootFillerState(ILootrInfoProvider provider, Player player, ResourceKey<LootTable> lootTableKey,
                           LootParams parameters) {
    }
}
