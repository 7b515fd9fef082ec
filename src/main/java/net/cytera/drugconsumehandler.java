/*
 * Turns a player's finished use of a drug item into effects, on top of the item's own behaviour.
 * While the item is in use, the last ticks save the already active drug effect into the player's
 * persistent data. On finish, that saved state sets a stacked amplifier, and the drug's configured
 * effect list is applied. For lacing-capable stacks, the effects are then rescaled by purity,
 * potency and tolerance, lacing agents are applied, tolerance is added, and an overdose roll is
 * made. The pre-use keys are cleared on stop, on finish, and whenever a late tick finds no active
 * effect, so each snapshot is used at most once.
 */
package net.cytera;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.cytera.network.visualsyncpacket;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "cytera")
public class drugconsumehandler {

    /**
     * Keys for the pre-use snapshot in the player's persistent data: amplifier, remaining
     * duration, the level time when it was taken, and the item's registry id. Written by
     * onitemtick, read and removed by onitemfinish, removed by onitemstop.
     */
    private static final String KEY_PRE_AMP  = "cytera_pre_amp";
    private static final String KEY_PRE_DUR  = "cytera_pre_dur";
    private static final String KEY_PRE_TIME = "cytera_pre_time";
    private static final String KEY_PRE_ITEM = "cytera_pre_item";

    // Snapshots the already active drug effect right before the item finishes being used.
    @SubscribeEvent
    public static void onitemtick(LivingEntityUseItemEvent.Tick event) {
        if (event.getEntity().m_9236_().f_46443_) return;
        if (!(event.getEntity() instanceof Player player)) return;
        // Only the last ticks of use, with 2 or fewer remaining, take a snapshot. So for a 32-tick
        // use, ticks with remaining duration 32 down to 3 return here, and the saved state is the
        // one just before Finish.
        if (event.getDuration() > 2) return;

        RegistryObject<MobEffect> stackeffect = drugeffectfor(event.getItem().m_41720_());
        if (stackeffect == null || !stackeffect.isPresent()) return;

        // With the effect active, its amplifier and duration are saved with the time and item id.
        // Without it, any older snapshot is removed so Finish cannot stack from a stale one.
        MobEffectInstance pre = player.m_21124_(stackeffect.get());
        if (pre != null) {
            player.getPersistentData().m_128405_(KEY_PRE_AMP, pre.m_19564_());
            player.getPersistentData().m_128405_(KEY_PRE_DUR, pre.m_19557_());
            player.getPersistentData().m_128356_(KEY_PRE_TIME, player.m_9236_().m_46467_());
            player.getPersistentData().m_128359_(KEY_PRE_ITEM,
                ForgeRegistries.ITEMS.getKey(event.getItem().m_41720_()).toString());
        } else {
            clearpreuse(player);
        }
    }


    @SubscribeEvent
    public static void onitemstop(LivingEntityUseItemEvent.Stop event) {
        if (event.getEntity().m_9236_().f_46443_) return;
        if (!(event.getEntity() instanceof Player player)) return;

        // An interrupted use leaves no snapshot behind for a later Finish to read.
        clearpreuse(player);
    }

    /**
     * Removes all four snapshot keys; missing keys are simply not there to remove, so it can be
     * called any number of times.
     */
    private static void clearpreuse(Player player) {
        var data = player.getPersistentData();
        data.m_128473_(KEY_PRE_AMP);
        data.m_128473_(KEY_PRE_DUR);
        data.m_128473_(KEY_PRE_TIME);
        data.m_128473_(KEY_PRE_ITEM);
    }

