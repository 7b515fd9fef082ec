// Stand-in for Minecraft's net.minecraft.world.entity.player.PlayerModelPart: holds only what the mod calls.
package net.minecraft.world.entity.player;

public enum PlayerModelPart {
    CAPE, JACKET, LEFT_SLEEVE, RIGHT_SLEEVE, LEFT_PANTS_LEG, RIGHT_PANTS_LEG, HAT
}
