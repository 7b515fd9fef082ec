// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.DoubleBlockHalf: holds only what the mod calls.
package net.minecraft.world.level.block.state.properties;

public enum DoubleBlockHalf {
    UPPER,
    LOWER;

    @Override
    public String toString() {
        return this == UPPER ? "upper" : "lower";
    }
}
