// Stand-in for Minecraft's net.minecraft.client.player.LocalPlayer: holds only what the mod and the stand-in call.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.common.MinecraftForge;

public class LocalPlayer extends AbstractClientPlayer {
    public Input input = new KeyboardInput(Minecraft.m_91087_().f_91066_);

    public LocalPlayer(ClientLevel level, GameProfile profile) {
        super(level, profile);
    }

    // The input part of the client player's aiStep: read the keys, let mods change the result, apply sneaking.
    public void aiStep() {
        input.tick(m_6047_(), 0.3F);
        MinecraftForge.EVENT_BUS.post(new MovementInputUpdateEvent(this, input));
    }
}
