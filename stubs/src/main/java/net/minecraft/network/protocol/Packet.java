// Stand-in for Minecraft's net.minecraft.network.protocol.Packet: holds only what the mod calls.
package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;

// The stand-in's packets are plain data objects; a sender keeps what was sent.
public interface Packet<T extends PacketListener> {
}
