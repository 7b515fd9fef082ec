// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayer: holds only what the mod calls.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    public ServerGamePacketListenerImpl f_8906_;
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    private final PlayerAdvancements advancements;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, BlockPos.m_274561_(0.0, 0.0, 0.0), 0.0F, profile);
        this.f_8924_ = server;
        // The game gives a player its connection only once it logs in; here each new player has
        // one at once.
        this.f_8906_ = new ServerGamePacketListenerImpl(this);
        this.advancements = new PlayerAdvancements(this);
    }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }

    public PlayerAdvancements m_8960_() { return advancements; }

    // Host: the player goes to another dimension (portal or command), then Forge's event.
    public void changeDimension(ServerLevel dest) {
        ServerLevel from = m_284548_();
        if (dest == from) return;
        from.takeEntity(this);
        setLevel(dest);
        dest.m_7967_(this);
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(
                new net.minecraftforge.event.entity.player.PlayerEvent.PlayerChangedDimensionEvent(this, from.m_46472_(), dest.m_46472_()));
    }
}
