// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageType: holds only what the mod calls.
package net.minecraft.world.damagesource;

public record DamageType(String msgId) {
}
