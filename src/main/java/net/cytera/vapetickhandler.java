package net.cytera;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * On the server, every fourth tick, lowers the heat of each yartitem stack in the inventory lists
 * f_35974_ and f_35976_ by 4, stopping at 0. While a stack is still above yartitem.hotthreshold,
 * every 40 ticks the player has a 20% chance of taking 1 damage from effects.burnttastedamage and
 * gets an 80-tick MobEffects.f_19604_ effect.
 */
@Mod.EventBusSubscriber(modid = "cytera")
public class vapetickhandler {
    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        
        Player player = event.player;
        
        if (player.m_9236_().f_46443_) return;
        if (player.f_19797_ % 4 != 0) return;

        for (ItemStack stack : player.m_150109_().f_35974_) cool(stack, player);
        for (ItemStack stack : player.m_150109_().f_35976_) cool(stack, player);
    }

    private static void cool(ItemStack stack, Player player) {
        if (!(stack.m_41720_() instanceof yartitem)) return;

        int heat = drugdatacomponents.getheat(stack);

        if (heat <= 0) return;

        // For example, heat 6 becomes 2 and heat 3 becomes 0.
        int next = Math.max(0, heat - 4);
        drugdatacomponents.setheat(stack, next);

        // The tick handler runs only on multiples of 4, so this multiple-of-40 test fires once
        // every 40 ticks while the stack stays hot.
        if (next > yartitem.hotthreshold && !player.m_9236_().f_46443_ && player.f_19797_ % 40 == 0) {
            if (player.m_217043_().m_188501_() < 0.2F) player.m_6469_(effects.damagesource(player, effects.burnttastedamage), 1.0F);

            player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 80, 0, false, false));
        }
    }
}
