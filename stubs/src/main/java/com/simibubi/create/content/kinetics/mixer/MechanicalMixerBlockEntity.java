// Stand-in for Create's com.simibubi.create.content.kinetics.mixer.MechanicalMixerBlockEntity: holds only what the mod calls.
package com.simibubi.create.content.kinetics.mixer;

import com.simibubi.create.content.processing.basin.BasinOperatingBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class MechanicalMixerBlockEntity extends BasinOperatingBlockEntity {
    private static final Object MIXING_RECIPES_KEY = new Object();

    public MechanicalMixerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    protected boolean matchStaticFilters(Recipe<?> recipe) {
        // Only mixing recipes match here. Create's mixer also takes shapeless crafting recipes
        // with several ingredients.
        return recipe instanceof MixingRecipe;
    }

    @Override
    protected Object getRecipeCacheKey() { return MIXING_RECIPES_KEY; }
}
