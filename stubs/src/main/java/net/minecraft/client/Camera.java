// Stand-in for Minecraft's net.minecraft.client.Camera: holds only what the mod and the stand-in call.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;
import org.joml.Vector3f;

public class Camera {
    private Entity entity;
    private Vec3 position = new Vec3(0.0D, 0.0D, 0.0D);
    private final Vector3f forwards = new Vector3f(0.0F, 0.0F, 1.0F);
    private float xRot;
    private float yRot;
    // true while the camera sits away from the entity's eyes (third person)
    private boolean f_90560_;

    // Mixins inject into this method by its name.
    public void setup(BlockGetter level, Entity entity, boolean detached, boolean mirrored, float partialTick) {
        this.entity = entity;
        this.f_90560_ = detached;
        setRotation(entity.m_146908_(), entity.m_146909_());
        m_90581_(new Vec3(entity.m_20185_(), entity.m_20188_(), entity.m_20189_()));
        if (detached) {
            if (mirrored) setRotation(yRot + 180.0F, -xRot);
            // four blocks back along the view; no block collision is checked here
            m_90581_(position.m_82520_(-forwards.x() * 4.0F, -forwards.y() * 4.0F, -forwards.z() * 4.0F));
        }
    }

    protected void setRotation(float yRot, float xRot) {
        this.xRot = xRot;
        this.yRot = yRot;
        // yaw 0 looks along +z, positive pitch looks down
        double yaw = Math.toRadians(yRot);
        double pitch = Math.toRadians(xRot);
        forwards.set((float) (-Math.sin(yaw) * Math.cos(pitch)), (float) -Math.sin(pitch), (float) (Math.cos(yaw) * Math.cos(pitch)));
    }

    public void setAnglesInternal(float yaw, float pitch) {
        setRotation(yaw, pitch);
    }

    protected void m_90581_(Vec3 pos) {
        this.position = pos;
    }

    public Vec3 m_90583_() {
        return position;
    }

    public Vector3f m_253058_() {
        return forwards;
    }

    public float m_90589_() {
        return xRot;
    }

    public float m_90590_() {
        return yRot;
    }

    public Entity getEntity() {
        return entity;
    }

    public boolean isDetached() {
        return f_90560_;
    }
}
