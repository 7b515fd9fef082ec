/*
 * A three-stage crop block whose growth value, read through the property that m_7959_ returns,
 * picks one of three progressively larger outline boxes. Planting is limited by m_6266_ to three
 * specific blocks or one block tag, and m_7898_ applies that test to a neighbouring position.
 * m_7959_ and m_7419_ hand back this class's own age property and maxage of 2, so the shape lookup
 * and the inherited crop code work on the same 0 to 2 range.
 */
package net.cytera;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class shroomcolonyblock extends CropBlock {

    public static final int maxage = 2;
    public static final IntegerProperty age = BlockStateProperties.f_61406_;
    /**
     * The array is indexed directly by the age value, so it needs one entry for each possible age.
     * Each box stays centred, widening by one unit per side and rising from 5 to 9 to 13 units.
     */
    private static final VoxelShape[] shapes = new VoxelShape[]{
            Block.m_49796_(3.0, 0.0, 3.0, 13.0, 5.0, 13.0),
            Block.m_49796_(2.0, 0.0, 2.0, 14.0, 9.0, 14.0),
            Block.m_49796_(1.0, 0.0, 1.0, 15.0, 13.0, 15.0),
    };

    public shroomcolonyblock(Properties properties) {
        super(properties);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // An age of 1, for example, selects the middle box, which spans 2 to 14 horizontally and 0
        // to 9 vertically.
        return shapes[state.m_61143_(m_7959_())];
    }

    @Override
    protected boolean m_6266_(BlockState state, BlockGetter level, BlockPos pos) {
        // Accepts a state only if it is one of the three listed blocks or carries the tag; m_7898_
        // feeds this method the neighbouring state.
        return state.m_60713_(Blocks.f_50093_) || state.m_60713_(Blocks.f_50195_) || state.m_60713_(Blocks.f_50599_) || state.m_204336_(BlockTags.f_144274_);
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        // The state that is tested comes from the position derived through m_7495_, not from pos
        // itself, and that same derived position is passed on to m_6266_.
        BlockPos blockpos = pos.m_7495_();
        return this.m_6266_(level.m_8055_(blockpos), level, blockpos);
    }

    @Override
    protected ItemLike m_6404_() {
        // Reads the registered spore item, so the registry entry must already be populated
        // whenever this is called.
        return items.shroomspores.get();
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
        builder.m_61104_(age);
    }

    @Override
    protected int m_7125_(Level level) {
        return 1;
    }
}
