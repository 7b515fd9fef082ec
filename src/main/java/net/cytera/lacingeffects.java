/*
 * Turns a lacing ingredient dropped onto a drug stack into an effect name, and later applies that
 * name's effects to the player who consumes the drug. init fills five static lookup tables, and
 * resolve reads them in a fixed priority order (secret, then chaos and advanced combos, then chaos
 * "any", then basic, then the external lacing registry), so init must run before resolve.
 * applyonconsume and applyspecial turn a name into a duration and amplifier and dispatch through
 * large switches, which share the drug-effect helpers isdrug, gethighduration, applynitazene and
 * applyspice. Several effects schedule delayed server tick tasks or store timers in the player's
 * persistent data for other code to read.
 */
package net.cytera;

import java.util.HashMap;
import java.util.Map;

import net.cytera.network.visualsyncpacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

public class lacingeffects {

    /**
     * One lookup-table row: type is the category string ("basic", "advanced", "chaos" or
     * "secret"), existingeffect is the prefix the entry was keyed under ("none" for basic),
     * ingredient is the item, and resultname is the value resolve returns on a match.
     */
    public record effectentry(String type, String existingeffect, Item ingredient, String resultname) {}

    /**
     * Keyed by the plain ingredient label passed to basic(), such as "netherwart", not by item;
     * resolve reads the by-item table instead.
     */
    private static final Map<String, effectentry> basiceffects          = new HashMap<>();
    /**
     * Same basic entries keyed by the item's registry id string, which is what resolve looks up to
     * start a blank batch; if two basic rows shared an item, the later row would win.
     */
    private static final Map<String, effectentry> basiceffectsbyitem    = new HashMap<>();
    /**
     * Keyed "<existing effect>:<item registry id>", so an advanced result only matches when the
     * batch already carries that exact effect name as one of its comma parts.
     */
    private static final Map<String, effectentry> advancedeffects       = new HashMap<>();
    /**
     * Same key shape as the advanced table, plus "any:<id>" keys; resolve checks chaos before
     * advanced for each part, so a chaos row beats an advanced row with the same key.
     */
    private static final Map<String, effectentry> chaoseffects          = new HashMap<>();
    /**
     * Keys start with "any", "anylaced" or a drug type string, and resolve checks this table
     * before every other one.
     */
    private static final Map<String, effectentry> secreteffects         = new HashMap<>();

    // clears and refills all lookup tables. after this point all lookups are map hits.
    public static void init() {
        // Clearing first makes init repeatable, so a second call rebuilds the tables from the rows
        // below instead of merging with what an earlier call left.
        basiceffects.clear();
        basiceffectsbyitem.clear();
        advancedeffects.clear();
        chaoseffects.clear();
        secreteffects.clear();

        // the ingredients that produce a basic effect on their own
        basic("netherwart",     Items.f_42588_,        "euphoric");
        basic("blazepowder",    Items.f_42593_,        "energizing");
        basic("poppy",          Items.f_41940_,         "sedating");
        basic("lilyvalley",     Items.f_41950_,         "calming");
        basic("glowstonedust",  Items.f_42525_,         "focused");
        basic("inksac",         Items.f_42532_,         "sneaky");
        // This row's item is reused as the disorienting advanced ingredient below: on a blank
        // batch it yields "paranoid", on a batch stamped "disorienting" it yields "egodeath".
        basic("fermentedeye",   Items.f_42592_,         "paranoid");
        basic("pufferfish",     Items.f_42529_,         "disorienting");
        basic("spidereye",      Items.f_42591_,          "toxic");
        basic("blazerod",       Items.f_42585_,          "spicy");
        // This row's item is also the smelly advanced ingredient, so dropping it twice goes from
        // blank to "smelly" and then from "smelly" to "undead".
        basic("rottenflesh",    Items.f_42583_,          "smelly");
        basic("kelp",           Items.f_41910_,           "laxative");
        basic("rabbitfoot",     Items.f_42648_,         "athletic");
        basic("sweetberries",   Items.f_42780_,       "munchies");
        basic("nautilusshell",  Items.f_42715_,      "refreshing");
        basic("bone",           Items.f_42500_,              "balding");

        // Advanced rows read as (effect already on the batch, ingredient, result); for example a
        // batch stamped "euphoric" plus this item resolves to "floaty".
        advanced("euphoric", Items.f_42730_,         "floaty");
        advanced("energizing", Items.f_42403_,      "wired");
        advanced("sedating", Items.f_42714_,        "dreamwalker");
        advanced("focused", Items.f_42584_,        "tunnelvision");
        advanced("athletic", Items.f_42518_,       "rubbery");
        advanced("paranoid", Items.f_42524_,       "timeblind");
        advanced("disorienting", Items.f_42592_,  "egodeath");
        advanced("toxic", Items.f_42542_,  "corrosive");
        advanced("spicy", Items.f_42613_,   "pyromaniac");
        advanced("smelly", Items.f_42583_,   "undead");
        advanced("munchies", Items.f_42677_,  "insatiable");
        advanced("calming", Items.f_42410_,  "couchlocked");
        // Shares its item with the euphoric row above; the keys differ by prefix, so the same item
        // gives "floaty" on a euphoric batch and "unstable" on a laxative batch.
        advanced("laxative",   Items.f_42730_,    "unstable");
        // This item is also the basic ingredient for "toxic", so the result depends on whether the
        // batch is already "sneaky".
        advanced("sneaky",     Items.f_42591_, "paranoidsneak");
        advanced("refreshing", Items.f_42364_, "deepone");
        advanced("balding",    Items.f_42499_,  "ashy");

        // Chaos rows are keyed like advanced ones; where a part matches both tables, the chaos
        // result is returned first.
        chaos("energizing",  Items.f_42402_,              "toohigh");
        chaos("athletic",    Items.f_41980_,            "blackice");
        chaos("sneaky",      Items.f_41982_,         "prickly");
        chaos("focused",     Items.f_151014_,         "cooked");
        chaos("euphoric",    Items.f_42787_,  "toocomfortable");
        chaos("disorienting",Items.f_151041_,    "grounded");
        // "any" chaos rows are checked after the per-part loop in resolve, so a specific chaos or
        // advanced match on a stamped part wins over them, but they still beat the basic table.
        chaos("any",         Items.f_151056_,   "marked");
        chaos("sedating",    Items.f_41902_,    "drymouth");
        chaos("any",         Items.f_42777_,    "tinnitus");

        // secrets, specific scripted combos
        // skip the index, go straight to it.
        // any/<item>: works with any drug you already have lacing effect, or raw
        secret("any",       Items.f_42735_,       "ascended");
        // anylaced/<item>: only fires if there's a lacing effect already on the stack
        secret("anylaced",  Items.f_42455_,        "cleansed");
        // drugtype/<item>: combos tied to the drug type itself
        secret("cocaine",   Items.f_42587_,  "flashy");
        // This item is also the energizing advanced ingredient; because drug-type secrets are
        // checked before combos, a meth stack gets "overclocked" even when it is stamped
        // "energizing".
        secret("meth",      Items.f_42403_,     "overclocked");
        // Reuses the netherwart basic item: on an lsd stack it yields "shattered", elsewhere it
        // goes on to the combo and basic tables.
        secret("lsd",    Items.f_42588_,         "shattered");
    }

    /**
     * Writes one shared entry into both basic tables, one keyed by label and one by item id.
     */
    private static void basic(String key, Item ing, String name) {
        effectentry entry = new effectentry("basic", "none", ing, name);
        basiceffects.put(key, entry);
        basiceffectsbyitem.put(itemkey(ing), entry);
    }
    private static void advanced(String existing, Item ing, String name) {
        // The key is the prefix, a colon and the registry id string, e.g.
        // "euphoric:<namespace>:<path>"; resolve builds its lookup keys the same way.
        advancedeffects.put(existing + ":" + itemkey(ing), new effectentry("advanced", existing, ing, name));
    }
    private static void chaos(String existing, Item ing, String name) {
        chaoseffects.put(existing + ":" + itemkey(ing), new effectentry("chaos", existing, ing, name));
    }
    private static void secret(String existing, Item ing, String name) {
        // Secret keys use the same prefix-colon-id shape, so resolve can probe them with "any:",
        // "anylaced:" or "<drugtype>:" prefixes.
        secreteffects.put(existing + ":" + itemkey(ing), new effectentry("secret", existing, ing, name));
    }

    // forge registry lookup gives us a stable string key we can use in maps
    private static String itemkey(Item i) {
        // Gives the registry id in its "namespace:path" string form; every table key and every
        // resolve lookup goes through this, so the two sides always compare the same format.
        return ForgeRegistries.ITEMS.getKey(i).toString();
    }

