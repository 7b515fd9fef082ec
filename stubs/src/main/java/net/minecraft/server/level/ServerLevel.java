// Stand-in for Minecraft's net.minecraft.server.level.ServerLevel: holds only what the mod calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    private ServerChunkCache chunkSource;
    private int randomTickSpeed = 3;

    public ServerLevel(MinecraftServer server) {
        this(server, Level.OVERWORLD);
    }

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(false, dimension);
        this.server = server;
    }

    @Override
    public MinecraftServer m_7654_() {
        return server;
    }

    // The chunk source sends packets to the players tracking an entity.
    public ServerChunkCache m_7726_() {
        if (chunkSource == null) chunkSource = new ServerChunkCache(this);
        return chunkSource;
    }

    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    @Override
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : entities())
            if (e instanceof ServerPlayer p) out.add(p);
        return out;
    }

    // addFreshEntity. No view distance here: every player in the level starts tracking a new
    // entity, and a player who joins starts tracking every entity already there (Forge's
    // PlayerEvent.StartTracking each time).
    @Override
    public boolean m_7967_(Entity entity) {
        boolean fresh = !entities().contains(entity);
        boolean added = super.m_7967_(entity);
        if (fresh) {
            for (ServerPlayer p : m_6907_())
                if (p != entity) MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(p, entity));
            if (entity instanceof ServerPlayer sp)
                for (Entity e : entities())
                    if (e != sp && !(e instanceof ServerPlayer)) MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(sp, e));
        }
        return added;
    }

    // Host: the randomTickSpeed game rule (random ticks per 16x16x16 section per tick).
    public void setRandomTickSpeed(int speed) {
        randomTickSpeed = speed;
    }

    // A game tick: clocks and entities, then random ticks at the game's rate (each randomly
    // ticking block is picked with chance randomTickSpeed / 4096 per tick).
    @Override
    public void tick() {
        super.tick();
        if (randomTickSpeed <= 0) return;
        for (Map.Entry<BlockPos, BlockState> e : new ArrayList<>(blockStates().entrySet())) {
            BlockState state = e.getValue();
            if (state.isRandomlyTicking() && f_46441_.m_188503_(4096) < randomTickSpeed && m_8055_(e.getKey()) == state)
                state.randomTick(this, e.getKey(), f_46441_);
        }
    }

    // Particles are sent to the players within 32 blocks; nothing is seen here. Answers how many would get them.
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        int players = 0;
        for (ServerPlayer p : m_6907_()) {
            double ex = p.m_20185_() - x, ey = p.m_20186_() - y, ez = p.m_20189_() - z;
            if (ex * ex + ey * ey + ez * ez < 32.0 * 32.0) players++;
        }
        return players;
    }
}
