// Stand-in for Minecraft's net.minecraft.world.level.material.Fluid: holds only what the mod calls.
package net.minecraft.world.level.material;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

public abstract class Fluid {
    protected final StateDefinition<Fluid, FluidState> stateDefinition;
    private FluidState defaultFluidState;

    protected Fluid() {
        StateDefinition.Builder<Fluid, FluidState> builder = new StateDefinition.Builder<>(this);
        m_7180_(builder);
        this.stateDefinition = builder.create(FluidState::new);
        registerDefaultState(stateDefinition.m_61090_());
    }

    protected void m_7180_(StateDefinition.Builder<Fluid, FluidState> builder) {
    }

    protected final void registerDefaultState(FluidState state) {
        this.defaultFluidState = state;
    }

    public final FluidState m_76145_() {
        return defaultFluidState;
    }

    /**
     * A fluid that does not override this gets one fixed item here; in Minecraft this method is
     * abstract and each fluid names its own.
     */
    public Item m_6859_() {
        return Items.f_41852_;
    }

    public boolean isSame(Fluid other) {
        return other == this;
    }

    public abstract boolean isSource(FluidState state);

    public abstract int getAmount(FluidState state);

    protected abstract BlockState m_5804_(FluidState state);

    protected boolean isEmpty() {
        return false;
    }

    @Override
    public String toString() {
        Object id = net.minecraft.core.registries.BuiltInRegistries.registry(net.minecraft.core.registries.Registries.FLUID).getKey(this);
        return "Fluid{" + (id == null ? getClass().getSimpleName() : id) + "}";
    }
}
