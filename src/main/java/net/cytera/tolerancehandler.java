package net.cytera;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Keeps a tolerance value between 0 and 1 for each drug pool in a compound under the player's
 * persistent data, along with the game time each pool was last used. normalizedrugtype folds drug
 * names into shared pools. addtolerance raises a pool after config scaling and stamps the time. On
 * the server, every 600 ticks onplayertick decays each pool, removes the ones that reach zero, and
 * may call withdrawalhandler for high pools that have gone unused for a while. The static scale
 * methods turn a tolerance value into a shorter duration, a lower amplifier and a change to
 * overdose chance.
 */
@Mod.EventBusSubscriber(modid = "cytera")
public class tolerancehandler {
    private static final String tagkey = "cytera_tolerance";
    private static final String taglastuse = "cytera_lastuse";
    private static final float withdrawalthreshold = 0.45F;
    private static final float maxtolerance = 1.0F;
    /**
     * Subtracted once per onplayertick pass, which runs every 600 ticks.
     */
    private static final float decayperminute = 0.03F;
    /**
     * A pool counts for withdrawal only after more than this many game ticks since its last use.
     */
    private static final int withdrawaldelayticks = 2400;

    public static float gettolerance(Player player, String drugtype) {
        String pool = normalizedrugtype(drugtype);
        net.minecraft.nbt.CompoundTag data = getpersistent(player);

        // A missing tolerance compound or pool key reads as 0.
        if (!data.m_128441_(tagkey)) return 0.0F;

        net.minecraft.nbt.CompoundTag tol = data.m_128469_(tagkey);
        return tol.m_128441_(pool) ? tol.m_128457_(pool) : 0.0F;
    }

    public static float get(Player player, String drugtype) {
        return gettolerance(player, drugtype);
    }

    public static float tolerance(Player player, String drugtype) {
        return gettolerance(player, drugtype);
    }

    public static void add(Player player, String drugtype, float amount) {
        addtolerance(player, drugtype, amount);
    }

    public static void addtolerance(Player player, String drugtype, float amount) {
        // Null config entries are skipped, so the method stays enabled and leaves amount unscaled.
        if (config.enabletolerance != null && !config.enabletolerance.get()) return;

        if (config.toleranceratemultiplier != null) amount *= config.toleranceratemultiplier.get().floatValue();

        String pool = normalizedrugtype(drugtype);
        net.minecraft.nbt.CompoundTag data = getpersistent(player);
        net.minecraft.nbt.CompoundTag tol = data.m_128441_(tagkey) ? data.m_128469_(tagkey) : new net.minecraft.nbt.CompoundTag();
        float current = tol.m_128441_(pool) ? tol.m_128457_(pool) : 0.0F;
        // The result is capped at 1.0 from above only.
        float updated = Math.min(maxtolerance, current + amount);

        tol.m_128350_(pool, updated);
        data.m_128365_(tagkey, tol);

        net.minecraft.nbt.CompoundTag lastuse = data.m_128441_(taglastuse) ? data.m_128469_(taglastuse) : new net.minecraft.nbt.CompoundTag();

        // The last-use time is stamped on every call, even when the value was already at the cap.
        lastuse.m_128356_(pool, player.m_9236_().m_46467_());
        data.m_128365_(taglastuse, lastuse);

        // The hook fires only on an upward crossing. For example, 0.40 plus 0.10 gives 0.50 and
        // fires it, but a later 0.50 plus 0.10 does not.
        if (current < withdrawalthreshold && updated >= withdrawalthreshold) withdrawalhandler.applytolerancecrossing(player, pool, updated);
    }

    public static String normalizedrugtype(String drugtype) {
        return switch (drugtype) {
            case "heroin", "fentanyl", "lean" -> "opioid";
            case "crack", "mdma", "meth", "cocaine" -> "stimulant";
            // Any name not listed forms its own pool under that same name.
            default -> drugtype;
        };
    }

