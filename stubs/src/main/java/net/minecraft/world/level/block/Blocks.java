// Stand-in for Minecraft's Blocks: the blocks the project and its host place.
package net.minecraft.world.level.block;

public final class Blocks {
    public static final Block AIR = new Block(false);
    public static final Block STONE = new Block(true);
    public static final Block WATER = new Block(false);
    public static final Block LECTERN = new LecternBlock();

    private Blocks() {
    }
}
