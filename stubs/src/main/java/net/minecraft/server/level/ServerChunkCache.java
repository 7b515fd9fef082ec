// Stand-in for Minecraft's net.minecraft.server.level.ServerChunkCache: holds only what the mod calls.
package net.minecraft.server.level;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public class ServerChunkCache {
    private final ServerLevel level;

    public ServerChunkCache(ServerLevel level) {
        this.level = level;
    }

    public ServerLevel getLevel() { return level; }

    // broadcast: to the players that see the entity, not the entity itself. No view distance
    // here: every other player in the level sees it.
    public void m_8445_(Entity entity, Packet<?> packet) {
        for (ServerPlayer player : level.m_6907_()) {
            if (player != entity && player.f_8906_ != null) player.f_8906_.m_9829_(packet);
        }
    }
}
