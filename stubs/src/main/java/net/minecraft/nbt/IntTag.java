// Stand-in for Minecraft's net.minecraft.nbt.IntTag: holds only what the mod calls.
package net.minecraft.nbt;

public class IntTag extends NumericTag {
    private final int data;

    private IntTag(int data) { this.data = data; }

    public static IntTag valueOf(int data) { return new IntTag(data); }

    @Override
    public Number getAsNumber() { return data; }

    @Override
    public byte m_7060_() { return 3; }

    @Override
    public Tag m_6426_() { return this; }

    @Override
    public String toString() { return data + ""; }
}
