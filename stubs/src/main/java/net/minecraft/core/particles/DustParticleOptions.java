// Stand-in for Minecraft's net.minecraft.core.particles.DustParticleOptions: holds only what the mod calls.
package net.minecraft.core.particles;

import org.joml.Vector3f;

public class DustParticleOptions implements ParticleOptions {
    // REDSTONE
    public static final DustParticleOptions f_123656_ = new DustParticleOptions(new Vector3f(1.0F, 0.0F, 0.0F), 1.0F);

    private final Vector3f color;
    private final float scale;

    public DustParticleOptions(Vector3f color, float scale) {
        this.color = new Vector3f(color);
        this.scale = Math.max(0.01F, Math.min(4.0F, scale));
    }

    /**
     * Returns a copy, and the constructor stores a copy; the game's options keep the given vector
     * and return that same vector.
     */
    public Vector3f getColor() { return new Vector3f(color); }

    @Override
    public ParticleType<DustParticleOptions> getType() { return ParticleTypes.DUST; }
}
