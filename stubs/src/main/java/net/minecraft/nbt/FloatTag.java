// Stand-in for Minecraft's net.minecraft.nbt.FloatTag: holds only what the mod calls.
package net.minecraft.nbt;

/**
 * This stub compares tags by identity because it has no equals or hashCode; the game's FloatTag
 * compares equal by value.
 */
public class FloatTag extends NumericTag {
    private final float data;

    private FloatTag(float data) { this.data = data; }

    public static FloatTag valueOf(float data) { return new FloatTag(data); }

    @Override
    public Number getAsNumber() { return data; }

    @Override
    public byte m_7060_() { return 5; }

    @Override
    public Tag m_6426_() { return this; }

    @Override
    public String toString() { return data + "f"; }
}
