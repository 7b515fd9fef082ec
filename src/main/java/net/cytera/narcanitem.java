/*
 * Implements a narcan item that clears the overdose effect and the opioid highs behind it, either
 * on the holder through m_7203_ or on a targeted player through m_6880_ and administer. Both paths
 * keep the same rule: the high flags are read before anything is removed, and an overdose is not
 * reversed when cocaine is the only tracked high. A used dose is swapped for an empty narcan item
 * unless the player's f_35937_ flag is set.
 */
package net.cytera;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class narcanitem extends Item {
    public narcanitem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Effect and inventory changes run only when level.f_46443_ is false; otherwise the held
        // stack is returned untouched.
        if (!level.f_46443_) {
            // Check drug effects BEFORE clearing overdose
            boolean hasheroin = player.m_21023_(effects.heroinhigh.get());
            boolean hasfentanyl = player.m_21023_(effects.fentanylhigh.get());
            boolean hasnitazene = player.m_21023_(effects.nitazenehigh.get());
            boolean haslean = player.m_21023_(effects.leanhigh.get());
            boolean hascocaine = player.m_21023_(effects.cocainehigh.get());
            // Only block revival for cocaine-only overdoses
            boolean cocaineonly = hascocaine && !hasheroin && !hasfentanyl && !hasnitazene && !haslean;
            
            // Example: cocaine plus lean clears the overdose and lean, while cocaine alone leaves
            // the overdose in place, yet the dose is still used up below.
            if (player.m_21023_(effects.overdose.get()) && !cocaineonly) {
                player.m_21195_(effects.overdose.get());
                if (hasheroin) player.m_21195_(effects.heroinhigh.get());
                if (hasfentanyl) player.m_21195_(effects.fentanylhigh.get());
                if (hasnitazene) player.m_21195_(effects.nitazenehigh.get());
                if (haslean) player.m_21195_(effects.leanhigh.get());
                // The advancement goes to the user only on an actual reversal, not on every use.
                if (player instanceof ServerPlayer sp) advancementutil.grant(sp, "narcan_revival");
            }
            player.m_36335_().m_41524_(this, 20);

            if (!player.m_150110_().f_35937_) {
                stack.m_41774_(1);
                // When the last dose is used, the empty item becomes the hand stack through the
                // return value; otherwise it goes to m_36054_, and to m_36176_ if that returns
                // false.
                ItemStack empty = new ItemStack(items.emptynarcan.get());
                if (stack.m_41619_()) {
                    return InteractionResultHolder.m_19092_(empty, level.f_46443_);
                }
                if (!player.m_150109_().m_36054_(empty)) {
                    player.m_36176_(empty, false);
                }
            }
        }
        // Reads the hand again so the shrunk stack is returned, not the reference taken at the
        // top.
        return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.f_46443_);
    }

    @Override
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        // Only players can be targeted; other entities fall back to the base Item behaviour.
        if (target instanceof Player tp) {
            if (!player.m_9236_().f_46443_) {
                administer(player, tp, stack);
                player.m_36335_().m_41524_(this, 20);
            }
            return InteractionResult.m_19078_(player.m_9236_().f_46443_);
        }
        return super.m_6880_(stack, player, target, hand);
    }

    public static void administer(net.minecraft.world.entity.player.Player source, net.minecraft.world.entity.player.Player target, net.minecraft.world.item.ItemStack stack) {
        // Repeats the null and f_46443_ checks itself, so callers other than m_6880_ get the same
        // guard.
        if (target == null || target.m_9236_().f_46443_) return;
        // Check drug effects BEFORE clearing overdose
        boolean hasheroin = target.m_21023_(effects.heroinhigh.get());
        boolean hasfentanyl = target.m_21023_(effects.fentanylhigh.get());
        boolean hasnitazene = target.m_21023_(effects.nitazenehigh.get());
        boolean haslean = target.m_21023_(effects.leanhigh.get());
        boolean hascocaine = target.m_21023_(effects.cocainehigh.get());
        // Only block revival for cocaine-only overdoses
        boolean cocaineonly = hascocaine && !hasheroin && !hasfentanyl && !hasnitazene && !haslean;
        
        if (target.m_21023_(effects.overdose.get()) && !cocaineonly) {
            target.m_21195_(effects.overdose.get());
            if (hasheroin) target.m_21195_(effects.heroinhigh.get());
            if (hasfentanyl) target.m_21195_(effects.fentanylhigh.get());
            if (hasnitazene) target.m_21195_(effects.nitazenehigh.get());
            if (haslean) target.m_21195_(effects.leanhigh.get());
            // Credit goes to the source, not the revived target, and only when the source is a
            // ServerPlayer.
            if (source instanceof ServerPlayer sp) advancementutil.grant(sp, "narcan_revival");
        }
        // Here the empty item is given before the stack shrinks, the reverse of m_7203_. A null
        // source still uses up one dose but receives no empty item; a source with f_35937_ set
        // uses up nothing.
        if (source != null && !source.m_150110_().f_35937_) {
            ItemStack empty = new ItemStack(items.emptynarcan.get());
            if (!source.m_150109_().m_36054_(empty)) source.m_36176_(empty, false);
            stack.m_41774_(1);
        } else if (source == null) {
            stack.m_41774_(1);
        }
    }
}
