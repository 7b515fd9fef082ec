/*
 * Adds drug lacing, seed mutation, fluid lacing, fluid blending and press compaction to Create's
 * mixer and press as they work over a basin, and carries drug data from consumed inputs onto the
 * products of ordinary recipes. At getMatchingRecipes RETURN it appends built MixingRecipe objects
 * and stores a plan for each in static maps keyed by the operator's dimension and block position.
 * At applyBasinRecipe HEAD it checks the mutation and compaction layouts first. It then compares
 * currentRecipe by identity with the stored recipes; on a match it does the work itself from the
 * plan and cancels Create's own application. Otherwise it snapshots inventories, output tanks and
 * spout buffer sizes, and applyBasinRecipe RETURN stamps merged drug data onto whatever grew.
 */
package net.cytera.mixin;

import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.simibubi.create.content.kinetics.mixer.MechanicalMixerBlockEntity;
import com.simibubi.create.content.kinetics.mixer.MixingRecipe;
import com.simibubi.create.content.kinetics.press.MechanicalPressBlockEntity;
import com.simibubi.create.content.processing.basin.BasinBlockEntity;
import com.simibubi.create.content.processing.basin.BasinOperatingBlockEntity;
import com.simibubi.create.content.processing.recipe.ProcessingOutput;
import com.simibubi.create.content.processing.recipe.ProcessingRecipe;
import com.simibubi.create.content.processing.recipe.ProcessingRecipeBuilder;
import com.simibubi.create.foundation.blockEntity.behaviour.fluid.SmartFluidTankBehaviour;
import com.simibubi.create.foundation.fluid.FluidIngredient;
import com.simibubi.create.foundation.fluid.SmartFluidTank;
import com.simibubi.create.foundation.item.SmartInventory;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.cytera.cytera;
import net.cytera.advancementutil;
import net.cytera.basinlacingdata;
import net.cytera.config;
import net.cytera.drugdatacomponents;
import net.cytera.items;
import net.cytera.lacinghandler;
import net.cytera.lacingregistry;
import net.cytera.vapefluidhandler;
import net.cytera.yartitem;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.IItemHandlerModifiable;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * The mixin applies to every BasinOperatingBlockEntity, so each hook runs for mixers and presses
 * alike; ismixer and ispress choose which paths may act.
 */
@Mixin(BasinOperatingBlockEntity.class)
public abstract class basinmixin {
    /**
     * Read at applyBasinRecipe HEAD and compared by reference, not equality, with the recipes
     * stored in the active maps; that identity is what links a recipe offered at lookup to the
     * handler that runs it.
     */
    @Shadow(remap = false) protected Recipe<?> currentRecipe;

    /**
     * Laced item for the basin key, computed during recipe lookup and reused while the matching
     * entry in inputkeys stays the same, so the costly lacing call is not repeated on every
     * lookup.
     */
    private static final Map<basinlacingdata.basinkey, ItemStack> cachedresult = new ConcurrentHashMap<>();
    /**
     * Hash of drug item, drug component hash, lacing item and rounded rpm from the last
     * item-lacing lookup; a different value makes tryitemlacing recompute cachedresult.
     */
    private static final Map<basinlacingdata.basinkey, Integer> inputkeys = new ConcurrentHashMap<>();
    /**
     * The exact MixingRecipe object last offered for item lacing; replacelacedoutput runs
     * handleitemlacing only when currentRecipe is this same instance.
     */
    private static final Map<basinlacingdata.basinkey, Recipe<?>> activeitemrecipes = new ConcurrentHashMap<>();
    /**
     * Drug item chosen at lookup; handleitemlacing searches the live inventory for it, and it may
     * equal the item in expectedlacings when one item plays both roles.
     */
    private static final Map<basinlacingdata.basinkey, Item> expecteddrugs = new ConcurrentHashMap<>();
    private static final Map<basinlacingdata.basinkey, Item> expectedlacings = new ConcurrentHashMap<>();
    /**
     * Fluid-lacing plan: laced result, source tank side, segment index, lacing item, rpm and a
     * copy of the source fluid whose amount caps how much is processed later.
     */
    private static final Map<basinlacingdata.basinkey, basinlacingdata.fluidplan> cachedfluid = new ConcurrentHashMap<>();
    /**
     * Hash of fluid data, lacing item, tank side, segment index and rounded rpm; a change forces
     * the plan in cachedfluid to be rebuilt.
     */
    private static final Map<basinlacingdata.basinkey, Integer> fluidinputkeys = new ConcurrentHashMap<>();
    private static final Map<basinlacingdata.basinkey, Recipe<?>> activefluidrecipes = new ConcurrentHashMap<>();
    /**
     * Blend plan with both source locations and the planned part amounts; it is cleared together
     * with the fluid-lacing entries by clearfluidcache.
     */
    private static final Map<basinlacingdata.basinkey, basinlacingdata.fluidblendplan> cachedblend = new ConcurrentHashMap<>();
    private static final Map<basinlacingdata.basinkey, Recipe<?>> activeblendrecipes = new ConcurrentHashMap<>();
    /**
     * Snapshot written at applyBasinRecipe HEAD for ordinary recipes that yield drugs and taken
     * (removed) at RETURN; each handled custom path removes it so a leftover snapshot cannot be
     * applied to a later recipe.
     */
    private static final Map<basinlacingdata.basinkey, basinlacingdata.basinsnap> pendingsnaps = new ConcurrentHashMap<>();
    /**
     * Two sizes recorded with the snapshot: index 0 is the spout item buffer length, index 1 the
     * spout fluid buffer length; entries at or beyond these indices are treated as new output.
     */
    private static final Map<basinlacingdata.basinkey, int[]> spoutcounts = new ConcurrentHashMap<>();

    /**
     * Reflected handle to the tank field of a TankSegment; the resolved flag is set even when
     * lookup fails, so the lookup is tried once and a null field then makes findtank return null
     * for good.
     */
    private static Field tankfield;
    private static boolean tankfieldresolved = false;
    /**
     * Reflected handles to the basin's spout output buffers, resolved together by
     * resolvespoutfields under the same once-only rule.
     */
    private static Field spoutputfield;
    private static Field spoutputfluidfield;
    private static boolean spoutputfieldsresolved = false;

    /**
     * 35 prefixes; strainname indexes this table by hash, so reordering or resizing it changes the
     * name every hybrid hash maps to.
     */
    private static final String[] strainprefixes = {
        "Blue", "Purple", "Black", "White", "Red",
        "Platinum", "Diamond", "Crystal", "Frost", "Ice",
        "Silver", "Golden", "Royal", "Ghost", "Midnight",
        "Sunset", "Moon", "Cherry", "Lemon", "Orange",
        "Peach", "Apple", "Grape", "Mint", "Pine",
        "Cactus", "Jungle", "Forest", "Cali", "Exotic",
        "Premium", "Top Shelf", "Gas", "Sticky", "Frosted"
    };

    /**
     * 30 suffixes, indexed by the hash divided by the prefix count; the table sizes set the
     * divisors used in strainname.
     */
    private static final String[] strainsuffixes = {
        "Kush", "Haze", "Cookies", "Gelato", "Runtz",
        "Cake", "Diesel", "OG", "Skunk", "Berry",
        "Dream", "Mist", "Cloud", "Smoke", "Reserve",
        "Express", "Blend", "Crush", "Gold", "Frost",
        "Lights", "Pie", "Mints", "Punch", "Cream",
        "Wave", "Star", "Leaf", "Bud", "Pack"
    };

    /**
     * 10 optional extras, appended for roughly one hash band in four.
     */
    private static final String[] strainextras = {
        "OG", "XL", "Reserve", "Premium", "No. 7", "Edition",
        "Select", "Craft", "Indoor", "Exotic"
    };

    /**
     * Shadowed from the target; an empty Optional makes every hook here return without changes.
     */
    @Shadow(remap = false)
    protected abstract Optional<BasinBlockEntity> getBasin();

    private static boolean ismixer(Object self) { return self instanceof MechanicalMixerBlockEntity; }
    private static boolean ispress(Object self) { return self instanceof MechanicalPressBlockEntity; }
    /**
     * The key uses the operator's own position, not the basin's, together with its dimension, so
     * two operators in different dimensions at equal coordinates keep separate state.
     */
    private static basinlacingdata.basinkey basinkeyfor(Level level, BlockPos pos) { return new basinlacingdata.basinkey(level.m_46472_().m_135782_(), pos.m_121878_()); }

    /**
     * Non-kinetic owners count as 128 rpm, and any absolute speed below 1 also falls back to 128;
     * for example speed -64 gives 64 and speed 0.5 gives 128.
     */
    private static float getmixerspeed(Object self) {
        float r = self instanceof KineticBlockEntity k ? Math.abs(k.getSpeed()) : 128.0f;
        return r < 1.0f ? 128.0f : r;
    }

    /**
     * Runs after Create has built its list of matches; the list is copied before adding, so the
     * returned list is replaced rather than modified in place.
     */
    @Inject(method = "getMatchingRecipes", at = @At("RETURN"), cancellable = true, remap = false)
    private void addlacingrecipes(CallbackInfoReturnable<List<Recipe<?>>> cir) {
        // Any exception is logged and swallowed, leaving whatever list the callback holds at that
        // moment, so a fault here cannot crash the block entity tick.
        try {
            if (!((Object) this instanceof BlockEntity be)) return;
            Level level = be.m_58904_();
            // Returns with the list untouched when there is no level or when m_5776_ holds for it,
            // so the static maps are written only in the other case.
            if (level == null || level.m_5776_()) return;
            BlockPos pos = be.m_58899_();
            if (pos == null) return;
            basinlacingdata.basinkey key = basinkeyfor(level, pos);
            // Presses and other operators get both caches cleared, so a plan left from a mixer at
            // this key cannot be matched later.
            if (!ismixer(this)) { clearitemcache(key); clearfluidcache(key); return; }
            Optional<BasinBlockEntity> basinOpt = getBasin();
            if (basinOpt.isEmpty()) { clearitemcache(key); clearfluidcache(key); return; }
            BasinBlockEntity basin = basinOpt.get();
            SmartInventory inputInventory = basin.getInputInventory();
            if (inputInventory == null) { clearitemcache(key); clearfluidcache(key); return; }

            // Item-drug lacing: mixer recipe (drug + lacing agent -> laced drug)
            if (tryitemlacing(basin, level, pos, key, inputInventory, cir)) {
                clearfluidcache(key);
                return;
            }
            // Item lacing did not apply, so any earlier item plan is stale and removed before
            // trying the other paths.
            clearitemcache(key);

            // Weed seed mutation: mixer recipe (2 seeds -> seed or 1 seed + lacing agent -> seed)
            if (canmutateseeds(this, inputInventory)) {
                clearfluidcache(key);
                // This recipe is not stored anywhere; at apply time handlestrainmutation re-reads
                // the inventory itself, so the recipe exists only so that the basin has a match
                // and starts mixing.
                MixingRecipe weedmutrecipe = new ProcessingRecipeBuilder<>(
                    MixingRecipe::new, ResourceLocation.m_214293_("cytera", "mutation"))
                    .require(Ingredient.m_43929_(items.weedseeds.get()))
                    .output(items.weedseeds.get())
                    .build();
                List<Recipe<?>> result = new ArrayList<>(cir.getReturnValue());
                result.add(weedmutrecipe);
                cir.setReturnValue(result);
                return;
            }

            // Fluid lacing (drug fluid + lacing agent items), only when no other recipe matched
            if (cir.getReturnValue().isEmpty() && tryfluidlacing(basin, level, pos, key, inputInventory, cir)) return;

            // Fluid blending of drug fluids, only when no other recipe matched
            if (cir.getReturnValue().isEmpty() && tryfluidblend(basin, key, inputInventory, cir)) return;

            // None of the custom paths claimed this lookup, so any fluid or blend plan from an
            // earlier one is discarded.
            clearfluidcache(key);
        } catch (Exception e) {
            // Logs only the exception text, without a stack trace.
            cytera.logger.error("BasinMixin error: {}", e.toString());
        }
    }

