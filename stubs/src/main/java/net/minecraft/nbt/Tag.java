// Stand-in for Minecraft's NBT Tag: the common type of compound, list and string tags.
package net.minecraft.nbt;

public interface Tag {
    int TAG_STRING = 8;
    int TAG_COMPOUND = 10;
}
