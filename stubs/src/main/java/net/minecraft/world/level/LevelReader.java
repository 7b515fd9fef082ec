// Stand-in for Minecraft's net.minecraft.world.level.LevelReader: holds only what the mod calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelReader extends BlockGetter {
    boolean m_5776_();

    int m_6924_(Heightmap.Types type, int x, int z);

    // Raw brightness: sky light less the darkening, or the block light, whichever is brighter.
    int m_45524_(BlockPos pos, int darken);

    default int m_46803_(BlockPos pos) {
        return m_45524_(pos, 0);
    }

    // Open to the sky: nothing that blocks motion or holds fluid above.
    default boolean canSeeSky(BlockPos pos) {
        return pos.m_123342_() >= m_6924_(Heightmap.Types.MOTION_BLOCKING, pos.m_123341_(), pos.m_123343_());
    }

    default boolean m_46859_(BlockPos pos) {
        return m_8055_(pos).m_60795_();
    }

    // Forge: every block of this stand-in level is loaded.
    default boolean isAreaLoaded(BlockPos center, int range) {
        return true;
    }
}