    // main logic
    // figure out what lacing effect name results from dropping `ingredient` on `drugstack`,
    // given whatever `currenteffect` is already stamped (null / "none" = blank batch).
    /**
     * returns an effect name ("none" = nothing matched) the server should stamp onto the drug stack.
     *
     * @param currenteffect  current lacingeffect tag value, null or "none" if not yet stamped
     * @param ingredient     the item being dropped
     * @param drugstack      the stack currently in the inventory, used to read existing lacingdata for secret combos
     */
    public static String resolve(String currenteffect, Item ingredient, ItemStack drugstack) {
        // Trace: on a stack whose drug type is "meth", stamped "energizing", the
        // energizing-advanced item first misses "any:", then hits the "meth:" secret and returns
        // "overclocked" before the combo tables are reached.
        String ingkey = itemkey(ingredient);

        // check highest priority category first (secrets can override everything)
        // any/ key: works regardless of what the drug currently has on it
        String skey = "any:" + ingkey;
        // The "any:" secret is tested before the stack is even inspected, so it overrides every
        // other rule, including a null or blank current effect.
        if (secreteffects.containsKey(skey)) return secreteffects.get(skey).resultname;

        // anylaced/ key: only fires if drugstack has some lacing effect already on it
        drugdatacomponents.lacingrecord ld = drugdatacomponents.getlacing(drugstack);
        if (ld != null && !"none".equals(ld.agent())) {
            String slkey = "anylaced:" + ingkey;
            if (secreteffects.containsKey(slkey)) return secreteffects.get(slkey).resultname;
        }

        // drugtype/ key: checks the drug type (cocaine, meth, lsd...) rather than effect name.
        String drugtype = lacinghandler.getdrugtype(drugstack);
        // String concatenation turns any type string into a prefix; a type with no secret rows
        // simply misses and falls through.
        String dtkey = drugtype + ":" + ingkey;
        if (secreteffects.containsKey(dtkey)) return secreteffects.get(dtkey).resultname;

        // ok so now current effect check + condition check
        // "none" means the tag hasn't been stamped yet
        if (currenteffect != null && !"none".equals(currenteffect)) {

            // could be comma-separated if somehow two combos got stacked — check all components
            // this is an edge case but handling it keeps things from silently breaking
            for (String raw : currenteffect.split(",")) {
                String part = raw.trim();
                // Blank parts from stray commas and "none" parts are skipped rather than building
                // keys like ":<id>".
                if (part.isEmpty() || "none".equals(part)) continue;

                String ckey = part + ":" + ingkey;
                // Chaos is tested before advanced within the same part, so for one key the chaos
                // result wins.
                if (chaoseffects.containsKey(ckey))   return chaoseffects.get(ckey).resultname;
                if (advancedeffects.containsKey(ckey)) return advancedeffects.get(ckey).resultname;
            }
        }

        // "any:" chaos key applies regardless of whether anything's already stamped
        String anykey = "any:" + ingkey;
        // Reached for both blank and stamped batches once no per-part combo matched.
        if (chaoseffects.containsKey(anykey)) return chaoseffects.get(anykey).resultname;

        // only the ingredients that map to a basic effect type can start a blank batch
        effectentry basic = basiceffectsbyitem.get(ingkey);
        // Also reached on a stamped batch whose parts had no combo for this item; the result is
        // then the plain basic name, not a combination with what was there.
        if (basic != null) return basic.resultname;

        // last resort: lacingregistry naming a special effect for this ingredient
        lacingregistry.lacingentry le = lacingregistry.get(ingredient);
        // lacingregistry is only consulted last, and its special name is returned as is; a null
        // entry or "none" falls through.
        if (le != null && !"none".equals(le.specialeffect())) return le.specialeffect();

        // nothing matched
        return "none";
    }

    // apply the effect to the player when the drug is consumed
    // currently mix of vanilla mobeffects and our registered custom ones from effects.java
    // duration scales with potency

    /**
     * Apply a drug’s lacing effect to the player when they consume it.
     *
     * @param player      The player consuming the drug.
     * @param effectname  The lacing effect name (comma-separated for combos).
     * @param potency     Potency multiplier.
     * @param purity      Purity multiplier.
     */
    public static void applyonconsume(Player player, String effectname, float potency, float purity) {
        // Passing -1 selects the gethighduration path in the overload below.
        applyonconsume(player, effectname, potency, purity, -1);
    }

    // basedur <= 0 computes the duration from gethighduration()
    public static void applyonconsume(Player player, String effectname, float potency, float purity, int basedur) {
        // The level flag check returns before any effect, so nothing below runs when it is set.
        if (player.m_9236_().f_46443_) return;
        // Null, empty and "none" names do nothing, so callers can pass an unstamped tag straight
        // through.
        if (effectname == null || effectname.isEmpty() || "none".equals(effectname)) return;

        // purity affects how long the effects actually last
        int rawdur  = basedur > 0
                ? Math.max(20, (int)(basedur * potency))
                : gethighduration(player, potency);
        // Purity then scales the result: 1800 at purity 0.8 gives 1440 ticks, and the 20-tick
        // floor keeps near-zero purity from producing a zero-length effect.
        int dur     = Math.max(20, (int)(rawdur * purity));
        // Amplifier steps by potency: 1.2 gives 0 because the test is strictly greater, 1.5 gives
        // 1, and 2.2 or more gives 2.
        int amp     = potency >= 2.2f ? 2 : potency > 1.2f ? 1 : 0;

        // combo strings get split and applied sequentially
        for (String raw : effectname.split(",")) {
            String part = raw.trim();
            if (part.isEmpty() || "none".equals(part)) continue;

            // Nitazene is handled here with the real potency and purity, so its overdose roll uses
            // the batch values rather than numbers derived from amp.
            if ("nitazene".equals(part)) {
                applynitazene(player, dur, amp, potency, purity, true);
            } else {
                applysingleconsume(player, part, dur, amp);
            }
        }
    }

