// Stand-in for Minecraft's net.minecraft.nbt.CompoundTag: holds only what the mod calls.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags;

    /**
     * Keys keep insertion order here, while Minecraft backs the tag with a HashMap, whose key
     * order follows no insertion order.
     */
    public CompoundTag() { this(new LinkedHashMap<>()); }

    private CompoundTag(Map<String, Tag> tags) { this.tags = tags; }

    @Override
    public byte m_7060_() { return 10; }

    // copy (deep)
    @Override
    public CompoundTag m_6426_() {
        Map<String, Tag> copy = new LinkedHashMap<>();
        tags.forEach((k, v) -> copy.put(k, v.m_6426_()));
        return new CompoundTag(copy);
    }

    @Override
    public String m_7916_() { return toString(); }

    // getAllKeys
    public Set<String> m_128431_() { return tags.keySet(); }

    public int size() { return tags.size(); }

    // isEmpty
    public boolean m_128456_() { return tags.isEmpty(); }

    // put
    public Tag m_128365_(String key, Tag value) {
        if (value == null) throw new NullPointerException("Invalid null NBT value with key " + key);
        return tags.put(key, value);
    }

    // putByte
    public void m_128344_(String key, byte value) { tags.put(key, ByteTag.valueOf(value)); }

    // putInt
    public void m_128405_(String key, int value) { tags.put(key, IntTag.valueOf(value)); }

    // putLong
    public void m_128356_(String key, long value) { tags.put(key, LongTag.valueOf(value)); }

    // putFloat
    public void m_128350_(String key, float value) { tags.put(key, FloatTag.valueOf(value)); }

    // putString
    public void m_128359_(String key, String value) { tags.put(key, StringTag.valueOf(value)); }

    // putBoolean
    public void m_128379_(String key, boolean value) { tags.put(key, ByteTag.valueOf((byte) (value ? 1 : 0))); }

    // get
    public Tag m_128423_(String key) { return tags.get(key); }

    public byte getTagType(String key) {
        Tag t = tags.get(key);
        return t == null ? 0 : t.m_7060_();
    }

    // contains
    public boolean m_128441_(String key) { return tags.containsKey(key); }

    // contains(key, type): 99 matches any number
    public boolean m_128425_(String key, int type) {
        int t = getTagType(key);
        if (t == type) return true;
        return type == 99 && t >= 1 && t <= 6;
    }

    private NumericTag number(String key) {
        return tags.get(key) instanceof NumericTag n ? n : null;
    }

    // getByte
    public byte m_128445_(String key) {
        NumericTag n = number(key);
        return n == null ? 0 : n.getAsByte();
    }

    // getInt
    public int m_128451_(String key) {
        NumericTag n = number(key);
        return n == null ? 0 : n.getAsInt();
    }

    // getLong
    public long m_128454_(String key) {
        NumericTag n = number(key);
        return n == null ? 0L : n.getAsLong();
    }

    // getFloat
    public float m_128457_(String key) {
        NumericTag n = number(key);
        return n == null ? 0f : n.getAsFloat();
    }

    // getString
    public String m_128461_(String key) {
        return tags.get(key) instanceof StringTag s ? s.m_7916_() : "";
    }

    // getCompound: a fresh empty tag (not stored) when absent
    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    // getList: an empty list when absent or of another element type
    public ListTag m_128437_(String key, int type) {
        if (tags.get(key) instanceof ListTag l && (l.isEmpty() || l.getElementType() == type)) return l;
        return new ListTag();
    }

    // getBoolean
    public boolean m_128471_(String key) { return m_128445_(key) != 0; }

    // remove
    public void m_128473_(String key) { tags.remove(key); }

    @Override
    public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }

    @Override
    public int hashCode() { return tags.hashCode(); }

    /**
     * Writes keys as given, never quoted, while Minecraft quotes a key that holds characters other
     * than letters, digits and ._+-.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            if (sb.length() > 1) sb.append(',');
            sb.append(e.getKey()).append(':').append(e.getValue());
        }
        return sb.append('}').toString();
    }
}
