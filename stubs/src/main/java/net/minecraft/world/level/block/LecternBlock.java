// Stand-in for Minecraft's LecternBlock: a solid block that may hold a book.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class LecternBlock extends Block {
    public static final BooleanProperty HAS_BOOK = BooleanProperty.create("has_book");

    public LecternBlock() {
        super(true);
        registerDefaultState(defaultBlockState().setValue(HAS_BOOK, false));
    }
}
