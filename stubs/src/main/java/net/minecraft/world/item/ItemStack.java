// Stand-in for Minecraft's ItemStack: an item id, a count and custom data.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack("minecraft:air", 0);
    private final String item;
    private final int count;
    private final CompoundTag tag;

    public ItemStack(String item, int count) {
        this(item, count, new CompoundTag());
    }

    private ItemStack(String item, int count, CompoundTag tag) {
        this.item = item;
        this.count = count;
        this.tag = tag;
    }

    public String getItem() {
        return item;
    }

    public int getCount() {
        return count;
    }

    public CompoundTag getTag() {
        return tag;
    }

    public boolean isEmpty() {
        // An air stack with a positive count counts as filled here, while Minecraft treats any air
        // stack as empty.
        return this == EMPTY || count <= 0;
    }

    public ItemStack copy() {
        return isEmpty() ? EMPTY : new ItemStack(item, count, tag.copy());
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a.isEmpty() && b.isEmpty() || a.item.equals(b.item) && a.count == b.count && a.tag.equals(b.tag);
    }
}
