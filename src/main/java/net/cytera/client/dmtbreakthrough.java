package net.cytera.client;

import net.cytera.effects;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

// the breakthrough sequence for a strong dmt high. tilts the camera back
// over a short rise, then spins it in a lurching storm with a zoom pulse,
// then settles into a calm drift before spinning again. a heartbeat plays
// throughout, and movement and interaction keys are locked while active.
@Mod.EventBusSubscriber(modid = "cytera", value = Dist.CLIENT)
public class dmtbreakthrough {

    // ===================================================================
    // state
    // ===================================================================

    private static boolean active = false;
    private static int phase = 0;             // 0 off, 1 rise, 2 storm, 3 calm
    /**
     * counts from 0 within the current phase; every phase switch resets it, so each phase's camera
     * curve starts at t = 0.
     */
    private static int phaseticks = 0;

    // phase 1: the rise
    // rotation is a function of an eased 0..1 progress, so the one timer
    // drives both pitch and roll together

    // phase 2: the storm, a lurching spin

    private static float spinyaw = 0f;
    /**
     * degrees added to spinyaw each tick, set to 9 + amp * 3 when a storm begins, e.g. 15 at amp
     * 2.
     */
    private static float spinyawspeed = 0f;

    // phase 3: the calm
    private static int calmticks = 0;

    private static int heartbeatticks = 0;

    // a slow zoom pulse during the storm, eases the horizon in and out
    private static float zoompulse = 0f;

    // phase durations
    private static final int riseticks = 50;       // 2.5s rise
    private static final int minspinticks = 200;   // storm lasts at least 10s
    private static final int maxspinticks = 400;

    // ===================================================================
    // public state queries
    // ===================================================================

    public static boolean isactive() {
        return active;
    }

    // a pair of overlapping waves gives the float a gentle irregular
    // rise and fall
    public static float getfloatx() {
        return getfloatx(0f);
    }

    /**
     * partial is the fraction of the current tick, so the drift moves smoothly between ticks; the
     * two waves together stay within about ±5.2.
     */
    public static float getfloatx(float partial) {
        float t = phaseticks + partial;
        return (float) Math.sin(t * 0.022f) * 2.2f + (float) Math.sin(t * 0.008f) * 3.0f;
    }

    public static float getfloaty() {
        return getfloaty(0f);
    }

    public static float getfloaty(float partial) {
        float t = phaseticks + partial;
        return (float) Math.sin(t * 0.018f) * 1.8f + (float) Math.cos(t * 0.010f) * 2.4f;
    }

    public static float getfloatz() {
        return getfloatz(0f);
    }

    public static float getfloatz(float partial) {
        float t = phaseticks + partial;
        return (float) Math.cos(t * 0.020f) * 2.2f + (float) Math.sin(t * 0.012f) * 3.0f;
    }

    // ===================================================================
    // tick driver
    // ===================================================================

    public static void tick(Minecraft mc, Player player, boolean hasdmt) {
        // no-op, everything happens in the client tick handler below
    }

    public static void overlay(GuiGraphics g, Minecraft mc) {
        // no-op, the visual effect works through the camera and fov handlers
    }

    @SubscribeEvent
    public static void onclienttick(TickEvent.ClientTickEvent event) {
        // only the end phase is handled, otherwise the sequence would advance twice per tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        // with no player or level, e.g. after leaving a world, the sequence is dropped so it
        // cannot resume mid-phase.
        if (mc.f_91074_ == null || mc.f_91073_ == null) {
            reset();
            return;
        }

        // the breakthrough needs the dmt effect at amplifier 2 or higher
        boolean hasdmt = effects.dmthigh != null
                && effects.dmthigh.isPresent()
                && mc.f_91074_.m_21023_(effects.dmthigh.get());
        // the effect is checked for null and presence before get is called; without it amp stays
        // 0.
        int amp = hasdmt ? mc.f_91074_.m_21124_(effects.dmthigh.get()).m_19564_() : 0;
        boolean qualify = hasdmt && amp >= 2;

        // start runs only on the first qualifying tick, and dotick runs on every qualifying tick
        // including that one.
        if (qualify) {
            if (!active) {
                start(mc);
            }
            dotick(mc, amp);
        } else {
            if (active) {
                reset();
            }
        }
    }

    /**
     * spinyaw and its speed are cleared only here; reset leaves them set, but the camera handler
     * returns early while inactive.
     */
    private static void start(Minecraft mc) {
        active = true;
        phase = 1;
        phaseticks = 0;
        spinyaw = 0f;
        spinyawspeed = 0f;

        calmticks = 0;
        heartbeatticks = 0;
        zoompulse = 0f;
    }

    private static void reset() {
        active = false;
        phase = 0;
        phaseticks = 0;

        calmticks = 0;
        heartbeatticks = 0;
        zoompulse = 0f;
    }

    // ===================================================================
    // tick logic, phases
    // ===================================================================

