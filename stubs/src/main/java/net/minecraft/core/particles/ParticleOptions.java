// Stand-in for Minecraft's net.minecraft.core.particles.ParticleOptions: holds only what the mod calls.
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> getType();
}
