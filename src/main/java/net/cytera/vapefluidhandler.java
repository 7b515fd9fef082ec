/*
 * Gives a vape item stack a single-tank Forge fluid capability whose contents live on the stack as
 * a hit count and a fluid key, converting between hits and millibuckets whenever the tank is read
 * or filled. Alongside it sit static helpers that keep drug metadata (stats, lacing agent,
 * effects, agent list, lace count, flavor trail, name, creator, cannabinoid) as tag entries on
 * item and fluid stacks. Every read goes through readdatatag into a druginfo record and every
 * write goes through writedatatag. writedatatag removes each key it does not set, so a read
 * followed by a write normalizes the tag. Merge, lacing and spice operations all read both sides
 * into druginfo, combine the records and write the result back. Filling changes the stack only
 * when the action executes, and both drain overloads return FluidStack.EMPTY.
 */
package net.cytera;

import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandlerItem;
import net.minecraftforge.registries.ForgeRegistries;

public class vapefluidhandler implements IFluidHandlerItem {
    /**
     * Stack that fill mutates in place; its hits, fluid key and drug tags are the whole tank
     * state, so two handlers built on the same stack see each other's writes.
     */
    private final ItemStack container;
    /**
     * Supplies the capacity in mB, the hit count that means full, and the test for which fluid
     * keys this vape accepts.
     */
    private final yartitem yart;

    public vapefluidhandler(ItemStack container, yartitem yart) {
        this.container = container;
        this.yart = yart;
    }

    /**
     * Floors the capacity at 1 so calcmb and the hit/mB conversions in fill never divide by zero
     * or report a zero-size tank; a reported capacity of 0 or less becomes 1.
     */
    private int cap() {
        return Math.max(1, yart.getcapacitymb());
    }

    @Override
    public ItemStack getContainer() {
        return container;
    }

    @Override
    public int getTanks() {
        return 1;
    }

    @Override
    public FluidStack getFluidInTank(int tank) {
        // Returns a freshly built stack on each call rather than a live view, so changing the
        // result never changes the item.
        if (tank != 0 || container == null || container.m_41619_()) {
            return FluidStack.EMPTY;
        }

        int maxhits = yart.getmaxhits();
        if (maxhits <= 0) return FluidStack.EMPTY;
        // Stored hits are clamped into [0, maxhits], so a stored 15 with maxhits 10 reads as full,
        // and a negative count reads as empty.
        int hits = Math.max(0, Math.min(maxhits, drugdatacomponents.gethits(container)));
        if (hits <= 0) return FluidStack.EMPTY;

        String fluid = drugdatacomponents.getfluid(container);
        // A stored key that this vape rejects makes the tank read empty even when hits remain.
        if (!yart.isvalidfluid(fluid)) return FluidStack.EMPTY;

        // Worked example: hits 3, maxhits 10 and cap 1000 give 300 mB.
        int amount = calcmb(hits, maxhits, cap());
        if (amount <= 0) return FluidStack.EMPTY;

        // Only the four known keys map to a fluid, always the still form; any other key yields
        // null and an empty tank.
        Fluid target = fluidbykey(fluid);
        if (target == null) return FluidStack.EMPTY;

        FluidStack out = new FluidStack(target, amount);
        // Attaches the item's drug tags to the reported fluid, so a caller that inspects or copies
        // it keeps purity, agents and name.
        copytofluid(container, out);
        return out;
    }

    @Override
    public int getTankCapacity(int tank) {
        // Tank 0 is the only tank; every other index reports 0.
        return tank == 0 ? cap() : 0;
    }

    @Override
    public boolean isFluidValid(int tank, FluidStack resource) {
        if (tank != 0 || container == null || container.m_41619_() || resource == null || resource.isEmpty()) {
            return false;
        }

        // Fluids that fluidkey cannot place come back as "unknown" and are refused before the
        // vape's own check runs.
        String incoming = fluidkey(resource.getFluid());
        if ("unknown".equals(incoming) || !yart.isvalidfluid(incoming)) return false;

        // Hits are not clamped to maxhits here, because only "more than zero" matters for deciding
        // whether a fluid is present.
        int curhits = Math.max(0, drugdatacomponents.gethits(container));
        String curfluid = drugdatacomponents.getfluid(container);
        // A stored fluid counts only when hits remain and its key is still valid, so a drained
        // vape with a stale key accepts any valid drug fluid.
        boolean hasvalid = curhits > 0 && yart.isvalidfluid(curfluid);

        // With a valid fluid present, only the same key may enter; mixing two drug fluids in one
        // vape is refused here.
        return !hasvalid || curfluid.equals(incoming);
    }

    @Override
    public int fill(FluidStack resource, FluidAction action) {
        // Filling needs m_41613_() to be exactly 1 and passes through isFluidValid, so the
        // fluid-match rule is enforced before any amount is calculated.
        if (container == null || container.m_41619_() || container.m_41613_() != 1 || resource == null || resource.isEmpty()
                || !isFluidValid(0, resource)) {
            return 0;
        }

        String incoming = fluidkey(resource.getFluid());
        int maxhits = yart.getmaxhits();
        if (maxhits <= 0) return 0;

        String curfluid = drugdatacomponents.getfluid(container);
        int rawhits = Math.max(0, Math.min(maxhits, drugdatacomponents.gethits(container)));
        // Hits left behind under an invalid key count as zero, so the new fill replaces that data
        // instead of merging with it.
        int curhits = rawhits > 0 && yart.isvalidfluid(curfluid) ? rawhits : 0;

        // Repeats the match check with the clamped hit count, so no differing fluid can be merged
        // into live contents.
        if (curhits > 0 && !curfluid.equals(incoming)) {
            return 0;
        }

        int cap = cap();
        // The space left is measured from the rounded mB reading, the same value getFluidInTank
        // reports, so fill and read agree on how full the tank is.
        int curmb = calcmb(curhits, maxhits, cap);
        int space = cap - curmb;
        // A full tank or an offer of zero or less accepts nothing.
        if (space <= 0 || resource.getAmount() <= 0) return 0;

        int accepted = Math.min(resource.getAmount(), space);
        // Accepting exactly the remaining space grants every missing hit, so floor rounding can
        // never leave a topped-up item short of maxhits. Example: maxhits 10, cap 1000 and curhits
        // 3 give curmb 300 and space 700. Offering 700 grants 7 hits. Offering 250 grants
        // floor(2.5) = 2 hits and takes only the 200 mB they hold.
        int newhits = accepted == space
                ? maxhits - curhits
                : Math.min(maxhits - curhits, (int) Math.floor(accepted * (double) maxhits / cap));

        // An offer worth less than one hit is refused outright: maxhits 10 and cap 1000 with 50 mB
        // offered give floor(0.5) = 0 hits, so 0 is returned.
        if (newhits <= 0) return 0;
        // A partial fill charges only the mB behind the hits it granted, rounded up: cap 1000 and
        // maxhits 3 with 500 offered give 1 hit and a charge of ceil(333.3) = 334 mB.
        if (accepted != space) accepted = (int) Math.ceil(newhits * (double) cap / maxhits);

        // Simulate and execute return the same amount, and only execute writes to the stack.
        if (action.execute()) {
            // Empty vape: the old drug tags are wiped before the new hits and key are set, so data
            // from an earlier fluid cannot survive into the new fill.
            if (curhits <= 0) {
                clearfluiddata(container);
                drugdatacomponents.sethits(container, newhits);
                drugdatacomponents.setfluid(container, incoming);
                // Drug data is copied only when the incoming fluid carries some, so untagged fluid
                // leaves the item with no drug metadata.
                if (hasfluiddata(resource)) {
                    copyfromfluid(resource, container);
                }
                // Spice always ends with a spice-variant cannabinoid; an item without one gets a
                // random variant, so the outcome differs from fill to fill.
                if ("spice".equals(incoming) && !lacingregistry.isspicevariant(getcannabinoid(container))) {
                    drugdatacomponents.setcannabinoid(container, disguisedspicecannabinoid(ThreadLocalRandom.current().nextInt()));
                }
            } else {
                // Top-up: the hit counts weight the metadata merge, so 3 stored hits and 7 new
                // hits blend the stats 3:7.
                drugdatacomponents.sethits(container, curhits + newhits);
                drugdatacomponents.setfluid(container, incoming);
                mergefluidintoitem(container, curhits, resource, newhits);
                if ("spice".equals(incoming) && !lacingregistry.isspicevariant(getcannabinoid(container))) {
                    drugdatacomponents.setcannabinoid(container, disguisedspicecannabinoid(ThreadLocalRandom.current().nextInt()));
                }
            }
        }

        // Reports the mB taken, which after partial rounding can be less than was offered.
        return accepted;
    }

