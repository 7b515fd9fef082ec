// Stand-in for Minecraft's net.minecraft.world.level.material.LavaFluid: holds only what the mod calls.
package net.minecraft.world.level.material;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.StateDefinition;

public abstract class LavaFluid extends FlowingFluid {
    @Override
    public Fluid m_5615_() {
        return Fluids.FLOWING_LAVA;
    }

    @Override
    public Fluid m_5613_() {
        return Fluids.LAVA;
    }

    @Override
    protected boolean m_6760_(Level level) {
        return false;
    }

    @Override
    public Item m_6859_() {
        return net.minecraft.core.registries.BuiltInRegistries.registry(net.minecraft.core.registries.Registries.ITEM)
                .get(new net.minecraft.resources.ResourceLocation("minecraft", "lava_bucket"));
    }

    public static class Source extends LavaFluid {
    }

    public static class Flowing extends LavaFluid {
        @Override
        protected void m_7180_(StateDefinition.Builder<Fluid, FluidState> builder) {
            super.m_7180_(builder);
            builder.m_61104_(f_75948_);
        }
    }
}
