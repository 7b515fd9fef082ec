// Stand-in for Minecraft's net.minecraft.world.entity.WalkAnimationState: holds only what the mod calls.
package net.minecraft.world.entity;

public class WalkAnimationState {
    private float speed;
    private float position;

    public void m_267771_(float speed) { this.speed = speed; }

    public float speed() { return speed; }

    public float position() { return position; }

    public void update(float targetSpeed, float step) {
        speed += (targetSpeed - speed) * step;
        position += speed;
    }
}
