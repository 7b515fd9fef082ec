/*
 * Runs timed status effects on players on the server, each driven by an integer counter that
 * another part of the mod stores in the player's persistent data under a cytera_ key. The
 * end-of-tick player handler calls one method per effect. Most of them count their own key down,
 * removing it on the last tick, and apply movement, sounds, particles, damage or inventory changes
 * at tick intervals. Visual-only effects go through visual(), which counts down the same way and
 * then runs a negative grace count while it broadcasts on and off states through visualsyncpacket.
 * The other event handlers cancel fire damage during spicy, shift the hotbar on right-click, and
 * remove the light block that light() places on logout, dimension change and death, using the
 * position and dimension light() stored.
 */
package net.cytera;

import java.util.Comparator;
import java.util.List;

import net.cytera.network.visualsyncpacket;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetCarriedItemPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cytera")
public class specialeffecttickhandler {
    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent event) {
        // The player tick event fires in two phases per tick, so handling only END makes each
        // counter fall by exactly one per tick; without this every duration would run out twice as
        // fast.
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        if (player.m_9236_().f_46443_) return; // server-authoritative
        CompoundTag data = player.getPersistentData();
        // Each effect method reads its own key and returns at once when its counter is not
        // positive, so most calls below are cheap when the effect is inactive.
        if (!data.m_128456_()) {
            moonwalk(player, data);
            pickpocket(player, data);
            compulsive(player, data);
            paranoia(player, data);
            schizo(player, data);
            seizure(player, data);
            vomit(player, data);
            spicy(player, data);
            light(player, data);
            zombie(player, data);
            wrong(player, data);
            scale(player, data);
            widefaced(player, data);
            bighead(player, data);
            flat(player, data);
            paperthin(player, data);
            caloriedense(player, data);
            giraffying(player, data);
            shrinking(player, data);
            balding(player, data);
            longarms(player, data);
            tinyhead(player, data);
            longlegs(player, data);
            tpose(player, data);
            spinhead(player, data);
            explosive(player, data);
            brighteyed(player, data);
            lethal(player, data);
        }
        // Grant advancement while the DMT high is at amplifier 2 or higher
        if (effects.dmthigh != null && effects.dmthigh.isPresent() && player.m_21023_(effects.dmthigh.get())) {
            // m_21124_ can still return null, so the instance is checked again before its
            // amplifier is read.
            var inst = player.m_21124_(effects.dmthigh.get());
            if (inst != null && inst.m_19564_() >= 2) {
                // This grant call repeats on every tick while the condition holds, not only on the
                // first such tick.
                advancementutil.grant(player, "break_through");
            }
        }
    }

    // ===== Moonwalk: backward drift =====
    private static void moonwalk(Player player, CompoundTag data) {
        // Countdown shared by most effects: 0 or below means inactive, and the final tick removes
        // the key instead of storing 0. For example, a stored 3 runs three more ticks (3 to 2, 2
        // to 1, 1 removed), and the body below still runs on that last tick.
        int ticks = data.m_128451_("cytera_moonwalk");
        if (ticks <= 0) return;
        if (ticks <= 1) data.m_128473_("cytera_moonwalk");
        else data.m_128405_("cytera_moonwalk", ticks - 1);
        // Bias horizontal velocity backward relative to look
        Vec3 look = player.m_20154_().m_82541_();
        Vec3 mov = player.m_20184_();
        // The push is added only while m_165924_ on the current velocity is above 0.01, so a
        // player standing still is not drifted. Facing (1, 0, 0), each tick adds -0.12 to the x
        // velocity.
        if (mov.m_165924_() > 0.01) {
            player.m_20256_(mov.m_82520_(look.f_82479_ * -0.12, 0, look.f_82481_ * -0.12));
            // Every velocity change in this class (here, schizo and zombie) also sets f_19864_,
            // and any new push should do the same.
            player.f_19864_ = true;
        }
    }

    // ===== Pickpocket: occasional effect bursts =====
    private static void pickpocket(Player player, CompoundTag data) {
        int ticks = data.m_128451_("cytera_pickpocket");
        if (ticks <= 0) return;
        if (ticks <= 1) data.m_128473_("cytera_pickpocket");
        else data.m_128405_("cytera_pickpocket", ticks - 1);
        // Occasionally apply a short effect and exhaust the player
        if (player.f_19797_ % 100 == 0 && player.m_217043_().m_188503_(3) == 0) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 60, 0, false, false, true));
            player.m_36399_(2.0f);
        }
    }

    // ===== Compulsive: rare fake swings =====
    private static void compulsive(Player player, CompoundTag data) {
        int ticks = data.m_128451_("cytera_compulsive");
        if (ticks <= 0) return;
        if (ticks <= 1) data.m_128473_("cytera_compulsive");
        else data.m_128405_("cytera_compulsive", ticks - 1);
        // Very light-touch: periodically emit a fake arm swing
        if (player.f_19797_ % 20 == 0 && player.m_217043_().m_188503_(4) == 0) {
            // Only the arm swing is triggered; nothing is attacked or used.
            player.m_6674_(InteractionHand.MAIN_HAND);
        }
    }

    // ===== Paranoia: creepy sounds + occasional darkness =====
    private static void paranoia(Player player, CompoundTag data) {
        int ticks = data.m_128451_("cytera_paranoia");
        if (ticks <= 0) return;
        // Unlike the plain countdown, the effect is dropped outright as soon as
        // lacingeffects.hasdrughigh returns false, even with ticks left; schizo, wrong and
        // interact follow the same rule.
        if (!lacingeffects.hasdrughigh(player)) {
            data.m_128473_("cytera_paranoia");
            return;
        }
        if (ticks <= 1) data.m_128473_("cytera_paranoia");
        else data.m_128405_("cytera_paranoia", ticks - 1);
        // The counter has already been decremented above, so it runs down even on ticks where this
        // level check fails.
        if (!(player.m_9236_() instanceof ServerLevel serverLevel)) return;
        if (player.f_19797_ % 60 == 0 && player.m_217043_().m_188501_() < 0.6f) {
            SoundEvent[] creepy = {
                    SoundEvents.f_12227_,
                    SoundEvents.f_11851_,
                    SoundEvents.f_12554_,
                    SoundEvents.f_11924_
            };
            // The index comes from the array length, so sounds can be added to or removed from the
            // list without any other change.
            var snd = creepy[player.m_217043_().m_188503_(creepy.length)];
            // The source is offset randomly on x and z only, so the sound seems to come from
            // somewhere around the player at the player's own height.
            BlockPos pos = player.m_20183_().m_7918_(
                    player.m_217043_().m_216332_(-10, 10),
                    0,
                    player.m_217043_().m_216332_(-10, 10));
            serverLevel.m_5594_(null, pos, snd,
                    SoundSource.AMBIENT, 0.8f, 0.5f + player.m_217043_().m_188501_());
        }
        if (player.f_19797_ % 100 == 0 && player.m_217043_().m_188501_() < 0.3f) {
            // This gate and the 60-tick sound gate roll independently, so on a tick that is a
            // multiple of both (for example 300) both can fire.
            player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 60, 0, false, false, true));
        }
    }

    // ===== Schizo: whispers + drift away from players + ambient sound =====
    private static void schizo(Player player, CompoundTag data) {
        int ticks = data.m_128451_("cytera_schizo");
        if (ticks <= 0) return;
        if (!lacingeffects.hasdrughigh(player)) {
            data.m_128473_("cytera_schizo");
            return;
        }
        if (ticks <= 1) data.m_128473_("cytera_schizo");
        else data.m_128405_("cytera_schizo", ticks - 1);
        // Whisper chat format
        if (player.f_19797_ % 80 == 0 && player.m_217043_().m_188501_() < 0.5f) {
            // Picks one of ten keys, chat.cytera.schizo.0 to chat.cytera.schizo.9. All ten
            // must exist in the language files.
            int idx = player.m_217043_().m_188503_(10);
            // The chosen line is passed as the argument of chat.cytera.schizo_format, and the
            // whole message is styled dark purple and italic.
            player.m_213846_(Component.m_237110_(
                    "chat.cytera.schizo_format",
                    new Object[]{Component.m_237115_("chat.cytera.schizo." + idx)}
            ).m_130944_(new ChatFormatting[]{ChatFormatting.DARK_PURPLE, ChatFormatting.ITALIC}));
        }
        // Drift away from nearest player
        if (player.f_19797_ % 5 == 0) {
            // The search box is the player's bounding box grown by 20 and includes the player,
            // hence the filter below.
            List<Player> nearby = player.m_9236_().m_45976_(Player.class, player.m_20191_().m_82400_(20.0));
            nearby.stream()
                    .filter(p -> p != player)
                    .min(Comparator.comparingDouble(p -> p.m_20280_(player)))
                    .ifPresent(nearest -> {
                        // The push points from the nearest player toward this one; only its x and
                        // z parts, scaled by 0.3, are added every 5 ticks, so the drift is
                        // horizontal.
                        Vec3 away = player.m_20182_().m_82546_(nearest.m_20182_()).m_82541_();
                        Vec3 cur = player.m_20184_();
                        player.m_20256_(cur.m_82520_(away.f_82479_ * 0.3, 0, away.f_82481_ * 0.3));
                        player.f_19864_ = true;
                    });
        }
        // Unlike the randomly placed paranoia sounds, this one plays at the player's own position.
        if (player.m_9236_() instanceof ServerLevel serverLevel
                && player.f_19797_ % 120 == 0 && player.m_217043_().m_188501_() < 0.4f) {
            serverLevel.m_5594_(null, player.m_20183_(),
                    SoundEvents.f_11852_,
                    SoundSource.AMBIENT, 0.5f, 0.5f);
        }
    }

    // ===== Seizure: visual sync + periodic dust particles =====
    private static void seizure(Player player, CompoundTag data) {
        // Visual sync ticks the duration; this branch only emits particles.
        visual(player, data, "cytera_seizure", visualsyncpacket.seizure);
        // visual() has already decremented the counter on this tick. When the stored value was 1,
        // it now holds -20, so particles stop on that same tick and stay off through the negative
        // grace period.
        int ticks = data.m_128451_("cytera_seizure");
        if (ticks <= 0) return;
        if (player.m_9236_() instanceof ServerLevel serverLevel
                && player.f_19797_ % 4 == 0) {
            // Dust is placed within about 0.35 blocks horizontally and up to 1.8 blocks above the
            // player's base.
            serverLevel.m_8767_(DustParticleOptions.f_123656_,
                    player.m_20185_() + (player.m_217043_().m_188500_() - 0.5) * 0.7,
                    player.m_20186_() + player.m_217043_().m_188500_() * 1.8,
                    player.m_20189_() + (player.m_217043_().m_188500_() - 0.5) * 0.7,
                    2, 0.05, 0.05, 0.05, 0.0);
        }
    }

    // ===== Vomit: sound + frontal particles + drops items =====
    private static void vomit(Player player, CompoundTag data) {
        int ticks = data.m_128451_("cytera_vomit");
        if (ticks <= 0) return;
        if (ticks <= 1) data.m_128473_("cytera_vomit");
        else data.m_128405_("cytera_vomit", ticks - 1);
        if (!(player.m_9236_() instanceof ServerLevel serverLevel)) return;
        // The sound is placed one look-vector step in front of the player on x and z.
        if (player.f_19797_ % 80 == 0 && player.m_217043_().m_188501_() < 0.7f) {
            Vec3 aim = player.m_20154_();
            serverLevel.m_6263_(null,
                    player.m_20185_() + aim.f_82479_, player.m_20188_() - 0.1, player.m_20189_() + aim.f_82481_,
                    modsounds.vomit.get(), SoundSource.PLAYERS, 1.0f,
                    0.9f + player.m_217043_().m_188501_() * 0.2f);
            // Concentrated mouth cone — dense near the player's mouth, drifting
            // forward and down. Multiple particle types stacked for depth.
            Vec3 look = player.m_20154_();
            // The mouth point is 0.3 blocks along the look vector from m_146892_, then lowered by
            // 0.2.
            Vec3 mouth = player.m_146892_().m_82549_(look.m_82490_(0.3)).m_82520_(0, -0.2, 0);
            // Droplets
            for (int i = 0; i < 18; i++) {
                // Each particle is sent with a count of 0 and its own sx, sy, sz, so every droplet
                // gets its own direction instead of a shared spread. Looking along +z, sx falls in
                // about ±0.09, sz in 0.5 ± 0.09 and sy in -0.06 ± 0.04, giving a forward, slightly
                // falling spray.
                double sx = look.f_82479_ * 0.5 + (player.m_217043_().m_188500_() - 0.5) * 0.18;
                double sy = look.f_82480_ * 0.2 - 0.06 + (player.m_217043_().m_188500_() - 0.5) * 0.08;
                double sz = look.f_82481_ * 0.5 + (player.m_217043_().m_188500_() - 0.5) * 0.18;
                serverLevel.m_8767_(ParticleTypes.f_123753_,
                        mouth.f_82479_, mouth.f_82480_, mouth.f_82481_, 0, sx, sy, sz, 1.0);
            }
            // Splash drops
            for (int i = 0; i < 8; i++) {
                double sx = look.f_82479_ * 0.35 + (player.m_217043_().m_188500_() - 0.5) * 0.12;
                // Splash drops get no random vertical jitter and a stronger downward bias (-0.10)
                // than the droplets, so they fall faster.
                double sy = look.f_82480_ * 0.1 - 0.10;
                double sz = look.f_82481_ * 0.35 + (player.m_217043_().m_188500_() - 0.5) * 0.12;
                serverLevel.m_8767_(ParticleTypes.f_123780_,
                        mouth.f_82479_, mouth.f_82480_, mouth.f_82481_, 0, sx, sy, sz, 1.0);
            }
            // Intentional item loss on vomit (small chance of stack lost)
            // — handled below in the item-drop block.
        }
        // Runs on its own 60-tick gate, independent of the 80-tick spray above, so items can drop
        // on ticks with no spray.
        if (player.f_19797_ % 60 == 0 && player.m_217043_().m_188501_() < 0.25f) {
            // Drop a single item from a stackable slot
            for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
                ItemStack stack = player.m_150109_().m_8020_(i);
                if (!stack.m_41619_() && stack.m_41614_() && player.m_217043_().m_188501_() < 0.15f) {
                    // m_41620_(1) takes one item off the slot's stack, and only that single item
                    // is dropped.
                    player.m_36176_(stack.m_41620_(1), true);
                    break;
                }
            }
        }
    }

    // ===== Spicy: persistent fire + heat particles =====
    private static void spicy(Player player, CompoundTag data) {
        int ticks = data.m_128451_("cytera_spicy");
        if (ticks <= 0) return;
        if (ticks <= 1) data.m_128473_("cytera_spicy");
        else data.m_128405_("cytera_spicy", ticks - 1);
        // Keep the player burning; fire damage is cancelled in damage(). The fire ends with the
        // counter, as the immunity does.
        if (ticks <= 1) player.m_7311_(0);
        else if (player.f_19797_ % 20 == 0) {
            // Re-applied every 20 ticks with a value of 25, so it is refreshed before it can run
            // out between refreshes.
            player.m_7311_(25);
        }
        if (!(player.m_9236_() instanceof ServerLevel serverLevel)) return;
        if (player.f_19797_ % 5 == 0) {
            serverLevel.m_8767_(ParticleTypes.f_123744_,
                    player.m_20185_() + (player.m_217043_().m_188500_() - 0.5) * 0.5,
                    player.m_20186_() + player.m_217043_().m_188500_() * 1.8,
                    player.m_20189_() + (player.m_217043_().m_188500_() - 0.5) * 0.5,
                    1, 0.0, 0.0, 0.0, 0.02);
        }
    }

    // Fire damage immunity while spicy is active
    @SubscribeEvent
    public static void damage(LivingDamageEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.m_9236_().f_46443_) return;
        // Reads the same counter that spicy() counts down, so the immunity ends on the tick the
        // key is removed.
        if (player.getPersistentData().m_128451_("cytera_spicy") <= 0) return;
        // Only sources in this damage-type tag are zeroed; the event is not cancelled, and every
        // other source passes through unchanged.
        if (event.getSource().m_269533_(DamageTypeTags.f_268745_)) {
            event.setAmount(0.0f);
        }
    }

    // ===== Light: light block placed at feet =====
    /**
     * Removes the light block we placed, regardless of which dimension the
     * player is in (tracked via "cytera_light_pos" + "cytera_light_dim").
     * Optional {@code fallback} is used if the dim data got dropped.
     */
    private static void clearlight(MinecraftServer server, CompoundTag data, Level fallback) {
        // With no stored position nothing happens, and any stored dimension string is left as it
        // is.
        if (!data.m_128441_("cytera_light_pos")) return;
        // The position is stored as a long through m_121878_ in light() and read back through
        // m_122022_ here, so the two must stay paired.
        BlockPos old = BlockPos.m_122022_(data.m_128454_("cytera_light_pos"));
        // Resolve the level the block was placed in
        ServerLevel target = null;
        if (server != null && data.m_128441_("cytera_light_dim")) {
            // The null check covers a stored string that m_135820_ cannot parse, in which case the
            // fallback level is used.
            ResourceLocation dim = ResourceLocation.m_135820_(data.m_128461_("cytera_light_dim"));
            if (dim != null) {
                target = server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, dim));
            }
        }
        // The fallback is used when there is no server, no stored dimension, or the dimension did
        // not resolve to a loaded level.
        if (target == null && fallback instanceof ServerLevel fs) target = fs;
        // The block is removed only if it is still the block type that light() places, so anything
        // built on that spot since then is left alone.
        if (target != null && target.m_8055_(old).m_60713_(Blocks.f_152480_)) {
            target.m_7471_(old, false);
        }
        // Both keys are cleared even if the block could not be found or removed, so a lost
        // reference is dropped instead of retried on every tick.
        data.m_128473_("cytera_light_pos");
        data.m_128473_("cytera_light_dim");
    }

    @SubscribeEvent
    public static void onlogout(PlayerEvent.PlayerLoggedOutEvent event) {
        Player player = event.getEntity();
        if (player.m_9236_().f_46443_) return;
        // The player's current level serves only as the fallback when the stored dimension cannot
        // be resolved.
        clearlight(player.m_20194_(), player.getPersistentData(), player.m_9236_());
    }

    @SubscribeEvent
    public static void onchangedim(PlayerEvent.PlayerChangedDimensionEvent event) {
        // Clean the OLD dim's block when crossing dimensions; the new dim's block is
        // placed on the next tick under the player's new position.
        Player player = event.getEntity();
        if (player.m_9236_().f_46443_) return;
        clearlight(player.m_20194_(), player.getPersistentData(), player.m_9236_());
    }

    @SubscribeEvent
    public static void ondeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.m_9236_().f_46443_) return;
        CompoundTag data = player.getPersistentData();
        clearlight(player.m_20194_(), data, player.m_9236_());
        // The counter is removed as well, so light() places nothing after respawn; its next call
        // sees 0 and clearlight finds no stored position.
        data.m_128473_("cytera_light");
    }

    private static void light(Player player, CompoundTag data) {
        int ticks = data.m_128451_("cytera_light");
        // On the final active tick the counter is removed but the block stays; it is removed on
        // the following tick, when this branch runs.
        if (ticks <= 0) {
            // Effect ended; clean up any leftover light block even if the player
            // has logged out / changed dimension since (state preserved in data).
            clearlight(player.m_20194_(), data, player.m_9236_());
            return;
        }
        if (ticks <= 1) data.m_128473_("cytera_light");
        else data.m_128405_("cytera_light", ticks - 1);
        if (!(player.m_9236_() instanceof ServerLevel serverLevel)) return;

        // The dimension is kept as a string so it can be saved in the tag and compared with the
        // stored value below.
        String curdim = serverLevel.m_46472_().m_135782_().toString();
        BlockPos feet = player.m_20183_();
        if (data.m_128441_("cytera_light_pos")) {
            BlockPos old = BlockPos.m_122022_(data.m_128454_("cytera_light_pos"));
            String olddim = data.m_128461_("cytera_light_dim");
            // When the player has not moved to another block or dimension, the existing light is
            // kept and nothing is rewritten.
            if (old.equals(feet) && curdim.equals(olddim)) return;
            // The old block is removed before any new one is placed, so each player tracks at most
            // one light block.
            clearlight(player.m_20194_(), data, serverLevel);
        }
        // If m_46859_ fails at the feet, nothing is placed or stored; the previous light has
        // already been cleared, so the player goes dark until they step onto a spot that passes.
        if (serverLevel.m_46859_(feet)) {
            // The block is placed with its LightBlock.f_153657_ property set to 14 and update flag
            // 2.
            serverLevel.m_7731_(feet, Blocks.f_152480_.m_49966_()
                    .m_61124_(LightBlock.f_153657_, 14), 2);
            data.m_128356_("cytera_light_pos", feet.m_121878_());
            data.m_128359_("cytera_light_dim", curdim);
        }
    }

    // ===== Zombie: particles + lunges at nearby entities =====
    private static void zombie(Player player, CompoundTag data) {
        // Per-effect client/server visual sync
        visual(player, data, "cytera_zombie", visualsyncpacket.zombifying);
        // As in seizure, visual() has already counted the key down, and a negative grace value
        // stops the particles and lunges here.
        int ticks = data.m_128451_("cytera_zombie");
        if (ticks <= 0) return;
        if (!(player.m_9236_() instanceof ServerLevel serverLevel)) return;
        if (player.f_19797_ % 10 == 0) {
            serverLevel.m_8767_(ParticleTypes.f_123757_,
                    player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 6, 0.4, 0.8, 0.4, 0.01);
        }
        // Occasionally lunge toward the nearest living entity and hit it
        if (player.f_19797_ % 40 == 0 && player.m_217043_().m_188501_() < 0.5f) {
            // Only living entities within the player's box grown by 6 are considered, and the
            // filter also drops any for which m_6084_ is false.
            List<LivingEntity> nearby = serverLevel.m_45976_(LivingEntity.class,
                    player.m_20191_().m_82400_(6.0));
            nearby.stream().filter(e -> e != player && e.m_6084_())
                    .min(Comparator.comparingDouble(e -> e.m_20280_(player)))
                    .ifPresent(target -> {
                        Vec3 toward = target.m_20182_().m_82546_(player.m_20182_()).m_82541_();
                        // This sets the velocity rather than adding to it: 0.6 toward the target
                        // on x and z, and 0.2 upward.
                        player.m_20334_(toward.f_82479_ * 0.6, 0.2, toward.f_82481_ * 0.6);
                        player.f_19864_ = true;
                        // The hit is made first and the arm swing follows.
                        player.m_5706_(target);
                        player.m_6674_(InteractionHand.MAIN_HAND);
                    });
        }
    }

    // ===== Wrong item: scroll hotbar when you try to use items =====
    @SubscribeEvent
    public static void interact(PlayerInteractEvent.RightClickItem event) {
        Player player = event.getEntity();
        if (player.m_9236_().f_46443_) return;
        // Shares the cytera_wrongitem counter with wrong() but never decrements it; only wrong()
        // counts it down.
        if (player.getPersistentData().m_128451_("cytera_wrongitem") <= 0) return;
        if (!lacingeffects.hasdrughigh(player)) {
            player.getPersistentData().m_128473_("cytera_wrongitem");
            return;
        }
        // Shift the selected slot two to the right for the right-click
        player.m_150109_().f_35977_ = (player.m_150109_().f_35977_ + 2) % 9;
        if (player instanceof ServerPlayer serverPlayer) {
            // The slot is changed on the server, so the packet tells the client about it; without
            // it the client would still show the old slot selected.
            serverPlayer.f_8906_.m_9829_(new ClientboundSetCarriedItemPacket(serverPlayer.m_150109_().f_35977_));
        }
    }

    // ===== Per-effect client/server sync =====
    /** Generic visual-effect sync: server ticks the duration and broadcasts
     *  state changes; vanilla SynchedEntityData fields don't replicate non-vanilla
     *  NBT to clients. */
    private static void visual(Player player, CompoundTag data, String key, byte id) {
        // The counter has three states: positive means active and counting down, 0 or missing
        // means idle, and negative is a grace count rising toward 0.
        int ticks = data.m_128451_(key);
        if (ticks == 0) return;
        // Packets need a ServerPlayer, so for any other player the counter is left untouched.
        if (!(player instanceof ServerPlayer serverPlayer)) return;
        // Once the drug high is gone, the counter is clamped to 1, so this call ends the effect at
        // once and sends the off state.
        if (ticks > 1 && !lacingeffects.hasdrughigh(player)) ticks = 1;
        if (ticks > 0) {
            // ticks - 1 is written first; when it is 0, the next line overwrites it with -20.
            data.m_128405_(key, ticks - 1);
            if (ticks - 1 == 0) {
                data.m_128405_(key, -20);  // grace period before NBT is removed
                visualsyncpacket.sendtracking(serverPlayer, id, false);
            } else if (player.f_19797_ % 100 == 0) {
                // While active, the on state is sent again on every tick where f_19797_ is a
                // multiple of 100, not only once.
                visualsyncpacket.sendtracking(serverPlayer, id, true);
            }
        } else {
            // From -20 the count rises to -19, -18 and so on; reaching 0 removes the key. Off is
            // re-sent when next is -15, -10, -5 and 0, so four more off packets follow the one
            // sent at expiry.
            int next = ticks + 1;
            if (next >= 0) data.m_128473_(key); else data.m_128405_(key, next);
            if (next % 5 == 0)
                visualsyncpacket.sendtracking(serverPlayer, id, false);
        }
    }

    /**
     * This wrapper and the ones below differ only in key and packet id; nothing in this class sets
     * their keys positive.
     */
    private static void widefaced(Player player, CompoundTag data) {
        visual(player, data, "cytera_widefaced", visualsyncpacket.widefaced);
    }

    // ===== Big head =====
    private static void bighead(Player player, CompoundTag data) {
        visual(player, data, "cytera_bighead", visualsyncpacket.bighead);
    }

    // ===== Flat 2D =====
    private static void flat(Player player, CompoundTag data) {
        visual(player, data, "cytera_flat", visualsyncpacket.flat);
    }

    // ===== Paper-thin =====
    private static void paperthin(Player player, CompoundTag data) {
        visual(player, data, "cytera_paperthin", visualsyncpacket.paperthin);
    }

    // ===== Calorie-dense =====
    private static void caloriedense(Player player, CompoundTag data) {
        visual(player, data, "cytera_caloriedense", visualsyncpacket.caloriedense);
    }

    // ===== Giraffying =====
    private static void giraffying(Player player, CompoundTag data) {
        visual(player, data, "cytera_giraffying", visualsyncpacket.giraffying);
    }

    // ===== Shrinking =====
    private static void shrinking(Player player, CompoundTag data) {
        visual(player, data, "cytera_shrinking", visualsyncpacket.shrinking);
    }

    // ===== Balding =====
    private static void balding(Player player, CompoundTag data) {
        visual(player, data, "cytera_balding", visualsyncpacket.balding);
    }

    // ===== Longarms / Tinyhead / Longlegs =====
    private static void longarms(Player player, CompoundTag data) {
        visual(player, data, "cytera_longarms", visualsyncpacket.longarms);
    }
    private static void tinyhead(Player player, CompoundTag data) {
        visual(player, data, "cytera_tinyhead", visualsyncpacket.tinyhead);
    }
    private static void longlegs(Player player, CompoundTag data) {
        visual(player, data, "cytera_longlegs", visualsyncpacket.longlegs);
    }

    // ===== Tpose / Spinhead / Explosive =====
    private static void tpose(Player player, CompoundTag data) {
        visual(player, data, "cytera_tpose", visualsyncpacket.tpose);
    }
    private static void spinhead(Player player, CompoundTag data) {
        visual(player, data, "cytera_spinhead", visualsyncpacket.spinhead);
    }
    private static void explosive(Player player, CompoundTag data) {
        int ticks = data.m_128451_("cytera_explosive");
        if (ticks <= 0) return;
        if (ticks <= 1) data.m_128473_("cytera_explosive");
        else data.m_128405_("cytera_explosive", ticks - 1);
        if (!(player.m_9236_() instanceof ServerLevel serverLevel)) return;
        // The pitch comes from the effect counter, not f_19797_. At ticks 100 the pitch is 1.0 and
        // at ticks 20 it is 1.8, rising as the fuse runs down; counters above 100 give a pitch
        // below 1.0.
        if (ticks % 20 == 0) {
            serverLevel.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_12512_, SoundSource.PLAYERS, 1.0f, 1.0f + (100 - ticks) * 0.01f);
            serverLevel.m_8767_(ParticleTypes.f_123762_,
                    player.m_20185_(), player.m_20188_(), player.m_20189_(), 4, 0.2, 0.2, 0.2, 0.02);
        }
        // The key was already removed above on this tick, so the explosion (power 2.5, with the
        // player as source) happens only once.
        if (ticks == 1) {
            // Detonate on the last tick
            serverLevel.m_254849_(player, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    2.5f, Level.ExplosionInteraction.MOB);
        }
    }

    // ===== Brighteyed: particle beam along the view direction =====
    private static void brighteyed(Player player, CompoundTag data) {
        int ticks = data.m_128451_("cytera_brighteyed");
        if (ticks <= 0) return;
        if (ticks <= 1) data.m_128473_("cytera_brighteyed");
        else data.m_128405_("cytera_brighteyed", ticks - 1);
        if (!(player.m_9236_() instanceof ServerLevel serverLevel)) return;
        if (player.f_19797_ % 4 == 0) {
            Vec3 look = player.m_20154_();
            Vec3 eye = player.m_146892_();
            // Three particles are placed along the look vector at 1.2, 2.4 and 3.6 blocks from
            // m_146892_.
            for (int i = 1; i <= 3; i++) {
                Vec3 p = eye.m_82549_(look.m_82490_(i * 1.2));
                serverLevel.m_8767_(ParticleTypes.f_175827_,
                        p.f_82479_, p.f_82480_, p.f_82481_, 1, 0.05, 0.05, 0.05, 0.01);
            }
        }
    }

    // ===== Lethal: low-tier damage with heartbeat =====
    private static void lethal(Player player, CompoundTag data) {
        int ticks = data.m_128451_("cytera_lethal");
        if (ticks <= 0) return;
        if (ticks <= 1) data.m_128473_("cytera_lethal");
        else data.m_128405_("cytera_lethal", ticks - 1);
        if (!(player.m_9236_() instanceof ServerLevel serverLevel)) return;
        if (player.f_19797_ % 30 == 0) {
            serverLevel.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_215762_, SoundSource.PLAYERS, 0.9f, 1.2f);
        }
        // At 2.0 every 40 ticks, a 400-tick counter deals about ten hits, roughly 20 points,
        // depending on how f_19797_ lines up with the start.
        if (player.f_19797_ % 40 == 0) {
            // slow periodic damage
            player.m_6469_(player.m_269291_().m_269425_(), 2.0f);
        }
    }

    // ===== Wrong item: random hotbar scrolling =====
    private static void wrong(Player player, CompoundTag data) {
        int ticks = data.m_128451_("cytera_wrongitem");
        if (ticks <= 0) return;
        if (!lacingeffects.hasdrughigh(player)) {
            data.m_128473_("cytera_wrongitem");
            return;
        }
        if (ticks <= 1) data.m_128473_("cytera_wrongitem");
        else data.m_128405_("cytera_wrongitem", ticks - 1);
        // Random accidental scroll
        if (player.f_19797_ % 60 == 0 && player.m_217043_().m_188501_() < 0.4f) {
            // The new slot is drawn from all nine hotbar slots and may be the slot already
            // selected.
            player.m_150109_().f_35977_ = player.m_217043_().m_188503_(9);
            if (player instanceof ServerPlayer serverPlayer) {
                serverPlayer.f_8906_.m_9829_(new ClientboundSetCarriedItemPacket(
                        serverPlayer.m_150109_().f_35977_));
            }
        }
    }

    // ===== Fat / Thin / Random scale timers =====
    private static void scale(Player player, CompoundTag data) {
        // These effects store an end time in level time instead of a counter, so they keep no
        // per-tick state and are compared against m_46467_.
        long now = player.m_9236_().m_46467_();
        checkscale(player, data, "cytera_fat_until", "fat_scale", now);
        checkscale(player, data, "cytera_thin_until", "thin_scale", now);
        checkscale(player, data, "cytera_scaled_until", "random_scale", now);
    }

    private static void checkscale(Player player, CompoundTag data, String key, String modname, long now) {
        long until = data.m_128454_(key);
        // A missing or zero end time does nothing; once the level time reaches the stored value,
        // only the key is removed here.
        if (until > 0 && now >= until) {
            data.m_128473_(key); // effect ended
        }
    }
}
