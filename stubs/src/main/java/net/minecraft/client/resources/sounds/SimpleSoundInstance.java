// Stand-in for Minecraft's net.minecraft.client.resources.sounds.SimpleSoundInstance: holds only what the stand-in calls.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;

/**
 * Only the event and pitch are kept, with no volume, position or sound source.
 */
public class SimpleSoundInstance implements SoundInstance {
    private final SoundEvent sound;
    private final float pitch;

    public SimpleSoundInstance(SoundEvent sound, float pitch) {
        this.sound = sound;
        this.pitch = pitch;
    }

    @Override public SoundEvent getSoundEvent() { return sound; }
    @Override public float getPitch() { return pitch; }
}
