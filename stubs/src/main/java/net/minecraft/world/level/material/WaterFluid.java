// Stand-in for Minecraft's net.minecraft.world.level.material.WaterFluid: holds only what the mod calls.
package net.minecraft.world.level.material;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.StateDefinition;

public abstract class WaterFluid extends FlowingFluid {
    @Override
    public Fluid m_5615_() {
        return Fluids.FLOWING_WATER;
    }

    @Override
    public Fluid m_5613_() {
        return Fluids.WATER;
    }

    /**
     * Always true; Minecraft consults the waterSourceConversion game rule.
     */
    @Override
    protected boolean m_6760_(Level level) {
        return true;
    }

    @Override
    public Item m_6859_() {
        return net.minecraft.core.registries.BuiltInRegistries.registry(net.minecraft.core.registries.Registries.ITEM)
                .get(new net.minecraft.resources.ResourceLocation("minecraft", "water_bucket"));
    }

    /**
     * Empty; Minecraft's Source overrides the amount and source checks.
     */
    public static class Source extends WaterFluid {
    }

    public static class Flowing extends WaterFluid {
        @Override
        protected void m_7180_(StateDefinition.Builder<Fluid, FluidState> builder) {
            super.m_7180_(builder);
            builder.m_61104_(f_75948_);
        }
    }
}