    @SubscribeEvent
    public static void onitemfinish(LivingEntityUseItemEvent.Finish event) {
        if (event.getEntity().m_9236_().f_46443_) return;
        if (!(event.getEntity() instanceof Player player)) return;

        ItemStack stack = event.getItem();

        // Fentanyl gets a separate 33% overdose roll of 480 ticks at amplifier 0; a null config
        // value counts as overdose enabled.
        if (stack.m_41720_() == items.fentanyl.get()) {
            if ((config.enableoverdose == null || config.enableoverdose.get()) && player.m_217043_().m_188501_() < 0.33f) {
                player.m_7292_(new MobEffectInstance(
                    effects.overdose.get(), 480, 0, false, false, true));
                if (player instanceof ServerPlayer sp) {
                    advancementutil.grant(sp, "overdose_advance");
                }
            }
        }

        // Nitazene does the same at a 50% roll; this is apart from the roll in applylacingeffects,
        // which nitazene also reaches below.
        if (stack.m_41720_() == items.nitazene.get()) {
            if ((config.enableoverdose == null || config.enableoverdose.get()) && player.m_217043_().m_188501_() < 0.5f) {
                player.m_7292_(new MobEffectInstance(
                    effects.overdose.get(), 480, 0, false, false, true));
                if (player instanceof ServerPlayer sp) {
                    advancementutil.grant(sp, "overdose_advance");
                }
            }
        }

        // The cookie flag is stored in persistent data, and a visual sync entry is queued for the
        // client; both need a ServerPlayer.
        if (stack.m_41720_() == items.thccookie.get() && player instanceof ServerPlayer sp) {
            sp.getPersistentData().m_128379_("cytera_cookiewave", true);
            visualsyncmanager.queue(sp, visualsyncpacket.cookiewave, true);
        }

        if (stack.m_41720_() == items.benzos.get() && player instanceof ServerPlayer sp) {
            advancementutil.grant(sp, "blackout_boy");
        }

        // baseDur is the config duration for the drug key, falling back to defaultdurationfor; for
        // example, LSD falls back to 2400 ticks if the config keeps the default.
        RegistryObject<MobEffect> stackeffect = drugeffectfor(stack.m_41720_());
        String drugType = drugkeyFor(stack.m_41720_());
        int baseDur = config.getdrugduration(drugType, defaultdurationfor(stack.m_41720_()));

        var pdata = player.getPersistentData();
        String curItemKey = ForgeRegistries.ITEMS.getKey(stack.m_41720_()).toString();
        // The snapshot only counts if it was taken a few ticks ago for the same item.
        boolean validPre = pdata.m_128441_(KEY_PRE_AMP)
            && pdata.m_128441_(KEY_PRE_TIME)
            && (player.m_9236_().m_46467_() - pdata.m_128454_(KEY_PRE_TIME)) <= 5L
            && curItemKey.equals(pdata.m_128461_(KEY_PRE_ITEM));

        // preAmp of -1 means there was no valid snapshot, which blocks the stacking branch below.
        int preAmp = validPre ? pdata.m_128451_(KEY_PRE_AMP) : -1;
        int preDur = validPre ? pdata.m_128451_(KEY_PRE_DUR) : 0;

        // The snapshot is cleared before any effect is applied, so it is consumed by this finish
        // only.
        clearpreuse(player);

        // Re-dosing while already high stacks the amplifier.
        if (stackeffect != null && stackeffect.isPresent() && preAmp >= 0) {
            // Example: preAmp 2, preDur 900 and baseDur 2400 give amplifier 3 for 2400 ticks;
            // preAmp 4 stays at the cap of 4. The old instance is removed first so the new values
            // are set exactly instead of being merged with it.
            int newAmp = Math.min(4, preAmp + 1);
            int newDur = Math.max(preDur, baseDur);
            player.m_21195_(stackeffect.get());
            player.m_7292_(new MobEffectInstance(stackeffect.get(), newDur,
                newAmp, false, false, true));
        }

        // Items without a drug key get no configured effects.
        if (drugType != null) {
            applyconfigured(player, drugType, baseDur, stackeffect);
        }

        // Nitazene is sent to the lacing path even if lacinghandler.isdrug does not accept it.
        if (lacinghandler.isdrug(stack) || stack.m_41720_() == items.nitazene.get()) {
            applylacingeffects(player, stack);
        }
    }

