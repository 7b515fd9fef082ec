// Stand-in for Minecraft's net.minecraft.server.players.PlayerList: holds only what the mod calls.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    // A player joins: listed here and added to its level.
    public void addPlayer(ServerPlayer player) {
        if (players.contains(player)) return;
        players.add(player);
        player.m_9236_().m_7967_(player);
    }

    // A player logs out: Forge's event, then the player leaves the list and its level.
    public void removePlayer(ServerPlayer player) {
        if (!players.contains(player)) return;
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(
                new net.minecraftforge.event.entity.player.PlayerEvent.PlayerLoggedOutEvent(player));
        players.remove(player);
        player.m_142687_(net.minecraft.world.entity.Entity.RemovalReason.UNLOADED_WITH_PLAYER);
    }
}
