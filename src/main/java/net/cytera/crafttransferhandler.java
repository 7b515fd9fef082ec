/*
 * Runs craftlacinghandler's transfer logic on every item-crafted event after skipping an empty
 * result; craftlacinghandler.oncrafted also subscribes to this same event.
 */
package net.cytera;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cytera")
public class crafttransferhandler {
	@SubscribeEvent
	public static void oncrafted(final PlayerEvent.ItemCraftedEvent event) {
		final ItemStack result = event.getCrafting();
		if (result.m_41619_())
			return;
		craftlacinghandler.applycrafttransfer(event.getInventory(), result);
	}
}
