/*
 * Stores each item stack's custom data as entries in the stack's tag under keys starting with
 * "cytera_", with a getter and setter per key. Getters read the tag without creating it and return
 * a default when the tag or key is missing. Setters create the tag when they write, and some of
 * them delete the key on null or empty input. The drugkeys array links copy, compare, hash,
 * extract and apply, so a stack's data can move to another stack or be saved as one compound and
 * put back later.
 */
package net.cytera;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

/**
 * Reads and writes this mod's item data as "cytera_"-prefixed keys in the stack's tag. Getters
 * fall back to a fixed default when the tag or key is absent. Several setters remove the key when
 * given null or empty input instead of storing it.
 */
public class drugdatacomponents {

    /**
     * An immutable stats triple. The constructor does not clamp anything, so values read back by
     * getstats keep whatever range was saved. Only the with- and add methods bring values back
     * into range.
     */
    public record statsrecord(float purity, float potency, float addictiveness) {

        public statsrecord withpurity(float p) {
            return new statsrecord(clamp(p), potency, addictiveness);
        }

        public statsrecord withpotency(float p) {
            return new statsrecord(purity, clamppotency(p), addictiveness);
        }

        public statsrecord withaddictiveness(float a) {
            return new statsrecord(purity, potency, clamp(a));
        }

        /**
         * Applies signed deltas and then clamps each sum. For example, (0.9, 2.8, 0.1).add(0.3,
         * 0.5, -0.4) gives (1.0, 3.0, 0.0).
         */
        public statsrecord add(float dp, float dpo, float da) {
            return new statsrecord(
                    clamp(purity + dp),
                    clamppotency(potency + dpo),
                    clamp(addictiveness + da)
            );
        }

        /**
         * Keeps purity and addictiveness within 0.0 to 1.0. For example, 1.4 becomes 1.0 and -0.2
         * becomes 0.0.
         */
        private static float clamp(float v) {
            return Math.max(0.0f, Math.min(1.0f, v));
        }

        // potency may exceed 1.0, up to 3.0
        private static float clamppotency(float v) {

            // For example, 3.7 becomes 3.0 and -0.5 becomes 0.0.
            return Math.max(0.0f, Math.min(3.0f, v));
        }
    }

    /**
     * Callers tell "no lacing" apart by a null from getlacing. The nonelacing value is a separate
     * object whose fields are all "none".
     */
    public record lacingrecord(
            String agent,
            String category,

            String effectname
    ) {}

    /**
     * The field order here is potency then purity, the reverse of statsrecord, so positional
     * construction must follow this order.
     */
    public record strainrecord(
            float potency,
            float purity,
            float growspeed,
            String flavortag,
            String strainname
    ) {}

    /**
     * The result for stacks that have no stats compound: full purity, potency 1.0 and no
     * addictiveness. Sharing one instance is harmless because records are immutable.
     */
    public static final statsrecord defaultstats = new statsrecord(1.0f, 1.0f, 0.0f);

    public static final lacingrecord nonelacing = new lacingrecord(
            "none", "none", "none"
    );

