// Stand-in for Minecraft's LootTable: used as a registry key type only.
package net.minecraft.world.level.storage.loot;

public class LootTable {
}
