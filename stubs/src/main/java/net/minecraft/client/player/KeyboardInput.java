// Stand-in for Minecraft's net.minecraft.client.player.KeyboardInput: holds only what the stand-in calls.
package net.minecraft.client.player;

import net.minecraft.client.Options;

// Reads the movement keys each tick into the impulses.
public class KeyboardInput extends Input {
    private final Options options;

    public KeyboardInput(Options options) {
        this.options = options;
    }

    @Override
    public void tick(boolean slowDown, float slowFactor) {
        up = options.keyUp.m_90857_();
        down = options.keyDown.m_90857_();
        left = options.keyLeft.m_90857_();
        right = options.keyRight.m_90857_();
        f_108567_ = up == down ? 0.0F : (up ? 1.0F : -1.0F);
        f_108566_ = left == right ? 0.0F : (left ? 1.0F : -1.0F);
        f_108572_ = options.keyJump.m_90857_();
        f_108573_ = options.keyShift.m_90857_();
        if (slowDown) {
            f_108566_ *= slowFactor;
            f_108567_ *= slowFactor;
        }
    }
}