    /**
     * Recognises a drug plus a lacing agent, or a single item that is both with at least two in
     * total, and offers a recipe for it. The laced stack is computed once per distinct input
     * signature and kept in cachedresult; the recipe itself only names the plain items, and the
     * real laced output is made later by handleitemlacing. Returns false, leaving the list
     * unchanged, for any other layout.
     */
    private boolean tryitemlacing(BasinBlockEntity basin, Level level, BlockPos pos, basinlacingdata.basinkey key, IItemHandler input, CallbackInfoReturnable<List<Recipe<?>>> cir) {
        // Insertion order keeps the first slot's stack for each item, so which stack supplies the
        // drug data depends on slot order.
        Map<Item, ItemStack> firststacks = new LinkedHashMap<>();
        Map<Item, Integer> itemcounts = new LinkedHashMap<>();
        for (int i = 0; i < input.getSlots(); i++) {
            ItemStack s = input.getStackInSlot(i);
            if (!s.m_41619_()) {
                firststacks.putIfAbsent(s.m_41720_(), s);
                // Counts add up across slots; for example 2 in one slot and 1 in another of the
                // same item give 3.
                itemcounts.merge(s.m_41720_(), s.m_41613_(), Integer::sum);
            }
        }
        // More than two distinct items means this is not a lacing layout; an empty inventory
        // likewise fails.
        if (firststacks.isEmpty() || firststacks.size() > 2) return false;
        ItemStack drug = ItemStack.f_41583_;
        ItemStack lacing = ItemStack.f_41583_;
        List<Item> iter = new ArrayList<>(firststacks.keySet());
        if (iter.size() == 1) {
            Item only = iter.get(0);
            ItemStack s = firststacks.get(only);
            // The self-lacing case needs two units because handleitemlacing consumes one as drug
            // and one as agent.
            if (lacinghandler.isdrug(s) && lacingregistry.islacingagent(only) && itemcounts.getOrDefault(only, 0) >= 2) {
                drug = s;
                // Agent is a count-one copy of the same first stack, so drug and agent share the
                // same data here.
                lacing = copywithcount(s, 1);
            }
        } else {
            Item a = iter.get(0), b = iter.get(1);
            ItemStack sa = firststacks.get(a), sb = firststacks.get(b);
            // The first item in slot order is tried as the drug first; if both items qualify in
            // both roles, the earlier one becomes the drug.
            if (lacinghandler.isdrug(sa) && lacingregistry.islacingagent(b)) {
                drug = sa; lacing = sb;
            } else if (lacinghandler.isdrug(sb) && lacingregistry.islacingagent(a)) {
                drug = sb; lacing = sa;
            }
        }
        // Fails when no pairing was found or when the drug is a yartitem.
        if (drug.m_41619_() || lacing.m_41619_() || drug.m_41720_() instanceof yartitem) return false;
        // Drugs already at the configured lace limit can still take flavour-only agents but
        // nothing else.
        if (vapefluidhandler.getlacecount(drug) >= config.getmaxlacing() && !lacingregistry.isflavoronly(lacing.m_41720_())) return false;
        float rpm = getmixerspeed(this);
        // Speed is rounded, so only whole-rpm changes alter the key; the drug component hash makes
        // two stacks of one item with different data key differently.
        int currentkey = Objects.hash(drug.m_41720_(), drugdatacomponents.addictivescomponenthash(drug), lacing.m_41720_(), Math.round(rpm));
        Integer lastkey = inputkeys.get(key);
        ItemStack laced = cachedresult.get(key);
        // Recomputes on first use, on any key change, or when the cached stack is missing; lastkey
        // is unboxed for the comparison with the int key.
        if (lastkey == null || lastkey != currentkey || laced == null) {
            String creator = nearestcreator(level, pos);
            // Count-one copies are passed so the lacing call cannot see or change stack sizes from
            // the inventory; this result is used here only for the filter test.
            laced = lacinghandler.lacedrug(copywithcount(drug, 1), copywithcount(lacing, 1), rpm, creator);
            cachedresult.put(key, laced);
            inputkeys.put(key, currentkey);
        }
        // The basin filter is tested against the laced preview, so a filter set to a laced variant
        // decides whether lacing is offered at all.
        if (!basin.getFilter().test(laced)) return false;
        // Nitazene doubles the output, limited by the laced stack's m_41741_ value; for a limit of
        // 64 the count is 2, for a limit of 1 it stays 1.
        int outcount = lacing.m_41720_() == items.nitazene.get() ? Math.min(laced.m_41741_(), 2) : 1;
        // The declared output is the plain drug item in the right count, not the laced stack;
        // handleitemlacing cancels Create's output and inserts the real product.
        MixingRecipe recipe = new ProcessingRecipeBuilder<>(
            MixingRecipe::new, ResourceLocation.m_214293_("cytera", "lacing"))
            .require(Ingredient.m_43929_(drug.m_41720_()))
            .require(Ingredient.m_43929_(lacing.m_41720_()))
            .output(drug.m_41720_(), outcount)
            .build();
        // The stored instance is the one appended below, so replacelacedoutput can recognise it by
        // reference when the basin runs it.
        activeitemrecipes.put(key, recipe);
        expecteddrugs.put(key, drug.m_41720_());
        expectedlacings.put(key, lacing.m_41720_());
        List<Recipe<?>> result = new ArrayList<>(cir.getReturnValue());
        result.add(recipe);
        cir.setReturnValue(result);
        return true;
    }

    /**
     * Offers a recipe that laces a drug fluid with one lacing item from the input inventory. Every
     * item present must be a registered lacing agent; for each distinct agent in slot order, input
     * tank segments are searched before output ones, and the first segment that can take the
     * lacing becomes the plan. Returns true after appending at most one recipe.
     */
    private boolean tryfluidlacing(BasinBlockEntity basin, Level level, BlockPos pos, basinlacingdata.basinkey key, IItemHandler input, CallbackInfoReturnable<List<Recipe<?>>> cir) {
        // collect unique lacing items that are registered
        List<ItemStack> candidates = new ArrayList<>();
        for (int i = 0; i < input.getSlots(); i++) {
            ItemStack s = input.getStackInSlot(i);
            if (s.m_41619_()) continue;
            // bail if any non-lacing item is present
            if (lacingregistry.get(s.m_41720_()) == null) return false;
            boolean dup = false;
            // Duplicate items are compared by item only, so stacks of one agent across several
            // slots yield a single candidate, the first one found.
            for (ItemStack c : candidates) { if (c.m_41720_() == s.m_41720_()) { dup = true; break; } }
            if (!dup) candidates.add(s);
        }
        if (candidates.isEmpty()) return false;

        // getFirst holds the input tanks and getSecond the output tanks; either may be null and is
        // then skipped.
        SmartFluidTankBehaviour intank = basin.getTanks().getFirst();
        SmartFluidTankBehaviour outtank = basin.getTanks().getSecond();

        for (ItemStack lacing : candidates) {
            // iterate tanks: inputs first, then outputs
            for (int phase = 0; phase < 2; phase++) {
                boolean fromoutput = phase == 1;
                SmartFluidTankBehaviour tankbeh = fromoutput ? outtank : intank;
                if (tankbeh == null) continue;
                SmartFluidTankBehaviour.TankSegment[] segs = tankbeh.getTanks();
                if (segs == null) continue;
                for (int sidx = 0; sidx < segs.length; sidx++) {
                    SmartFluidTank tank = findtank(segs[sidx]);
                    if (tank == null) continue;
                    FluidStack fs = tank.getFluid();
                    if (fs.isEmpty()) continue;
                    // The tank side is passed in, so canlacefluid may accept a fluid in one tank
                    // group and refuse it in the other.
                    if (!vapefluidhandler.canlacefluid(fs, lacing.m_41720_(), fromoutput)) continue;

                    float rpm = getmixerspeed(this);
                    // Segment index and tank side are part of the key, so the same fluid moving
                    // between segments forces a new plan.
                    int fkey = Objects.hash(vapefluidhandler.fluidhash(fs), lacing.m_41720_(), fromoutput, sidx, Math.round(rpm));
                    Integer prevkey = fluidinputkeys.get(key);
                    basinlacingdata.fluidplan plan = cachedfluid.get(key);

                    // Rebuilding happens only when the key changed or no plan exists; otherwise
                    // the cached laced result is reused for the filter and fit tests.
                    if (prevkey == null || prevkey != fkey || plan == null) {
                        String creator = nearestcreator(level, pos);
                        FluidStack lacedfluid = vapefluidhandler.lacefluid(fs, copywithcount(lacing, 1), rpm, creator);
                        // The nitazene cap differs by side: lacing in the output tank is limited
                        // by that tank's capacity, lacing from the input by the largest room in
                        // the output tanks.
                        if (lacing.m_41720_() == items.nitazene.get()) {
                            int cap = fromoutput ? tank.getCapacity() : maxoutputfluidcapacity(basin, lacedfluid);
                            lacedfluid = copywithamount(lacedfluid, nitazenebonusamount(lacedfluid.getAmount(), cap));
                        }
                        // The full current amount is recorded as expected input; handlefluidlacing
                        // never processes more than this, even if the tank has filled since.
                        plan = new basinlacingdata.fluidplan(lacedfluid, fromoutput, sidx, lacing.m_41720_(), rpm, copywithamount(fs, fs.getAmount()));
                        cachedfluid.put(key, plan);
                        fluidinputkeys.put(key, fkey);
                    }

                    // A filter rejection moves on to the next segment rather than abandoning the
                    // whole search.
                    if (!basin.getFilter().test(plan.result())) continue;
                    // from input tanks the result must fit in the output
                    if (!fromoutput && !canacceptfluid(basin, plan.result())) continue;

                    var fluidlacingbuilder = new ProcessingRecipeBuilder<>(MixingRecipe::new,
                        ResourceLocation.m_214293_("cytera", "fluid_lacing"));
                    // output tank fluid is not declared as a recipe input
                    if (!fromoutput) {
                        // The requirement names the normalised fluid with the whole segment
                        // amount.
                        fluidlacingbuilder.require(vapefluidhandler.normalizefluid(fs.getFluid()), fs.getAmount());
                    }
                    fluidlacingbuilder.require(Ingredient.m_43929_(lacing.m_41720_()));
                    // declare the result as output only when it fits in the output
                    if (!fromoutput && basin.acceptOutputs(List.of(), List.of(plan.result()), true)) {
                        // When the result would not fit, the recipe carries no declared output.
                        fluidlacingbuilder.output(plan.result());
                    }
                    // The built instance is stored before it is appended, which is what lets
                    // replacelacedoutput identify it by reference.
                    MixingRecipe fluidrecipe = fluidlacingbuilder.build();
                    activefluidrecipes.put(key, fluidrecipe);
                    List<Recipe<?>> result = new ArrayList<>(cir.getReturnValue());
                    result.add(fluidrecipe);
                    cir.setReturnValue(result);
                    return true;
                }
            }
        }
        // No agent and segment combination passed every test; nothing was appended and any older
        // fluid plan is left for the caller to clear.
        return false;
    }

