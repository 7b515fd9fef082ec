/*
 * Keeps static lookup tables that say how items act when mixed into a product: a stats entry per
 * lacing item, a flavor label per item, a stable numeric index per item, and a fixed
 * item-to-cannabinoid map. init() clears and refills all of these, and most lookups here (get,
 * islacingagent, getflavor, getindex, generatename) read the tables it builds, so it must run
 * before they are used. The naming helpers then build display names: cannabinoid ids picked from
 * the item's registry key and a seed, "|"-joined flavor trails, and product names chosen from
 * per-category arrays by the lacing item's index and a hash of the category.
 */
package net.cytera;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.registries.ForgeRegistries;

public class lacingregistry {

    /**
     * One item's effect on a mix. Category is one of filler, enhancer, chaos, toxic, dangerous or
     * flavor. The three floats are signed adjustments; in the table below purity runs from -0.35
     * to 0.20, potency from -0.10 to 0.70 and addictiveness from -0.20 to 0.90. Specialeffect is a
     * plain string id, and several items share one (teleport, refreshing, paranoia, sneaky).
     */
    public record lacingentry(
            String category,
            float purity,
            float potency,
            float addictiveness,
            String specialeffect
    ) {}

    /**
     * Keyed by item; a later reg or setflavoronly for the same item replaces the earlier entry.
     */
    private static final Map<Item, lacingentry> entries = new HashMap<>();

