/*
 * Checks each player every 60 ticks of f_19797_ for dangerous combinations of active highs and
 * applies a 480-tick overdose when one matches. Forge calls onplayertick through the class's event
 * bus subscription. The check is skipped when the config switch is off and while an overdose is
 * already active, so a running overdose is never refreshed; clear removes it for other code.
 */
package net.cytera;

import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cytera")
public class overdosehandler {
    public static void clear(net.minecraft.world.entity.player.Player player) {
        if (player != null) player.m_21195_(net.cytera.effects.overdose.get());
    }

    @net.minecraftforge.eventbus.api.SubscribeEvent
    public static void onplayertick(net.minecraftforge.event.TickEvent.PlayerTickEvent event) {
        // Only the END phase counts, so each tick is examined once rather than once per phase.
        if (event.phase != net.minecraftforge.event.TickEvent.Phase.END) return;
        net.minecraft.world.entity.player.Player player = event.player;
        if (player.m_9236_().f_46443_) return;
        // A null config value leaves overdoses enabled.
        if (config.enableoverdose != null && !config.enableoverdose.get()) return;
        if (player.f_19797_ % 60 != 0) return; // every ~3 seconds
        // Already overdosed?
        if (player.m_21023_(net.cytera.effects.overdose.get())) return;

        boolean hasheroin = player.m_21023_(net.cytera.effects.heroinhigh.get());
        boolean hasfentanyl = player.m_21023_(net.cytera.effects.fentanylhigh.get());
        boolean hasnitazene = player.m_21023_(net.cytera.effects.nitazenehigh.get());
        boolean hascocaine = player.m_21023_(net.cytera.effects.cocainehigh.get());
        boolean hasbenzo = player.m_21023_(net.cytera.effects.benzoshigh.get());
        boolean haslean = player.m_21023_(net.cytera.effects.leanhigh.get());
        int heroindose = 0;
        if (hasheroin) {
            net.minecraft.world.effect.MobEffectInstance inst = player.m_21124_(net.cytera.effects.heroinhigh.get());
            // heroindose is the value m_19564_ gives for the heroin instance and stays 0 without
            // one; only values of 1 or more trigger the cocaine rule below.
            if (inst != null) heroindose = inst.m_19564_();
        }
        boolean od = false;
        // Heroin + fentanyl
        if (hasheroin && hasfentanyl) od = true;
        // Nitazene + heroin/fentanyl/lean/benzos
        if (hasnitazene && (hasheroin || hasfentanyl || haslean || hasbenzo)) od = true;
        // Heavy heroin or nitazene + cocaine
        if ((heroindose >= 1 || hasnitazene) && hascocaine) od = true;
        // Benzos + opioids
        if (hasbenzo && (hasheroin || hasfentanyl || haslean)) od = true;
        if (od) {
            // 20 * 24 is 480 ticks; the rules above are ORed, so meeting any single one is enough.
            player.m_7292_(new net.minecraft.world.effect.MobEffectInstance(net.cytera.effects.overdose.get(), 20 * 24, 0, false, false, true));
            if (player instanceof net.minecraft.server.level.ServerPlayer sp) advancementutil.grant(sp, "overdose_advance");
        }
    }
}
