/*
 * After vanilla setupAnim, looks up fifteen visual flags from clienthandler by the entity's
 * m_19879_ key and reshapes the humanoid parts: it composes head scale, body scale and offsets
 * from the active flags, writes rotations, positions and scales onto the HumanoidModel fields,
 * then mirrors them onto the PlayerModel parts. The addictivesmodified flag records that this
 * model instance was changed, so reset can put scale, position and f_104207_ back once, on the
 * first later frame with no flags or with m_21224_ or m_213877_ true.
 */
package net.cytera.mixin;

import net.cytera.client.clienthandler;
import net.cytera.network.visualsyncpacket;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(PlayerModel.class)
public class playermodelmixin {

    /**
     * Held on the model instance rather than keyed by entity, so the next flag-free frame on this
     * instance triggers reset whichever entity caused the change.
     */
    private boolean addictivesmodified = false;

    @Inject(method = "setupAnim(Lnet/minecraft/world/entity/LivingEntity;FFFFF)V", at = @At("TAIL"), require = 0)
    private void scale(LivingEntity entity, float limbswing, float limbswingamount, float ageinticks, float netheadyaw, float headpitch, CallbackInfo ci) {
        HumanoidModel<?> hm = (HumanoidModel<?>) (Object) this;
        PlayerModel<?> pm = (PlayerModel<?>) (Object) this;
        if (entity.m_21224_() || entity.m_213877_()) {
            if (addictivesmodified) { addictivesmodified = false; reset(hm, pm, entity); }
            return;
        }

        boolean bighead = clienthandler.hasvisual(entity.m_19879_(), visualsyncpacket.bighead);
        boolean widefaced = clienthandler.hasvisual(entity.m_19879_(), visualsyncpacket.widefaced);
        boolean flat = clienthandler.hasvisual(entity.m_19879_(), visualsyncpacket.flat);
        boolean paperthin = clienthandler.hasvisual(entity.m_19879_(), visualsyncpacket.paperthin);
        boolean caloriedense = clienthandler.hasvisual(entity.m_19879_(), visualsyncpacket.caloriedense);
        boolean giraffying = clienthandler.hasvisual(entity.m_19879_(), visualsyncpacket.giraffying);
        boolean shrinking = clienthandler.hasvisual(entity.m_19879_(), visualsyncpacket.shrinking);
        boolean balding = clienthandler.hasvisual(entity.m_19879_(), visualsyncpacket.balding);
        boolean zombifying = clienthandler.hasvisual(entity.m_19879_(), visualsyncpacket.zombifying);
        boolean seizure = clienthandler.hasvisual(entity.m_19879_(), visualsyncpacket.seizure);
        boolean longarms = clienthandler.hasvisual(entity.m_19879_(), visualsyncpacket.longarms);
        boolean tinyhead = clienthandler.hasvisual(entity.m_19879_(), visualsyncpacket.tinyhead);
        boolean longlegs = clienthandler.hasvisual(entity.m_19879_(), visualsyncpacket.longlegs);
        boolean tpose = clienthandler.hasvisual(entity.m_19879_(), visualsyncpacket.tpose);
        boolean spinhead = clienthandler.hasvisual(entity.m_19879_(), visualsyncpacket.spinhead);

        // With no flag set nothing is written beyond the optional reset, so vanilla's pose is left
        // as it is.
        boolean hasany = bighead || widefaced || flat || paperthin || caloriedense || giraffying || shrinking || balding || zombifying || seizure || longarms || tinyhead || longlegs || tpose || spinhead;
        if (!hasany) {
            if (addictivesmodified) { addictivesmodified = false; reset(hm, pm, entity); }
            return;
        }
        // Set before any edit so the next flag-free frame knows these changes must be undone.
        addictivesmodified = true;

        // Either check counts as swimming. While swimming, part positions are skipped, so vanilla
        // placement stays; the pm calls below still run when seizure or spinhead turned parts.
        boolean isswimming = hm.f_102818_ > 0.0F || entity.m_20089_() == Pose.SWIMMING;
        boolean isusing = entity.m_6117_();
        boolean crouch = entity.m_6047_();
        // Default part positions, standing or crouching; effect offsets are added on top.
        float baseHeadY = crouch ? 4.2F : 0.0F;
        float baseBodyY = crouch ? 3.2F : 0.0F;
        float baseArmY = crouch ? 5.2F : 2.0F;
        float baseArmX = 5.0F;
        float baseLegY = crouch ? 12.2F : 12.0F;

        // Visibility of f_102808_ and f_102809_ is switched on each frame, so only the balding
        // branches can leave f_102809_ hidden.
        hm.f_102808_.f_104207_ = true;
        hm.f_102809_.f_104207_ = true;

        // Scales start at 1 and offsets at 0; each active flag multiplies scales and adds offsets,
        // so effects stack, e.g. bighead with widefaced gives head scale 4.8 x, 2 y, 2.6 z.
        float hx = 1.0F, hy = 1.0F, hz = 1.0F;
        float bx = 1.0F, by = 1.0F, bz = 1.0F;
        float headyo = 0.0F, bodyyo = 0.0F, armyo = 0.0F, armxo = 0.0F, legyo = 0.0F;

        if (bighead) {
            // The hat overlay gets the same scale as the head.
            hx *= 2.0F;
            hy *= 2.0F;
            hz *= 2.0F;
        }
        if (widefaced) {
            hx *= 2.4F;
            hz *= 1.3F;
        }

        if (paperthin) {
            hz *= 0.08F;
            bz *= 0.08F;
        }

        // Combined with shrinking, head y scale becomes 0.25 × 0.5 = 0.125 and the head offset 18
        // + 12 = 30, so a standing head ends at y 30.
        if (flat) {
            hy *= 0.25F;
            by *= 0.25F;
            hx *= 1.6F;
            bx *= 1.6F;
            hz *= 1.6F;
            bz *= 1.6F;
            headyo += 18.0F;
            bodyyo += 18.0F;
            armyo += 16.5F;
            legyo += 9.0F;
            armxo += 2.5F;
        }

        if (caloriedense) {
            bx *= 1.65F;
            bz *= 1.6F;
            armxo += 2.5F;
        }

        if (giraffying) {
            hy *= 1.85F;
        }

        if (shrinking) {
            hx *= 0.5F;
            hy *= 0.5F;
            hz *= 0.5F;
            bx *= 0.5F;
            by *= 0.5F;
            bz *= 0.5F;
            headyo += 12.0F;
            bodyyo += 12.0F;
            armyo += 11.0F;
            legyo += 6.0F;
        }

        if (balding) {
            hm.f_102809_.f_104207_ = false;
            pm.f_102809_.f_104207_ = false;
        }

        // Arm pitch is assigned outright, not added, and is skipped while swimming or while
        // m_6117_ is true.
        if (zombifying && !isswimming && !isusing) {
            hm.f_102811_.f_104203_ = -1.5F;
            hm.f_102812_.f_104203_ = -1.5F;
        }

        // The offsets oscillate with ageinticks and are added to what earlier code left, so
        // zombifying arms wobble around −1.5.
        if (seizure) {
            hm.f_102808_.f_104203_ += (float) Math.sin(ageinticks * 8.0F) * 0.06F;
            hm.f_102808_.f_104205_ += (float) Math.cos(ageinticks * 9.0F) * 0.05F;
            hm.f_102811_.f_104203_ += (float) Math.sin(ageinticks * 7.5F) * 0.08F;
            hm.f_102812_.f_104203_ += (float) Math.cos(ageinticks * 7.5F) * 0.08F;
            hm.f_102810_.f_104204_ += (float) (Math.sin(ageinticks * 6.0F) * 0.05F);
        }

        // Applied after the other head scales, so bighead with tinyhead gives 2 × 0.35 = 0.7.
        if (tinyhead) { hx *= 0.35F; hy *= 0.35F; hz *= 0.35F; }

        // All four offsets shift by −14.4 together, keeping the parts' relative spacing while the
        // legs' y scale is raised to 2.4 × by at the end.
        if (longlegs) { legyo -= 14.4F; bodyyo -= 14.4F; headyo -= 14.4F; armyo -= 14.4F; }

        // Runs after zombifying and seizure and overwrites their arm values, so with all three
        // flags the arms stay at 1.57 and −1.57 with zero on the other two axes.
        if (tpose && !isswimming && !isusing) {
            hm.f_102811_.f_104205_ = 1.57F;
            hm.f_102812_.f_104205_ = -1.57F;
            hm.f_102811_.f_104203_ = 0.0F;
            hm.f_102812_.f_104203_ = 0.0F;
            hm.f_102811_.f_104204_ = 0.0F;
            hm.f_102812_.f_104204_ = 0.0F;
        }

        if (spinhead) {
            hm.f_102808_.f_104204_ += ageinticks * 0.45F;
        }

        // Positions are assigned, not added, from the bases plus totals; arm x mirrors around the
        // body, e.g. flat with caloriedense gives armxo 5, placing arms at −10 and 10.
        if (!isswimming) {
            hm.f_102808_.f_104201_ = baseHeadY + headyo;
            hm.f_102810_.f_104201_ = baseBodyY + bodyyo;
            hm.f_102811_.f_104201_ = baseArmY + armyo;
            hm.f_102812_.f_104201_ = baseArmY + armyo;
            hm.f_102813_.f_104201_ = baseLegY + legyo;
            hm.f_102814_.f_104201_ = baseLegY + legyo;
            hm.f_102811_.f_104200_ = -baseArmX - armxo;
            hm.f_102812_.f_104200_ = baseArmX + armxo;
        }

        // scaleparts does not touch these two parts, so their scale is set only here.
        hm.f_102808_.f_233553_ = hx;
        hm.f_102808_.f_233554_ = hy;
        hm.f_102808_.f_233555_ = hz;
        hm.f_102809_.f_233553_ = hx;
        hm.f_102809_.f_233554_ = hy;
        hm.f_102809_.f_233555_ = hz;

        // Kept after every hm edit above, so the pm calls see the final values. While swimming
        // only seizure and spinhead change the parts, and the overlays must follow them.
        if (!isswimming || seizure || spinhead) {
            pm.f_103378_.m_104315_(hm.f_102810_);
            pm.f_102809_.m_104315_(hm.f_102808_);
            pm.f_103374_.m_104315_(hm.f_102812_);
            pm.f_103375_.m_104315_(hm.f_102811_);
            pm.f_103376_.m_104315_(hm.f_102814_);
            pm.f_103377_.m_104315_(hm.f_102813_);
        }

        // Repeated after the m_104315_ calls so both flags end false whatever those calls wrote.
        if (balding) { hm.f_102809_.f_104207_ = false; pm.f_102809_.f_104207_ = false; }

        // Body scale also goes to the arm and leg parts; it must precede the longarms and longlegs
        // writes, which replace only the y scale it sets.
        scaleparts(hm, pm, bx, by, bz);

        // Length is relative to body y scale, e.g. with shrinking 0.5 × 2.4 = 1.2, while x and z
        // stay at bx and bz.
        if (longarms) {
            hm.f_102811_.f_233554_ = by * 2.4F;
            hm.f_102812_.f_233554_ = by * 2.4F;
            pm.f_103375_.f_233554_ = by * 2.4F;
            pm.f_103374_.f_233554_ = by * 2.4F;
        }

        if (longlegs) {
            hm.f_102813_.f_233554_ = by * 2.4F;
            hm.f_102814_.f_233554_ = by * 2.4F;
            pm.f_103377_.f_233554_ = by * 2.4F;
            pm.f_103376_.f_233554_ = by * 2.4F;
        }
    }