    /**
     * Missing float fields inside an existing compound read as 0.0. They do not fall back to
     * defaultstats.
     */
    public static statsrecord getstats(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128441_("cytera_stats")) {
            CompoundTag st = tag.m_128469_("cytera_stats");
            return new statsrecord(
                    st.m_128457_("purity"),
                    st.m_128457_("potency"),
                    st.m_128457_("addictiveness")
            );
        }
        return defaultstats;
    }

    /**
     * Replaces the whole stats compound, so no earlier fields stay behind.
     */
    public static void setstats(ItemStack stack, statsrecord stats) {
        CompoundTag tag = stack.m_41784_();
        CompoundTag st = new CompoundTag();
        st.m_128350_("purity", stats.purity());
        st.m_128350_("potency", stats.potency());
        st.m_128350_("addictiveness", stats.addictiveness());
        tag.m_128365_("cytera_stats", st);
    }

    public static boolean hasstats(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128441_("cytera_stats");
    }

    /**
     * Returns null rather than nonelacing when the key is missing.
     */
    public static lacingrecord getlacing(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128441_("cytera_lacing")) {
            CompoundTag lt = tag.m_128469_("cytera_lacing");
            // older data stored the effect under "specialeffect"
            String eff = lt.m_128441_("effectname")
                    ? lt.m_128461_("effectname")
                    : lt.m_128461_("specialeffect");
            return new lacingrecord(
                    lt.m_128461_("agent"),
                    lt.m_128461_("category"),
                    eff
            );
        }
        return null;
    }

    /**
     * A null argument removes the key and never creates a tag on a stack that has none.
     */
    public static void setlacing(ItemStack stack, lacingrecord lacing) {
        if (lacing == null) {

            CompoundTag tag = stack.m_41783_();
            if (tag != null) tag.m_128473_("cytera_lacing");
            return;
        }
        CompoundTag tag = stack.m_41784_();
        CompoundTag lt = new CompoundTag();
        lt.m_128359_("agent", lacing.agent());
        lt.m_128359_("category", lacing.category());
        lt.m_128359_("effectname", lacing.effectname());
        tag.m_128365_("cytera_lacing", lt);
    }

    public static boolean haslacing(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();

        return tag != null && tag.m_128441_("cytera_lacing");
    }

    /**
     * An absent tag gives 0, and so does an absent key, because NBT integer reads default to 0.
     */
    public static int gethits(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();

        return tag != null ? tag.m_128451_("cytera_hits") : 0;
    }

    public static void sethits(ItemStack stack, int hits) {
        stack.m_41784_().m_128405_("cytera_hits", hits);
    }

    public static int getheat(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null ? tag.m_128451_("cytera_heat") : 0;
    }

    public static void setheat(ItemStack stack, int heat) {
        stack.m_41784_().m_128405_("cytera_heat", heat);
    }

    /**
     * A missing key reads as false.
     */
    public static boolean getburnt(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128471_("cytera_burnt");
    }

    public static void setburnt(ItemStack stack, boolean burnt) {
        stack.m_41784_().m_128379_("cytera_burnt", burnt);
    }

    /**
     * Defaults to "none" instead of an empty string. The same holds for the active effect, while
     * the joint material defaults to "bud".
     */
    public static String getfluid(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128441_("cytera_fluid")
                ? tag.m_128461_("cytera_fluid") : "none";
    }

    public static void setfluid(ItemStack stack, String fluid) {
        stack.m_41784_().m_128359_("cytera_fluid", fluid);
    }

    public static String getjointmaterial(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128441_("cytera_material")
                ? tag.m_128461_("cytera_material") : "bud";
    }

    public static void setjointmaterial(ItemStack stack, String mat) {
        stack.m_41784_().m_128359_("cytera_material", mat);
    }

    public static String getactiveeffect(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128441_("cytera_activeeffect")
                ? tag.m_128461_("cytera_activeeffect") : "none";
    }

    public static void setactiveeffect(ItemStack stack, String eff) {
        stack.m_41784_().m_128359_("cytera_activeeffect", eff);
    }

    /**
     * The empty string means no agents. This getter does not split the string or interpret it.
     */
    public static String getlacingagents(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128441_("cytera_lacingagents")
                ? tag.m_128461_("cytera_lacingagents") : "";
    }

    public static void setlacingagents(ItemStack stack, String agents) {
        stack.m_41784_().m_128359_("cytera_lacingagents", agents);
    }

    public static int getlacecount(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128441_("cytera_lacecount")
                ? tag.m_128451_("cytera_lacecount") : 0;
    }

    public static void setlacecount(ItemStack stack, int count) {
        stack.m_41784_().m_128405_("cytera_lacecount", count);
    }

    public static String getflavortrail(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128441_("cytera_flavortrail")
                ? tag.m_128461_("cytera_flavortrail") : "";
    }

    /**
     * Null and empty input both remove the key, so the getter returns "" in either case and no
     * empty entry is ever stored.
     */
    public static void setflavortrail(ItemStack stack, String trail) {
        if (trail == null || trail.isEmpty()) {

            CompoundTag tag = stack.m_41783_();
            if (tag != null) tag.m_128473_("cytera_flavortrail");
            return;
        }
        stack.m_41784_().m_128359_("cytera_flavortrail", trail);
    }

    /**
     * Unlike most accessors here, this one also accepts a null or empty stack and returns "".
     */
    public static String getcannabinoid(ItemStack stack) {
        if (stack == null || stack.m_41619_()) return "";
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128441_("cytera_cannabinoid")
                ? tag.m_128461_("cytera_cannabinoid") : "";
    }

    /**
     * A null or empty stack is ignored. A null or empty value removes the key.
     */
    public static void setcannabinoid(ItemStack stack, String val) {
        if (stack == null || stack.m_41619_()) return;
        if (val == null || val.isEmpty()) {
            CompoundTag tag = stack.m_41783_();
            if (tag != null) tag.m_128473_("cytera_cannabinoid");
        } else {
            stack.m_41784_().m_128359_("cytera_cannabinoid", val);
        }
    }

    public static String getdrugname(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128441_("cytera_drugname")
                ? tag.m_128461_("cytera_drugname") : "";
    }

    /**
     * The same removal rule as setflavortrail: an empty name is never stored.
     */
    public static void setdrugname(ItemStack stack, String name) {
        if (name == null || name.isEmpty()) {
            CompoundTag tag = stack.m_41783_();
            if (tag != null) tag.m_128473_("cytera_drugname");
        } else {
            stack.m_41784_().m_128359_("cytera_drugname", name);
        }
    }

    /**
     * Returns a new mutable list each call, with entries in saved order. The 10 selects a list of
     * compound tags, and each compound is rebuilt into a stack.
     */
    public static java.util.List<ItemStack> getbaggiecontent(ItemStack stack) {
        java.util.List<ItemStack> list = new java.util.ArrayList<>();
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128441_("cytera_baggie")) return list;
        net.minecraft.nbt.ListTag lt = tag.m_128437_("cytera_baggie", 10);
        for (int i = 0; i < lt.size(); i++) {
            list.add(ItemStack.m_41712_(lt.m_128728_(i)));
        }
        return list;
    }

    /**
     * An empty list removes the key. Otherwise each stack is saved into its own compound, in list
     * order, and the whole list replaces the previous one.
     */
    public static void setbaggiecontent(ItemStack stack, java.util.List<ItemStack> items) {
        if (items.isEmpty()) {
            CompoundTag tag = stack.m_41783_();
            if (tag != null) tag.m_128473_("cytera_baggie");
            return;
        }
        CompoundTag tag = stack.m_41784_();
        net.minecraft.nbt.ListTag lt = new net.minecraft.nbt.ListTag();
        for (ItemStack it : items) {
            CompoundTag itemtag = new CompoundTag();
            it.m_41739_(itemtag);
            lt.add(itemtag);
        }
        tag.m_128365_("cytera_baggie", lt);
    }

    /**
     * Turns saved multi-count stacks into single items. For example, an entry with 5 items gives
     * four splits of 1 and then the remaining stack of 1. Once the list holds 20 items, the rest
     * are not returned.
     */
    public static java.util.List<ItemStack> getpackcontent(ItemStack stack) {
        java.util.List<ItemStack> list = new java.util.ArrayList<>();
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128441_("cytera_pack")) return list;
        net.minecraft.nbt.ListTag lt = tag.m_128437_("cytera_pack", 10);
        for (int i = 0; i < lt.size(); i++) {
            ItemStack loaded = ItemStack.m_41712_(lt.m_128728_(i));

            // split saved stacks into single items, at most 20 in total
            while (loaded.m_41613_() > 1 && list.size() < 20) list.add(loaded.m_41620_(1));
            // The last item of an entry is added as the loaded stack itself. Entries that are
            // empty after loading are skipped.
            if (!loaded.m_41619_() && list.size() < 20) list.add(loaded);
        }
        return list;
    }

    /**
     * Saves the stacks exactly as given, with no splitting or limit. The 20-item limit applies
     * only when reading.
     */
    public static void setpackcontent(ItemStack stack, java.util.List<ItemStack> items) {
        if (items.isEmpty()) {
            CompoundTag tag = stack.m_41783_();
            if (tag != null) tag.m_128473_("cytera_pack");
            return;
        }
        CompoundTag tag = stack.m_41784_();
        net.minecraft.nbt.ListTag lt = new net.minecraft.nbt.ListTag();
        for (ItemStack it : items) {
            CompoundTag itemtag = new CompoundTag();
            it.m_41739_(itemtag);
            lt.add(itemtag);
        }
        tag.m_128365_("cytera_pack", lt);
    }

    /**
     * "cytera_creator" wins when both keys exist. Returns null when neither is present.
     */
    public static String getcreatoruuid(ItemStack stack) {
        // Without a tag there is no creator, so neither key is checked.
        CompoundTag tag = stack.m_41783_();
        if (tag == null) return null;

        // fall back to the older "cytera_creatoruuid" key
        if (tag.m_128441_("cytera_creator")) return tag.m_128461_("cytera_creator");
        if (tag.m_128441_("cytera_creatoruuid")) return tag.m_128461_("cytera_creatoruuid");
        return null;
    }

    /**
     * Writing always stores the new key and deletes the old one, so at most one creator key exists
     * afterwards. A null argument clears both keys.
     */
    public static void setcreatoruuid(ItemStack stack, String uuid) {

        if (uuid == null) {
            CompoundTag tag = stack.m_41783_();
            if (tag != null) {
                tag.m_128473_("cytera_creator");
                tag.m_128473_("cytera_creatoruuid");
            }
        } else {
            CompoundTag tag = stack.m_41784_();
            tag.m_128359_("cytera_creator", uuid);
            tag.m_128473_("cytera_creatoruuid");
        }
    }

    /**
     * Returns null when no strain compound exists. Missing fields inside it read as 0.0 or "".
     */
    public static strainrecord getstraindata(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128441_("cytera_strain")) {
            CompoundTag st = tag.m_128469_("cytera_strain");
            return new strainrecord(
                    st.m_128457_("potency"),
                    st.m_128457_("purity"),
                    st.m_128457_("growspeed"),
                    st.m_128461_("flavortag"),
                    st.m_128461_("strainname")
            );
        }
        return null;
    }

    /**
     * A null argument removes the key. Otherwise the whole strain compound is replaced.
     */
    public static void setstraindata(ItemStack stack, strainrecord strain) {
        if (strain == null) {

            CompoundTag tag = stack.m_41783_();
            if (tag != null) tag.m_128473_("cytera_strain");
            return;
        }
        CompoundTag tag = stack.m_41784_();
        CompoundTag st = new CompoundTag();
        st.m_128350_("potency", strain.potency());
        st.m_128350_("purity", strain.purity());
        st.m_128350_("growspeed", strain.growspeed());
        st.m_128359_("flavortag", strain.flavortag());
        st.m_128359_("strainname", strain.strainname());
        tag.m_128365_("cytera_strain", st);
    }

    /**
     * These keys are copied, compared and hashed as this mod's data. "cytera_creatoruuid" is
     * not listed; each user reads it as a fallback for "cytera_creator". A new key left out of
     * this list is not copied, compared or hashed.
     */
    private static final String[] drugkeys = {
            "cytera_stats", "cytera_lacing", "cytera_hits",
            "cytera_heat", "cytera_burnt", "cytera_fluid",
            "cytera_material", "cytera_activeeffect",
            "cytera_lacingagents", "cytera_lacecount",
            "cytera_flavortrail", "cytera_drugname",
            "cytera_creator", "cytera_strain",
            "cytera_cannabinoid",
            "cytera_baggie",
            "cytera_pack"
    };

    /**
     * A custom name alone counts as mod data. The old creator key is checked last because it is
     * not in drugkeys.
     */
    public static boolean hasaddictivescomponents(ItemStack stack) {
        if (stack == null || stack.m_41619_()) return false;
        if (stack.m_41788_()) return true;
        CompoundTag tag = stack.m_41783_();
        if (tag == null) return false;
        for (String key : drugkeys) if (tag.m_128441_(key)) return true;
        return tag.m_128441_("cytera_creatoruuid");
    }

    /**
     * Adds to the destination without clearing it, so keys the source lacks keep the destination's
     * values. Null or empty stacks on either side make this do nothing.
     */
    public static void copyaddictivescomponents(ItemStack src, ItemStack dst) {
        if (src == null || dst == null || src.m_41619_() || dst.m_41619_()) return;
        CompoundTag srctag = src.m_41783_();
        if (srctag != null) {
            for (String key : drugkeys) {
                // Each value is deep-copied so the two stacks never share nested tags. The
                // destination tag is created only when the first key is copied.
                if (srctag.m_128441_(key)) dst.m_41784_().m_128365_(key, srctag.m_128423_(key).m_6426_());
            }

            // migrate the older creator key
            if (srctag.m_128441_("cytera_creatoruuid") && !srctag.m_128441_("cytera_creator")) {
                // This is needed only when the source has no new-style key; when it does, the loop
                // has already copied it.
                dst.m_41784_().m_128359_("cytera_creator", srctag.m_128461_("cytera_creatoruuid"));
            }
        }
        // Copies the custom name as a new component, which leaves a destination without a source
        // name unchanged.
        if (src.m_41788_()) dst.m_41714_(src.m_41786_().m_6881_());
    }

    /**
     * Builds a 31-multiplier rolling hash over the drugkeys values in array order, then the custom
     * name. It handles missing keys and stacks the same way as sameaddictivescomponents, so stacks
     * that compare equal hash equally.
     */
    public static int addictivescomponenthash(ItemStack stack) {
        int h = 1;
        CompoundTag tag = stack != null ? stack.m_41783_() : null;
        for (String key : drugkeys) {
            net.minecraft.nbt.Tag val = tag != null ? tag.m_128423_(key) : null;

            // The old creator key stands in for the new one, so migrated and unmigrated stacks
            // with the same creator hash alike.
            if (val == null && "cytera_creator".equals(key) && tag != null)
                val = tag.m_128423_("cytera_creatoruuid");
            h = 31 * h + java.util.Objects.hashCode(val);
        }
        // A stack without a custom name adds the hash of null here.
        h = 31 * h + java.util.Objects.hashCode(
                stack != null && stack.m_41788_() ? stack.m_41786_() : null);
        return h;
    }

    /**
     * Compares every drugkeys value and then the custom names. A null stack, a missing tag and a
     * missing key all count as absent. Two stacks with no mod data compare equal.
     */
    public static boolean sameaddictivescomponents(ItemStack a, ItemStack b) {
        CompoundTag ta = a != null ? a.m_41783_() : null;
        CompoundTag tb = b != null ? b.m_41783_() : null;
        for (String key : drugkeys) {
            net.minecraft.nbt.Tag va = ta != null ? ta.m_128423_(key) : null;
            net.minecraft.nbt.Tag vb = tb != null ? tb.m_128423_(key) : null;
            // Applies the same old-key fallback as the hash. For example, one stack with
            // "cytera_creator" and another with only "cytera_creatoruuid", both holding the same
            // string, compare equal.
            if (va == null && "cytera_creator".equals(key) && ta != null) va = ta.m_128423_("cytera_creatoruuid");
            if (vb == null && "cytera_creator".equals(key) && tb != null) vb = tb.m_128423_("cytera_creatoruuid");
            if (!java.util.Objects.equals(va, vb)) return false;
        }
        // The names compare equal when neither stack has a custom name.
        Object na = a != null && a.m_41788_() ? a.m_41786_() : null;
        Object nb = b != null && b.m_41788_() ? b.m_41786_() : null;
        return java.util.Objects.equals(na, nb);
    }

    /**
     * Copies the data onto a fresh stack of the same item so that only drugkeys, the migrated
     * creator and the custom name appear in the result, not the stack's other tag entries.
     */
    public static CompoundTag extractdrugtag(ItemStack stack) {
        if (!hasaddictivescomponents(stack)) return null;
        // The scratch stack is never placed anywhere. Only a copy of its tag leaves this method.
        ItemStack scratch = new ItemStack(stack.m_41720_());
        copyaddictivescomponents(stack, scratch);
        return scratch.m_41783_() != null ? scratch.m_41783_().m_6426_() : null;
    }

    /**
     * Reverses extractdrugtag: it copies listed keys and the saved display name into the
     * destination and leaves other destination keys alone. A null or empty saved tag, or a null or
     * empty destination, does nothing.
     */
    public static void applydrugtag(net.minecraft.nbt.CompoundTag saved, ItemStack dst) {
        if (saved == null || saved.m_128456_() || dst == null || dst.m_41619_()) return;
        CompoundTag dsttag = dst.m_41784_();
        for (String key : drugkeys) {
            if (saved.m_128441_(key)) dsttag.m_128365_(key, saved.m_128423_(key).m_6426_());
        }
        // Type 10 is the compound tag type, so a display entry of any other type is ignored.
        if (saved.m_128425_("display", 10)) {
            CompoundTag disp = saved.m_128469_("display");
            if (disp.m_128441_("Name")) {
                // The display compound returned for a missing key is not attached to the tag, so
                // it is put back explicitly after the name is set.
                CompoundTag dstdisp = dsttag.m_128469_("display");
                dstdisp.m_128365_("Name", disp.m_128423_("Name").m_6426_());
                dsttag.m_128365_("display", dstdisp);
            }
        }
    }
}
