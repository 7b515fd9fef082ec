package net.cytera;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Crop whose lower half holds the growth logic; at age 3 and above a matching upper half sits
 * directly above it, and both halves always carry the same age.
 */
public final class weedcropblock extends CropBlock {

    // Maximum growth age; from age 3 on the crop is two blocks tall.
    public static final int maxage = 4;

    /**
     * Ages index the shapes array, so this property's range must be 0..maxage and the array needs
     * one entry per age.
     */
    public static final IntegerProperty age = BlockStateProperties.f_222999_;
    public static final EnumProperty<DoubleBlockHalf> half = BlockStateProperties.f_61401_;
    // One shape per growth age.
    private static final VoxelShape[] shapes = new VoxelShape[]{
            Block.m_49796_(2, 0, 2, 14, 4, 14),
            Block.m_49796_(2, 0, 2, 14, 8, 14),
            Block.m_49796_(2, 0, 2, 14, 14, 14),
            Block.m_49796_(2, 0, 2, 14, 16, 14),
            Block.m_49796_(2, 0, 2, 14, 16, 14)
    };

    public weedcropblock(BlockBehaviour.Properties properties) {
        super(properties);
        // New blocks start as a single lower half at age 0.
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(age, 0)
                .m_61124_(half, DoubleBlockHalf.LOWER));
    }

    // Shape & seed item
    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Indexed by age: an age 4 crop uses the fifth entry. Adding ages without adding shapes
        // would throw.
        return shapes[state.m_61143_(m_7959_())];
    }

    @Override
    protected ItemLike m_6404_() {
        // note: this returns the item supplier result; `.get()` returns the Item
        return items.weedseeds.get();
    }

    // Age property hooks so logic can reference our age property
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
        // Both properties must be registered here, or every with-call on half or age fails.
        builder.m_61104_(new Property[]{age, half});
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        // An upper half survives only above a lower half of this crop, and both must be at age 3
        // or more.
        if (state.m_61143_(half) == DoubleBlockHalf.UPPER) {
            if ((int) state.m_61143_(age) < 3)
                return false;
            BlockState blockstate = level.m_8055_(pos.m_7495_());
            return (blockstate.m_60713_(this) && blockstate.m_61143_(half) == DoubleBlockHalf.LOWER)&&(int) blockstate.m_61143_(age) >= 3;
        }
        // The lower half follows the normal crop rules.
        return super.m_7898_(state, level, pos);
    }
    // === GROWTH ===
    // We override randomTick to implement conditional two-phase growth:
    // - Lower block: age+1
    // - If new age >= 3 => ensure upper half placed (if space), else remove upper half (if any)
    @Override
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {

        // Upper halves never grow on their own. Their ticks only remove a half that lost its
        // support.
        if (state.m_61143_(half) == DoubleBlockHalf.UPPER) {
            if (!this.m_7898_(state, level, pos)) {
                level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2);
            }
            return;
        }
        if (!level.isAreaLoaded(pos, 1)) return; // prevent loading

        // Follow CropBlock's logic: check for light
        if (level.m_45524_(pos, 0) >= 9) {
            int currentAge = this.m_52305_(state);

            if (currentAge < this.m_7419_()) {
                // With a growth speed of 5 the roll is nextInt((int)(25/5)+1) = nextInt(6), so 1
                // in 6.
                float growthSpeed = m_52272_(this, level, pos);

                // vanilla-like chance based on growth speed (1 in (25/growthSpeed + 1))
                if (random.m_188503_((int)(25.0F / growthSpeed) + 1) == 0) {
                    int next = currentAge + 1;
                    if (next >= 3) {
                        // Only allow if above is air or this crop.
                        if(level.m_8055_(pos.m_7494_()).m_60795_() || level.m_8055_(pos.m_7494_()).m_60713_(this)){
                        // The lower half must reach age 3 before the upper is placed. Placing the
                        // upper first would fail its survival and shape checks against a young
                        // lower half.
                        level.m_7731_(pos, this.m_52289_(next).m_61124_(half, DoubleBlockHalf.LOWER), 18);
                        level.m_7731_(pos.m_7494_(), this.m_52289_(next).m_61124_(half, DoubleBlockHalf.UPPER), 2);}
                    } else {
                        // Below age 3 no upper half may exist, so a stray one is cleared first.
                        if(level.m_8055_(pos.m_7494_()).m_60713_(this)){
                            level.m_7731_(pos.m_7494_(), Blocks.f_50016_.m_49966_(), 18);
                        }
                        level.m_7731_(pos, this.m_52289_(next).m_61124_(half, DoubleBlockHalf.LOWER), 2);
                    }
                }
            }
        }
    }

    // Invoked by bone meal usage (growCrops).
    // Increase age by half the vanilla bone meal bonus, cap to the max age,
    // then apply the conditional two-block growth.
    @Override
    public void m_52263_(Level level, BlockPos pos, BlockState state) {
        // Bone meal on the upper half is applied to the lower half. If the block below is not this
        // crop, nothing happens.
        if (state.m_61143_(half) == DoubleBlockHalf.UPPER) {
            pos = pos.m_7495_();
            state = level.m_8055_(pos);
            if (!state.m_60713_(this))
                return;
        }
        // Uses the halved bonus from m_7125_ below.
        int nextAge = this.m_52305_(state) + m_7125_(level);
        int max = this.m_7419_();
        if (nextAge > max) nextAge = max;
        if (nextAge >= 3) {
            if(level.m_8055_(pos.m_7494_()).m_60795_() || level.m_8055_(pos.m_7494_()).m_60713_(this)){
                level.m_7731_(pos, this.m_52289_(nextAge).m_61124_(half, DoubleBlockHalf.LOWER), 18);
                level.m_7731_(pos.m_7494_(), this.m_52289_(nextAge).m_61124_(half, DoubleBlockHalf.UPPER), 2);
            }else if(m_52305_(state) < 2){
                level.m_7731_(pos, this.m_52289_(2).m_61124_(half, DoubleBlockHalf.LOWER), 2);
            }
        } else {
            if(level.m_8055_(pos.m_7494_()).m_60713_(this)){level.m_7731_(pos.m_7494_(), Blocks.f_50016_.m_49966_(), 18);}
            level.m_7731_(pos, this.m_52289_(nextAge).m_61124_(half, DoubleBlockHalf.LOWER), 2);
        }
    }

    @Override
    protected int m_7125_(Level level) {
        // Integer division rounds down: a bonus of 3 becomes 1, and a bonus of 1 becomes 0.
        return super.m_7125_(level)/2;
    }

    @Override
    public void m_6807_(BlockState newState, Level level, BlockPos pos, BlockState oldState, boolean moving) {
        // Only act on the server-side to avoid client desync and run vanilla tasks.
        if (level.f_46443_) {
            super.m_6807_(newState, level, pos, oldState, moving);
            return;
        }

        // If we're a single-block (age < 3) placed on top of this crop, merge into the block below.
        if ((int) newState.m_61143_(age) < 3) {

            // Placing a young crop on top of this crop never stacks two single blocks. The pair
            // collapses into the lower position instead.
            BlockState below = level.m_8055_(pos.m_7495_());
            if (below.m_60713_(this)) { // same crop below — merge
                // The lower block takes the age of the newly placed block, even if that age is
                // lower than its own.
                level.m_7731_(pos.m_7495_(), this.m_52289_(newState.m_61143_(age)).m_61124_(half, DoubleBlockHalf.LOWER), 2);
                level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2);
                return;
            }
        }
        super.m_6807_(newState, level, pos, oldState, moving);
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction facing, BlockState facingState, LevelAccessor level, BlockPos currentPos, BlockPos facingPos) {
        DoubleBlockHalf blockHalf = state.m_61143_(half);

        if (blockHalf == DoubleBlockHalf.UPPER) {
            // Upper half logic: must always have a valid lower half below.
            if ((int) state.m_61143_(age) < 3) {
                // A young upper half is invalid whatever its neighbours are.
                return Blocks.f_50016_.m_49966_();
            }
            if (facing == Direction.DOWN) {
                if (!(facingState.m_60713_(this) && facingState.m_61143_(half) == DoubleBlockHalf.LOWER && (int) facingState.m_61143_(age) >= 3)) {
                    return Blocks.f_50016_.m_49966_();
                }
            }
            return super.m_7417_(state, facing, facingState, level, currentPos, facingPos);
        }

        // Lower half logic: keep the upper half if present, otherwise break.
        if (facing == Direction.UP) {

            if ((int) state.m_61143_(age) >= 3) {

                // A young crop placed above merges into this lower half, which takes the young
                // age.
                if (facingState.m_60713_(this) && (int) facingState.m_61143_(age) < 3) {
                    return this.m_52289_((int) facingState.m_61143_(age)).m_61124_(half, DoubleBlockHalf.LOWER);
                }
                // A grown lower half without its upper half turns to air, so removing the top also
                // removes the bottom.
                if (!facingState.m_60713_(this) || facingState.m_61143_(half) != DoubleBlockHalf.UPPER) {
                    return Blocks.f_50016_.m_49966_();
                }
            }
        }

        // Standard survival check for lower block
        if (facing == Direction.DOWN && !state.m_60710_(level, currentPos)) {
            return Blocks.f_50016_.m_49966_();
        }

        return super.m_7417_(state, facing, facingState, level, currentPos, facingPos);
    }
    @Override
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
        // Only handle the linked (other) half on the server.
        if (!level.f_46443_) {
            DoubleBlockHalf blockHalf = state.m_61143_(half);
            // compute the other block position (if breaking upper, other is below; if breaking lower, other is above)
            BlockPos otherpos = blockHalf == DoubleBlockHalf.LOWER ? pos.m_7494_() : pos.m_7495_();
            BlockState otherstate = level.m_8055_(otherpos);

            // Only remove if it's the same block type and the *other* half is the opposite of ours.
            if (otherstate.m_60713_(this) && otherstate.m_61143_(half) != blockHalf) {
                // If breaking upper and not creative, drop loot from the other/lower block
                if (blockHalf == DoubleBlockHalf.UPPER && !player.m_7500_()) {
                    // Loot for the lower half is rolled against the player's held item, with no
                    // block entity passed.
                    m_49881_(otherstate, level, otherpos, null, player, player.m_21205_());
                }

                // Remove the other half without dropping (avoid duplicate drops)
                level.m_7731_(otherpos, Blocks.f_50016_.m_49966_(), 35);

                // Server->client effect (particles/sound). 2001 = block-destroy visual.
                level.m_5898_(player, 2001, otherpos, Block.m_49956_(otherstate));
            }
        }
        // The superclass handling still runs for the half actually being broken.
        super.m_5707_(level, pos, state, player);
    }
}
