/*
 * Makes villagers consume drug items handed over in trades and drives the aftermath from
 * server-side tick events. A trade queues a consumption in the villager's persistent data, and a
 * tick countdown later runs consume(). That call starts a head nod, smoke and a held-item prop,
 * plays sounds, spawns particles and applies status effects by drug category. Every timer is a
 * game-time deadline or a tick counter stored under the string keys below, so one tick handler
 * advances the animations, expires each state and tells clients through visualsyncmanager to add
 * or drop the matching visuals. Players who start tracking a villager are sent the visuals still
 * active, and using narcan on a villager in the opioid state clears that state early.
 */
package net.cytera;

import java.util.List;

import net.cytera.client.clienthandler;
import net.cytera.network.visualsyncpacket;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.entity.player.TradeWithVillagerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLEnvironment;

@Mod.EventBusSubscriber(modid = "cytera")
public class villagerdrughandler {

    // ALL persistent state lives on PersistentData so it serialises automatically.
    //   long  cytera_redeye_until        game time when red eye fades
    //   int   cytera_redeye_delay        ticks until smoke lands red eye
    //   long  cytera_stim_until          game time when stim visual clears
    //   long  cytera_opioid_until        game time when nod visual clears
    //   bool  cytera_villager_opioid     runtime flag: currently nodding (server)
    //   long  cytera_smoke_until         game time when smoke stream fades
    //   long  cytera_mouth_until         game time when held item prop hides
    //   byte  cytera_mouth_visual        visualsyncmanager id for held item prop
    //   int   cytera_nod_ticks           remaining head-nod animation ticks
    //   int   cytera_nod_mode            1 = nod, 2 = smoke-and-nod
    //   int   cytera_pending_*           queued consumption (fires consume() ~0.7s later)

    private static final String keyredeyeuntil = "cytera_redeye_until";
    private static final String keyredeyedelay = "cytera_redeye_delay";
    private static final String keystimuntil = "cytera_stim_until";
    private static final String keyopioiduntil = "cytera_opioid_until";
    private static final String keyopioidflag = "cytera_villager_opioid";
    private static final String keysmokeuntil = "cytera_smoke_until";
    private static final String keymouthuntil = "cytera_mouth_until";
    private static final String keymouthvisual = "cytera_mouth_visual";

    // first entity-visual id for held/consumed item props
    public static final byte mouthbase = 19;
    /**
     * Built on first use by getmouthitems; an entry's array position plus mouthbase is its visual
     * id, so the order of entries is part of the id scheme that is saved in villager data and sent
     * to clients.
     */
    private static Item[] mouthitems = null;

    private static final String keynodticks = "cytera_nod_ticks";
    private static final String keynodmode = "cytera_nod_mode";

    /**
     * Fills the table once with 47 items, giving ids 19 through 65; inserting or reordering
     * entries shifts the id of every later item, so a byte already saved under keymouthvisual
     * would then name a different prop.
     */
    private static Item[] getmouthitems() {
        if (mouthitems == null) {
            mouthitems = new Item[]{
                    items.joint.get(), items.cigarette.get(), items.cigar.get(),
                    items.yart.get(), items.dabpen.get(), items.smallvape.get(),
                    items.mediumvape.get(), items.bigvape.get(), items.crackpipe.get(),
                    items.methpipe.get(), items.dmtpipe.get(), items.weed.get(),
                    items.hash.get(), items.kief.get(), items.thccookie.get(),
                    items.lsd.get(), items.shrooms.get(), items.mdma.get(), items.dmt.get(),
                    items.cocaine.get(), items.crack.get(), items.meth.get(),
                    items.heroin.get(), items.heroinsyringe.get(), items.fentanyl.get(),
                    items.nitazene.get(), items.lean.get(), items.makatussin.get(),
                    items.energydrink.get(), items.coffee.get(), items.adderall.get(),
                    items.benzos.get(), items.benadryl.get(), items.caffeine.get(),
                    items.caffeinepill.get(), items.winna.get(), items.nicotine.get(),
                    items.velo.get(), items.greatest.get(), items.killa.get(),
                    items.cuba.get(), items.pablo.get(), items.iceberg.get(),
                    items.weedblock.get(), items.cocaineblock.get(), items.crackblock.get(),
                    items.fentanylblock.get(),
            };
        }
        return mouthitems;
    }

