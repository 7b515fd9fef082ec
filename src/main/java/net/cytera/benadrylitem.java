/*
 * Implements a consumable item whose effect builds up with repeated use. Each use while
 * level.f_46443_ is false plays a sound and counts the use in the player's persistent data within
 * a window of 600 on the level's time value. Once the count reaches a threshold, the item applies
 * or escalates the benadrylhigh effect and then resets the counter. The threshold drops from four
 * to two while the effect is already active, so later doses stack faster than the first. The
 * tooltip reports uses left out of the total.
 */
package net.cytera;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class benadrylitem extends Item {

    /**
     * Uses needed to start the effect when none is active; escalatethreshold replaces it while the
     * effect runs, and maxamp caps the amplifier that escalation can reach.
     */
    private static final int usethreshold = 4;
    private static final int escalatethreshold = 2;
    /**
     * Largest allowed gap between the first counted use and now before counting restarts.
     */
    private static final long timewindow = 600L;
    private static final int maxamp = 3;

    public benadrylitem(Properties properties) {
        super(properties);
    }

    /**
     * All counting and effect changes happen only when level.f_46443_ is false; the returned
     * holder is built from the same flag.
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if(!level.f_46443_) {
            if(player instanceof ServerPlayer serverplayer) {
                CriteriaTriggers.f_10592_.m_23682_(serverplayer, stack.m_41777_());
            }

            level.m_6263_(null, player.m_20185_(), player.m_20188_(), player.m_20189_(), SoundEvents.f_11912_, SoundSource.PLAYERS, 0.3F, 1.35F + player.m_217043_().m_188501_() * 0.12F);

            // uses inside the time window count up toward the threshold; an older or future start resets the count
            long now = level.m_46467_();
            CompoundTag data = player.getPersistentData();
            long firstuse = data.m_128454_("cytera_benadryl_first");
            int count = data.m_128451_("cytera_benadryl_count");
            if(now < firstuse || now - firstuse > timewindow) {
                firstuse = now;
                count = 0;
            }
            // The current use is counted before the comparison, so with no effect active the
            // fourth use inside the window triggers the dose (counts 1, 2, 3, 4).
            count = count + 1;

            MobEffectInstance current = player.m_21124_(effects.benadrylhigh.get());
            int threshold = current != null ? escalatethreshold : usethreshold;

            // One use before the four-use threshold, a quieter, lower-pitched cue plays; it never
            // plays while the effect is already active.
            if(current == null && count == 3 && player instanceof ServerPlayer serverplayer) {
                serverplayer.m_6330_(SoundEvents.f_215762_, SoundSource.PLAYERS, 0.35F, 0.72F);
            }

            if(count >= threshold) {
                int basedur = config.getdrugduration("benadryl", 1200);
                // Escalation adds one to the amplifier up to 3 and extends duration by half a base
                // dose from the longer of the remaining time or basedur, capped at three doses:
                // with basedur 1200 and 1500 left, min(3600, 1500 + 600) = 2100; with 3400 left,
                // min(3600, 4000) = 3600.
                int nextamp = current != null ? Math.min(maxamp, current.m_19564_() + 1) : 0;
                int nextdur = current != null ? Math.min(basedur * 3, Math.max(current.m_19557_(), basedur) + basedur / 2) : basedur;
                // The current instance is removed first so the new instance carries exactly the
                // computed amplifier and duration.
                if(current != null) {
                    player.m_21195_(effects.benadrylhigh.get());
                }
                player.m_7292_(new MobEffectInstance(effects.benadrylhigh.get(), nextdur, nextamp, false, false, true));
                drugconsumehandler.applyconfigured(player, "benadryl", nextdur, effects.benadrylhigh);

                if(player instanceof ServerPlayer serverplayer) {
                    serverplayer.m_6330_(SoundEvents.f_215762_, SoundSource.PLAYERS, 0.65F, 0.5F);
                }
                // A dose clears both keys, so the next escalation again needs a full threshold of
                // uses.
                data.m_128356_("cytera_benadryl_first", 0L);
                data.m_128405_("cytera_benadryl_count", 0);
            } else {
                data.m_128356_("cytera_benadryl_first", firstuse);
                data.m_128405_("cytera_benadryl_count", count);
            }

            player.m_36335_().m_41524_(this, 16);
            stack.m_41622_(1, player, (user) -> user.m_21190_(hand));
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltipcomponents, TooltipFlag tooltipflag) {
        // Uses left are m_41776_() minus m_41773_(), shown in grey out of m_41776_() under the
        // tooltip.cytera.uses key.
        tooltipcomponents.add(Component.m_237110_("tooltip.cytera.uses", stack.m_41776_() - stack.m_41773_(), stack.m_41776_()).m_130940_(ChatFormatting.GRAY));
        super.m_7373_(stack, level, tooltipcomponents, tooltipflag);
    }
}
