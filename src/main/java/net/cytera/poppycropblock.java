/*
 * Defines a crop block with ages 0 to 2 whose shape grows with age and whose seed item is
 * poppyseeds. maxage, the age property and the shapes table have to stay in step, because the
 * shape is picked by indexing shapes with the current age.
 */
package net.cytera;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Poppy crop block with 3 growth stages (0-2).
 */
public class poppycropblock extends CropBlock {
    public static final int maxage = 2;
    public static final IntegerProperty age = BlockStateProperties.f_61406_;

    /**
     * Indexed directly by age, so it needs one entry per age from 0 to maxage; heights go 6, 12
     * and 16 over a fixed 2-to-14 footprint.
     */
    private static final VoxelShape[] shapes = new VoxelShape[] {
        Block.m_49796_(2.0, 0.0, 2.0, 14.0, 6.0, 14.0),
        Block.m_49796_(2.0, 0.0, 2.0, 14.0, 12.0, 14.0),
        Block.m_49796_(2.0, 0.0, 2.0, 14.0, 16.0, 14.0),
    };

    public poppycropblock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return shapes[state.m_61143_(m_7959_())];
    }

    @Override
    protected ItemLike m_6404_() {
        return items.poppyseeds.get();
    }

    @Override
    public IntegerProperty m_7959_() {
        return age;
    }

    @Override
    public int m_7419_() {
        return maxage;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Adds age to the state definition, which the shape lookup and the age overrides then
        // read.
        builder.m_61104_(age);
    }

    @Override
    protected int m_7125_(Level level) {
        return 1; // Bone meal advances one stage
    }
}
