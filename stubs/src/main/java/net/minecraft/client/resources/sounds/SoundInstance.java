// Stand-in for Minecraft's net.minecraft.client.resources.sounds.SoundInstance: holds only what the stand-in calls.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;

public interface SoundInstance {
    SoundEvent getSoundEvent();

    float getPitch();
}