    /**
     * All four tables are cleared first so a repeat call rebuilds the same state instead of adding
     * to it. Order matters twice: indices are handed out on first sight, so reg calls come first
     * and take the lowest numbers, and flavor calls that run after a reg can overwrite that item's
     * stats.
     */
    public static void init() {
        entries.clear();
        flavors.clear();
        flavoronly.clear();
        itemindices.clear();
        initcannabinoids();

        // The first registered item gets index 0, the next gets 1, and so on; getindex also
        // returns 0 for a null item, so both produce the same generated name.
        reg(Items.f_42501_, "filler", -0.10f, 0.05f, 0.05f, "sugarrush");
        reg(Items.f_42787_, "filler", 0.05f, -0.05f, 0.10f, "stickyfeet");
        reg(Items.f_42410_, "filler", 0.05f, 0.0f, -0.05f, "doctordeterrent");
        reg(Items.f_42572_, "filler", -0.05f, -0.05f, 0.05f, "crumbs");
        reg(Items.f_42533_, "filler", -0.05f, 0.05f, 0.10f, "zoomies");
        reg(Items.f_42677_, "enhancer", 0.15f, 0.10f, 0.10f, "carrotvision");
        reg(Items.f_42455_, "filler", 0.20f, -0.10f, -0.20f, "cleanse");
        reg(Items.f_41910_, "filler", 0.0f, -0.05f, 0.0f, "slipperythroat");
        reg(Items.f_42575_, "filler", 0.05f, 0.0f, 0.0f, "melonspitter");
        reg(Items.f_42518_, "filler", -0.05f, 0.0f, 0.05f, "jumpbounce");
        reg(Items.f_42402_, "chaos", -0.10f, 0.0f, 0.0f, "chickenfloat");
        reg(Items.f_41980_, "chaos", -0.10f, 0.05f, 0.05f, "refreshing");
        reg(Items.f_42201_, "chaos", -0.10f, 0.05f, 0.05f, "moonwalk");
        reg(Items.f_42363_, "chaos", -0.15f, 0.10f, 0.10f, "slippery");
        reg(Items.f_42730_, "chaos", -0.10f, 0.15f, 0.20f, "teleport");
        reg(Items.f_42403_, "toxic", -0.15f, 0.10f, 0.15f, "explosivesneeze");
        reg(Items.f_41996_, "dangerous", -0.25f, 0.20f, 0.20f, "explosive");
        reg(Items.f_42529_, "toxic", -0.25f, 0.10f, 0.10f, "pufferpuff");
        reg(Items.f_42591_, "toxic", -0.20f, 0.15f, 0.15f, "eighteyes");
        reg(Items.f_42592_, "toxic", -0.15f, 0.20f, 0.20f, "disorienting");
        reg(Items.f_42586_, "enhancer", 0.10f, 0.15f, 0.10f, "regeneration");
        reg(Items.f_151049_, "chaos", -0.05f, 0.10f, 0.05f, "crystalline");
        reg(Items.f_42593_, "enhancer", -0.05f, 0.25f, 0.20f, "fireresistburn");
        reg(Items.f_42585_, "enhancer", -0.10f, 0.30f, 0.25f, "spicy");
        reg(Items.f_42588_, "enhancer", 0.10f, 0.20f, 0.25f, "potencyboost");
        reg(Items.f_42748_, "enhancer", 0.0f, 0.25f, 0.30f, "antigravity");
        reg(Items.f_42542_, "enhancer", -0.10f, 0.15f, 0.15f, "fireimmunity");
        reg(Items.f_42436_, "enhancer", 0.20f, 0.10f, 0.10f, "euphoric");
        reg(Items.f_42583_, "filler", -0.15f, 0.0f, 0.05f, "zombifying");
        reg(Items.f_42401_, "chaos", -0.05f, 0.0f, 0.05f, "longarms");
        reg(Items.f_42532_, "chaos", -0.05f, 0.05f, 0.05f, "sneaky");
        reg(Items.f_42047_, "chaos", -0.10f, 0.0f, 0.0f, "bighead");
        reg(Items.f_42027_, "chaos", -0.05f, 0.0f, 0.0f, "widefaced");
        reg(Items.f_42516_, "chaos", -0.05f, 0.0f, 0.0f, "paperthin");
        reg(Items.f_42502_, "filler", 0.0f, -0.05f, 0.10f, "caloriedense");
        reg(Items.f_42655_, "chaos", -0.05f, 0.0f, 0.05f, "giraffying");
        reg(Items.f_42735_, "enhancer", 0.15f, 0.30f, 0.30f, "ascended");
        reg(Items.f_42525_, "enhancer", 0.05f, 0.15f, 0.10f, "visualenhance");
        reg(Items.f_42648_, "enhancer", 0.10f, 0.10f, 0.10f, "athletic");
        reg(Items.f_42675_, "toxic", -0.20f, 0.10f, 0.10f, "shrinking");
        reg(Items.f_42574_, "chaos", -0.10f, 0.0f, 0.0f, "balding");
        reg(Items.f_42577_, "chaos", -0.05f, 0.0f, 0.0f, "tinyhead");
        reg(Items.f_41911_, "chaos", -0.05f, 0.0f, 0.0f, "longlegs");
        reg(Items.f_42650_, "chaos", -0.05f, 0.0f, 0.05f, "tpose");
        reg(Items.f_42522_, "chaos", -0.05f, 0.05f, 0.05f, "spinhead");
        reg(Items.f_42146_, "chaos", -0.10f, 0.05f, 0.05f, "flat");
        reg(Items.f_42656_, "chaos", -0.10f, 0.05f, 0.10f, "nametagoverdose");
        reg(Items.f_42777_, "chaos", -0.10f, 0.05f, 0.05f, "tinnitus");

        reg(Items.f_42780_, "filler", 0.05f, 0.0f, 0.05f, "munchies");
        reg(Items.f_151079_, "filler", 0.05f, 0.05f, 0.05f, "brighteyed");
        reg(Items.f_42581_, "toxic", -0.20f, 0.0f, 0.05f, "toxic");
        reg(Items.f_41951_, "dangerous", -0.30f, 0.35f, 0.40f, "lethal");
        reg(Items.f_220224_, "dangerous", -0.15f, 0.25f, 0.30f, "paranoia");
        reg(Items.f_220195_, "dangerous", -0.25f, 0.30f, 0.35f, "paranoia");
        reg(Items.f_42454_, "filler", -0.05f, 0.0f, 0.0f, "sneaky");
        reg(Items.f_42451_, "dangerous", -0.15f, 0.15f, 0.20f, "seizure");
        reg(Items.f_42714_, "chaos", 0.0f, 0.15f, 0.15f, "dreamwalker");
        reg(Items.f_42584_, "chaos", -0.10f, 0.20f, 0.15f, "teleport");
        reg(Items.f_41909_, "filler", -0.05f, 0.05f, 0.05f, "energizing");
        reg(Items.f_42452_, "chaos", -0.05f, 0.05f, 0.05f, "refreshing");
        reg(Items.f_42695_, "enhancer", 0.05f, 0.15f, 0.10f, "refreshing");
        // The .get() on this registry handle means init has to run after the mod's own items are
        // registered.
        reg(items.fentanyl.get(), "dangerous", -0.25f, 0.50f, 0.70f, "fentanyl");
        // Looked up by id in the built-in item registry; if that id is absent the item is skipped
        // and no entry or index is created.
        BuiltInRegistries.f_257033_.m_6612_(ResourceLocation.m_214293_("cytera", "nitazene"))
                .ifPresent(nit -> reg(nit, "dangerous", -0.35f, 0.70f, 0.90f, "nitazene"));

        // setflavoronly replaces any stats with the shared zero-delta flavor entry and marks the
        // item flavor-only. The item here was registered above as a sugarrush filler, so after
        // this line get returns the flavor entry. addflavor, used below, only attaches a label and
        // keeps existing stats.
        setflavoronly(Items.f_42501_, "Sweet");
        addflavor(Items.f_42787_, "Honey");
        addflavor(Items.f_42410_, "Apple");
        addflavor(Items.f_42572_, "Cookie");
        addflavor(Items.f_42780_, "Berry");
        addflavor(Items.f_42533_, "Cocoa");
        addflavor(Items.f_42677_, "Golden");
        addflavor(Items.f_42455_, "Cream");
        addflavor(Items.f_41910_, "Sea Salt");
        // This item has no reg call, so it gains a label and an index but islacingagent stays
        // false for it.
        addflavor(Items.f_42576_, "Toasted");
        addflavor(Items.f_41911_, "Mint");
        addflavor(Items.f_42575_, "Melon");
        addflavor(Items.f_42525_, "Glow");
        addflavor(Items.f_151056_, "Neon");
        // Overwrites the brighteyed filler stats set earlier; the addflavor call for the same item
        // further down only writes the same label again.
        setflavoronly(Items.f_151079_, "Glowberry");
        setflavoronly(Items.f_42619_, "Carrot");
        setflavoronly(Items.f_42732_, "Beetroot");
        setflavoronly(Items.f_42620_, "Potato");
        setflavoronly(Items.f_42674_, "Baked Potato");
        setflavoronly(Items.f_42406_, "Bread");
        setflavoronly(Items.f_42687_, "Pumpkin Spice");
        setflavoronly(Items.f_42784_, "Wax Honey");
        setflavoronly(Items.f_41952_, "Earthy");
        setflavoronly(Items.f_41953_, "Umami");
        setflavoronly(Items.f_42400_, "Mushroom Stew");
        setflavoronly(Items.f_42699_, "Stew");
        setflavoronly(Items.f_42718_, "Mystery Stew");
        setflavoronly(Items.f_42526_, "Cod");
        setflavoronly(Items.f_42530_, "Grilled Cod");
        setflavoronly(Items.f_42527_, "Salmon");
        setflavoronly(Items.f_42531_, "Grilled Salmon");
        setflavoronly(Items.f_42528_, "Tropical");
        setflavoronly(Items.f_42579_, "Beef");
        setflavoronly(Items.f_42580_, "Roast Beef");
        addflavor(Items.f_42581_, "Chicken");
        setflavoronly(Items.f_42582_, "Roast Chicken");
        setflavoronly(Items.f_42485_, "Pork");
        setflavoronly(Items.f_42486_, "Smoked Pork");
        setflavoronly(Items.f_42658_, "Mutton");
        setflavoronly(Items.f_42659_, "Roast Mutton");
        setflavoronly(Items.f_42697_, "Rabbit");
        setflavoronly(Items.f_42698_, "Roast Rabbit");
        addflavor(Items.f_42730_, "Electric Fruit");
        addflavor(Items.f_42588_, "Herbal");
        addflavor(Items.f_41940_, "Floral");
        addflavor(Items.f_41950_, "Perfume");
        addflavor(Items.f_41868_, "Briny");
        addflavor(Items.f_41982_, "Green");
        addflavor(Items.f_42502_, "Vanilla Frosting");
        addflavor(Items.f_42363_, "Glacial");
        addflavor(Items.f_41996_, "Nitro");
        addflavor(Items.f_42585_, "Spicy Cinnamon");
        addflavor(Items.f_42748_, "Zero Gravity");
        addflavor(Items.f_42648_, "Lucky");
        addflavor(Items.f_42675_, "Bite Sized");
        addflavor(Items.f_42714_, "Phantom");
        addflavor(Items.f_151079_, "Glowberry");
        addflavor(Items.f_41951_, "Midnight Bloom");
        addflavor(Items.f_42451_, "Spark");
        addflavor(Items.f_42454_, "Velvet Leather");
        addflavor(Items.f_42146_, "Heavy Metal");
        addflavor(Items.f_42655_, "Elastic");
        addflavor(Items.f_42574_, "Clean Cut");
        addflavor(Items.f_42027_, "Fragile");
        addflavor(Items.f_42516_, "Origami");
        addflavor(Items.f_42401_, "Stringy");
        addflavor(Items.f_42650_, "Wooden");
        addflavor(Items.f_42522_, "Magnetic");
        addflavor(Items.f_42777_, "Echo");
        addflavor(Items.f_42656_, "Identity");
        addflavor(Items.f_42047_, "Gourd");
        addflavor(Items.f_42577_, "Pip");
        addflavor(Items.f_42583_, "Rotten");
        setflavoronly(Items.f_42405_, "Grain");
        // This item was registered above as the euphoric enhancer; this call replaces those stats
        // with the zero-delta flavor entry.
        setflavoronly(Items.f_42436_, "Golden Apple");
        setflavoronly(Items.f_42437_, "Mythic Apple");
        addflavor(Items.f_151049_, "Crystal");
        addflavor(Items.f_41909_, "Cane");
        addflavor(Items.f_42452_, "Frost");
        addflavor(Items.f_42695_, "Prismarine");
    }

