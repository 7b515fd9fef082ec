// Stand-in for Minecraft's net.minecraft.world.item.trading.MerchantOffer: holds only what the mod calls.
package net.minecraft.world.item.trading;

import net.minecraft.world.item.ItemStack;

public class MerchantOffer {
    private final ItemStack costA;
    private final ItemStack result;
    private int uses;

    // The max uses, villager XP and price multiplier are not kept here.
    public MerchantOffer(ItemStack costA, ItemStack result, int maxUses, int xp, float priceMultiplier) {
        this.costA = costA;
        this.result = result;
    }

    // getCostA: no demand or special price is kept here, so the base cost.
    public ItemStack m_45358_() {
        return costA;
    }

    // getCostB: the mod's offers have no second cost.
    public ItemStack m_45364_() {
        return ItemStack.f_41583_;
    }

    public ItemStack m_45368_() {
        return result;
    }

    public void m_45374_() {
        uses++;
    }
}
