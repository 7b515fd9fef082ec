/*
 * Applies follow-up status effects to players in two ways: a direct call when a tolerance
 * threshold is crossed, which picks effects by pool name and scales them by tolerance, and an
 * event listener that, when an effect expires, applies fixed after-effects matched to which custom
 * effect ended. Both paths return early on client-side levels and when the config toggle exists
 * and is switched off.
 */
package net.cytera;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cytera")
public class withdrawalhandler {

    // Apply instantly when a tolerance threshold is crossed.
    public static void applytolerancecrossing(Player player, String tolerancepool, float tolerancevalue) {
        if (player.m_9236_().f_46443_) {
            return;
        }
        if (config.enablewithdrawal != null && !config.enablewithdrawal.get()) {
            return;
        }

        // Higher tolerance = harsher crash chance (cap at 60%).
        if (player.m_217043_().m_188501_() > (0.45f + Math.min(0.15f, tolerancevalue * 0.1f))) {
            return;
        }

        // Severity is tolerance clamped to 0..1, so duration runs from 80 to 320 ticks (severity
        // 0.5 gives 80 + 120 = 200), and the amplifier rises to 1 from severity 0.6.
        float severity = Math.min(1.0f, Math.max(0f, tolerancevalue));
        int duration = 80 + (int)(240 * severity);
        int amplifier = severity >= 0.6f ? 1 : 0;

        // With the literal on the left, a null pool name fails both comparisons and falls through
        // to the default branch.
        if ("opioid".equals(tolerancepool)) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, duration, amplifier, false, false, true));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19597_,  duration, amplifier, false, false, true));
            // This extra fixed 100-tick effect fires with a chance from 0.25 at severity 0 to 0.5
            // at severity 1.
            if (player.m_217043_().m_188501_() < (0.25f + severity * 0.25f)) {
                player.m_7292_(new MobEffectInstance(MobEffects.f_19604_,  100, 0, false, false, true));
            }
            return;
        }

        if ("stimulant".equals(tolerancepool)) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, duration, amplifier, false, false, true));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19599_, duration, amplifier, false, false, true));
            // The extra roll here ranges from 0.2 at severity 0 to 0.4 at severity 1.
            if (player.m_217043_().m_188501_() < (0.2f + severity * 0.2f)) {
                player.m_7292_(new MobEffectInstance(MobEffects.f_19613_,100, 0, false, false, true));
            }
            return;
        }

        // any other pool
        player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, duration, amplifier, false, false, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19599_, duration, amplifier, false, false, true));

    }
    @SubscribeEvent
    public static void oneffectexpire(MobEffectEvent.Expired event) {
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }
        if (event.getEntity().m_9236_().f_46443_) {
            return;
        }
        if (config.enablewithdrawal != null && !config.enablewithdrawal.get()) {
            return;
        }

        // Without an effect instance there is nothing to match against, so the handler stops.
        MobEffectInstance expired = event.getEffectInstance();
        if (expired == null) {
            return;
        }

        MobEffect eff = expired.m_19544_();

        // Each branch is a separate if comparing the expired effect by identity with a registered
        // effect, so the checks run in sequence rather than as exclusive cases.
        if (eff == effects.nicotinehigh.get()){
            player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 18*20, 0, false, false));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19612_, 12*20, 0, false, false));
        }
        if (eff == effects.cocainehigh.get()||eff == effects.methhigh.get()||eff == effects.crackhigh.get()){
            // Durations are in ticks at 20 per second, so 20*60 is 1200 ticks, or one minute.
            int dur = 20*60;
            player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, dur, 1, false, false));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19599_, dur, 1, false, false));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, dur, 1, false, false));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 20*10, 0, false, false));

        }
        if (eff == effects.heroinhigh.get()||eff == effects.fentanylhigh.get()){
            // 20*80 gives 1600 ticks, and the amplifiers of 2 make these effects stronger than
            // those of the previous group.
            int dur = 20*80;
            player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, dur, 2, false, false));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19599_, dur, 2, false, false));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 20*15, 0, false, false));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, dur, 1, false, false));

        }
        if (eff == effects.weedhigh.get()){
            player.m_7292_(new MobEffectInstance(MobEffects.f_19612_, 15*20, 0, false, false));
        }
        if (eff == effects.leanhigh.get()){
            player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 36*20, 0, false, false));
        }
        if (eff == effects.lsdhigh.get()){
            player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 6*20, 0, false, false));
        }

    }
}
