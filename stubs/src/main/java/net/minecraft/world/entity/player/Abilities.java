// Stand-in for Minecraft's net.minecraft.world.entity.player.Abilities: holds only what the mod calls.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean invulnerable;
    public boolean f_35937_;
}