    /**
     * Fixed assignment of 18 items to the seven ids: delta8, delta9 and delta10 cover two items
     * each, the other four cover three. Items listed here ignore the seed in cannabinoidfor.
     */
    private static void initcannabinoids() {
        cannabinoidmap.clear();
        cannabinoidmap.put(Items.f_42501_, "delta8");
        cannabinoidmap.put(Items.f_42787_, "delta8");
        cannabinoidmap.put(Items.f_42525_, "delta9");
        cannabinoidmap.put(Items.f_42593_, "delta9");
        cannabinoidmap.put(Items.f_42451_, "delta10");
        cannabinoidmap.put(Items.f_41909_, "delta10");
        cannabinoidmap.put(Items.f_41980_, "hhc");
        cannabinoidmap.put(Items.f_42201_, "hhc");
        cannabinoidmap.put(Items.f_42452_, "hhc");
        cannabinoidmap.put(Items.f_42584_, "thcp");
        cannabinoidmap.put(Items.f_151049_, "thcp");
        cannabinoidmap.put(Items.f_42730_, "thcp");
        cannabinoidmap.put(Items.f_42363_, "hhcp");
        cannabinoidmap.put(Items.f_42695_, "hhcp");
        cannabinoidmap.put(Items.f_42714_, "hhcp");
        cannabinoidmap.put(Items.f_42576_, "thcv");
        cannabinoidmap.put(Items.f_42780_, "thcv");
        cannabinoidmap.put(Items.f_42575_, "thcv");
    }