    /**
     * Lets callers bound the valid id range, from mouthbase up to mouthbase + mouthcount() - 1.
     */
    public static int mouthcount() {
        return getmouthitems().length;
    }

    /**
     * Inverse of mouthvisualid: subtracts mouthbase to index the table, e.g. id 21 gives index 2,
     * the cigar; an id below 19 or past the last entry yields the empty stack instead of throwing.
     */
    public static ItemStack mouthitem(byte id) {
        int idx = id - mouthbase;
        Item[] arr = getmouthitems();
        return (idx >= 0 && idx < arr.length) ? new ItemStack(arr[idx]) : ItemStack.f_41583_;
    }

    /**
     * Linear search by item identity; a match at index i gives mouthbase + i, and an item missing
     * from the table gives -1, which consume treats as no prop because it is below mouthbase.
     */
    private static byte mouthvisualid(Item item) {
        Item[] arr = getmouthitems();
        for (int i = 0; i < arr.length; i++) {
            if (arr[i] == item) return (byte)(mouthbase + i);
        }
        return -1;
    }

    // ── events ────────────────────────────────────────────────────────────────

    @SubscribeEvent
    public static void ontrade(TradeWithVillagerEvent event) {
        // Ignored on the client and when the event carries no villager or offer, so a consumption
        // is queued only on the server.
        AbstractVillager villager = event.getAbstractVillager();
        MerchantOffer offer = event.getMerchantOffer();
        if (villager == null || offer == null || villager.m_9236_().f_46443_) return;
        ItemStack drug = ItemStack.f_41583_;
        // The offer's three stacks are tested in this order and the first drug found is the one
        // consumed; only values derived from it are stored, not the stack itself.
        if (isdrugitem(offer.m_45358_())) drug = offer.m_45358_();
        else if (isdrugitem(offer.m_45364_())) drug = offer.m_45364_();
        else if (isdrugitem(offer.m_45368_())) drug = offer.m_45368_();
        if (drug.m_41619_()) return;
        // Queues rather than applies, so a second trade before the countdown ends overwrites the
        // pending entry and only the latest drug is consumed.
        scheduleconsume(villager, drug);
    }

    // narcan on an opioid-stunned villager revives it
    @SubscribeEvent
    public static void oninteract(PlayerInteractEvent.EntityInteract event) {
        if (!(event.getTarget() instanceof AbstractVillager villager)) return;
        ItemStack stack = event.getItemStack();
        // Only narcan interactions are handled; an empty hand or any other item passes through
        // untouched.
        if (stack.m_41619_() || !stack.m_150930_(items.narcan.get())) return;

        // client: cancel when the villager looks opioid-affected; otherwise
        // leave the interaction alone so vanilla item usage plays normally.
        if (villager.m_9236_().f_46443_) {
            // The client cannot read the server's persistent data, so it judges from the effect or
            // the synced opioid visual; cancelling on both sides keeps narcan's own item use from
            // running alongside the revive.
            if (isclientopioid(villager)) {
                event.setCanceled(true);
                event.setCancellationResult(InteractionResult.SUCCESS);
            }
            return;
        }

        // Either the stored flag or the effect alone is enough, so a villager that still has the
        // effect can be revived even when the flag is absent.
        boolean hasopioid = villager.getPersistentData().m_128471_(keyopioidflag)
                || villager.m_21023_(MobEffects.f_19597_);
        if (!hasopioid) return;

        revive(event.getEntity(), villager, stack);
        event.setCanceled(true); // revive path handles the item itself
        event.setCancellationResult(InteractionResult.SUCCESS);
    }

