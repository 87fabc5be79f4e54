// Stand-in for Minecraft's Inventory: 36 slots of stacks.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final List<ItemStack> items = new ArrayList<>(Collections.nCopies(36, ItemStack.EMPTY));

    public boolean add(ItemStack stack) {
        // Never merges into like stacks as Minecraft does.
        int free = items.indexOf(ItemStack.EMPTY);
        if (stack.isEmpty() || free < 0) return false;
        items.set(free, stack);
        return true;
    }
}
