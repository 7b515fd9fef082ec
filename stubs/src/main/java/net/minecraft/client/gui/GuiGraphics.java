// Stand-in for Minecraft's net.minecraft.client.gui.GuiGraphics: holds only what the mod calls.
package net.minecraft.client.gui;

// Nothing is drawn; the size is real, and each fill is kept (x1, y1, x2, y2, colour or top colour).
public class GuiGraphics {
    public final java.util.List<int[]> fills = new java.util.ArrayList<>();
    private final int guiWidth;
    private final int guiHeight;

    public GuiGraphics(int guiWidth, int guiHeight) {
        this.guiWidth = guiWidth;
        this.guiHeight = guiHeight;
    }

    public int m_280182_() {
        return guiWidth;
    }

    public int m_280206_() {
        return guiHeight;
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        fills.add(new int[] {x1, y1, x2, y2, color});
    }

    public void m_280024_(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
        fills.add(new int[] {x1, y1, x2, y2, colorFrom});
    }

    // drawString: returns the x where the text ends
    public int m_280056_(Font font, String text, int x, int y, int color, boolean dropShadow) {
        return x + font.width(text) + (dropShadow ? 1 : 0);
    }
}
