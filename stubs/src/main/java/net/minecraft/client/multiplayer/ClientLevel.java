// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientLevel: holds only what the mod and the stand-in call.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel() {
        super(true);
    }

    // putNonPlayerEntity: the entity takes the id, replacing any entity that had it
    public void m_104630_(int id, Entity entity) {
        m_171642_(id, Entity.RemovalReason.DISCARDED);
        entity.m_20234_(id);
        m_7967_(entity);
    }

    public void addPlayer(int id, Entity player) {
        m_104630_(id, player);
    }

    // removeEntity
    public void m_171642_(int id, Entity.RemovalReason reason) {
        Entity entity = m_6815_(id);
        if (entity != null) entity.m_142687_(reason);
    }

    // playLocalSound: handed to the client's sound manager
    @Override
    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean delayed) {
        Minecraft.m_91087_().getSoundManager().play(new SimpleSoundInstance(sound, pitch));
    }
}
