/*
 * A pen item whose fill level is its damage value. Holding use charges like a bow; releasing
 * spends damage, emits smoke in front of the player and applies a timed effect scaled by hold time
 * and the stack's potency. The tooltip shows the remaining fill as a percentage, coloured by
 * bands. Use is refused once damage reaches one below max, and the release cost never goes past
 * that point.
 */
package net.cytera;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class DmtPenItem extends Item {
    public DmtPenItem(Properties properties) {
        super(properties);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltips, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltips, flag);
        tooltips.add(Component.literal("DMT")
                .withStyle(Style.EMPTY.withColor(TextColor.fromRgb(0xC58CFF))));
        tooltips.add(Component.literal(fillpercent(stack) + "%")
                .withStyle(Style.EMPTY.withColor(percentcolor(stack))));
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        // Long enough to count as an unlimited hold; releaseUsing subtracts the remaining ticks
        // from this value to get the time held.
        return 72000;
    }

	@Override
	public UseAnim getUseAnimation(ItemStack stack){
		return UseAnim.BOW;
	}

    @Override
	public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand){
		// Damage at max minus one means the pen is empty. This matches the cap in releaseUsing, so
		// an empty pen can't start charging.
		if(player.getItemInHand(hand).getDamageValue() >= player.getItemInHand(hand).getMaxDamage() - 1){
			return InteractionResultHolder.fail(player.getItemInHand(hand));
		}
		player.startUsingItem(hand);
		return InteractionResultHolder.consume(player.getItemInHand(hand));
	}

    @Override
    public void releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeleft) {
        if (entity instanceof Player player) {
            // For example, releasing with 71940 ticks left gives 60 ticks held.
            int durationheld = this.getUseDuration(stack, entity) - timeleft;
            // An empty pen does nothing on release: no cost, smoke or effect.
            if (stack.getDamageValue() >= stack.getMaxDamage() - 1) return;
            if (!level.isClientSide) {
                // Costs 1 plus one per full second held, so 60 ticks costs 4 damage, but never more
                // than leaves the pen at one below max damage, so it empties without breaking.
                stack.hurtAndBreak(Math.min(1 + durationheld / 20, stack.getMaxDamage() - 1 - stack.getDamageValue()), player, LivingEntity.getSlotForHand(player.getUsedItemHand()));
            }

            // Smoke and effects run only on the server; sendParticles sends the particles to
            // nearby clients.
            if (level instanceof ServerLevel serverlevel) {
                Vec3 look = player.getLookAngle();
                // Spawn the smoke just in front of the player's eyes
                double spawnx = player.getX() + look.x * 0.5;
                double spawny = player.getEyeY() + look.y * 0.5;
                double spawnz = player.getZ() + look.z * 0.5;

                // Grows with the square root of hold time, so 60 ticks gives 20 + 38.7, which
                // truncates to 58 particles.
                int particlecount = (int)(20 + Math.sqrt(durationheld) * 5);
                // Rises by 0.001 per tick held, so 60 ticks gives 0.11.
                double speedBase = 0.05 + durationheld * 0.001;
                for (int i = 0; i < particlecount; i++) {
                    double spread = 0.1;
                    // With a count of 0 in sendParticles, these values act as the particle's
                    // direction, scaled by the final speed argument. Each axis gets a random
                    // jitter of up to ±0.05.
                    double vx = look.x * speedBase + (level.random.nextDouble() * spread - spread / 2.0);
                    double vy = look.y * speedBase + (level.random.nextDouble() * spread - spread / 2.0);
                    double vz = look.z * speedBase + (level.random.nextDouble() * spread - spread / 2.0);
                    serverlevel.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE,
                            spawnx, spawny, spawnz, 0, vx, vy, vz, 1.0);
                }
                applyDmtEffects(level, player, durationheld, stack);
                DrugConsumeHandler.applylacingeffects(player, stack);
            }
        }
    }

    private void applyDmtEffects(Level level, Player player, int durationheld, ItemStack stack) {
        if (level.isClientSide) return;
        DrugDataComponents.DrugStats stats = stack.getOrDefault(DrugDataComponents.drugstats.get(), DrugDataComponents.DrugStats.DEFAULT);
        // For example, 60 ticks at potency 1.5 gives base 800, duration 1200 ticks and amplifier
        // 0. Any potency still yields at least 20 ticks.
        int base = 200 + durationheld * 10;
        int duration = Math.max(20, (int)(base * stats.potency()));
        int amp = Math.max(0, (int)Math.floor(stats.potency()) - 1);
        // The two false flags make the effect non-ambient and hide its particles.
        player.addEffect(new MobEffectInstance(effects.dmt_high, duration, amp, false, false));
    }

    private static int fillpercent(ItemStack stack) {
        // Clamping to 1 avoids division by zero for a stack with no durability.
        int maxdamage = Math.max(1, stack.getMaxDamage());
        int remaining = Math.max(0, maxdamage - stack.getDamageValue());
        // With max 100 and damage 99, this returns 1, so a fully used pen still reads 1%.
        return Math.round(100.0f * remaining / maxdamage);
    }

    private static TextColor percentcolor(ItemStack stack) {
        int p = fillpercent(stack);
        if (p <= 33) return TextColor.fromRgb(0xFF5555); 
        if (p <= 66) return TextColor.fromRgb(0xF0D060);
        return TextColor.fromRgb(0x7DFF7D);              
    }
}
