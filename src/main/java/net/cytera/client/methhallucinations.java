/*
 * Client-side tick and render handlers that turn meth, cocaine, crack and benadryl effects on the
 * local player into hallucinations: field-of-view shifts, camera sway, screen overlays, sounds,
 * fake chat lines and fake player entities placed in the client level. onclienttick runs once per
 * tick. It resets everything on disconnect, on a level change or when the config switch is off,
 * then calls the handler for each active effect. Those handlers only write static fields, and the
 * viewport, hand and GUI event handlers read them back on every frame. Benadryl shadows are kept
 * both in a list and in a map keyed by entity id, and each add or remove updates both. Every fake
 * entity is taken out of its level before its reference is dropped.
 */
package net.cytera.client;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.cytera.config;
import net.cytera.effects;
import net.minecraft.ChatFormatting;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.PlayerModelPart;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;
import net.minecraft.world.scores.Team;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "cytera", value = Dist.CLIENT)
public class methhallucinations {
    
    /**
     * Fake players added through spawnfakeplayer; clear() takes each one out of its level before
     * emptying this list.
     */
    private static final List<LivingEntity> fakeentities = new ArrayList<>();
    /**
     * Active benadryl shadows in spawn order, walked every tick; each entry also sits in
     * benadrylshadowmap under its entity id.
     */
    private static final List<shadowentry> benadrylshadows = new ArrayList<>();
    /**
     * Id lookup for the public isbenadrylshadow, ishatman and getshadowalpha, so other code can
     * check one entity without walking the list.
     */
    private static final Map<Integer, shadowentry> benadrylshadowmap = new HashMap<>();
    /**
     * Built once when the class loads and returned by every shadow's team override.
     */
    private static final PlayerTeam shadowteam = createshadowteam();
    private static final Random random = new Random();
    /**
     * Level seen on the previous tick; when the current level is a different instance, all fake
     * entities and benadryl state are reset so nothing carries over into the new world.
     */
    private static ClientLevel lastlevel = null;
    /**
     * Counts only ticks that pass the player, level and config checks; it drives the periodic
     * checks (every 20, 60 and 100 ticks), the flicker phase and the speck frame.
     */
    private static int tickcounter = 0;
    /**
     * Meth and cocaine FOV easing: the handlers move currentfovoffset a fraction of the way toward
     * targetfovoffset each tick, and computefov adds currentfovoffset to the FOV.
     */
    private static float targetfovoffset = 0.0F;
    private static float currentfovoffset = 0.0F;
    /**
     * Set or cleared by a random roll each tick, so the full-screen black fill drawn by
     * renderoverlay usually lasts a single tick.
     */
    private static boolean showdarkoverlay = false;

    
    /**
     * Returns false when the registry object is null or not present, so a missing effect
     * registration never throws here.
     */
    private static boolean haseff(Player p, RegistryObject<MobEffect> eff) {
        return eff != null && eff.isPresent() && p.m_21023_(eff.get());
    }
    
    /**
     * Returns null under the same conditions as haseff; callers then fall back to amplifier 0 and
     * duration 0.
     */
    private static MobEffectInstance geteff(Player p, RegistryObject<MobEffect> eff) {
        return (eff != null && eff.isPresent()) ? p.m_21124_(eff.get()) : null;
    }

    /**
     * Smoothed benadryl strength, kept between 0 and 1 by its 0..1 target; it scales the FOV
     * drift, camera sway, HUD vignette and most sound chances.
     */
    private static float benadrylintensity = 0.0F;
    /**
     * Ticks since benadryl started; teardown resets it to 0 so the 100-tick onset ramp and the
     * 50-tick shadow delay start again.
     */
    private static int benadrylticks = 0;
    private static float benadrylfovoffset = 0.0F;
    private static float benadryltargetfov = 0.0F;
    private static float benadrylstaticpulse = 0.0F;
    /**
     * Blink state: blinktimer counts down to the next blink, blinkduration counts down the current
     * one out of blinklength ticks, and blinkprogress is the lid closure the HUD draws.
     */
    private static float blinkprogress = 0.0F;
    private static int blinktimer = 180;
    private static int blinkduration = 0;
    private static int blinklength = 30;
    /**
     * Head-nod state, handled like the blink: a countdown to the next nod, the ticks left in the
     * current one, and the pitch offset added to the camera.
     */
    private static float nodpitch = 0.0F;
    private static int nodtimer = 200;
    private static int nodphase = 0;
    private static int nodlength = 36;
    /**
     * Phantom footstep sequence: steps left, ticks to the next step, and the horizontal angle from
     * the player where the steps sound.
     */
    private static int footstepleft = 0;
    private static int footsteptimer = 0;
    private static double footstepangle = 0.0;
    /**
     * Knock sequence: knocks left, ticks to the next knock, and the fixed world point where every
     * knock in the sequence plays.
     */
    private static int knockleft = 0;
    private static int knocktimer = 0;
    private static double knockx = 0.0;
    private static double knocky = 0.0;
    private static double knockz = 0.0;
    /**
     * Peeking silhouette at a screen edge: opacity, side (-1 left, 1 right), age out of maxage,
     * hat flag, the player yaw when it appeared, and the countdown to the next one.
     */
    private static float peekalpha = 0.0F;
    private static int peekside = 1;
    private static int peekage = 0;
    private static int peekmaxage = 0;
    private static boolean peekhatman = false;
    private static float peekstartyaw = 0.0F;
    private static int peekcooldown = 140;
    /**
     * Crawling spider drawn on the HUD, with position and velocity as fractions of the screen
     * width and height.
     */
    private static float spideralpha = 0.0F;
    private static float spiderx = 0.0F;
    private static float spidery = 0.0F;
    private static float spidervx = 0.0F;
    private static float spidervy = 0.0F;
    private static int spidertimer = 0;
    private static int spidermaxage = 0;
    private static int spidercooldown = 200;

    /**
     * Per-shadow state. behavior 0 stands and vanishes when stared at, 1 walks toward the player
     * while unseen, and 2 runs along dirx/dirz. alpha is eased toward targetalpha, and prevalpha
     * keeps the previous tick's value for interpolation during rendering.
     */
    private static class shadowentry {
        final RemotePlayer entity;
        final boolean hatman;
        final int behavior;
        int age;
        int maxage;
        float alpha;
        float prevalpha;
        float targetalpha;
        int stareticks;
        boolean noticed;
        boolean dismissing;
        double dirx;
        double dirz;
        float headtilt;

        shadowentry(RemotePlayer entity, boolean hatman, int behavior, int maxage, float targetalpha) {
            this.entity = entity;
            this.hatman = hatman;
            this.behavior = behavior;
            this.maxage = maxage;
            this.targetalpha = targetalpha;
        }
    }

    // Team with hidden name tags, used so the shadow players show no name
    private static PlayerTeam createshadowteam() {
        // A new Scoreboard keeps this team apart from the level's own scoreboard.
        PlayerTeam team = new PlayerTeam(new Scoreboard(), "addictiveshatman");
        team.m_83346_(Team.Visibility.NEVER);
        return team;
    }

    /**
     * Both lookups go through the map, so an id not in the map gives false.
     */
    public static boolean isbenadrylshadow(int id) { return benadrylshadowmap.containsKey(id); }
    public static boolean ishatman(int id) {
        shadowentry e = benadrylshadowmap.get(id);
        return e != null && e.hatman;
    }
    /**
     * Blends last tick's alpha into this tick's by the partial tick. While the player is staring
     * at a shadow, intensity is above 0.6 and flashing is allowed, it is multiplied by a flicker
     * between 0.84 and 1.0 (0.92 ± 0.08); the result is clamped to 0..1, and unknown ids give 0.
     */
    public static float getshadowalpha(int id, float partial) {
        shadowentry e = benadrylshadowmap.get(id);
        if (e == null) return 0.0F;
        float base = Mth.m_14179_(partial, e.prevalpha, e.alpha);
        if (e.stareticks > 0 && benadrylintensity > 0.6F && !config.reduceflashing) {
            float flick = 0.92F + 0.08F * (float) Math.sin((tickcounter + partial) * 2.4F);
            return Mth.m_14036_(base * flick, 0.0F, 1.0F);
        }
        return Mth.m_14036_(base, 0.0F, 1.0F);
    }

    public static float getbenadrylintensity() { return benadrylintensity; }
    public static float getbenadrylstatic() { return benadrylstaticpulse; }