    /**
     * Dispatches before Create applies a recipe. Strain mutation and press compaction are checked
     * first, whatever recipe is current. After that, currentRecipe is compared by reference with
     * the stored fluid-lacing, blend and item-lacing recipes in that order. Each handled path
     * drops any pending snapshot and cancels, so Create's own consumption and output never run for
     * it. Any other recipe falls through to snapshotrealrecipe.
     */
    @Inject(method = "applyBasinRecipe", at = @At("HEAD"), cancellable = true, remap = false)
    private void replacelacedoutput(CallbackInfo ci) {
        try {
            if (!((Object) this instanceof BlockEntity be)) return;
            Level level = be.m_58904_();
            if (level == null || level.m_5776_()) return;
            BlockPos pos = be.m_58899_();
            if (pos == null) return;
            Optional<BasinBlockEntity> basinOpt = getBasin();
            if (basinOpt.isEmpty()) return;
            BasinBlockEntity basin = basinOpt.get();
            basinlacingdata.basinkey key = basinkeyfor(level, pos);
            // Mutation is checked before the identity tests, so a mixer whose basin has a valid
            // seed layout mutates even when Create chose some other recipe.
            if (handlestrainmutation(this, basin, level)) {
                pendingsnaps.remove(key);
                spoutcounts.remove(key);
                ci.cancel();
                return;
            }
            // Presses holding only enough of one compactable drug compact here in place of
            // whatever recipe the press matched.
            if (handledrugblockcompaction(this, basin, level)) {
                pendingsnaps.remove(key);
                spoutcounts.remove(key);
                ci.cancel();
                return;
            }
            // The null check keeps a null currentRecipe from matching a missing map entry, since
            // get returns null for absent keys.
            if (currentRecipe != null && currentRecipe == activefluidrecipes.get(key)) {
                pendingsnaps.remove(key);
                spoutcounts.remove(key);
                handlefluidlacing(basin, level, pos, key);
                ci.cancel();
                return;
            }
            if (currentRecipe != null && currentRecipe == activeblendrecipes.get(key)) {
                pendingsnaps.remove(key);
                spoutcounts.remove(key);
                handlefluidblend(basin, key);
                ci.cancel();
                return;
            }
            if (currentRecipe != null && currentRecipe == activeitemrecipes.get(key)) {
                pendingsnaps.remove(key);
                spoutcounts.remove(key);
                handleitemlacing(basin, level, pos, key);
                ci.cancel();
                return;
            }
            // Reached only for recipes not handled above; Create's normal application then
            // proceeds and finishrealrecipe compares against this snapshot.
            snapshotrealrecipe(basin, key);
        } catch (Exception e) {
            cytera.logger.error("BasinMixin error: {}", e.toString());
        }
    }

    /**
     * Runs after Create applied an ordinary recipe and, when a snapshot exists, works out what
     * changed. It merges the drug data of consumed drug inputs, weighted by amount consumed, into
     * one combined stack. That data is then copied onto output fluid growth, onto new or grown
     * output item slots and onto spout buffer entries added during the recipe. When no consumed
     * input carried drug data, only the merging of output segments holding the same drug fluid can
     * happen.
     */
    @Inject(method = "applyBasinRecipe", at = @At("RETURN"), remap = false)
    private void finishrealrecipe(CallbackInfo ci) {
        try {
            if (!((Object) this instanceof BlockEntity be)) return;
            Level level = be.m_58904_();
            if (level == null || level.m_5776_()) return;
            BlockPos pos = be.m_58899_();
            if (pos == null) return;
            basinlacingdata.basinkey key = basinkeyfor(level, pos);
            // Both entries are removed before the null check, so nothing lingers into the next
            // recipe even when there was no snapshot.
            basinlacingdata.basinsnap snap = pendingsnaps.remove(key);
            int[] oldspout = spoutcounts.remove(key);
            if (snap == null) return;
            Optional<BasinBlockEntity> basinOpt = getBasin();
            if (basinOpt.isEmpty()) return;
            BasinBlockEntity basin = basinOpt.get();
            SmartInventory inputInventory = basin.getInputInventory();
            SmartInventory outputInventory = basin.getOutputInventory();
            if (inputInventory == null) return;

            // 1. single-pass input scan: merge all consumed drug input items by data
            ItemStack combineddrug = ItemStack.f_41583_;
            int totalweight = 0;
            boolean anylaced = false;
            // Bounded by both lengths so a changed slot count cannot index past either list.
            for (int i = 0, n = Math.min(snap.inputs().size(), inputInventory.getSlots()); i < n; i++) {
                ItemStack old = snap.inputs().get(i);
                if (old.m_41619_()) continue;
                ItemStack cur = inputInventory.getStackInSlot(i);
                int taken;
                // Consumption per slot: an emptied slot lost its whole old count, a slot still
                // holding an equal stack by m_150942_ lost the difference, and a slot holding
                // something else counts its whole old stack as consumed; for example old 5 and
                // current 3 give 2.
                if (cur.m_41619_()) taken = old.m_41613_();
                else if (ItemStack.m_150942_(old, cur)) taken = Math.max(0, old.m_41613_() - cur.m_41613_());
                else taken = old.m_41613_();
                if (taken <= 0) continue;
                // Only drug items or items carrying drug data contribute; other consumed
                // ingredients are ignored.
                if (!lacinghandler.isdrug(old) && !vapefluidhandler.hasitemdrugdata(old)) continue;
                if (vapefluidhandler.hasitemdrugdata(old)) anylaced = true;
                // The first consumed drug seeds a count-one copy weighted by what it lost; later
                // ones are merged in with their own weights, for example 2 units of one and 3 of
                // another merge with weights 2 and 3 and leave a total weight of 5.
                if (combineddrug.m_41619_()) {
                    combineddrug = copywithcount(old, 1);
                    totalweight = taken;
                } else {
                    vapefluidhandler.mergeitemintoitem(combineddrug, totalweight, old, taken);
                    totalweight += taken;
                }
            }

            // 2. output fluids: propagate drug data to the newly added amount
            boolean changedfluid = false;
            SmartFluidTankBehaviour outbeh = basin.getTanks().getSecond();
            if (outbeh != null && outbeh.getTanks() != null) {
                var segs = outbeh.getTanks();
                for (int s = 0, n = Math.min(snap.outfluids().size(), segs.length); s < n; s++) {
                    SmartFluidTank tank = findtank(segs[s]);
                    if (tank == null) continue;
                    FluidStack oldfs = snap.outfluids().get(s);
                    FluidStack curfs = tank.getFluid();
                    if (curfs.isEmpty() || !vapefluidhandler.isdrugfluid(curfs.getFluid())) continue;
                    Fluid curnorm = vapefluidhandler.normalizefluid(curfs.getFluid());
                    // Growth per segment: an empty old segment counts all current fluid, the same
                    // normalised fluid counts only the increase, and a changed fluid counts as
                    // zero.
                    int delta = oldfs.isEmpty() ? curfs.getAmount()
                        : (vapefluidhandler.normalizefluid(oldfs.getFluid()) == curnorm
                            ? Math.max(0, curfs.getAmount() - oldfs.getAmount()) : 0);
                    // Without any laced input there is no data to pass on, so plain recipes leave
                    // their fluid output untouched.
                    if (delta <= 0 || !anylaced) continue;
                    FluidStack addedpart = new FluidStack(curnorm, delta);
                    // Only the added part gets the combined data; the old contents are then merged
                    // with it by mergefluidstacks, so both parts' data combine rather than the old
                    // being overwritten.
                    vapefluidhandler.copytofluid(combineddrug, addedpart);
                    if (!oldfs.isEmpty() && oldfs.getAmount() > 0) {
                        tank.setFluid(vapefluidhandler.mergefluidstacks(oldfs, addedpart));
                    } else {
                        tank.setFluid(addedpart);
                    }
                    changedfluid = true;
                }
                // merge segments holding the same drug fluid where they fit
                for (int a = 0; a < segs.length; a++) {
                    SmartFluidTank ta = findtank(segs[a]);
                    if (ta == null || ta.getFluid().isEmpty()) continue;
                    if (!vapefluidhandler.isdrugfluid(ta.getFluid().getFluid())) continue;
                    Fluid na = vapefluidhandler.normalizefluid(ta.getFluid().getFluid());
                    for (int b = a + 1; b < segs.length; b++) {
                        SmartFluidTank tb = findtank(segs[b]);
                        if (tb == null || tb.getFluid().isEmpty()) continue;
                        if (vapefluidhandler.normalizefluid(tb.getFluid().getFluid()) != na) continue;
                        // Merging is skipped when the sum would exceed the first segment's
                        // capacity; for example 600 and 300 in a 1000 segment become 900 with the
                        // second emptied, and the first segment's fluid is re-read for each later
                        // candidate.
                        int sum = ta.getFluid().getAmount() + tb.getFluid().getAmount();
                        if (sum <= ta.getCapacity()) {
                            ta.setFluid(vapefluidhandler.mergefluidstacks(ta.getFluid(), tb.getFluid()));
                            tb.setFluid(FluidStack.EMPTY);
                            changedfluid = true;
                        }
                    }
                }
            }

            // 3. output items: propagate drug data, unstack into slots
            boolean changeditems = false;
            // Needs an IItemHandlerModifiable because slots are rewritten directly with
            // setStackInSlot.
            if (anylaced && outputInventory instanceof IItemHandlerModifiable modout) {
                for (int i = 0, n = Math.min(snap.outputs().size(), modout.getSlots()); i < n; i++) {
                    ItemStack old = snap.outputs().get(i);
                    ItemStack cur = modout.getStackInSlot(i);
                    if (cur.m_41619_()) continue;
                    int delta;
                    boolean sameexisting = false;
                    // New output count per slot: an empty old slot counts all current items, an
                    // equal stack counts growth, and a replaced stack counts its whole current
                    // count.
                    if (old.m_41619_()) {
                        delta = cur.m_41613_();
                    } else if (ItemStack.m_150942_(old, cur)) {
                        delta = Math.max(0, cur.m_41613_() - old.m_41613_());
                        sameexisting = true;
                    } else {
                        delta = cur.m_41613_();
                    }
                    if (delta <= 0) continue;
                    // Only drug items and thc cookies are stamped; other outputs keep what the
                    // recipe gave them.
                    if (!lacinghandler.isdrug(cur) && !cur.m_150930_(items.thccookie.get())) continue;
                    // stamp combined drug data onto new output
                    ItemStack stamped = copywithcount(cur, delta);
                    vapefluidhandler.copyitemfluiddata(combineddrug, stamped);
                    // A previously empty slot simply takes the stamped stack; a grown or replaced
                    // slot is reset to its old stack and the new units are inserted one at a time,
                    // so stamped units only join stacks with matching drug data and any that fit
                    // nowhere drop above the basin.
                    if (!sameexisting && old.m_41619_()) {
                        // new slot: just update the item with data
                        modout.setStackInSlot(i, stamped);
                    } else {
                        // existing slot grew: restore old count, insert new items one by one
                        modout.setStackInSlot(i, old.m_41619_() ? ItemStack.f_41583_ : old);
                        for (int k = 0; k < delta; k++) {
                            ItemStack unit = copywithcount(stamped, 1);
                            if (!insertdrugoutput(modout, unit))
                                level.m_7967_(new ItemEntity(level, pos.m_123341_() + 0.5, pos.m_123342_() + 1.0, pos.m_123343_() + 0.5, unit));
                        }
                    }
                    changeditems = true;
                }
            }

            // 4. spout buffers: scan only entries past snapshot boundary (pre-existing untouched)
            if (anylaced && oldspout != null) {
                var sfluids = getspoutfluids(basin);
                if (sfluids != null && oldspout[1] >= 0 && oldspout[1] < sfluids.size()) {
                    for (int i = oldspout[1]; i < sfluids.size(); i++) {
                        FluidStack fs = sfluids.get(i);
                        if (fs.isEmpty() || !vapefluidhandler.isdrugfluid(fs.getFluid())) continue;
                        // Each new spout fluid entry is rebuilt from its normalised fluid and
                        // amount before the combined data is copied on, then written back into the
                        // live buffer list.
                        FluidStack stamped = new FluidStack(vapefluidhandler.normalizefluid(fs.getFluid()), fs.getAmount());
                        vapefluidhandler.copytofluid(combineddrug, stamped);
                        sfluids.set(i, stamped);
                        changedfluid = true;
                    }
                }
                var sitems = getspoutitems(basin);
                if (sitems != null && oldspout[0] >= 0 && oldspout[0] < sitems.size()) {
                    for (int i = oldspout[0]; i < sitems.size(); i++) {
                        ItemStack s = sitems.get(i);
                        if (s.m_41619_()) continue;
                        if (!lacinghandler.isdrug(s) && !s.m_150930_(items.thccookie.get())) continue;
                        // Spout item entries are stamped in place on the live stacks held by the
                        // buffer list.
                        vapefluidhandler.copyitemfluiddata(combineddrug, s);
                        changeditems = true;
                    }
                }
            }

            // Output tanks are pushed to clients only when fluid changed; the basin and operator
            // are notified when anything changed.
            if (changedfluid && outbeh != null) outbeh.sendDataImmediately();
            if (changedfluid || changeditems) notifybasin(this, basin);
        } catch (Exception e) {
            cytera.logger.error("BasinMixin error: {}", e.toString());
        }
    }

