// Stand-in for Minecraft's net.minecraft.world.level.block.RenderShape: holds only what the mod calls.
package net.minecraft.world.level.block;

public enum RenderShape {
    MODEL
}
