// Stand-in for Minecraft's net.minecraft.world.level.Level: holds only what the mod calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;

// A plain level: a map of positions to block states (air where unset), block entities and entities.
public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("minecraft", "overworld"));

    public final boolean f_46443_;
    public final RandomSource f_46441_ = RandomSource.create();
    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private long gameTime;
    private long dayTime;

    protected Level(boolean isClientSide) {
        this(isClientSide, OVERWORLD);
    }

    protected Level(boolean isClientSide, ResourceKey<Level> dimension) {
        this.f_46443_ = isClientSide;
        this.dimension = dimension;
    }

    // One registry view for every level (the server's in the game).
    private static final RegistryAccess REGISTRY_ACCESS = new RegistryAccess();
    private DamageSources damageSources;

    public RegistryAccess m_9598_() {
        return REGISTRY_ACCESS;
    }

    public DamageSources m_269111_() {
        if (damageSources == null) damageSources = new DamageSources(m_9598_());
        return damageSources;
    }

    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    @Override
    public boolean m_5776_() {
        return f_46443_;
    }

    @Override
    public RandomSource getRandom() {
        return f_46441_;
    }

    @Override
    public MinecraftServer m_7654_() {
        return null;
    }

    // ---- time ----

    public long m_46467_() {
        return gameTime;
    }

    public long m_46468_() {
        return dayTime;
    }

    public void m_8615_(long time) {
        dayTime = time;
    }

    // Host: one game tick advances the clocks, then ticks the entities and the block entities' tickers.
    public void tick() {
        gameTime++;
        dayTime++;
        for (Entity e : entities())
            if (!e.m_213877_()) e.tick();
        for (BlockEntity be : new ArrayList<>(blockEntities.values())) be.blockTick();
    }

    // ---- blocks ----

    @Override
    public BlockState m_8055_(BlockPos pos) {
        BlockState s = blocks.get(pos);
        // Any position without a stored state gives plain air here, even outside the build height,
        // where the game gives void air.
        return s == null ? Blocks.f_50016_.m_49966_() : s;
    }

    @Override
    public FluidState m_6425_(BlockPos pos) {
        return m_8055_(pos).m_60819_();
    }

    @Override
    public BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public void setBlockEntity(BlockEntity be) {
        BlockPos pos = be.m_58899_();
        BlockEntity old = blockEntities.put(pos, be);
        if (old != null && old != be) old.setRemoved();
        be.setLevel(this);
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity old = blockEntities.remove(pos);
        if (old != null) old.setRemoved();
    }

    // Host: the level is saved and loaded again: each block entity writes its data, and a fresh one
    // of its type at its position reads it back (the game's chunk save and load).
    public void reloadBlockEntities() {
        for (BlockEntity be : new ArrayList<>(blockEntities.values())) {
            net.minecraft.nbt.CompoundTag tag = be.m_187482_();
            BlockEntity fresh = be.getType().create(be.m_58899_(), m_8055_(be.m_58899_()));
            fresh.m_142466_(tag);
            setBlockEntity(fresh);
        }
    }

    // Host: every position holding a non-air state.
    public Map<BlockPos, BlockState> blockStates() {
        return java.util.Collections.unmodifiableMap(blocks);
    }

    public boolean m_46597_(BlockPos pos, BlockState state) {
        return m_7731_(pos, state, 3);
    }

    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        return setBlock(pos, state, flags, 512);
    }

    // Flags: 1 neighbours are told, 2 clients are told, 16 no neighbour shape updates,
    // 32 drops suppressed (see Block.updateOrDestroy), 64 moved by a piston.
    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        // Unlike the game, a position outside the build height is stored rather than refused, flag
        // 2 does nothing, and no light or comparator updates follow the change.
        pos = pos.immutable();
        BlockState old = m_8055_(pos);
        if (old == state) return false;
        if (state.m_60795_()) blocks.remove(pos);
        else blocks.put(pos, state);
        boolean moved = (flags & 64) != 0;
        if (!f_46443_) old.onRemove(this, pos, state, moved);
        else if (!old.m_60713_(state.m_60734_()) && old.hasBlockEntity()) removeBlockEntity(pos);
        if (!f_46443_) state.onPlace(this, pos, old, moved);
        if (state.hasBlockEntity()) {
            BlockEntity be = blockEntities.get(pos);
            if (be == null || !be.getType().isValid(state)) {
                BlockEntity created = state.m_60734_() instanceof net.minecraft.world.level.block.EntityBlock eb ? eb.m_142194_(pos, state) : null;
                if (created != null) setBlockEntity(created);
                else if (be != null) removeBlockEntity(pos);
            } else {
                be.setBlockState(state);
            }
        }
        if ((flags & 1) != 0) updateNeighborsAt(pos, old.m_60734_());
        if ((flags & 16) == 0 && recursionLeft > 0) {
            int neighbourFlags = flags & ~(1 | 32); // as in the game: a neighbour this destroys drops its loot
            for (Direction d : Direction.values()) {
                BlockPos np = pos.m_121945_(d);
                BlockState ns = m_8055_(np);
                BlockState updated = ns.updateShape(d.m_122424_(), m_8055_(pos), this, np, pos);
                Block.updateOrDestroy(ns, updated, this, np, neighbourFlags, recursionLeft - 1);
            }
        }
        return true;
    }

    public void updateNeighborsAt(BlockPos pos, Block from) {
        for (Direction d : Direction.values())
            neighborChanged(pos.m_121945_(d), from, pos);
    }

    public void neighborChanged(BlockPos pos, Block from, BlockPos fromPos) {
        if (!f_46443_) m_8055_(pos).neighborChanged(this, pos, from, fromPos, false);
    }

    @Override
    public boolean m_7471_(BlockPos pos, boolean moving) {
        FluidState fluid = m_6425_(pos);
        return m_7731_(pos, fluid.m_76188_(), 3 | (moving ? 64 : 0));
    }

    @Override
    public boolean destroyBlock(BlockPos pos, boolean drop, Entity entity, int recursionLeft) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) return false;
        FluidState fluid = m_6425_(pos);
        levelEvent(2001, pos, Block.m_49956_(state));
        if (drop) Block.m_49881_(state, this, pos, m_7702_(pos), entity, net.minecraft.world.item.ItemStack.f_41583_);
        return setBlock(pos, fluid.m_76188_(), 3, recursionLeft);
    }

    // ---- light and height ----

    @Override
    public int m_45524_(BlockPos pos, int darken) {
        // Sky light is 15 at or above the column's top and 0 below it, and block light is only the
        // emission of the block at pos itself, while the game spreads light from nearby blocks and
        // through the sky.
        int sky = m_6924_(Heightmap.Types.MOTION_BLOCKING, pos.m_123341_(), pos.m_123343_()) <= pos.m_123342_() ? 15 : 0;
        return Math.max(m_8055_(pos).getLightEmission(this, pos), sky - darken);
    }

    // Height of the first free block above the highest non-air block in the column.
    @Override
    public int m_6924_(Heightmap.Types type, int x, int z) {
        int top = m_141937_();
        for (Map.Entry<BlockPos, BlockState> e : blocks.entrySet()) {
            BlockPos p = e.getKey();
            if (p.m_123341_() == x && p.m_123343_() == z && p.m_123342_() + 1 > top && type.test(e.getValue()))
                top = p.m_123342_() + 1;
        }
        return top;
    }

    // ---- entities ----

    @Override
    public boolean m_7967_(Entity entity) {
        // An entity already present is not added twice, yet true is still returned, while the
        // game's server level refuses an entity whose UUID is taken.
        if (!entities.contains(entity)) entities.add(entity);
        return true;
    }

    // Host: the entity leaves this level without being removed (a player changing dimension).
    public void takeEntity(Entity entity) {
        entities.remove(entity);
    }

    // Host: every entity in the level that is not removed.
    public List<Entity> entities() {
        entities.removeIf(Entity::m_213877_);
        return new ArrayList<>(entities);
    }

    public Entity m_6815_(int id) {
        for (Entity e : entities())
            if (e.m_19879_() == id) return e;
        return null;
    }

    @Override
    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entities())
            if (e != except && e.m_20191_().m_82381_(box) && filter.test(e)) out.add(e);
        return out;
    }

    @Override
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities())
            if (type.isInstance(e) && e.m_20191_().m_82381_(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        return out;
    }

    @Override
    public List<? extends Player> m_6907_() {
        List<Player> out = new ArrayList<>();
        for (Entity e : entities())
            if (e instanceof Player p) out.add(p);
        return out;
    }

    // ---- sounds, particles, events: nothing to see in this stand-in ----

    @Override
    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    /**
     * This body, like the other two sound methods and the player-aware levelEvent, does nothing
     * here, while the game plays the sound or sends it to nearby players.
     */
    public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean delayed) {
    }

    @Override
    public void m_5898_(Player player, int type, BlockPos pos, int data) {
    }

    // ---- explosions ----

    public Explosion m_254849_(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        Explosion explosion = new Explosion(this, source, x, y, z, radius, interaction.blockInteraction);
        explosion.explode();
        explosion.finalizeExplosion(true);
        return explosion;
    }

    public enum ExplosionInteraction {
        NONE(Explosion.BlockInteraction.KEEP),
        /**
         * MOB always destroys blocks here, while the game keeps them when the mobGriefing rule is
         * off.
         */
        MOB(Explosion.BlockInteraction.DESTROY),
        TNT(Explosion.BlockInteraction.DESTROY);

        final Explosion.BlockInteraction blockInteraction;

        ExplosionInteraction(Explosion.BlockInteraction blockInteraction) {
            this.blockInteraction = blockInteraction;
        }
    }
}