    // Applies the config effect list, entries as "path", "ns:path", "ns:path:amp" or "ns:path:amp:duration".
    public static void applyconfigured(Player player, String drugType, int fallbackDur,
                                       RegistryObject<MobEffect> primaryEffect) {
        // An empty or missing spec returns before anything changes, so the built-in primary effect
        // stays as it is.
        String spec = config.getdrugeffects(drugType);
        if (spec == null || spec.isEmpty()) return;

        // These flags record whether the list names the primary effect or the confusion effect,
        // and whether any entry resolved, for the clean-up after the loop.
        boolean keepsPrimary   = false;
        boolean keepsConfusion = false;
        boolean hasAnyValid    = false;

        MobEffect prime =
            (primaryEffect != null && primaryEffect.isPresent()) ? primaryEffect.get() : null;

        // Example: "minecraft:speed:1:600" gives amplifier 1 for 600 ticks, and "speed" gives
        // minecraft:speed at amplifier 0 for fallbackDur. Amplifiers are clamped to 0..255 and
        // durations raised to at least 20. A non-numeric field throws, and that entry is skipped.
        // Entries with five or more segments use only the first four.
        for (String raw : spec.split(",")) {
            String part = raw.trim();
            if (part.isEmpty() || "none".equalsIgnoreCase(part)) continue;
            String[] segs = part.split(":");
            String ns = "minecraft";
            String path;
            int amp = 0;
            int dur = fallbackDur;
            try {
                if (segs.length == 1) {
                    path = segs[0].trim();
                } else if (segs.length == 2) {
                    ns = segs[0].trim(); path = segs[1].trim();
                } else if (segs.length == 3) {
                    ns = segs[0].trim(); path = segs[1].trim();
                    amp = Math.max(0, Math.min(255, Integer.parseInt(segs[2].trim())));
                } else {
                    ns = segs[0].trim(); path = segs[1].trim();
                    amp = Math.max(0, Math.min(255, Integer.parseInt(segs[2].trim())));
                    dur = Math.max(20, Integer.parseInt(segs[3].trim()));
                }
            } catch (Exception ignored) { continue; }

            // "confusion" is accepted as an alias for the vanilla "nausea" id.
            if ("confusion".equals(path) && "minecraft".equals(ns)) path = "nausea";

            // An id that cannot be built, or names no registered effect, skips the entry without
            // setting hasAnyValid.
            ResourceLocation id = ResourceLocation.m_214293_(ns, path);
            if (id == null) continue;
            MobEffect eff = ForgeRegistries.MOB_EFFECTS.getValue(id);
            if (eff == null) continue;

            hasAnyValid = true;

            // The primary effect is never weakened: with current amplifier 2 for 300 ticks and a
            // config of 0 for 1200, the target is 2 for 1200, so it is re-applied. With current 2
            // for 1500, the target equals the current values and nothing changes.
            if (prime != null && eff == prime) {
                keepsPrimary = true;
                MobEffectInstance cur = player.m_21124_(eff);
                int targetAmp = (cur != null) ? Math.max(cur.m_19564_(), amp) : amp;
                int targetDur = (cur != null) ? Math.max(cur.m_19557_(), dur) : dur;
                if (cur == null
                    || cur.m_19564_() != targetAmp
                    || cur.m_19557_() < targetDur) {
                    player.m_21195_(eff);
                    player.m_7292_(new MobEffectInstance(eff, targetDur, targetAmp, false, false, true));
                }
            } else {
                // Non-primary effects are added directly, so what they end up as depends on the
                // player's usual effect merging.
                if (eff == MobEffects.f_19604_) keepsConfusion = true;
                player.m_7292_(new MobEffectInstance(eff, dur, amp, false, false, true));
            }
        }

        // A valid config list replaces the built-in primary effect unless it lists it itself.
        if (hasAnyValid) {
            // Only a list with at least one valid entry removes things. For example, a lean list
            // without the confusion effect removes both the lean primary and confusion.
            if (!keepsPrimary && prime != null) player.m_21195_(prime);
            if ("lean".equals(drugType) && !keepsConfusion) {
                player.m_21195_(MobEffects.f_19604_);
            }
        }
    }

