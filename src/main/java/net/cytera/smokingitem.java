/*
 * A held item that is used over time: m_7203_ starts the use, m_5929_ spawns one smoke particle on
 * every fifth remaining tick, and m_5551_ runs on release. On release, the elapsed ticks become a
 * duration and amplifier for each configured smokeeffect, scaled by a config factor that depends
 * on which item is held. Three effects stack with any existing instance, and spliff joints add an
 * extra nicotine effect. The longest base duration goes to drugconsumehandler, and then one item
 * is used up unless the player's f_35937_ flag is set; the three pipe items return an empty pipe.
 * A release at or under 20 elapsed ticks does nothing.
 */
package net.cytera;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.Nullable;

public class smokingitem extends Item {

    /**
     * These effects are applied in list order on every hit longer than 20 ticks.
     */
    private final List<smokeeffect> effectslist;

    /**
     * Holds the settings for one effect: durationmultiplier turns elapsed use ticks into effect
     * ticks, and amplifier is the base level before any stacking.
     */
    public static class smokeeffect {
        public RegistryObject<MobEffect> effect;
        public int durationmultiplier;
        public int amplifier;

        public smokeeffect(RegistryObject<MobEffect> effect, int durationmultiplier, int amplifier) {
            this.effect = effect;
            this.durationmultiplier = durationmultiplier;
            this.amplifier = amplifier;
        }
    }

    public smokingitem(Properties builder, List<smokeeffect> effectslist) {
        super(builder);
        this.effectslist = effectslist;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level worldIn, List<Component> tooltip, TooltipFlag flagIn) {
        super.m_7373_(stack, worldIn, tooltip, flagIn);
    }

    @Override
    public int m_8105_(ItemStack stack) {
        // m_5551_ subtracts the remaining ticks from this 72000 to find how long the item was
        // held.
        return 72000;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.BOW;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(player.m_21120_(hand));
    }

