/*
 * Server-side, after each player tick, lowers the heat of every YartItem stack in the main
 * inventory and offhand by one, and while a stack stays above the hot threshold it periodically
 * hurts and nauseates the holder.
 */
package net.cytera;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "cytera")
public class YartTickHandler {
    @SubscribeEvent
    public static void tick(PlayerTickEvent.Post event) {
        if (event.getEntity().level().isClientSide) return;

        // Armor slots are not scanned, so stacks held there keep their heat.
        for (ItemStack stack : event.getEntity().getInventory().items) {
            cool(stack, event.getEntity());
        }
        for (ItemStack stack : event.getEntity().getInventory().offhand) {
            cool(stack, event.getEntity());
        }
    }

    private static void cool(ItemStack stack, Player player) {
        if (!(stack.getItem() instanceof YartItem)) return;

        int heat = stack.getOrDefault(DrugDataComponents.yartheat.get(), 0);
        // A missing component reads as 0, so cold stacks are skipped without a component being
        // written to them.
        if (heat <= 0) return;

        int newheat = Math.max(0, heat - 1);
        stack.set(DrugDataComponents.yartheat.get(), newheat);

        // overheated (heat > threshold): every 40 ticks, a chance of a burn plus nausea
        if (newheat > YartItem.hotthreshold && !player.level().isClientSide && player.tickCount % 40 == 0) {
            if (player.getRandom().nextFloat() < 0.2f)
                player.hurt(player.damageSources().generic(), 1.0f);

            // light discomfort
            player.addEffect(new MobEffectInstance(
                    MobEffects.CONFUSION,
                    80,
                    0,
                    false,
                    false
            ));
        }
    }
}