    /**
     * Maps items to config keys; several items share one key (the joint counts as "weed", the
     * pipes as their drug). Null means the item has no configured effects or duration key.
     */
    private static String drugkeyFor(Item item) {
        if (item == items.weed.get() || item == items.joint.get()) return "weed";
        if (item == items.thccookie.get()) return "thc_cookie";
        if (item == items.lsd.get()) return "lsd";
        if (item == items.shrooms.get()) return "shrooms";
        if (item == items.mdma.get()) return "mdma";
        if (item == items.dmt.get() || item == items.dmtpipe.get()) return "dmt";
        if (item == items.meth.get() || item == items.methpipe.get()) return "meth";
        if (item == items.crack.get() || item == items.crackpipe.get()) return "crack";
        if (item == items.cocaine.get()) return "cocaine";
        if (item == items.fentanyl.get()) return "fentanyl";
        if (item == items.nitazene.get()) return "nitazene";
        if (item == items.heroin.get() || item == items.heroinsyringe.get()) return "heroin";
        if (item == items.lean.get()) return "lean";

        if (item == items.caffeine.get() ||
            item == items.caffeinepill.get() ||
            item == items.energydrink.get() ||
            item == items.coffee.get() ||
            item == items.winna.get()) return "caffeine";
        if (item == items.adderall.get()) return "adderall";
        if (item == items.benzos.get()) return "benzos";
        if (item == items.benadryl.get()) return "benadryl";
        if (item == items.cigarette.get() || item instanceof snusitem) return "nicotine";
        if (item == items.cigar.get()) return "cigar";
        return null;
    }

    /**
     * Default durations in ticks, used when the config has none; any item not listed, such as weed
     * or cocaine, gets 1200.
     */
    private static int defaultdurationfor(Item item) {
        if (item == items.lsd.get() || item == items.mdma.get()) return 2400;
        if (item == items.adderall.get()) return 2400;
        if (item == items.benzos.get()) return 2400;
        if (item == items.meth.get() || item == items.shrooms.get()) return 1800;
        if (item == items.crack.get() || item == items.dmt.get() ||
            item == items.cigarette.get()) return 600;
        if (item == items.thccookie.get()) return 3600;
        if (item == items.heroinsyringe.get()) return 7200;
        if (item == items.lean.get()) return 2000;
        if (item == items.energydrink.get()) return 1100;
        if (item == items.coffee.get()) return 700;
        if (item == items.cigar.get()) return 900;
        return 1200;
    }

    /**
     * The built-in primary effect per item; null disables pre-use snapshots and stacking. The
     * plain heroin item has a drug key but no entry here, and neither does a yart, which gets its
     * effect from applylacingeffects.
     */
    private static RegistryObject<MobEffect> drugeffectfor(Item item) {
        if (item == items.weed.get()) return effects.weedhigh;
        if (item == items.thccookie.get()) return effects.weedhigh;
        if (item == items.lsd.get()) return effects.lsdhigh;
        if (item == items.shrooms.get()) return effects.shroomshigh;
        if (item == items.mdma.get()) return effects.mdmahigh;
        if (item == items.dmt.get()) return effects.dmthigh;
        if (item == items.meth.get()) return effects.methhigh;
        if (item == items.crack.get()) return effects.crackhigh;
        if (item == items.cocaine.get()) return effects.cocainehigh;
        if (item == items.fentanyl.get()) return effects.fentanylhigh;
        if (item == items.nitazene.get()) return effects.nitazenehigh;
        if (item == items.heroinsyringe.get()) return effects.heroinhigh;
        if (item == items.lean.get()) return effects.leanhigh;
        if (item == items.caffeine.get()) return effects.caffeinehigh;
        if (item == items.adderall.get()) return effects.adderallhigh;
        if (item == items.benzos.get()) return effects.benzoshigh;
        if (item == items.benadryl.get()) return effects.benadrylhigh;
        if (item == items.energydrink.get()) return effects.caffeinehigh;
        if (item == items.coffee.get()) return effects.caffeinehigh;
        if (item == items.caffeinepill.get()) return effects.caffeinehigh;
        if (item == items.winna.get()) return effects.caffeinehigh;
        if (item == items.joint.get()) return effects.weedhigh;
        if (item == items.cigarette.get() || item instanceof snusitem) return effects.nicotinehigh;
        if (item == items.cigar.get()) return effects.cigarhigh;
        if (item == items.crackpipe.get()) return effects.crackhigh;
        if (item == items.methpipe.get()) return effects.methhigh;
        if (item == items.dmtpipe.get()) return effects.dmthigh;
        return null;
    }

