// Stand-in for Minecraft's net.minecraft.world.level.block.CropBlock: holds only what the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Vanilla crops are also broken by a ravager walking through them while mob griefing is on; this
 * stub has no such handling.
 */
public class CropBlock extends BushBlock implements BonemealableBlock {
    public static final IntegerProperty AGE = BlockStateProperties.AGE_7;

    public CropBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(m_7959_(), 0));
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Block.m_49796_(0, 0, 0, 16, 2 + 2 * m_52305_(state), 16);
    }

    @Override
    protected boolean m_6266_(BlockState state, BlockGetter level, BlockPos pos) {
        return state.m_60713_(Blocks.f_50093_);
    }

    public IntegerProperty m_7959_() {
        return AGE;
    }

    public int m_7419_() {
        return 7;
    }

    public int m_52305_(BlockState state) {
        return state.m_61143_(m_7959_());
    }

    public BlockState m_52289_(int age) {
        return m_49966_().m_61124_(m_7959_(), age);
    }

    public final boolean isMaxAge(BlockState state) {
        return m_52305_(state) >= m_7419_();
    }

    @Override
    public boolean isRandomlyTicking(BlockState state) {
        return !isMaxAge(state);
    }

    @Override
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (!level.isAreaLoaded(pos, 1)) return;
        if (level.m_45524_(pos, 0) >= 9) {
            int age = m_52305_(state);
            if (age < m_7419_()) {
                float speed = m_52272_(this, level, pos);
                // Forge fires crop-grow pre and post events around this roll, which can force or
                // deny growth; this stub skips them.
                if (random.m_188503_((int) (25.0F / speed) + 1) == 0) level.m_7731_(pos, m_52289_(age + 1), 2);
            }
        }
    }

    public void m_52263_(Level level, BlockPos pos, BlockState state) {
        int age = Math.min(m_52305_(state) + m_7125_(level), m_7419_());
        level.m_7731_(pos, m_52289_(age), 2);
    }

    protected int m_7125_(Level level) {
        return 2 + level.f_46441_.m_188503_(4);
    }

    // Growth speed from the farmland around: 1 for the crop's own soil, more when moist, less in crowded rows.
    protected static float m_52272_(Block block, BlockGetter level, BlockPos pos) {
        float speed = 1.0F;
        BlockPos below = pos.m_7495_();
        for (int dx = -1; dx <= 1; dx++)
            for (int dz = -1; dz <= 1; dz++) {
                float f = 0.0F;
                BlockState soil = level.m_8055_(below.m_7918_(dx, 0, dz));
                if (soil.m_60713_(Blocks.f_50093_)) {
                    f = 1.0F;
                    if (soil.m_61143_(FarmBlock.MOISTURE) > 0) f = 3.0F;
                }
                if (dx != 0 || dz != 0) f /= 4.0F;
                speed += f;
            }
        boolean ns = level.m_8055_(pos.north()).m_60713_(block) || level.m_8055_(pos.south()).m_60713_(block);
        boolean we = level.m_8055_(pos.west()).m_60713_(block) || level.m_8055_(pos.east()).m_60713_(block);
        if (ns && we) {
            speed /= 2.0F;
        } else {
            boolean diagonal = level.m_8055_(pos.north().west()).m_60713_(block) || level.m_8055_(pos.north().east()).m_60713_(block)
                    || level.m_8055_(pos.south().east()).m_60713_(block) || level.m_8055_(pos.south().west()).m_60713_(block);
            if (diagonal) speed /= 2.0F;
        }
        return speed;
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        return (level.m_45524_(pos, 0) >= 8 || level.canSeeSky(pos)) && super.m_7898_(state, level, pos);
    }

    protected ItemLike m_6404_() {
        return Items.f_41852_; // every crop of the mod names its own seed
    }

    @Override
    public ItemStack m_7397_(BlockGetter level, BlockPos pos, BlockState state) {
        return new ItemStack(m_6404_());
    }

    @Override
    public boolean isValidBonemealTarget(LevelReader level, BlockPos pos, BlockState state, boolean isClient) {
        return !isMaxAge(state);
    }

    @Override
    public boolean isBonemealSuccess(Level level, RandomSource random, BlockPos pos, BlockState state) {
        return true;
    }

    @Override
    public void performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
        m_52263_(level, pos, state);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(AGE);
    }
}
