/*
 * Awards a named advancement in the cytera namespace to a server-side player by granting each of
 * its remaining criteria. Client players, a missing server or an unknown advancement make it a
 * no-op, and any exception is swallowed.
 */
package net.cytera;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public class advancementutil {
    public static void grant(net.minecraft.world.entity.player.Player p, String name) {
        if (!(p instanceof ServerPlayer sp)) return;
        if (sp.f_8924_ == null) return;
        try {
            var id = ResourceLocation.m_214293_("cytera", name);
            var adv = sp.f_8924_.m_129889_().m_136041_(id);
            if (adv == null) return;
            var prog = sp.m_8960_().m_135996_(adv);
            if (prog.m_8193_()) return;
            for (var criteria : prog.m_8219_()) {
                sp.m_8960_().m_135988_(adv, criteria);
            }
        } catch (Exception ignored) {}
    }
}
