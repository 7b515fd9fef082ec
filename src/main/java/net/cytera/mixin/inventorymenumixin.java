/*
 * Runs after the inventory menu's slotsChanged, reads the stack at index 0 of m_38853_ and, unless
 * m_41619_ reports it empty, passes it with m_39730_ to craftlacinghandler.applycrafttransfer.
 */
package net.cytera.mixin;

import net.cytera.craftlacinghandler;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Transfers cytera data from the player's crafting grid onto the
 * crafting result whenever the grid changes.
 */
@Mixin(InventoryMenu.class)
public class inventorymenumixin {

    @Inject(method = "slotsChanged", at = @At("RETURN"))
    private void transferlacingdata(Container container, CallbackInfo ci) {
        // The double cast through Object lets the mixin treat itself as the InventoryMenu it is
        // merged into.
        InventoryMenu menu = (InventoryMenu) (Object) this;
        ItemStack result = menu.m_38853_(0).m_7993_();
        if (result.m_41619_()) return;
        craftlacinghandler.applycrafttransfer(menu.m_39730_(), result);
    }
}
