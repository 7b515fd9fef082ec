// Stand-in for Create's com.simibubi.create.content.kinetics.deployer.BeltDeployerCallbacks: holds only what the mod calls.
package com.simibubi.create.content.kinetics.deployer;

import java.util.ArrayList;
import java.util.List;

import com.simibubi.create.content.kinetics.belt.behaviour.BeltProcessingBehaviour.ProcessingResult;
import com.simibubi.create.content.kinetics.belt.behaviour.TransportedItemStackHandlerBehaviour;
import com.simibubi.create.content.kinetics.belt.behaviour.TransportedItemStackHandlerBehaviour.TransportedResult;
import com.simibubi.create.content.kinetics.belt.transport.TransportedItemStack;
import com.simibubi.create.foundation.recipe.RecipeApplier;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;

public class BeltDeployerCallbacks {

    public static ProcessingResult onItemReceived(TransportedItemStack transported, TransportedItemStackHandlerBehaviour handler,
                                                  DeployerBlockEntity blockEntity) {
        if (blockEntity.getSpeed() == 0 || blockEntity.getPlayer() == null) return ProcessingResult.PASS;
        return blockEntity.getRecipe(transported.stack) == null ? ProcessingResult.PASS : ProcessingResult.HOLD;
    }

    // The held stack is processed at once (no deployer animation here).
    public static ProcessingResult whenItemHeld(TransportedItemStack transported, TransportedItemStackHandlerBehaviour handler,
                                                DeployerBlockEntity blockEntity) {
        if (blockEntity.getSpeed() == 0 || blockEntity.getPlayer() == null) return ProcessingResult.PASS;
        Recipe<?> recipe = blockEntity.getRecipe(transported.stack);
        if (recipe == null) return ProcessingResult.PASS;
        activate(transported, handler, blockEntity, recipe);
        return ProcessingResult.HOLD;
    }

    // One item of the belt stack is processed; the rest stays held under the deployer.
    public static void activate(TransportedItemStack transported, TransportedItemStackHandlerBehaviour handler,
                                DeployerBlockEntity blockEntity, Recipe<?> recipe) {
        ItemStack single = transported.stack.m_41777_();
        single.m_41764_(1);
        List<TransportedItemStack> collect = new ArrayList<>();
        for (ItemStack result : RecipeApplier.applyRecipeOn(blockEntity.m_58904_(), single, recipe, true)) {
            TransportedItemStack copy = transported.copy();
            copy.stack = result;
            copy.locked = false;
            collect.add(copy);
        }
        TransportedItemStack left = transported.copy();
        left.stack.m_41774_(1);
        if (left.stack.m_41619_()) handler.handleProcessingOnItem(transported, TransportedResult.convertTo(collect));
        else handler.handleProcessingOnItem(transported, TransportedResult.convertToAndLeaveHeld(collect, left));

        // Here every recipe uses up one held item. Create's deployer leaves the held item alone
        // when the recipe keeps it, and wears down a damageable item instead of shrinking it.
        DeployerFakePlayer player = blockEntity.getPlayer();
        ItemStack held = player.m_21205_();
        if (!held.m_41619_()) {
            held.m_41774_(1);
            if (held.m_41619_()) player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        }
        blockEntity.notifyUpdate();
    }
}
