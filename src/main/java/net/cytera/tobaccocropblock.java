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
 * A two-block-tall crop whose ages 0 to 2 sit in a single LOWER-half block; from age 3 a second
 * UPPER-half state of this same block stands directly above it and carries the same age. Random
 * ticks and m_52263_ both write the lower half first and then place or clear the upper half, so
 * the pair keeps one age. m_7898_, m_6807_ and m_7417_ remove or collapse any upper half that
 * lacks a matching lower half of age 3 or more below it. m_5707_ clears the partner half when
 * either half is broken by a player.
 */
public final class tobaccocropblock extends CropBlock {
    /**
     * Ages run 0 to 4, which is five values, one for each entry of shapes.
     */
    public static final int maxage = 4;
    public static final IntegerProperty age = BlockStateProperties.f_222999_;
    public static final EnumProperty<DoubleBlockHalf> half = BlockStateProperties.f_61401_;
    /**
     * Indexed directly by age, so it needs one entry per age; heights in sixteenths of a block are
     * 4, 8, 14, 16 and 16.
     */
    private static final VoxelShape[] shapes = new VoxelShape[] {
        Block.m_49796_(2.0D, 0.0D, 2.0D, 14.0D, 4.0D, 14.0D),
        Block.m_49796_(2.0D, 0.0D, 2.0D, 14.0D, 8.0D, 14.0D),
        Block.m_49796_(2.0D, 0.0D, 2.0D, 14.0D, 14.0D, 14.0D),
        Block.m_49796_(2.0D, 0.0D, 2.0D, 14.0D, 16.0D, 14.0D),
        Block.m_49796_(2.0D, 0.0D, 2.0D, 14.0D, 16.0D, 14.0D)
    };

