// Stand-in for Minecraft's net.minecraft.world.scores.PlayerTeam: holds only what the mod calls.
package net.minecraft.world.scores;

public class PlayerTeam extends Team {
    private final Scoreboard scoreboard;
    private final String name;
    private Visibility nameTagVisibility = Visibility.ALWAYS;

    public PlayerTeam(Scoreboard scoreboard, String name) {
        this.scoreboard = scoreboard;
        this.name = name;
    }

    @Override
    public String getName() { return name; }

    /**
     * Only stores it; the game also tells the scoreboard.
     */
    public void m_83346_(Visibility visibility) { nameTagVisibility = visibility; }

    @Override
    public Visibility getNameTagVisibility() { return nameTagVisibility; }
}
