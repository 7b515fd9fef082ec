// Stand-in for Minecraft's net.minecraft.core.BlockSource: holds only what the mod calls.
package net.minecraft.core;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The game's BlockSource also returns the dispenser's block entity; this stub has no such
 * accessor, only position, state, level and the block-centre coordinates.
 */
public interface BlockSource extends Position {
    BlockPos m_7961_();

    BlockState m_6414_();

    ServerLevel m_7727_();

    // Host: the dispenser at pos in level, as the game's BlockSourceImpl.
    static BlockSource of(ServerLevel level, BlockPos pos) {
        return new BlockSource() {
            @Override
            public BlockPos m_7961_() {
                return pos;
            }

            @Override
            public BlockState m_6414_() {
                return level.m_8055_(pos);
            }

            @Override
            public ServerLevel m_7727_() {
                return level;
            }

            @Override
            public double m_7096_() {
                return pos.m_123341_() + 0.5;
            }

            @Override
            public double m_7098_() {
                return pos.m_123342_() + 0.5;
            }

            @Override
            public double m_7094_() {
                return pos.m_123343_() + 0.5;
            }
        };
    }
}