    /**
     * Fills the map on demand so cannabinoidfor still gives mapped results when init has not run.
     */
    private static void ensurecannabinoids() {
        if (cannabinoidmap.isEmpty()) {
            initcannabinoids();
        }
    }

    /**
     * The fallback in cannabinoidfor indexes this array by position, so reordering or adding ids
     * changes which id an existing seed and item pair yields.
     */
    private static final String[] cannabinoidids = {
            "delta8",
            "delta9",
            "delta10",
            "hhc",
            "thcp",
            "hhcp",
            "thcv"
    };

    /**
     * Deterministic: the same item and seed always give the same answer. Mapped items return their
     * fixed id; any other item gets a cannabinoid only when the mixed hash lands in 15 of 100
     * buckets, otherwise the empty string.
     */
    public static String cannabinoidfor(Item lacingitem, int seed) {
        // Null and this one item always return an empty id before any lookup.
        if (lacingitem == null || lacingitem == Items.f_41852_) return "";
        ensurecannabinoids();

        String mapped = cannabinoidmap.get(lacingitem);
        if (mapped != null) return mapped;

        // String.hashCode is fixed by the language, so hashing the registry key's text gives the
        // same value in every session, unlike an identity hash.
        int itemhash = ForgeRegistries.ITEMS.getKey(lacingitem).toString().hashCode();
        int mixed = mix32(seed ^ (itemhash * 0x9E3779B9));

        // floorMod keeps the bucket in 0..99 for negative hashes: mixed = -7 gives 93, which fails
        // the test, whereas -7 % 100 would give -7 and wrongly pass.
        if (Math.floorMod(mixed, 100) < 15) {
            // Mixing a second time decorrelates the pick from the bucket test, so the seven ids
            // are chosen independently of which 15 buckets passed.
            int pick = Math.floorMod(mix32(mixed ^ 0x85EBCA6B), cannabinoidids.length);
            return cannabinoidids[pick];
        }
        return "";
    }

    /**
     * Input is trimmed and lowercased with Locale.ROOT so the match does not depend on the system
     * language; " HHC " maps to "HHC". Unknown ids and null give the empty string. Covers both the
     * cannabinoid ids and the spice ids.
     */
    public static String cannabinoidlabel(String id) {
        if (id == null) return "";
        return switch (id.trim().toLowerCase(Locale.ROOT)) {
            case "delta8" -> "Delta-8";
            case "delta9" -> "Delta-9";
            case "delta10" -> "Delta-10";
            case "hhc" -> "HHC";
            case "thcp" -> "THCP";
            case "hhcp" -> "HHCP";
            case "thcv" -> "THCV";
            case "spice_jwh018" -> "JWH-018";
            case "spice_jwh073" -> "JWH-073";
            case "spice_am2201" -> "AM-2201";
            case "spice_5fadb" -> "5F-ADB";
            case "spice_abfubinaca" -> "AB-FUBINACA";
            case "spice_adbbutinaca" -> "ADB-BUTINACA";
            case "spice_ur144" -> "UR-144";
            case "spice_xlr11" -> "XLR-11";
            default -> "";
        };
    }

    /**
     * Eight ids; spicevariantfor takes the seed modulo this length, so adding or reordering
     * entries changes the variant every existing seed maps to.
     */
    private static final String[] spicevariantids = {
            "spice_jwh018", "spice_jwh073", "spice_am2201",
            "spice_5fadb", "spice_abfubinaca", "spice_adbbutinaca",
            "spice_ur144", "spice_xlr11"
    };