    @SubscribeEvent
    public static void onstarttracking(PlayerEvent.StartTracking event) {
        // Each state that is still running is resent to this one player, so a player who arrives
        // while an effect is active sees the same visuals as players who were already nearby.
        if (event.getEntity() instanceof ServerPlayer sp
                && event.getTarget() instanceof AbstractVillager villager) {
            long now = villager.m_9236_().m_46467_();
            CompoundTag data = villager.getPersistentData();
            if (data.m_128454_(keyredeyeuntil) > now)
                visualsyncmanager.syncentityto(sp, villager, visualsyncpacket.villagerredeyes, true);
            if (data.m_128454_(keystimuntil) > now)
                visualsyncmanager.syncentityto(sp, villager, visualsyncpacket.villagerstim, true);
            if (data.m_128454_(keyopioiduntil) > now)
                visualsyncmanager.syncentityto(sp, villager, visualsyncpacket.villageropioid, true);
            // The prop needs both an unexpired hold and a stored id, because the id names which
            // item visual to show.
            if (data.m_128454_(keymouthuntil) > now && data.m_128441_(keymouthvisual))
                visualsyncmanager.syncentityto(sp, villager, data.m_128445_(keymouthvisual), true);
        }
    }

    @SubscribeEvent
    public static void ontick(LivingEvent.LivingTickEvent event) {
        if (!(event.getEntity() instanceof AbstractVillager villager)) return;
        // Server only: every timer lives in server-side persistent data, and clients change only
        // through the sync calls made here.
        if (villager.m_9236_().f_46443_) return;

        CompoundTag data = villager.getPersistentData();
        long now = villager.m_9236_().m_46467_();

        // 0) deferred consumption — runs consume() once the delay runs out
        if (data.m_128441_(keypendingdelay)) {
            // The delay is decremented before the test, so a stored 14 fires on the fourteenth
            // tick after scheduling; all pending values are read and their keys removed before
            // consume runs, so each queued entry is used once.
            int delay = data.m_128451_(keypendingdelay) - 1;
            if (delay > 0) {
                data.m_128405_(keypendingdelay, delay);
            } else {
                String pkind = data.m_128461_(keypendingkind);
                int pitemid = data.m_128451_(keypendingitemid);
                boolean psmoke = data.m_128471_(keypendingsmoke);
                boolean pdrink = data.m_128471_(keypendingdrink);
                int placemask = data.m_128451_(keypendinglace);
                data.m_128473_(keypendingdelay);
                data.m_128473_(keypendingkind);
                data.m_128473_(keypendingitemid);
                data.m_128473_(keypendingsmoke);
                data.m_128473_(keypendingdrink);
                data.m_128473_(keypendinglace);
                consume(villager, pkind, pitemid, psmoke, pdrink, placemask);
            }
        }

        // 1) server animations (head pitch)
        int nod = data.m_128451_(keynodticks);
        // This is read after step 0, so a consumption fired just above already freezes the
        // villager and tilts its head on this same tick.
        if (nod > 0) {
            int mode = data.m_128451_(keynodmode);
            float pitch;
            // Mode 2 (smoking) tilts the head back, swinging around -22 degrees by up to 8; mode 1
            // tilts it forward, swinging around 18 by up to 16 at a faster rate. The counter
            // starts at 16 from consume or 14 from revive.
            if (mode == 2) {
                pitch = -22.0F + 8.0F * Mth.m_14031_(nod * 0.60F);
            } else {
                pitch = 18.0F + 16.0F * Mth.m_14031_(nod * 0.85F);
            }
            villager.m_146926_(pitch);
            data.m_128405_(keynodticks, nod - 1);
            // On the last tick both keys are removed; the pitch is reset only when no opioid flag
            // remains, otherwise the opioid droop below takes over from the next tick.
            if (nod - 1 <= 0) {
                data.m_128473_(keynodticks);
                data.m_128473_(keynodmode);
                if (!data.m_128471_(keyopioidflag)) villager.m_146926_(0.0F);
            }
        }

        // stop navigation and zero horizontal velocity while nodding or
        // smoking so the mob stays put.
        long smokeuntil = data.m_128454_(keysmokeuntil);
        // Uses nod as read before this tick's decrement, so the villager is still held in place on
        // the final nod tick.
        if (nod > 0 || (smokeuntil > 0 && now < smokeuntil)) {
            villager.m_21573_().m_26573_();
            villager.m_20334_(0, villager.m_20184_().f_82480_, 0);
        }

        // smoke stream
        if (smokeuntil > 0) {
            // The deadline key is removed once it is reached; until then one smoke particle is
            // sent from the mouth every tenth tick of the villager's own counter.
            if (now >= smokeuntil) data.m_128473_(keysmokeuntil);
            else if ((villager.f_19797_ % 10 == 0) && villager.m_9236_() instanceof ServerLevel sl) {
                Vec3 mouth = mouthpos(villager);
                sl.m_8767_(ParticleTypes.f_123777_, mouth.f_82479_, mouth.f_82480_, mouth.f_82481_,
                        1, 0.01, 0.04, 0.01, 0.01);
            }
        }

        // mouth-item prop: clear the visual once the hold timer elapses
        long mouthuntil = data.m_128454_(keymouthuntil);
        // Hides the prop for every viewer and forgets its id; consume does the same early when a
        // new prop replaces an old one.
        if (mouthuntil > 0 && now >= mouthuntil) {
            data.m_128473_(keymouthuntil);
            if (data.m_128441_(keymouthvisual)) {
                visualsyncmanager.syncentity(villager, data.m_128445_(keymouthvisual), false);
                data.m_128473_(keymouthvisual);
            }
        }

        // 2) hide particles of visible effects while any drug state is active
        if (data.m_128441_(keysmokeuntil) || data.m_128441_(keymouthuntil)
                || data.m_128441_(keyredeyeuntil) || data.m_128441_(keyredeyedelay)
                || data.m_128441_(keystimuntil) || data.m_128441_(keyopioiduntil)
                || data.m_128471_(keyopioidflag)) {
            // Iterates over a copy because removing and re-adding effects changes the live
            // collection; each flagged instance is re-added with the same type, duration,
            // amplifier, ambient and icon settings, but with particles turned off.
            for (MobEffectInstance eff : List.copyOf(villager.m_21220_())) {
                if (eff.m_19572_()) {
                    villager.m_21195_(eff.m_19544_());
                    villager.m_7292_(new MobEffectInstance(eff.m_19544_(), eff.m_19557_(),
                            eff.m_19564_(), eff.m_19571_(), false, eff.m_19575_()));
                }
            }
        }

        // 3) red eye delay (weed)
        if (data.m_128441_(keyredeyedelay)) {
            // Counts down the 40 ticks set by a weed dose; at zero the red-eye deadline is set
            // 2400 ticks ahead and the visual is broadcast, e.g. a dose at time 1000 shows red
            // eyes from about 1040 to about 3440.
            int delay = data.m_128451_(keyredeyedelay) - 1;
            if (delay > 0) data.m_128405_(keyredeyedelay, delay);
            else {
                data.m_128473_(keyredeyedelay);
                data.m_128356_(keyredeyeuntil, now + 2400L);
                visualsyncmanager.syncentity(villager, visualsyncpacket.villagerredeyes, true);
            }
        }

        // 4) redeye/stim/opioid expiry
        long redeyeuntil = data.m_128454_(keyredeyeuntil);
        if (redeyeuntil > 0 && now >= redeyeuntil) {
            data.m_128473_(keyredeyeuntil);
            visualsyncmanager.syncentity(villager, visualsyncpacket.villagerredeyes, false);
        }
        long stimuntil = data.m_128454_(keystimuntil);
        // Stim clears at its deadline or as soon as the stim effect is gone, whichever comes
        // first, so an effect removed by other means also drops the visual.
        if (stimuntil > 0 && (now >= stimuntil || !villager.m_21023_(MobEffects.f_19596_))) {
            data.m_128473_(keystimuntil);
            visualsyncmanager.syncentity(villager, visualsyncpacket.villagerstim, false);
        }
        long opioiduntil = data.m_128454_(keyopioiduntil);
        if (opioiduntil > 0 || data.m_128471_(keyopioidflag)) {
            // The opioid state ends at its deadline or when the opioid effect disappears; with the
            // flag set but no deadline, only loss of the effect ends it. While it lasts and no nod
            // is playing, the head droops around 36 degrees, with the phase offset by entity id so
            // neighbouring villagers do not sway in step.
            if ((opioiduntil > 0 && now >= opioiduntil) || !villager.m_21023_(MobEffects.f_19597_)) {
                data.m_128473_(keyopioiduntil);
                data.m_128473_(keyopioidflag);
                villager.m_146926_(0.0F);
                visualsyncmanager.syncentity(villager, visualsyncpacket.villageropioid, false);
            } else if (nod <= 0) {
                float droop = 36.0F + 6.0F * Mth.m_14031_(
                        (villager.f_19797_ + villager.m_19879_()) * 0.08F);
                villager.m_146926_(droop);
            }
        }
    }

