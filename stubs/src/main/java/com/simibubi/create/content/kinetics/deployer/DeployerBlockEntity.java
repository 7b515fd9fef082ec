// Stand-in for Create's com.simibubi.create.content.kinetics.deployer.DeployerBlockEntity: holds only what the mod calls.
package com.simibubi.create.content.kinetics.deployer;

import java.util.UUID;

import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.simibubi.create.foundation.recipe.RecipeFinder;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class DeployerBlockEntity extends KineticBlockEntity {
    private static final Object DEPLOYING_RECIPES_KEY = new Object();

    protected DeployerFakePlayer player;
    protected UUID owner;

    public DeployerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    // The fake player exists only on the server.
    @Override
    public void initialize() {
        super.initialize();
        if (player == null && m_58904_() instanceof ServerLevel level) player = new DeployerFakePlayer(level, owner);
    }

    public DeployerFakePlayer getPlayer() { return player; }

    // A deploying recipe whose first ingredient takes the belt stack and second the held item.
    public Recipe<?> getRecipe(ItemStack stack) {
        // Only two-ingredient deploying recipes are searched here. Create's deployer also finds
        // sandpaper polishing and sequenced assembly steps.
        if (player == null) return null;
        ItemStack held = player.m_21205_();
        for (Recipe<?> recipe : RecipeFinder.get(DEPLOYING_RECIPES_KEY, m_58904_(), r -> r instanceof DeployerApplicationRecipe)) {
            var ingredients = recipe.m_7527_();
            if (ingredients.size() == 2 && ingredients.get(0).test(stack) && ingredients.get(1).test(held)) return recipe;
        }
        return null;
    }
}