    /**
     * Same normalization as cannabinoidlabel, so " SPICE_UR144" is recognised; a linear scan
     * suffices for eight entries.
     */
    public static boolean isspicevariant(String id) {
        if (id == null || id.isEmpty()) return false;
        String norm = id.trim().toLowerCase(Locale.ROOT);
        for (String v : spicevariantids) if (v.equals(norm)) return true;
        return false;
    }

    /**
     * floorMod keeps negative seeds in range: seed -1 gives index 7, "spice_xlr11".
     */
    public static String spicevariantfor(int seed) {
        return spicevariantids[Math.floorMod(seed, spicevariantids.length)];
    }

    /**
     * Alternating xor-shifts and multiplies spread every input bit across the result, so seeds
     * that differ by one give unrelated outputs. Integer multiplication wraps on overflow in Java,
     * which this arithmetic relies on.
     */
    private static int mix32(int x) {
        x ^= x >>> 16;
        x *= 0x85eb_ca6b;
        x ^= x >>> 13;
        x *= 0xc2b2_ae35;
        x ^= x >>> 16;
        return x;
    }

    /**
     * The entry is overwritten on a repeat call, but the index is kept from the item's first
     * appearance in any of reg, setflavoronly or addflavor.
     */
    private static void reg(Item item, String cat, float pur, float pot, float add, String fx) {
        entries.put(item, new lacingentry(cat, pur, pot, add, fx));
        if (!itemindices.containsKey(item)) {
            itemindices.put(item, itemindices.size());
        }
    }

    /**
     * Returns null for items never registered; flavor-only items all return the same shared flavor
     * entry.
     */
    public static lacingentry get(Item item) { return entries.get(item); }
    /**
     * This one item is registered with stats, so get still returns its entry, yet it is excluded
     * here and never counts as an agent.
     */
    public static boolean islacingagent(Item item) {
        if (item == Items.f_42572_) return false;
        return entries.containsKey(item);
    }
    public static boolean isagent(Item item) { return islacingagent(item); }
    /**
     * Returns the live map, not a copy: callers see every later init, and changes they make alter
     * the registry.
     */
    public static Map<Item, lacingentry> getall() { return entries; }

    /**
     * Labels by item. Present both for flavor-only items and for items that keep lacing stats.
     */
    private static final Map<Item, String> flavors = new HashMap<>();
    private static final Set<Item> flavoronly = new HashSet<>();
    /**
     * Order of first registration, counted from 0. getindex falls back to a hash for items missing
     * here.
     */
    private static final Map<Item, Integer> itemindices = new HashMap<>();

    private static final Map<Item, String> cannabinoidmap = new HashMap<>();
    /**
     * Records are immutable, so one instance serves every flavor-only item; its category is
     * "flavor" and all three deltas are zero.
     */
    private static final lacingentry flavorentry =
            new lacingentry("flavor", 0.0f, 0.0f, 0.0f, "none");

    /**
     * Makes the item a lacing agent with no stat effect, in addition to giving it a label.
     */
    private static void setflavoronly(Item item, String flavor) {
        flavors.put(item, flavor);
        flavoronly.add(item);
        entries.put(item, flavorentry);
        if (!itemindices.containsKey(item)) {
            itemindices.put(item, itemindices.size());
        }
    }

    /**
     * Leaves entries untouched, so an item known only through this call has a label and index but
     * get returns null for it.
     */
    private static void addflavor(Item item, String flavor) {
        flavors.put(item, flavor);
        if (!itemindices.containsKey(item)) {
            itemindices.put(item, itemindices.size());
        }
    }

    /**
     * Registered items get their insertion index. Any other item gets a hash of its registry key
     * reduced to 0..255, which can coincide with a registered item's index and so produce the same
     * generated name.
     */
    public static int getindex(Item item) {
        if (item == null) return 0;
        Integer idx = itemindices.get(item);
        return idx != null ? idx : Math.abs(ForgeRegistries.ITEMS.getKey(item).toString().hashCode()) % 256;
    }
    public static boolean isflavoronly(Item item) { return flavoronly.contains(item); }
    /**
     * Never returns null, so callers can test isEmpty directly.
     */
    public static String getflavor(Item item) {
        String flavor = flavors.get(item);
        if (flavor == null || flavor.isEmpty()) return "";
        return flavor;
    }

    /**
     * Trails are "|"-separated label lists with duplicates removed and first-occurrence order
     * kept. Example: "Honey| Apple |Honey" plus an apple-labelled item gives "Honey|Apple"; plus a
     * cookie-labelled item gives "Honey|Apple|Cookie". An item with no label still returns the
     * normalized trail.
     */
    public static String appendflavortrail(String existingtrail, Item lacing) {
        String label = getflavor(lacing);
        if (label == null || label.isEmpty()) {
            return normalizeflavortrail(existingtrail);
        }

        LinkedHashSet<String> labels = splittrail(existingtrail);
        labels.add(label);
        return String.join("|", labels);
    }

