// Stand-in for Minecraft's net.minecraft.world.level.block.state.BlockBehaviour: holds only what the mod calls.
package net.minecraft.world.level.block.state;

import java.util.List;
import java.util.Map;
import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    protected final Properties properties;
    protected final boolean hasCollision;
    protected final boolean isRandomlyTicking;
    protected final SoundType soundType;

    public BlockBehaviour(Properties properties) {
        this.properties = properties;
        this.hasCollision = properties.hasCollision;
        this.isRandomlyTicking = properties.isRandomlyTicking;
        this.soundType = properties.soundType;
    }

    public Properties properties() {
        return properties;
    }

    public abstract Item m_5456_();

    protected abstract Block asBlock();

    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.block();
    }

    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return hasCollision ? state.getShape(level, pos, context) : Shapes.m_83040_();
    }

    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighbour, LevelAccessor level, BlockPos pos, BlockPos neighbourPos) {
        return state;
    }

    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean moving) {
    }

    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        if (state.hasBlockEntity() && !state.m_60713_(newState.m_60734_())) level.removeBlockEntity(pos);
    }

    public void neighborChanged(BlockState state, Level level, BlockPos pos, Block from, BlockPos fromPos, boolean moving) {
    }

    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        return true;
    }

    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        tick(state, level, pos, random);
    }

    public void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    }

    public boolean isRandomlyTicking(BlockState state) {
        return isRandomlyTicking;
    }

    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    public FluidState getFluidState(BlockState state) {
        return Fluids.EMPTY.m_76145_();
    }

    // getLootTable: blocks/<path> in the block's namespace.
    public net.minecraft.resources.ResourceLocation getLootTable() {
        net.minecraft.resources.ResourceLocation id = net.minecraft.core.registries.BuiltInRegistries.registry(net.minecraft.core.registries.Registries.BLOCK).getKey(asBlock());
        // Builds the id again on each call and ignores the no-loot-table flag; Minecraft caches it
        // and, for a block built without loot, gives the id of the empty loot table instead.
        return id == null ? null : new net.minecraft.resources.ResourceLocation(id.m_135827_(), "blocks/" + id.m_135815_());
    }

    // Drops from the block's loot table. Vanilla's tables are not shipped: a block without a
    // table file drops one of its own item (unless it has no loot table or no item).
    public List<ItemStack> m_49635_(BlockState state, LootParams.Builder builder) {
        if (properties.noLootTable) return new java.util.ArrayList<>();
        net.minecraft.server.MinecraftServer server = builder.getLevel().m_7654_();
        net.minecraft.resources.ResourceLocation id = getLootTable();
        net.minecraft.world.level.storage.loot.LootTable table = server == null || id == null ? null : server.getLootData().find(id);
        if (table != null)
            return table.getRandomItems(builder.withParameter(net.minecraft.world.level.storage.loot.parameters.LootContextParams.BLOCK_STATE, state).create());
        // In Minecraft a missing table is looked up as the empty table, so such a block drops
        // nothing there; only this stub falls back to the block's own item.
        Item item = m_5456_();
        List<ItemStack> out = new java.util.ArrayList<>();
        ItemStack stack = new ItemStack(item);
        if (!stack.m_41619_()) out.add(stack);
        return out;
    }

    public static class Properties {
        MapColor mapColor = MapColor.NONE;
        boolean hasCollision = true;
        boolean isRandomlyTicking;
        SoundType soundType = SoundType.STONE;
        PushReaction pushReaction = PushReaction.NORMAL;
        ToIntFunction<BlockState> lightEmission = s -> 0;
        boolean noLootTable;
        boolean canOcclude = true;
        boolean isAir;

        private Properties() {
        }

        public static Properties m_284310_() {
            return new Properties();
        }

        public static Properties m_60926_(BlockBehaviour block) {
            Properties src = block.properties;
            Properties p = new Properties();
            p.mapColor = src.mapColor;
            p.hasCollision = src.hasCollision;
            p.isRandomlyTicking = src.isRandomlyTicking;
            p.soundType = src.soundType;
            p.pushReaction = src.pushReaction;
            p.lightEmission = src.lightEmission;
            p.noLootTable = src.noLootTable;
            p.canOcclude = src.canOcclude;
            p.isAir = src.isAir;
            return p;
        }

        public Properties m_284180_(MapColor color) {
            mapColor = color;
            return this;
        }

        public Properties m_60910_() {
            hasCollision = false;
            canOcclude = false;
            return this;
        }

        public Properties noOcclusion() {
            canOcclude = false;
            return this;
        }

        public Properties m_60977_() {
            isRandomlyTicking = true;
            return this;
        }

        public Properties m_60966_() {
            return m_60978_(0.0F);
        }

        public Properties m_60978_(float strength) {
            return strength(strength, strength);
        }

        // The destroy time and explosion resistance are not kept here.
        public Properties strength(float destroyTime, float explosionResistance) {
            return this;
        }

        public Properties m_60918_(SoundType sound) {
            soundType = sound;
            return this;
        }

        public Properties m_278166_(PushReaction reaction) {
            pushReaction = reaction;
            return this;
        }

        public Properties lightLevel(ToIntFunction<BlockState> emission) {
            lightEmission = emission;
            return this;
        }

        public Properties m_222994_() {
            noLootTable = true;
            return this;
        }

        public Properties air() {
            isAir = true;
            return this;
        }
    }

    public abstract static class BlockStateBase extends StateHolder<Block, BlockState> {
        protected BlockStateBase(Block owner, Map<net.minecraft.world.level.block.state.properties.Property<?>, Comparable<?>> values) {
            super(owner, values);
        }

        protected abstract BlockState asState();

        public Block m_60734_() {
            return owner;
        }

        public boolean m_60713_(Block block) {
            return owner == block;
        }

        public boolean m_204336_(TagKey<Block> tag) {
            return Block.isInTag(owner, tag);
        }

        public boolean m_60795_() {
            return owner.properties().isAir;
        }

        // Forge
        public SoundType getSoundType(LevelReader level, BlockPos pos, net.minecraft.world.entity.Entity entity) {
            return owner.getSoundType(asState(), level, pos, entity);
        }

        public int getLightEmission() {
            return owner.properties().lightEmission.applyAsInt(asState());
        }

        public int getLightEmission(BlockGetter level, BlockPos pos) {
            return getLightEmission();
        }

        public boolean isRandomlyTicking() {
            return owner.isRandomlyTicking(asState());
        }

        public boolean hasBlockEntity() {
            return owner instanceof EntityBlock;
        }

        public FluidState m_60819_() {
            return owner.getFluidState(asState());
        }

        public VoxelShape getShape(BlockGetter level, BlockPos pos) {
            return getShape(level, pos, CollisionContext.empty());
        }

        public VoxelShape getShape(BlockGetter level, BlockPos pos, CollisionContext context) {
            return owner.m_5940_(asState(), level, pos, context);
        }

        public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
            return getCollisionShape(level, pos, CollisionContext.empty());
        }

        public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos, CollisionContext context) {
            return owner.m_5939_(asState(), level, pos, context);
        }

        public boolean canOcclude() {
            return owner.properties().canOcclude;
        }

        // Solid render: an occluding state whose shape is the whole block.
        public boolean m_60804_(BlockGetter level, BlockPos pos) {
            if (!canOcclude()) return false;
            List<AABB> boxes = getShape(level, pos).toAabbs();
            // Minecraft tests the block's occlusion shape, which a block may override, for
            // covering the full cube; this stub uses the plain shape and accepts only a box list
            // made of exactly one unit box.
            return boxes.size() == 1 && boxes.get(0).equals(new AABB(0, 0, 0, 1, 1, 1));
        }

        public boolean blocksMotion() {
            // Minecraft decides this from whether the state counts as solid and always excludes
            // cobweb and bamboo sapling; here only the collision flag and air are checked.
            return owner.properties().hasCollision && !m_60795_();
        }

        // No block of the mod or this stand-in has a random model offset.
        public Vec3 m_60824_(BlockGetter level, BlockPos pos) {
            return Vec3.ZERO;
        }

        public boolean m_60710_(LevelReader level, BlockPos pos) {
            return owner.m_7898_(asState(), level, pos);
        }

        public BlockState updateShape(Direction direction, BlockState neighbour, LevelAccessor level, BlockPos pos, BlockPos neighbourPos) {
            return owner.m_7417_(asState(), direction, neighbour, level, pos, neighbourPos);
        }

        public void onPlace(Level level, BlockPos pos, BlockState oldState, boolean moving) {
            owner.m_6807_(asState(), level, pos, oldState, moving);
        }

        public void onRemove(Level level, BlockPos pos, BlockState newState, boolean moving) {
            owner.m_6810_(asState(), level, pos, newState, moving);
        }

        public void neighborChanged(Level level, BlockPos pos, Block from, BlockPos fromPos, boolean moving) {
            owner.neighborChanged(asState(), level, pos, from, fromPos, moving);
        }

        public void randomTick(ServerLevel level, BlockPos pos, RandomSource random) {
            owner.m_213898_(asState(), level, pos, random);
        }

        public List<ItemStack> getDrops(LootParams.Builder builder) {
            return owner.m_49635_(asState(), builder);
        }
    }
}