    // ── drug dispatch ─────────────────────────────────────────────────────────

    private static boolean isclientopioid(AbstractVillager villager) {
        // Checks the effect first; the dist check means the synced-visual lookup in clienthandler
        // runs only on a physical client, and elsewhere the method returns false when the effect
        // is absent.
        if (villager.m_21023_(MobEffects.f_19597_)) return true;
        if (FMLEnvironment.dist == Dist.CLIENT)
            return clienthandler.hasvisual(villager.m_19879_(), visualsyncpacket.villageropioid);
        return false;
    }

    // true for any item this handler can give a villager to consume
    public static boolean isdrugitem(ItemStack stack) {
        // Null and empty stacks are rejected before lacinghandler is asked; anything lacinghandler
        // does not recognise must match one of the types or items listed below.
        if (stack == null || stack.m_41619_()) return false;
        if (lacinghandler.isdrug(stack)) return true;
        Item item = stack.m_41720_();
        return item instanceof yartitem
                || item instanceof customfluidbucket
                || item instanceof snusitem
                || item == items.benadryl.get()
                || item == items.benzos.get()
                || item == items.adderall.get()
                || item == items.caffeine.get()
                || item == items.caffeinepill.get()
                || item == items.energydrink.get()
                || item == items.coffee.get()
                || item == items.makatussin.get()
                || item == items.kief.get()
                || item == items.weedblock.get()
                || item == items.cocaineblock.get()
                || item == items.crackblock.get()
                || item == items.fentanylblock.get();
    }

