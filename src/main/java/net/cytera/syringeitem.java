/*
 * A heroin syringe with two delivery paths. Using it gives the user the configured heroin duration
 * at amplifier 1, calls m_6469_ with 3.0, applies lacing effects and swaps one syringe for an
 * empty one. Hitting an entity gives that target half the configured duration at amplifier 0 and
 * hands the attacker an empty syringe. Both paths act only when the level passes the f_46443_
 * check, and each grants its own advancement.
 */
package net.cytera;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class syringeitem extends Item {

    public syringeitem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!level.f_46443_) {
            int dur = config.getdrugduration("heroin", 7200);
            player.m_7292_(new MobEffectInstance(effects.heroinhigh.get(), dur, 1, false, false, true));
            player.m_6469_(level.m_269111_().m_269425_(), 3.0F);
            drugconsumehandler.applylacingeffects(player, stack);
            if (!player.m_150110_().f_35937_) {
                // Consume one; return an empty Syringe to the hand, inventory or on the ground
                stack.m_41774_(1);
                ItemStack empty = new ItemStack(items.syringe.get());
                if (stack.m_41619_()) {
                    player.m_21008_(hand, empty);
                } else {
                    if (!player.m_150109_().m_36054_(empty)) player.m_36176_(empty, false);
                }
            }
            // The cooldown is set even when the f_35937_ flag skipped the consumption above.
            player.m_36335_().m_41524_(this, 100);
            if (player instanceof ServerPlayer sp) advancementutil.grant(sp, "first_shot");
        }
        // The hand is read again because it may now hold the empty syringe that was placed there.
        return InteractionResultHolder.m_19096_(player.m_21120_(hand));
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        if (!attacker.m_9236_().f_46443_) {
            // Uses half the configured value with a floor of 20, so a 7200 setting gives 3600.
            int dur = Math.max(20, config.getdrugduration("heroin", 7200) / 2);
            target.m_7292_(new MobEffectInstance(effects.heroinhigh.get(), dur, 0, false, false, true));
            if (target instanceof Player tp) {
                drugconsumehandler.applylacingeffects(tp, stack);
            }
            // Unlike m_7203_, the empty syringe is handed out before the decrement, so it always
            // goes to the inventory or the ground and never to the hand slot.
            if (!stack.m_41619_() && attacker instanceof Player p && !p.m_150110_().f_35937_) {
                // Return empty syringe to inventory or on the ground when delivering
                ItemStack empty = new ItemStack(items.syringe.get());
                if (!p.m_150109_().m_36054_(empty)) p.m_36176_(empty, false);
                stack.m_41774_(1);
            }
            if (attacker instanceof ServerPlayer sp && target instanceof Player) advancementutil.grant(sp, "personal_delivery");
        }
        // Returns true on every path, including when the level check skips all the work.
        return true;
    }
}
