/*
 * Decides whether a stack is a laceable drug, maps a stack to a drug type string and an optimal
 * drum speed, and builds laced results. lacedrug leaves the drug's data as it was for non-drugs,
 * unknown agents and stacks at the lace cap. Otherwise it writes to a result stack: flavor-only
 * agents extend the flavor trail and rename it, and other agents add their purity, potency and
 * addictiveness to the stored stats, merge effect and agent lists, rebuild the name and raise the
 * lace count. Stack state is read and written through drugdatacomponents, while entries, trails
 * and names come from lacingregistry.
 */
package net.cytera;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Entry point for all lacing logic.
 * Delegates to lacingregistry for rules and drugdatacomponents for state.
 */
public class lacinghandler {

    /**
     * Applies the lacing effects of the stack to the player.
     */
    public static void apply(Player player, ItemStack stack) {
        drugconsumehandler.applylacingeffects(player, stack);
    }

    /**
     * Check if an ItemStack is a drug item that can be laced.
     */
    public static boolean isdrug(ItemStack stack) {
        // Null and empty stacks yield false before the item is read. Block forms such as
        // cocaineblock, weedblock and fentanylblock are not in this list, so lacedrug rejects them
        // even though getdrugtype maps them.
        if (stack == null || stack.m_41619_()) return false;
        Item i = stack.m_41720_();
        // Compares item identity against each drug item; a new laceable drug has to be added here,
        // or lacedrug returns it unlaced.
        return i == items.cocaine.get()
            || i == items.heroin.get()
            || i == items.meth.get()
            || i == items.crack.get()
            || i == items.weed.get()
            || i == items.lsd.get()
            || i == items.fentanyl.get()
            || i == items.nitazene.get()
            || i == items.lean.get()
            || i == items.joint.get()
            || i == items.shrooms.get()
            || i == items.mdma.get()
            || i == items.dmt.get()
            || i == items.hash.get()
            || i == items.thccookie.get()
            || i == items.crackpipe.get()
            || i == items.methpipe.get()
            || i == items.dmtpipe.get()
            || i == items.heroinsyringe.get()
            || i == items.cigarette.get()
            || i == items.cigar.get();
    }

    /**
     * Get a normalized drug type string for mechanic dispatch.
     */
    public static String getdrugtype(ItemStack stack) {
        // Null or empty stacks give "unknown", the same fallback as an unrecognised item.
        if (stack == null || stack.m_41619_()) return "unknown";
        Item i = stack.m_41720_();

        // yartitem is checked before any item comparison because its type comes from the fluid
        // stored on the stack, not the item: "thc" becomes "weed", and any other fluid, including
        // a null one, gives "unknown".
        if (i instanceof yartitem) {
            String fl = drugdatacomponents.getfluid(stack);
            if ("dmt".equals(fl)) return "dmt";
            if ("nicotine".equals(fl)) return "nicotine";
            if ("thc".equals(fl)) return "weed";
            if ("spice".equals(fl)) return "spice";
            return "unknown";
        }

        // Several forms of one drug collapse to one type, for example heroinsyringe gives
        // "heroin"; cigarette later gives "nicotine" like the yartitem case, while cigar keeps its
        // own type.
        if (i == items.cocaine.get() || i == items.cocaineblock.get()) {
            return "cocaine";
        }
        if (i == items.heroin.get() || i == items.heroinsyringe.get()) {
            return "heroin";
        }
        if (i == items.meth.get() || i == items.methpipe.get()) {
            return "meth";
        }
        if (i == items.crack.get() || i == items.crackpipe.get()) {
            return "crack";
        }
        if (i == items.weed.get() || i == items.weedblock.get() || i == items.thccookie.get()) {
            return "weed";
        }
        if (i == items.lsd.get()) {
            return "lsd";
        }
        if (i == items.fentanyl.get() || i == items.fentanylblock.get()) {
            return "fentanyl";
        }
        if (i == items.nitazene.get()) {
            return "nitazene";
        }
        if (i == items.lean.get()) {
            return "lean";
        }
        if (i == items.joint.get()) {
            return "joint";
        }
        if (i == items.shrooms.get()) {
            return "shrooms";
        }
        if (i == items.mdma.get()) {
            return "mdma";
        }
        if (i == items.dmt.get() || i == items.dmtpipe.get()) {
            return "dmt";
        }
        if (i == items.hash.get()) {
            return "hash";
        }
        if (i == items.cigarette.get()) {
            return "nicotine";
        }
        if (i == items.cigar.get()) {
            return "cigar";
        }
        return "unknown";
    }