    public tobaccocropblock(BlockBehaviour.Properties properties) {
        super(properties);
        // Both properties get explicit defaults, so a freshly placed crop is a lower half at age
        // 0.
        m_49959_(f_49792_.m_61090_().m_61124_(age, 0).m_61124_(half, DoubleBlockHalf.LOWER));
    }

    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return shapes[state.m_61143_(m_7959_())];
    }

    protected ItemLike m_6404_() {
        return items.tobaccoseeds.get();
    }

    public IntegerProperty m_7959_() {
        return age;
    }

    public int m_7419_() {
        return maxage;
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(new Property[] { age, half });
    }

    /**
     * An upper half is valid only at age 3 or more with a lower half of this block, also at age 3
     * or more, directly below it. The lower half uses the inherited CropBlock check.
     */
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        if (state.m_61143_(half) == DoubleBlockHalf.UPPER) {
            if (state.m_61143_(age) < 3) return false;
            BlockState below = level.m_8055_(pos.m_7495_());
            return below.m_60713_(this) && below.m_61143_(half) == DoubleBlockHalf.LOWER && below.m_61143_(age) >= 3;
        }

        return super.m_7898_(state, level, pos);
    }

    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (state.m_61143_(half) == DoubleBlockHalf.UPPER) {
            // The upper half never grows on its own. It only removes itself when the lower half no
            // longer supports it, and the lower half's tick drives all growth.
            if (!m_7898_(state, level, pos)) level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2);

            return;
        }

        if (!level.isAreaLoaded(pos, 1)) return;
        // The tick does nothing at a light level below 9.
        if (level.m_45524_(pos, 0) < 9) return;

        int currentage = m_52305_(state);

        if (currentage < m_7419_()) {
            float growthspeed = m_52272_(this, level, pos);

            // The chance falls as growthspeed rises. At growthspeed 5, the bound is (int)(25/5)+1
            // = 6, a 1-in-6 chance. At growthspeed 1, the bound is 26.
            if (random.m_188503_((int)(25.0F / growthspeed) + 1) == 0) {
                int nextage = currentage + 1;

                // Reaching age 3 needs room above. If the block above is neither empty nor this
                // crop, nothing is written and the age stays where it was.
                if (nextage >= 3) {
                    if (level.m_8055_(pos.m_7494_()).m_60795_() || level.m_8055_(pos.m_7494_()).m_60713_(this)) {
                        // The lower half is written before the upper half, so the upper half's
                        // checks find a valid lower half of age 3 or more when it is placed.
                        level.m_7731_(pos, m_52289_(nextage).m_61124_(half, DoubleBlockHalf.LOWER), 18);
                        level.m_7731_(pos.m_7494_(), m_52289_(nextage).m_61124_(half, DoubleBlockHalf.UPPER), 2);
                    } 
                } else {
                    // Below age 3 there must be no upper half, so any half of this crop above is
                    // cleared before the lower half advances.
                    if (level.m_8055_(pos.m_7494_()).m_60713_(this)) level.m_7731_(pos.m_7494_(), Blocks.f_50016_.m_49966_(), 18);
                    level.m_7731_(pos, m_52289_(nextage).m_61124_(half, DoubleBlockHalf.LOWER), 2);
                }
            }
        }
    }

    /**
     * A call made on the upper half is redirected to the lower half, which holds the authoritative
     * age. It stops if the block below is no longer this crop.
     */
    public void m_52263_(Level level, BlockPos pos, BlockState state) {
        if (state.m_61143_(half) == DoubleBlockHalf.UPPER) {
            pos = pos.m_7495_();
            state = level.m_8055_(pos);

            if (!state.m_60713_(this)) return;
        }

        // The added age is clamped to maxage. For example, age 3 plus an increase of 2 gives 5,
        // which is clamped to 4.
        int nextage = m_52305_(state) + m_7125_(level);
        int max = m_7419_();

        if (nextage > max) nextage = max;

        if (nextage >= 3) {
            if (level.m_8055_(pos.m_7494_()).m_60795_() || level.m_8055_(pos.m_7494_()).m_60713_(this)) {
                level.m_7731_(pos, m_52289_(nextage).m_61124_(half, DoubleBlockHalf.LOWER), 18);
                level.m_7731_(pos.m_7494_(), m_52289_(nextage).m_61124_(half, DoubleBlockHalf.UPPER), 2);
            } else if (m_52305_(state) < 2) level.m_7731_(pos, m_52289_(2).m_61124_(half, DoubleBlockHalf.LOWER), 2);
        } else {
            if (level.m_8055_(pos.m_7494_()).m_60713_(this)) level.m_7731_(pos.m_7494_(), Blocks.f_50016_.m_49966_(), 18);

            level.m_7731_(pos, m_52289_(nextage).m_61124_(half, DoubleBlockHalf.LOWER), 2);
        }
    }

    /**
     * Integer division halves the inherited increase, so 3 becomes 1 and 1 becomes 0. A single use
     * can therefore add no age at all.
     */
    protected int m_7125_(Level level) {
        return super.m_7125_(level) / 2;
    }

    /**
     * On the server, a state placed here with age below 3 and this crop below it is folded down.
     * Its age is copied onto the lower block as a LOWER half, and this position is cleared.
     */
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {
        if (!level.f_46443_ && state.m_61143_(age) < 3) {
            BlockState below = level.m_8055_(pos.m_7495_());

            if (below.m_60713_(this)) {
                level.m_7731_(pos.m_7495_(), m_52289_(state.m_61143_(age)).m_61124_(half, DoubleBlockHalf.LOWER), 2);
                level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2);

                return;
            }
        }

        super.m_6807_(state, level, pos, oldState, isMoving);
    }

    public BlockState m_7417_(BlockState state, Direction facing, BlockState facingState, LevelAccessor level, BlockPos currentPos, BlockPos facingPos) {
        DoubleBlockHalf h = state.m_61143_(half);

        if (h == DoubleBlockHalf.UPPER) {
            // An upper half below age 3 cannot exist and turns into Blocks.f_50016_'s default
            // state on any neighbour update.
            if (state.m_61143_(age) < 3) return Blocks.f_50016_.m_49966_();

            // The upper half is dropped when the block below stops being a LOWER half of this crop
            // at age 3 or more.
            if (facing == Direction.DOWN && (
                !facingState.m_60713_(this) ||
                facingState.m_61143_(half) != DoubleBlockHalf.LOWER ||
                facingState.m_61143_(age) < 3
            )) {
                return Blocks.f_50016_.m_49966_();
            }

            return super.m_7417_(state, facing, facingState, level, currentPos, facingPos);
        } else {
            // A lower half at age 3 or more checks the block above. If that block is this crop
            // below age 3, the lower half takes on that younger age.
            if (facing == Direction.UP && state.m_61143_(age) >= 3) {
                if (facingState.m_60713_(this) && facingState.m_61143_(age) < 3)
                    return m_52289_(facingState.m_61143_(age)).m_61124_(half, DoubleBlockHalf.LOWER);

                // If no UPPER half of this crop sits above, the lower half of age 3 or more is
                // removed too.
                if (!facingState.m_60713_(this) || facingState.m_61143_(half) != DoubleBlockHalf.UPPER) return Blocks.f_50016_.m_49966_();
            }

            // Losing support from below removes the lower half, using the same m_60710_ check that
            // m_7898_ provides.
            if (facing == Direction.DOWN && !state.m_60710_(level, currentPos)) return Blocks.f_50016_.m_49966_();
            return super.m_7417_(state, facing, facingState, level, currentPos, facingPos);
        }
    }

    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
        if (!level.f_46443_) {
            DoubleBlockHalf h = state.m_61143_(half);
            // The partner is the block above a lower half or the block below an upper half. It is
            // handled only if it is this crop with the opposite half.
            BlockPos otherpos = h == DoubleBlockHalf.LOWER ? pos.m_7494_() : pos.m_7495_();
            BlockState otherstate = level.m_8055_(otherpos);

            if (otherstate.m_60713_(this) && otherstate.m_61143_(half) != h) {
                // Only breaking the upper half runs the lower half's drop logic for a non-creative
                // player, with the tool held in the main hand. The broken block's own drops are
                // left to the super call.
                if (h == DoubleBlockHalf.UPPER && !player.m_7500_()) {
                    m_49881_(otherstate, level, otherpos, null, player, player.m_21205_());
                }

                // The partner is removed directly, and level event 2001 is sent at the partner's
                // position with its state id.
                level.m_7731_(otherpos, Blocks.f_50016_.m_49966_(), 35);
                level.m_5898_(player, 2001, otherpos, Block.m_49956_(otherstate));
            }
        }

        super.m_5707_(level, pos, state, player);
    }
}
