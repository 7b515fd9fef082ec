// Stand-in for Minecraft's net.minecraft.world.level.material.FlowingFluid: holds only what the mod calls.
package net.minecraft.world.level.material;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

// A source fluid is its own default state (amount 8); a flowing fluid carries LEVEL 1..8 and FALLING.
public abstract class FlowingFluid extends Fluid {
    public static final BooleanProperty f_75947_ = BlockStateProperties.FALLING;
    public static final IntegerProperty f_75948_ = BlockStateProperties.LEVEL_FLOWING;

    public abstract Fluid m_5615_();

    public abstract Fluid m_5613_();

    protected abstract boolean m_6760_(Level level);

    @Override
    protected void m_7180_(StateDefinition.Builder<Fluid, FluidState> builder) {
        builder.m_61104_(f_75947_);
    }

    public FluidState getFlowing(int level, boolean falling) {
        return m_5615_().m_76145_().m_61124_(f_75948_, level).m_61124_(f_75947_, falling);
    }

    public FluidState getSource(boolean falling) {
        return m_5613_().m_76145_().m_61124_(f_75947_, falling);
    }

    @Override
    public boolean isSame(Fluid other) {
        return other == m_5613_() || other == m_5615_();
    }

    @Override
    public boolean isSource(FluidState state) {
        return state.m_76152_() == m_5613_() && !state.m_61138_(f_75948_);
    }

    @Override
    public int getAmount(FluidState state) {
        return isSource(state) ? 8 : state.m_61138_(f_75948_) ? state.m_61143_(f_75948_) : 8;
    }

    // The legacy block level: 0 for a source, 8 - amount for a flowing state (8 + when falling).
    protected static int m_76092_(FluidState state) {
        return state.m_76170_() ? 0 : 8 - Math.min(state.m_76186_(), 8) + (state.m_61138_(f_75947_) && state.m_61143_(f_75947_) ? 8 : 0);
    }

    // The block is found by the source fluid: the liquid block registered for it.
    @Override
    protected BlockState m_5804_(FluidState state) {
        LiquidBlock block = LiquidBlock.forFluid(this);
        if (block == null) return net.minecraft.world.level.block.Blocks.f_50016_.m_49966_();
        return block.m_49966_().m_61124_(LiquidBlock.f_54688_, m_76092_(state));
    }
}