    // map a drug item to its type key
    private static String resolvekind(ItemStack stack) {
        Item item = stack.m_41720_();
        // Fluid buckets map by their fluid key, with thc and spice both counting as weed; an
        // unlisted fluid falls through to the checks below and finally to lacinghandler.
        if (item instanceof customfluidbucket cb) {
            String fl = vapefluidhandler.fluidkey(cb.getfluid());
            if ("thc".equals(fl) || "spice".equals(fl)) return "weed";
            if ("dmt".equals(fl)) return "dmt";
            if ("nicotine".equals(fl)) return "nicotine";
        }
        if (item instanceof yartitem) {
            // A laced type wins; otherwise yart and dabpen default to weed and every other
            // yartitem to nicotine.
            String kind = lacinghandler.getdrugtype(stack);
            if (!"unknown".equals(kind)) return kind;
            if (item == items.yart.get() || item == items.dabpen.get()) return "weed";
            return "nicotine";
        }
        if (item == items.benadryl.get()) return "benadryl";
        if (item == items.benzos.get()) return "benzos";
        if (item == items.adderall.get()) return "adderall";
        if (item == items.caffeine.get() || item == items.caffeinepill.get()) return "caffeine";
        if (item == items.energydrink.get()) return "energydrink";
        if (item == items.coffee.get()) return "coffee";
        if (item == items.winna.get()) return "winna";
        if (item instanceof snusitem) return "nicotine";
        if (item == items.makatussin.get()) return "makatussin";
        if (item == items.kief.get()) return "weed";
        if (item == items.crackblock.get()) return "crack";
        // Returns whatever lacinghandler reports, which may be a kind no category in
        // applycategoryeffects matches; such a dose still animates and plays sounds but applies no
        // effect.
        return lacinghandler.getdrugtype(stack);
    }

    // true when the item should run a smoke stream + head-nod instead of a
    // plain gulp (pipes, rolled weed, nic, etc.)
    private static boolean issmokeable(ItemStack stack, String kind) {
        Item item = stack.m_41720_();
        // Every yartitem smokes whatever its kind; the kind check also catches joint and spice
        // kinds coming from items not listed here.
        if (item instanceof yartitem) return true;
        if (item == items.joint.get() || item == items.cigarette.get()
                || item == items.cigar.get() || item == items.crackpipe.get()
                || item == items.methpipe.get() || item == items.dmtpipe.get()
                || item == items.weed.get() || item == items.hash.get()
                || item == items.kief.get() || item == items.crack.get()) return true;
        return "joint".equals(kind) || "spice".equals(kind);
    }

