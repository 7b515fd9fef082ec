// Stand-in for Minecraft's net.minecraft.nbt.ListTag: holds only what the mod calls.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type;

    public ListTag() {}

    @Override
    public byte m_7060_() { return 9; }

    public int getElementType() { return type; }

    // copy (deep)
    @Override
    public ListTag m_6426_() {
        ListTag copy = new ListTag();
        for (Tag t : list) copy.add(t.m_6426_());
        return copy;
    }

    @Override
    public String m_7916_() { return toString(); }

    // getCompound
    public CompoundTag m_128728_(int index) {
        if (index >= 0 && index < list.size() && list.get(index) instanceof CompoundTag c) return c;
        return new CompoundTag();
    }

    @Override
    public Tag get(int index) { return list.get(index); }

    @Override
    public int size() { return list.size(); }

    private void check(Tag tag) {
        // Throws IllegalArgumentException here, while Minecraft throws
        // UnsupportedOperationException for an end tag or a mismatched element type.
        if (tag.m_7060_() == 0) throw new IllegalArgumentException("Invalid tag type for a list: end");
        if (list.isEmpty()) type = tag.m_7060_();
        else if (type != tag.m_7060_())
            throw new IllegalArgumentException("Trying to add tag of type " + tag.m_7060_() + " to list of " + type);
    }

    @Override
    public Tag set(int index, Tag tag) {
        if (list.size() == 1 && index == 0) type = 0;
        check(tag);
        return list.set(index, tag);
    }

    @Override
    public void add(int index, Tag tag) {
        check(tag);
        list.add(index, tag);
    }

    @Override
    public Tag remove(int index) {
        Tag t = list.remove(index);
        if (list.isEmpty()) type = 0;
        return t;
    }

    @Override
    public boolean equals(Object o) { return o instanceof ListTag l && l.list.equals(list); }

    @Override
    public int hashCode() { return list.hashCode(); }

    @Override
    public String toString() { return list.toString(); }
}
