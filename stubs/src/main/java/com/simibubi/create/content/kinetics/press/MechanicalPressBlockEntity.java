// Stand-in for Create's com.simibubi.create.content.kinetics.press.MechanicalPressBlockEntity: holds only what the mod calls.
package com.simibubi.create.content.kinetics.press;

import com.simibubi.create.content.processing.basin.BasinOperatingBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class MechanicalPressBlockEntity extends BasinOperatingBlockEntity {
    private static final Object COMPACTING_RECIPES_KEY = new Object();

    public MechanicalPressBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    protected boolean matchStaticFilters(Recipe<?> recipe) {
        // Only compacting recipes match here. Create's press also compacts suitable 2x2 or 3x3
        // crafting recipes.
        return recipe instanceof CompactingRecipe;
    }

    @Override
    protected Object getRecipeCacheKey() { return COMPACTING_RECIPES_KEY; }
}
