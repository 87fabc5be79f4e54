// Stand-in for Lootr's ILootrInfoProvider: what a loot container tells about itself (here its position).
package noobanidus.mods.lootr.common.api.data;

import net.minecraft.core.BlockPos;

public interface ILootrInfoProvider {
    BlockPos getInfoPos();
}