    /**
     * Picks only the non-smoking sound in consume; smoking takes precedence, so a smokeable item
     * plays the smoking sounds even if it also counts as a drink.
     */
    private static boolean isdrink(ItemStack stack) {
        Item item = stack.m_41720_();
        return item == items.lean.get() || item == items.makatussin.get()
                || item == items.energydrink.get() || item == items.coffee.get()
                || item instanceof customfluidbucket;
    }

    // ── animation + effects ───────────────────────────────────────────────────

    private static Vec3 mouthpos(AbstractVillager villager) {
        // Converts head yaw from degrees to radians and places the point 0.42 blocks out along the
        // facing direction, at 77% of the villager's height.
        float yawrad = villager.f_20885_ * 0.017453292F;
        double hx = -Mth.m_14031_(yawrad);
        double hz = Mth.m_14089_(yawrad);
        return new Vec3(
                villager.m_20185_() + hx * 0.42,
                villager.m_20186_() + villager.m_20206_() * 0.77,
                villager.m_20189_() + hz * 0.42);
    }

    // rather than consuming instantly, queue the consumption; the animation,
    // sound and effects fire 14 ticks later from ontick.
    private static final String keypendingdelay  = "cytera_pending_delay";
    private static final String keypendingkind   = "cytera_pending_kind";
    private static final String keypendingitemid = "cytera_pending_itemid";
    private static final String keypendingsmoke  = "cytera_pending_smoke";
    private static final String keypendingdrink  = "cytera_pending_drink";
    private static final String keypendinglace   = "cytera_pending_lace";

    /**
     * Works everything out from the stack now, because only primitive values are saved; the lace
     * bits are 1 for spice, 2 for a hard stimulant and 4 for a hard opioid, e.g. a stack with
     * active cocaine and fentanyl gives mask 6.
     */
    private static void scheduleconsume(AbstractVillager villager, ItemStack stack) {
        String kind = resolvekind(stack);
        boolean smokeable = issmokeable(stack, kind);
        boolean drink = isdrink(stack);
        int lacemask = 0;
        if (vapefluidhandler.hasactiveeffect(stack, "spice")) lacemask |= 1;
        if (vapefluidhandler.hasactiveeffect(stack, "cocaine")
                || vapefluidhandler.hasactiveeffect(stack, "crack")
                || vapefluidhandler.hasactiveeffect(stack, "meth")) lacemask |= 2;
        if (vapefluidhandler.hasactiveeffect(stack, "heroin")
                || vapefluidhandler.hasactiveeffect(stack, "fentanyl")
                || vapefluidhandler.hasactiveeffect(stack, "nitazene")) lacemask |= 4;

        CompoundTag data = villager.getPersistentData();
        data.m_128405_(keypendingdelay, 14);
        data.m_128359_(keypendingkind, kind);
        // Saves the numeric registry id, which consume turns back into an Item for the prop and
        // the particles.
        data.m_128405_(keypendingitemid, Item.m_41393_(stack.m_41720_()));
        data.m_128379_(keypendingsmoke, smokeable);
        data.m_128379_(keypendingdrink, drink);
        data.m_128405_(keypendinglace, lacemask);
    }