    /**
     * Both apply overloads go straight to applylacingeffects; -1 marks that there is no hit
     * duration.
     */
    public static void apply(Player player, ItemStack stack) {
        apply(player, stack, -1);
    }

    public static void apply(Player player, ItemStack stack, int hitDuration) {

        applylacingeffects(player, stack, hitDuration);
    }

    public static void applylacingeffects(Player player, ItemStack stack) {
        applylacingeffects(player, stack, -1);
    }

    public static void applylacingeffects(Player player, ItemStack stack, int hitDuration) {
        // A positive hitDuration replaces the stack's own lacing duration; for example, a 600-tick
        // hit makes baseDur 600.
        int baseDur = (hitDuration > 0) ? hitDuration : lacingeffects.duration(stack);

        String dKey = drugkeyFor(stack.m_41720_());
        RegistryObject<MobEffect> deff = drugeffectfor(stack.m_41720_());
        // A yart takes its drug from the loaded fluid.
        if (stack.m_41720_() instanceof yartitem) {
            String fl = drugdatacomponents.getfluid(stack);
            // A yart's fluid chooses the drug: "dmt" or "nicotine" as named, anything else
            // (including null) falls back to weed.
            dKey = "dmt".equals(fl) ? "dmt" : "nicotine".equals(fl) ? "nicotine" : "weed";
            deff = "dmt".equals(fl) ? effects.dmthigh : "nicotine".equals(fl) ? effects.nicotinehigh : effects.weedhigh;
        }
        // Configured effects run here only when the m_41614_ check is false and a key exists;
        // onitemfinish has already called applyconfigured on its own.
        if (!stack.m_41614_() && dKey != null) {
            applyconfigured(player, dKey, baseDur, deff);
        }

        drugdatacomponents.statsrecord stats = drugdatacomponents.getstats(stack);
        String effectName = drugdatacomponents.getactiveeffect(stack);
        drugdatacomponents.lacingrecord ld = drugdatacomponents.getlacing(stack);

        float purity = stats.purity();
        float potency = stats.potency();
        float addictiveness = stats.addictiveness();

        // Purity advancements need a ServerPlayer and a stack that carries stats: 0.95 or more, or
        // 0.20 or less.
        if (player instanceof ServerPlayer sp
            && drugdatacomponents.hasstats(stack)) {
            if (purity >= 0.95f) advancementutil.grant(sp, "pure_product");
            if (purity <= 0.20f) advancementutil.grant(sp, "trash_bottom_shelf");
        }

        // The lacing drug type is overridden for nitazene, and for a yart loaded with "spice".
        String drugType = lacinghandler.getdrugtype(stack);

        if (stack.m_41720_() == items.nitazene.get()) {
            drugType = "nitazene";
        } else if (stack.m_41720_() instanceof yartitem) {
            String hitFluid = drugdatacomponents.getfluid(stack);
            if ("spice".equals(hitFluid)) {
                drugType = "spice";
            }
        }

        // Cigars share the nicotine tolerance pool.
        String poolSource = "cigar".equals(drugType) ? "nicotine" : drugType;
        // Tolerance is read before this use adds any, so the new tolerance does not affect this
        // use's scaling or overdose chance.
        String tolerancePool = tolerancehandler.normalizedrugtype(poolSource);
        float tolerance = tolerancehandler.gettolerance(player, tolerancePool);

        // Scaling runs before applyonconsume, so only effects already active at this point are
        // rescaled.
        scaleactiveeffects(player, purity, potency, tolerance, effectName, deff, drugType, hitDuration);
        lacingeffects.applyonconsume(player, effectName, potency, purity, baseDur);

        // The agent list falls back to the single lacing agent if it is empty. Each agent is
        // looked up by a linear scan of the lacing registry, comparing registry id strings and
        // taking the first match. Agents that are not found are skipped.
        if (ld != null && !"none".equals(ld.agent())) {
            String allAgents = drugdatacomponents.getlacingagents(stack);
            if (allAgents.isEmpty()) allAgents = ld.agent();
            boolean hasDangerous = false;
            for (String agentKey : allAgents.split(",")) {
                agentKey = agentKey.trim();
                if (agentKey.isEmpty()) continue;

                lacingregistry.lacingentry entry = null;
                for (Map.Entry<Item, lacingregistry.lacingentry> e
                    : lacingregistry.getall().entrySet()) {
                    if (ForgeRegistries.ITEMS.getKey(e.getKey())
                            .toString().equals(agentKey)) {
                        entry = e.getValue(); break;
                    }
                }
                if (entry != null && !"none".equals(entry.specialeffect())) {
                    lacingeffects.applyspecial(player, entry.specialeffect(), potency, baseDur);
                }
                if (entry != null && "dangerous".equals(entry.category())) hasDangerous = true;
            }
            if (player instanceof ServerPlayer sp && hasDangerous) {
                advancementutil.grant(sp, "what_did_i_smoke");
            }
        }

        // Example: addictiveness 0.5 adds 0.05 + 0.05 = 0.10 tolerance to the pool.
        float tolBuild = 0.05f + addictiveness * 0.10f;
        tolerancehandler.addtolerance(player, tolerancePool, tolBuild);

        // This call also records this use, so the first use in a window returns 1.
        int stackedUses = countrecentuses(player, tolerancePool);

        // Only the opioids and stimulants listed have a base overdose chance; every other type
        // keeps 0 and skips the roll.
        float odBase = 0f;
        if ("nitazene".equals(drugType)) odBase = 0.08f;
        else if ("fentanyl".equals(drugType)) odBase = 0.04f;
        else if ("heroin".equals(drugType)) odBase = 0.02f;
        else if ("cocaine".equals(drugType) || "meth".equals(drugType) || "crack".equals(drugType))
            odBase = 0.015f;

        if (odBase > 0f) {
            // Example: a computed chance of 0.03 for fentanyl becomes 0.07, and overdose applies
            // when the random float falls below it.
            float odChance = tolerancehandler.overdosechance(purity, addictiveness, tolerance, stackedUses) + odBase;
            if ((config.enableoverdose == null || config.enableoverdose.get()) && player.m_217043_().m_188501_() < odChance) {
                player.m_7292_(new MobEffectInstance(
                    effects.overdose.get(), 480, 0, false, false, true));
                if (player instanceof ServerPlayer spod) {
                    advancementutil.grant(spod, "overdose_advance");
                }
            }
        }
    }