    @Override
    public FluidStack drain(FluidStack resource, FluidAction action) {
        // Draining is never possible through this handler; both overloads ignore their arguments
        // and return EMPTY.
        return FluidStack.EMPTY;
    }

    @Override
    public FluidStack drain(int maxdrain, FluidAction action) {
        return FluidStack.EMPTY;
    }

    /**
     * Partial hit counts round down but are clamped into [1, cap-1], so a partly used vape never
     * reads as empty or as full; hits 1, maxhits 3000 and cap 1000 give floor(0.33) = 0, which is
     * raised to 1.
     */
    private static int calcmb(int hits, int maxhits, int cap) {
        if (hits <= 0 || maxhits <= 0 || cap <= 0) return 0;
        if (hits >= maxhits) return cap;
        // With a 1 mB tank the clamp range [1, 0] would be inverted, so any partial amount reads
        // as 1.
        if (cap == 1) return 1;
        int mb = (int) Math.floor((hits * (double) cap) / maxhits);
        return Math.max(1, Math.min(cap - 1, mb));
    }

    private static Fluid fluidbykey(String key) {
        if ("thc".equals(key)) return fluids.thcoil.get();
        if ("dmt".equals(key)) return fluids.dmtoil.get();
        if ("nicotine".equals(key)) return fluids.nicotineliquid.get();
        if ("spice".equals(key)) return fluids.spice.get();
        return null;
    }

    /**
     * True for either the still or the flowing form of the four drug fluids.
     */
    public static boolean isdrugfluid(Fluid fluid) {
        return isthc(fluid) || isdmt(fluid) || isnicotine(fluid) || isspice(fluid);
    }

    /**
     * Both forms of a fluid share one key, so keys stored on items never depend on which form
     * filled them.
     */
    public static String fluidkey(Fluid fluid) {
        if (isthc(fluid)) return "thc";
        if (isdmt(fluid)) return "dmt";
        if (isnicotine(fluid)) return "nicotine";
        if (isspice(fluid)) return "spice";
        return "unknown";
    }

    /**
     * Flowing drug fluids become their still form, and any other fluid is returned unchanged.
     */
    public static Fluid normalizefluid(Fluid fluid) {
        if (isthc(fluid)) return fluids.thcoil.get();
        if (isdmt(fluid)) return fluids.dmtoil.get();
        if (isnicotine(fluid)) return fluids.nicotineliquid.get();
        if (isspice(fluid)) return fluids.spice.get();
        return fluid;
    }

    /**
     * True only when the tag holds non-empty drug data as druginfo.isempty judges it, so default
     * stat values alone do not count.
     */
    public static boolean hasfluiddata(FluidStack stack) {
        return stack != null && !stack.isEmpty() && !readdata(stack).isempty();
    }

    public static boolean hasitemdrugdata(ItemStack stack) {
        return stack != null && !stack.m_41619_() && !readdata(stack).isempty();
    }

    public static void copytofluid(ItemStack src, FluidStack dst) {
        // Copying happens only when the source holds data; an empty source leaves the
        // destination's tags as they were, and when data is copied every drug key on the
        // destination is rewritten.
        if (src == null || dst == null || src.m_41619_() || dst.isEmpty()) return;
        druginfo info = readdata(src);
        if (!info.isempty()) {
            writedata(dst, info);
        }
    }

    public static void copyfromfluid(FluidStack src, ItemStack dst) {
        if (src == null || dst == null || src.isEmpty() || dst.m_41619_()) return;
        druginfo info = readdata(src);
        if (!info.isempty()) {
            writedata(dst, info);
        }
    }

    public static void copyfluiddata(FluidStack src, FluidStack dst) {
        if (src == null || dst == null || src.isEmpty() || dst.isEmpty()) return;
        druginfo info = readdata(src);
        if (!info.isempty()) {
            writedata(dst, info);
        }
    }

    public static void copyitemfluiddata(ItemStack src, ItemStack dst) {
        if (src == null || dst == null || src.m_41619_() || dst.m_41619_()) return;
        druginfo info = readdata(src);
        if (!info.isempty()) {
            writedata(dst, info);
        }
    }

    /**
     * Removes the fluid key and the drug keys, leaving hits, heat and burnt in place, and drops
     * the whole tag once nothing else is left in it.
     */
    public static void clearfluiddata(ItemStack stack) {
        if (stack == null || stack.m_41619_()) return;
        CompoundTag tag = stack.m_41783_();
        if (tag == null) return;

        tag.m_128473_("cytera_fluid");
        cleartag(tag);
        if (tag.m_128456_()) {
            stack.m_41751_(null);
        }
    }

    /**
     * Unlike clearfluiddata, this also removes hits, heat and the burnt flag, returning the vape
     * to an unused state while other tag entries survive.
     */
    public static void clearvapestate(ItemStack stack) {
        if (stack == null || stack.m_41619_()) return;
        CompoundTag tag = stack.m_41783_();
        if (tag == null) return;

        tag.m_128473_("cytera_fluid");
        tag.m_128473_("cytera_hits");
        tag.m_128473_("cytera_heat");
        tag.m_128473_("cytera_burnt");
        cleartag(tag);

        if (tag.m_128456_()) {
            stack.m_41751_(null);
        }
    }

    /**
     * Fluid-stack counterpart of clearfluiddata; there is no hit or fluid key to remove, only the
     * drug keys.
     */
    public static void clearfluiddatastack(FluidStack stack) {
        if (stack == null || stack.isEmpty()) return;
        CompoundTag tag = stack.getTag();
        if (tag == null) return;

        cleartag(tag);
        if (tag.m_128456_()) {
            stack.setTag(null);
        }
    }

    /**
     * Folds the lacing effect into the active-effect list and writes only when the list actually
     * changes, so a stack with no effects keeps its tag untouched.
     */
    public static void synclacingeffect(ItemStack stack) {
        if (stack == null || stack.m_41619_()) return;
        druginfo info = readdata(stack);
        String merged = mergeeffects(info.activeeffect, info.effectname);
        if ("none".equals(merged)) return;
        if (!merged.equals(info.activeeffect)) {
            drugdatacomponents.setactiveeffect(stack, merged);
        }
    }

    /**
     * Returns null instead of default numbers when no stats compound exists, so callers can tell
     * stored stats from defaults.
     */
    public static drugdatacomponents.statsrecord getstatsornull(ItemStack stack) {
        if (stack == null || stack.m_41619_()) return null;
        return statsornull(readdata(stack));
    }

