/*
 * offsets the client camera after its normal setup, for two effects. while the focused player has
 * the heroin high in first person, pullback waits 200 game ticks, then eases the camera back along
 * the look vector toward a distance that grows from 0.5 to about 5.5 blocks, lifted 0.2. its two
 * fields reset whenever a condition fails. floatcam adds the floating offsets from dmtbreakthrough
 * while that is active, and both hooks set the shadowed flag after moving the camera.
 */
package net.cytera.mixin;

import net.cytera.effects;
import net.minecraft.client.Camera;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Camera.class)
public abstract class cameramixin {

    @Shadow private boolean f_90560_;

    private float heroinpullback = 0f;
    /**
     * -1 marks that no heroin start has been recorded yet.
     */
    private long heroinstarttick = -1L;

    @Shadow public abstract Vec3 m_90583_();
    @Shadow public abstract Vector3f m_253058_();
    @Shadow protected abstract void m_90581_(Vec3 pos);

    @Inject(method = "setup", at = @At("TAIL"))
    private void pullback(BlockGetter level, Entity entity, boolean thirdperson, boolean mirror, float pt, CallbackInfo ci) {
        if (!(entity instanceof Player player)) {
            heroinpullback = 0f;
            heroinstarttick = -1L;
            return;
        }
        boolean heroinactive = effects.heroinhigh != null && effects.heroinhigh.isPresent()
                && player.m_21023_(effects.heroinhigh.get()) && !thirdperson;
        if (!heroinactive) {
            heroinpullback = 0f;
            heroinstarttick = -1L;
            return;
        }
        // only with the client fully set up and the camera in first person
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.m_91087_();
        if (mc == null || mc.f_91066_ == null || mc.f_91063_ == null || mc.m_91385_() == null
                || !mc.f_91066_.m_92176_().m_90612_()) {
            heroinpullback = 0f;
            heroinstarttick = -1L;
            return;
        }
        long now = player.m_9236_().m_46467_();
        // the first qualifying frame stamps the start, and elapsed counts game ticks from it.
        if (heroinstarttick < 0) heroinstarttick = now;
        long elapsed = now - heroinstarttick;
        if (elapsed < 200) {
            heroinpullback = 0f;
            return;
        }
        float postdelay = (elapsed - 200) / 40f;
        // example: elapsed 200 gives a target of 0.5; elapsed 1000 gives postdelay 20 and a target
        // of 0.5 + 5 * (1 - e^-1), about 3.66.
        float targetpullback = 0.5f + 5f * (1f - (float) Math.exp(-postdelay * 0.05f));
        // closes 1.2% of the gap on each setup call, so the offset trails the target smoothly.
        heroinpullback += (targetpullback - heroinpullback) * 0.012f;
        Vector3f look = m_253058_();
        Vec3 pos = m_90583_();
        Vec3 newpos = pos.m_82492_(look.x() * heroinpullback, look.y() * heroinpullback, look.z() * heroinpullback)
                .m_82520_(0, 0.2, 0);
        m_90581_(newpos);
        f_90560_ = true;
    }

    @Inject(method = "setup", at = @At("TAIL"))
    private void floatcam(BlockGetter level, Entity focusedEntity, boolean thirdperson, boolean mirror, float pt, CallbackInfo ci) {
        if (!net.cytera.client.dmtbreakthrough.isactive()) return;
        if (!(focusedEntity instanceof Player)) return;
        float ox = net.cytera.client.dmtbreakthrough.getfloatx(pt);
        float oy = net.cytera.client.dmtbreakthrough.getfloaty(pt);
        float oz = net.cytera.client.dmtbreakthrough.getfloatz(pt);
        Vec3 pos = m_90583_();
        m_90581_(pos.m_82520_(ox, oy, oz));
        f_90560_ = true;
    }
}