    /**
     * Records the pre-recipe state for finishrealrecipe. It returns early unless the current
     * recipe yields a drug fluid, drug item or thc cookie, and it stores a snapshot only when some
     * input item already has drug data or some output segment holds a drug fluid. Stacks and
     * fluids are copied so Create's later changes cannot alter the snapshot.
     */
    private void snapshotrealrecipe(BasinBlockEntity basin, basinlacingdata.basinkey key) {
        // Removing first means a recipe that fails the checks below cannot leave an older snapshot
        // for the RETURN hook to apply.
        pendingsnaps.remove(key);
        spoutcounts.remove(key);
        if (!isdrugpreservingrecipe(currentRecipe)) return;
        SmartInventory inputInventory = basin.getInputInventory();
        SmartInventory outputInventory = basin.getOutputInventory();
        if (inputInventory == null || outputInventory == null) return;
        boolean hascandidate = false;
        List<ItemStack> inputs = new ArrayList<>(inputInventory.getSlots());
        for (int i = 0; i < inputInventory.getSlots(); i++) {
            ItemStack s = inputInventory.getStackInSlot(i);
            // Empty slots are stored as f_41583_ so list positions stay aligned with slot indices
            // for the later comparison.
            inputs.add(s.m_41619_() ? ItemStack.f_41583_ : s.m_41777_());
            if (!s.m_41619_() && vapefluidhandler.hasitemdrugdata(s)) hascandidate = true;
        }
        List<ItemStack> outputs = new ArrayList<>(outputInventory.getSlots());
        for (int i = 0; i < outputInventory.getSlots(); i++) {
            ItemStack s = outputInventory.getStackInSlot(i);
            outputs.add(s.m_41619_() ? ItemStack.f_41583_ : s.m_41777_());
        }
        List<FluidStack> outfluids = new ArrayList<>();
        SmartFluidTankBehaviour outbeh = basin.getTanks().getSecond();
        if (outbeh != null && outbeh.getTanks() != null) {
            for (var seg : outbeh.getTanks()) {
                SmartFluidTank tank = findtank(seg);
                // Segments whose tank cannot be read are recorded as empty, keeping list indices
                // aligned with segment indices.
                FluidStack fs = tank != null ? tank.getFluid() : FluidStack.EMPTY;
                outfluids.add(fs.isEmpty() ? FluidStack.EMPTY : fs.copy());
                if (!fs.isEmpty() && vapefluidhandler.isdrugfluid(fs.getFluid())) hascandidate = true;
            }
        }
        if (hascandidate) {
            pendingsnaps.put(key, new basinlacingdata.basinsnap(inputs, outputs, outfluids));
            var sitems = getspoutitems(basin);
            var sfluids = getspoutfluids(basin);
            // Spout buffer lengths are stored as [items, fluids], the order finishrealrecipe reads
            // them in; a buffer that cannot be read counts as length 0.
            spoutcounts.put(key, new int[]{
                sitems != null ? sitems.size() : 0,
                sfluids != null ? sfluids.size() : 0
            });
        }
    }

    /**
     * True when any fluid result is a drug fluid or any rollable item result is a drug or a thc
     * cookie; non-processing recipes always give false.
     */
    private static boolean isdrugpreservingrecipe(Recipe<?> recipe) {
        if (!(recipe instanceof ProcessingRecipe<?> pr)) return false;
        for (FluidStack fs : pr.getFluidResults()) {
            if (!fs.isEmpty() && vapefluidhandler.isdrugfluid(fs.getFluid())) return true;
        }
        for (ProcessingOutput result : pr.getRollableResults()) {
            ItemStack s = result.getStack();
            if (!s.m_41619_() && (lacinghandler.isdrug(s) || s.m_150930_(items.thccookie.get()))) return true;
        }
        return false;
    }

    /**
     * Performs the fluid-lacing plan against the basin's current contents. It re-checks the
     * agent's presence, the source segment, the fluid type and canlacefluid; any mismatch clears
     * the fluid cache and returns, and since the caller has already cancelled, nothing is
     * consumed. The laced fluid is recomputed from the live fluid and agent rather than taken from
     * the plan.
     */
    private void handlefluidlacing(BasinBlockEntity basin, Level level, BlockPos pos, basinlacingdata.basinkey key) {
        basinlacingdata.fluidplan plan = cachedfluid.get(key);
        if (plan == null) return;
        SmartInventory inputInventory = basin.getInputInventory();
        if (inputInventory == null) return;

        // find lacing item in input
        int lacingslot = -1;
        for (int i = 0; i < inputInventory.getSlots(); i++) {
            ItemStack s = inputInventory.getStackInSlot(i);
            if (s.m_41619_()) continue;
            // The first slot in slot order holding the planned lacing item supplies the single
            // unit consumed.
            if (s.m_41720_() == plan.lacingitem()) { lacingslot = i; break; }
        }
        if (lacingslot < 0) { clearfluidcache(key); return; }

        // verify source fluid
        SmartFluidTankBehaviour srcbeh = plan.fromoutputtank() ? basin.getTanks().getSecond() : basin.getTanks().getFirst();
        // The segment index from planning is bounds-checked because the tank array may have
        // changed since lookup.
        if (srcbeh == null || srcbeh.getTanks() == null || plan.segmentindex() < 0 || plan.segmentindex() >= srcbeh.getTanks().length) {
            clearfluidcache(key); return;
        }
        SmartFluidTank srctank = findtank(srcbeh.getTanks()[plan.segmentindex()]);
        if (srctank == null) { clearfluidcache(key); return; }
        FluidStack curfluid = srctank.getFluid();
        // Fluids are compared after normalisation, so variants that normalise alike still match
        // the plan.
        if (curfluid.isEmpty() || vapefluidhandler.normalizefluid(curfluid.getFluid()) != vapefluidhandler.normalizefluid(plan.expectedinput().getFluid()) || !vapefluidhandler.canlacefluid(curfluid, plan.lacingitem(), plan.fromoutputtank())) {
            clearfluidcache(key); return;
        }

        // excess stays in tank, only processamount is lacing-processed
        int processamount = Math.min(curfluid.getAmount(), plan.expectedinput().getAmount());
        if (processamount <= 0) { clearfluidcache(key); return; }
        FluidStack sourcebatch = copywithamount(curfluid, processamount);
        ItemStack sourcelacing = copywithcount(inputInventory.getStackInSlot(lacingslot), 1);
        // The nearest player within 16 blocks of the block centre supplies the creator id and
        // receives advancements; with no player the creator is null.
        Player nearest = level.m_45924_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, 16.0, false);
        String creator = nearest != null ? nearest.m_20148_().toString() : null;
        float rpm = getmixerspeed(this);
        // The laced result comes from the current fluid and agent, so data changed since planning
        // is respected.
        FluidStack laced = vapefluidhandler.lacefluid(sourcebatch, sourcelacing, rpm, creator);
        if (sourcelacing.m_41720_() == items.nitazene.get()) {
            int cap = plan.fromoutputtank() ? srctank.getCapacity() : maxoutputfluidcapacity(basin, laced);
            laced = copywithamount(laced, nitazenebonusamount(laced.getAmount(), cap));
        }