    public static drugdatacomponents.statsrecord getstatsornull(FluidStack stack) {
        if (stack == null || stack.isEmpty()) return null;
        return statsornull(readdata(stack));
    }

    private static drugdatacomponents.statsrecord statsornull(druginfo info) {
        if (!info.hasstats) return null;
        return new drugdatacomponents.statsrecord(info.purity, info.potency, info.addictiveness);
    }

    public static String getagentscsv(ItemStack stack) {
        if (stack == null || stack.m_41619_()) return "";
        return agentscsv(readdata(stack));
    }

    public static String getagentscsv(FluidStack stack) {
        if (stack == null || stack.isEmpty()) return "";
        return agentscsv(readdata(stack));
    }

    /**
     * The agent list wins when present; otherwise the single primary agent, unless it is "none";
     * otherwise empty.
     */
    private static String agentscsv(druginfo info) {
        if (info.lacingagents != null && !info.lacingagents.isEmpty()) return info.lacingagents;
        if (info.agent != null && !info.agent.isEmpty() && !"none".equals(info.agent)) return info.agent;
        return "";
    }

    public static String getdrugname(ItemStack stack) {
        if (stack == null || stack.m_41619_()) return "";
        druginfo info = readdata(stack);
        // The name comes from the stored tag only; a stack with no stored name yields an empty
        // string rather than null.
        return info.drugname != null ? info.drugname : "";
    }

    /**
     * Same as getfluiddrugname; both names read the same tag entry.
     */
    public static String getdrugname(FluidStack stack) {
        return getfluiddrugname(stack);
    }

    public static String getfluiddrugname(FluidStack stack) {
        if (stack == null || stack.isEmpty()) return "";
        druginfo info = readdata(stack);
        return info.drugname != null ? info.drugname : "";
    }

    public static String getflavortrail(ItemStack stack) {
        if (stack == null || stack.m_41619_()) return "";
        druginfo info = readdata(stack);
        return info.flavortrail != null ? info.flavortrail : "";
    }

    public static String getflavortrail(FluidStack stack) {
        if (stack == null || stack.isEmpty()) return "";
        druginfo info = readdata(stack);
        return info.flavortrail != null ? info.flavortrail : "";
    }

    public static String getcreatoruuid(ItemStack stack) {
        if (stack == null || stack.m_41619_()) return null;
        // May return null, unlike the other string getters, when no creator is stored or the
        // stored value is blank.
        return readdata(stack).creatoruuid;
    }

    public static String getcreatoruuid(FluidStack stack) {
        if (stack == null || stack.isEmpty()) return null;
        return readdata(stack).creatoruuid;
    }

    public static int getlacecount(ItemStack stack) {
        if (stack == null || stack.m_41619_()) return 0;
        // Reads a count that readdatatag has already floored at 0, so the result is never
        // negative.
        return readdata(stack).lacecount;
    }

    public static int getlacecount(FluidStack stack) {
        if (stack == null || stack.isEmpty()) return 0;
        return readdata(stack).lacecount;
    }

    public static String getcannabinoid(ItemStack stack) {
        if (stack == null || stack.m_41619_()) return "";
        String cann = readdata(stack).cannabinoid;
        // An absent or blank cannabinoid yields an empty string.
        return cann != null ? cann : "";
    }

    public static String getcannabinoid(FluidStack stack) {
        if (stack == null || stack.isEmpty()) return "";
        String cann = readdata(stack).cannabinoid;
        return cann != null ? cann : "";
    }

    /**
     * Searches both the active-effect list and the lacing effect name; matching is exact and
     * case-sensitive on trimmed tokens, and "none" can never match.
     */
    public static boolean hasactiveeffect(ItemStack stack, String target) {
        if (stack == null || stack.m_41619_() || target == null || target.isEmpty()) return false;
        druginfo info = readdata(stack);
        String combined = mergeeffects(info.activeeffect, info.effectname);
        return splitset(combined, ",").contains(target);
    }

    public static String disguisedspicecannabinoid(int seed) {
        return lacingregistry.spicevariantfor(seed);
    }

    /**
     * Returns a one-item copy of the joint, and the input joint is left unchanged. Fluid data,
     * when present, is blended in first. Purity is averaged when both sides have stats, and
     * potency and addictiveness take the higher value; a joint without stats takes the fluid's
     * three values as they are. Then the spice shift is applied: purity
     * -0.10, potency +0.35, addictiveness +0.25, all clamped. Example: purities 0.8 and 0.6
     * average to 0.7 and end at 0.6. Potency 2.9 ends at the 3.0 ceiling.
     */
    public static ItemStack applyspicejoint(ItemStack joint, FluidStack spicefluid, int seed) {
        if (joint == null || joint.m_41619_()) return ItemStack.f_41583_;

        // The copy is forced to one item, so one spice dose never turns a whole stack of joints.
        ItemStack out = joint.m_41777_();
        out.m_41764_(1);

        druginfo iteminfo = readdata(out);
        // With no fluid, or an empty one, the blending steps below are skipped and only the
        // joint's own data is shifted.
        druginfo fluidinfo = spicefluid != null && !spicefluid.isEmpty() ? readdata(spicefluid) : null;

        float basepur = iteminfo.purity;
        float basepot = iteminfo.potency;
        float baseadd = iteminfo.addictiveness;

        // Fluid stats change the base only when the fluid actually has a stats compound; a fluid
        // with default values and no compound leaves the joint's base alone.
        if (fluidinfo != null && fluidinfo.hasstats) {
            basepur = iteminfo.hasstats
                    ? (iteminfo.purity + fluidinfo.purity) * 0.5f
                    : fluidinfo.purity;
            basepot = iteminfo.hasstats ? Math.max(basepot, fluidinfo.potency) : fluidinfo.potency;
            baseadd = iteminfo.hasstats ? Math.max(baseadd, fluidinfo.addictiveness) : fluidinfo.addictiveness;
        }

        float newpurity = clamp01(basepur - 0.10f);
        float newpotency = clamppotency(basepot + 0.35f);
        float newaddictiveness = clamp01(baseadd + 0.25f);

        // The joint's effects, then the fluid's, then "spice", joined without repeats, so the
        // result always lists spice.
        String mergedactive = mergeeffects(iteminfo.activeeffect, iteminfo.effectname);
        if (fluidinfo != null) {
            mergedactive = mergeeffects(mergedactive, mergeeffects(fluidinfo.activeeffect, fluidinfo.effectname));
        }
        mergedactive = mergeeffects(mergedactive, "spice");

        String mergedagents = mergeagents(agentscsv(iteminfo), fluidinfo != null ? agentscsv(fluidinfo) : "");
        String mergedtrail = mergetrail(
                lacingregistry.normalizeflavortrail(iteminfo.flavortrail),
                fluidinfo != null ? lacingregistry.normalizeflavortrail(fluidinfo.flavortrail) : "");

        String cann = null;
        // Cannabinoid priority: a spice variant from the fluid, then one from the joint, then one
        // derived from the caller's seed, so the same seed and inputs always give the same name.
        if (fluidinfo != null && lacingregistry.isspicevariant(fluidinfo.cannabinoid)) {
            cann = cleanstr(fluidinfo.cannabinoid);
        }
        if (cann == null && lacingregistry.isspicevariant(iteminfo.cannabinoid)) {
            cann = cleanstr(iteminfo.cannabinoid);
        }
        if (cann == null) {
            cann = disguisedspicecannabinoid(seed);
        }

        // The joint's name is stripped of its flavor prefix so that formatname can add the merged
        // trail back without doubling it.
        String base = extractbasename(iteminfo.drugname, iteminfo.flavortrail);
        if (base.isEmpty() && fluidinfo != null) {
            base = extractbasename(fluidinfo.drugname, fluidinfo.flavortrail);
        }
        if (base.isEmpty()) {
            base = lacingregistry.generatename(items.joint.get(), null, newpurity, cann);
        }

        String displayname = lacingregistry.formatname(mergedtrail, base);
        // The joint's creator is kept when set, and the fluid's is used only as a fallback.
        String creator = cleanstr(iteminfo.creatoruuid);
        if (creator == null && fluidinfo != null) {
            creator = cleanstr(fluidinfo.creatoruuid);
        }
        // The lace count takes the higher of the two sides rather than their sum.
        int nextcount = Math.max(
                iteminfo.lacecount,
                fluidinfo != null ? fluidinfo.lacecount : 0);

        writedata(out, new druginfo(
                true,
                newpurity,
                newpotency,
                newaddictiveness,
                iteminfo.agent != null ? iteminfo.agent : fluidinfo != null ? fluidinfo.agent : null,
                iteminfo.category != null ? iteminfo.category : fluidinfo != null ? fluidinfo.category : null,
                mergedactive,
                "none".equals(mergedactive) ? null : mergedactive,
                mergedagents,
                nextcount,
                mergedtrail.isEmpty() ? null : mergedtrail,
                cleanstr(displayname),
                creator,
                cleanstr(cann)
        ));

        // Also sets the joint's visible name, shown in light purple, so the displayed title
        // matches the stored drug name.
        setjointcustomname(out, displayname);
        return out;
    }