    @SubscribeEvent
    public static void onclienttick(TickEvent.ClientTickEvent event) {
        // Only the END phase passes, so the work runs once per client tick.
        if (event.phase != TickEvent.Phase.END) return;
        
        Minecraft mc = Minecraft.m_91087_();
        // With no player or no level the helpers below would dereference null, so everything is
        // reset and the previous level forgotten.
        if (mc.f_91074_ == null || mc.f_91073_ == null) {
            clear();
            clearbenadryl(mc);
            lastlevel = null;
            return;
        }
        
        // A new level instance means the old fake entities belong to another world; they are
        // removed before any handler runs.
        if (lastlevel != mc.f_91073_) {
            clear();
            clearbenadryl(mc);
            lastlevel = mc.f_91073_;
        }
        
        // A null config value counts as enabled; only an explicit false stops all effects and
        // clears both entity sets.
        if (config.enableparanoia != null && !config.enableparanoia.get()) {
            targetfovoffset = 0.0F;
            currentfovoffset = 0.0F;
            showdarkoverlay = false;
            clear();
            clearbenadryl(mc);
            return;
        }

        tickcounter++;
        
        boolean hasmeth = haseff(mc.f_91074_, effects.methhigh);
        boolean hasbenadryl = haseff(mc.f_91074_, effects.benadrylhigh);
        boolean hascocaine = haseff(mc.f_91074_, effects.cocainehigh);

        // Without meth or benadryl, the benadryl state fades through teardown; cocaine alone still
        // runs its own sound and FOV handlers, and with no effect at all the FOV and overlay are
        // zeroed.
        if (!hasmeth && !hasbenadryl) {
            teardownbenadryl(mc);
            if (!hascocaine) {
                targetfovoffset = 0.0F;
                currentfovoffset = 0.0F;
                showdarkoverlay = false;
            }
            if (hascocaine) {
                handlecocainehallucinations(mc);
                handlecocainevisuals(mc);
            } else {
                targetfovoffset = 0.0F;
                currentfovoffset = 0.0F;
                showdarkoverlay = false;
                clear();
            }
            return;
        }

        // Under meth or benadryl the camera is forced back to first person whenever it isn't in
        // first person, and every 60 ticks a red italic message is sent to the player.
        if (!mc.f_91066_.m_92176_().m_90612_()) {
            mc.f_91066_.m_92157_(CameraType.FIRST_PERSON);
            if (tickcounter % 60 == 0) {
                mc.f_91074_.m_5661_(Component.m_237115_("chat.cytera.cannot_look_away").m_130944_(ChatFormatting.RED, ChatFormatting.ITALIC), true);
            }
        }

        // Meth drives the shared FOV easing; otherwise the meth FOV is zeroed unless cocaine owns
        // it, and any meth fake players are removed.
        if (hasmeth) {
            handlemethhallucinations(mc);
            handlemethvisuals(mc);
        } else {
            if (!hascocaine) {
                targetfovoffset = 0.0F;
                currentfovoffset = 0.0F;
                showdarkoverlay = false;
            }
            if (!fakeentities.isEmpty()) clear();
        }
        // Cocaine alongside meth or benadryl still moves the FOV; meth's easing leaves it alone.
        if (hascocaine) handlecocainevisuals(mc);

        // Visuals run before hallucinations so that benadrylticks and benadrylintensity are
        // already updated for this tick when the spawn and sound rolls read them.
        if (hasbenadryl) {
            handlebenadrylvisuals(mc);
            handlebenadrylhallucinations(mc);
        } else {
            teardownbenadryl(mc);
        }
    }
    