    /**
     * Get optimal drum RPM for the drug, derived from its item type.
     */
    public static int getoptimalrpm(ItemStack drug) {
        // Unlike the other lookups there is no null check, so drug must be non-null. Unlisted
        // items, including the block forms and nitazene, fall through to 128, the value several
        // drugs share.
        Item i = drug.m_41720_();
        if (i == items.cocaine.get()) return 128;
        if (i == items.heroin.get() || i == items.heroinsyringe.get()) return 96;
        if (i == items.meth.get() || i == items.methpipe.get()) return 160;
        if (i == items.crack.get() || i == items.crackpipe.get()) return 80;
        if (i == items.weed.get() || i == items.joint.get() || i == items.thccookie.get()) return 128;
        if (i == items.lsd.get()) return 112;
        if (i == items.fentanyl.get()) return 96;
        if (i == items.lean.get()) return 144;
        if (i == items.shrooms.get()) return 112;
        if (i == items.mdma.get()) return 128;
        if (i == items.dmt.get() || i == items.dmtpipe.get()) return 96;
        if (i == items.hash.get()) return 128;
        if (i == items.cigar.get()) return 112;
        if (i == items.cigarette.get()) return 128;
        return 128;
    }

    /**
     * Apply a lacing agent to a drug ItemStack. Returns the laced copy.
     * The input ItemStack is never mutated.
     */
    public static ItemStack lacedrug(ItemStack drug, ItemStack lacing, float rpm) {
        // Passes a null creator, so no creator id is written on the result.
        return lacedrug(drug, lacing, rpm, null);
    }

    public static ItemStack lacedrug(ItemStack drug, ItemStack lacing, float rpm, String creatoruuid) {
        // Non-drugs leave through the same unchanged path as unknown agents and capped stacks,
        // with no stats or name written.
        if (!isdrug(drug)) return drug.m_41777_();

        Item lacingitem = lacing.m_41720_();
        // A null entry means the item is not a known lacing agent.
        lacingregistry.lacingentry entry = lacingregistry.get(lacingitem);
        if (entry == null) return drug.m_41777_();

        ItemStack result = drug.m_41777_();
        boolean flavoronly = lacingregistry.isflavoronly(lacingitem);

        // The cap applies only to non-flavor agents, so flavors can still be added to a stack
        // already at config.getmaxlacing() laces.
        if (!flavoronly && drugdatacomponents.getlacecount(result) >= config.getmaxlacing()) {
            return drug.m_41777_();
        }

        // Normalized once and used by both branches: the flavor branch appends to it, and the
        // lacing branch writes it back unchanged.
        String existingtrail = lacingregistry.normalizeflavortrail(drugdatacomponents.getflavortrail(result));

        // Read stats record.
        drugdatacomponents.statsrecord stats = drugdatacomponents.getstats(result);

        // Flavor-only agents change only the trail and name. Stats, effect, agents and lace count
        // stay as they were, and the early return skips the count increment.
        if (flavoronly) {
            String updatedtrail = lacingregistry.appendflavortrail(existingtrail, lacingitem);
            drugdatacomponents.setflavortrail(result, updatedtrail);

            String currentname = drugdatacomponents.getdrugname(result);
            // Strips the old trail's rendered prefix from the current name so prefixes do not pile
            // up; with no usable name, the base is regenerated from the item, the agent and the
            // current purity.
            String basename = extractbasename(currentname, existingtrail);
            if (basename.isEmpty()) {
                basename = lacingregistry.generatename(drug.m_41720_(), lacingitem, stats.purity());
            }
            String displayname = lacingregistry.formatname(updatedtrail, basename);
            drugdatacomponents.setdrugname(result, displayname);
            result.m_41714_(Component.m_237113_(displayname).m_130940_(ChatFormatting.LIGHT_PURPLE));

            return result;
        }

        // Compute new stats (additive on impactful fields, RPM affects purity).
        float optimalrpm = getoptimalrpm(drug);
        float maxrpm = 256f;
        // The penalty grows linearly with distance from the optimal speed, reaching 0.5 at 256
        // off. Example: cocaine (optimal 128) at rpm 192 gives 64/256*0.5 = 0.125, so stored
        // purity 0.8 plus entry purity 0.1 becomes 0.775.
        float puritypenalty = Math.abs(rpm - optimalrpm) / maxrpm * 0.5f;
        float newpurity = stats.purity() + entry.purity() - puritypenalty;
        // Potency and addictiveness ignore rpm and simply add the entry's values.
        float newpotency = stats.potency() + entry.potency();
        float newaddictiveness = stats.addictiveness() + entry.addictiveness();

        // Clamp purity to [0.0, 1.0].
        float clampedpurity = clamp(newpurity);
        // Purity and addictiveness are clamped to [0,1] and potency to [0,3], so purity -0.2 is
        // stored as 0 and potency 3.4 as 3.
        drugdatacomponents.statsrecord newstats = new drugdatacomponents.statsrecord(
            clampedpurity,
            clamppotency(newpotency),
            clamp(newaddictiveness)
        );
        drugdatacomponents.setstats(result, newstats);

        // Resolve lacing effect.
        String currenteffect = drugdatacomponents.getactiveeffect(result);
        // The resolved effect is unioned with the current one rather than replacing it, so
        // repeated laces build up distinct effects in first-seen order.
        String effectresult = mergeeffects(currenteffect, lacingeffects.resolve(currenteffect, lacingitem, drug));
        drugdatacomponents.setactiveeffect(result, effectresult);

        // Track every lacing agent contributing to this stack.
        String agentkey = ForgeRegistries.ITEMS.getKey(lacingitem).toString();
        String prevagents = drugdatacomponents.getlacingagents(result);
        String newagents = mergeagents(prevagents, agentkey);
        drugdatacomponents.setlacingagents(result, newagents);
        // The record holds only the latest agent and its category, but carries the full merged
        // effect string.
        drugdatacomponents.lacingrecord ld = new drugdatacomponents.lacingrecord(
            agentkey,
            entry.category(),
            effectresult
        );
        drugdatacomponents.setlacing(result, ld);

        // Store the normalized flavor trail.
        drugdatacomponents.setflavortrail(result, existingtrail);

        // Update display name.
        String basename = lacingregistry.generatename(drug.m_41720_(), lacingitem, clampedpurity);
        String displayname = lacingregistry.formatname(existingtrail, basename);
        drugdatacomponents.setdrugname(result, displayname);
        result.m_41714_(Component.m_237113_(displayname).m_130940_(ChatFormatting.LIGHT_PURPLE));

        // Nothing earlier in this method sets the count, so this is the same value that was
        // checked against the cap, plus one.
        int count = drugdatacomponents.getlacecount(result) + 1;
        drugdatacomponents.setlacecount(result, count);

        // A null creator keeps whatever creator id the stack already carried.
        if (creatoruuid != null) {
            drugdatacomponents.setcreatoruuid(result, creatoruuid);
        }

        return result;
    }