    /**
     * Skipped when the name is null or empty, so no blank custom name is written.
     */
    private static void setjointcustomname(ItemStack stack, String displayname) {
        if (stack == null || stack.m_41619_() || displayname == null || displayname.isEmpty()) {
            return;
        }
        stack.m_41714_(Component.m_237113_(displayname).m_130940_(ChatFormatting.LIGHT_PURPLE));
    }

    /**
     * Returns the default purity both for an empty stack and for a stack without a stats compound.
     */
    public static float getfluidpurity(FluidStack stack) {
        if (stack == null || stack.isEmpty()) {
            return drugdatacomponents.defaultstats.purity();
        }

        druginfo info = readdata(stack);
        return info.hasstats ? info.purity : drugdatacomponents.defaultstats.purity();
    }

    /**
     * druginfo is a record, so its hash is built from every field; a change to the key, the amount
     * or any stored value feeds into the result, and an empty or null stack gives 0.
     */
    public static int fluidhash(FluidStack stack) {
        if (stack == null || stack.isEmpty()) return 0;
        return Objects.hash(fluidkey(stack.getFluid()), stack.getAmount(), readdata(stack));
    }

    /**
     * The weights are usually hit counts or amounts; readdata and mergedata handle the rest, and
     * nothing is written when neither side has data.
     */
    public static void mergefluidintoitem(ItemStack item, int itemweight, FluidStack incoming, int incomingweight) {
        if (item == null || incoming == null || item.m_41619_() || incoming.isEmpty()) return;

        druginfo cur = readdata(item);
        druginfo inc = readdata(incoming);
        if (cur.isempty() && inc.isempty()) return;

        writedata(item, mergedata(cur, itemweight, inc, incomingweight));
    }

    public static FluidStack mergefluidstacks(FluidStack existing, FluidStack incoming) {
        if (existing == null || existing.isEmpty()) {
            // Always returns a new stack, or EMPTY, so callers may change the result without
            // touching either input.
            return incoming == null ? FluidStack.EMPTY : incoming.copy();
        }
        if (incoming == null || incoming.isEmpty()) {
            return existing.copy();
        }

        boolean hasthc = isthc(existing.getFluid()) || isthc(incoming.getFluid());
        boolean hasspice = isspice(existing.getFluid()) || isspice(incoming.getFluid());
        // THC meeting spice in either order turns the mix into spice; any other combination takes
        // the normalized fluid of the existing stack, whatever the incoming stack's fluid is.
        boolean mixedspice = hasthc && hasspice;

        Fluid target = mixedspice ? fluids.spice.get() : normalizefluid(existing.getFluid());

        // The amounts are simply added; the output is not capped by any tank size here.
        int total = existing.getAmount() + incoming.getAmount();
        FluidStack out = new FluidStack(target, total);

        druginfo a = readdata(existing);
        druginfo b = readdata(incoming);

        if (a.isempty() && b.isempty()) {
            if (mixedspice) {
                // The seed comes only from the amounts, so merging the same untagged amounts
                // always yields the same cannabinoid and name.
                int seed = Objects.hash(existing.getAmount(), incoming.getAmount(), total);
                String cann = disguisedspicecannabinoid(seed);
                String name = lacingregistry.generatename(fluids.thcoil.get(), null, drugdatacomponents.defaultstats.purity(), cann);

                // The synthetic data has no stats compound; only the name and the cannabinoid make
                // it non-empty, so it survives writedata.
                writedata(out, new druginfo(
                        false,
                        drugdatacomponents.defaultstats.purity(),
                        drugdatacomponents.defaultstats.potency(),
                        drugdatacomponents.defaultstats.addictiveness(),
                        null, null, null, null, null, 0, null, cleanstr(name), null, cleanstr(cann)
                ));
            }
            return out;
        }

        druginfo merged = mergedata(a, existing.getAmount(), b, incoming.getAmount());
        // A spice result must carry a spice-variant cannabinoid and a name; whichever is missing
        // is filled in while every merged value is kept.
        if ((mixedspice || isspice(target))
                && (!lacingregistry.isspicevariant(merged.cannabinoid) || merged.drugname == null || merged.drugname.isEmpty())) {
            int seed = Objects.hash(existing.getAmount(), incoming.getAmount(), total);
            String cann = lacingregistry.isspicevariant(merged.cannabinoid) ? merged.cannabinoid : disguisedspicecannabinoid(seed);
            String name = merged.drugname != null && !merged.drugname.isEmpty()
                    ? merged.drugname
                    : lacingregistry.formatname(merged.flavortrail, lacingregistry.generatename(fluids.thcoil.get(), null, merged.purity, cann));

            merged = new druginfo(
                    merged.hasstats,
                    merged.purity,
                    merged.potency,
                    merged.addictiveness,
                    merged.agent,
                    merged.category,
                    merged.effectname,
                    merged.activeeffect,
                    merged.lacingagents,
                    merged.lacecount,
                    merged.flavortrail,
                    cleanstr(name),
                    merged.creatoruuid,
                    cleanstr(cann)
            );
        }
        writedata(out, merged);
        return out;
    }

    /**
     * Item-to-item twin of mergefluidintoitem; the caller picks the weights and only dst changes.
     */
    public static void mergeitemintoitem(ItemStack dst, int dstweight, ItemStack src, int srcweight) {
        if (dst == null || src == null || dst.m_41619_() || src.m_41619_()) return;

        druginfo cur = readdata(dst);
        druginfo inc = readdata(src);
        if (cur.isempty() && inc.isempty()) return;

        writedata(dst, mergedata(cur, dstweight, inc, srcweight));
    }

