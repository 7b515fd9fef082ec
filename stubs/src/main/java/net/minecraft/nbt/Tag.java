// Stand-in for Minecraft's net.minecraft.nbt.Tag: holds only what the mod calls.
package net.minecraft.nbt;

public interface Tag {
    // getId
    byte m_7060_();

    // copy
    Tag m_6426_();

    // getAsString
    String m_7916_();
}
