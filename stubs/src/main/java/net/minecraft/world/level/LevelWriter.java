// Stand-in for Minecraft's net.minecraft.world.level.LevelWriter: holds only what the mod calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

public interface LevelWriter {
    boolean m_7731_(BlockPos pos, BlockState state, int flags);

    boolean m_7471_(BlockPos pos, boolean moving);

    boolean destroyBlock(BlockPos pos, boolean drop, Entity entity, int recursionLeft);

    default boolean m_7967_(Entity entity) {
        return false;
    }
}
