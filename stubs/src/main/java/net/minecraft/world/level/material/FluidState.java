// Stand-in for Minecraft's net.minecraft.world.level.material.FluidState: holds only what the mod calls.
package net.minecraft.world.level.material;

import java.util.Map;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateHolder;
import net.minecraft.world.level.block.state.properties.Property;

public final class FluidState extends StateHolder<Fluid, FluidState> {
    public FluidState(Fluid owner, Map<Property<?>, Comparable<?>> values) {
        super(owner, values);
    }

    public Fluid m_76152_() {
        return owner;
    }

    public boolean m_76170_() {
        return owner.isSource(this);
    }

    public boolean m_76178_() {
        return owner.isEmpty();
    }

    public int m_76186_() {
        return owner.getAmount(this);
    }

    public BlockState m_76188_() {
        return owner.m_5804_(this);
    }
}
