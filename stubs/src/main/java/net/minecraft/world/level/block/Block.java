// Stand-in for Minecraft's net.minecraft.world.level.block.Block: holds only what the mod calls.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block extends BlockBehaviour implements ItemLike {
    // Every block state ever built, by numeric id (the game's BLOCK_STATE_REGISTRY).
    private static final List<BlockState> STATE_IDS = new ArrayList<>();
    private static final Map<BlockState, Integer> IDS_BY_STATE = new HashMap<>();

    protected final StateDefinition<Block, BlockState> f_49792_;
    private BlockState defaultState;
    private Item item;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        m_7926_(builder);
        this.f_49792_ = builder.create(BlockState::new);
        // States get their ids as each block is built, so the ids follow construction order and
        // include unregistered blocks, while the game numbers the states of registered blocks.
        synchronized (STATE_IDS) {
            for (BlockState s : f_49792_.getPossibleStates()) {
                IDS_BY_STATE.put(s, STATE_IDS.size());
                STATE_IDS.add(s);
            }
        }
        m_49959_(f_49792_.m_61090_());
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
    }

    protected final void m_49959_(BlockState state) {
        this.defaultState = state;
    }

    public final BlockState m_49966_() {
        return defaultState;
    }

    @Override
    protected Block asBlock() {
        return this;
    }

    public static VoxelShape m_49796_(double x0, double y0, double z0, double x1, double y1, double z1) {
        return Shapes.box(x0 / 16.0, y0 / 16.0, z0 / 16.0, x1 / 16.0, y1 / 16.0, z1 / 16.0);
    }

    public static int m_49956_(BlockState state) {
        if (state == null) return 0;
        synchronized (STATE_IDS) {
            Integer id = IDS_BY_STATE.get(state);
            // An unknown state gives -1 here, while the game gives 0 for it, as for null.
            return id == null ? -1 : id;
        }
    }

    // Tag members are kept by id in the tag key.
    public static boolean isInTag(Block block, TagKey<Block> tag) {
        return tag.contains(BuiltInRegistries.registry(Registries.BLOCK).getKey(block));
    }

    // The item of the block: the block item registered under the block's id, else any block item placing it.
    @Override
    public Item m_5456_() {
        if (item == null) {
            ResourceLocation id = BuiltInRegistries.registry(Registries.BLOCK).getKey(this);
            Item found = null;
            if (id != null) {
                Item same = BuiltInRegistries.registry(Registries.ITEM).get(id);
                if (same instanceof BlockItem bi && bi.m_40614_() == this) found = same;
            }
            if (found == null)
                for (Item it : BuiltInRegistries.registry(Registries.ITEM))
                    if (it instanceof BlockItem bi && bi.m_40614_() == this) {
                        found = it;
                        break;
                    }
            if (found == null) return Items.f_41852_;
            item = found;
        }
        return item;
    }

    public String m_7705_() {
        ResourceLocation id = BuiltInRegistries.registry(Registries.BLOCK).getKey(this);
        // An unregistered block gives block.unregistered here, while the game's id for it ends in
        // unregistered_sadface.
        return id == null ? "block.unregistered" : "block." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
    }

    public SoundType getSoundType(BlockState state) {
        return soundType;
    }

    // Forge
    public SoundType getSoundType(BlockState state, net.minecraft.world.level.LevelReader level, BlockPos pos, Entity entity) {
        return getSoundType(state);
    }

    public ItemStack m_7397_(BlockGetter level, BlockPos pos, BlockState state) {
        return new ItemStack(this);
    }

    public void m_6402_(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
    }

    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
        // Only the break event is raised here; the game also angers piglins near guarded blocks
        // and sends a block-destroy game event.
        level.m_5898_(player, 2001, pos, m_49956_(state));
    }

    public static List<ItemStack> getDrops(BlockState state, ServerLevel level, BlockPos pos, BlockEntity blockEntity, Entity entity, ItemStack tool) {
        LootParams.Builder builder = new LootParams.Builder(level)
                .withParameter(LootContextParams.ORIGIN, Vec3.atCenterOf(pos))
                .withParameter(LootContextParams.BLOCK_STATE, state)
                .withParameter(LootContextParams.TOOL, tool)
                .withOptionalParameter(LootContextParams.THIS_ENTITY, entity)
                .withOptionalParameter(LootContextParams.f_81462_, blockEntity);
        return state.getDrops(builder);
    }

    public static void m_49881_(BlockState state, Level level, BlockPos pos, BlockEntity blockEntity, Entity entity, ItemStack tool) {
        if (level instanceof ServerLevel sl)
            for (ItemStack drop : getDrops(state, sl, pos, blockEntity, entity, tool))
                popResource(level, pos, drop);
    }

    public static void popResource(Level level, BlockPos pos, ItemStack stack) {
        // Unlike the game, the doTileDrops rule is not checked, no pickup delay is set and the
        // height is not lowered by half an item's height.
        if (level.f_46443_ || stack.m_41619_()) return;
        double x = pos.m_123341_() + 0.5 + (level.f_46441_.m_188500_() - 0.5) * 0.5;
        double y = pos.m_123342_() + 0.5 + (level.f_46441_.m_188500_() - 0.5) * 0.5;
        double z = pos.m_123343_() + 0.5 + (level.f_46441_.m_188500_() - 0.5) * 0.5;
        ItemEntity entity = new ItemEntity(level, x, y, z, stack);
        level.m_7967_(entity);
    }

    // Replaces a state after a shape update: air destroys the block, anything else is set.
    public static void updateOrDestroy(BlockState oldState, BlockState newState, LevelAccessor level, BlockPos pos, int flags, int recursionLeft) {
        if (newState == oldState) return;
        if (newState.m_60795_()) {
            if (!level.m_5776_()) level.destroyBlock(pos, (flags & 32) == 0, null, recursionLeft);
        } else if (level instanceof Level l) {
            l.setBlock(pos, newState, flags & ~32, recursionLeft);
        } else {
            level.m_7731_(pos, newState, flags & ~32);
        }
    }

    @Override
    public String toString() {
        ResourceLocation id = BuiltInRegistries.registry(Registries.BLOCK).getKey(this);
        return "Block{" + (id == null ? getClass().getSimpleName() : id) + "}";
    }
}