    /**
     * Only scales, y and x positions and f_104207_ are restored here, with no rotation field
     * written; the results are then copied to the PlayerModel parts as in scale.
     */
    private void reset(HumanoidModel<?> hm, PlayerModel<?> pm, LivingEntity entity) {
        hm.f_102808_.f_233553_ = 1.0F;
        hm.f_102808_.f_233554_ = 1.0F;
        hm.f_102808_.f_233555_ = 1.0F;
        hm.f_102809_.f_233553_ = 1.0F;
        hm.f_102809_.f_233554_ = 1.0F;
        hm.f_102809_.f_233555_ = 1.0F;
        scaleparts(hm, pm, 1.0F, 1.0F, 1.0F);
        boolean crouch = entity.m_6047_();
        hm.f_102808_.f_104201_ = crouch ? 4.2F : 0.0F;
        hm.f_102810_.f_104201_ = crouch ? 3.2F : 0.0F;
        hm.f_102811_.f_104201_ = crouch ? 5.2F : 2.0F;
        hm.f_102812_.f_104201_ = crouch ? 5.2F : 2.0F;
        hm.f_102811_.f_104200_ = -5.0F;
        hm.f_102812_.f_104200_ = 5.0F;
        hm.f_102813_.f_104201_ = crouch ? 12.2F : 12.0F;
        hm.f_102814_.f_104201_ = crouch ? 12.2F : 12.0F;
        hm.f_102809_.f_104207_ = true;
        pm.f_102809_.f_104207_ = true;
        pm.f_103378_.m_104315_(hm.f_102810_);
        pm.f_102809_.m_104315_(hm.f_102808_);
        pm.f_103374_.m_104315_(hm.f_102812_);
        pm.f_103375_.m_104315_(hm.f_102811_);
        pm.f_103376_.m_104315_(hm.f_102814_);
        pm.f_103377_.m_104315_(hm.f_102813_);
    }

