// Stand-in for Minecraft's net.minecraft.world.inventory.ClickAction: holds only what the mod calls.
package net.minecraft.world.inventory;

public enum ClickAction {
    PRIMARY,
    SECONDARY
}
