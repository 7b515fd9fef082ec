// Stand-in for Minecraft's net.minecraft.world.level.levelgen.Heightmap: holds only what the mod calls.
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;

import net.minecraft.world.level.block.state.BlockState;

public class Heightmap {
    public enum Types {
        MOTION_BLOCKING(s -> s.blocksMotion() || !s.m_60819_().m_76178_());

        private final Predicate<BlockState> opaque;

        Types(Predicate<BlockState> opaque) {
            this.opaque = opaque;
        }

        // Host: whether this kind of height map counts the state.
        public boolean test(BlockState state) {
            return opaque.test(state);
        }
    }
}
