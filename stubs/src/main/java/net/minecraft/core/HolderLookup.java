// Stand-in for Minecraft's HolderLookup: only the Provider type that saved data passes around.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
