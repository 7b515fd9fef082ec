package net.cytera.mixin;

import net.cytera.client.clienthandler;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(GameRenderer.class)
public class gamerenderermixin {

    /**
     * Skips the entity post effect check while one of our shaders is active,
     * so the vanilla entity effect does not replace it.
     */
    @Inject(method = "checkEntityPostEffect", at = @At("HEAD"), cancellable = true)
    private void check(Entity entity, CallbackInfo ci) {
        // Cancelling at HEAD skips the whole vanilla check for this call. Once isshaderactive is
        // false again, the next call runs normally.
        if (clienthandler.isshaderactive()) {
            ci.cancel();
        }
    }
}