    public static String normalizeflavortrail(String existingtrail) {
        return String.join("|", splittrail(existingtrail));
    }

    /**
     * Same parsing as the stored form, joined for display: "Honey|Apple" renders as "Honey +
     * Apple"; an empty or all-blank trail renders as "".
     */
    public static String renderflavortrail(String trail) {
        LinkedHashSet<String> labels = splittrail(trail);
        if (labels.isEmpty()) return "";
        return String.join(" + ", labels);
    }

    /**
     * A null or blank base name becomes "Street Mix". Example: trail "Honey|Apple" with base "OG
     * Kush" gives "Honey + Apple OG Kush"; with no trail only the base is returned.
     */
    public static String formatname(String flavortrail, String basename) {
        String cleanBase = basename == null ? "" : basename.trim();
        if (cleanBase.isEmpty()) cleanBase = "Street Mix";

        String prefix = renderflavortrail(flavortrail);
        if (prefix.isEmpty()) return cleanBase;
        return prefix + " " + cleanBase;
    }

    /**
     * The pipe is escaped because split takes a regex, where a bare | would match the empty string
     * between every character. Blank pieces are dropped, so "||" and " | " yield an empty set.
     */
    private static LinkedHashSet<String> splittrail(String trail) {
        LinkedHashSet<String> labels = new LinkedHashSet<>();
        if (trail == null || trail.isEmpty()) return labels;

        String[] parts = trail.split("\\|");
        for (String part : parts) {
            String trimmed = part.trim();
            if (!trimmed.isEmpty()) labels.add(trimmed);
        }
        return labels;
    }

    /**
     * Twenty-two strains; together with the six extracts below they give 132 strain and extract
     * pairs for thcoil names. Most other category lists hold 18 names and nicotine holds 16, and
     * reordering any list renames products that already exist.
     */
    private static final String[] weedstrains = {
            "Blue Dream", "Sour Diesel", "OG Kush", "Girl Scout Cookies",
            "Northern Lights", "White Widow", "Pineapple Express", "Wedding Cake",
            "Gelato", "Purple Haze", "Jack Herer", "Lemon Haze",
            "Gorilla Glue", "Granddaddy Purple", "Strawberry Cough", "Skywalker OG",
            "Sunset Sherbet", "Maui Wowie", "Blueberry Muffin", "Runtz",
            "Biscotti", "Bubba Kush"
    };

    private static final String[] thcoilextracts = {
            "Live Resin", "Rosin", "Distillate", "Sauce", "Badder", "Oil"
    };

    private static final String[] nicotinenames = {
            "Blue Razz", "Mango Ice", "Cool Mint", "Peach Rings", "Watermelon Ice",
            "Strawberry Kiwi", "Pink Lemonade", "Lush Ice", "Berry Blast", "Grape Ice",
            "Cherry Cola", "Spearmint", "Apple Peach", "Banana Ice", "Pineapple Coconut",
            "Vanilla Custard"
    };