    /**
     * Checks the same refusals lacefluid makes, plus one more: an output tank refuses an agent or
     * flavor already on the fluid.
     */
    public static boolean canlacefluid(FluidStack targetfluid, Item lacingitem, boolean isoutputtank) {
        if (targetfluid == null || targetfluid.isEmpty() || lacingitem == null || !isdrugfluid(targetfluid.getFluid())) {
            return false;
        }

        lacingregistry.lacingentry entry = lacingregistry.get(lacingitem);
        if (entry == null) return false;

        boolean flavoronly = lacingregistry.isflavoronly(lacingitem);
        druginfo info = readdata(targetfluid);
        // Flavor-only items skip the lace cap; every other item is refused once the count reaches
        // the configured maximum.
        if (!flavoronly && info.lacecount >= config.getmaxlacing()) return false;
        if (isoutputtank && hasfluidagent(targetfluid, lacingitem)) return false;

        return true;
    }

    public static FluidStack lacefluid(FluidStack targetfluid, ItemStack lacing, float rpm, String creatoruuid) {
        if (targetfluid == null || targetfluid.isEmpty()) return FluidStack.EMPTY;
        // An empty fluid gives EMPTY, and every other refusal gives an untouched copy, so callers
        // can always use the result in place of the input.
        if (lacing == null || lacing.m_41619_() || !isdrugfluid(targetfluid.getFluid())) return targetfluid.copy();

        Item lacingitem = lacing.m_41720_();
        lacingregistry.lacingentry entry = lacingregistry.get(lacingitem);
        if (entry == null) return targetfluid.copy();

        Fluid norm = normalizefluid(targetfluid.getFluid());
        // The result always uses the still fluid form and keeps the input amount; only its tags
        // differ.
        FluidStack result = new FluidStack(norm, targetfluid.getAmount());

        druginfo info = readdata(targetfluid);
        boolean flavoronly = lacingregistry.isflavoronly(lacingitem);
        if (!flavoronly && info.lacecount >= config.getmaxlacing()) return targetfluid.copy();

        String existingtrail = lacingregistry.normalizeflavortrail(info.flavortrail != null ? info.flavortrail : "");
        Item proxyitem = proxyitemforfluid(norm);

        // Flavor-only lacing extends the trail and renames the fluid but keeps stats, agents,
        // effects and lace count unchanged.
        if (flavoronly) {
            String updatedtrail = lacingregistry.appendflavortrail(existingtrail, lacingitem);
            String currentname = info.drugname != null ? info.drugname : "";
            String basename = extractbasename(currentname, existingtrail);
            // The seed comes from the item's registry index, the lace count and the new trail, so
            // repeating the same flavor on the same fluid gives the same cannabinoid.
            int seed = Objects.hash(lacingregistry.getindex(lacingitem), info.lacecount, updatedtrail);
            String nextcann = isspice(norm) && !lacingregistry.isspicevariant(info.cannabinoid)
                    ? disguisedspicecannabinoid(seed)
                    : info.cannabinoid;

            if (basename.isEmpty()) {
                basename = generatefluidbasename(norm, proxyitem, lacingitem, info.purity, nextcann);
            }

            String displayname = lacingregistry.formatname(updatedtrail, basename);
            writedata(result, new druginfo(
                    info.hasstats,
                    info.purity,
                    info.potency,
                    info.addictiveness,
                    info.agent,
                    info.category,
                    info.effectname,
                    info.activeeffect,
                    info.lacingagents,
                    info.lacecount,
                    updatedtrail.isEmpty() ? null : updatedtrail,
                    cleanstr(displayname),
                    info.creatoruuid,
                    cleanstr(nextcann)
            ));
            return result;
        }

        // Distance from the optimal RPM costs purity in proportion: optimal 128 at rpm 192 gives
        // |64| / 256 * 0.5 = 0.125; the penalty has no cap of its own, and clamp01 keeps purity at
        // 0 or above.
        float optimalrpm = getoptimalfluidrpm(norm);
        // A NaN or infinite rpm counts as optimal, so it costs nothing, and a negative rpm counts
        // by its magnitude.
        float saferpm = Float.isFinite(rpm) ? Math.abs(rpm) : optimalrpm;
        float maxrpm = 256.0f;
        float puritypenalty = (Math.abs(saferpm - optimalrpm) / maxrpm) * 0.5f;

        // Non-finite deltas from the lacing entry count as zero, so a bad entry cannot turn the
        // stats into NaN.
        float dpur = Float.isFinite(entry.purity()) ? entry.purity() : 0.0f;
        float dpot = Float.isFinite(entry.potency()) ? entry.potency() : 0.0f;
        float dadd = Float.isFinite(entry.addictiveness()) ? entry.addictiveness() : 0.0f;

        float newpurity = clamp01(info.purity + dpur - puritypenalty);
        float newpotency = clamppotency(info.potency + dpot);
        float newaddictiveness = clamp01(info.addictiveness + dadd);

        // A proxy item carrying the fluid's current tags is built so that effect resolution, which
        // works on items, can see the fluid's data.
        ItemStack proxy = new ItemStack(proxyitem);
        copyfromfluid(targetfluid, proxy);

        String currenteffect = mergeeffects(info.activeeffect, info.effectname);
        String resolved = lacingeffects.resolve(currenteffect, lacingitem, proxy);
        String effectresult = mergeeffects(currenteffect, resolved);
        String storedeffect = "none".equals(effectresult) ? null : effectresult;

        // The lacing item's registry key becomes the new primary agent and joins the agent list
        // without repeats.
        String agentkey = ForgeRegistries.ITEMS.getKey(lacingitem).toString();
        String prevagents = agentscsv(info);
        String newagents = mergeagents(prevagents, agentkey);

        // The seed folds in purity rounded to whole percent, so equal laces at the same purity
        // give the same cannabinoid.
        int seed = Objects.hash(lacingregistry.getindex(lacingitem), info.lacecount, Math.round(newpurity * 100));
        String nextcann = resolvecannabinoid(norm, lacingitem, info.cannabinoid, seed);
        String basename = generatefluidbasename(norm, proxyitem, lacingitem, newpurity, nextcann);
        String displayname = lacingregistry.formatname(existingtrail, basename);

        // Every non-flavor lace adds one to the count, starting from at least 0.
        int nextcount = Math.max(0, info.lacecount) + 1;
        String cleancreator = cleanstr(creatoruuid);
        // A non-blank caller UUID takes over as creator, and a blank or null one keeps the
        // existing creator.
        String nextcreator = cleancreator != null ? cleancreator : info.creatoruuid;

        writedata(result, new druginfo(
                true,
                newpurity,
                newpotency,
                newaddictiveness,
                agentkey,
                cleanstr(entry.category()),
                effectresult,
                storedeffect,
                newagents,
                nextcount,
                existingtrail.isEmpty() ? null : existingtrail,
                cleanstr(displayname),
                nextcreator,
                cleanstr(nextcann)
        ));
        return result;
    }

    /**
     * DMT oil is best at 96 RPM and every other fluid at 128.
     */
    public static int getoptimalfluidrpm(Fluid fluid) {
        return isdmt(fluid) ? 96 : 128;
    }

    /**
     * THC, spice and any other fluid all use weed as the proxy item.
     */
    private static Item proxyitemforfluid(Fluid fluid) {
        if (isdmt(fluid)) return items.dmt.get();
        if (isnicotine(fluid)) return items.cigarette.get();
        return items.weed.get();
    }