    /**
     * Writes one x, y, z scale to the five HumanoidModel parts f_102810_ to f_102814_ and the five
     * PlayerModel parts f_103374_ to f_103378_; head parts are scaled separately.
     */
    private static void scaleparts(HumanoidModel<?> hm, PlayerModel<?> pm, float x, float y, float z) {
        hm.f_102810_.f_233553_ = x; hm.f_102810_.f_233554_ = y; hm.f_102810_.f_233555_ = z;
        hm.f_102811_.f_233553_ = x; hm.f_102811_.f_233554_ = y; hm.f_102811_.f_233555_ = z;
        hm.f_102812_.f_233553_ = x; hm.f_102812_.f_233554_ = y; hm.f_102812_.f_233555_ = z;
        hm.f_102813_.f_233553_ = x; hm.f_102813_.f_233554_ = y; hm.f_102813_.f_233555_ = z;
        hm.f_102814_.f_233553_ = x; hm.f_102814_.f_233554_ = y; hm.f_102814_.f_233555_ = z;
        pm.f_103378_.f_233553_ = x; pm.f_103378_.f_233554_ = y; pm.f_103378_.f_233555_ = z;
        pm.f_103374_.f_233553_ = x; pm.f_103374_.f_233554_ = y; pm.f_103374_.f_233555_ = z;
        pm.f_103375_.f_233553_ = x; pm.f_103375_.f_233554_ = y; pm.f_103375_.f_233555_ = z;
        pm.f_103376_.f_233553_ = x; pm.f_103376_.f_233554_ = y; pm.f_103376_.f_233555_ = z;
        pm.f_103377_.f_233553_ = x; pm.f_103377_.f_233554_ = y; pm.f_103377_.f_233555_ = z;
    }
}
