// Stand-in for Create's com.simibubi.create.content.kinetics.deployer.DeployerFakePlayer: holds only what the mod calls.
package com.simibubi.create.content.kinetics.deployer;

import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.FakePlayer;

public class DeployerFakePlayer extends FakePlayer {
    private static final UUID FALLBACK_ID = UUID.fromString("9e2faded-cafe-4ec2-c314-dad129ae971d");

    public UUID owner;
    // The stack shown as the deployer's item effect (set by the mod through an accessor mixin).
    ItemStack spawnedItemEffects;

    public DeployerFakePlayer(ServerLevel level, UUID owner) {
        super(level, new GameProfile(FALLBACK_ID, "Deployer"));
        this.owner = owner;
    }

    public ItemStack getSpawnedItemEffects() { return spawnedItemEffects; }
}