        // A filter rejection here happens before anything is drained or extracted.
        if (!basin.getFilter().test(laced)) { clearfluidcache(key); return; }

        if (plan.fromoutputtank()) {
            // whole segment processed: replace in place; otherwise drain the batch and insert the result
            if (curfluid.getAmount() == processamount) {
                srctank.setFluid(laced);
            } else {
                srctank.drain(processamount, IFluidHandler.FluidAction.EXECUTE);
                insertlacedfluid(basin, laced);
            }
            inputInventory.extractItem(lacingslot, 1, false);
        } else {
            // The fit test comes before draining, so a full output leaves both the input fluid and
            // the agent untouched.
            if (!canacceptfluid(basin, laced)) { clearfluidcache(key); return; }
            srctank.drain(processamount, IFluidHandler.FluidAction.EXECUTE);
            inputInventory.extractItem(lacingslot, 1, false);
            insertlacedfluid(basin, laced);
        }
        // sync both tanks
        SmartFluidTankBehaviour intank = basin.getTanks().getFirst();
        SmartFluidTankBehaviour outtank = basin.getTanks().getSecond();
        if (intank != null) intank.sendDataImmediately();
        if (outtank != null) outtank.sendDataImmediately();

        // The plan is single-use; the next lookup builds a new one from the changed contents.
        clearfluidcache(key);
        notifybasin(this, basin);