    private static void consume(AbstractVillager villager, String kind, int itemid,
                                boolean smokeable, boolean drink, int lacemask) {
        // Stops movement at once; ontick then keeps the villager still for as long as the nod or
        // smoke timers run.
        villager.m_21573_().m_26573_();
        villager.m_20334_(0, villager.m_20184_().f_82480_, 0);
        villager.m_6674_(InteractionHand.MAIN_HAND);

        CompoundTag data = villager.getPersistentData();
        // Sets a 16-tick nod, in smoking mode or plain mode; smoked items also get a 60-tick smoke
        // deadline.
        data.m_128405_(keynodticks, 16);
        data.m_128405_(keynodmode, smokeable ? 2 : 1);

        long now = villager.m_9236_().m_46467_();
        if (smokeable) data.m_128356_(keysmokeuntil, now + 60L);

        // swap the held-item prop: remove the previously active one first,
        // then register the new action-specific visual.
        if (data.m_128441_(keymouthvisual)) {
            visualsyncmanager.syncentity(villager, data.m_128445_(keymouthvisual), false);
            data.m_128473_(keymouthvisual);
        }
        byte mouthid = mouthvisualid(Item.m_41445_(itemid));
        // Items outside the prop table return -1 and get no prop; smoked items are held for 60
        // ticks, all others for 24.
        if (mouthid >= mouthbase) {
            data.m_128344_(keymouthvisual, mouthid);
            data.m_128356_(keymouthuntil, now + (smokeable ? 60L : 24L));
            visualsyncmanager.syncentity(villager, mouthid, true);
        }

        // sound at the moment of consumption, pitched with a little jitter
        float pitch = 0.92F + villager.m_217043_().m_188501_() * 0.16F;
        if (smokeable) {
            villager.m_9236_().m_6263_(null, villager.m_20185_(), villager.m_20186_(), villager.m_20189_(),
                    SoundEvents.f_11784_, SoundSource.NEUTRAL, 0.55F, pitch + 0.20F);
            villager.m_9236_().m_6263_(null, villager.m_20185_(), villager.m_20186_(), villager.m_20189_(),
                    SoundEvents.f_11937_, SoundSource.NEUTRAL, 0.18F, 1.75F);
        } else {
            SoundEvent eatsound = drink ? SoundEvents.f_11911_ : SoundEvents.f_11912_;
            villager.m_9236_().m_6263_(null, villager.m_20185_(), villager.m_20186_(), villager.m_20189_(),
                    eatsound, SoundSource.NEUTRAL, 0.80F, pitch);
        }
        villager.m_9236_().m_6263_(null, villager.m_20185_(), villager.m_20186_(), villager.m_20189_(),
                SoundEvents.f_12503_, SoundSource.NEUTRAL, 0.70F, pitch);

        if (villager.m_9236_() instanceof ServerLevel sl) {
            spawnmouthparticles(sl, villager, itemid, smokeable);
        }

        // Status effects and their visual flags are applied last; a kind that matches no category
        // stops after the sound and particles.
        applycategoryeffects(villager, kind, lacemask);
    }

    // particles: smoke for smokeable, item crumbles for everything else
    private static void spawnmouthparticles(ServerLevel sl, AbstractVillager villager, int itemid, boolean smokeable) {
        Vec3 mouth = mouthpos(villager);
        if (smokeable) {
            for (int i = 0; i < 6; i++)
                sl.m_8767_(ParticleTypes.f_123777_,
                        mouth.f_82479_, mouth.f_82480_, mouth.f_82481_, 1, 0.02, 0.04, 0.02, 0.01);
        } else {
            ItemStack single = new ItemStack(Item.m_41445_(itemid));
            if (!single.m_41619_())
                sl.m_8767_(new ItemParticleOption(ParticleTypes.f_123752_, single),
                        mouth.f_82479_, mouth.f_82480_, mouth.f_82481_, 10, 0.1, 0.08, 0.1, 0.05);
        }
    }

