/*
 * Pushes effect changes for a fixed set of mod effects straight to the affected player's own
 * client. Three Forge listeners cover an effect being added, removed and expiring. Each one skips
 * entities that are not a ServerPlayer, and players whose m_9236_() has f_46443_ set, then filters
 * the effect through synced. On add it sends an update packet, and on removal or expiry a remove
 * packet, through sp.m_284548_().m_7726_().m_8445_.
 */
package net.cytera;

import net.minecraft.network.protocol.game.ClientboundRemoveMobEffectPacket;
import net.minecraft.network.protocol.game.ClientboundUpdateMobEffectPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cytera")
public class effectsynchandler {
    /**
     * Compares by identity against each registry object in effects. A null field is skipped rather
     * than dereferenced, and any effect outside the fifteen listed gives false.
     */
    private static boolean synced(MobEffect val) {
        if (effects.weedhigh != null && effects.weedhigh.get() == val) return true;
        if (effects.heroinhigh != null && effects.heroinhigh.get() == val) return true;
        if (effects.fentanylhigh != null && effects.fentanylhigh.get() == val) return true;
        if (effects.leanhigh != null && effects.leanhigh.get() == val) return true;
        if (effects.benzoshigh != null && effects.benzoshigh.get() == val) return true;
        if (effects.lsdhigh != null && effects.lsdhigh.get() == val) return true;
        if (effects.cocainehigh != null && effects.cocainehigh.get() == val) return true;
        if (effects.methhigh != null && effects.methhigh.get() == val) return true;
        if (effects.crackhigh != null && effects.crackhigh.get() == val) return true;
        if (effects.shroomshigh != null && effects.shroomshigh.get() == val) return true;
        if (effects.mdmahigh != null && effects.mdmahigh.get() == val) return true;
        if (effects.dmthigh != null && effects.dmthigh.get() == val) return true;
        if (effects.nicotinehigh != null && effects.nicotinehigh.get() == val) return true;
        if (effects.cigarhigh != null && effects.cigarhigh.get() == val) return true;
        if (effects.overdose != null && effects.overdose.get() == val) return true;
        return false;
    }
    @SubscribeEvent
    public static void add(MobEffectEvent.Added event) {
        if (!(event.getEntity() instanceof ServerPlayer sp) || sp.m_9236_().f_46443_) return;
        MobEffectInstance inst = event.getEffectInstance();
        if (inst == null || !synced(inst.m_19544_())) return;
        // The packet is built from the whole instance, so the client receives the effect together
        // with the instance's current values.
        sp.m_284548_().m_7726_().m_8445_(sp, new ClientboundUpdateMobEffectPacket(sp.m_19879_(), inst));
    }

    /**
     * LOWEST priority runs this after listeners at every other priority. Forge listeners do not
     * receive canceled events unless they ask for them, so a removal canceled earlier sends no
     * packet.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void remove(MobEffectEvent.Remove event) {
        if (!(event.getEntity() instanceof ServerPlayer sp) || sp.m_9236_().f_46443_) return;
        MobEffect eff = event.getEffect();
        if (eff == null || !synced(eff)) return;
        sp.m_284548_().m_7726_().m_8445_(sp, new ClientboundRemoveMobEffectPacket(sp.m_19879_(), eff));
    }

    @SubscribeEvent
    public static void expire(MobEffectEvent.Expired event) {
        if (!(event.getEntity() instanceof ServerPlayer sp) || sp.m_9236_().f_46443_) return;
        MobEffectInstance inst = event.getEffectInstance();
        if (inst == null || !synced(inst.m_19544_())) return;
        // The effect to remove is taken from the expiring instance, the same one that passed
        // synced.
        sp.m_284548_().m_7726_().m_8445_(sp, new ClientboundRemoveMobEffectPacket(sp.m_19879_(), inst.m_19544_()));
    }
}
