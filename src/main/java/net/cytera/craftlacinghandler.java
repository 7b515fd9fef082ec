/*
 * Copies drug data components from crafting ingredients onto the result when a player crafts an
 * item. The container overload collects the non-empty slots, and the list overload picks a case
 * from the result's item. A cigarette pack gets an empty list saved, and an unpacked drug takes
 * data from its matching block. A joint takes data from its weed or hash and records its material,
 * and other laced items take it from the first drug ingredient that carries it.
 */
package net.cytera;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cytera")
public class craftlacinghandler {
	@SubscribeEvent
	public static void oncrafted(final PlayerEvent.ItemCraftedEvent event) {
		applycrafttransfer(event.getInventory(), event.getCrafting());
	}
	public static void applycrafttransfer(final Container inv, final ItemStack result) {
		if (inv == null || result == null || result.m_41619_())
			return;
		final List<ItemStack> inputs = new ArrayList<ItemStack>();
		for (int i = 0; i < inv.m_6643_(); ++i) {
			final ItemStack ing = inv.m_8020_(i);
			if (ing.m_41619_())
				continue;
			inputs.add(ing);
		}
		applycrafttransfer(inputs, result);
	}
	/**
	 * Checks run in this order and each matching branch returns, so a result caught by an earlier
	 * case never reaches a later one.
	 */
	public static void applycrafttransfer(final List<ItemStack> inputs, final ItemStack result) {
		if (inputs == null || result == null || result.m_41619_())
			return;
		if (result.m_41720_() == items.cigarettepack.get()) {
			cigarettepackitem.save(result, List.of());
			return;
		}
		if (isunpacktarget(result)) {
			transferunpackdata(inputs, result);
			return;
		}
		// Tobacco anywhere in the inputs makes a weed joint a "spliff"; otherwise the first weed
		// or hash in slot order decides, and its material is set even when it carries no
		// components.
		if (result.m_41720_() == items.joint.get()) {
			boolean hastobacco = false;
			for (final ItemStack ing : inputs) {
				if (ing != null && !ing.m_41619_() && ing.m_41720_() == items.driedtobacco.get()) {
					hastobacco = true;
					break;
				}
			}
			for (final ItemStack ing : inputs) {
				if (ing != null && !ing.m_41619_()) {
					if (ing.m_41720_() == items.weed.get()) {
						if (drugdatacomponents.hasaddictivescomponents(ing))
							copycomponents(ing, result);
						drugdatacomponents.setjointmaterial(result, (hastobacco ? "spliff" : "bud"));
						return;
					}
					if (ing.m_41720_() != items.hash.get())
						continue;
					if (drugdatacomponents.hasaddictivescomponents(ing))
						copycomponents(ing, result);
					drugdatacomponents.setjointmaterial(result, "hash");
					return;
				}
			}
			return;
		}
		if (!islacedtarget(result))
			return;
		// Only the first drug ingredient with components is copied, so with two laced drugs the
		// earlier slot wins.
		for (final ItemStack ing : inputs) {
			if (ing != null && !ing.m_41619_() && (lacinghandler.isdrug(ing) && drugdatacomponents.hasaddictivescomponents(ing))) {
				copycomponents(ing, result);
				break;
			}
		}
	}
	private static void transferunpackdata(final List<ItemStack> inputs, final ItemStack result) {
		// The data comes from the first ingredient of the paired block item that has components;
		// with no pairing nothing is copied.
		final Item blockitem = blockforunpack(result);
		if (blockitem == null)
			return;
		for (final ItemStack ing : inputs) {
			if (ing != null && !ing.m_41619_() && ing.m_41720_() == blockitem && drugdatacomponents.hasaddictivescomponents(ing)) {
				copycomponents(ing, result);
				break;
			}
		}
	}
	/**
	 * Pairs each unpackable drug with its block form; a result with no entry here copies nothing.
	 */
	private static Item blockforunpack(final ItemStack result) {
		if (result.m_150930_(items.weed.get()))
			return items.weedblock.get();
		if (result.m_150930_(items.cocaine.get()))
			return items.cocaineblock.get();
		if (result.m_150930_(items.crack.get()))
			return items.crackblock.get();
		if (result.m_150930_(items.fentanyl.get()))
			return items.fentanylblock.get();
		return null;
	}
	private static boolean isunpacktarget(final ItemStack s) {
		return s.m_150930_(items.weed.get()) || s.m_150930_(items.cocaine.get()) || s
				.m_150930_(items.crack.get()) || s.m_150930_(items.fentanyl.get());
	}
	private static void copycomponents(final ItemStack src, final ItemStack dst) {
		drugdatacomponents.copyaddictivescomponents(src, dst);
	}
	private static boolean islacedtarget(final ItemStack s) {
		return s.m_150930_(items.joint.get()) || s.m_150930_(items.crackpipe.get()) || s.m_150930_(items.methpipe
				.get()) || s.m_150930_(items.dmtpipe.get()) || s.m_150930_(items.heroinsyringe.get()) || s
						.m_150930_(items.yart.get()) || s.m_150930_(items.dabpen.get()) || s
								.m_150930_(items.thccookie.get());
	}
}