    private static final String[] cocainenames = {
            "Peruvian Flake", "Colombian Pearl", "Bolivian Rock", "Fishscale",
            "Ivory Flake", "Washed Flake", "Ecuadorian Pearl", "Pure Flake",
            "White Pearl", "Soft Rock", "Fine Powder", "Shiny Scale",
            "Clean Cut", "Smooth Pearl", "High Grade", "Fresh Brick",
            "Crisp Flake", "Acetone Wash"
    };
    private static final String[] methnames = {
            "Blue Sky", "Clear Crystal", "Glass Shard", "Ice Shard",
            "Quartz Crystal", "Pure Ice", "Clean Shard", "Anhydrous Batch",
            "P2P Crystal", "D-Isomer", "Clear Glass", "White Shard",
            "Recrystallized", "Fine Shard", "Dry Ice", "Cloud Crystal",
            "Sharp Glass", "Washed Crystal"
    };
    private static final String[] heroinnames = {
            "China White", "No. 4 White", "Afghan Brown", "Turkish Brown",
            "Black Tar", "Golden Brown", "Tan Powder", "Sea Foam",
            "No. 3 Brown", "Beige Powder", "Light Tan", "Pressed Brick",
            "Raw Opium Base", "Vinegar Batch", "Pure Diacetyl", "Clean Brown",
            "Soft Tar", "Fine Beige"
    };
    private static final String[] cracknames = {
            "Freebase Rock", "Hard Rock", "Butter Rock", "White Pebble",
            "Yellow Drop", "Cooked Rock", "Clean Freebase", "Ammonia Wash",
            "Soda Cook", "Pyrex Batch", "Crisp Rock", "Solid Pebble",
            "Cream Rock", "Dry Rock", "Small Nugget", "Hard Pebble",
            "Fresh Cook", "Recooked Base"
    };
    private static final String[] lsdnames = {
            "White Fluff", "Needlepoint", "Lavender", "Silver",
            "Amber", "Owsley", "Windowpane", "Orange Sunshine",
            "Swiss Bliss", "California Sunshine", "Aztec", "Microdot",
            "Gel Tab", "Blue Pyramid", "Liquid Drop", "White on White",
            "Classic Blotter", "Gold Flake Gel"
    };
    private static final String[] shroomsnames = {
            "Golden Teacher", "Blue Meanie", "Liberty Cap", "B+",
            "Mazatapec", "Cambodian", "Amazonian", "Ecuadorian",
            "Albino A+", "Tidal Wave", "Wavy Cap", "McKennaii",
            "Jack Frost", "Thai", "Treasure Coast", "Koh Samui",
            "Malabar", "Orissa India"
    };
    private static final String[] mdmanames = {
            "Champagne Crystal", "Dutch Press", "Purple Amethyst", "Cola Crystal",
            "Clean Molly", "White Quartz", "Pink Crystal", "Gold Bar",
            "Silver Star", "Clear Crystal", "Amber Rock", "Fine Molly",
            "Pure Crystal", "Pressed Tablet", "Pink Star", "Blue Diamond",
            "Euro Press", "Moon Rock"
    };
    private static final String[] dmtnames = {
            "Mimosa Extract", "Acacia Crystal", "Changa Blend", "Freebase DMT",
            "Yellow Spice", "White Crystal", "Jungle Spice", "Ayahuasca Extract",
            "Chacruna Brew", "Phalaris Extract", "Bark Extract", "Pure Tryptamine",
            "Crystalline DMT", "Amber DMT", "Recrystallized DMT", "Botanical DMT",
            "Syrian Rue Blend", "Caapi Changa"
    };
    private static final String[] dmtoilnames = {
            "Freebase DMT Cart", "Pure DMT Liquid", "Amber DMT Oil", "Changa Distillate",
            "Golden DMT Cart", "PG DMT Blend", "MCT DMT Oil", "Crystal DMT Cart",
            "Mimosa DMT Oil", "Acacia DMT Oil", "1:1 DMT Liquid", "Sub-Ohm DMT Blend",
            "Warm Amber Cart", "Refined DMT Oil", "Botanical DMT Cart", "Smooth DMT Liquid",
            "High-Ratio DMT Cart", "Clear DMT Oil"
    };
    private static final String[] leannames = {
            "Codeine Promethazine", "Purple Syrup", "Grape Soda Mix", "Cherry Syrup",
            "Red Syrup", "Berry Syrup", "Tris", "Wockhardt",
            "Quagen", "Actavis", "Hi-Tech", "Pai",
            "Morton Grove", "Qualitest", "Tussionex", "Sprite Mix",
            "Pineapple Fanta Mix", "Cream Soda Mix"
    };
    private static final String[] hashnames = {
            "Moroccan Hash", "Lebanese Blonde", "Red Lebanese", "Afghan Black",
            "Charas", "Temple Ball", "Ice Water Hash", "Bubble Hash",
            "Dry Sift", "Full Melt", "Pressed Kief", "Ketama Gold",
            "Kashmiri Hash", "Rif Mountain", "Nepalese Temple Ball", "Zero Zero",
            "Malana Cream", "Static Sift"
    };

    private static final String[] fentanylnames = {
            "Pressed M30", "Blue M30", "White Powder", "Clinical Grade",
            "Pharma Vial", "Clear Ampoule", "Patch Extract", "Transdermal Gel",
            "Sublingual Drop", "Clean M-Box", "Microdose Vial", "Hospital Vial",
            "Diluted Powder", "Pink Batch", "Grey Batch", "Tan Batch",
            "Lab Ampoule", "Sterile Vial"
    };

    private static final String[] nitazenenames = {
            "Isotonitazene", "Protonitazene", "Metonitazene", "Etonitazene",
            "Butonitazene", "Etodesnitazene", "Flunitazene", "Clonitazene",
            "Metonitazepyne", "Protonitazepyne", "Isotonitazepyne", "Lab Analogue",
            "Pure Reagent", "White Salt", "Yellow Salt", "Reference Standard",
            "Micro Batch", "Pure Base"
    };

    /**
     * Any category not listed, including "weed", falls back to the strain list. A switch on a null
     * String throws, which is why callers pass categoryfor results or the "weed"-defaulted value.
     */
    private static String[] namesfor(String cat) {
        return switch (cat) {
            case "cocaine" -> cocainenames;
            case "heroin" -> heroinnames;
            case "meth" -> methnames;
            case "crack" -> cracknames;
            case "lsd" -> lsdnames;
            case "fentanyl" -> fentanylnames;
            case "nitazene" -> nitazenenames;
            case "shrooms" -> shroomsnames;
            case "mdma" -> mdmanames;
            case "dmt" -> dmtnames;
            case "lean" -> leannames;
            case "hash" -> hashnames;
            case "nicotine" -> nicotinenames;
            case "dmtoil" -> dmtoilnames;
            default -> weedstrains;
        };
    }

