// Stand-in for the parent mod's SpellBooks: makes the book item for a spell.
package dev.arcana.magic.progression;

import dev.arcana.magic.data.MagicCatalog;

import net.minecraft.world.item.ItemStack;

public final class SpellBooks {
    private SpellBooks() {
    }

    public static ItemStack stack(MagicCatalog.Spell spell) {
        if (spell == null) {
            return ItemStack.EMPTY;
        }
        ItemStack book = new ItemStack("arcana:spell_book", 1);
        book.getTag().putString("spell", spell.id());
        return book;
    }
}
