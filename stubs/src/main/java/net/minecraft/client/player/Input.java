// Stand-in for Minecraft's net.minecraft.client.player.Input: holds only what the mod and the stand-in call.
package net.minecraft.client.player;

public class Input {
    public float f_108566_;
    public float f_108567_;
    public boolean up;
    public boolean down;
    public boolean left;
    public boolean right;
    public boolean f_108572_;
    public boolean f_108573_;

    public void tick(boolean slowDown, float slowFactor) {
    }
}
