/*
 * A crop two blocks tall: the lower half grows from age 0 to maxage through random ticks and bone
 * meal, and from age 3 on, an upper half of the same age sits in the block above. The tick and
 * bone-meal paths write both halves together. The survival check, the neighbour shape update and
 * the placement hook remove or merge halves when the pair falls out of step. Breaking either half
 * also clears the other.
 */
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

public final class cocacropblock extends CropBlock {
	public static final int maxage = 4;
	public static final IntegerProperty age = BlockStateProperties.f_222999_;
	public static final EnumProperty<DoubleBlockHalf> half = BlockStateProperties.f_61401_;
	/**
	 * Outline per age, indexed directly by the age value in m_5940_, so it needs one entry for
	 * each age from 0 to maxage; heights rise 4, 8, 14, 16 and 16 sixteenths of a block.
	 */
	private static final VoxelShape[] shapes;
	static {
		shapes = new VoxelShape[] {
				Block.m_49796_(2, 0, 2, 14, 4, 14),
				Block.m_49796_(2, 0, 2, 14, 8, 14),
				Block.m_49796_(2, 0, 2, 14, 14, 14),
				Block.m_49796_(2, 0, 2, 14, 16, 14),
				Block.m_49796_(2, 0, 2, 14, 16, 14)
			};
	}
	public cocacropblock(final Properties properties) {
		super(properties);
		// Default state is age 0, lower half; every state this class writes for the crop sets half
		// explicitly.
		this.m_49959_(this.f_49792_.m_61090_().m_61124_(age, 0).m_61124_(half, DoubleBlockHalf.LOWER));
	}
	@Override
	public VoxelShape m_5940_(final BlockState state, final BlockGetter level, final BlockPos pos, final CollisionContext context) {
		return shapes[(int) state.m_61143_(m_7959_())];
	}
	@Override
	protected ItemLike m_6404_() {
		return items.cocaseeds.get();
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
	protected void m_7926_(final StateDefinition.Builder<Block, BlockState> builder) {
		builder.m_61104_(new Property[] { age, half });
	}
	@Override
	public boolean m_7898_(final BlockState state, final LevelReader level, final BlockPos pos) {
		// An upper half survives only at age 3 or more, and only with a lower half of this crop at
		// age 3 or more directly beneath; lower halves use the inherited check.
		if (state.m_61143_(half) == DoubleBlockHalf.UPPER) {
			if ((int) state.m_61143_(age) < 3)
				return false;
			final BlockState below = level.m_8055_(pos.m_7495_());
			return below.m_60713_(this) && below.m_61143_(half) == DoubleBlockHalf.LOWER && (int) below.m_61143_(age) >= 3;
		}
		return super.m_7898_(state, level, pos);
	}
	@Override
	public void m_213898_(final BlockState state, final ServerLevel level, final BlockPos pos, final RandomSource random) {
		// Upper halves never grow on their own; a tick only removes one that fails the survival
		// check, and all growth is driven from the lower half.
		if (state.m_61143_(half) == DoubleBlockHalf.UPPER) {
			if (!this.m_7898_(state, level, pos))
				level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2);
			return;
		}
		// Growth is skipped when the area isn't loaded, when the light at pos reads below 9, or
		// once the age has reached maxage.
		if (!level.isAreaLoaded(pos, 1))
			return;
		if (level.m_45524_(pos, 0) < 9)
			return;
		final int currentage = this.m_52305_(state);
		if (currentage >= this.m_7419_())
			return;
		final float growthspeed = m_52272_(this, level, pos);
		// The chance is 1 in (int)(25 / growthspeed) + 1. For example, growthspeed = 5 gives 1 in 6
		// and growthspeed = 1 gives 1 in 26.
		if (random.m_188503_((int) (25.0f / growthspeed) + 1) != 0)
			return;
		// Reaching age 3 needs the space above to be air or this crop; if it is anything else this
		// tick does nothing, so the crop stays at age 2.
		final int nextage = currentage + 1;
		if (nextage >= 3) {
			if (level.m_8055_(pos.m_7494_()).m_60795_() || level.m_8055_(pos.m_7494_()).m_60713_(this)) {
				// Both halves get the same age; for example, age 2 growing to 3 sets the lower
				// half to 3/LOWER and creates 3/UPPER above it.
				level.m_7731_(pos, this.m_52289_(nextage).m_61124_(half, DoubleBlockHalf.LOWER), 18);
				level.m_7731_(pos.m_7494_(), this.m_52289_(nextage).m_61124_(half, DoubleBlockHalf.UPPER), 2);
			}
		} else {
			// Below age 3 no upper half may exist, so a leftover one above is cleared before the
			// lower half advances.
			if (level.m_8055_(pos.m_7494_()).m_60713_(this))
				level.m_7731_(pos.m_7494_(), Blocks.f_50016_.m_49966_(), 18);
			level.m_7731_(pos, this.m_52289_(nextage).m_61124_(half, DoubleBlockHalf.LOWER), 2);
		}
	}
	@Override
	public void m_52263_(final Level level, BlockPos pos, BlockState state) {
		// Bone meal on an upper half is redirected to the lower half, which holds the age that
		// counts; if the block below isn't this crop, nothing happens.
		if (state.m_61143_(half) == DoubleBlockHalf.UPPER) {
			pos = pos.m_7495_();
			state = level.m_8055_(pos);
			if (!state.m_60713_(this))
				return;
		}
		// The increment is capped at maxage; for example, age 3 plus 3 gives 6, which becomes 4.
		int nextage = this.m_52305_(state) + this.m_7125_(level);
		final int max = this.m_7419_();
		if (nextage > max)
			nextage = max;
		if (nextage >= 3) {
			// When the space above is blocked no top half can form, so bone meal only lifts an age
			// 0 or 1 crop to 2; for example, age 1 plus 2 with stone above ends at 2, and age 2
			// stays at 2.
			if (level.m_8055_(pos.m_7494_()).m_60795_() || level.m_8055_(pos.m_7494_()).m_60713_(this)) {
				level.m_7731_(pos, this.m_52289_(nextage).m_61124_(half, DoubleBlockHalf.LOWER), 18);
				level.m_7731_(pos.m_7494_(), this.m_52289_(nextage).m_61124_(half, DoubleBlockHalf.UPPER), 2);
			} else if (this.m_52305_(state) < 2)
				level.m_7731_(pos, this.m_52289_(2).m_61124_(half, DoubleBlockHalf.LOWER), 2);
		} else {
			if (level.m_8055_(pos.m_7494_()).m_60713_(this))
				level.m_7731_(pos.m_7494_(), Blocks.f_50016_.m_49966_(), 18);
			level.m_7731_(pos, this.m_52289_(nextage).m_61124_(half, DoubleBlockHalf.LOWER), 2);
		}
	}
	@Override
	protected int m_7125_(final Level level) {
		// Halves the inherited bone-meal increment; integer division rounds down, so an inherited
		// 1 becomes 0.
		return super.m_7125_(level) / 2;
	}
	@Override
	public void m_6807_(final BlockState state, final Level level, final BlockPos pos, final BlockState oldState, final boolean isMoving) {
		// Outside the client, a crop placed below age 3 on top of this crop is folded into the
		// block below: that block takes the new age as a lower half, and this position is cleared.
		if (!level.f_46443_ && (int) state.m_61143_(age) < 3) {
			final BlockState below = level.m_8055_(pos.m_7495_());
			if (below.m_60713_(this)) {
				level.m_7731_(pos.m_7495_(), this.m_52289_((int) state.m_61143_(age)).m_61124_(half, DoubleBlockHalf.LOWER), 2);
				level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2);
				return;
			}
		}
		super.m_6807_(state, level, pos, oldState, isMoving);
	}
	@Override
	public BlockState m_7417_(final BlockState state, final Direction facing, final BlockState facingState, final LevelAccessor level, final BlockPos currentPos,
			final BlockPos facingPos) {
		final DoubleBlockHalf h = state.m_61143_(half);
		if (h == DoubleBlockHalf.UPPER) {
			// An upper half turns to air if it is below age 3, or if the block under it stops
			// being a lower half of this crop at age 3 or more.
			if ((int) state.m_61143_(age) < 3)
				return Blocks.f_50016_.m_49966_();
			if (facing == Direction.DOWN && (!facingState.m_60713_(this) || facingState.m_61143_(half) != DoubleBlockHalf.LOWER
					|| (int) facingState.m_61143_(age) < 3))
				return Blocks.f_50016_.m_49966_();
			return super.m_7417_(state, facing, facingState, level, currentPos, facingPos);
		}
		// For a lower half at age 3 or more, a change above either takes the age of a short crop
		// that landed there or removes this lower half when the block above is no longer its upper
		// half.
		if (facing == Direction.UP && (int) state.m_61143_(age) >= 3) {
			if (facingState.m_60713_(this) && (int) facingState.m_61143_(age) < 3)
				return this.m_52289_((int) facingState.m_61143_(age)).m_61124_(half, DoubleBlockHalf.LOWER);
			if (!facingState.m_60713_(this) || facingState.m_61143_(half) != DoubleBlockHalf.UPPER)
				return Blocks.f_50016_.m_49966_();
		}
		// A change below that leaves the crop unable to survive turns it to air.
		if (facing == Direction.DOWN && !state.m_60710_(level, currentPos))
			return Blocks.f_50016_.m_49966_();
		return super.m_7417_(state, facing, facingState, level, currentPos, facingPos);
	}
	@Override
	public void m_5707_(final Level level, BlockPos pos, BlockState state, final Player player) {
		if (!level.f_46443_) {
			final DoubleBlockHalf h = state.m_61143_(half);
			// Finds the other half one block up or down, clears it and plays level event 2001 at
			// its position with its state id.
			final BlockPos otherpos = (h == DoubleBlockHalf.LOWER) ? pos.m_7494_() : pos.m_7495_();
			final BlockState otherstate = level.m_8055_(otherpos);
			if (otherstate.m_60713_(this) && otherstate.m_61143_(half) != h) {
				// Drops happen here only when a non-creative player breaks the upper half; they
				// use the lower half's state and the player's main-hand item.
				if (h == DoubleBlockHalf.UPPER && !player.m_7500_())
					m_49881_(otherstate, level, otherpos, null, player, player.m_21205_());
				level.m_7731_(otherpos, Blocks.f_50016_.m_49966_(), 35);
				level.m_5898_(player, 2001, otherpos, Block.m_49956_(otherstate));
			}
		}
		super.m_5707_(level, pos, state, player);
	}
}
