/*
 * hooks the crafting grid update so that, once the result slot is filled, the grid and that result
 * stack go to craftlacinghandler.applycrafttransfer.
 */
package net.cytera.mixin;

import net.cytera.craftlacinghandler;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.ResultContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(CraftingMenu.class)
public class craftingmenumixin {

    /**
     * at RETURN, the result slot already holds what the original computed for the current grid.
     */
    @Inject(method = "slotChangedCraftingGrid", at = @At("RETURN"))
    private static void transferlacingdata(
            AbstractContainerMenu menu, Level level, Player player,
            CraftingContainer craftslots, ResultContainer resultslots,
            CallbackInfo ci
    ) {
        ItemStack result = resultslots.m_8020_(0);
        // an empty result has nothing to receive the transfer, so the call is skipped.
        if (result.m_41619_()) return;
        craftlacinghandler.applycrafttransfer(craftslots, result);
    }
}