    /**
     * Passing a null lacing item makes getindex return 0, so an unlaced product is named like one
     * laced with the first registered item.
     */
    public static String generatename(Item drug, float purity) { return generatename(drug, null, purity); }

    public static String generatename(Item drug, Item lacingitem, float purity) {
        return generatenameforcat(categoryfor(drug), lacingitem, purity, "");
    }

    public static String generatename(Item drug, Item lacingitem, float purity, String cannabinoid) {
        return generatenameforcat(categoryfor(drug), lacingitem, purity, cannabinoid);
    }
    public static String generatename(Fluid fluid, Item lacingitem, float purity) {
        return generatenameforcat(categoryfor(fluid), lacingitem, purity, "");
    }

    public static String generatename(Fluid fluid, Item lacingitem, float purity, String cannabinoid) {
        return generatenameforcat(categoryfor(fluid), lacingitem, purity, cannabinoid);
    }

    /**
     * Null or empty categories default to "weed", so the switch in namesfor never sees null
     * through this path.
     */
    public static String generatename(String cat, Item lacingitem, float purity, String cannabinoid) {
        String safeCat = (cat == null || cat.isEmpty()) ? "weed" : cat;
        return generatenameforcat(safeCat, lacingitem, purity, cannabinoid);
    }

    /**
     * Pick = floorMod(index * 17 + |hash of category|, list length). For an 18-name list, raising
     * the lacing index by one adds 17, which is one step back modulo 18, and indices that differ
     * by 18 land on the same name. The category hash offsets lists so equal indices in different
     * categories do not line up.
     */
    private static String generatenameforcat(String cat, Item lacingitem, float purity, String cannabinoid) {
        int catSeed = Math.abs(cat.hashCode());
        int idx = getindex(lacingitem);

        // Thcoil names pair a strain with an extract. Example: a pair index of 50 gives strain 50
        // % 22 = 6, "Pineapple Express", and extract 50 / 22 = 2, "Distillate".
        if ("thcoil".equals(cat)) {
            int totalPairs = weedstrains.length * thcoilextracts.length;
            int pairIndex = Math.floorMod(idx * 0x11 + catSeed, totalPairs);
            int sIdx = pairIndex % weedstrains.length;
            int eIdx = (pairIndex / weedstrains.length) % thcoilextracts.length;
            return weedstrains[sIdx] + " " + thcoilextracts[eIdx];
        }

        String[] names = namesfor(cat);
        int pick = Math.floorMod(idx * 0x11 + catSeed, names.length);
        return names[pick];
    }

    /**
     * Source and flowing forms map to the same category; any other fluid, null included, is named
     * as thcoil.
     */
    private static String categoryfor(Fluid fluid) {
        if (fluid == fluids.dmtoil.get() || fluid == fluids.dmtoilflowing.get())
            return "dmtoil";
        if (fluid == fluids.nicotineliquid.get() || fluid == fluids.nicotineliquidflowing.get())
            return "nicotine";
        return "thcoil";
    }

    /**
     * The registry key checks run first, so those two ids win over the comparisons below. A null
     * item skips the key lookup. After that the first matching comparison decides, and any
     * unmatched item becomes "weed".
     */
    private static String categoryfor(Item drug) {

        if (drug != null) {
            ResourceLocation key = ForgeRegistries.ITEMS.getKey(drug);
            if (key != null && "cytera".equals(key.m_135827_())) {
                if ("nitazene".equals(key.m_135815_())) return "nitazene";
                if ("spice_bucket".equals(key.m_135815_())) return "thcoil";
            }
        }

        if (drug == items.cocaine.get()) return "cocaine";
        if (drug == items.heroin.get() || drug == items.heroinsyringe.get()) return "heroin";
        if (drug == items.meth.get() || drug == items.methpipe.get()) return "meth";
        if (drug == items.crack.get() || drug == items.crackpipe.get()) return "crack";
        if (drug == items.lsd.get()) return "lsd";
        if (drug == items.fentanyl.get()) return "fentanyl";
        if (drug == items.shrooms.get()) return "shrooms";
        if (drug == items.mdma.get()) return "mdma";
        if (drug == items.dmt.get() || drug == items.dmtpipe.get()) return "dmt";
        if (drug == items.lean.get()) return "lean";
        if (drug == items.hash.get()) return "hash";
        // Both item and bucket forms count as nicotine here, matching the nicotine fluids in the
        // fluid overload.
        if (drug == items.cigarette.get() || drug == items.cigar.get() || drug == items.nicotine.get()
                || drug == fluids.nicotineliquidbucket.get()) return "nicotine";
        if (drug == fluids.thcoilbucket.get()) return "thcoil";
        if (drug == fluids.dmtoilbucket.get()) return "dmtoil";
        return "weed";
    }
}
