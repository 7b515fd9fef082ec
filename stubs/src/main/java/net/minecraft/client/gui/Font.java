// Stand-in for Minecraft's net.minecraft.client.gui.Font: holds only what the mod and the stand-in call.
package net.minecraft.client.gui;

public class Font {
    // No glyphs are loaded: every character advances a fixed 6 pixels.
    public int width(String text) {
        return text == null ? 0 : text.length() * 6;
    }
}