    private static void handlemethvisuals(Minecraft mc) {
        if (tickcounter % 100 == 0) {
            // Every 100 ticks a new target is picked in -7.5..7.5: (random - 0.5) * 15.
            targetfovoffset = (random.nextFloat() - 0.5f) * 15.0f;
        }
        // With cocaine active, handlecocainevisuals eases the same field later in the tick, so
        // meth skips its own step to avoid moving it twice.
        if (!haseff(mc.f_91074_, effects.cocainehigh)) {
            currentfovoffset += (targetfovoffset - currentfovoffset) * 0.05f;
        }

        // About one tick in a thousand applies one of two effects for 40 ticks, with the three
        // flags off.
        if (random.nextFloat() < 0.001f) {
            if (random.nextBoolean()) mc.f_91074_.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 40, 0, false, false, false));
            else mc.f_91074_.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 40, 0, false, false, false));
        }

        // A 1% roll per tick applies a 100-tick effect, but only when the player doesn't already
        // have it, so the effect is not restarted.
        if (random.nextFloat() < 0.01f && !mc.f_91074_.m_21023_(MobEffects.f_19604_)) {
            mc.f_91074_.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 100, 0, false, false, false));
        }

        // About 0.5% of ticks turn on the black overlay; the next tick's roll usually turns it off
        // again.
        if (random.nextFloat() < 0.005f) {
            showdarkoverlay = true;
        } else {
            showdarkoverlay = false;
        }
    }

    

    private static void handlebenadrylvisuals(Minecraft mc) {
        benadrylticks++;
        MobEffectInstance inst = geteff(mc.f_91074_, effects.benadrylhigh);
        int amp = inst != null ? inst.m_19564_() : 0;
        int dur = inst != null ? inst.m_19557_() : 0;

        // Target intensity = dose × onset × tail. Onset ramps from 0 to 1 over the first 100
        // ticks. Tail falls linearly over the last 120 ticks of the effect (60 ticks left gives
        // 0.5). Dose is 0.48 at amplifier 0, 0.65 at 1 and 0.99 at 3, capped at 1 from 4 up.
        float onset = Math.min(1.0F, benadrylticks / 100.0F);
        float tail = dur < 120 ? Math.max(0.0F, dur / 120.0F) : 1.0F;
        float dose = Math.min(1.0F, 0.48F + amp * 0.17F);
        float target = dose * onset * tail;
        // Intensity closes 5% of the remaining gap each tick; for example, with a target of 0.65
        // it is about 0.26 after 10 ticks when starting from 0 and with the target held fixed.
        benadrylintensity += (target - benadrylintensity) * 0.05F;

        // Static pulse loses 11% per tick: a 0.85 pulse drops to about 0.27 after 10 ticks.
        benadrylstaticpulse *= 0.89F;

        // Using the remainder 1 picks the first target on the first tick of the high and then
        // every 70 ticks. The target is negative, which narrows the view; at amplifier 0 and
        // intensity 0.5 it lands between -2 and -4.
        if (benadrylticks % 70 == 1) {
            benadryltargetfov = (-4.0F - amp * 2.2F - random.nextFloat() * 4.0F) * benadrylintensity;
        }
        // Breathing wave with a period of about 140 ticks (2π / 0.045) and an amplitude of 1.6 ×
        // intensity; reducemotion scales the whole offset by a quarter.
        float breath = (float) Math.sin(benadrylticks * 0.045F) * 1.6F * benadrylintensity;
        float motionmult = config.reducemotion ? 0.25F : 1.0F;
        float desired = (benadryltargetfov + breath) * motionmult;
        benadrylfovoffset += (desired - benadrylfovoffset) * 0.045F;

        blinktimer--;
        // A new blink starts only when the countdown has run out, no blink is playing and
        // intensity is above 0.25. It lasts 26..41 ticks. The next one comes max(110, 300 - 48 ×
        // amplifier) plus 0..179 ticks later, which is 300..479 ticks at amplifier 0.
        if (blinktimer <= 0 && blinkduration <= 0 && benadrylintensity > 0.25F) {
            blinklength = 26 + random.nextInt(16);
            blinkduration = blinklength;
            blinktimer = Math.max(110, 300 - amp * 48) + random.nextInt(180);
        }
        if (blinkduration > 0) {
            // Progress runs 0→1 over the blink, and sin(progress × π) closes the lids to a peak at
            // the midpoint. The peak height is 0.45 + 0.3 × intensity, and between blinks the
            // value decays by 22% per tick.
            float prog = 1.0F - (float) blinkduration / blinklength;
            float bell = (float) Math.sin(prog * Math.PI);
            blinkprogress = bell * (0.45F + benadrylintensity * 0.3F);
            blinkduration--;
        } else {
            blinkprogress *= 0.78F;
        }

        nodtimer--;
        // Nods need intensity above 0.35 and last 34..47 ticks, with the same countdown scheme as
        // blinks.
        if (nodtimer <= 0 && nodphase <= 0 && benadrylintensity > 0.35F) {
            nodlength = 34 + random.nextInt(14);
            nodphase = nodlength;
            nodtimer = Math.max(140, 260 - amp * 30) + random.nextInt(180);
        }
        if (nodphase > 0) {
            float prog = 1.0F - (float) nodphase / nodlength;
            // The nod pitch rises linearly over the first 65% of the nod and returns over the last
            // 35%. For example, progress 0.5 gives 0.77 and progress 0.8 gives 0.57, scaled by (4
            // + 1.2 × amplifier) × intensity degrees; computecameraangles adds the result to the
            // pitch.
            float curve = prog < 0.65F ? prog / 0.65F : 1.0F - (prog - 0.65F) / 0.35F;
            nodpitch = curve * (4.0F + amp * 1.2F) * benadrylintensity;
            nodphase--;
        } else {
            nodpitch *= 0.84F;
        }

        updateperipheralhud(mc, amp, dur);
    }

    private static void updateperipheralhud(Minecraft mc, int amp, int dur) {
        // In the last 80 ticks of the effect, the peek and the spider only fade and no new ones
        // start.
        if (dur < 80) {
            peekalpha *= 0.82F;
            spideralpha *= 0.78F;
            return;
        }

        // A peek is running while peekmaxage is set and its age has not reached it.
        if (peekmaxage > 0 && peekage < peekmaxage) {
            peekage++;
            // If the player turns more than 12 degrees toward the peek side, compared with the yaw
            // when it appeared and wrapped, the age jumps to within 7 ticks of the end so the
            // figure fades out quickly, and the static pulse is raised to at least 0.25.
            float yawdelta = Mth.m_14177_(mc.f_91074_.m_146908_() - peekstartyaw);
            if ((peekside < 0 && yawdelta < -12.0F) || (peekside > 0 && yawdelta > 12.0F)) {
                peekage = Math.max(peekage, peekmaxage - 7);
                benadrylstaticpulse = Math.max(benadrylstaticpulse, 0.25F);
            }
            float prog = (float) peekage / peekmaxage;
            // Envelope: fades in over the first 20% of the life, holds, then fades out over the
            // last 25%. For example, maxage 50 and age 5 gives progress 0.1 and envelope 0.5, so
            // at intensity 0.8 the alpha is 0.5 × 0.65 = 0.325; the cap is 0.75.
            float env = prog < 0.2F ? prog / 0.2F : (prog > 0.75F ? (1.0F - prog) / 0.25F : 1.0F);
            peekalpha = Mth.m_14036_(env * (0.45F + 0.25F * benadrylintensity), 0.0F, 0.75F);
            if (peekage >= peekmaxage) {
                peekmaxage = 0;
                peekalpha = 0.0F;
            }
        } else {
            peekalpha *= 0.8F;
            peekcooldown--;
            // A new peek picks a side, lasts 42..71 ticks and starts the next cooldown at max(130,
            // 290 - 42 × amplifier) plus 0..169 ticks. The hat chance is 0.45 + 0.14 × amplifier,
            // which reaches 1 from amplifier 4.
            if (peekcooldown <= 0 && benadrylintensity > 0.32F) {
                peekside = random.nextBoolean() ? 1 : -1;
                peekage = 0;
                peekmaxage = 42 + random.nextInt(30);
                peekhatman = random.nextFloat() < 0.45F + amp * 0.14F;
                peekstartyaw = mc.f_91074_.m_146908_();
                peekcooldown = Math.max(130, 290 - amp * 42) + random.nextInt(170);
            }
        }

        if (spidermaxage > 0 && spidertimer < spidermaxage) {
            spidertimer++;
            // Every fourth tick the velocity gets a small random nudge. The position is clamped to
            // 4..96% of the width and 65..95% of the height, which keeps the spider in the lower
            // part of the screen.
            if (spidertimer % 4 == 0) {
                spidervx += (random.nextFloat() - 0.5F) * 0.008F;
                spidervy += (random.nextFloat() - 0.5F) * 0.006F;
            }
            spiderx = Mth.m_14036_(spiderx + spidervx, 0.04F, 0.96F);
            spidery = Mth.m_14036_(spidery + spidervy, 0.65F, 0.95F);
            float prog = (float) spidertimer / spidermaxage;
            // Same envelope shape as the peek, but with a 15% fade-in; alpha is at most 0.85 ×
            // intensity.
            float env = prog < 0.15F ? prog / 0.15F : (prog > 0.75F ? (1.0F - prog) / 0.25F : 1.0F);
            spideralpha = Mth.m_14036_(env * benadrylintensity * 0.85F, 0.0F, 0.85F);
            if (spidertimer >= spidermaxage) {
                spidermaxage = 0;
                spideralpha = 0.0F;
            }
        } else {
            spideralpha *= 0.78F;
            spidercooldown--;
            // Spiders need amplifier 1 or more, or intensity above 0.55. Each starts near the left
            // or right edge, moves inward and slightly upward (negative y velocity), and lives
            // 26..43 ticks.
            if (spidercooldown <= 0 && (amp >= 1 || benadrylintensity > 0.55F)) {
                boolean left = random.nextBoolean();
                spiderx = left ? 0.06F + random.nextFloat() * 0.14F : 0.80F + random.nextFloat() * 0.14F;
                spidery = 0.76F + random.nextFloat() * 0.16F;
                spidervx = (left ? 1.0F : -1.0F) * (0.004F + random.nextFloat() * 0.006F);
                spidervy = -0.002F - random.nextFloat() * 0.004F;
                spidertimer = 0;
                spidermaxage = 26 + random.nextInt(18);
                spidercooldown = Math.max(100, 260 - amp * 45) + random.nextInt(160);
            }
        }
    }

    private static void teardownbenadryl(Minecraft mc) {
        // Once every benadryl value has faded, this returns at once, so idle ticks without the
        // effect do no work.
        if (benadrylintensity <= 0.001F && benadrylshadows.isEmpty() && Math.abs(benadrylfovoffset) <= 0.01F
                && blinkprogress <= 0.005F && peekalpha <= 0.005F && spideralpha <= 0.005F) {
            return;
        }
        // Zeroing the counters stops blinks, nods, footsteps and knocks mid-sequence, while the
        // visible values below shrink a fixed fraction each tick.
        benadrylticks = 0;
        footstepleft = 0;
        knockleft = 0;
        blinkduration = 0;
        nodphase = 0;
        // Intensity shrinks 16% per tick; from 1.0 it falls below 0.006 after about 30 ticks
        // (0.84^30 ≈ 0.0054), which triggers the full reset below.
        benadrylintensity *= 0.84F;
        benadrylstaticpulse *= 0.80F;
        benadrylfovoffset *= 0.84F;
        blinkprogress *= 0.76F;
        nodpitch *= 0.84F;
        peekalpha *= 0.78F;
        spideralpha *= 0.76F;
        // Each shadow is marked dismissing and fades 24% per tick. It is removed from the level,
        // the map and the list together once it is nearly invisible, already removed, or in a
        // different level.
        Iterator<shadowentry> it = benadrylshadows.iterator();
        while (it.hasNext()) {
            shadowentry e = it.next();
            e.dismissing = true;
            e.prevalpha = e.alpha;
            e.alpha *= 0.76F;
            if (e.alpha <= 0.02F || e.entity.m_213877_() || e.entity.m_9236_() != mc.f_91073_) {
                removefakeentity(mc, e.entity);
                benadrylshadowmap.remove(e.entity.m_19879_());
                it.remove();
            }
        }
        if (benadrylintensity < 0.006F) {
            clearbenadryl(mc);
        }
    }

    /**
     * Full reset: the shadow entities leave the level first, then every timer returns to its
     * declared starting value, such as 180 ticks for the first blink countdown and 200 for the
     * first nod.
     */
    private static void clearbenadryl(Minecraft mc) {
        if (!benadrylshadows.isEmpty()) {
            for (shadowentry e : benadrylshadows) {
                removefakeentity(mc, e.entity);
            }
            benadrylshadows.clear();
        }
        benadrylshadowmap.clear();
        benadrylintensity = 0.0F;
        benadrylticks = 0;
        benadrylfovoffset = 0.0F;
        benadryltargetfov = 0.0F;
        benadrylstaticpulse = 0.0F;
        blinkprogress = 0.0F;
        blinktimer = 180;
        blinkduration = 0;
        nodpitch = 0.0F;
        nodtimer = 200;
        nodphase = 0;
        footstepleft = 0;
        footsteptimer = 0;
        knockleft = 0;
        knocktimer = 0;
        peekalpha = 0.0F;
        peekage = 0;
        peekmaxage = 0;
        peekcooldown = 140;
        spideralpha = 0.0F;
        spidertimer = 0;
        spidermaxage = 0;
        spidercooldown = 200;
    }
    
    private static void handlecocainevisuals(Minecraft mc) {
        int duration = 0;

        
        MobEffectInstance inst = geteff(mc.f_91074_, effects.cocainehigh);
        if (inst != null) {
            duration = inst.m_19557_();
        }

        // Phases by remaining duration, with 20 ticks to a second. With more than 1200 ticks left,
        // the FOV widens toward +5 at 10% per tick, a 220-tick effect is kept applied whenever it
        // is missing, and no black flash is shown.
        if (duration > 1200) {
            
            targetfovoffset = 5.0f;
            currentfovoffset += (targetfovoffset - currentfovoffset) * 0.1f;
            
            
            if (!mc.f_91074_.m_21023_(MobEffects.f_19611_)) {
                mc.f_91074_.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 220, 0, false, false, false));
            }
            showdarkoverlay = false;
        } else if (duration > 600) {
            
            // With 601..1200 ticks left, each tick has a 5% chance of a spike to 5..20; otherwise
            // the target returns to 5 every 20 ticks. Easing is fast here (20%), so spikes show up
            // abruptly.
            if (random.nextFloat() < 0.05f) {
                targetfovoffset = 5.0f + random.nextFloat() * 15.0f;
            } else if (tickcounter % 20 == 0) {
                targetfovoffset = 5.0f;
            }
            currentfovoffset += (targetfovoffset - currentfovoffset) * 0.2f;
        } else {
            
            // In the last 600 ticks the view narrows toward -10 at 5% per tick, and about 1% of
            // ticks show the black flash.
            targetfovoffset = -10.0f;
            currentfovoffset += (targetfovoffset - currentfovoffset) * 0.05f;
            
            if (random.nextFloat() < 0.01f) {
                showdarkoverlay = true;
            } else {
                showdarkoverlay = false;
            }
        }
    }
    


    @SubscribeEvent
    public static void computefov(ViewportEvent.ComputeFov event) {
        // Both offsets are added on top of whatever FOV the event already carries; nothing changes
        // while both are exactly zero or no player exists.
        if (currentfovoffset != 0.0f || benadrylfovoffset != 0.0f) {
            if (Minecraft.m_91087_().f_91074_ != null) {
                event.setFOV(event.getFOV() + currentfovoffset + benadrylfovoffset);
            }
        }
    }

    @SubscribeEvent
    public static void computecameraangles(ViewportEvent.ComputeCameraAngles event) {
        // Only an explicit false in the config disables camera effects; a null config value leaves
        // them on.
        if (config.enablecamerawobble != null && !config.enablecamerawobble.get()) {
            return;
        }
        
        Player player = Minecraft.m_91087_().f_91074_;
        if (player == null) return;

        
        // Meth: on about 15% of calls yaw and pitch each shift by up to ±1 degree, and every call
        // adds up to ±0.75 degrees of roll, so the jitter changes from frame to frame.
        if (haseff(player, effects.methhigh)) {
            if (random.nextFloat() < 0.15f) {
                float tremmor = 2.0f;
                event.setYaw(event.getYaw() + (random.nextFloat() - 0.5f) * tremmor);
                event.setPitch(event.getPitch() + (random.nextFloat() - 0.5f) * tremmor);
            }
            
            event.setRoll(event.getRoll() + (random.nextFloat() - 0.5f) * 1.5f);
        }

        if (benadrylintensity > 0.01F) {
            float motionmult = config.reducemotion ? 0.25F : 1.0F;
            // The benadryl sway uses benadrylticks plus the partial tick, so it stays smooth
            // between ticks. The waves have periods of about 262 ticks for pitch, 331 for roll and
            // 419 for yaw, with amplitudes scaled by intensity and by the reducemotion factor.
            float t = (float) benadrylticks + (float) event.getPartialTick();
            float sway = benadrylintensity * motionmult;
            float driftpitch = (float) Math.sin(t * 0.024F) * 1.35F * sway + nodpitch * motionmult;
            float driftroll = (float) Math.cos(t * 0.019F) * 1.15F * sway;
            float driftyaw = (float) Math.sin(t * 0.015F) * 0.75F * sway;
            // A static pulse above 0.15 adds a small random shiver on top of the smooth drift,
            // unless reduceflashing is set.
            if (benadrylstaticpulse > 0.15F && !config.reduceflashing) {
                float shiver = benadrylstaticpulse * 0.35F * motionmult;
                driftyaw += (random.nextFloat() - 0.5F) * shiver;
                driftpitch += (random.nextFloat() - 0.5F) * shiver;
            }
            event.setYaw(event.getYaw() + driftyaw);
            event.setPitch(event.getPitch() + driftpitch);
            event.setRoll(event.getRoll() + driftroll);
        }

        
        // Crack: on 40% of calls yaw and pitch jump by up to ±1.75 degrees, and on 8% of calls yaw
        // snaps a full 10 degrees to one side.
        if (haseff(player, effects.crackhigh)) {
            
            if (random.nextFloat() < 0.40f) {
                float twitch = 3.5f;
                
                event.setYaw(event.getYaw() + (random.nextFloat() - 0.5f) * twitch);
                event.setPitch(event.getPitch() + (random.nextFloat() - 0.5f) * twitch);
            }
            
            if (random.nextFloat() < 0.08f) {
                event.setYaw(event.getYaw() + (random.nextBoolean() ? 10.0f : -10.0f));
            }
        }
        
        
        // Cocaine shakes the camera only in its last 1200 ticks: a light jitter on 30% of calls
        // between 601 and 1200 ticks, then a slow roll wave driven by tickcounter.
        if (haseff(player, effects.cocainehigh)) {
            MobEffectInstance inst = geteff(player, effects.cocainehigh);
            int duration = inst != null ? inst.m_19557_() : 0;
            
            if (duration <= 1200) {
                if (duration > 600) {
                    
                    if (random.nextFloat() < 0.3f) {
                        event.setYaw(event.getYaw() + (random.nextFloat() - 0.5f) * 1.0f);
                        event.setPitch(event.getPitch() + (random.nextFloat() - 0.5f) * 1.0f);
                    }
                } else {
                    
                    event.setRoll(event.getRoll() + (float)Math.sin(tickcounter * 0.05) * 1.0f);
                }
            }
        }
    }

    @SubscribeEvent
    public static void renderhand(RenderHandEvent event) {
        // While meth is active, about one in ten hand renders is cancelled, so the held hand
        // flickers in and out.
        if (Minecraft.m_91087_().f_91074_ != null && haseff(Minecraft.m_91087_().f_91074_, effects.methhigh)) {
            if (random.nextFloat() < 0.10f) {
                event.setCanceled(true);
            }
        }
    }

    @SubscribeEvent
    public static void renderoverlay(RenderGuiEvent.Post event) {
        GuiGraphics guigraphics = event.getGuiGraphics();
        int w = guigraphics.m_280182_();
        int h = guigraphics.m_280206_();

        if (showdarkoverlay) {
            // Opaque black (alpha 0xFF) over the whole GUI area while the flag is set.
            guigraphics.m_280509_(0, 0, w, h, 0xFF000000);
        }

        // The HUD keeps drawing while any faded value is still visible, so teardown fades it out
        // rather than cutting it off.
        if (benadrylintensity > 0.005F || blinkprogress > 0.005F
                || peekalpha > 0.005F || spideralpha > 0.005F) {
            renderbenadrylhud(guigraphics, w, h);
        }
    }

    

    private static int clampalpha(float v) {
        // Rounds to the nearest integer and clamps to 0..255, so shifting it into the top byte
        // gives a valid ARGB alpha; for example, 1.3 × 145 = 188.5 rounds to 189.
        return Math.max(0, Math.min(255, Math.round(v)));
    }

    // Integer mixing hash, gives stable pseudo-random speck positions per frame
    private static int colorhash(int seed) {
        // The same seed gives the same result, so one frame value draws the same specks each time.
        int x = seed * 0x27d4eb2d;
        x ^= (x >>> 15);
        x *= 0x85ebca6d;
        x ^= (x >>> 13);
        return x;
    }

    private static void renderbenadrylhud(GuiGraphics gui, int w, int h) {
        // Vignette strength = intensity × a slow pulse between 0.72 and 1.0, plus 35% of the
        // static pulse, capped at 1.
        float pulse = 0.86F + 0.14F * (float) Math.sin(benadrylticks * 0.06F);
        float vstrength = Math.min(1.0F, benadrylintensity * pulse + benadrylstaticpulse * 0.35F);
        if (vstrength > 0.01F) {
            // The top and bottom gradients are max(16, h × (0.15 + 0.14 × strength)) pixels tall;
            // for example, a 480-pixel screen at strength 0.5 gives 105 pixels, with alpha 145 ×
            // strength fading toward the middle.
            int edgeh = Math.max(16, (int) (h * (0.15F + 0.14F * vstrength)));
            int edgea = clampalpha(vstrength * 145.0F);
            int darkedge = (edgea << 24) | 0x06040A;
            gui.m_280024_(0, 0, w, edgeh, darkedge, 0x0006040A);
            gui.m_280024_(0, h - edgeh, w, h, 0x0006040A, darkedge);

            // Side darkening is drawn as 8 solid bands whose alpha falls with the square of the
            // distance from the edge: band 0 gets 122 × strength and band 4 gets 30.5 × strength.
            // The last band stretches to edgew to cover the remainder of the integer division.
            int edgew = Math.max(16, (int) (w * (0.12F + 0.10F * vstrength)));
            int bands = 8;
            int bandw = Math.max(2, edgew / bands);
            for (int i = 0; i < bands; i++) {
                float frac = 1.0F - (float) i / bands;
                int ba = clampalpha(vstrength * 122.0F * frac * frac);
                if (ba <= 0) continue;
                int col = (ba << 24) | 0x06040A;
                int x1 = i * bandw;
                int x2 = (i == bands - 1) ? edgew : (i + 1) * bandw;
                gui.m_280509_(x1, 0, x2, h, col);
                gui.m_280509_(w - x2, 0, w - x1, h, col);
            }
        }

        if (!config.reduceflashing && (benadrylintensity > 0.15F || benadrylstaticpulse > 0.05F)) {
            // The frame advances every two ticks, so the specks hold still for two ticks before
            // moving. Their count is 14 + 28 × intensity + 28 × static, at most 56.
            int frame = tickcounter / 2;
            int specks = Math.min(56, (int) (14.0F + 28.0F * benadrylintensity + 28.0F * benadrylstaticpulse));
            for (int i = 0; i < specks; i++) {
                int h1 = colorhash(frame * 97 + i * 31);
                int h2 = colorhash(frame * 53 + i * 67 + 17);
                // The top bits of h1 pick an edge strip: 0 left, 1 right, 2 top, 3 bottom. Each
                // strip is a quarter of the screen deep, with at least 20 pixels across and 16
                // down.
                int edgepick = (h1 >>> 28) & 3;
                int sx;
                int sy;
                int marginx = Math.max(20, w / 4);
                int marginy = Math.max(16, h / 4);
                if (edgepick == 0) {
                    sx = Math.abs(h1) % marginx;
                    sy = Math.abs(h2) % h;
                } else if (edgepick == 1) {
                    sx = w - 2 - (Math.abs(h1) % marginx);
                    sy = Math.abs(h2) % h;
                } else if (edgepick == 2) {
                    sx = Math.abs(h1) % w;
                    sy = Math.abs(h2) % marginy;
                } else {
                    sx = Math.abs(h1) % w;
                    sy = h - 2 - (Math.abs(h2) % marginy);
                }
                // Speck alpha is the base level times 1/4, 2/4, 3/4 or 4/4, chosen by two bits of
                // h1. The low bit of h2 chooses a pale or a dark colour, and bit 2 of h1 chooses a
                // width of 1 or 2 pixels.
                int sa = clampalpha((14.0F + 28.0F * benadrylintensity + 40.0F * benadrylstaticpulse)
                        * (((h1 >>> 4) & 3) + 1) * 0.25F);
                int scol = (h2 & 1) == 0 ? ((sa << 24) | 0xC8C4D4) : ((sa << 24) | 0x050408);
                int sw = (h1 & 4) == 0 ? 2 : 1;
                gui.m_280509_(sx, sy, sx + sw, sy + 1, scol);
            }
            // Strong pulses add up to three faint full-width scan lines; any line that lands
            // within h/5 of the screen's middle is skipped.
            if (benadrylstaticpulse > 0.22F) {
                int lines = 3;
                for (int i = 0; i < lines; i++) {
                    int hl = colorhash(frame * 131 + i * 19);
                    int ly = Math.abs(hl) % Math.max(1, h);
                    if (Math.abs(ly - h / 2) < h / 5) continue;
                    int la = clampalpha(benadrylstaticpulse * 26.0F);
                    gui.m_280509_(0, ly, w, ly + 1, (la << 24) | 0xB8B2C8);
                }
            }
        }

        if (blinkprogress > 0.01F) {
            // The lids close from the top and bottom, each covering up to 42% of the height at
            // full blink, so at most 84% of the screen is covered. reduceflashing cuts the blink
            // to 45% strength, and each gradient is darkest at the screen edge.
            float b = config.reduceflashing ? blinkprogress * 0.45F : blinkprogress;
            int drop = Math.max(1, (int) (h * 0.42F * b));
            int ba = clampalpha(b * 185.0F);
            int mid = clampalpha(b * 90.0F);
            gui.m_280024_(0, 0, w, drop, (ba << 24) | 0x030205, (mid << 24) | 0x030205);
            gui.m_280024_(0, h - drop, w, h, (mid << 24) | 0x030205, (ba << 24) | 0x030205);
        }

        if (peekalpha > 0.01F) {
            int pa = clampalpha(peekalpha * 200.0F);
            int pcol = (pa << 24) | 0x06050A;
            // The silhouette is anchored to the peek side's screen edge, with the neck 56% of the
            // way down. It has an 18×22 head above a 28×48 shoulder block, an optional hat
            // (34-pixel brim and 21×13 crown), and a single 2×2 pale eye.
            int cy = (int) (h * 0.56F);
            int dir = peekside;
            int ex = dir < 0 ? 0 : w;
            int headw = 18;
            int headh = 22;
            int hx1 = dir < 0 ? ex : ex - headw;
            int hx2 = dir < 0 ? ex + headw : ex;
            gui.m_280509_(hx1, cy - headh, hx2, cy, pcol);
            int shw = 28;
            int sx1 = dir < 0 ? ex : ex - shw;
            int sx2 = dir < 0 ? ex + shw : ex;
            gui.m_280509_(sx1, cy, sx2, cy + 48, pcol);
            if (peekhatman) {
                int brimw = 34;
                int bx1 = dir < 0 ? ex : ex - brimw;
                int bx2 = dir < 0 ? ex + brimw : ex;
                gui.m_280509_(bx1, cy - headh - 3, bx2, cy - headh + 1, pcol);
                int crownw = 21;
                int cx1 = dir < 0 ? ex : ex - crownw;
                int cx2 = dir < 0 ? ex + crownw : ex;
                gui.m_280509_(cx1, cy - headh - 16, cx2, cy - headh - 3, pcol);
            }
            int eyea = clampalpha(peekalpha * 160.0F);
            int eyecol = (eyea << 24) | 0xDFDCE8;
            int eyex = dir < 0 ? ex + 9 : ex - 11;
            gui.m_280509_(eyex, cy - 13, eyex + 2, cy - 11, eyecol);
        }

        if (spideralpha > 0.01F) {
            int sa = clampalpha(spideralpha * 175.0F);
            int scol = (sa << 24) | 0x050408;
            // The spider's fractional position becomes pixels here. It has a 4×3 body and four
            // 3-pixel legs whose vertical offset flips every two ticks, so the legs appear to
            // alternate.
            int cx = (int) (spiderx * w);
            int cy = (int) (spidery * h);
            gui.m_280509_(cx - 2, cy - 1, cx + 2, cy + 2, scol);
            int leg = (tickcounter % 4) < 2 ? 1 : -1;
            gui.m_280509_(cx - 5, cy - 2 + leg, cx - 2, cy - 1 + leg, scol);
            gui.m_280509_(cx - 5, cy + 1 - leg, cx - 2, cy + 2 - leg, scol);
            gui.m_280509_(cx + 2, cy - 2 - leg, cx + 5, cy - 1 - leg, scol);
            gui.m_280509_(cx + 2, cy + 1 + leg, cx + 5, cy + 2 + leg, scol);
        }
    }

    
    private static void handlemethhallucinations(Minecraft mc) {
        Player player = mc.f_91074_;
        
        
        // About 0.8% of ticks play one of six sounds at the player's position, with a pitch picked
        // between 0.5 and 2.0.
        if (random.nextFloat() < 0.008f) {
            SoundEvent[] horrorsounds = {
                SoundEvents.f_11689_.get(),
                SoundEvents.f_11880_,
                SoundEvents.f_12563_,
                SoundEvents.f_215762_,
                SoundEvents.f_215750_,
                SoundEvents.f_12232_
            };
            float pitch = 0.5f + random.nextFloat() * 1.5f;
            mc.f_91073_.m_7785_(
                player.m_20185_(), player.m_20186_(), player.m_20189_(),
                horrorsounds[random.nextInt(horrorsounds.length)],
                SoundSource.AMBIENT,
                1.0f, pitch, false
            );
        }
        
        
        // A 2% roll plays a sound within 0.75 blocks of the player. Half of those rolls add a
        // second sound 2 blocks behind the look direction (the look x/z subtracted), and 30% of
        // those add a third sound 3 blocks behind.
        if (random.nextFloat() < 0.02f) {
            double offx = (random.nextDouble() - 0.5) * 1.5;
            double offz = (random.nextDouble() - 0.5) * 1.5;
            mc.f_91073_.m_7785_(
                player.m_20185_() + offx, player.m_20186_(), player.m_20189_() + offz,
                SoundEvents.f_12320_,
                SoundSource.PLAYERS,
                1.5f, 0.5f, false
            );
            
            
            if (random.nextBoolean()) {
                Vec3 look = player.m_20154_();
                mc.f_91073_.m_7785_(
                    player.m_20185_() - (look.f_82479_ * 2.0), player.m_20186_(), player.m_20189_() - (look.f_82481_ * 2.0),
                    SoundEvents.f_12278_,
                    SoundSource.PLAYERS,
                    1.5f, 1.8f, false
                );
                
                if (random.nextFloat() < 0.3f) {
                    mc.f_91073_.m_7785_(
                        player.m_20185_() - (look.f_82479_ * 3.0), player.m_20186_(), player.m_20189_() - (look.f_82481_ * 3.0),
                        SoundEvents.f_11749_,
                        SoundSource.BLOCKS,
                        1.0f, 0.5f, false
                    );
                }
            }
        }
    }

    
    private static void handlebenadrylhallucinations(Minecraft mc) {
        Player player = mc.f_91074_;
        MobEffectInstance inst = geteff(mc.f_91074_, effects.benadrylhigh);
        int amp = inst != null ? inst.m_19564_() : 0;
        int dur = inst != null ? inst.m_19557_() : 0;

        // Only a hatman that is not dismissing counts, so a fading one doesn't stop the next from
        // spawning.
        boolean hashatman = false;
        for (shadowentry e : benadrylshadows) {
            if (e.hatman && !e.dismissing) {
                hashatman = true;
                break;
            }
        }

        // Spawning waits until the effect has more than 100 ticks left and has been running more
        // than 50 ticks. When no hatman spawns this tick, a regular shadow may spawn instead, up
        // to 2 + min(2, amplifier) entries; that count includes the hatman and shadows that are
        // fading out.
        if (dur > 100 && benadrylticks > 50) {
            if (!hashatman && random.nextFloat() < 0.008f + amp * 0.004f) {
                spawnbenadrylshadow(mc, player, true, 0);
            } else {
                int maxshadows = 2 + Math.min(2, amp);
                if (benadrylshadows.size() < maxshadows && random.nextFloat() < 0.012f + amp * 0.006f) {
                    float roll = random.nextFloat();
                    // Behaviour roll: 45% stand-and-vanish, 35% approach, 20% runner.
                    int behavior = roll < 0.45f ? 0 : (roll < 0.80f ? 1 : 2);
                    spawnbenadrylshadow(mc, player, false, behavior);
                }
            }
        }

        // Per-tick chances for a fake death line and a fake chat line, both rising with the
        // amplifier.
        if (random.nextFloat() < 0.0012f + amp * 0.0008f) {
            sendfakedeathmessage(player);
        }
        if (random.nextFloat() < 0.0010f + amp * 0.0006f) {
            sendfakechatmessage(player);
        }

        handlebenadrylaudio(mc, player, amp);

        Iterator<shadowentry> iterator = benadrylshadows.iterator();
        while (iterator.hasNext()) {
            shadowentry entry = iterator.next();
            RemotePlayer entity = entry.entity;
            entry.age++;
            // prevalpha is saved before any change so rendering can interpolate from last tick's
            // opacity.
            entry.prevalpha = entry.alpha;

            // Shadows that are no longer alive, were removed, belong to another level or have
            // drifted more than 42 blocks away are dropped from the level, the map and the list at
            // once.
            if (!entity.m_6084_() || entity.m_213877_() || entity.m_9236_() != mc.f_91073_
                    || entity.m_20270_(player) > 42.0F) {
                removefakeentity(mc, entity);
                benadrylshadowmap.remove(entity.m_19879_());
                iterator.remove();
                continue;
            }

            // Shadows start fading once the effect has under 80 ticks left or their own lifetime
            // has passed.
            if (dur < 80 || entry.age > entry.maxage) {
                entry.dismissing = true;
            }

            Vec3 eye = player.m_146892_();
            // The shadow's eye is taken as 1.6 blocks above its feet. A dot product above 0.84
            // means it is within about 33 degrees of the view centre, and above 0.25 within about
            // 75 degrees. Within 12 blocks it counts as seen without running the player's sight
            // check.
            Vec3 entityeye = entity.m_20182_().m_82520_(0.0D, 1.6D, 0.0D);
            Vec3 toentity = entityeye.m_82546_(eye).m_82541_();
            Vec3 look = player.m_20154_();
            double dot = look.m_82526_(toentity);
            double dist = entity.m_20270_(player);
            boolean directlylooking = dot > 0.84D;
            boolean inperiphery = dot > 0.25D;
            boolean haslos = dist < 12.0D || player.m_142582_(entity);

            // Every shadow except runners turns its body and head to face the player's eye each
            // tick, so a runner keeps its running heading.
            if (entry.behavior != 2) {
                entity.m_7618_(EntityAnchorArgument.Anchor.EYES, eye);
                entity.f_20885_ = entity.m_146908_();
                entity.f_20883_ = entity.m_146908_();
            }

            // A fading shadow loses 14% of its alpha per tick and is removed at 0.02; from 0.8
            // that takes about 25 ticks. A visible one closes 8% of the gap to its target each
            // tick.
            if (entry.dismissing) {
                entry.targetalpha = 0.0F;
                entry.alpha += (0.0F - entry.alpha) * 0.14F;
                if (entry.alpha <= 0.02F) {
                    removefakeentity(mc, entity);
                    benadrylshadowmap.remove(entity.m_19879_());
                    iterator.remove();
                    continue;
                }
            } else {
                entry.alpha += (entry.targetalpha - entry.alpha) * 0.08F;
            }

            if (entry.hatman) {
                // The walk-animation value is set to 0 while standing, 0.55 while walking and 1.6
                // while running.
                entity.f_267362_.m_267771_(0.0F);
                // The head tilt swings ±5 degrees over time and gains 9 degrees once the player
                // has stared for more than 12 ticks. It is added to the pitch that the facing step
                // just set, so it doesn't build up from tick to tick.
                entry.headtilt = (float) Math.sin(entry.age * 0.045F) * 5.0F
                        + (entry.stareticks > 12 ? 9.0F : 0.0F);
                entity.m_146926_(entity.m_146909_() + entry.headtilt);
                // The first stare tick within 26 blocks sets a static pulse of at least 0.55 and
                // plays two low-pitched sounds at the hatman. It leaves after more than 45 + (id &
                // 31) ticks of staring, which means 46..77 ticks depending on the id.
                if (directlylooking && dist < 26.0D && haslos && !entry.dismissing) {
                    entry.stareticks++;
                    if (entry.stareticks == 1 && !entry.noticed) {
                        entry.noticed = true;
                        benadrylstaticpulse = Math.max(benadrylstaticpulse, 0.55F);
                        mc.f_91073_.m_7785_(entity.m_20185_(), entity.m_20188_(), entity.m_20189_(),
                                SoundEvents.f_215762_, SoundSource.AMBIENT, 0.75F, 0.48F, false);
                        mc.f_91073_.m_7785_(entity.m_20185_(), entity.m_20188_(), entity.m_20189_(),
                                SoundEvents.f_12404_, SoundSource.AMBIENT, 0.45F, 0.55F, false);
                    }
                    if (entry.stareticks > 45 + (entry.entity.m_19879_() & 31)) {
                        entry.dismissing = true;
                        mc.f_91073_.m_7785_(entity.m_20185_(), entity.m_20188_(), entity.m_20189_(),
                                SoundEvents.f_12404_, SoundSource.AMBIENT, 0.35F, 0.48F, false);
                    }
                }
                // Getting within 2.2 blocks makes the hatman leave with the strongest static pulse
                // and two sounds at the player's own head.
                if (dist < 2.2D && !entry.dismissing) {
                    entry.dismissing = true;
                    benadrylstaticpulse = Math.max(benadrylstaticpulse, 0.85F);
                    mc.f_91073_.m_7785_(player.m_20185_(), player.m_20188_(), player.m_20189_(),
                            SoundEvents.f_215762_, SoundSource.AMBIENT, 0.85F, 0.45F, false);
                    mc.f_91073_.m_7785_(player.m_20185_(), player.m_20188_(), player.m_20189_(),
                            SoundEvents.f_12320_, SoundSource.PLAYERS, 0.5F, 0.52F, false);
                }
                // Hatmen skip the behaviour branches below.
                continue;
            }

            if (entry.behavior == 0) {
                entity.f_267362_.m_267771_(0.0F);
                // A standing shadow vanishes after 10 ticks of being stared at within 24 blocks.
                if (directlylooking && dist < 24.0D && haslos && !entry.dismissing) {
                    entry.stareticks++;
                    if (entry.stareticks == 1) {
                        benadrylstaticpulse = Math.max(benadrylstaticpulse, 0.28F);
                    }
                    if (entry.stareticks >= 10) {
                        entry.dismissing = true;
                    }
                }
            } else if (entry.behavior == 1) {
                // The approaching shadow freezes while it is in the player's wider view within 20
                // blocks and seen, or while it is fading; 14 ticks of direct staring within 16
                // blocks dismisses it.
                if ((inperiphery && dist < 20.0D && haslos) || entry.dismissing) {
                    entity.f_267362_.m_267771_(0.0F);
                    if (directlylooking && dist < 16.0D && haslos) {
                        entry.stareticks++;
                        if (entry.stareticks >= 14) {
                            entry.dismissing = true;
                        }
                    }
                } else {
                    // Out of view, it walks straight at the player at 0.085 blocks per tick (1.7
                    // blocks per second), snapped to ground found near its current height. Once
                    // within 2.8 blocks horizontally, it plays a sound at the player and fades.
                    Vec3 dir = player.m_20182_().m_82546_(entity.m_20182_());
                    double hlen = Math.hypot(dir.f_82479_, dir.f_82481_);
                    if (hlen > 2.8D) {
                        double speed = 0.085D;
                        double nx = entity.m_20185_() + (dir.f_82479_ / hlen) * speed;
                        double nz = entity.m_20189_() + (dir.f_82481_ / hlen) * speed;
                        double ny = findgroundy(mc, nx, entity.m_20186_(), nz);
                        if (!Double.isNaN(ny)) {
                            entity.m_6034_(nx, ny, nz);
                            entity.f_267362_.m_267771_(0.55F);
                        } else {
                            entity.f_267362_.m_267771_(0.0F);
                        }
                    } else {
                        mc.f_91073_.m_7785_(player.m_20185_(), player.m_20188_(), player.m_20189_(),
                                SoundEvents.f_12320_, SoundSource.PLAYERS, 0.55F, 0.55F, false);
                        entry.dismissing = true;
                    }
                }
            } else {
                // The runner moves 0.24 blocks per tick along its fixed direction; its yaw is
                // atan2(-dx, dz) in degrees, so the model faces the way it runs. It fades as soon
                // as no ground is found ahead, and otherwise its 28..43-tick life limits the run
                // to about 7..10 blocks.
                double speed = 0.24D;
                double nx = entity.m_20185_() + entry.dirx * speed;
                double nz = entity.m_20189_() + entry.dirz * speed;
                double ny = findgroundy(mc, nx, entity.m_20186_(), nz);
                if (!Double.isNaN(ny)) {
                    entity.m_6034_(nx, ny, nz);
                    float yaw = (float) (Math.atan2(-entry.dirx, entry.dirz) * (180.0D / Math.PI));
                    entity.m_146922_(yaw);
                    entity.f_20885_ = yaw;
                    entity.f_20883_ = yaw;
                    entity.f_267362_.m_267771_(1.6F);
                } else {
                    entry.dismissing = true;
                }
            }
        }
    }

    private static void handlebenadrylaudio(Minecraft mc, Player player, int amp) {
        // Footsteps play one step every 6..9 ticks. The distance is 1.6 + 0.9 × steps left, so a
        // 4-step sequence sounds at 5.2, 4.3, 3.4 and 2.5 blocks while the volume rises from 0.22
        // to 0.43. The effect is of steps closing in, using the sound of the block under the
        // player.
        if (footstepleft > 0) {
            footsteptimer--;
            if (footsteptimer <= 0) {
                double dist = 1.6D + footstepleft * 0.9D;
                double sx = player.m_20185_() + Math.cos(footstepangle) * dist;
                double sz = player.m_20189_() + Math.sin(footstepangle) * dist;
                SoundType st = player.m_20075_().getSoundType(mc.f_91073_, player.m_20097_(), player);
                float vol = 0.22F + (4 - footstepleft) * 0.07F;
                float pitch = st.m_56774_() * (0.9F + random.nextFloat() * 0.14F);
                mc.f_91073_.m_7785_(sx, player.m_20186_(), sz, st.m_56776_(), SoundSource.PLAYERS,
                        vol, pitch, false);
                footstepleft--;
                footsteptimer = 6 + random.nextInt(4);
            }
        } else if (random.nextFloat() < (0.008F + amp * 0.004F) * benadrylintensity) {
            Vec3 look = player.m_20154_();
            // The base angle points opposite the look direction, so steps come from behind, within
            // ±0.45 radians.
            double base = Math.atan2(-look.f_82481_, -look.f_82479_);
            footstepangle = base + (random.nextDouble() - 0.5D) * 0.9D;
            footstepleft = 3 + random.nextInt(2);
            footsteptimer = 1;
        }

        if (knockleft > 0) {
            knocktimer--;
            if (knocktimer <= 0) {
                SoundEvent ks = random.nextBoolean() ? SoundEvents.f_12446_ : SoundEvents.f_12634_;
                mc.f_91073_.m_7785_(knockx, knocky, knockz, ks, SoundSource.BLOCKS, 0.3F,
                        0.52F + random.nextFloat() * 0.12F, false);
                knockleft--;
                knocktimer = 6 + random.nextInt(4);
            }
        } else if (amp >= 1 && random.nextFloat() < 0.005F * benadrylintensity) {
            double angle = random.nextDouble() * Math.PI * 2.0D;
            double dist = 3.0D + random.nextDouble() * 4.0D;
            knockx = player.m_20185_() + Math.cos(angle) * dist;
            knocky = player.m_20188_() + (random.nextDouble() - 0.5D) * 1.0D;
            knockz = player.m_20189_() + Math.sin(angle) * dist;
            knockleft = 2 + random.nextInt(2);
            knocktimer = 1;
        }

        if (random.nextFloat() < (0.015F + amp * 0.006F) * benadrylintensity) {
            // Places a sound 0.45 blocks to the left or right of the look direction (the look
            // vector turned 90 degrees) and 0.35 blocks behind it, at eye height, so it seems to
            // come from right beside the player.
            double lat = random.nextBoolean() ? 0.45D : -0.45D;
            Vec3 look = player.m_20154_();
            double sx = player.m_20185_() - look.f_82481_ * lat - look.f_82479_ * 0.35D;
            double sz = player.m_20189_() + look.f_82479_ * lat - look.f_82481_ * 0.35D;
            mc.f_91073_.m_7785_(sx, player.m_20188_(), sz, SoundEvents.f_12320_,
                    SoundSource.PLAYERS, 0.42F, 0.54F + random.nextFloat() * 0.12F, false);
        }

        // Skittering sounds 1.6..4 blocks away in any direction, pitched high (1.35..1.75).
        if (random.nextFloat() < (0.014F + amp * 0.008F) * benadrylintensity) {
            double angle = random.nextDouble() * Math.PI * 2.0D;
            double dist = 1.6D + random.nextDouble() * 2.4D;
            double sx = player.m_20185_() + Math.cos(angle) * dist;
            double sz = player.m_20189_() + Math.sin(angle) * dist;
            SoundEvent skitter = random.nextBoolean() ? SoundEvents.f_12435_ : SoundEvents.f_12422_;
            mc.f_91073_.m_7785_(sx, player.m_20186_(), sz, skitter, SoundSource.AMBIENT, 0.35F,
                    1.35F + random.nextFloat() * 0.4F, false);
        }

        // Distant block sounds 6..15 blocks away: 30% of picks choose one of two sounds, 35%
        // another pair, 20% a third sound and 15% a fourth.
        if (random.nextFloat() < 0.012F * benadrylintensity) {
            double angle = random.nextDouble() * Math.PI * 2.0D;
            double dist = 6.0D + random.nextDouble() * 9.0D;
            double sx = player.m_20185_() + Math.cos(angle) * dist;
            double sz = player.m_20189_() + Math.sin(angle) * dist;
            double sy = player.m_20186_() + (random.nextDouble() - 0.5D) * 2.0D;
            float pick = random.nextFloat();
            if (pick < 0.30F) {
                SoundEvent chest = random.nextBoolean() ? SoundEvents.f_11749_ : SoundEvents.f_11747_;
                mc.f_91073_.m_7785_(sx, sy, sz, chest, SoundSource.BLOCKS, 0.28F,
                        0.75F + random.nextFloat() * 0.25F, false);
            } else if (pick < 0.65F) {
                SoundEvent door = random.nextBoolean() ? SoundEvents.f_12627_ : SoundEvents.f_12626_;
                mc.f_91073_.m_7785_(sx, sy, sz, door, SoundSource.BLOCKS, 0.32F,
                        0.85F + random.nextFloat() * 0.2F, false);
            } else if (pick < 0.85F) {
                mc.f_91073_.m_7785_(sx, sy, sz, SoundEvents.f_12628_, SoundSource.BLOCKS,
                        0.25F, 0.8F, false);
            } else {
                mc.f_91073_.m_7785_(sx, sy, sz, SoundEvents.f_12524_, SoundSource.BLOCKS,
                        0.25F, 0.75F, false);
            }
        }

        if (random.nextFloat() < (0.006F + amp * 0.004F) * benadrylintensity) {
            mc.f_91073_.m_7785_(player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_11689_.get(), SoundSource.AMBIENT, 0.55F,
                    0.55F + random.nextFloat() * 0.2F, false);
        }
    }

    // Searches a few blocks up and down for a solid floor with two free, dry blocks above it
    private static double findgroundy(Minecraft mc, double x, double refy, double z) {
        int bx = (int) Math.floor(x);
        int bz = (int) Math.floor(z);
        // Candidate floors are tried nearest first (0, -1, +1 ... ±4) around the block just below
        // refy. A floor needs a non-empty collision shape, and the two blocks above it need empty
        // shapes and no fluid. The result is the top of the floor block; for example, refy 64.0
        // with a floor at 63 returns 64.0. With no match, it returns NaN.
        int basey = (int) Math.floor(refy) - 1;
        int[] offsets = {0, -1, 1, -2, 2, -3, 3, -4, 4};
        for (int off : offsets) {
            int y = basey + off;
            BlockPos floor = new BlockPos(bx, y, bz);
            BlockPos body = floor.m_7494_();
            BlockPos head = body.m_7494_();
            if (!mc.f_91073_.m_8055_(floor).m_60812_(mc.f_91073_, floor).m_83281_()
                    && mc.f_91073_.m_8055_(body).m_60812_(mc.f_91073_, body).m_83281_()
                    && mc.f_91073_.m_8055_(head).m_60812_(mc.f_91073_, head).m_83281_()
                    && mc.f_91073_.m_6425_(body).m_76178_() && mc.f_91073_.m_6425_(head).m_76178_()) {
                return y + 1.0D;
            }
        }
        return Double.NaN;
    }

    private static void spawnbenadrylshadow(Minecraft mc, Player player, boolean hatman, int behavior) {
        Vec3 look = player.m_20154_();
        double fx = look.f_82479_;
        double fz = look.f_82481_;
        // Uses only the horizontal look direction; looking straight up or down gives no usable
        // heading, so +z is used.
        double flen = Math.hypot(fx, fz);
        if (flen < 0.01D) {
            fx = 0.0D;
            fz = 1.0D;
        } else {
            fx /= flen;
            fz /= flen;
        }

        double bestx = 0.0D;
        double besty = Double.NaN;
        double bestz = 0.0D;
        int bestlight = 99;
        double bestdirx = 0.0D;
        double bestdirz = 0.0D;
        // Spawn angles are in radians from the facing, to either side. Hatmen use 0.95..2.65
        // (about 54..152 degrees), approachers 1.85..3.10 (mostly behind), runners 0.55..1.20
        // (near the edge of view) and standers 0.90..2.35; the distance ranges differ in the same
        // way.
        double minang = hatman ? 0.95D : (behavior == 2 ? 0.55D : (behavior == 1 ? 1.85D : 0.90D));
        double maxang = hatman ? 2.65D : (behavior == 2 ? 1.20D : (behavior == 1 ? 3.10D : 2.35D));
        double mindist = hatman ? 7.5D : (behavior == 2 ? 9.5D : 6.5D);
        double maxdist = hatman ? 17.0D : (behavior == 2 ? 15.5D : 13.5D);

        // Try several spots around the player and keep the darkest one
        for (int attempt = 0; attempt < 6; attempt++) {
            double sign = random.nextBoolean() ? 1.0D : -1.0D;
            // The facing is rotated by the signed offset to get the spawn direction, then scaled
            // by a random distance within the range.
            double off = sign * (minang + random.nextDouble() * (maxang - minang));
            double cos = Math.cos(off);
            double sin = Math.sin(off);
            double rx = fx * cos - fz * sin;
            double rz = fx * sin + fz * cos;
            double dist = mindist + random.nextDouble() * (maxdist - mindist);
            double cx = player.m_20185_() + rx * dist;
            double cz = player.m_20189_() + rz * dist;
            double cy = findgroundy(mc, cx, player.m_20186_(), cz);
            if (Double.isNaN(cy)) continue;
            int light = mc.f_91073_.m_46803_(BlockPos.m_274561_(cx, cy + 0.5D, cz));
            // The darkest valid spot out of 6 tries wins, and the search stops at the first spot
            // with light 7 or lower.
            if (Double.isNaN(besty) || light < bestlight) {
                bestx = cx;
                besty = cy;
                bestz = cz;
                bestlight = light;
                // The run direction is the spawn direction turned 90 degrees the same way as the
                // offset, so a runner moves sideways, further away from where the player is
                // looking.
                bestdirx = -sign * rz;
                bestdirz = sign * rx;
                if (light <= 7) break;
            }
        }

        if (Double.isNaN(besty)) return;

        GameProfile profile = new GameProfile(UUID.randomUUID(), "");
        // The empty profile name and the shadowteam returned by both team methods keep the name
        // tag hidden; the remaining overrides return fixed answers or do nothing, and no model
        // parts are reported as shown.
        RemotePlayer fake = new RemotePlayer(mc.f_91073_, profile) {
            @Override public boolean m_20145_() { return true; }
            @Override public boolean m_20177_(Player p) { return true; }
            @Override public boolean m_6094_() { return false; }
            @Override protected void m_7324_(Entity e) {}
            @Override protected void m_6138_() {}
            public PlayerTeam getTeam() { return shadowteam; }
            @Override public boolean m_36170_(PlayerModelPart part) { return false; }
            @Override public Team m_5647_() { return getTeam(); }
        };
        fake.m_6034_(bestx, besty, bestz);
        // Yaw from atan2(dx, dz), negated and converted to degrees, so the shadow spawns facing
        // the player.
        fake.m_146922_((float) (Math.atan2(player.m_20185_() - bestx, player.m_20189_() - bestz)
                * (180.0D / Math.PI)) * -1.0F);
        fake.f_20885_ = fake.m_146908_();
        fake.f_20883_ = fake.m_146908_();
        try {
            // A random negative id between -1,009,999 and -10,000. The entity is added to the
            // level under it, and the map is keyed by it.
            fake.m_20234_(-random.nextInt(1000000) - 10000);
            mc.f_91073_.m_104630_(fake.m_19879_(), fake);

            // Lifetimes: hatman 220..359 ticks, runner 28..43, others 140..239; the target opacity
            // is 0.9, 0.72 or 0.8 in the same order.
            int maxage = hatman
                    ? 220 + random.nextInt(140)
                    : (behavior == 2 ? 28 + random.nextInt(16) : 140 + random.nextInt(100));
            float talpha = hatman ? 0.9F : (behavior == 2 ? 0.72F : 0.8F);
            shadowentry entry = new shadowentry(fake, hatman, behavior, maxage, talpha);
            entry.dirx = bestdirx;
            entry.dirz = bestdirz;
            // The entry is recorded only after the level accepted the entity; if anything in the
            // try block throws, no shadow is tracked.
            benadrylshadows.add(entry);
            benadrylshadowmap.put(fake.m_19879_(), entry);
        } catch (Exception ignored) {}
    }
    
    private static void handlecocainehallucinations(Minecraft mc) {
        Player player = mc.f_91074_;
        
        // Cocaine alone adds only this: on 5% of ticks, one sound at the player at half volume and
        // pitch 1.5.
        if (random.nextFloat() < 0.05f) {
            mc.f_91073_.m_7785_(
                player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_215762_,
                SoundSource.PLAYERS,
                0.5f, 1.5f, false
            );
        }
    }

    
    private static void spawnfakeplayer(Minecraft mc, Player player) {
        double angle = random.nextDouble() * Math.PI * 2;
        double dist = 8.0 + random.nextDouble() * 12.0; 
        double x = player.m_20185_() + Math.cos(angle) * dist;
        double z = player.m_20189_() + Math.sin(angle) * dist;
        int y = mc.f_91073_.m_6924_(Heightmap.Types.MOTION_BLOCKING, (int)x, (int)z);
        
        if (Math.abs(y - player.m_20186_()) > 5.0) return; 
        
        GameProfile profile = new GameProfile(UUID.randomUUID(), player.m_7755_().getString());
        RemotePlayer fake = new RemotePlayer(mc.f_91073_, profile);
        fake.m_6034_(x, y, z);
        fake.m_146922_(random.nextFloat() * 360.0F);
        
        try {
            fake.m_20234_(-random.nextInt(1000000) - 10000);
            mc.f_91073_.m_104630_(fake.m_19879_(), fake);
            fakeentities.add(fake);

            
            mc.f_91073_.m_7785_(x, y, z, SoundEvents.f_12230_, SoundSource.HOSTILE, 2.0f, 0.5f, false);
        } catch (Exception e) {
            
        }
    }

    private static void removefakeentity(Minecraft mc, LivingEntity entity) {
        if (entity == null) return;
        try {
            // The entity is removed from its own client level when it has one, or from the current
            // level otherwise; exceptions are swallowed so one failed removal doesn't stop a
            // teardown loop.
            if (entity.m_9236_() instanceof ClientLevel cl) {
                cl.m_171642_(entity.m_19879_(), Entity.RemovalReason.DISCARDED);
            } else if (mc != null && mc.f_91073_ != null) {
                mc.f_91073_.m_171642_(entity.m_19879_(), Entity.RemovalReason.DISCARDED);
            }
        } catch (Exception ignored) {
        }
    }

    private static void sendfakedeathmessage(Player player) {
        String[] keys = {
            "death.cytera.fake.slain_by_zombie",
            "death.cytera.fake.blown_up_by_creeper",
            "death.cytera.fake.fell_from_high",
            "death.cytera.fake.hit_ground",
            "death.cytera.fake.drowned",
            "death.cytera.fake.burned",
            "death.cytera.fake.overdose_meth",
            "death.cytera.fake.swim_lava"
        };
        // One of eight death keys is picked at random and formatted with the player's own name, so
        // the player sees themselves "die".
        String key = keys[random.nextInt(keys.length)];
        player.m_5661_(
            Component.m_237110_("chat.cytera.fake_death_format",
                player.m_7755_().getString(),
                Component.m_237115_(key)),
            false
        );
    }

    
    private static void sendfakechatmessage(Player player) {
        // idx 0..7 must match the existing "chat.cytera.hallucination.N" translation keys.
        int idx = random.nextInt(8);
        // The translated line is shown as if the player had said it, using their own name.
        String name = player.m_7755_().getString();
        player.m_5661_(
            Component.m_237110_("chat.cytera.fake_chat_format", name, Component.m_237115_("chat.cytera.hallucination." + idx)),
            false
        );
    }
    
    /**
     * Handles only the meth fake players; benadryl shadows are cleared by clearbenadryl.
     */
    private static void clear() {
        if (!fakeentities.isEmpty()) {
            Minecraft mc = Minecraft.m_91087_();
            for (LivingEntity e : fakeentities) {
                removefakeentity(mc, e);
            }
            fakeentities.clear();
        }
    }

    /**
     * Public full reset of both entity sets and all benadryl state.
     */
    public static void clear(Minecraft mc) {
        clear();
        clearbenadryl(mc);
    }

    public static void tick(Minecraft mc, Player player, Map<String, Integer> synced) {}

    public static void overlay(GuiGraphics gui, Minecraft mc, Player p) {}
}
