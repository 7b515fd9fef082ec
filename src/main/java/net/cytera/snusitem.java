/*
 * A snus item that, on use, applies a nicotine or caffeine effect. Its length comes from the
 * milligram value, the stack's stored potency and a configured scale, and its amplifier steps up
 * at 30, 50 and 100 mg. Tobacco lengthens and strengthens the effect, and lacing effects are then
 * applied with the same duration. Each server-side use calls m_41524_ with 60 and m_41622_ with 1,
 * and the tooltip reports strength, tobacco status and uses computed from m_41776_ and m_41773_.
 */
package net.cytera;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class snusitem extends Item {

    /**
     * This milligram value is shown in the tooltip and sets both the duration and the amplifier.
     */
    private final float nicotinemg;
    private final boolean hastobacco;
    private final boolean caffeinemode;

    public snusitem(Properties properties, float nicotinemg, boolean hastobacco) {
        this(properties, nicotinemg, hastobacco, false);
    }

    public snusitem(Properties properties, float nicotinemg, boolean hastobacco, boolean caffeinemode) {
        // Every snus is built with m_41503_(20), which is the total behind the "uses" tooltip
        // line.
        super(properties.m_41503_(20).setNoRepair());
        this.nicotinemg = nicotinemg;
        this.hastobacco = hastobacco;
        this.caffeinemode = caffeinemode;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!level.f_46443_) {
            drugdatacomponents.statsrecord stats = drugdatacomponents.getstats(stack);
            float potency = stats.potency();
            // Each mg is worth 20 ticks before potency and scale, so 30 mg at potency 1.0 and
            // scale 1.0 lasts 600 ticks; the floor is 20 ticks.
            int duration = Math.max(20, (int) ((nicotinemg * 20) * potency * config.getdrugdurationscale(caffeinemode ? "caffeine" : "nicotine", caffeinemode ? 1200 : 600)));
            int amplifier = 0;

            // The thresholds overwrite one another, so the highest one reached wins: 60 mg gives
            // 2, and tobacco can lift this to 4.
            if (nicotinemg >= 30) {
                amplifier = 1;
            }
            if (nicotinemg >= 50) {
                amplifier = 2;
            }
            if (nicotinemg >= 100) {
                amplifier = 3;
            }

            if (hastobacco) {
                // The cast truncates, so 601 becomes 901.
                duration = (int) (duration * 1.5);
                amplifier += 1;
            }

            if (caffeinemode) {
                // The previous high is read before the new instance is applied, so the side-effect
                // check below sees the old values.
                MobEffectInstance existing = player.m_21124_(effects.caffeinehigh.get());
                int existingdur = existing != null ? existing.m_19557_() : 0;
                int existingamp = existing != null ? existing.m_19564_() : 0;
                player.m_7292_(new MobEffectInstance(effects.caffeinehigh.get(), duration, amplifier, false, false));
                // Extra side effect when stacking on a long or strong existing caffeine high
                if (existingdur > 1600 || existingamp >= 1) {
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 180, 0, false, false, true));
                }
            } else {
                player.m_7292_(new MobEffectInstance(effects.nicotinehigh.get(), duration, amplifier, false, false));
            }

            // Apply lacing effects
            drugconsumehandler.applylacingeffects(player, stack, duration);

            // High potency nicotine adds a short side effect
            if (!caffeinemode && nicotinemg >= 50f) {
                player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 200, 0, false, false));
            }

            // Advancement: nicotine fiend, only for nicotine snus
            if (!caffeinemode) advancementutil.grant(player, "nicotine_fiend");

            // Cooldown and durability loss happen only in the server branch; the holder below
            // always returns the current stack.
            player.m_36335_().m_41524_(this, 60);
            stack.m_41622_(1, player, (p) -> p.m_21190_(hand));
        }

        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level worldIn, List<Component> tooltip, TooltipFlag flagIn) {
        if (caffeinemode) {
            tooltip.add(Component.m_237110_("tooltip.cytera.caffeine_strength", this.nicotinemg).m_130940_(ChatFormatting.GRAY));
        } else {
            tooltip.add(Component.m_237110_("tooltip.cytera.nicotine_strength", this.nicotinemg).m_130940_(ChatFormatting.GRAY));
        }

        if (hastobacco) {
            tooltip.add(Component.m_237115_("tooltip.cytera.contains_tobacco").m_130940_(ChatFormatting.DARK_GREEN));
        } else {
            tooltip.add(Component.m_237115_("tooltip.cytera.tobacco_free").m_130940_(ChatFormatting.BLUE));
        }

        tooltip.add(Component.m_237110_("tooltip.cytera.uses", stack.m_41776_() - stack.m_41773_(), stack.m_41776_()).m_130940_(ChatFormatting.GRAY));

        super.m_7373_(stack, worldIn, tooltip, flagIn);
    }
}
