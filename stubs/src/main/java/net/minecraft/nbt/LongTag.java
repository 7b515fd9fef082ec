// Stand-in for Minecraft's net.minecraft.nbt.LongTag: holds only what the mod calls.
package net.minecraft.nbt;

public class LongTag extends NumericTag {
    private final long data;

    private LongTag(long data) { this.data = data; }

    /**
     * Makes a new tag on every call, while Minecraft reuses cached tags for small values.
     */
    public static LongTag valueOf(long data) { return new LongTag(data); }

    @Override
    public Number getAsNumber() { return data; }

    @Override
    public byte m_7060_() { return 4; }

    @Override
    public Tag m_6426_() { return this; }

    @Override
    public String toString() { return data + "L"; }
}
