// Stand-in for Minecraft's net.minecraft.network.protocol.game.ClientboundUpdateMobEffectPacket: holds only what the mod calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;

// Holds the effect's values as they were when the packet was made.
public class ClientboundUpdateMobEffectPacket implements Packet<ClientGamePacketListener> {
    private final int entityId;
    private final MobEffect effect;
    private final int amplifier;
    private final int duration;

    public ClientboundUpdateMobEffectPacket(int entityId, MobEffectInstance instance) {
        this.entityId = entityId;
        this.effect = instance.m_19544_();
        this.amplifier = instance.m_19564_();
        this.duration = instance.m_19557_();
    }

    public int getEntityId() { return entityId; }

    public MobEffect getEffect() { return effect; }

    public int getDuration() { return duration; }
}