    /**
     * Spice keeps an existing spice variant or takes a seeded one, THC takes the lacing item's
     * candidate when it yields a non-empty one and otherwise keeps the existing value, and every
     * other fluid gets null, which clears the stored cannabinoid.
     */
    private static String resolvecannabinoid(Fluid norm, Item lacingitem, String existing, int seed) {
        if (isspice(norm)) {
            if (lacingregistry.isspicevariant(existing)) return existing;
            return disguisedspicecannabinoid(seed);
        }

        if (isthc(norm)) {
            String candidate = lacingitem != null ? lacingregistry.cannabinoidfor(lacingitem, seed) : "";
            if (candidate != null && !candidate.isEmpty()) return candidate;
            return existing;
        }

        return null;
    }

    /**
     * Spice is named as THC oil, and a null cannabinoid is passed as an empty string.
     */
    private static String generatefluidbasename(Fluid fluid, Item proxyitem, Item lacingitem, float purity, String cannabinoid) {
        Fluid namefluid = isspice(fluid) ? fluids.thcoil.get() : fluid;
        String cann = cannabinoid != null ? cannabinoid : "";
        return lacingregistry.generatename(namefluid, lacingitem, purity, cann);
    }

    /**
     * Flavor-only items are matched against the "|"-separated flavor trail; other items against
     * the agent list or the primary agent, by registry key.
     */
    public static boolean hasfluidagent(FluidStack stack, Item agentitem) {
        if (stack == null || stack.isEmpty() || agentitem == null) return false;
        druginfo info = readdata(stack);
        if (info.isempty()) return false;

        if (lacingregistry.isflavoronly(agentitem)) {
            String flavor = lacingregistry.getflavor(agentitem);
            return !flavor.isEmpty() && splitset(info.flavortrail, "|").contains(flavor);
        }

        String key = ForgeRegistries.ITEMS.getKey(agentitem).toString();
        if (splitset(info.lacingagents, ",").contains(key)) return true;
        return key.equals(info.agent);
    }

    public static boolean matcheslacingfluid(FluidStack a, FluidStack b) {
        boolean aempty = a == null || a.isEmpty();
        boolean bempty = b == null || b.isEmpty();

        // Two empty or null stacks match; an empty one never matches a filled one.
        if (aempty || bempty) return aempty && bempty;
        // isFluidEqual compares the fluid and its tag, not the amount.
        return a.isFluidEqual(b);
    }

    /**
     * Removes the rendered flavor prefix and one space; a name that is only the prefix becomes
     * empty, and a name lacking the prefix is returned trimmed as it is.
     */
    public static String extractbasename(String displayname, String trail) {
        if (displayname == null) return "";
        String clean = displayname.trim();
        if (clean.isEmpty()) return "";

        String prefix = lacingregistry.renderflavortrail(trail);
        if (prefix.isEmpty()) return clean;
        if (clean.equals(prefix)) return "";

        String expected = prefix + " ";
        if (clean.startsWith(expected)) {
            return clean.substring(expected.length()).trim();
        }

        return clean;
    }

    /**
     * Order-preserving union of comma lists with "none" tokens dropped; nothing left gives "none".
     * Example: "a, none" and "b,a" give "a,b".
     */
    public static String mergeeffects(String a, String b) {
        return mergecsv(a, b, ",", "none", "none");
    }

    /**
     * Like mergeeffects, except that an empty result is "" rather than "none".
     */
    public static String mergeagents(String a, String b) {
        return mergecsv(a, b, ",", "none", "");
    }

    /**
     * Trails use "|" and drop only blank tokens, so a flavor named "none" is kept.
     */
    public static String mergetrail(String a, String b) {
        return mergecsv(a, b, "|", "", "");
    }

    /**
     * NaN and infinities become 0.
     */
    public static float clamp01(float v) {
        return sanitize(v, 0.0f, 0.0f, 1.0f);
    }

    /**
     * Non-finite potency falls back to the default potency, and finite values are held to [0, 3].
     */
    public static float clamppotency(float v) {
        return sanitize(v, drugdatacomponents.defaultstats.potency(), 0.0f, 3.0f);
    }

    private static float sanitizepurity(float v) {
        return sanitize(v, drugdatacomponents.defaultstats.purity(), 0.0f, 1.0f);
    }

    private static float sanitizeaddictiveness(float v) {
        return sanitize(v, drugdatacomponents.defaultstats.addictiveness(), 0.0f, 1.0f);
    }

    private static float sanitize(float v, float fallback, float min, float max) {
        if (!Float.isFinite(v)) return fallback;
        float clamped = Math.max(min, Math.min(max, v));
        // Negative zero compares equal to 0.0f and is replaced by positive zero, so -0.0 is never
        // stored.
        return clamped == 0.0f ? 0.0f : clamped;
    }

    /**
     * Trims the value and turns blank strings into null, so absent and blank values are handled
     * alike.
     */
    private static String cleanstr(String raw) {
        if (raw == null) return null;
        String trimmed = raw.trim();
        return trimmed.isEmpty() ? null : trimmed;
    }

    /**
     * Also treats "none" in any letter case as absent.
     */
    private static String cleanagent(String raw) {
        String cleaned = cleanstr(raw);
        return cleaned == null || "none".equalsIgnoreCase(cleaned) ? null : cleaned;
    }

    /**
     * No null check is made here; every public caller checks for null and empty stacks before
     * reading.
     */
    private static druginfo readdata(ItemStack stack) {
        return readdatatag(stack.m_41783_());
    }

    private static druginfo readdata(FluidStack stack) {
        return readdatatag(stack.getTag());
    }

    /**
     * A missing tag yields a record holding default stats, hasstats false and no strings, which
     * isempty reports as empty.
     */
    private static druginfo readdatatag(CompoundTag tag) {
        if (tag == null) {
            return new druginfo(
                    false,
                    drugdatacomponents.defaultstats.purity(),
                    drugdatacomponents.defaultstats.potency(),
                    drugdatacomponents.defaultstats.addictiveness(),
                    null, null, null, null, null, 0, null, null, null, null
            );
        }

        // Stats count as present only when the stats compound exists; each missing or non-finite
        // value inside it falls back to its default separately.
        boolean hasstats = tag.m_128425_("cytera_stats", 10);
        float purity = drugdatacomponents.defaultstats.purity();
        float potency = drugdatacomponents.defaultstats.potency();
        float addictiveness = drugdatacomponents.defaultstats.addictiveness();

        if (hasstats) {
            CompoundTag st = tag.m_128469_("cytera_stats");
            purity = st.m_128425_("purity", 99) ? sanitizepurity(st.m_128457_("purity")) : drugdatacomponents.defaultstats.purity();
            potency = st.m_128425_("potency", 99) ? clamppotency(st.m_128457_("potency")) : drugdatacomponents.defaultstats.potency();
            addictiveness = st.m_128425_("addictiveness", 99) ? sanitizeaddictiveness(st.m_128457_("addictiveness")) : drugdatacomponents.defaultstats.addictiveness();
        }

        String agent = null;
        String category = null;
        String effectname = null;
        // Category and effect are read only when a real agent exists, so leftover lacing fields
        // under an agent of "none" are ignored.
        if (tag.m_128425_("cytera_lacing", 10)) {
            CompoundTag lt = tag.m_128469_("cytera_lacing");
            agent = cleanagent(lt.m_128461_("agent"));
            if (agent != null) {
                category = cleanstr(lt.m_128461_("category"));
                // "effectname" is preferred and "specialeffect" is only a fallback; writedatatag
                // writes both keys with the same value.
                String raweff = lt.m_128441_("effectname") ? lt.m_128461_("effectname") : lt.m_128461_("specialeffect");
                effectname = cleanagent(raweff);
            }
        }

        // The active list is normalized on read, so repeated or "none" tokens in the tag never
        // reach callers.
        String rawactive = tag.m_128441_("cytera_activeeffect")
                ? mergeeffects(tag.m_128461_("cytera_activeeffect"), null)
                : "none";
        String active = "none".equals(rawactive) ? null : rawactive;

        String agents = tag.m_128441_("cytera_lacingagents")
                ? mergeagents(tag.m_128461_("cytera_lacingagents"), null)
                : "";
        // A negative stored count reads as 0.
        int count = tag.m_128425_("cytera_lacecount", 99)
                ? Math.max(0, tag.m_128451_("cytera_lacecount"))
                : 0;

        String rawtrail = tag.m_128441_("cytera_flavortrail")
                ? lacingregistry.normalizeflavortrail(tag.m_128461_("cytera_flavortrail"))
                : "";
        String trail = rawtrail.isEmpty() ? null : rawtrail;
        String name = tag.m_128441_("cytera_drugname") ? cleanstr(tag.m_128461_("cytera_drugname")) : null;
        String creator = null;
        // "cytera_creator" wins, and "cytera_creatoruuid" is read only when it is absent.
        // writedatatag always removes the latter, so after any write only the former is left.
        if (tag.m_128441_("cytera_creator")) {
            creator = cleanstr(tag.m_128461_("cytera_creator"));
        } else if (tag.m_128441_("cytera_creatoruuid")) {
            creator = cleanstr(tag.m_128461_("cytera_creatoruuid"));
        }
        String cannabinoid = tag.m_128441_("cytera_cannabinoid")
                ? cleanstr(tag.m_128461_("cytera_cannabinoid"))
                : null;

        return new druginfo(hasstats, purity, potency, addictiveness, agent, category, effectname, active, agents, count, trail, name, creator, cannabinoid);
    }