    // Rescales the drug's active effects by purity, potency and tolerance.
    private static void scaleactiveeffects(Player player, float purity, float potency,
                                            float tolerance, String effectName,
                                            RegistryObject<MobEffect> primaryEffect,
                                            String drugType, int hitDuration) {
        // The targets are the primary effect, the effect for the drug type, and each effect named
        // in the comma list, collected as a set so each is scaled once.
        Set<MobEffect> targets = new HashSet<>();
        if (primaryEffect != null && primaryEffect.isPresent()) {
            targets.add(primaryEffect.get());
        }
        if (drugType != null && !"unknown".equals(drugType)) {
            MobEffect dm = resolvedrugeffect(drugType);
            if (dm != null) targets.add(dm);
        }
        if (effectName != null && !"none".equals(effectName)) {
            for (String eff : effectName.split(",")) {
                eff = eff.trim();
                if (eff.isEmpty() || "none".equals(eff)) continue;
                MobEffect m = resolvedrugeffect(eff);
                if (m != null) targets.add(m);
            }
        }
        if (targets.isEmpty()) return;

        // The loop runs over a copy because it removes and adds effects on the player while
        // iterating.
        for (MobEffectInstance inst : List.copyOf(player.m_21220_())) {
            if (!targets.contains(inst.m_19544_())) continue;

            int newDur;
            // For a yart hit only the newly added part of the duration is scaled.
            if (hitDuration > 0 && inst.m_19557_() > hitDuration
                    && "yart".equals(drugType)) {
                // Example: duration 1500 after a 600-tick hit leaves prevDur 900. If scaleduration
                // turns 600 into 480, newDur is 1380, capped at 12000.
                int prevDur = inst.m_19557_() - hitDuration;
                int scaledAdded = Math.max(20, (int) tolerancehandler.scaleduration(hitDuration, purity, tolerance));
                newDur = Math.min(12000, prevDur + scaledAdded);
            } else {
                int scaled = Math.max(20, (int) tolerancehandler.scaleduration(inst.m_19557_(), purity, tolerance));
                // With a hit duration, scaling can only lengthen the effect; without one, the
                // scaled value replaces it, with a floor of 20 ticks.
                newDur = (hitDuration > 0) ? Math.max(inst.m_19557_(), scaled) : scaled;
            }
            int newAmp = Math.min(4, tolerancehandler.scaleamplifier(inst.m_19564_(), potency, tolerance));
            // A hit with potency of at least 1.0 and tolerance below 0.45 never lowers the
            // amplifier.
            if (hitDuration > 0 && potency >= 1.0f && tolerance < 0.45f) {
                newAmp = Math.max(inst.m_19564_(), newAmp);
            }
            // Unchanged effects are left alone so they are not removed and re-added for nothing.
            if (newDur == inst.m_19557_() && newAmp == inst.m_19564_()) continue;
            player.m_21195_(inst.m_19544_());
            player.m_7292_(new MobEffectInstance(inst.m_19544_(), newDur, newAmp, false, false, true));
        }
    }

