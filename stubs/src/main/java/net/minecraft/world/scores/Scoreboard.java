// Stand-in for Minecraft's net.minecraft.world.scores.Scoreboard: holds only what the mod calls.
package net.minecraft.world.scores;

public class Scoreboard {
}
