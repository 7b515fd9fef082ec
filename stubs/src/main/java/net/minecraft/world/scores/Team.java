// Stand-in for Minecraft's net.minecraft.world.scores.Team: holds only what the mod calls.
package net.minecraft.world.scores;

public abstract class Team {
    public abstract String getName();

    public abstract Visibility getNameTagVisibility();

    public enum Visibility {
        ALWAYS, NEVER, HIDE_FOR_OTHER_TEAMS, HIDE_FOR_OWN_TEAM
    }
}