    public static float scaleduration(int baseduration, float purity, float tolerance) {
        float puritmult = 0.5F + (purity * 0.5F);
        float tolmult = 1.0F - (tolerance * 0.6F);
        // For example, purity 0.5 and tolerance 0.5 give 0.75 × 0.7 = 0.525 of baseduration. With
        // tolerance capped at 1, the multiplier stays at 0.4 or above.
        return baseduration * puritmult * Math.max(0.2F, tolmult);
    }

    public static int scaleamplifier(int baseamp, float potency, float tolerance) {
        // For example, baseamp 1, potency 1.5 and tolerance 0.5 give (2 × 1.5) − 1 − 0.3 = 1.7,
        // which rounds to 2. The result is never negative.
        float scaled = ((baseamp + 1) * potency) - 1.0F;
        scaled -= tolerance * 0.6F;
        return Math.max(0, Math.round(scaled));
    }

    /**
     * For example, purity 0.8, addictiveness 0.5, tolerance 0.2 and 2 stacked uses give 0.02 +
     * 0.03 + 0.05 + 0.10 − 0.01 = 0.19. The result is clamped to the range 0 to 1.
     */
    public static float overdosechance(float purity, float addictiveness, float tolerance, int stackeduses) {
        float base = 0.02F;
        base += (1.0F - purity) * 0.15F;
        base += addictiveness * 0.1F;
        base += stackeduses * 0.05F;
        base -= tolerance * 0.05F;
        return Math.max(0.0F, Math.min(1.0F, base));
    }

    @SubscribeEvent
    public static void onplayertick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        
        Player player = event.player;
        
        if (player.m_9236_().f_46443_) return;
        // Decay and withdrawal checks run only when the tick count f_19797_ is a multiple of 600.
        if (player.f_19797_ % 600 != 0) return;

        net.minecraft.nbt.CompoundTag data = getpersistent(player);

        if (!data.m_128441_(tagkey)) return;

        net.minecraft.nbt.CompoundTag tol = data.m_128469_(tagkey);
        net.minecraft.nbt.CompoundTag lastuse = data.m_128441_(taglastuse) ? data.m_128469_(taglastuse) : new net.minecraft.nbt.CompoundTag();
        long gametime = player.m_9236_().m_46467_();
        boolean changed = false;

        // The keys are copied into a list first, so removing entries inside the loop does not
        // change the set being walked.
        for (String key : tol.m_128431_().stream().toList()) {
            float val = tol.m_128457_(key);

            if (val <= 0.0F) {
                tol.m_128473_(key);
                lastuse.m_128473_(key);
                changed = true;

                continue;
            }

            float newval = Math.max(0.0F, val - decayperminute);

            if (newval <= 0.0F) {
                tol.m_128473_(key);
                lastuse.m_128473_(key);
            } else tol.m_128350_(key, newval);

            changed = true;

            // The check uses the value from before decay and passes only half the time. The
            // continue on disabled withdrawal skips only this part, because decay has already been
            // applied.
            if (val > withdrawalthreshold && lastuse.m_128441_(key) && player.m_217043_().m_188501_() < 0.5F) {
                if (config.enablewithdrawal != null && !config.enablewithdrawal.get()) continue;

                long last = lastuse.m_128454_(key);

                if (gametime - last > withdrawaldelayticks) withdrawalhandler.applytolerancecrossing(player, key, val);
            }
        }

        if (changed) {
            // When no pools are left, both compounds are deleted from persistent data rather than
            // kept empty.
            if (tol.m_128456_()) {
                data.m_128473_(tagkey);
                data.m_128473_(taglastuse);
            } else {
                data.m_128365_(tagkey, tol);
                data.m_128365_(taglastuse, lastuse);
            }
        }
    }

    private static net.minecraft.nbt.CompoundTag getpersistent(Player player) {
        return player.getPersistentData();
    }
}