    /**
     * Empty info removes the drug keys instead of writing defaults, and the tag is dropped once
     * nothing is left, so plain stacks stay free of leftover tags.
     */
    private static void writedata(ItemStack stack, druginfo info) {
        if (info.isempty()) {
            CompoundTag tag = stack.m_41783_();
            if (tag != null) {
                cleartag(tag);
                if (tag.m_128456_()) {
                    stack.m_41751_(null);
                }
            }
            return;
        }

        CompoundTag tag = stack.m_41784_();
        writedatatag(tag, info);
        // Also drops a tag left empty after the write, the same cleanup as the empty branch.
        if (tag.m_128456_()) {
            stack.m_41751_(null);
        }
    }

    /**
     * Fluid-stack twin of the item writer, with the same clear-or-write rule.
     */
    private static void writedata(FluidStack stack, druginfo info) {
        if (info.isempty()) {
            CompoundTag tag = stack.getTag();
            if (tag != null) {
                cleartag(tag);
                if (tag.m_128456_()) {
                    stack.setTag(null);
                }
            }
            return;
        }

        CompoundTag tag = stack.getOrCreateTag();
        writedatatag(tag, info);
        if (tag.m_128456_()) {
            stack.setTag(null);
        }
    }

    private static void writedatatag(CompoundTag tag, druginfo info) {
        // Stats are written clamped; without hasstats the compound is removed, even when purity
        // differs from the default.
        if (info.hasstats) {
            CompoundTag st = new CompoundTag();
            st.m_128350_("purity", sanitizepurity(info.purity));
            st.m_128350_("potency", clamppotency(info.potency));
            st.m_128350_("addictiveness", sanitizeaddictiveness(info.addictiveness));
            tag.m_128365_("cytera_stats", st);
        } else {
            tag.m_128473_("cytera_stats");
        }

        // A lacing compound exists only for a real agent; its category and effect default to the
        // literal "none".
        if (info.agent != null && !info.agent.isEmpty() && !"none".equals(info.agent)) {
            String cat = info.category != null && !info.category.isEmpty() ? info.category : "none";
            String eff = info.effectname != null && !info.effectname.isEmpty() ? info.effectname : "none";

            CompoundTag lt = new CompoundTag();
            lt.m_128359_("agent", info.agent);
            lt.m_128359_("category", cat);
            lt.m_128359_("effectname", eff);
            lt.m_128359_("specialeffect", eff);
            tag.m_128365_("cytera_lacing", lt);
        } else {
            tag.m_128473_("cytera_lacing");
        }

        // The active list is normalized before writing, and an effect list that is empty or only
        // "none" removes the key.
        String normactive = mergeeffects(info.activeeffect, null);
        if (!"none".equals(normactive)) {
            tag.m_128359_("cytera_activeeffect", normactive);
        } else {
            tag.m_128473_("cytera_activeeffect");
        }

        String normagents = mergeagents(info.lacingagents, null);
        if (!normagents.isEmpty()) {
            tag.m_128359_("cytera_lacingagents", normagents);
        } else {
            tag.m_128473_("cytera_lacingagents");
        }

        // A count of zero or less removes the key, which readdatatag reads back as 0.
        if (info.lacecount > 0) {
            tag.m_128405_("cytera_lacecount", info.lacecount);
        } else {
            tag.m_128473_("cytera_lacecount");
        }

        String normtrail = lacingregistry.normalizeflavortrail(info.flavortrail);
        if (!normtrail.isEmpty()) {
            tag.m_128359_("cytera_flavortrail", normtrail);
        } else {
            tag.m_128473_("cytera_flavortrail");
        }

        String cleanname = cleanstr(info.drugname);
        if (cleanname != null) {
            tag.m_128359_("cytera_drugname", cleanname);
        } else {
            tag.m_128473_("cytera_drugname");
        }

        String cleancreator = cleanstr(info.creatoruuid);
        // The legacy creator key is always removed, so after any write the creator lives only
        // under "cytera_creator".
        tag.m_128473_("cytera_creatoruuid");
        if (cleancreator != null) {
            tag.m_128359_("cytera_creator", cleancreator);
        } else {
            tag.m_128473_("cytera_creator");
        }

        String cleancann = cleanstr(info.cannabinoid);
        if (cleancann != null) {
            tag.m_128359_("cytera_cannabinoid", cleancann);
        } else {
            tag.m_128473_("cytera_cannabinoid");
        }
    }

    /**
     * Removes only drug keys; hits, fluid key, heat and burnt state are untouched.
     */
    private static void cleartag(CompoundTag tag) {
        tag.m_128473_("cytera_stats");
        tag.m_128473_("cytera_lacing");
        tag.m_128473_("cytera_activeeffect");
        tag.m_128473_("cytera_lacingagents");
        tag.m_128473_("cytera_lacecount");
        tag.m_128473_("cytera_flavortrail");
        tag.m_128473_("cytera_drugname");
        tag.m_128473_("cytera_creator");
        tag.m_128473_("cytera_creatoruuid");
        tag.m_128473_("cytera_cannabinoid");
    }

