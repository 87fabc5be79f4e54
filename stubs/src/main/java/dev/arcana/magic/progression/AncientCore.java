// Stand-in for the parent mod's AncientCore: the ruin core block, its kind and layout properties, and its block entity.
package dev.arcana.magic.progression;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class AncientCore extends BlockEntity {
    public static final Property<Integer> KIND = new Property<>("kind") {
    };
    public static final Property<Integer> LAYOUT = new Property<>("layout") {
    };
    public static final Block BLOCK = new Block(true) {
        @Override
        public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
            return new AncientCore(pos, state);
        }
    };

    public AncientCore(BlockPos pos, BlockState state) {
        super(pos, state);
    }
}
