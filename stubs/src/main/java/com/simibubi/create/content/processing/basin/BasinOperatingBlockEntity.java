// Stand-in for Create's com.simibubi.create.content.processing.basin.BasinOperatingBlockEntity: holds only what the mod calls.
package com.simibubi.create.content.processing.basin;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.simibubi.create.foundation.recipe.RecipeFinder;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BasinOperatingBlockEntity extends KineticBlockEntity {
    protected Recipe<?> currentRecipe;

    public BasinOperatingBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    // One operation per tick while turning: match the basin, then apply the first matching recipe.
    @Override
    public void tick() {
        super.tick();
        Level level = m_58904_();
        // Here a matching recipe is applied on every server tick while the operator turns.
        // Create's operators start a timed run, a mixer stir or a press stroke, and apply the
        // recipe when it ends.
        if (level == null || level.m_5776_() || getSpeed() == 0) return;
        if (getBasin().isEmpty()) return;
        List<Recipe<?>> recipes = getMatchingRecipes();
        if (recipes.isEmpty()) return;
        // The first match is taken in finder order. Create's operator prefers the matching recipe
        // with the most ingredients.
        currentRecipe = recipes.get(0);
        applyBasinRecipe();
    }

    // The basin sits two blocks below the operator.
    protected Optional<BasinBlockEntity> getBasin() {
        Level level = m_58904_();
        if (level == null) return Optional.empty();
        BlockEntity be = level.m_7702_(m_58899_().m_7495_().m_7495_());
        return be instanceof BasinBlockEntity basin ? Optional.of(basin) : Optional.empty();
    }

    protected List<Recipe<?>> getMatchingRecipes() {
        Optional<BasinBlockEntity> basin = getBasin();
        if (basin.isEmpty() || basin.get().isEmpty()) return new ArrayList<>();
        List<Recipe<?>> list = new ArrayList<>();
        for (Recipe<?> recipe : RecipeFinder.get(getRecipeCacheKey(), m_58904_(), this::matchStaticFilters)) {
            if (matchBasinRecipe(recipe)) list.add(recipe);
        }
        return list;
    }

    protected boolean matchBasinRecipe(Recipe<?> recipe) {
        if (recipe == null) return false;
        Optional<BasinBlockEntity> basin = getBasin();
        return basin.isPresent() && BasinRecipe.match(basin.get(), recipe);
    }

    protected void applyBasinRecipe() {
        if (currentRecipe == null) return;
        Optional<BasinBlockEntity> optionalBasin = getBasin();
        if (optionalBasin.isEmpty()) return;
        BasinBlockEntity basin = optionalBasin.get();
        if (!BasinRecipe.apply(basin, currentRecipe)) return;
        basin.notifyChangeOfContents();
        basin.notifyUpdate();
    }

    protected abstract boolean matchStaticFilters(Recipe<?> recipe);

    protected abstract Object getRecipeCacheKey();
}
