/*
 * Defines a bush-type plant block whose outline is one fixed box moved by the state's per-position
 * offset, whose second shape method returns the shape from Shapes.m_83040_, and which accepts a
 * support state from two block tags or three specific blocks.
 */
package net.cytera;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class wildcropblock extends BushBlock {
    protected static final VoxelShape shape = Block.m_49796_(2, 0, 2, 14, 13, 14);
    public wildcropblock(BlockBehaviour.Properties properties) {
        super(properties);
    }
    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The offset vector depends on both state and position, so neighbouring plants can sit
        // shifted differently; its x, y and z parts translate the box.
        Vec3 vec = state.m_60824_(level, pos);
        return shape.m_83216_(vec.f_82479_, vec.f_82480_, vec.f_82481_);
    }
    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter world, BlockPos pos, CollisionContext ctx) {
        return Shapes.m_83040_();
    }
    @Override
    protected boolean m_6266_(BlockState state, BlockGetter level, BlockPos pos) {
        return state.m_204336_(BlockTags.f_144274_)||state.m_60713_(Blocks.f_50093_)||state.m_60713_(Blocks.f_49992_)||state.m_60713_(Blocks.f_49993_)||state.m_204336_(BlockTags.f_13061_);
    }
}