    /**
     * Returns "" for a null or blank name, which makes the caller regenerate a base. Example: a
     * trail rendering as "Minty" and the name "Minty Blue Crystal" give "Blue Crystal"; a name
     * without the prefix and a space is returned whole.
     */
    private static String extractbasename(String displayname, String trail) {
        if (displayname == null) return "";
        String clean = displayname.trim();
        if (clean.isEmpty()) return "";

        String prefix = lacingregistry.renderflavortrail(trail);
        if (prefix.isEmpty()) return clean;

        String expected = prefix + " ";
        if (clean.startsWith(expected)) {
            return clean.substring(expected.length()).trim();
        }
        return clean;
    }

    /**
     * Both inputs are comma lists; blank and "none" tokens are dropped, and the LinkedHashSet
     * removes duplicates while keeping order. Example: "speed, none" merged with "speed,nausea"
     * gives "speed,nausea", and two empty inputs give "none".
     */
    private static String mergeeffects(String currenteffect, String nexteffect) {
        Set<String> effects = new LinkedHashSet<>();
        if (currenteffect != null && !currenteffect.isEmpty() && !"none".equals(currenteffect)) {
            for (String part : currenteffect.split(",")) {
                String trimmed = part.trim();
                if (!trimmed.isEmpty() && !"none".equals(trimmed)) {
                    effects.add(trimmed);
                }
            }
        }
        if (nexteffect != null && !nexteffect.isEmpty() && !"none".equals(nexteffect)) {
            for (String part : nexteffect.split(",")) {
                String trimmed = part.trim();
                if (!trimmed.isEmpty() && !"none".equals(trimmed)) {
                    effects.add(trimmed);
                }
            }
        }
        if (effects.isEmpty()) return "none";
        return String.join(",", effects);
    }

    /**
     * Same ordered de-duplication as mergeeffects but with no "none" sentinel, so empty inputs
     * give an empty string. Example: "a,b" plus "a" stays "a,b".
     */
    private static String mergeagents(String prevagents, String agentkey) {
        Set<String> agents = new LinkedHashSet<>();
        if (prevagents != null && !prevagents.isEmpty()) {
            for (String part : prevagents.split(",")) {
                String trimmed = part.trim();
                if (!trimmed.isEmpty()) agents.add(trimmed);
            }
        }
        if (agentkey != null && !agentkey.isEmpty()) {
            agents.add(agentkey);
        }
        return String.join(",", agents);
    }

    // Clamp to [0.0, 1.0].
    private static float clamp(float v) {
        return Math.max(0f, Math.min(1f, v));
    }

    // Potency can exceed 1.0 (clamped to [0.0, 3.0]).
    private static float clamppotency(float v) {
        return Math.max(0f, Math.min(3f, v));
    }
}
