// Stand-in for Minecraft's net.minecraft.world.level.BlockGetter: holds only what the mod calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public interface BlockGetter {
    BlockEntity m_7702_(BlockPos pos);

    BlockState m_8055_(BlockPos pos);

    FluidState m_6425_(BlockPos pos);

    @SuppressWarnings("unchecked")

    default int m_141937_() {
        // This is fixed for every level here, while the game takes the lowest build height from
        // the dimension.
        return -64;
    }
}