    /**
     * Sorts the kind and the lace bits into overlapping categories; a lace bit adds its category
     * on top of the base kind, e.g. a joint laced with heroin triggers both the weed and the
     * hard-opioid branches.
     */
    private static void applycategoryeffects(AbstractVillager villager, String kind, int lacemask) {
        long now = villager.m_9236_().m_46467_();
        CompoundTag data = villager.getPersistentData();

        boolean isweed   = "weed".equals(kind) || "hash".equals(kind)
                || "joint".equals(kind) || "spice".equals(kind) || (lacemask & 1) != 0;
        boolean ishardstim = "cocaine".equals(kind) || "crack".equals(kind)
                || "meth".equals(kind) || (lacemask & 2) != 0;
        boolean isstim   = ishardstim || "adderall".equals(kind)
                || "caffeine".equals(kind) || "coffee".equals(kind)
                || "energydrink".equals(kind) || "winna".equals(kind);
        boolean isnicotine = "nicotine".equals(kind) || "cigar".equals(kind);
        boolean ishardopioid = "heroin".equals(kind) || "fentanyl".equals(kind)
                || "nitazene".equals(kind) || (lacemask & 4) != 0;
        boolean isopioid = ishardopioid || "lean".equals(kind)
                || "makatussin".equals(kind) || "benzos".equals(kind) || "benadryl".equals(kind);
        boolean ispsych  = "lsd".equals(kind) || "shrooms".equals(kind)
                || "mdma".equals(kind) || "dmt".equals(kind);

        // bloodshot eyes from weed: refreshed if already active, otherwise delayed
        if (isweed) {
            // An active red eye is extended to 2400 ticks from now; otherwise a 40-tick delay is
            // queued for ontick to start it.
            if (data.m_128454_(keyredeyeuntil) > now) {
                data.m_128356_(keyredeyeuntil, now + 2400L);
            } else {
                data.m_128405_(keyredeyedelay, 40);
            }
            villager.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 400, 0, false, false, false));
        }

        if (isstim || isnicotine) {
            // Hard stimulants get amplifier 2 for 1200 ticks, other stimulants 1 for 1200, and
            // nicotine alone 0 for 400 with no stim visual, so keystimuntil is written only for
            // stimulants.
            int amp = ishardstim ? 2 : (isstim ? 1 : 0);
            int dur = isstim ? 1200 : 400;
            villager.m_7292_(new MobEffectInstance(MobEffects.f_19596_, dur, amp, false, false, false));
            if (isstim) {
                data.m_128356_(keystimuntil, now + dur);
                visualsyncmanager.syncentity(villager, visualsyncpacket.villagerstim, true);
            }
        }

        if (isopioid) {
            // Hard opioids get amplifier 2 and the rest 1, always for 1200 ticks; the flag and the
            // deadline together drive the droop in ontick and the narcan check in oninteract.
            int amp = ishardopioid ? 2 : 1;
            int dur = 1200;
            villager.m_7292_(new MobEffectInstance(MobEffects.f_19597_, dur, amp, false, false, false));
            data.m_128379_(keyopioidflag, true);
            data.m_128356_(keyopioiduntil, now + dur);
            visualsyncmanager.syncentity(villager, visualsyncpacket.villageropioid, true);
        }

        if (ispsych) {
            // Psychedelics get two short effects, 400 and 200 ticks, with no stored state and no
            // visual sync.
            villager.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 400, 0, false, false, false));
            villager.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 200, 0, false, false, false));
        }
    }

    // ── narcan revive ─────────────────────────────────────────────────────────

    private static void revive(Player player, AbstractVillager villager, ItemStack stack) {
        // Removes the opioid effect and both stored markers so ontick stops the droop, then starts
        // a 14-tick plain nod from a level head.
        villager.m_21195_(MobEffects.f_19597_);
        CompoundTag data = villager.getPersistentData();
        data.m_128473_(keyopioidflag);
        data.m_128473_(keyopioiduntil);

        data.m_128405_(keynodticks, 14);
        data.m_128405_(keynodmode, 1);
        villager.m_146926_(0.0F);
        villager.m_6674_(InteractionHand.MAIN_HAND);

        visualsyncmanager.syncentity(villager, visualsyncpacket.villageropioid, false);

        villager.m_9236_().m_6263_(null, villager.m_20185_(), villager.m_20186_(), villager.m_20189_(),
                SoundEvents.f_12504_, SoundSource.NEUTRAL, 0.85F, 1.0F);
        villager.m_9236_().m_6263_(null, villager.m_20185_(), villager.m_20186_(), villager.m_20189_(),
                SoundEvents.f_11871_, SoundSource.NEUTRAL, 0.65F, 1.25F);

        if (villager.m_9236_() instanceof ServerLevel sl) {
            sl.m_8767_(ParticleTypes.f_123748_,
                    villager.m_20185_(), villager.m_20186_() + villager.m_20206_() * 0.75, villager.m_20189_(),
                    18, 0.35, 0.40, 0.35, 0.05);
            sl.m_8767_(ParticleTypes.f_123750_,
                    villager.m_20185_(), villager.m_20188_() + 0.2, villager.m_20189_(),
                    5, 0.25, 0.20, 0.25, 0.02);
        }

        // Puts narcan on a 20-tick cooldown; unless the player's ability flag checked here is set,
        // one dose is used and an empty narcan is given, dropped instead when the inventory cannot
        // take it.
        if (player != null) {
            player.m_36335_().m_41524_(items.narcan.get(), 20);
            if (!player.m_150110_().f_35937_) {
                stack.m_41774_(1);
                ItemStack empty = new ItemStack(items.emptynarcan.get());
                if (!player.m_150109_().m_36054_(empty)) player.m_36176_(empty, false);
            }
        }
    }
}
