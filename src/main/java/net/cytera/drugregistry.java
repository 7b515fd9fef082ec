/*
 * maps an item stack, a fluid name or a cannabinoid key to a display line of a chemical name with
 * formula plus a colour, and gives each listed drug item a numeric kind value. getstructure is the
 * main entry and delegates to cannabinoidstructure, spicestructure, nitazenestructure and
 * getstructureforfluid, passing along the stack's stored cannabinoid key read through
 * drugdatacomponents. Spice detection looks at both the active effect list and any lacing record.
 * kindvalue stands apart and looks only at the item type.
 */
package net.cytera;

import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class drugregistry {

    // a structure line: display text (molecular formula) plus its colour
    public record structureline(String text, ChatFormatting color) {}

    public static void init() {
    }

    // molecular formula for a cannabinoid key, null when unknown
    public static structureline cannabinoidstructure(String id) {
        if (id == null || id.isEmpty()) {
            return null;
        }
        // the key is trimmed and lowercased with Locale.ROOT so case mapping does not follow the
        // default locale; " HHC " becomes "hhc" and gives the hexahydrocannabinol line, while an
        // unlisted key such as "cbd" gives null.
        return switch (id.trim().toLowerCase(Locale.ROOT)) {
            case "delta8" -> new structureline("Δ⁸-tetrahydrocannabinol (C₂₁H₃₀O₂)", ChatFormatting.DARK_GREEN);
            case "delta9" -> new structureline("Δ⁹-tetrahydrocannabinol (C₂₁H₃₀O₂)", ChatFormatting.DARK_GREEN);
            case "delta10" -> new structureline("Δ¹⁰-tetrahydrocannabinol (C₂₁H₃₀O₂)", ChatFormatting.DARK_GREEN);
            case "hhc" -> new structureline("Hexahydrocannabinol (C₂₁H₃₂O₂)", ChatFormatting.DARK_GREEN);
            case "thcp" -> new structureline("Δ⁹-tetrahydrocannabiphorol (C₂₃H₃₄O₂)", ChatFormatting.DARK_GREEN);
            case "hhcp" -> new structureline("Hexahydrocannabiphorol (C₂₃H₃₆O₂)", ChatFormatting.DARK_GREEN);
            case "thcv" -> new structureline("Δ⁹-tetrahydrocannabivarin (C₁₉H₂₆O₂)", ChatFormatting.DARK_GREEN);
            default -> null;
        };
    }

    // the generic synthetic cannabinoid line
    public static structureline spicestructure() {
        // passing null lands in the null/empty branch, so this always gives the generic line.
        return spicestructure(null);
    }

    // a synthetic cannabinoid varies by variant — a named line when the item's
    // cannabinoid key matches a known variant, otherwise a generic line.
    public static structureline spicestructure(String id) {
        // unlike cannabinoidstructure this never returns null: null, empty and unknown keys all
        // fall back to the same generic line.
        if (id == null || id.isEmpty()) {
            return new structureline("Synthetic Cannabinoid (C₂₄H₂₃NO)", ChatFormatting.RED);
        }
        return switch (id.trim().toLowerCase(Locale.ROOT)) {
            case "spice_jwh018" -> new structureline("JWH-018 (C₂₄H₂₃NO)", ChatFormatting.RED);
            case "spice_jwh073" -> new structureline("JWH-073 (C₂₃H₂₁NO)", ChatFormatting.RED);
            case "spice_am2201" -> new structureline("AM-2201 (C₂₄H₂₂FNO)", ChatFormatting.RED);
            case "spice_5fadb" -> new structureline("5F-ADB (C₂₀H₂₈FN₃O₃)", ChatFormatting.RED);
            case "spice_abfubinaca" -> new structureline("AB-FUBINACA (C₂₀H₂₁FN₄O₂)", ChatFormatting.RED);
            case "spice_adbbutinaca" -> new structureline("ADB-BUTINACA (C₁₈H₂₆N₄O₂)", ChatFormatting.RED);
            case "spice_ur144" -> new structureline("UR-144 (C₂₁H₂₉NO)", ChatFormatting.RED);
            case "spice_xlr11" -> new structureline("XLR-11 (C₂₁H₂₈FNO)", ChatFormatting.RED);
            default -> new structureline("Synthetic Cannabinoid (C₂₄H₂₃NO)", ChatFormatting.RED);
        };
    }

    public static structureline nitazenestructure() {
        return new structureline("2-benzylbenzimidazole (C₂₀H₂₄N₄O₂)", ChatFormatting.DARK_BLUE);
    }

    // the chemistry line for a fluid type. null means no line — any other
    // fluid simply has none.
    public static drugregistry.structureline getstructureforfluid(String fluid) {
        // with no stack, "thc" always resolves to delta9 and "spice" to the generic line, since no
        // cannabinoid key can be read.
        return getstructureforfluid(fluid, null);
    }

    public static drugregistry.structureline getstructureforfluid(String fluid, ItemStack stack) {
        // fluid names are compared exactly, with no trimming or case folding, so "THC" or " thc"
        // gives null.
        if (fluid == null || fluid.isEmpty()) {
            return null;
        }
        if ("spice".equals(fluid)) {
            // a null or empty stack skips the key lookup and yields the generic spice line.
            return spicestructure(stack != null && !stack.m_41619_() ? drugdatacomponents.getcannabinoid(stack) : null);
        }
        if ("dmt".equals(fluid)) {
            return new drugregistry.structureline("N,N-dimethyltryptamine (C₁₂H₁₆N₂)", ChatFormatting.GOLD);
        }
        if ("nicotine".equals(fluid)) {
            return new drugregistry.structureline("(S)-3-(1-methylpyrrolidin-2-yl)pyridine (C₁₀H₁₄N₂)", ChatFormatting.WHITE);
        }
        if ("thc".equals(fluid)) {
            // use the stack's cannabinoid when known; fall back to delta9
            if (stack != null && !stack.m_41619_()) {
                // an unknown or absent key makes cannabinoidstructure return null, which falls
                // through to the delta9 line below.
                drugregistry.structureline cb = cannabinoidstructure(drugdatacomponents.getcannabinoid(stack));
                if (cb != null) {
                    return cb;
                }
            }
            return cannabinoidstructure("delta9");
        }
        return null;
    }

    // exact word match in a comma list (so "thc" never hits "thcv")
    private static boolean containsword(String csv, String target) {
        if (csv == null || csv.isEmpty()) {
            return false;
        }
        // each comma-separated part is trimmed and compared case-insensitively, so "dmt, Spice"
        // contains "spice" but "spicey" does not; the empty check above keeps an empty string from
        // being split.
        for (String part : csv.split(",")) {
            if (target.equalsIgnoreCase(part.trim())) {
                return true;
            }
        }
        return false;
    }

    // true when the item's effect — directly or via lacing — is "spice"
    private static boolean hasspiceeffect(ItemStack stack) {
        if (containsword(drugdatacomponents.getactiveeffect(stack), "spice")) {
            return true;
        }
        // a null lacing record counts as no spice.
        drugdatacomponents.lacingrecord ld = drugdatacomponents.getlacing(stack);
        return ld != null && containsword(ld.effectname(), "spice");
    }

    /**
     * the first matching rule wins, in this order: named cytera items, then yarts, then a
     * spice effect, then a stored cannabinoid key, then the per-item table, then fluid buckets.
     * Weed holding an "hhc" key therefore shows HHC, and weed laced with spice shows the spice
     * line.
     */
    public static structureline getstructure(ItemStack stack) {
        // null and empty stacks get no line.
        if (stack == null || stack.m_41619_()) {
            return null;
        }

        // the registry key may be null, so the namespace check guards it before the path checks.
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        // the spice bucket shows which spice variant it holds
        if (key != null && "cytera".equals(key.m_135827_())) {
            if ("spice_bucket".equals(key.m_135815_())) {
                return spicestructure(drugdatacomponents.getcannabinoid(stack));
            }
            // the nitazene item
            if ("nitazene".equals(key.m_135815_())) {
                return nitazenestructure();
            }
        }

        // a filled, fluid-bearing yart shows the structure of the fluid it holds
        if (stack.m_41720_() instanceof yartitem yart) {
            int hits = drugdatacomponents.gethits(stack);
            String fluid = drugdatacomponents.getfluid(stack);
            // the stack is passed on so a thc or spice fluid can take its variant from the yart's
            // stored cannabinoid key.
            if (hits > 0 && yart.isvalidfluid(fluid)) {
                return getstructureforfluid(fluid, stack);
            }
            return null;
        }

        // an item with a spice effect, directly or laced, shows the spice line;
        // otherwise a stored cannabinoid key picks the line
        if (hasspiceeffect(stack)) {
            return spicestructure(drugdatacomponents.getcannabinoid(stack));
        }
        // any item, not only cannabis, that stores a known key such as "delta8" shows that
        // cannabinoid's line and skips the table below.
        drugregistry.structureline cb = cannabinoidstructure(drugdatacomponents.getcannabinoid(stack));
        if (cb != null) {
            return cb;
        }

        // weed only reaches this default when its stored key is missing or unknown to
        // cannabinoidstructure.
        if (stack.m_150930_(items.weed.get())) return cannabinoidstructure("delta9");
        if (stack.m_150930_(items.kief.get())) return new drugregistry.structureline("Trichome Resin (C₂₁H₃₀O₂)", ChatFormatting.GOLD);
        if (stack.m_150930_(items.hash.get())) return new drugregistry.structureline("Compressed Cannabinoids (C₂₁H₃₀O₂)", ChatFormatting.GOLD);
        if (stack.m_150930_(items.nicotine.get())) return new drugregistry.structureline("(S)-3-(1-methylpyrrolidin-2-yl)pyridine (C₁₀H₁₄N₂)", ChatFormatting.WHITE);
        // caffeine, caffeine pills, energy drinks, coffee and winna all share one caffeine line.
        if (stack.m_150930_(items.caffeine.get())) return new drugregistry.structureline("1,3,7-trimethylxanthine (C₈H₁₀N₄O₂)", ChatFormatting.GOLD);
        if (stack.m_150930_(items.caffeinepill.get())) return new drugregistry.structureline("1,3,7-trimethylxanthine (C₈H₁₀N₄O₂)", ChatFormatting.GOLD);
        if (stack.m_150930_(items.energydrink.get())) return new drugregistry.structureline("1,3,7-trimethylxanthine (C₈H₁₀N₄O₂)", ChatFormatting.GOLD);
        if (stack.m_150930_(items.coffee.get())) return new drugregistry.structureline("1,3,7-trimethylxanthine (C₈H₁₀N₄O₂)", ChatFormatting.GOLD);
        if (stack.m_150930_(items.winna.get())) return new drugregistry.structureline("1,3,7-trimethylxanthine (C₈H₁₀N₄O₂)", ChatFormatting.GOLD);
        if (stack.m_150930_(items.meth.get())) return new drugregistry.structureline("(S)-N-methyl-1-phenylpropan-2-amine (C₁₀H₁₅N)", ChatFormatting.BLUE);
        if (stack.m_150930_(items.cocaine.get())) return new drugregistry.structureline("Benzoylmethylecgonine (C₁₇H₂₁NO₄)", ChatFormatting.AQUA);
        if (stack.m_150930_(items.crack.get())) return new drugregistry.structureline("Cocaine (freebase form) (C₁₇H₂₁NO₄)", ChatFormatting.GRAY);
        if (stack.m_150930_(items.heroin.get())) return new drugregistry.structureline("Diacetylmorphine (C₂₁H₂₃NO₅)", ChatFormatting.DARK_PURPLE);
        if (stack.m_150930_(items.fentanyl.get())) return new drugregistry.structureline("N-phenyl-N-[1-(2-phenylethyl)piperidin-4-yl]propanamide (C₂₂H₂₈N₂O)", ChatFormatting.DARK_BLUE);
        if (stack.m_150930_(items.lsd.get())) return new drugregistry.structureline("Lysergic acid diethylamide (C₂₀H₂₅N₃O)", ChatFormatting.LIGHT_PURPLE);
        if (stack.m_150930_(items.shrooms.get())) return new drugregistry.structureline("Psilocybin (C₁₂H₁₇N₂O₄P)", ChatFormatting.GREEN);
        if (stack.m_150930_(items.mdma.get())) return new drugregistry.structureline("3,4-methylenedioxymethamphetamine (C₁₁H₁₅NO₂)", ChatFormatting.LIGHT_PURPLE);
        if (stack.m_150930_(items.dmt.get())) return new drugregistry.structureline("N,N-dimethyltryptamine (C₁₂H₁₆N₂)", ChatFormatting.GOLD);
        if (stack.m_150930_(items.makatussin.get())) return new drugregistry.structureline("Dihydrocodeine & Diphenhydramine (C₁₈H₂₃NO₃)", ChatFormatting.DARK_PURPLE);
        if (stack.m_150930_(items.adderall.get())) return new drugregistry.structureline("Amphetamine (C₉H₁₃N)", ChatFormatting.GOLD);
        if (stack.m_150930_(items.benadryl.get())) return new drugregistry.structureline("Diphenhydramine (C₁₇H₂₁NO)", ChatFormatting.LIGHT_PURPLE);
        if (stack.m_150930_(items.benzos.get())) return new drugregistry.structureline("Benzodiazepine (C₁₆H₁₃ClN₂O)", ChatFormatting.AQUA);
        // fluid buckets show the structure of their fluid
        if (stack.m_150930_(fluids.thcoilbucket.get())) return cannabinoidstructure("delta9");
        if (stack.m_150930_(fluids.nicotineliquidbucket.get())) return new drugregistry.structureline("(S)-3-(1-methylpyrrolidin-2-yl)pyridine (C₁₀H₁₄N₂)", ChatFormatting.WHITE);
        if (stack.m_150930_(fluids.dmtoilbucket.get())) return new drugregistry.structureline("N,N-dimethyltryptamine (C₁₂H₁₆N₂)", ChatFormatting.GOLD);
        // any item not matched by a rule above has no line.
        return null;
    }

    /**
     * returns a fixed value per listed item, rising with each line below from 0.11 (weed) to 0.80
     * (thc cookie), and every listed item has a different value; 0 stands for an empty stack or an
     * unlisted item.
     */
    public static float kindvalue(ItemStack stored) {
        if (stored == null || stored.m_41619_()) return 0.0F;

        Item item = stored.m_41720_();
        // each items.*.get() call sits inside the try, so an exception from resolving any entry
        // also yields 0 instead of propagating.
        try {
            // cannabis products
            if (item == items.weed.get()) return 0.11F;

            // stimulants
            if (item == items.cocaine.get()) return 0.22F;
            if (item == items.crack.get()) return 0.33F;
            if (item == items.meth.get()) return 0.44F;

            // opioids
            if (item == items.heroin.get()) return 0.55F;
            if (item == items.fentanyl.get()) return 0.66F;

            // psychedelics
            if (item == items.lsd.get()) return 0.67F;
            if (item == items.shrooms.get()) return 0.68F;
            if (item == items.mdma.get()) return 0.69F;
            if (item == items.dmt.get()) return 0.70F;

            // tobacco
            if (item == items.driedtobacco.get()) return 0.71F;
            if (item == items.nicotine.get()) return 0.72F;
            if (item == items.nicotineresidue.get()) return 0.73F;

            // caffeine and stimulant medication
            if (item == items.caffeine.get()) return 0.74F;
            if (item == items.caffeinepill.get()) return 0.75F;
            // the values step by less than 0.01 here (0.75, 0.755, 0.756, 0.76), so all entries
            // stay distinct.
            if (item == items.energydrink.get()) return 0.755F;
            if (item == items.coffee.get()) return 0.756F;
            if (item == items.winna.get()) return 0.76F;
            if (item == items.adderall.get()) return 0.77F;

            // depressants
            if (item == items.benzos.get()) return 0.775F;
            if (item == items.benadryl.get()) return 0.78F;

            // hash and edibles
            if (item == items.hash.get()) return 0.79F;
            if (item == items.thccookie.get()) return 0.80F;

            return 0.0F;
        } catch (Exception e) {
            // a failed lookup counts as no kind
            return 0.0F;
        }
    }
}
