// Stand-in for Minecraft's net.minecraft.client.KeyMapping: holds only what the mod and the stand-in call.
package net.minecraft.client;

public class KeyMapping {
    private final String name;
    private final int defaultKey;
    private final String category;
    private boolean isDown;
    private int clickCount;

    public KeyMapping(String name, int defaultKey, String category) {
        this.name = name;
        this.defaultKey = defaultKey;
        this.category = category;
    }

    public boolean m_90857_() {
        return isDown;
    }

    public void setDown(boolean down) {
        // Pressing counts a click here; the game's setDown counts none.
        if (down && !isDown) clickCount++;
        isDown = down;
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }
}
