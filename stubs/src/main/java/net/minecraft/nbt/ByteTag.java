// Stand-in for Minecraft's net.minecraft.nbt.ByteTag: holds only what the mod calls.
package net.minecraft.nbt;

public class ByteTag extends NumericTag {
    private final byte data;

    private ByteTag(byte data) { this.data = data; }

    /**
     * Makes a new tag on every call, unlike Minecraft, which returns cached instances for byte
     * values.
     */
    public static ByteTag valueOf(byte data) { return new ByteTag(data); }

    @Override
    public Number getAsNumber() { return data; }

    @Override
    public byte m_7060_() { return 1; }

    @Override
    public Tag m_6426_() { return this; }

    @Override
    public String toString() { return data + "b"; }
}