    /**
     * Negative weights count as 0, and if both are 0 the sides count equally, so the division
     * below never divides by zero.
     */
    private static druginfo mergedata(druginfo a, int wa, druginfo b, int wb) {
        int safea = Math.max(0, wa);
        int safeb = Math.max(0, wb);
        if (safea + safeb <= 0) {
            safea = 1;
            safeb = 1;
        }

        double total = (double) safea + (double) safeb;
        boolean mergedhasstats = a.hasstats || b.hasstats;

        // Weighted averages: weights 3 and 1 with purities 0.8 and 0.4 give (2.4 + 0.4) / 4 = 0.7.
        float purity = sanitizepurity((float) (((double) a.purity * safea + (double) b.purity * safeb) / total));
        float potency = clamppotency((float) (((double) a.potency * safea + (double) b.potency * safeb) / total));
        float addictiveness = sanitizeaddictiveness((float) (((double) a.addictiveness * safea + (double) b.addictiveness * safeb) / total));

        // Effects are unioned, not weighted; any effect on either side survives the merge.
        String mergedactive = mergeeffects(
                mergeeffects(a.activeeffect, a.effectname),
                mergeeffects(b.activeeffect, b.effectname));
        if ("none".equals(mergedactive)) mergedactive = null;

        String agentsa = agentscsv(a);
        String agentsb = agentscsv(b);
        String mergedagents = mergeagents(agentsa, agentsb);
        int uniqueagents = splitset(mergedagents, ",").size();
        // The count is at least the number of distinct agents, so two singly laced stacks with
        // different agents merge to a count of 2.
        int mergedcount = Math.max(uniqueagents, Math.max(a.lacecount, b.lacecount));

        String outagent = null;
        String outcat = null;
        String outeff = null;
        // The incoming side's agent, when real, wins the primary slot, and its effect name is
        // replaced by the merged active list when one exists.
        if (b.agent != null && !b.agent.isEmpty() && !"none".equals(b.agent)) {
            outagent = b.agent;
            outcat = b.category;
            outeff = mergedactive != null ? mergedactive : b.effectname;
        } else if (a.agent != null && !a.agent.isEmpty() && !"none".equals(a.agent)) {
            outagent = a.agent;
            outcat = a.category;
            outeff = mergedactive != null ? mergedactive : a.effectname;
        }

        String mergedtrail = mergetrail(
                lacingregistry.normalizeflavortrail(a.flavortrail),
                lacingregistry.normalizeflavortrail(b.flavortrail));

        String basea = extractbasename(a.drugname, a.flavortrail);
        String baseb = extractbasename(b.drugname, b.flavortrail);
        // The heavier side's base name wins, with ties going to b; a side with an empty base name
        // yields to the other.
        String chosenbase = safeb >= safea && !baseb.isEmpty() ? baseb : (!basea.isEmpty() ? basea : baseb);
        String outname = "";
        if (!chosenbase.isEmpty()) {
            outname = lacingregistry.formatname(mergedtrail, chosenbase);
        } else if (!mergedtrail.isEmpty()) {
            outname = lacingregistry.renderflavortrail(mergedtrail);
        }

        String creatora = cleanstr(a.creatoruuid);
        String creatorb = cleanstr(b.creatoruuid);
        // The creator of side a wins whenever it is set, whatever the weights.
        String outcreator = creatora != null ? creatora : creatorb;

        String canna = cleanstr(a.cannabinoid);
        String cannb = cleanstr(b.cannabinoid);
        String outcann;
        // Spice variants beat other cannabinoids; between two variants b wins unless a is strictly
        // heavier, and between two others the heavier non-null side wins, with ties going to b.
        if (lacingregistry.isspicevariant(cannb)) {
            outcann = lacingregistry.isspicevariant(canna) && safea > safeb ? canna : cannb;
        } else if (lacingregistry.isspicevariant(canna)) {
            outcann = canna;
        } else {
            outcann = safeb >= safea && cannb != null ? cannb : (canna != null ? canna : cannb);
        }

        return new druginfo(mergedhasstats, purity, potency, addictiveness, outagent, outcat, outeff, mergedactive, mergedagents, mergedcount, mergedtrail.isEmpty() ? null : mergedtrail, cleanstr(outname), outcreator, outcann);
    }

    /**
     * The LinkedHashSet drops repeats and keeps first-seen order, so the tokens of a come before
     * any new ones from b.
     */
    private static String mergecsv(String a, String b, String sep, String skip, String emptyval) {
        Set<String> items = new LinkedHashSet<>();
        addtokens(items, a, sep, skip);
        addtokens(items, b, sep, skip);
        if (items.isEmpty()) return emptyval;
        return String.join(sep, items);
    }

    private static void addtokens(Set<String> target, String raw, String sep, String skip) {
        if (raw == null || raw.isEmpty()) return;
        // String.split takes a regex, so the pipe separator must be escaped; the comma needs no
        // escaping.
        String regex = "|".equals(sep) ? "\\|" : sep;
        for (String part : raw.split(regex)) {
            String trimmed = part.trim();
            if (trimmed.isEmpty()) continue;
            // The skip token is matched without regard to letter case, so "NONE" is dropped as
            // well.
            if (skip != null && skip.equalsIgnoreCase(trimmed)) continue;
            target.add(trimmed);
        }
    }

    /**
     * Splits into a set while dropping "none" tokens, so membership checks never match "none".
     */
    private static Set<String> splitset(String raw, String sep) {
        Set<String> items = new LinkedHashSet<>();
        addtokens(items, raw, sep, "none");
        return items;
    }

    private static boolean isthc(Fluid fluid) {
        // Compared by identity against the registered still and flowing forms.
        return fluid == fluids.thcoil.get() || fluid == fluids.thcoilflowing.get();
    }

    private static boolean isdmt(Fluid fluid) {
        return fluid == fluids.dmtoil.get() || fluid == fluids.dmtoilflowing.get();
    }

    private static boolean isnicotine(Fluid fluid) {
        return fluid == fluids.nicotineliquid.get() || fluid == fluids.nicotineliquidflowing.get();
    }

    public static boolean isspice(Fluid fluid) {
        return fluid == fluids.spice.get() || fluid == fluids.spiceflowing.get();
    }

	/**
	 * Represents a record of drug information, including stats, agent details, effects, and metadata.
	 *
	 * @param hasstats Indicates if the record contains statistical data.
	 * @param purity The purity level of the drug, ranging from 0.0 to 1.0.
	 * @param potency The potency level of the drug, ranging from 0.0 to 3.0.
	 * @param addictiveness The addictiveness level of the drug, ranging from 0.0 to 1.0.
	 * @param agent The name of the agent associated with the drug.
	 * @param category The category of the drug.
	 * @param effectname The name of the primary effect of the drug.
	 * @param activeeffect The name of the active effect of the drug, if any.
	 * @param lacingagents Comma-separated list of agents lacing the drug.
	 * @param lacecount The number of times the drug has been laced.
	 * @param flavortrail The flavor trail associated with the drug.
	 * @param drugname The name of the drug.
	 * @param creatoruuid The UUID of the creator of the drug.
	 * @param cannabinoid The cannabinoid information of the drug.
	 */
    private record druginfo(
            boolean hasstats,
            float purity,
            float potency,
            float addictiveness,
            String agent,
            String category,
            String effectname,
            String activeeffect,
            String lacingagents,
            int lacecount,
            String flavortrail,
            String drugname,
            String creatoruuid,
            String cannabinoid
    ) {
        /**
         * True only when there are no stats and the agent, active list, agent list, trail, name,
         * creator and cannabinoid are all blank or "none", and the count is zero or less; purity
         * values, category and effectname are not consulted.
         */
        private boolean isempty() {
            return !hasstats
                    && (agent == null || agent.isEmpty() || "none".equals(agent))
                    && (activeeffect == null || activeeffect.isEmpty() || "none".equals(activeeffect))
                    && (lacingagents == null || lacingagents.isEmpty() || "none".equals(lacingagents))
                    && lacecount <= 0
                    && (flavortrail == null || flavortrail.isEmpty())
                    && (drugname == null || drugname.isEmpty())
                    && (creatoruuid == null || creatoruuid.isEmpty())
                    && (cannabinoid == null || cannabinoid.isEmpty());
        }
    }
}
