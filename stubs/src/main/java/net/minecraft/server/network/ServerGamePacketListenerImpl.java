// Stand-in for Minecraft's net.minecraft.server.network.ServerGamePacketListenerImpl: holds only what the mod calls.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    // Packets sent to this player's client, oldest first (no wire here).
    private final List<Packet<?>> sent = new ArrayList<>();

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    public void m_9829_(Packet<?> packet) { sent.add(packet); }

    public List<Packet<?>> getSentPackets() { return sent; }
}