    @Override
    public void m_5929_(Level level, LivingEntity livingEntity, ItemStack stack, int remainingUseTicks) {
        // Runs only on every fifth remaining tick, and only when the level passes the check that
        // the ServerLevel cast below depends on.
        if (!level.f_46443_ && (remainingUseTicks % 5 == 0)) {
            if (livingEntity instanceof Player player) {
                Vec3 look = player.m_20154_();
                // Places the particle half a block along the look vector, starting from the
                // player's position at the m_20188_ height and lowered by 0.2.
                double x = player.m_20185_() + (look.f_82479_ * .5);
                double y = player.m_20188_() + (look.f_82480_ * .5) - .2;
                double z = player.m_20189_() + (look.f_82481_ * .5);
                ((ServerLevel) level).m_8767_(ParticleTypes.f_123777_, x, y, z, 1, 0, 0.05D, 0, 0.01);
            }
        }
    }

    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity livingEntity, int timeLeft) {
        if (!level.f_46443_) {
            // Counts the elapsed ticks of use: a release with 71950 ticks left gives 50.
            int duration = m_8105_(stack) - timeLeft;
            if (duration > 20) {
                // Both joint flags come from the stack's stored material and are false for every
                // item that is not a joint.
                boolean hashjoint = stack.m_150930_(items.joint.get()) && "hash".equals(drugdatacomponents.getjointmaterial(stack));
                boolean spliffjoint = stack.m_150930_(items.joint.get()) && "spliff".equals(drugdatacomponents.getjointmaterial(stack));
        // The first matching item wins, and anything not listed, including every joint, falls back
        // to the "weed" key.
        String drugkey = stack.m_150930_(items.cigarette.get()) ? "nicotine" :
            stack.m_150930_(items.cigar.get()) ? "cigar" :
                stack.m_150930_(items.crackpipe.get()) ? "crack" :
                    stack.m_150930_(items.methpipe.get()) ? "meth" :
                        stack.m_150930_(items.dmtpipe.get()) ? "dmt" : "weed";
        int baseline =
            "nicotine".equals(drugkey) ? 600 : (
                "cigar".equals(drugkey) ? 900 : (
                    "crack".equals(drugkey) ? 600 : (
                        "meth".equals(drugkey) ? 1800 : (
                            "dmt".equals(drugkey) ? 600 : 1200
                        )
                    )
                )
            );
        int hitduration = 0;
        for (smokeeffect se : this.effectslist) {
          // With a duration of 50, a multiplier of 4 and a scale of 1.0, the result is 200 ticks;
          // the floor keeps every effect at 20 ticks or more.
          int effectduration = Math.max(20, Math.round((float) duration * (float) se.durationmultiplier * config.getdrugdurationscale(drugkey, baseline)));
                    if (hashjoint) {
                        // The compound assignment converts the result back to int, so 200 becomes
                        // 300.
                        effectduration *= 1.5F;
                    }
          // Records the longest duration taken before stacking adds any existing time; this value
          // is what the consume handler receives.
          hitduration = Math.max(hitduration, effectduration);
                    // The check compares the shared registry objects by reference, so only these
                    // three effects stack.
                    boolean isstackable = (se.effect == effects.dmthigh ||
                                        se.effect == effects.nicotinehigh ||
                                        se.effect == effects.cigarhigh);
                    int amplifier = se.amplifier;
                    // Sets a bonus by hold length: 100 ticks or more gives 3, 50 to 99 gives 2,
                    // and anything shorter gives 1.
                    int addedamp = duration >= 100 ? 3 : (duration >= 50 ? 2 : 1);
                    // If it is stackable, check the existing instance to boost the amplifier instead of reducing it
                    if (isstackable) {
                        MobEffectInstance existing = (se.effect != null && se.effect.isPresent()) ? livingEntity.m_21124_(se.effect.get()) : null;
                        // For example, an existing amplifier of 2 plus a 100-tick hit gives min(4,
                        // 5) = 4, and the summed duration is capped at 12000 ticks.
                        if (existing != null) {
                            // Each hit raises the amplifier by an amount based on how long it was smoked
                            amplifier = Math.min(4, existing.m_19564_() + addedamp);
                            // Duration still should stack up
                            effectduration = Math.min(effectduration + existing.m_19557_(), 12000);
                        } else {
                            // With no existing instance the bonus is reduced by one: a 60-tick hit
                            // on a base amplifier of 0 starts at 1.
                            amplifier = Math.min(4, Math.max(se.amplifier, addedamp - 1));
                        }
                    }
                    // An unregistered effect is skipped here, but its duration has already counted
                    // toward hitduration.
                    if (effectduration > 0 && se.effect != null && se.effect.isPresent()) {
                        livingEntity.m_7292_(new MobEffectInstance(se.effect.get(), effectduration, amplifier, false, false, true));
                    }
                }
                // Spliff = nicotine + straight THC like a joint
                if (spliffjoint) {
                    // The spliff uses a flat ten ticks per elapsed tick instead of the config
                    // scale, with the same cap of 4 and 12000 as the stacking path above.
                    int addedamp = duration >= 100 ? 3 : (duration >= 50 ? 2 : 1);
                    // A fresh 50-tick spliff hit gives amplifier 1 and 500 ticks.
                    int spliffamp = Math.max(0, addedamp - 1);
                    int spliffdur = duration * 10;
                    MobEffectInstance existing = (effects.nicotinehigh != null && effects.nicotinehigh.isPresent()) ? livingEntity.m_21124_(effects.nicotinehigh.get()) : null;
                    if (existing != null) {
                        spliffamp = Math.min(4, existing.m_19564_() + addedamp);
                        spliffdur = Math.min(spliffdur + existing.m_19557_(), 12000);
                    }
                    if (effects.nicotinehigh != null && effects.nicotinehigh.isPresent()) {
                        livingEntity.m_7292_(new MobEffectInstance(effects.nicotinehigh.get(), spliffdur, spliffamp, false, false, true));
                    }
                }
                if (livingEntity instanceof Player) {
                    double x = livingEntity.m_20185_();
                    double y = livingEntity.m_20188_();
                    double z = livingEntity.m_20189_();
                    // Spawns ten puffs at eye height with a random horizontal spread, ending the
                    // hit with a burst instead of the single trailing particle.
                    for (int i = 0; i < 10; ++i) {
                        ((ServerLevel) level).m_8767_(ParticleTypes.f_123777_, x, y, z, 1, (level.f_46441_.m_188500_() - 0.5) * .2, 0.05D, (level.f_46441_.m_188500_() - 0.5) * .2, 0.05D);
                    }
                }
                // Centralized consume handler, scaled by the longest effect duration of this hit
                if (livingEntity instanceof Player player) {
                    drugconsumehandler.apply(player, stack, hitduration);
                    player.m_36246_(Stats.f_12982_.m_12902_(this));
                }
                // The joint advancement needs a ServerPlayer, so the plain Player checks around it
                // do not cover this case.
                if (livingEntity instanceof ServerPlayer serverPlayer && stack.m_150930_(items.joint.get())) {
                    advancementutil.grant(serverPlayer, "first_toke");
                }
                // HANDLE CONSUMPTION + CRACK PIPE RETURN
                if (livingEntity instanceof Player player && !player.m_150110_().f_35937_) {
                    // Reduce the stack
                    if (stack.m_150930_(items.crackpipe.get()) || stack.m_150930_(items.methpipe.get()) || stack.m_150930_(items.dmtpipe.get())) {
                        // consume the pipe item and return an empty Pipe
                        stack.m_41774_(1);
                        // If the decrement emptied the stack, the empty pipe takes over the hand
                        // in use; otherwise it goes to the inventory, and if that insertion fails
                        // it is dropped.
                        ItemStack empty = new ItemStack(items.pipe.get());
                        if (stack.m_41619_()) {
                            player.m_21008_(livingEntity.m_7655_(), empty);
                        } else if (!player.m_150109_().m_36054_(empty)) {
                            player.m_36176_(empty, false);
                        }
                    } else {
                        // Items that are not pipes, such as cigarettes, cigars and joints, are
                        // only decremented.
                        stack.m_41774_(1);
                    }
                }
            }
        }
    }

    // Allow inserting this item into a cigarette pack near the clicked block
    @Override
    public InteractionResult m_6225_(UseOnContext ctx) {
        ItemStack held = ctx.m_43722_();
        // Items that cigarettepackitem does not accept pass, so the normal use behaviour can still
        // happen.
        if (!cigarettepackitem.validitem(held)) return InteractionResult.PASS;
        Level lvl = ctx.m_43725_();
        if (lvl.f_46443_) return InteractionResult.PASS;
        BlockPos pos = ctx.m_8083_();
        // The search box is the clicked block's cell grown by 1.2 on every side.
        AABB area = new AABB(pos).m_82400_(1.2);
        if (cigarettepackitem.insertintopackat(lvl, pos, ctx.m_43719_(), area, held, SoundSource.PLAYERS)) {
            return InteractionResult.m_19078_(lvl.f_46443_);
        }
        return InteractionResult.PASS;
    }

}
