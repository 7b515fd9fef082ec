/*
 * Mixin accessor on Create's DeployerFakePlayer that exposes a setter for its spawnedItemEffects
 * field; remap is off, so names are used as written.
 */
package net.cytera.mixin;

import com.simibubi.create.content.kinetics.deployer.DeployerFakePlayer;

import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Setter for the deployer fake player's spawnedItemEffects field.
 */
@Mixin(value = DeployerFakePlayer.class, remap = false)
public interface deployerfakeplayeraccessor {

    /**
     * Mixin generates the body; casting a DeployerFakePlayer to this interface and calling it
     * assigns the given stack to that field.
     */
    @Accessor("spawnedItemEffects")
    void setspawneditemeffects(ItemStack stack);
}