    /**
     * Accepts drug keys and their "_high" aliases; "spice" uses the weed effect, and unknown names
     * such as "yart" return null, adding no target.
     */
    private static MobEffect resolvedrugeffect(String name) {
        return switch (name) {
            case "weed", "weed_high", "joint", "hash" -> effects.weedhigh.get();
            case "heroin", "heroin_high" -> effects.heroinhigh.get();
            case "fentanyl", "fentanyl_high" -> effects.fentanylhigh.get();
            case "nitazene", "nitazene_high" -> effects.nitazenehigh.get();
            case "spice" -> effects.weedhigh.get();
            case "lean", "lean_high" -> effects.leanhigh.get();
            case "lsd", "lsd_high" -> effects.lsdhigh.get();
            case "cocaine", "cocaine_high" -> effects.cocainehigh.get();
            case "meth", "meth_high" -> effects.methhigh.get();
            case "crack", "crack_high" -> effects.crackhigh.get();
            case "shrooms", "shrooms_high" -> effects.shroomshigh.get();
            case "mdma", "mdma_high" -> effects.mdmahigh.get();
            case "dmt", "dmt_high" -> effects.dmthigh.get();
            case "caffeine", "caffeine_high" -> effects.caffeinehigh.get();
            case "adderall", "adderall_high" -> effects.adderallhigh.get();
            case "benzos", "benzos_high" -> effects.benzoshigh.get();
            case "benadryl", "benadryl_high" -> effects.benadrylhigh.get();
            case "nicotine", "nicotine_high" -> effects.nicotinehigh.get();
            case "cigar", "cigar_high" -> effects.cigarhigh.get();
            default -> null;
        };
    }

    // Counts uses of a drug within a 2400 tick window.
    private static int countrecentuses(Player player, String drugType) {
        CompoundTag data     = player.getPersistentData();
        long    now     = player.m_9236_().m_46467_();
        String  countKey = "cytera_usecount_" + drugType;
        String  timeKey  = "cytera_usetime_"  + drugType;

        int  count    = data.m_128441_(countKey) ? data.m_128451_(countKey) : 0;
        // Missing keys give a count of 0 and a last time of 0.
        long lastTime = data.m_128441_(timeKey) ? data.m_128454_(timeKey) : 0;

        // Example: last use at 1000, now 3000 (a gap of 2000) continues the count; at 3500 (a gap
        // of 2500) the count resets, so this use returns 1.
        if (now - lastTime > 2400) count = 0;
        count++;

        data.m_128405_(countKey, count);
        data.m_128356_(timeKey, now);
        return count;
    }
}
