// Stand-in for Minecraft's net.minecraft.world.entity.WalkAnimationState: holds only what the mod calls.
package net.minecraft.world.entity;

public class WalkAnimationState {
    private float speed;

    public void m_267771_(float speed) { this.speed = speed; }

    public float speed() { return speed; }
}