    private static void dotick(Minecraft mc, int amp) {
        phaseticks++;

        if (phase == 1) {
            // the rise: the camera angles are a pure function of progress,
            // so here only the switch to the storm happens
            if (phaseticks >= riseticks) {
                phase = 2;
                phaseticks = 0;
                spinyawspeed = 9.0f + amp * 3.0f;
                mc.f_91073_.m_7785_(mc.f_91074_.m_20185_(), mc.f_91074_.m_20186_(),
                        mc.f_91074_.m_20189_(), SoundEvents.f_12563_,
                        SoundSource.PLAYERS, 0.6f, 0.4f, false);
            }
        } else if (phase == 2) {
            // the storm: the spin speed swings up and down with a sine,
            // never constant
            spinyaw += spinyawspeed;
            // the sine kick accumulates into the speed, so the speed drifts up and down over a
            // period of about 126 ticks (2π / 0.05).
            spinyawspeed += (float) Math.sin(phaseticks * 0.05) * 0.8f;
            // a slow zoom pulse eases the horizon in and out
            zoompulse = 0.5f + 0.5f * (float) Math.sin(phaseticks * 0.21);
            // a new limit from 200 to 400 is drawn on every check, so the storm never ends before
            // tick 200 and always ends by tick 400.
            if (phaseticks >= minspinticks + randomupto(maxspinticks - minspinticks)) {
                phase = 3;
                phaseticks = 0;
            }
        } else {
            // the calm: after 100 ticks the storm starts again
            calmticks++;
            // compared after the increment, so the calm lasts 101 ticks.
            if (calmticks > 100) {
                phase = 2;
                phaseticks = 0;
                calmticks = 0;
                spinyawspeed = 9.0f + amp * 3.0f;
            }
        }

        // the heartbeat, faster with a higher amplifier and louder during the storm
        heartbeatticks++;
        // higher amp beats faster, floored at 8 ticks: amp 2 gives 16, amp 3 gives 13, amp 5 and
        // above give 8.
        int beatinterval = Math.max(8, 22 - amp * 3);
        if (heartbeatticks >= beatinterval) {
            heartbeatticks = 0;
            float vol = phase == 2 ? 1.4f : 0.9f;
            float pitch = phase == 2 ? 0.55f : 0.7f;
            mc.f_91073_.m_7785_(mc.f_91074_.m_20185_(), mc.f_91074_.m_20186_(),
                    mc.f_91074_.m_20189_(), SoundEvents.f_215762_,
                    SoundSource.PLAYERS, vol, pitch, false);
        }
    }

    private static int randomupto(int n) {
        // math.random stays below 1, so the cast yields 0 to n inclusive.
        return (int) (Math.random() * (n + 1));
    }

    // ===================================================================
    // event subscribers
    // ===================================================================

    @SubscribeEvent
    public static void cameraangles(net.minecraftforge.client.event.ViewportEvent.ComputeCameraAngles event) {
        if (!active) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) {
            return;
        }
        float partial = (float) event.getPartialTick();
        float t = phaseticks + partial;

        if (phase == 1) {
            // the rise, driven by a smoothstep-eased progress so pitch and
            // roll ride one curve in lockstep
            float p = Math.min(1f, t / riseticks);
            // smoothstep starts and ends with zero slope; at p = 0.5 it gives 0.5, so pitch −42.5
            // and roll +12.5, reaching −85 and +25 at the end.
            float eased = p * p * (3f - 2f * p);
            event.setPitch(event.getPitch() - eased * 85f);
            event.setRoll(event.getRoll() + eased * 25f);
        } else if (phase == 2) {
            // the accumulated yaw spin with a small wobble, plus wide
            // swings of pitch and roll
            float smoothyaw = spinyaw + (float) Math.sin(t * 0.14f) * 3.0f;
            float smoothpitch = (float) Math.sin(t * 0.05f) * 35f
                    + (float) Math.cos(t * 0.11f) * 2f;
            float smoothroll = (float) Math.sin(t * 0.08f) * 35f;
            // the offsets are added to the event's angles rather than replacing them, so the
            // player's own look direction still counts.
            event.setYaw(event.getYaw() + smoothyaw);
            event.setPitch(event.getPitch() + smoothpitch);
            event.setRoll(event.getRoll() + smoothroll);
        } else {
            // calm: the camera hovers with a gentle drifting bob
            float smoothyaw = (float) Math.sin(t * 0.06f) * 2.0f;
            float smoothpitch = (float) Math.cos(t * 0.05f) * 1.5f;
            float smoothroll = (float) Math.sin(t * 0.04f) * 1.5f;
            event.setYaw(event.getYaw() + smoothyaw);
            event.setPitch(event.getPitch() + smoothpitch);
            event.setRoll(event.getRoll() + smoothroll);
        }
    }

    @SubscribeEvent
    public static void fovmodifier(net.minecraftforge.client.event.ViewportEvent.ComputeFov event) {
        // a slow zoom pulse during the storm, eases the horizon in and out
        if (active && phase == 2) {
            // zoompulse runs from 0 to 1, so the fov is scaled by 1 to 1.35, e.g. 70 up to 94.5.
            event.setFOV(event.getFOV() * (1f + zoompulse * 0.35f));
            return;
        }
    }

    @SubscribeEvent
    public static void blockinput(InputEvent.InteractionKeyMappingTriggered event) {
        // no attacking, using or picking blocks while active
        if (active) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void lockmovement(MovementInputUpdateEvent event) {
        // no movement, jumping or sneaking the whole sequence
        if (!active) {
            return;
        }
        var input = event.getInput();
        input.f_108567_ = 0f;
        input.f_108566_ = 0f;
        input.f_108572_ = false;
        input.f_108573_ = false;
    }
}
