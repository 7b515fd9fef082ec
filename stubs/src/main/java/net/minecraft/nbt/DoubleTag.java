// Stand-in for Minecraft's net.minecraft.nbt.DoubleTag: holds only what the mod calls.
package net.minecraft.nbt;

public class DoubleTag extends NumericTag {
    private final double data;

    private DoubleTag(double data) { this.data = data; }

    public static DoubleTag valueOf(double data) { return new DoubleTag(data); }

    @Override
    public Number getAsNumber() { return data; }

    @Override
    public byte m_7060_() { return 6; }

    @Override
    public Tag m_6426_() { return this; }

    @Override
    public String toString() { return data + "d"; }
}
