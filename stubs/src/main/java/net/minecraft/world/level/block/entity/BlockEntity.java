// Stand-in for Minecraft's BlockEntity: a block's extra data at a position.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

public class BlockEntity {
    private final BlockPos pos;
    private final BlockState state;
    private final CompoundTag persistentData = new CompoundTag();
    private Level level;

    public BlockEntity(BlockPos pos, BlockState state) {
        this.pos = pos;
        this.state = state;
    }

    public BlockPos getBlockPos() {
        return pos;
    }

    public BlockState getBlockState() {
        return state;
    }

    public Level getLevel() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }

    /** Marks the chunk holding this block entity as needing a save. */
    public void setChanged() {
        // Only the chunk is marked unsaved; the game's setChanged also updates comparator
        // neighbours when the state is not air.
        LevelChunk chunk = level == null ? null : level.loadedChunk(pos.getX() >> 4, pos.getZ() >> 4);
        if (chunk != null) chunk.setUnsaved(true);
    }
}