    /**
     * Each case builds its effect instances from dur and amp; many cases use fixed amplifiers or
     * fixed tick counts instead, so potency and purity do not change those parts.
     */
    private static void applysingleconsume(Player player, String effectname, int dur, int amp) {
        switch (effectname) {
            case "euphoric":
                player.m_7292_(new MobEffectInstance(MobEffects.f_19591_, dur, amp, false, false, true));
                // The second effect runs for half the duration at amplifier 0, e.g. 720 ticks when
                // dur is 1440.
                player.m_7292_(new MobEffectInstance(MobEffects.f_19618_, dur/2, 0, false, false, true));
                break;
            case "energizing":
                player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, dur, amp, false, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19598_, dur, amp, false, false, true));
                break;
            case "sedating":
                player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, dur, amp, false, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, dur/2, 0, false, false, true));
                break;
            case "calming":
                // Removes at most one active effect: the first whose effect fails the flag check,
                // in the order the active collection streams them. Nothing is removed when none
                // fail.
                java.util.Optional<MobEffectInstance> active = player.m_21220_().stream()
                        .filter(e -> !e.m_19544_().m_19486_())
                        .findFirst();
                active.ifPresent(e -> player.m_21195_(e.m_19544_()));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, dur/2, 0, false, false, true));
                break;
            case "focused":
                player.m_7292_(new MobEffectInstance(MobEffects.f_19598_, dur, amp, false, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, dur, 0, false, false, true));
                break;
            case "sneaky":
                player.m_7292_(new MobEffectInstance(MobEffects.f_19609_, dur, 0, false, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, dur, 0, false, false, true));
                break;
            case "paranoid":
                player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, dur, 0, false, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, dur/2, 0, false, false, true));
                break;
            case "disorienting":
                player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, dur, amp, false, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, dur/2, 0, false, false, true));
                break;
            case "toxic":
                // Here the half-duration effect carries amp while the full-duration one stays at
                // 0, the reverse of most cases.
                player.m_7292_(new MobEffectInstance(MobEffects.f_19614_, dur/2, amp, false, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, dur, 0, false, false, true));
                break;
            case "spicy":
                player.m_7292_(new MobEffectInstance(MobEffects.f_19607_, dur, 0, false, false, true));
                player.m_20254_(2);
                break;
            case "smelly":
                player.m_7292_(new MobEffectInstance(MobEffects.f_19612_, dur, 1, false, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, dur/2, 0, false, false, true));
                break;
            case "laxative":
                player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, dur, 0, false, false, true));
                player.m_36399_(4f);
                break;
            case "athletic":
                player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, dur, 0, false, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19603_, dur, 0, false, false, true));
                break;
            case "munchies":
                player.m_7292_(new MobEffectInstance(MobEffects.f_19612_, dur, 1, false, false, true));
                // The second effect lasts a fixed 40 ticks regardless of potency or purity.
                player.m_7292_(new MobEffectInstance(MobEffects.f_19618_, 40, 0, false, false, true));
                break;
            case "refreshing":
                player.m_7292_(new MobEffectInstance(MobEffects.f_19608_, dur, 0, false, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19593_, dur, 0, false, false, true));
                break;
            case "balding":
                player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, dur/2, 0, false, false, true));
                break;
            case "floaty":
                player.m_7292_(new MobEffectInstance(MobEffects.f_19620_, dur/2, 0, false, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19591_, dur, 0, false, false, true));
                break;
            case "wired":
                player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, dur, 1, false, false, true));
                // A random float below 0.3 adds a fixed 60-tick extra effect, so it fires on
                // roughly three uses in ten.
                if (player.m_217043_().m_188501_() < 0.3f)
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19599_, 60, 0, false, false, true));
                break;
            case "dreamwalker":
                player.m_7292_(new MobEffectInstance(MobEffects.f_19591_, dur, 0, false, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, dur, 0, false, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19609_, dur/2, 0, false, false, true));
                break;
            case "tunnelvision":
                player.m_7292_(new MobEffectInstance(MobEffects.f_19598_, dur, 1, false, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, dur/3, 0, false, false, true));
                break;
            case "rubbery":
                player.m_7292_(new MobEffectInstance(MobEffects.f_19603_, dur, 2, false, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19591_, dur/2, 0, false, false, true));
                break;
            case "timeblind":
                // Only on a ServerLevel: a time value is read from the level and set back with a
                // random 2000 to 10000 added; the two effects below are applied either way.
                if (player.m_9236_() instanceof ServerLevel sl) {
                    long time = sl.m_46468_();
                    sl.m_8615_(time + player.m_217043_().m_216332_(2000, 10000));
                }
                player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 40, 0, false, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, dur, 0, false, false, true));
                break;
            case "egodeath":
                // The active list is copied before removal so removing effects does not change the
                // collection being iterated. Clearing happens first so the effects added after it
                // survive.
                for (MobEffectInstance e : java.util.List.copyOf(player.m_21220_())) {
                    player.m_21195_(e.m_19544_());
                }
                player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 100, 0, false, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, dur, 0, false, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, dur/2, 1, false, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, dur/2, 0, false, false, true));
                break;
            case "corrosive":
                player.m_7292_(new MobEffectInstance(MobEffects.f_19614_, dur/2, 0, false, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19612_, dur, 1, false, false, true));
                break;
            case "pyromaniac":
                if (player.m_9236_() instanceof ServerLevel sl) {
                    net.minecraft.world.phys.Vec3 look = player.m_20154_();
                    // Three fireballs are placed 1, 2 and 3 blocks along the look vector, each
                    // with velocity 1.5 times that vector.
                    for (int i = 0; i < 3; i++) {
                        net.minecraft.world.entity.projectile.SmallFireball fb =
                                new net.minecraft.world.entity.projectile.SmallFireball(sl, player,
                                        look.f_82479_ * 1.5, look.f_82480_ * 1.5, look.f_82481_ * 1.5);
                        fb.m_6034_(player.m_20185_() + look.f_82479_ * (i + 1),
                                player.m_20188_() + look.f_82480_,
                                player.m_20189_() + look.f_82481_ * (i + 1));
                        sl.m_7967_(fb);
                    }
                }
                player.m_20254_(3);
                break;
            case "undead":
                player.m_7292_(new MobEffectInstance(MobEffects.f_19609_, dur, 0, false, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19612_, dur, 2, false, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, dur, 1, false, false, true));
                break;
            case "insatiable":
                player.m_7292_(new MobEffectInstance(MobEffects.f_19617_, dur, 1, false, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19612_, dur, 2, false, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19618_, 20, 2, false, false, true));
                break;
            case "couchlocked":
                // Same copy-then-remove pattern as egodeath, but only effects failing the flag
                // check are removed; the others stay.
                for (MobEffectInstance e : java.util.List.copyOf(player.m_21220_())) {
                    if (!e.m_19544_().m_19486_()) player.m_21195_(e.m_19544_());
                }
                player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, dur, 1, false, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, dur, 0, false, false, true));
                break;
            case "unstable":
                if (player.m_9236_() instanceof ServerLevel sl) {
                    // Offsets are (random - 0.5) * 16, so the target is up to 8 blocks away on
                    // each horizontal axis.
                    double rx = player.m_20185_() + (player.m_217043_().m_188500_() - 0.5) * 16;
                    double rz = player.m_20189_() + (player.m_217043_().m_188500_() - 0.5) * 16;
                    double ry = sl.m_6924_(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING,
                            (int) Math.floor(rx), (int) Math.floor(rz));
                    // When the heightmap gives nothing above the level's bottom bound, the
                    // player's current y is kept instead of sending them to that height.
                    if (ry <= sl.m_141937_()) ry = player.m_20186_();
                    player.m_6021_(rx, ry, rz);
                }
                player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 100, 0, false, false, true));
                break;
            case "paranoidsneak":
                player.m_7292_(new MobEffectInstance(MobEffects.f_19609_, dur, 0, false, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, dur/2, 0, false, false, true));
                // A 50% random roll adds an extra 80-tick effect on top of the two fixed ones.
                if (player.m_217043_().m_188501_() < 0.5f)
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 80, 0, false, false, true));
                break;
            case "deepone":
                // The first two effects run for twice dur, e.g. 2880 ticks at dur 1440, while the
                // last two use dur.
                player.m_7292_(new MobEffectInstance(MobEffects.f_19608_, dur * 2, 0, false, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19593_, dur * 2, 0, false, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19592_, dur, 0, false, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, dur, 0, false, false, true));
                break;
            case "ashy":
                player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, dur, 1, false, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19599_, dur/2, 0, false, false, true));
                if (player.m_9236_() instanceof ServerLevel sl)
                    sl.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123783_,
                            player.m_20185_(), player.m_20188_(), player.m_20189_(), 30, 0.5, 0.5, 0.5, 0.05);
                break;
            case "toohigh":
                player.m_7292_(new MobEffectInstance(MobEffects.f_19620_, 80, 1, false, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19591_, dur, 0, false, false, true));
                break;
            case "blackice":
                player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, dur, 2, false, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 40, 0, false, false, true));
                // For each of the nine columns in the 3x3 around the feet, the block one below is
                // tested, and only where it passes is the block at feet level replaced.
                if (player.m_9236_() instanceof ServerLevel sl) {
                    net.minecraft.core.BlockPos feet = player.m_20183_();
                    for (int dx = -1; dx <= 1; dx++) {
                        for (int dz = -1; dz <= 1; dz++) {
                            net.minecraft.core.BlockPos p = feet.m_7918_(dx, -1, dz);
                            if (sl.m_8055_(p).m_60804_(sl, p))
                                sl.m_46597_(feet.m_7918_(dx, 0, dz),
                                        net.minecraft.world.level.block.Blocks.f_50126_.m_49966_());
                        }
                    }
                }
                break;
            case "prickly":
                player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, dur, 0, false, false, true));
                player.m_6469_(player.m_269291_().m_269325_(), 2.0f);
                player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, dur/2, 0, false, false, true));
                break;
            case "cooked":
                player.m_7292_(new MobEffectInstance(MobEffects.f_19618_, dur/2, 1, false, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19607_, dur, 0, false, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 60, 0, false, false, true));
                break;
            case "toocomfortable":
                player.m_7292_(new MobEffectInstance(MobEffects.f_19618_, dur, 2, false, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, dur, 2, false, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, dur/2, 1, false, false, true));
                break;
            case "grounded":
                if (player.m_9236_() instanceof ServerLevel sl) {
                    // Wave count is 3 plus a random 0 to 2, so 3 to 5 bolts.
                    int waves = 3 + player.m_217043_().m_188503_(3);
                    for (int wave = 0; wave < waves; wave++) {
                        // Each wave draws its own spacing of 40 to 99 ticks, so wave 1 lands at 40
                        // to 99 and wave 2 at 80 to 198; their times can overlap and bolts need
                        // not arrive in wave order.
                        int delay = wave * (40 + player.m_217043_().m_188503_(60));
                        sl.m_7654_().m_6937_(new net.minecraft.server.TickTask(sl.m_7654_().m_129921_() + delay, () -> {
                            // The task runs ticks later, so the player is checked again when it
                            // fires and the bolt is skipped if that check fails.
                            if (!player.m_6084_()) return;
                            // The bolt is placed up to 5 blocks away horizontally and 5 blocks
                            // above the player's block position at firing time, not where they
                            // stood when consuming.
                            net.minecraft.core.BlockPos lpos = player.m_20183_()
                                    .m_7918_(player.m_217043_().m_216332_(-5, 5), 5,
                                             player.m_217043_().m_216332_(-5, 5));
                            net.minecraft.world.entity.LightningBolt bolt =
                                    net.minecraft.world.entity.EntityType.f_20465_.m_20615_(sl);
                            if (bolt != null) {
                                bolt.m_20219_(net.minecraft.world.phys.Vec3.m_82539_(lpos));
                                bolt.m_20874_(true);
                                sl.m_7967_(bolt);
                            }
                        }));
                    }
                }
                player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 40, 2, false, false, true));
                break;
            case "marked":
                // The effect lasts twice dur, and the particles are only spawned on a ServerLevel.
                player.m_7292_(new MobEffectInstance(MobEffects.f_19619_, dur * 2, 0, false, false, true));
                if (player.m_9236_() instanceof ServerLevel sl)
                    sl.m_8767_(net.minecraft.core.particles.ParticleTypes.f_175827_,
                            player.m_20185_(), player.m_20188_(), player.m_20189_(), 20, 0.5, 1.0, 0.5, 0.02);
                break;
            case "gravity":
                player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, dur, 2, false, false, true));
                // Adds 0.4 of downward velocity to whatever motion the player already has, then
                // raises the entity flag as the other motion-changing cases do.
                player.m_20256_(player.m_20184_().m_82520_(0.0, -0.4, 0.0));
                player.f_19864_ = true;
                if (player.m_9236_() instanceof ServerLevel slgr) {
                    slgr.m_5594_(null, player.m_20183_(),
                            net.minecraft.sounds.SoundEvents.f_11668_,
                            net.minecraft.sounds.SoundSource.PLAYERS, 0.7f, 0.8f);
                }
                break;
            case "drymouth":
                player.m_7292_(new MobEffectInstance(MobEffects.f_19612_, dur, 2, false, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, dur/2, 0, false, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, dur/2, 0, false, false, true));
                break;
            case "tinnitus":
                player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, dur, 0, false, false, true));
                if (player.m_9236_() instanceof ServerLevel sl) {
                    sl.m_5594_(null, player.m_20183_(),
                            net.minecraft.sounds.SoundEvents.f_11699_,
                            net.minecraft.sounds.SoundSource.AMBIENT, 1.0f, 0.5f);
                }
                player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, dur/3, 0, false, false, true));
                break;
            // Every effect here uses a fixed 400 ticks, so potency and purity have no effect on
            // this result.
            case "ascended":
                player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 400, 1, false, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19598_, 400, 1, false, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 400, 1, false, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 400, 1, false, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 400, 1, false, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19607_, 400, 0, false, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 400, 0, false, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19617_, 400, 2, false, false, true));
                break;
            case "cleansed":
                // Removes every active effect from a copy of the list, then adds one 100-tick
                // effect at amplifier 1.
                for (MobEffectInstance e : java.util.List.copyOf(player.m_21220_()))
                    player.m_21195_(e.m_19544_());
                player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 100, 1, false, false, true));
                break;
            case "flashy":
                player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, dur, 1, false, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19619_, dur, 0, false, false, true));
                if (player.m_9236_() instanceof ServerLevel sl)
                    sl.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123815_,
                            player.m_20185_(), player.m_20188_(), player.m_20189_(), 15, 0.5, 0.5, 0.5, 0.1);
                break;
            case "overclocked":
                player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, dur, 2, false, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19598_, dur, 2, false, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, dur, 1, false, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19603_, dur/2, 1, false, false, true));
                // A random roll below 0.4 adds a 60-tick effect and 2 damage together; otherwise
                // only the four boosts apply.
                if (player.m_217043_().m_188501_() < 0.4f) {
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 60, 0, false, false, true));
                    player.m_6469_(player.m_269291_().m_269425_(), 2.0f);
                }
                break;
            case "nitazene":
                applynitazene(player, dur, amp, 1.0f + amp * 0.5f, 1.0f, true);
                break;
            case "spice":
                // Potency is rebuilt from amp: amp 1 gives 1.5, which raises the green-out chance
                // in applyspice to 0.275.
                applyspice(player, dur, 1.0f + amp * 0.5f);
                break;
            case "shattered":
                if (player.m_9236_() instanceof ServerLevel sl) {
                    // Each of five jumps starts from the player's current position, so the offsets
                    // of up to 10 blocks per axis add up and the final spot can be far from the
                    // start.
                    for (int i = 0; i < 5; i++) {
                        double rx = player.m_20185_() + (player.m_217043_().m_188500_() - 0.5) * 20;
                        double rz = player.m_20189_() + (player.m_217043_().m_188500_() - 0.5) * 20;
                        double ry = sl.m_6924_(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING,
                                (int) Math.floor(rx), (int) Math.floor(rz));
                        if (ry <= sl.m_141937_()) ry = player.m_20186_();
                        player.m_6021_(rx, ry, rz);
                    }
                }
                player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, dur, 0, false, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 60, 0, false, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19591_, dur, 0, false, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, dur, 0, false, false, true));
                break;
            // Unknown names and "none" fall through silently, so a misspelled effect name produces
            // no effect and no error.
            case "none": break;
            default: break;
        }
    }

    // how long effects last (ticks) based on the item type
    public static int duration(ItemStack stack) {
        // A null or empty stack gets the same 1800-tick default as an unlisted item.
        if (stack == null || stack.m_41619_()) return 1800;
        Item i = stack.m_41720_();
        if (i == items.shrooms.get())        return 1800;
        if (i == items.lsd.get())                return 2400;
        if (i == items.mdma.get())               return 2400;
        if (i == items.weed.get())               return 2400;
        if (i == items.joint.get())              return 2400;
        if (i == items.thccookie.get())          return 3600;
        if (i == items.hash.get())           return 2400;
        if (i == items.meth.get())               return 1800;
        if (i == items.methpipe.get())           return 1800;
        if (i == items.cocaine.get())            return 1200;
        if (i == items.fentanyl.get())       return 1200;
        if (i == items.nitazene.get())       return 1200;
        if (i == items.heroin.get()) return 3600;
        // The longest entry: 7200 ticks for this item, twice the 3600 of the item checked before
        // it.
        if (i == items.heroinsyringe.get())  return 7200;
        if (i == items.lean.get())           return 2000;
        if (i == items.crack.get())              return 600;

        if (i == items.crackpipe.get())          return 600;
        if (i == items.dmt.get())              return 600;
        if (i == items.dmtpipe.get())       return 600;
        if (i == items.adderall.get())       return 2400;
        if (i == items.benzos.get())         return 2400;
        if (i == items.caffeine.get())       return 1200;
        if (i == items.caffeinepill.get())
            return 1200;

        if (i == items.energydrink.get())
            return 1100;

        if (i == items.coffee.get())
            return 700;

        if (i == items.benadryl.get())
            return 1200;

        if (i == items.cigarette.get())
            return 600;

        if (i == items.cigar.get())
            return 1200;

        // Any item not matched above falls back to 1800.
        return 1800;
    }

    /**
     * Returns a scaled duration based on the player’s longest current drug high (1800 ticks if none).
     * Higher potency extends how long effects last.
     */
    public static int gethighduration(Player player, float potency) {
        // Takes the largest remaining duration among active drug effects, or 1800 when there are
        // none, then scales by potency; a 600-tick high at potency 1.5 gives 900.
        int dur = player.m_21220_().stream()
                .filter(e -> isdrug(e.m_19544_()))
                .mapToInt(e -> e.m_19557_())
                .max().orElse(1800);
        // The 20-tick floor keeps a zero or tiny potency from giving a zero duration.
        return Math.max(20, (int)(dur * potency)); }

    /**
     * Returns true when the player currently has any drug-related high effect.
     */
    public static boolean hasdrughigh(Player player) {
        // Returns at the first active effect that isdrug accepts.
        for (MobEffectInstance inst : player.m_21220_())
            if (isdrug(inst.m_19544_())) return true;
        return false;
    }

    private static boolean isdrug(MobEffect v) {
        // Compares by identity against each registered drug high; a null holder field is treated
        // as no match rather than throwing.
        return (effects.weedhigh    != null && v == effects.weedhigh.get()) ||
                (effects.heroinhigh  != null && v == effects.heroinhigh.get()) ||
                (effects.fentanylhigh!= null && v == effects.fentanylhigh.get()) ||
                (effects.nitazenehigh!= null && v == effects.nitazenehigh.get()) ||
                (effects.leanhigh    != null && v == effects.leanhigh.get()) ||
                (effects.lsdhigh     != null && v == effects.lsdhigh.get()) ||
                (effects.cocainehigh != null && v == effects.cocainehigh.get()) ||
                (effects.methhigh    != null && v == effects.methhigh.get()) ||
                (effects.crackhigh   != null && v == effects.crackhigh.get()) ||
                (effects.shroomshigh != null && v == effects.shroomshigh.get()) ||
                (effects.mdmahigh    != null && v == effects.mdmahigh.get()) ||
                (effects.dmthigh     != null && v == effects.dmthigh.get()) ||
                (effects.caffeinehigh!= null && v == effects.caffeinehigh.get()) ||
                (effects.adderallhigh!= null && v == effects.adderallhigh.get()) ||
                (effects.benzoshigh  != null && v == effects.benzoshigh.get()) ||
                (effects.benadrylhigh!= null && v == effects.benadrylhigh.get()) ||
                (effects.nicotinehigh!= null && v == effects.nicotinehigh.get()) ||
                (effects.cigarhigh   != null && v == effects.cigarhigh.get());
    }

    /**
     * Every drug high is re-added with scaled duration and one amplifier level less; with
     * multiplier 0.4, a 1000-tick amplifier-1 high becomes 400 ticks at amplifier 0.
     */
    private static void weakeneffects(Player player, float multiplier) {
        // The active list is copied because the loop removes and re-adds effects on the same
        // player.
        for (MobEffectInstance inst : java.util.List.copyOf(player.m_21220_())) {
            if (isdrug(inst.m_19544_())) {
                player.m_21195_(inst.m_19544_());
                // Durations never drop under 20 ticks and amplifiers never under 0, so repeated
                // weakening converges instead of going negative.
                int newdur = Math.max(20, (int)(inst.m_19557_() * multiplier));
                int newamp = Math.max(0, inst.m_19564_() - 1);
                player.m_7292_(new MobEffectInstance(inst.m_19544_(), newdur, newamp, false, false, true));
            }
        }
    }

    /**
     * Same as weakeneffects but leaves the skip effect untouched; a null or absent skip holder
     * means every drug high is weakened.
     */
    private static void weakenotherdrugs(Player player, float multiplier, net.minecraftforge.registries.RegistryObject<MobEffect> skip) {
        for (MobEffectInstance inst : java.util.List.copyOf(player.m_21220_())) {
            if (isdrug(inst.m_19544_()) && (skip == null || !skip.isPresent() || inst.m_19544_() != skip.get())) {
                player.m_21195_(inst.m_19544_());
                int newdur = Math.max(20, (int)(inst.m_19557_() * multiplier));
                int newamp = Math.max(0, inst.m_19564_() - 1);
                player.m_7292_(new MobEffectInstance(inst.m_19544_(), newdur, newamp, false, false, true));
            }
        }
    }

    /**
     * Apply nitazene high and optionally roll for overdose.
     *
     * @param rollod True = roll overdose chance using potency/purity.
     *               False = apply the high only.
     */
    //nitazene is super potent, even weak batches are risky. overdose chance scales with purity and potency.
    private static void applynitazene(Player player, int dur, int amp, float potency, float purity, boolean rollod) {
        // Duration is at least 40 ticks and the amplifier is clamped to 0..2, whatever the caller
        // passes.
        player.m_7292_(new MobEffectInstance(effects.nitazenehigh.get(), Math.max(40, dur), Math.min(2, Math.max(0, amp)), false, false, true));

        float odrisk = 0.08f;

        // Purity below 0.7 adds nothing, so risk jumps from 0.08 to 0.15 at purity 0.7; purity 0.9
        // adds 0.14 for 0.22.
        if (purity >= 0.7f) odrisk += (purity - 0.5f) * 0.35f;
        // Potency 1.5 then adds 0.125, so purity 0.9 with potency 1.5 gives 0.345 in all.
        if (potency >= 1.3f) odrisk += (potency - 1.0f) * 0.25f;

        // A null config entry counts as enabled; the final chance is capped at 0.85, so even
        // extreme batches leave some chance of no overdose.
        if (rollod
                && (config.enableoverdose == null || config.enableoverdose.get())
                && player.m_217043_().m_188501_() < Math.min(0.85f, odrisk)) {
            player.m_7292_(new MobEffectInstance(effects.overdose.get(), 480, 0, false, false, true));
            // The advancement is only granted when the player is a ServerPlayer.
            if (player instanceof ServerPlayer sp) advancementutil.grant(sp, "overdose_advance");
        }
    }

    // spice either greens you out (vomit) or rolls one of three side-effect branches.
    // the tick stamp stops it from firing twice for the same tick.
    private static void applyspice(Player player, int dur, float potency) {
        // The stored tick is the game time plus one, so a second call in the same tick sees the
        // same value and returns before rolling again.
        long now = player.m_9236_().m_46467_() + 1L;
        if (player.getPersistentData().m_128454_("cytera_lastspicetick") == now) return;
        player.getPersistentData().m_128356_("cytera_lastspicetick", now);

        // Chance starts at 0.20 and adds 0.15 per potency point above 1, capped at 0.45: potency
        // 2.0 gives 0.35, potency 3.0 would give 0.50 and is capped.
        float greenoutchance = Math.min(0.45f, 0.20f + Math.max(0f, potency - 1.0f) * 0.15f);
        float roll = player.m_217043_().m_188501_();

        // A green-out returns early, so it replaces the three side-effect branches rather than
        // adding to them.
        if (roll < greenoutchance) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 60, 0, false, false, true));
            // Clamped to 80..240 ticks: dur 1000 gives 240 and dur 50 gives 80.
            player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, Math.min(Math.max(80, dur), 240), 1, false, false, true));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, Math.min(Math.max(80, dur), 240), 0, false, false, true));
            player.m_36399_(4.0f);
            if (player.m_9236_() instanceof ServerLevel sl) {
                sl.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), modsounds.vomit.get(),
                        net.minecraft.sounds.SoundSource.PLAYERS, 1.0f, 0.85f + player.m_217043_().m_188501_() * 0.25f);
                effects.vomit(sl, player);
            }
            return;
        }

        // The branch is a uniform pick of 0, 1 or 2, drawn only after the green-out roll failed.
        int branch = player.m_217043_().m_188503_(3);
        if (branch == 0) {
            // The paranoia timer is stored as dur clamped to 100..400 ticks.
            player.getPersistentData().m_128405_("cytera_paranoia", Math.min(Math.max(100, dur), 400));
            player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, Math.min(Math.max(60, dur / 2), 160), 0, false, false, true));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, Math.min(Math.max(60, dur / 2), 200), 1, false, false, true));
            if (player.m_9236_() instanceof ServerLevel sl) sl.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    net.minecraft.sounds.SoundEvents.f_215762_, net.minecraft.sounds.SoundSource.PLAYERS, 0.9f, 1.35f);
        } else if (branch == 1) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19614_, Math.min(Math.max(40, dur / 3), 120), 0, false, false, true));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, Math.min(Math.max(80, dur / 2), 240), 1, false, false, true));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19612_, Math.min(Math.max(80, dur / 2), 200), 1, false, false, true));
        } else {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, Math.min(Math.max(80, dur), 260), 1, false, false, true));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19599_, Math.min(Math.max(60, dur / 2), 200), 0, false, false, true));
            // Only batches with potency 1.4 or more take the 1 damage in this branch.
            if (potency >= 1.4f) player.m_6469_(player.m_269291_().m_269425_(), 1.0f);
        }
    }

    public static void applyspecial(Player player, String special, float potency) {
        // Passing -1 selects the gethighduration path in the overload below.
        applyspecial(player, special, potency, -1);
    }

    public static void applyspecial(Player player, String special, float potency, int basedur) {
        if (player.m_9236_().f_46443_) return;
        // Unlike applyonconsume there is no purity factor here and no amplifier is derived from
        // potency.
        int dur = basedur > 0 ? Math.max(20, (int)(basedur * potency)) : gethighduration(player, potency);

        // Several names here (sneaky, spicy, toxic, refreshing, drymouth, tinnitus, balding,
        // ascended and others) also appear in the applysingleconsume switch with different bodies,
        // so editing one switch leaves the other behavior unchanged.
        switch (special) {
            case "miningfatigue":
                player.m_7292_(new MobEffectInstance(MobEffects.f_19599_, dur, 0, false, false, true));
                break;
            case "nauseapoison":
                player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, dur, 0, false, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19614_, dur/2, 0, false, false, true));
                break;
            case "poison":
                player.m_7292_(new MobEffectInstance(MobEffects.f_19614_, dur, 0, false, false, true));
                break;
            case "absorption":
                player.m_7292_(new MobEffectInstance(MobEffects.f_19617_, dur, 0, false, false, true));
                break;
            case "levitation":
                player.m_7292_(new MobEffectInstance(MobEffects.f_19620_, 60, 0, false, false, true));
                break;
            case "jumpbounce":
                player.m_7292_(new MobEffectInstance(MobEffects.f_19603_, dur, 1, false, false, true));
                break;
            case "glowing":
                player.m_7292_(new MobEffectInstance(MobEffects.f_19619_, dur, 0, false, false, true));
                break;
            case "allpositive":
                player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, dur, 0, false, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, dur, 0, false, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, dur, 0, false, false, true));
                break;
            case "goldshimmer":
                player.m_7292_(new MobEffectInstance(MobEffects.f_19619_, dur, 0, false, false, true));
                break;
            case "fireresistburn":
                player.m_7292_(new MobEffectInstance(MobEffects.f_19607_, dur, 0, false, false, true));
                if (player.m_217043_().m_188501_() < 0.2f) player.m_20254_(3);
                break;
            case "explosion":
                // The primed TNT gets an 81-tick fuse while the task below fires after 80, so the
                // task discards it first and creates its own explosion at the TNT's position in
                // NONE interaction mode.
                if (player.m_9236_() instanceof ServerLevel slexp) {
                    net.minecraft.world.entity.item.PrimedTnt tnt =
                            new net.minecraft.world.entity.item.PrimedTnt(slexp, player.m_20185_(), player.m_20186_(), player.m_20189_(), null);
                    tnt.m_32085_(81);
                    slexp.m_7967_(tnt);
                    slexp.m_7654_().m_6937_(new net.minecraft.server.TickTask(slexp.m_7654_().m_129921_() + 80, () -> {
                        if (!tnt.m_213877_()) tnt.m_146870_();
                        slexp.m_254849_(null, tnt.m_20185_(), tnt.m_20186_() + 0.5, tnt.m_20189_(),
                                4.0f, net.minecraft.world.level.Level.ExplosionInteraction.NONE);
                    }));
                }
                break;
            case "delayedexplosion":
                // Waits 100 ticks, checks the player, then runs the same TNT-and-task sequence at
                // their new position, so the blast comes about 180 ticks after use.
                if (player.m_9236_() instanceof ServerLevel sl) {
                    sl.m_7654_().m_6937_(new net.minecraft.server.TickTask(sl.m_7654_().m_129921_() + 100, () -> {
                        if (!player.m_6084_()) return;
                        net.minecraft.world.entity.item.PrimedTnt tnt =
                                new net.minecraft.world.entity.item.PrimedTnt(sl, player.m_20185_(), player.m_20186_(), player.m_20189_(), null);
                        tnt.m_32085_(81);
                        sl.m_7967_(tnt);
                        sl.m_7654_().m_6937_(new net.minecraft.server.TickTask(sl.m_7654_().m_129921_() + 80, () -> {
                            if (!tnt.m_213877_()) tnt.m_146870_();
                            sl.m_254849_(null, tnt.m_20185_(), tnt.m_20186_() + 0.5, tnt.m_20189_(),
                                    4.0f, net.minecraft.world.level.Level.ExplosionInteraction.NONE);
                        }));
                    }));
                }
                break;
            case "teleport":
                // Same heightmap teleport as the unstable consume case, but with offsets of up to
                // 10 blocks per axis.
                if (player.m_9236_() instanceof ServerLevel sl) {
                    double rx = player.m_20185_() + (player.m_217043_().m_188500_() - 0.5) * 20;
                    double rz = player.m_20189_() + (player.m_217043_().m_188500_() - 0.5) * 20;
                    double ry = sl.m_6924_(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING, (int)Math.floor(rx), (int)Math.floor(rz));
                    if (ry <= sl.m_141937_()) ry = player.m_20186_();
                    player.m_6021_(rx, ry, rz);
                }
                break;
            case "sliding":
                player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, dur, 0, false, false, true));
                break;
            case "randomeffect":
                // Picks one of seven vanilla effects with a uniform index and applies it at
                // amplifier 0.
                java.util.List<net.minecraft.world.effect.MobEffect> possible = java.util.List.of(
                        MobEffects.f_19596_, MobEffects.f_19603_, MobEffects.f_19605_,
                        MobEffects.f_19598_, MobEffects.f_19600_, MobEffects.f_19604_, MobEffects.f_19610_);
                net.minecraft.world.effect.MobEffect chosen = possible.get(
                        player.m_217043_().m_188503_(possible.size()));
                player.m_7292_(new MobEffectInstance(chosen, dur, 0, false, false, true));
                break;
            case "floating":
                player.m_7292_(new MobEffectInstance(MobEffects.f_19620_, 40, 0, false, false, true));
                break;
            case "fireballs":
                if (player.m_9236_() instanceof ServerLevel sl) {
                    net.minecraft.world.phys.Vec3 look = player.m_20154_();
                    net.minecraft.world.entity.projectile.SmallFireball fb =
                            new net.minecraft.world.entity.projectile.SmallFireball(sl, player,
                                    look.f_82479_ * 1.5, look.f_82480_ * 1.5, look.f_82481_ * 1.5);
                    fb.m_6034_(player.m_20185_() + look.f_82479_, player.m_20188_(), player.m_20189_() + look.f_82481_);
                    sl.m_7967_(fb);
                }
                break;
            case "randomexplosions":
                if (player.m_9236_() instanceof ServerLevel sl) {
                    // Three random spots within 5 blocks on each horizontal axis only get
                    // particles; no explosion is created.
                    for (int idx = 0; idx < 3; idx++) {
                        double ex = player.m_20185_() + (player.m_217043_().m_188500_() - 0.5) * 10;
                        double ey = player.m_20186_();
                        double ez = player.m_20189_() + (player.m_217043_().m_188500_() - 0.5) * 10;
                        sl.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123812_, ex, ey, ez, 1, 0, 0, 0, 0);
                        sl.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123813_, ex, ey, ez, 5, 0.5, 0.5, 0.5, 0.1);
                    }
                }
                break;
            case "anvilfall":
                player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, dur/2, 1, false, false, true));
                if (player.m_9236_() instanceof ServerLevel sl)
                    sl.m_5594_(null, player.m_20183_(), net.minecraft.sounds.SoundEvents.f_11669_,
                            net.minecraft.sounds.SoundSource.PLAYERS, 0.8f, 0.9f);
                break;
            case "thorns":
                player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, dur, 0, false, false, true));
                player.m_6469_(player.m_269291_().m_269325_(), 1.0f);
                break;
            case "particlespam":
                if (player.m_9236_() instanceof ServerLevel slPart) {
                    slPart.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123748_,
                            player.m_20185_(), player.m_20188_(), player.m_20189_(), 50, 1.0, 1.0, 1.0, 0.1);
                    slPart.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123744_,
                            player.m_20185_(), player.m_20188_(), player.m_20189_(), 30, 0.5, 0.5, 0.5, 0.05);
                }
                break;
            case "visualenhance":
                player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, dur, 0, false, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19619_, dur, 0, false, false, true));
                break;
            case "smoothcomedown":
                player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, dur, 0, false, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19618_, 40, 0, false, false, true));
                break;
            case "fireimmunity":
                player.m_7292_(new MobEffectInstance(MobEffects.f_19607_, dur, 0, false, false, true));
                break;
            case "invertcontrols":
                // x and z are each random in -1..1 and y is a fixed 0.3, after which the entity
                // flag is raised.
                player.m_5997_((player.m_217043_().m_188500_()-0.5)*2, 0.3, (player.m_217043_().m_188500_()-0.5)*2);
                player.f_19864_ = true;
                player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, dur, 0, false, false, true));
                break;
            case "overdose":
                // Chance is 0.3 times potency, so potency 1 gives 30% and any potency above about
                // 3.34 always triggers.
                if (player.m_217043_().m_188501_() < 0.3f * potency)
                    player.m_7292_(new MobEffectInstance(effects.overdose.get(), 480, 0, false, false, true));
                break;
            case "fentanyl":
                // Every drug high, not only others, is cut to 40% duration and one amplifier level
                // before the 5% overdose roll.
                weakeneffects(player, 0.4f);
                if (player.m_217043_().m_188501_() < 0.05f)
                    player.m_7292_(new MobEffectInstance(effects.overdose.get(), 480, 0, false, false, true));
                break;

            // With purity fixed at 1.0 the overdose risk is 0.08 + 0.175 = 0.255, rising to 0.38
            // at potency 1.5.
            case "nitazene":
                // other drug highs drop to 35% duration and one amplifier level, then nitazene high + overdose risk
                weakenotherdrugs(player, 0.35f, effects.nitazenehigh);
                // skipped if a nitazene high is already active
                if (!player.m_21023_(effects.nitazenehigh.get())) {
                    // Amplifier is 1 at potency 1.5 or more and 0 below it.
                    applynitazene(player, dur, potency >= 1.5f ? 1 : 0, potency, 1.0f, true);
                }
                break;
            case "spice":
                applyspice(player, dur, potency);
                break;
            case "lightning":
                if (player.m_9236_() instanceof ServerLevel sl) {
                    // Strike count is 2 plus a random 0 to 3, so 2 to 5 bolts, placed up to 8
                    // blocks away on each horizontal axis at the player's height.
                    int strikes = 2 + player.m_217043_().m_188503_(4);
                    for (int wave = 0; wave < strikes; wave++) {
                        // Like the grounded case, each wave draws its own spacing, so wave times
                        // can overlap.
                        int delay = wave * (20 + player.m_217043_().m_188503_(40));
                        sl.m_7654_().m_6937_(new net.minecraft.server.TickTask(sl.m_7654_().m_129921_() + delay, () -> {
                            if (!player.m_6084_()) return;
                            net.minecraft.core.BlockPos lpos = player.m_20183_()
                                    .m_7918_(player.m_217043_().m_216332_(-8, 8), 0,
                                             player.m_217043_().m_216332_(-8, 8));
                            net.minecraft.world.entity.LightningBolt bolt =
                                    net.minecraft.world.entity.EntityType.f_20465_.m_20615_(sl);
                            if (bolt != null) {
                                bolt.m_20219_(net.minecraft.world.phys.Vec3.m_82539_(lpos));
                                bolt.m_20874_(true);
                                sl.m_7967_(bolt);
                            }
                        }));
                    }
                }
                break;
            case "nametagoverdose":
                player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, dur, 0, false, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19619_, dur/2, 0, false, false, true));
                break;
            case "none": break;
            case "compulsiveclicker":
                player.getPersistentData().m_128405_("cytera_compulsive", dur);
                break;
            case "pickpocket":
                player.getPersistentData().m_128405_("cytera_pickpocket", dur);
                break;
            case "wrongitem":
                player.getPersistentData().m_128405_("cytera_wrongitem", dur);
                player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 80, 0, false, false, true));
                break;
            case "loud":
                if (player.m_9236_() instanceof ServerLevel sl) {
                    // Four tasks fire at 0, 20, 40 and 60 ticks, each with a sound index chosen up
                    // front, at volume 2 and pitch 0.5 to 1.5.
                    net.minecraft.sounds.SoundEvent[] sounds = {
                            net.minecraft.sounds.SoundEvents.f_11922_,
                            net.minecraft.sounds.SoundEvents.f_11894_,
                            net.minecraft.sounds.SoundEvents.f_12563_,
                            net.minecraft.sounds.SoundEvents.f_12090_
                    };
                    for (int i = 0; i < 4; i++) {
                        final int d = i * 20;
                        final int si = player.m_217043_().m_188503_(sounds.length);
                        sl.m_7654_().m_6937_(new net.minecraft.server.TickTask(sl.m_7654_().m_129921_() + d, () -> {
                            if (!player.m_6084_()) return;
                            sl.m_5594_(null, player.m_20183_(), sounds[si],
                                    net.minecraft.sounds.SoundSource.MASTER, 2.0f, 0.5f + player.m_217043_().m_188501_());
                        }));
                    }
                }
                break;
            case "paranoia":
                player.getPersistentData().m_128405_("cytera_paranoia", dur);
                player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, dur, 0, false, false, true));
                break;
            case "bighead":
                player.getPersistentData().m_128405_("cytera_bighead", dur);
                // The stored timer is set for any player, but the visual sync is only queued for a
                // ServerPlayer.
                if (player instanceof ServerPlayer sp) visualsyncmanager.queue(sp, visualsyncpacket.bighead, true);
                break;
            case "flat":
                player.getPersistentData().m_128405_("cytera_flat", dur);
                // slowness alongside the flat visual, amplifier 0
                player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, dur, 0, false, false, false));
                if (player instanceof ServerPlayer sp) visualsyncmanager.queue(sp, visualsyncpacket.flat, true);
                break;
            case "paperthin":
                player.getPersistentData().m_128405_("cytera_paperthin", dur);
                player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, dur, 0, false, false, false));
                if (player instanceof ServerPlayer sp) visualsyncmanager.queue(sp, visualsyncpacket.paperthin, true);
                break;
            case "light":
                player.getPersistentData().m_128405_("cytera_light", dur);
                player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, dur, 0, false, false, true));
                break;
            case "fat":
                player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, dur, 0, false, false, false));
                // Stores an absolute end tick (game time plus dur) instead of a countdown; "thin"
                // and "scaled" do the same, while most other flags store dur itself.
                player.getPersistentData().m_128356_("cytera_fat_until",
                        player.m_9236_().m_46467_() + dur);
                break;
            case "thin":
                player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, dur, 0, false, false, false));
                player.getPersistentData().m_128356_("cytera_thin_until",
                        player.m_9236_().m_46467_() + dur);
                break;
            case "widefaced":
                player.getPersistentData().m_128405_("cytera_widefaced", dur);
                player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, dur, 0, false, false, false));
                if (player instanceof ServerPlayer sp) visualsyncmanager.queue(sp, visualsyncpacket.widefaced, true);
                break;
            case "vomit":
                // Sets a countdown flag, a fixed 120-tick effect and a dur-long effect, then plays
                // the sound just in front of the player's face on a ServerLevel.
                player.getPersistentData().m_128405_("cytera_vomit", dur);
                player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 120, 0, false, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19612_, dur, 1, false, false, true));
                if (player.m_9236_() instanceof ServerLevel slv) {
                    net.minecraft.world.phys.Vec3 vlook = player.m_20154_();
                    slv.m_6263_(null, player.m_20185_() + vlook.f_82479_,
                            player.m_20188_() - 0.1, player.m_20189_() + vlook.f_82481_,
                            modsounds.vomit.get(), net.minecraft.sounds.SoundSource.PLAYERS, 1.0f, 1.0f);
                }
                break;
            case "schizo":
                player.getPersistentData().m_128405_("cytera_schizo", dur);
                player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, dur / 2, 0, false, false, true));
                break;
            case "scaled":
                player.getPersistentData().m_128356_("cytera_scaled_until",
                        player.m_9236_().m_46467_() + dur);
                break;
            case "zombie":
                // Writes the same key as "zombifying", so whichever case runs last sets its value.
                player.getPersistentData().m_128405_("cytera_zombie", dur);
                player.m_7292_(new MobEffectInstance(MobEffects.f_19612_, dur, 2, false, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, dur, 1, false, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, dur, 1, false, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, dur, 0, false, false, true));
                break;
            case "seizure":
                player.getPersistentData().m_128405_("cytera_seizure", dur);
                player.m_7292_(new MobEffectInstance(MobEffects.f_19598_, dur, 1, false, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, dur, 1, false, false, true));
                if (player instanceof ServerPlayer sp) visualsyncmanager.queue(sp, visualsyncpacket.seizure, true);
                break;
            case "tntdeath":
                if (player.m_9236_() instanceof ServerLevel sltnt) {
                    // spawn a primed tnt next to the player; just before its fuse runs out it is removed
                    // and the explosion and kill happen at the player's position instead.
                    net.minecraft.world.entity.item.PrimedTnt ptnt =
                            new net.minecraft.world.entity.item.PrimedTnt(sltnt,
                                    player.m_20185_(), player.m_20186_(), player.m_20189_(), null);
                    ptnt.m_32085_(60);  // 3s fuse
                    sltnt.m_7967_(ptnt);
                    // The task runs at 59 ticks, one before the 60-tick fuse, so the TNT is
                    // discarded before it can go off by itself.
                    sltnt.m_7654_().m_6937_(new net.minecraft.server.TickTask(sltnt.m_7654_().m_129921_() + 59, () -> {
                        if (!ptnt.m_213877_()) ptnt.m_146870_(); // remove the tnt so it doesn't explode on its own
                        // If the player is gone or no longer passes the check, the TNT is still
                        // discarded but no explosion or damage happens.
                        if (player.m_6084_() && !player.m_213877_()) {
                            sltnt.m_254849_(null, player.m_20185_(), player.m_20186_() + 0.5, player.m_20189_(),
                                    6.0f, net.minecraft.world.level.Level.ExplosionInteraction.NONE);
                            // 1000 damage from the source built here on the player, applied after
                            // the strength-6 blast.
                            player.m_6469_(player.m_269291_().m_269036_(null, null), 1000f);
                        }
                    }));
                }
                break;
            case "potencyboost":
                // Drug highs keep their remaining duration while their amplifier rises by one,
                // capped at 2; other effects are untouched.
                for (MobEffectInstance inst : java.util.List.copyOf(player.m_21220_())) {
                    if (isdrug(inst.m_19544_())) {
                        player.m_21195_(inst.m_19544_());
                        player.m_7292_(new MobEffectInstance(inst.m_19544_(), inst.m_19557_(),
                                Math.min(2, inst.m_19564_() + 1), false, false, true));
                    }
                }
                break;
            case "refreshing":
                player.m_20095_();
                player.m_36324_().m_38707_(4, 0.8f);
                player.m_7292_(new MobEffectInstance(MobEffects.f_19618_, 60, 0, false, false, true));
                break;
            case "disorienting":
                // Reuses the "wrongitem" key, so it shares a timer with the wrongitem and
                // schizophrenic cases.
                player.getPersistentData().m_128405_("cytera_wrongitem", dur);
                player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, dur, 0, false, false, true));
                break;
            case "schizophrenic":
                // Sets two timers at once, both to dur, plus a half-length effect.
                player.getPersistentData().m_128405_("cytera_schizo", dur);
                player.getPersistentData().m_128405_("cytera_wrongitem", dur);
                player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, dur/2, 0, false, false, true));
                break;
            case "moonwalk":
                player.getPersistentData().m_128405_("cytera_moonwalk", dur);
                break;
            case "cleanse":
                // clears all drug highs, then a short regeneration
                for (net.minecraft.world.effect.MobEffectInstance inst : java.util.List.copyOf(player.m_21220_())) {
                    if (isdrug(inst.m_19544_())) player.m_21195_(inst.m_19544_());
                }
                player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 100, 0, false, false, true));
                if (player.m_9236_() instanceof ServerLevel slcl) {
                    slcl.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                            net.minecraft.sounds.SoundEvents.f_11830_,
                            net.minecraft.sounds.SoundSource.PLAYERS, 0.8f, 1.1f);
                }
                break;
            case "sugarrush":
                player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, dur / 2, 1, false, false, true));
                if (player.m_9236_() instanceof ServerLevel slsr) {
                    slsr.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), net.minecraft.sounds.SoundEvents.f_12267_, net.minecraft.sounds.SoundSource.PLAYERS, 0.8f, 1.8f);
                    slsr.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123748_, player.m_20185_(), player.m_20188_(), player.m_20189_(), 6, 0.3, 0.3, 0.3, 0.05);
                }
                break;
            case "stickyfeet":
                player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, dur / 3, 0, false, false, true));
                if (player.m_9236_() instanceof ServerLevel slsf) {
                    slsf.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), net.minecraft.sounds.SoundEvents.f_11969_, net.minecraft.sounds.SoundSource.PLAYERS, 1.0f, 1.0f);
                    slsf.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123780_, player.m_20185_(), player.m_20186_() + 0.1, player.m_20189_(), 6, 0.2, 0.1, 0.2, 0.02);
                }
                break;
            case "doctordeterrent":
                // Removes two specific effects before adding a dur-long one.
                player.m_21195_(MobEffects.f_19614_);
                player.m_21195_(MobEffects.f_19613_);
                player.m_7292_(new MobEffectInstance(MobEffects.f_19617_, dur, 0, false, false, true));
                if (player.m_9236_() instanceof ServerLevel sldd) {
                    sldd.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), net.minecraft.sounds.SoundEvents.f_12321_, net.minecraft.sounds.SoundSource.PLAYERS, 0.9f, 1.0f);
                }
                break;
            case "crumbs":
                player.m_36324_().m_38707_(2, 0.4f);
                if (player.m_9236_() instanceof ServerLevel slcr) {
                    slcr.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                            net.minecraft.sounds.SoundEvents.f_11912_, net.minecraft.sounds.SoundSource.PLAYERS, 0.8f, 1.2f);
                    slcr.m_8767_(new net.minecraft.core.particles.ItemParticleOption(
                                    net.minecraft.core.particles.ParticleTypes.f_123752_,
                                    new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.f_42572_)),
                            player.m_20185_(), player.m_20188_() - 0.2, player.m_20189_(),
                            8, 0.15, 0.1, 0.15, 0.05);
                }
                break;
            case "pricklytongue":
                if (player.m_9236_() instanceof ServerLevel slpt) {
                    slpt.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                            net.minecraft.sounds.SoundEvents.f_11951_, net.minecraft.sounds.SoundSource.PLAYERS, 1.0f, 1.6f);
                    slpt.m_8767_(new net.minecraft.core.particles.ItemParticleOption(
                                    net.minecraft.core.particles.ParticleTypes.f_123752_,
                                    new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.f_42780_)),
                            player.m_20185_(), player.m_20188_() - 0.2, player.m_20189_(),
                            6, 0.2, 0.1, 0.2, 0.04);
                }
                break;
            case "zoomies":
                player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, dur / 3, 2, false, false, true));
                if (player.m_9236_() instanceof ServerLevel slzoo) {
                    slzoo.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                            net.minecraft.sounds.SoundEvents.f_11790_, net.minecraft.sounds.SoundSource.PLAYERS, 0.7f, 1.8f);
                }
                break;
            case "carrotvision":
                player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, dur, 0, false, false, true));
                if (player.m_9236_() instanceof ServerLevel slcv) {
                    slcv.m_8767_(net.minecraft.core.particles.ParticleTypes.f_175827_,
                            player.m_20185_(), player.m_20188_(), player.m_20189_(),
                            8, 0.2, 0.2, 0.2, 0.02);
                }
                break;
            case "slipperythroat":
                player.m_7292_(new MobEffectInstance(MobEffects.f_19608_, dur, 0, false, false, true));
                if (player.m_9236_() instanceof ServerLevel sltr) {
                    sltr.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                            net.minecraft.sounds.SoundEvents.f_12441_, net.minecraft.sounds.SoundSource.PLAYERS, 0.7f, 1.2f);
                }
                break;
            case "drycough":
                player.m_7292_(new MobEffectInstance(MobEffects.f_19603_, dur / 2, 0, false, false, true));
                if (player.m_9236_() instanceof ServerLevel sldc) {
                    sldc.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                            net.minecraft.sounds.SoundEvents.f_12178_, net.minecraft.sounds.SoundSource.PLAYERS, 0.7f, 1.5f);
                }
                break;
            case "stiltwalker":
                player.m_7292_(new MobEffectInstance(MobEffects.f_19603_, dur, 1, false, false, true));
                if (player.m_9236_() instanceof ServerLevel slsw) {
                    slsw.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                            net.minecraft.sounds.SoundEvents.f_11720_, net.minecraft.sounds.SoundSource.PLAYERS, 1.0f, 0.8f);
                }
                break;
            case "melonspitter":
                if (player.m_9236_() instanceof ServerLevel slms) {
                    slms.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                            net.minecraft.sounds.SoundEvents.f_12098_, net.minecraft.sounds.SoundSource.PLAYERS, 0.9f, 1.4f);
                    net.minecraft.world.phys.Vec3 lms = player.m_20154_();
                    for (int i = 0; i < 6; i++) {
                        slms.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123753_,
                                player.m_20185_() + lms.f_82479_ * 0.4, player.m_20188_() - 0.1, player.m_20189_() + lms.f_82481_ * 0.4,
                                1, lms.f_82479_ * 0.3, lms.f_82480_ * 0.2 + 0.05, lms.f_82481_ * 0.3, 0.1);
                    }
                }
                break;
            case "discoglow":
                player.m_7292_(new MobEffectInstance(MobEffects.f_19619_, dur, 0, false, false, true));
                if (player.m_9236_() instanceof ServerLevel sldg) {
                    sldg.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123815_,
                            player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(),
                            12, 0.4, 0.5, 0.4, 0.05);
                }
                break;
            case "glowpulse":
                player.m_7292_(new MobEffectInstance(MobEffects.f_19619_, dur / 2, 0, false, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, dur / 2, 0, false, false, true));
                if (player.m_9236_() instanceof ServerLevel slgp) {
                    slgp.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                            net.minecraft.sounds.SoundEvents.f_144162_, net.minecraft.sounds.SoundSource.PLAYERS, 0.8f, 1.0f);
                }
                break;
            case "chickenfloat":
                player.m_7292_(new MobEffectInstance(MobEffects.f_19591_, dur, 0, false, false, true));
                if (player.m_9236_() instanceof ServerLevel slcf) {
                    slcf.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                            net.minecraft.sounds.SoundEvents.f_11750_, net.minecraft.sounds.SoundSource.PLAYERS, 0.8f, 1.2f);
                }
                break;
            case "explosivesneeze":
                if (player.m_9236_() instanceof ServerLevel sles) {
                    sles.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                            net.minecraft.sounds.SoundEvents.f_11913_, net.minecraft.sounds.SoundSource.PLAYERS, 0.8f, 2.0f);
                    sles.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123762_,
                            player.m_20185_(), player.m_20188_() - 0.1, player.m_20189_(),
                            15, 0.2, 0.2, 0.2, 0.05);
                    net.minecraft.world.phys.Vec3 les = player.m_20154_().m_82490_(-0.5);
                    player.m_20256_(player.m_20184_().m_82520_(les.f_82479_, 0.2, les.f_82481_));
                    player.f_19864_ = true;
                }
                break;
            case "pufferpuff":
                // Effect length is capped at 160 ticks however long dur is.
                player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, Math.min(dur, 160), 0, false, false, true));
                if (player.m_9236_() instanceof ServerLevel slpp) {
                    slpp.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                            net.minecraft.sounds.SoundEvents.f_12291_, net.minecraft.sounds.SoundSource.PLAYERS, 1.0f, 1.2f);
                }
                break;
            case "eighteyes":
                player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, dur, 0, false, false, true));
                if (player.m_9236_() instanceof ServerLevel slef) {
                    slef.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                            net.minecraft.sounds.SoundEvents.f_12432_, net.minecraft.sounds.SoundSource.PLAYERS, 0.7f, 1.4f);
                }
                break;
            case "chatteringteeth":
                if (player.m_9236_() instanceof ServerLevel slct) {
                    slct.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                            net.minecraft.sounds.SoundEvents.f_12423_, net.minecraft.sounds.SoundSource.PLAYERS, 0.8f, 1.6f);
                }
                break;
            case "musicalnotes":
                if (player.m_9236_() instanceof ServerLevel slmn) {
                    slmn.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                            net.minecraft.sounds.SoundEvents.f_144243_, net.minecraft.sounds.SoundSource.PLAYERS, 1.0f, 1.0f + player.m_217043_().m_188501_());
                    slmn.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123758_,
                            player.m_20185_(), player.m_20188_() + 0.3, player.m_20189_(),
                            3, 0.3, 0.2, 0.3, player.m_217043_().m_188501_());
                }
                break;
            case "zombiemoan":
                if (player.m_9236_() instanceof ServerLevel slzm) {
                    slzm.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                            net.minecraft.sounds.SoundEvents.f_12598_, net.minecraft.sounds.SoundSource.PLAYERS, 0.8f, 0.9f);
                }
                break;
            case "shock":
                player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 0, false, false, true));
                player.m_6469_(player.m_269291_().m_269264_(), 1.0f);
                break;
            case "drowsy":
                player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, dur, 0, false, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19599_, dur, 0, false, false, true));
                break;
            case "calmdown":
                // Same removal rule as the calming consume case: at most the first active effect
                // failing the flag check.
                java.util.Optional<net.minecraft.world.effect.MobEffectInstance> active = player.m_21220_().stream().filter(e -> !e.m_19544_().m_19486_()).findFirst();
                active.ifPresent(e -> player.m_21195_(e.m_19544_()));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, dur / 2, 0, false, false, true));
                break;
            case "blindness":
                // Capped at 200 ticks, so long batches don't extend it.
                player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, Math.min(dur, 200), 0, false, false, true));
                break;
            case "waterbreath":
                player.m_7292_(new MobEffectInstance(MobEffects.f_19608_, dur, 0, false, false, true));
                break;
            case "haste":
                player.m_7292_(new MobEffectInstance(MobEffects.f_19598_, dur, 0, false, false, true));
                break;
            case "hunger":
                player.m_7292_(new MobEffectInstance(MobEffects.f_19612_, dur, 0, false, false, true));
                break;
            case "drymouth":
                player.getPersistentData().m_128405_("cytera_drymouth", dur);
                player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, dur, 0, false, false, true));
                break;
            case "tinnitus":
                player.getPersistentData().m_128405_("cytera_tinnitus", dur);
                if (player.m_9236_() instanceof ServerLevel sltn) {
                    sltn.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                            net.minecraft.sounds.SoundEvents.f_11668_, net.minecraft.sounds.SoundSource.PLAYERS, 1.0f, 0.8f);
                }
                break;
            case "weakness":
                player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, dur, 0, false, false, true));
                break;
            case "thoughtprovoking":
                // Writes the bighead key and packet, so this name has the same visual outcome as
                // "bighead".
                player.getPersistentData().m_128405_("cytera_bighead", dur);
                if (player instanceof ServerPlayer sp) visualsyncmanager.queue(sp, visualsyncpacket.bighead, true);
                break;
            case "caloriedense":
                player.getPersistentData().m_128405_("cytera_caloriedense", dur);
                player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, dur, 0, false, false, false));
                if (player instanceof ServerPlayer sp) visualsyncmanager.queue(sp, visualsyncpacket.caloriedense, true);
                break;
            case "giraffying":
                player.getPersistentData().m_128405_("cytera_giraffying", dur);
                player.m_7292_(new MobEffectInstance(MobEffects.f_19603_, dur, 1, false, false, false));
                if (player instanceof ServerPlayer sp) visualsyncmanager.queue(sp, visualsyncpacket.giraffying, true);
                break;
            case "shrinking":
                player.getPersistentData().m_128405_("cytera_shrinking", dur);
                player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, dur, 1, false, false, false));
                if (player instanceof ServerPlayer sp) visualsyncmanager.queue(sp, visualsyncpacket.shrinking, true);
                break;
            case "balding":
                player.getPersistentData().m_128405_("cytera_balding", dur);
                if (player instanceof ServerPlayer sp) visualsyncmanager.queue(sp, visualsyncpacket.balding, true);
                break;
            case "longarms":
                player.getPersistentData().m_128405_("cytera_longarms", dur);
                if (player instanceof ServerPlayer sp) visualsyncmanager.queue(sp, visualsyncpacket.longarms, true);
                break;
            case "tinyhead":
                player.getPersistentData().m_128405_("cytera_tinyhead", dur);
                if (player instanceof ServerPlayer sp) visualsyncmanager.queue(sp, visualsyncpacket.tinyhead, true);
                break;
            case "longlegs":
                player.getPersistentData().m_128405_("cytera_longlegs", dur);
                player.m_7292_(new MobEffectInstance(MobEffects.f_19603_, dur, 1, false, false, false));
                if (player instanceof ServerPlayer sp) visualsyncmanager.queue(sp, visualsyncpacket.longlegs, true);
                break;
            case "tpose":
                player.getPersistentData().m_128405_("cytera_tpose", dur);
                if (player instanceof ServerPlayer sp) visualsyncmanager.queue(sp, visualsyncpacket.tpose, true);
                break;
            case "spinhead":
                player.getPersistentData().m_128405_("cytera_spinhead", dur);
                player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, Math.min(dur, 100), 0, false, false, false));
                if (player instanceof ServerPlayer sp) visualsyncmanager.queue(sp, visualsyncpacket.spinhead, true);
                break;
            case "zombifying":
                // shares the zombie flag, but only hunger here plus its own visual
                player.getPersistentData().m_128405_("cytera_zombie", dur);
                player.m_7292_(new MobEffectInstance(MobEffects.f_19612_, dur, 0, false, false, true));
                if (player instanceof ServerPlayer sp) visualsyncmanager.queue(sp, visualsyncpacket.zombifying, true);
                if (player.m_9236_() instanceof ServerLevel slzf) {
                    slzf.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                            net.minecraft.sounds.SoundEvents.f_12598_,
                            net.minecraft.sounds.SoundSource.PLAYERS, 0.9f, 0.8f);
                }
                break;
            case "antigravity":
                player.m_7292_(new MobEffectInstance(MobEffects.f_19603_, dur, 3, false, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19591_, dur, 0, false, false, true));
                break;
            case "brighteyed":
                player.getPersistentData().m_128405_("cytera_brighteyed", dur);
                player.getPersistentData().m_128405_("cytera_light", dur); // also sets the "light" flag
                player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, dur, 0, false, false, true));
                break;
            case "euphoric":
                player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, dur, 0, false, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19603_, dur, 0, false, false, true));
                if (player.m_9236_() instanceof ServerLevel sleph) {
                    sleph.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                            net.minecraft.sounds.SoundEvents.f_12275_, net.minecraft.sounds.SoundSource.PLAYERS, 0.7f, 1.5f);
                    sleph.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123750_,
                            player.m_20185_(), player.m_20188_() + 0.3, player.m_20189_(),
                            5, 0.3, 0.2, 0.3, 0.05);
                }
                break;
            case "explosive":
                // Uses a fixed 100 rather than dur, so potency and basedur do not change it.
                player.getPersistentData().m_128405_("cytera_explosive", 100);
                break;
            case "sneaky":
                player.m_7292_(new MobEffectInstance(MobEffects.f_19609_, dur, 0, false, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, dur, 0, false, false, true));
                break;
            case "spicy":
                player.getPersistentData().m_128405_("cytera_spicy", dur);
                player.m_7292_(new MobEffectInstance(MobEffects.f_19607_, dur, 0, false, false, true));
                break;
            case "lethal":
                // Sets the lethal and vomit timers together to dur.
                player.getPersistentData().m_128405_("cytera_lethal", dur);
                player.getPersistentData().m_128405_("cytera_vomit", dur);
                player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, dur, 0, false, false, true));
                break;
            case "regeneration":
                player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, dur / 2, 0, false, false, true));
                break;
            case "crystalline":
                player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, dur / 2, 0, false, false, true));
                if (player.m_9236_() instanceof ServerLevel slcry) {
                    slcry.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                            net.minecraft.sounds.SoundEvents.f_144243_, net.minecraft.sounds.SoundSource.PLAYERS, 1.0f, 1.2f);
                    slcry.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123810_,
                            player.m_20185_(), player.m_20188_(), player.m_20189_(),
                            10, 0.4, 0.4, 0.4, 0.03);
                }
                break;
            case "slippery":
                player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, dur, 1, false, false, true));
                if (player.m_9236_() instanceof ServerLevel slsl) {
                    slsl.m_8767_(net.minecraft.core.particles.ParticleTypes.f_175821_,
                            player.m_20185_(), player.m_20186_() + 0.1, player.m_20189_(),
                            10, 0.3, 0.1, 0.3, 0.02);
                }
                break;
            case "toxic":
                player.m_7292_(new MobEffectInstance(MobEffects.f_19614_, dur / 2, 0, false, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, dur, 0, false, false, true));
                break;
            case "ascended":
                // Differs from the consume "ascended": a 40-tick effect plus dur-based ones here,
                // against eight fixed 400-tick effects there.
                player.m_7292_(new MobEffectInstance(MobEffects.f_19620_, 40, 0, false, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19591_, dur, 0, false, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, dur / 2, 0, false, false, true));
                if (player.m_9236_() instanceof ServerLevel slas) {
                    slas.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123799_,
                            player.m_20185_(), player.m_20188_(), player.m_20189_(),
                            15, 0.4, 0.4, 0.4, 0.04);
                }
                break;
            case "athletic":
                player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, dur, 0, false, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19603_, dur, 0, false, false, true));
                break;
            case "munchies":
                player.m_7292_(new MobEffectInstance(MobEffects.f_19612_, dur, 1, false, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19618_, 40, 0, false, false, true));
                break;
            case "dreamwalker":
                player.m_7292_(new MobEffectInstance(MobEffects.f_19591_, dur, 0, false, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, dur, 0, false, false, true));
                break;
            // Unknown special names do nothing, matching how unmatched consume names behave.
            default:
                break;
        }
    }
}
