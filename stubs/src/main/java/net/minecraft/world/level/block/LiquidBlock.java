// Stand-in for Minecraft's net.minecraft.world.level.block.LiquidBlock: holds only what the mod calls.
package net.minecraft.world.level.block;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

// LEVEL 0 is the source, 1..7 flowing, 8..15 falling; the fluid comes from a supplier (Forge).
public class LiquidBlock extends Block implements BucketPickup {
    /**
     * Vanilla liquid blocks schedule fluid ticks on placement and neighbour changes so the fluid
     * spreads; this stub does not.
     */
    public static final IntegerProperty f_54688_ = BlockStateProperties.LEVEL;
    private static final List<LiquidBlock> ALL = new CopyOnWriteArrayList<>();

    private final Supplier<? extends FlowingFluid> supplier;

    public LiquidBlock(Supplier<? extends FlowingFluid> fluid, BlockBehaviour.Properties properties) {
        super(properties);
        this.supplier = fluid;
        m_49959_(f_49792_.m_61090_().m_61124_(f_54688_, 0));
        ALL.add(this);
    }

    public LiquidBlock(FlowingFluid fluid, BlockBehaviour.Properties properties) {
        this(() -> fluid, properties);
    }

    // Host: the liquid block made for a fluid (source or flowing).
    public static LiquidBlock forFluid(Fluid fluid) {
        // Vanilla has no such lookup; the first LiquidBlock built whose fluid, or its source or
        // flowing form, equals the argument wins, else null.
        for (LiquidBlock b : ALL) {
            FlowingFluid f = b.getFluid();
            if (f != null && (f == fluid || f.m_5615_() == fluid || f.m_5613_() == fluid)) return b;
        }
        return null;
    }

    public FlowingFluid getFluid() {
        return supplier.get();
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_54688_);
    }

    @Override
    public FluidState getFluidState(BlockState state) {
        int level = state.m_61143_(f_54688_);
        FlowingFluid fluid = getFluid();
        if (level == 0) return fluid.getSource(false);
        return fluid.getFlowing(level >= 8 ? 8 : 8 - level, level >= 8);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.m_83040_();
    }

    // A source is taken into a bucket and leaves air; anything else gives nothing.
    @Override
    public ItemStack m_142598_(LevelAccessor level, BlockPos pos, BlockState state) {
        if (state.m_61143_(f_54688_) == 0) {
            level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 11);
            return new ItemStack(getFluid().m_6859_());
        }
        return ItemStack.f_41583_;
    }
}
