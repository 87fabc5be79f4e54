// Stand-in for Minecraft's Block: a block type with its default state; an entity block makes its block entity.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    public static final int UPDATE_ALL = 3;

    private final boolean solid;
    private BlockState defaultState = new BlockState(this, java.util.Map.of());

    public Block(boolean solid) {
        this.solid = solid;
    }

    public boolean solid() {
        return solid;
    }

    public final BlockState defaultBlockState() {
        return defaultState;
    }

    protected void registerDefaultState(BlockState state) {
        defaultState = state;
    }

    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return null;
    }
}
