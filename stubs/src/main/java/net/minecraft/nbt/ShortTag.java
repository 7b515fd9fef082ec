// Stand-in for Minecraft's net.minecraft.nbt.ShortTag: holds only what the mod calls.
package net.minecraft.nbt;

public class ShortTag extends NumericTag {
    private final short data;

    private ShortTag(short data) { this.data = data; }

    public static ShortTag valueOf(short data) { return new ShortTag(data); }

    @Override
    public Number getAsNumber() { return data; }

    @Override
    public byte m_7060_() { return 2; }

    @Override
    public Tag m_6426_() { return this; }

    @Override
    public String toString() { return data + "s"; }
}
