// Stand-in for Minecraft's StringTag: a string in an NBT tree.
package net.minecraft.nbt;

public record StringTag(String getAsString) implements Tag {
    public static StringTag valueOf(String value) {
        return new StringTag(value);
    }
}
