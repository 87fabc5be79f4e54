// Stand-in for Minecraft's EquipmentSlot: the slots the project reads.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND, OFFHAND, HEAD
}