        // waslaced is read from the source batch before lacing, so it reflects whether the fluid
        // was already laced.
        if (nearest instanceof ServerPlayer sp) {
            boolean waslaced = vapefluidhandler.getlacecount(sourcebatch) > 0;
            boolean hasstats = vapefluidhandler.hasfluiddata(laced);
            float pur = vapefluidhandler.getfluidpurity(laced);
            grantlacingadvancements(sp, waslaced, sourcelacing, pur, hasstats, vapefluidhandler.getlacecount(laced));
        }
    }

    /**
     * Performs the item-lacing plan on the live inventory. It finds the planned drug and agent
     * again, recomputes the laced product from count-one copies, applies the filter, consumes one
     * of each (or two of a self-lacing item) and then places the product. A missing item or a
     * filter rejection clears the item cache without consuming anything.
     */
    private void handleitemlacing(BasinBlockEntity basin, Level level, BlockPos pos, basinlacingdata.basinkey key) {
        Item expdrug = expecteddrugs.get(key);
        Item explacing = expectedlacings.get(key);
        if (expdrug == null || explacing == null) { clearitemcache(key); return; }
        SmartInventory inputInventory = basin.getInputInventory();
        SmartInventory outputInventory = basin.getOutputInventory();
        if (inputInventory == null || outputInventory == null) { clearitemcache(key); return; }

        ItemStack sourcedrug = ItemStack.f_41583_;
        ItemStack sourcelacing = ItemStack.f_41583_;
        int drugslot = -1;
        int lacingslot = -1;
        // Different items are matched to their first slots; the else-if keeps a slot taken as drug
        // from also being taken as agent.
        if (expdrug != explacing) {
            for (int i = 0; i < inputInventory.getSlots(); i++) {
                ItemStack s = inputInventory.getStackInSlot(i);
                if (s.m_41619_()) continue;
                if (drugslot < 0 && s.m_41720_() == expdrug) { drugslot = i; }
                else if (lacingslot < 0 && s.m_41720_() == explacing) { lacingslot = i; }
                if (drugslot >= 0 && lacingslot >= 0) break;
            }
            if (drugslot < 0 || lacingslot < 0) { clearitemcache(key); return; }
            sourcedrug = copywithcount(inputInventory.getStackInSlot(drugslot), 1);
            sourcelacing = copywithcount(inputInventory.getStackInSlot(lacingslot), 1);
        } else {
            // drug and lacing agent are the same item -- need >= 2 total across slots
            int avail = 0;
            for (int i = 0; i < inputInventory.getSlots(); i++) {
                ItemStack s = inputInventory.getStackInSlot(i);
                if (!s.m_41619_() && s.m_41720_() == expdrug) {
                    // In the self-lacing case the drug copy comes from the first matching slot and
                    // the agent copy from the last, so their data can differ when the item is
                    // spread over slots.
                    if (sourcedrug.m_41619_()) sourcedrug = copywithcount(s, 1);
                    sourcelacing = copywithcount(s, 1); // last found = lacing agent
                    avail += s.m_41613_();
                }
            }
            if (avail < 2) { clearitemcache(key); return; }
        }
        if (sourcedrug.m_41619_() || sourcelacing.m_41619_()) { clearitemcache(key); return; }

        // Player search matches handlefluidlacing: nearest within 16 blocks, used for the creator
        // id and for advancements.
        Player nearest = level.m_45924_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, 16.0, false);
        String creator = nearest != null ? nearest.m_20148_().toString() : null;
        float rpm = getmixerspeed(this);
        // lacedrug's result is copied at count one before the nitazene count is applied, so the
        // count set below is the final output size.
        ItemStack produced = copywithcount(lacinghandler.lacedrug(sourcedrug, sourcelacing, rpm, creator), 1);
        if (!basin.getFilter().test(produced)) { clearitemcache(key); return; }
        // Same nitazene rule as at lookup: two units, limited by the product's m_41741_ value.
        int outcount = sourcelacing.m_41720_() == items.nitazene.get() ? Math.min(produced.m_41741_(), 2) : 1;
        produced.m_41764_(outcount);

        // consume inputs: same item -> greedy 2 total (may span multiple slots)
        if (expdrug == explacing) {
            // Example: slots holding 1 and 3 of the item give 1 from the first and 1 from the
            // second.
            int remaining = 2;
            for (int i = 0; i < inputInventory.getSlots() && remaining > 0; i++) {
                ItemStack s = inputInventory.getStackInSlot(i);
                if (s.m_41619_() || s.m_41720_() != expdrug) continue;
                int take = Math.min(remaining, s.m_41613_());
                inputInventory.extractItem(i, take, false);
                remaining -= take;
            }
        } else {
            inputInventory.extractItem(drugslot, 1, false);
            inputInventory.extractItem(lacingslot, 1, false);
        }

        // acceptOutputs is called with false so the basin places the product for real; if it
        // refuses, insertdrugoutput is tried and the last resort is dropping the item above the
        // basin, so the product of already consumed inputs is not lost.
        if (!basin.acceptOutputs(List.of(produced), List.of(), false)) {
            if (!insertdrugoutput(outputInventory, produced))
                level.m_7967_(new ItemEntity(level, pos.m_123341_() + 0.5, pos.m_123342_() + 1.0, pos.m_123343_() + 0.5, produced.m_41777_()));
        }
        clearitemcache(key);
        notifybasin(this, basin);

        if (nearest instanceof ServerPlayer sp) {
            // A product without stats passes purity 1 and hasstats false, so the purity
            // advancements are not granted for it.
            drugdatacomponents.statsrecord rs = vapefluidhandler.getstatsornull(produced);
            grantlacingadvancements(sp, vapefluidhandler.getlacecount(sourcedrug) > 0, sourcelacing, rs != null ? rs.purity() : 1f, rs != null, vapefluidhandler.getlacecount(produced));
        }
    }

    /**
     * Raises an amount by half, rounded, at least one more, but never above the cap and never
     * below the base; for example base 1000 with cap 1500 gives 1500, with cap 1200 gives 1200,
     * and base 1 with cap 1000 gives 2.
     */
    private static int nitazenebonusamount(int baseamount, int maxcap) {
        // Zero or negative amounts come back unchanged.
        if (baseamount <= 0) return baseamount;
        int boosted = Math.max(baseamount + 1, Math.round(baseamount * 1.5f));
        return Math.max(baseamount, Math.min(maxcap, boosted));
    }

    /**
     * Largest room an output segment offers the fluid: an empty segment counts its full capacity,
     * a segment with the same normalised fluid counts its free space, and 1000 is returned when
     * there are no output tanks or no room; for example an empty 1000 segment and a 300 of 1000
     * same-fluid segment give 1000.
     */
    private static int maxoutputfluidcapacity(BasinBlockEntity basin, FluidStack fluid) {
        SmartFluidTankBehaviour outbeh = basin.getTanks().getSecond();
        if (outbeh == null || outbeh.getTanks() == null) return 1000;
        Fluid norm = vapefluidhandler.normalizefluid(fluid.getFluid());
        int best = 0;
        for (var seg : outbeh.getTanks()) {
            SmartFluidTank tank = findtank(seg);
            if (tank == null) continue;
            FluidStack fs = tank.getFluid();
            if (fs.isEmpty()) best = Math.max(best, tank.getCapacity());
            else if (vapefluidhandler.normalizefluid(fs.getFluid()) == norm) best = Math.max(best, tank.getCapacity() - fs.getAmount());
        }
        return best > 0 ? best : 1000;
    }

    /**
     * Matches by fluid key string in either order, so the pair is recognised regardless of which
     * tank holds which fluid.
     */
    private static boolean isthcspicepair(Fluid fa, Fluid fb) {
        String ka = vapefluidhandler.fluidkey(fa);
        String kb = vapefluidhandler.fluidkey(fb);
        return ("thc".equals(ka) && "spice".equals(kb)) || ("spice".equals(ka) && "thc".equals(kb));
    }

    /**
     * An empty fluid is refused at once; otherwise any output segment with the same normalised
     * fluid and room for the whole amount accepts it, and failing that the basin's own placement
     * is simulated with true.
     */
    private static boolean canacceptfluid(BasinBlockEntity basin, FluidStack laced) {
        if (laced.isEmpty()) return false;
        SmartFluidTankBehaviour outbeh = basin.getTanks().getSecond();
        if (outbeh != null && outbeh.getTanks() != null) {
            Fluid norm = vapefluidhandler.normalizefluid(laced.getFluid());
            for (var seg : outbeh.getTanks()) {
                SmartFluidTank tank = findtank(seg);
                if (tank == null) continue;
                FluidStack fs = tank.getFluid();
                if (!fs.isEmpty() && vapefluidhandler.normalizefluid(fs.getFluid()) == norm && fs.getAmount() + laced.getAmount() <= tank.getCapacity()) return true;
            }
        }
        return basin.acceptOutputs(List.of(), List.of(laced), true);
    }

    /**
     * Places fluid the way canacceptfluid predicted: the first same-fluid segment with room for
     * the whole amount is merged with mergefluidstacks so drug data combine, and otherwise the
     * basin's own output handling takes it.
     */
    private static void insertlacedfluid(BasinBlockEntity basin, FluidStack laced) {
        SmartFluidTankBehaviour outbeh = basin.getTanks().getSecond();
        if (outbeh == null || outbeh.getTanks() == null) {
            basin.acceptOutputs(List.of(), List.of(laced), false);
            return;
        }
        Fluid norm = vapefluidhandler.normalizefluid(laced.getFluid());
        // stack onto existing same-fluid segment if it fits
        for (var seg : outbeh.getTanks()) {
            SmartFluidTank tank = findtank(seg);
            if (tank == null) continue;
            FluidStack fs = tank.getFluid();
            if (!fs.isEmpty() && vapefluidhandler.normalizefluid(fs.getFluid()) == norm && fs.getAmount() + laced.getAmount() <= tank.getCapacity()) {
                tank.setFluid(vapefluidhandler.mergefluidstacks(fs, laced));
                return;
            }
        }
        // otherwise let the basin place it
        basin.acceptOutputs(List.of(), List.of(laced), false);
    }

    /**
     * Compacts a press's basin contents into the matching drug block. Every non-empty input slot
     * must hold the same compactable drug and the total must reach the required count. A data
     * group large enough on its own is used first so the block keeps that data unchanged;
     * otherwise the first needed units in slot order are merged by weight. Returns true when it
     * acts so the caller cancels the normal recipe.
     */
    private static boolean handledrugblockcompaction(Object self, BasinBlockEntity basin, Level level) {
        if (!ispress(self)) return false;
        SmartInventory inputInventory = basin.getInputInventory();
        SmartInventory outputInventory = basin.getOutputInventory();
        if (inputInventory == null || outputInventory == null) return false;

        Item drugitem = null;
        int totalcount = 0;
        for (int i = 0; i < inputInventory.getSlots(); i++) {
            ItemStack s = inputInventory.getStackInSlot(i);
            if (s.m_41619_()) continue;
            // Any other item in the basin hands control back to the normal recipe by returning
            // false.
            if (!iscompactiondrug(s.m_41720_())) return false;
            if (drugitem == null) drugitem = s.m_41720_();
            else if (drugitem != s.m_41720_()) return false;
            totalcount += s.m_41613_();
        }
        if (drugitem == null) return false;
        // Example: 20 weed needs 16; 10 cocaine is short of 32, so nothing is compacted.
        int needed = compactioncount(drugitem);
        if (needed <= 0 || totalcount < needed) return false;
        Item blockitem = compactionblock(drugitem);
        if (blockitem == null) return false;

        // group inputs by drug data and look for a group large enough on its own
        List<ItemStack> samples = new ArrayList<>();
        List<Integer> counts = new ArrayList<>();
        for (int i = 0; i < inputInventory.getSlots(); i++) {
            ItemStack s = inputInventory.getStackInSlot(i);
            if (s.m_41619_() || s.m_41720_() != drugitem) continue;
            boolean merged = false;
            for (int g = 0; g < samples.size(); g++) {
                // Stacks group by samedrugdata, keeping a count-one sample per group and adding
                // slot counts into the group's total.
                if (samedrugdata(s, samples.get(g))) {
                    counts.set(g, counts.get(g) + s.m_41613_());
                    merged = true;
                    break;
                }
            }
            if (!merged) {
                samples.add(copywithcount(s, 1));
                counts.add(s.m_41613_());
            }
        }
        // The first group in discovery order that reaches the count is chosen, even if a later
        // group is larger.
        int chosen = -1;
        for (int g = 0; g < counts.size(); g++) {
            if (counts.get(g) >= needed) { chosen = g; break; }
        }

        ItemStack output = new ItemStack(blockitem, 1);
        if (chosen >= 0) {
            ItemStack signature = samples.get(chosen);
            // The block takes the chosen group's drug components, and the filter is tested on the
            // finished block before anything is extracted.
            copydrugcomponents(signature, output);
            if (!basin.getFilter().test(output)) return false;
            int remaining = needed;
            for (int i = 0; i < inputInventory.getSlots() && remaining > 0; i++) {
                ItemStack s = inputInventory.getStackInSlot(i);
                if (s.m_41619_() || s.m_41720_() != drugitem) continue;
                // Only stacks with the signature's data are consumed, so other groups stay in the
                // basin.
                if (!samedrugdata(s, signature)) continue;
                int take = Math.min(remaining, s.m_41613_());
                inputInventory.extractItem(i, take, false);
                remaining -= take;
            }
            if (remaining > 0) return true;
        } else {
            // no single group is large enough: merge all drugs proportionally
            ItemStack combined = ItemStack.f_41583_;
            int simweight = 0;
            int simrem = needed;
            // Simulated merge over the first needed units in slot order; for example with 16
            // needed and slots of 10 and 10 weed with different data, weights are 10 and 6.
            for (int i = 0; i < inputInventory.getSlots() && simrem > 0; i++) {
                ItemStack s = inputInventory.getStackInSlot(i);
                if (s.m_41619_() || s.m_41720_() != drugitem) continue;
                int take = Math.min(simrem, s.m_41613_());
                if (combined.m_41619_()) { combined = copywithcount(s, 1); simweight = take; }
                else { vapefluidhandler.mergeitemintoitem(combined, simweight, s, take); simweight += take; }
                simrem -= take;
            }
            // Also guards against the total having fallen short of the needed count during the
            // pass.
            if (simrem > 0) return false;
            copydrugcomponents(combined, output);
            if (!basin.getFilter().test(output)) return false;
            int remaining = needed;
            // Extraction walks the same slot order as the simulation, so exactly the units that
            // were merged are removed.
            for (int i = 0; i < inputInventory.getSlots() && remaining > 0; i++) {
                ItemStack s = inputInventory.getStackInSlot(i);
                if (s.m_41619_() || s.m_41720_() != drugitem) continue;
                int take = Math.min(remaining, s.m_41613_());
                inputInventory.extractItem(i, take, false);
                remaining -= take;
            }
        }
        // acceptOutputs is tried first, then insertdrugoutput, then a drop above the press's own
        // position.
        if (!basin.acceptOutputs(List.of(output), List.of(), false)) {
            if (!insertdrugoutput(outputInventory, output)) {
                BlockPos pos = self instanceof BlockEntity be ? be.m_58899_() : null;
                if (pos != null) level.m_7967_(new ItemEntity(level, pos.m_123341_() + 0.5, pos.m_123342_() + 1.0, pos.m_123343_() + 0.5, output.m_41777_()));
            }
        }
        notifybasin(self, basin);
        return true;
    }

    // mutate two seed inputs or seed + lacing agent
    private static boolean handlestrainmutation(Object self, BasinBlockEntity basin, Level level) {
        // Acts only for mixers and only for two layouts: two seed slots with strain data, or one
        // seed slot with one registered lacing agent. Slots are counted, not items, so two seeds
        // stacked in one slot match neither layout and return false.
        if (!ismixer(self)) return false;
        SmartInventory inv = basin.getInputInventory();
        SmartInventory out = basin.getOutputInventory();
        if (inv == null || out == null) return false;

        int seedslot1 = -1, seedslot2 = -1, lacingslot = -1;
        for (int i = 0; i < inv.getSlots(); i++) {
            ItemStack s = inv.getStackInSlot(i);
            if (s.m_41619_()) continue;
            if (s.m_150930_(items.weedseeds.get())) {
                if (seedslot1 < 0) seedslot1 = i;
                else if (seedslot2 < 0) seedslot2 = i;
                else return false; // 3+ seed slots
            } else if (lacingregistry.islacingagent(s.m_41720_())) {
                if (lacingslot < 0) lacingslot = i;
                else return false; // 2+ lacing slots
            } else {
                return false; // invalid item type
            }
        }
        if (seedslot1 < 0) return false; // no seeds

        // The output is a plain seed unless the roll below succeeds, in which case it gets strain
        // data.
        ItemStack result = new ItemStack(items.weedseeds.get(), 1);
        boolean valid = false;

        // Both seeds need strain data; one unit is taken from each slot only after that check.
        if (seedslot2 >= 0 && lacingslot < 0) {
            // two seeds path: strain crossbreed
            ItemStack a = inv.getStackInSlot(seedslot1), b = inv.getStackInSlot(seedslot2);
            drugdatacomponents.strainrecord sa = drugdatacomponents.getstraindata(a);
            drugdatacomponents.strainrecord sb = drugdatacomponents.getstraindata(b);
            if (sa == null || sb == null) valid = false;
            else {
                valid = true;
                inv.extractItem(seedslot1, 1, false);
                inv.extractItem(seedslot2, 1, false);
                // A roll under 0.005 creates a hybrid with averaged stats, both flavour tags
                // joined by a plus sign and a name drawn from the float bits of the stat sum.
                if (level.f_46441_.m_188501_() < 0.005f) {
                    drugdatacomponents.strainrecord hybrid = new drugdatacomponents.strainrecord(
                        (sa.potency() + sb.potency()) * 0.5f,
                        (sa.purity() + sb.purity()) * 0.5f,
                        (sa.growspeed() + sb.growspeed()) * 0.5f,
                        sa.flavortag() + "+" + sb.flavortag(),
                        strainname(Float.floatToIntBits(sa.potency() + sb.potency() + sa.purity() + sb.purity() + sa.growspeed() + sb.growspeed()))
                    );
                    drugdatacomponents.setstraindata(result, hybrid);
                }
            }
        } else if (lacingslot >= 0 && seedslot2 < 0) {
            // seed + lacing agent path
            ItemStack lacing = inv.getStackInSlot(lacingslot);
            // The seed-plus-agent path also needs a registry entry; without one nothing is
            // consumed and false is returned.
            lacingregistry.lacingentry e = lacingregistry.get(lacing.m_41720_());
            if (e == null) valid = false;
            else {
                valid = true;
                inv.extractItem(seedslot1, 1, false);
                inv.extractItem(lacingslot, 1, false);
                if (level.f_46441_.m_188501_() < 0.005f) {
                    // Each stat starts at 1, adds a share of the agent's matching value and a
                    // random jitter, then is clamped to 0.25..2; for example potency 1 with a roll
                    // of 0.5 gives 1.35.
                    float potency = clamp(1f + e.potency() * 0.35f + (level.f_46441_.m_188501_() * 0.2f - 0.1f), 0.25f, 2.0f);
                    float purity = clamp(1f + e.purity() * 0.35f + (level.f_46441_.m_188501_() * 0.2f - 0.1f), 0.25f, 2.0f);
                    // Grow speed draws on the agent's addictiveness with a smaller weight and a
                    // wider jitter than the other two stats.
                    float grow = clamp(1f + e.addictiveness() * 0.2f + (level.f_46441_.m_188501_() * 0.3f - 0.15f), 0.25f, 2.0f);
                    String flavor = lacingregistry.getflavor(lacing.m_41720_());
                    // A missing or blank flavour falls back to the agent's category.
                    if (flavor == null || flavor.isBlank()) flavor = e.category();
                    int hash = Float.floatToIntBits(potency + purity + grow + e.potency() + e.purity() + e.addictiveness());
                    drugdatacomponents.setstraindata(result, new drugdatacomponents.strainrecord(potency, purity, grow, flavor, strainname(hash)));
                }
            }
        }

        // Items are extracted only in the valid branches, so returning false here leaves the
        // inventory untouched.
        if (!valid) return false;
        // Only insertdrugoutput is tried for seeds, without the basin's acceptOutputs; failing
        // that the seed drops above the mixer.
        if (!insertdrugoutput(out, result)) {
            BlockPos pos = self instanceof BlockEntity be ? be.m_58899_() : null;
            if (pos != null) level.m_7967_(new ItemEntity(level, pos.m_123341_() + 0.5, pos.m_123342_() + 1.0, pos.m_123343_() + 0.5, result.m_41777_()));
        }
        notifybasin(self, basin);
        return true;
    }


    /**
     * Lookup-side check with the same layout rules as handlestrainmutation, but it consumes
     * nothing; in the two-seed case it also needs strain data on both seeds, and in the agent case
     * it only needs islacingagent to hold.
     */
    private static boolean canmutateseeds(Object self, IItemHandler inputinv) {
        if (!ismixer(self)) return false;
        boolean hasseeds = false;
        for (int i = 0; i < inputinv.getSlots(); i++) {
            ItemStack s = inputinv.getStackInSlot(i);
            if (s.m_41619_() || !s.m_150930_(items.weedseeds.get())) continue;
            hasseeds = true; break;
        }
        // Returns early when no seed is present, before the full layout scan.
        if (!hasseeds) return false;
        int seedslot1 = -1, seedslot2 = -1, lacingslot = -1;
        for (int i = 0; i < inputinv.getSlots(); i++) {
            ItemStack s = inputinv.getStackInSlot(i);
            if (s.m_41619_()) continue;
            if (s.m_150930_(items.weedseeds.get())) {
                if (seedslot1 < 0) seedslot1 = i;
                else if (seedslot2 < 0) seedslot2 = i;
                else return false;
            } else if (lacingregistry.islacingagent(s.m_41720_())) {
                if (lacingslot < 0) lacingslot = i;
                else return false;
            } else {
                return false;
            }
        }
        if (seedslot1 < 0) return false;
        if (seedslot2 >= 0 && lacingslot < 0) {
            ItemStack a = inputinv.getStackInSlot(seedslot1);
            ItemStack b = inputinv.getStackInSlot(seedslot2);
            return drugdatacomponents.getstraindata(a) != null && drugdatacomponents.getstraindata(b) != null;
        }
        return lacingslot >= 0 && seedslot2 < 0;
    }


    /**
     * Reads the segment's private tank field by reflection; failure to read yields null, which
     * callers treat as a segment to skip.
     */
    private static SmartFluidTank findtank(SmartFluidTankBehaviour.TankSegment seg) {
        if (seg == null) return null;
        if (!tankfieldresolved) {
            try { tankfield = SmartFluidTankBehaviour.TankSegment.class.getDeclaredField("tank"); tankfield.setAccessible(true); } catch (Exception e) { cytera.logger.error("BasinMixin tank field error: {}", e.toString()); }
            tankfieldresolved = true;
        }
        if (tankfield == null) return null;
        try { return (SmartFluidTank) tankfield.get(seg); } catch (Exception e) { return null; }
    }

    /**
     * Both buffer fields are looked up in one try block, so when the first lookup fails the second
     * is never attempted.
     */
    private static void resolvespoutfields() {
        if (spoutputfieldsresolved) return;
        try {
            spoutputfield = BasinBlockEntity.class.getDeclaredField("spoutputBuffer");
            spoutputfield.setAccessible(true);
            spoutputfluidfield = BasinBlockEntity.class.getDeclaredField("spoutputFluidBuffer");
            spoutputfluidfield.setAccessible(true);
        } catch (Exception e) { cytera.logger.error("BasinMixin spout buffer field error: {}", e.toString()); }
        spoutputfieldsresolved = true;
    }

    /**
     * Returns the basin's live item buffer, not a copy, so changes made to its stacks reach the
     * basin directly.
     */
    @SuppressWarnings("unchecked")
    private static List<ItemStack> getspoutitems(BasinBlockEntity basin) {
        if (basin == null) return null;
        resolvespoutfields();
        if (spoutputfield == null) return null;
        try { return (List<ItemStack>) spoutputfield.get(basin); } catch (Exception e) { return null; }
    }

    /**
     * Returns the live fluid buffer list; finishrealrecipe replaces entries in it with set.
     */
    @SuppressWarnings("unchecked")
    private static List<FluidStack> getspoutfluids(BasinBlockEntity basin) {
        if (basin == null) return null;
        resolvespoutfields();
        if (spoutputfluidfield == null) return null;
        try { return (List<FluidStack>) spoutputfluidfield.get(basin); } catch (Exception e) { return null; }
    }

    /**
     * Notifies the basin of changed contents and, for kinetic operators, resends the operator's
     * data as well.
     */
    private static void notifybasin(Object self, BasinBlockEntity basin) {
        basin.notifyChangeOfContents();
        basin.notifyUpdate();
        if (self instanceof KineticBlockEntity k) { k.notifyUpdate(); k.sendData(); }
    }

    /**
     * Copies first so the source stack or fluid keeps its own count or amount.
     */
    private static ItemStack copywithcount(ItemStack stack, int count) { ItemStack c = stack.m_41777_(); c.m_41764_(count); return c; }
    private static FluidStack copywithamount(FluidStack stack, int amount) { FluidStack c = stack.copy(); c.setAmount(amount); return c; }

    /**
     * Picks prefix, suffix and optional extra from successive quotients of the hash; floorMod
     * keeps each index in range for negative hashes. Example: hash 36 gives prefix 1, suffix 1
     * and, since 36 divided by 1050 is 0, the extra at index 0: "Purple Haze OG".
     */
    private static String strainname(int hash) {
        int a = Math.floorMod(hash, strainprefixes.length);
        int b = Math.floorMod(hash / strainprefixes.length, strainsuffixes.length);
        String name = strainprefixes[a] + " " + strainsuffixes[b];
        if (Math.floorMod(hash / (strainprefixes.length * strainsuffixes.length), 4) == 0) {
            int c = Math.floorMod(hash / (strainprefixes.length * strainsuffixes.length * 4), strainextras.length);
            name += " " + strainextras[c];
        }
        return name;
    }

    private static float clamp(float v, float min, float max) { return Math.max(min, Math.min(max, v)); }

    /**
     * The four drugs here are the only ones handledrugblockcompaction will press.
     */
    private static boolean iscompactiondrug(Item item) {
        return item == items.weed.get()
            || item == items.cocaine.get()
            || item == items.crack.get()
            || item == items.fentanyl.get();
    }

    /**
     * Units needed per block; -1 marks an item with no compaction and makes the caller give up.
     */
    private static int compactioncount(Item item) {
        if (item == items.weed.get()) return 16;
        if (item == items.cocaine.get()) return 32;
        if (item == items.crack.get()) return 32;
        if (item == items.fentanyl.get()) return 64;
        return -1;
    }

    /**
     * Null for unknown items, which the caller treats as no compaction.
     */
    private static Item compactionblock(Item item) {
        if (item == items.weed.get()) return items.weedblock.get();
        if (item == items.cocaine.get()) return items.cocaineblock.get();
        if (item == items.crack.get()) return items.crackblock.get();
        if (item == items.fentanyl.get()) return items.fentanylblock.get();
        return null;
    }

    // insert into the first empty slot or onto a stack with the same drug data that has room
    private static boolean insertdrugoutput(IItemHandler outputinv, ItemStack stack) {
        // Works only on modifiable handlers. The first empty slot takes a copy of the stack;
        // otherwise the stack goes onto a slot of the same item and drug data only if all of it
        // fits, for example 2 onto 60 of 64 gives 62, while 5 onto that slot is skipped.
        if (!(outputinv instanceof IItemHandlerModifiable modout)) return false;
        for (int i = 0; i < modout.getSlots(); i++) {
            ItemStack slot = modout.getStackInSlot(i);
            if (slot.m_41619_()) { modout.setStackInSlot(i, stack.m_41777_()); return true; }
            if (slot.m_41720_() != stack.m_41720_()) continue;
            if (!samedrugdata(slot, stack)) continue;
            if (slot.m_41613_() >= slot.m_41741_()) continue;
            int space = slot.m_41741_() - slot.m_41613_();
            if (space < stack.m_41613_()) continue;
            ItemStack merged = slot.m_41777_(); merged.m_41769_(stack.m_41613_());
            modout.setStackInSlot(i, merged);
            return true;
        }
        return false;
    }

    /**
     * Equality of drug data is defined entirely by drugdatacomponents, so compaction grouping and
     * output stacking follow its rules.
     */
    private static boolean samedrugdata(ItemStack a, ItemStack b) {
        return drugdatacomponents.sameaddictivescomponents(a, b);
    }

    private static void copydrugcomponents(ItemStack src, ItemStack dst) {
        drugdatacomponents.copyaddictivescomponents(src, dst);
    }

    /**
     * Removes every item-lacing entry for the key together, keeping the five maps consistent.
     */
    private static void clearitemcache(basinlacingdata.basinkey key) {
        cachedresult.remove(key);
        inputkeys.remove(key);
        activeitemrecipes.remove(key);
        expecteddrugs.remove(key);
        expectedlacings.remove(key);
    }

    /**
     * Covers both fluid lacing and blending, so clearing one fluid path drops the other as well.
     */
    private static void clearfluidcache(basinlacingdata.basinkey key) {
        cachedfluid.remove(key);
        fluidinputkeys.remove(key);
        activefluidrecipes.remove(key);
        cachedblend.remove(key);
        activeblendrecipes.remove(key);
    }

    /**
     * Offers a blend of two drug fluids when the input inventory is empty. Drug-fluid segments are
     * gathered from input tanks, then output tanks, and the first pair is chosen that is either
     * thc and spice or the same normalised fluid with some data and differing fluid hashes. Part
     * amounts are sized to one tank's worth and the plan is cached for handlefluidblend.
     */
    private boolean tryfluidblend(BasinBlockEntity basin, basinlacingdata.basinkey key, IItemHandler input, CallbackInfoReturnable<List<Recipe<?>>> cir) {
        // only blend when the input inventory holds no items
        for (int i = 0; i < input.getSlots(); i++) {
            if (!input.getStackInSlot(i).m_41619_()) return false;
        }
        SmartFluidTankBehaviour intank = basin.getTanks().getFirst();
        SmartFluidTankBehaviour outtank = basin.getTanks().getSecond();
        // collect all drug fluid candidates from input + output tanks
        List<FluidStack> stacks = new ArrayList<>();
        List<Boolean> fromouts = new ArrayList<>();
        List<Integer> segidxs = new ArrayList<>();
        List<Integer> caps = new ArrayList<>();
        for (int phase = 0; phase < 2; phase++) {
            boolean fromout = phase == 1;
            SmartFluidTankBehaviour beh = fromout ? outtank : intank;
            if (beh == null || beh.getTanks() == null) continue;
            var segs = beh.getTanks();
            for (int sidx = 0; sidx < segs.length; sidx++) {
                SmartFluidTank tank = findtank(segs[sidx]);
                if (tank == null) continue;
                FluidStack fs = tank.getFluid();
                if (!fs.isEmpty() && vapefluidhandler.isdrugfluid(fs.getFluid())) {
                    stacks.add(fs);
                    fromouts.add(fromout);
                    segidxs.add(sidx);
                    caps.add(tank.getCapacity());
                }
            }
        }
        // A single drug fluid cannot be blended.
        if (stacks.size() < 2) return false;
        // find first valid pair and try blending
        for (int i = 0; i < stacks.size(); i++) {
            FluidStack a = stacks.get(i);
            Fluid norma = vapefluidhandler.normalizefluid(a.getFluid());
            for (int j = i + 1; j < stacks.size(); j++) {
                FluidStack b = stacks.get(j);
                Fluid normb = vapefluidhandler.normalizefluid(b.getFluid());
                // standard: same fluid type + stats present + different data -> blend
                // cross-type: thc + spice always blend (even without stats)
                boolean crossspice = isthcspicepair(a.getFluid(), b.getFluid());
                if (!crossspice) {
                    if (normb != norma) continue;
                    // Same-type pairs need data on at least one side and different hashes;
                    // identical fluids would blend to themselves.
                    if (!vapefluidhandler.hasfluiddata(a) && !vapefluidhandler.hasfluiddata(b)) continue;
                    if (vapefluidhandler.fluidhash(a) == vapefluidhandler.fluidhash(b)) continue;
                }
                // split the smaller capacity (at least 1000mB) between both sources
                int maxcap = Math.max(1000, Math.min(caps.get(i), caps.get(j)));
                int takea = Math.min(a.getAmount(), Math.max(1, maxcap / 2));
                int takeb = Math.min(b.getAmount(), maxcap - takea);
                if (takeb <= 0) continue;
                // if a has plenty, give it more room
                if (takea + takeb < maxcap && a.getAmount() > takea) {
                    takea = Math.min(a.getAmount(), maxcap - takeb);
                }
                FluidStack parta = copywithamount(a, takea);
                FluidStack partb = copywithamount(b, takeb);
                // blend order: spice entry first for thc+spice
                boolean spicefirst = crossspice && "spice".equals(vapefluidhandler.fluidkey(b.getFluid()));
                FluidStack merged = spicefirst ? vapefluidhandler.mergefluidstacks(partb, parta) : vapefluidhandler.mergefluidstacks(parta, partb);
                if (!basin.getFilter().test(merged)) continue;
                // if both sources are from input, the output must fit
                if (!fromouts.get(i) && !fromouts.get(j) && !canacceptfluid(basin, merged)) continue;
                // cache plan and register recipe
                basinlacingdata.fluidblendplan plan = new basinlacingdata.fluidblendplan(
                    merged, fromouts.get(i), segidxs.get(i), parta, fromouts.get(j), segidxs.get(j), partb);
                cachedblend.put(key, plan);
                var fluidblendbuilder = new ProcessingRecipeBuilder<>(MixingRecipe::new,
                    new ResourceLocation("cytera", "fluid_blend"));
                // Only fluid from input tanks is declared as required; output-side parts are left
                // undeclared.
                if (!fromouts.get(i)) fluidblendbuilder.require(FluidIngredient.fromFluid(norma, takea));
                if (!fromouts.get(j)) fluidblendbuilder.require(FluidIngredient.fromFluid(normb, takeb));
                // declare the result as output only when both sources are inputs and it fits
                if (!fromouts.get(i) && !fromouts.get(j) && basin.acceptOutputs(List.of(), List.of(merged), true)) {
                    fluidblendbuilder.output(merged);
                }
                MixingRecipe fluidblendrecipe = fluidblendbuilder.build();
                // As with the other paths, the stored instance is the one appended, for
                // recognition by reference at apply time.
                activeblendrecipes.put(key, fluidblendrecipe);
                List<Recipe<?>> result = new ArrayList<>(cir.getReturnValue());
                result.add(fluidblendrecipe);
                cir.setReturnValue(result);
                return true;
            }
        }
        return false;
    }

    /**
     * Performs the blend plan against current tanks. It re-checks both segment indices, that the
     * tanks differ and that their normalised fluids match the plan, then limits each take to both
     * the planned and the current amounts. The merge is recomputed from live fluid, filtered and,
     * for two input sources, fit-tested before anything is drained.
     */
    private void handlefluidblend(BasinBlockEntity basin, basinlacingdata.basinkey key) {
        basinlacingdata.fluidblendplan plan = cachedblend.get(key);
        if (plan == null) { clearfluidcache(key); return; }
        SmartFluidTankBehaviour intank = basin.getTanks().getFirst();
        SmartFluidTankBehaviour outtank = basin.getTanks().getSecond();
        SmartFluidTankBehaviour beha = plan.fromoutputa() ? outtank : intank;
        SmartFluidTankBehaviour behb = plan.fromoutputb() ? outtank : intank;
        if (beha == null || behb == null || beha.getTanks() == null || behb.getTanks() == null) {
            clearfluidcache(key); return;
        }
        if (plan.segmenta() < 0 || plan.segmenta() >= beha.getTanks().length
            || plan.segmentb() < 0 || plan.segmentb() >= behb.getTanks().length) {
            clearfluidcache(key); return;
        }
        SmartFluidTank tanka = findtank(beha.getTanks()[plan.segmenta()]);
        SmartFluidTank tankb = findtank(behb.getTanks()[plan.segmentb()]);
        // A plan pointing twice at one tank is refused, since draining both parts from it would
        // not be a blend.
        if (tanka == null || tankb == null || tanka == tankb) { clearfluidcache(key); return; }
        FluidStack cura = tanka.getFluid();
        FluidStack curb = tankb.getFluid();
        if (cura.isEmpty() || curb.isEmpty()) { clearfluidcache(key); return; }
        // verify fluid types match (normalized)
        Fluid norma = vapefluidhandler.normalizefluid(plan.expecteda().getFluid());
        Fluid normb = vapefluidhandler.normalizefluid(plan.expectedb().getFluid());
        if (vapefluidhandler.normalizefluid(cura.getFluid()) != norma || vapefluidhandler.normalizefluid(curb.getFluid()) != normb) {
            clearfluidcache(key); return;
        }
        // recompute blend amounts from current tank contents
        int takea = Math.min(cura.getAmount(), plan.expecteda().getAmount());
        // Example: planned 500 with 300 now present takes 300.
        int takeb = Math.min(curb.getAmount(), plan.expectedb().getAmount());
        if (takea <= 0 || takeb <= 0) { clearfluidcache(key); return; }
        // recompute blend (order matters: spice first for thc+spice)
        FluidStack inputa = copywithamount(cura, takea);
        FluidStack inputb = copywithamount(curb, takeb);
        boolean crossspice = isthcspicepair(cura.getFluid(), curb.getFluid());
        boolean spicefirst = crossspice && "spice".equals(vapefluidhandler.fluidkey(curb.getFluid()));
        FluidStack merged = spicefirst ? vapefluidhandler.mergefluidstacks(inputb, inputa) : vapefluidhandler.mergefluidstacks(inputa, inputb);
        // verify result passes filter
        if (!basin.getFilter().test(merged)) { clearfluidcache(key); return; }
        // if both from input, verify output capacity
        if (!plan.fromoutputa() && !plan.fromoutputb() && !canacceptfluid(basin, merged)) {
            clearfluidcache(key); return;
        }
        // execute: drain exactly and insert merged
        tanka.drain(takea, IFluidHandler.FluidAction.EXECUTE);
        tankb.drain(takeb, IFluidHandler.FluidAction.EXECUTE);
        insertlacedfluid(basin, merged);
        // sync both tanks for rendering
        if (intank != null) intank.sendDataImmediately();
        if (outtank != null) outtank.sendDataImmediately();
        clearfluidcache(key);
        notifybasin(this, basin);
    }

    /**
     * Nearest player within 16 blocks of the block centre, as its UUID string, or null when there
     * is none.
     */
    private static String nearestcreator(Level level, BlockPos pos) {
        Player nearest = level.m_45924_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, 16.0, false);
        return nearest != null ? nearest.m_20148_().toString() : null;
    }

    /**
     * first_cut is granted on every call; the others depend on the agent's category, on two
     * specific vanilla items, on whether the source was already laced, on purity thresholds of
     * 0.95 and 0.2 when stats exist, and on a lace count of at least 5.
     */
    private static void grantlacingadvancements(ServerPlayer sp, boolean waslaced, ItemStack lacing, float purity, boolean hasstats, int lacecount) {
        advancementutil.grant(sp, "first_cut");
        lacingregistry.lacingentry le = lacingregistry.get(lacing.m_41720_());
        if (le != null) {
            if ("dangerous".equals(le.category())) advancementutil.grant(sp, "playing_with_fire");
            if ("chaos".equals(le.category())) advancementutil.grant(sp, "chaos_chemist");
        }
        // Compared by item identity against the two Items fields.
        if (lacing.m_41720_() == Items.f_220195_ || lacing.m_41720_() == Items.f_220224_) advancementutil.grant(sp, "ancient_whispers");
        if (waslaced) advancementutil.grant(sp, "double_dipped");
        if (hasstats) {
            if (purity >= 0.95f) advancementutil.grant(sp, "pure_product");
            if (purity <= 0.2f) advancementutil.grant(sp, "trash_bottom_shelf");
        }
        if (lacecount >= 5) advancementutil.grant(sp, "mad_scientist");
    }
}
