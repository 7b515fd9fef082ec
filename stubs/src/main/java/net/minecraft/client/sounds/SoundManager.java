// Stand-in for Minecraft's net.minecraft.client.sounds.SoundManager: holds only what the stand-in calls.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.resources.sounds.SoundInstance;

// No audio device: every sound started is kept, in order, so it can be looked at.
public class SoundManager {
    private final List<SoundInstance> played = new ArrayList<>();

    public synchronized void play(SoundInstance sound) {
        played.add(sound);
    }

    public synchronized List<SoundInstance> getPlayed() {
        return new ArrayList<>(played);
    }
}
