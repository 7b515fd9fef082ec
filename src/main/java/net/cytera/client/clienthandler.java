/*
 * Drives the client-side presentation of the mod's status effects: item model properties, a
 * full-screen post-processing shader, camera lag and wobble, movement smoothing, FOV pulses and
 * hand tremor. Each client tick, tick reads the local player's effects, picks one target shader by
 * a priority scheme and fades the shared shaderintensity toward 1 or 0. After each level render,
 * stage reloads the post chain if the renderer lost it, then calls apply. apply turns each
 * effect's amplifier into a level scaled by shaderintensity and writes these levels as uniforms
 * into every pass. visualsets records which entity ids show which synced visual; handlevisual
 * updates it from outside and from the cookie logic. init must run once on the client before the
 * item properties can be read.
 */
package net.cytera.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.cytera.baggieitem;
import net.cytera.config;
import net.cytera.drugregistry;
import net.cytera.effects;
import net.cytera.items;
import net.cytera.network.visualsyncpacket;
import net.cytera.yartitem;
import net.minecraft.client.Camera;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.Input;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.client.renderer.PostPass;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ComputeFovModifierEvent;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "cytera", value = Dist.CLIENT)
public class clienthandler {

    /**
     * Registers item property functions that model overrides can read. "fill" is 1 when the baggie
     * holds a non-empty stack and 0 otherwise. "kind" passes the stored stack to
     * drugregistry.kindvalue.
     */
    public static void init() {
        ItemProperties.register(items.baggie.get(), net.minecraft.resources.ResourceLocation.m_214293_("cytera", "fill"), (stack, level, entity, seed) -> {
            net.minecraft.world.item.ItemStack contents = baggieitem.getstoredforrender(stack);
            return contents.m_41619_() ? 0.0f : 1.0f;
        });
        ItemProperties.register(items.baggie.get(), net.minecraft.resources.ResourceLocation.m_214293_("cytera", "kind"), (stack, level, entity, seed) -> {
            net.minecraft.world.item.ItemStack contents = baggieitem.getstoredforrender(stack);
            return drugregistry.kindvalue(contents);
        });
        // The yart and the dab pen share the same "fill_level" property through bind.
        bind(items.yart.get());
        bind(items.dabpen.get());
    }

    /**
     * The registered function returns yartitem.getfilllevel only when the stack's item is a
     * yartitem instance. Any other item reports 0 on every call.
     */
    private static void bind(net.minecraft.world.item.Item item) {
        ItemProperties.register(item, net.minecraft.resources.ResourceLocation.m_214293_("cytera", "fill_level"), (stack, level, entity, seed) -> {
            net.minecraft.world.item.Item held = stack.m_41720_();
            if (held instanceof yartitem yart) {
                return yartitem.getfilllevel(stack, yart);
            }
            return 0.0f;
        });
    }

    /**
     * Post-chain locations, one per effect plus one composite. priority and apply compare them by
     * identity (==), so current must always hold one of these exact objects.
     */
    private static final net.minecraft.resources.ResourceLocation lsd = net.minecraft.resources.ResourceLocation.m_214293_("cytera", "shaders/post/lsd.json");
    private static final net.minecraft.resources.ResourceLocation nicotine = net.minecraft.resources.ResourceLocation.m_214293_("cytera", "shaders/post/nicotine_high.json");
    private static final net.minecraft.resources.ResourceLocation meth = net.minecraft.resources.ResourceLocation.m_214293_("cytera", "shaders/post/meth.json");
    private static final net.minecraft.resources.ResourceLocation crack = net.minecraft.resources.ResourceLocation.m_214293_("cytera", "shaders/post/crack.json");
    private static final net.minecraft.resources.ResourceLocation cocaine = net.minecraft.resources.ResourceLocation.m_214293_("cytera", "shaders/post/cocaine.json");
    private static final net.minecraft.resources.ResourceLocation heroin = net.minecraft.resources.ResourceLocation.m_214293_("cytera", "shaders/post/heroin.json");
    private static final net.minecraft.resources.ResourceLocation fentanyl = net.minecraft.resources.ResourceLocation.m_214293_("cytera", "shaders/post/fentanyl.json");
    private static final net.minecraft.resources.ResourceLocation weed = net.minecraft.resources.ResourceLocation.m_214293_("cytera", "shaders/post/weed.json");
    private static final net.minecraft.resources.ResourceLocation lean = net.minecraft.resources.ResourceLocation.m_214293_("cytera", "shaders/post/lean.json");
    private static final net.minecraft.resources.ResourceLocation benzos = net.minecraft.resources.ResourceLocation.m_214293_("cytera", "shaders/post/benzos.json");
    private static final net.minecraft.resources.ResourceLocation tobacco = net.minecraft.resources.ResourceLocation.m_214293_("cytera", "shaders/post/tobacco_high.json");
    private static final net.minecraft.resources.ResourceLocation shrooms = net.minecraft.resources.ResourceLocation.m_214293_("cytera", "shaders/post/shrooms.json");
    private static final net.minecraft.resources.ResourceLocation mdma = net.minecraft.resources.ResourceLocation.m_214293_("cytera", "shaders/post/mdma.json");
    private static final net.minecraft.resources.ResourceLocation dmt = net.minecraft.resources.ResourceLocation.m_214293_("cytera", "shaders/post/dmt.json");
    private static final net.minecraft.resources.ResourceLocation composite = net.minecraft.resources.ResourceLocation.m_214293_("cytera", "shaders/post/composite.json");

    /**
     * The location of the loaded shader, or null when none is in use. currentname is its string
     * form and is compared against the post chain's name to detect a replaced chain.
     */
    private static net.minecraft.resources.ResourceLocation current = null;
    private static String currentname = null;
    /**
     * True while the current shader should stay at full strength. It is false while the shader
     * fades out, including the fade-out before a pending switch.
     */
    private static boolean active = false;
    /**
     * Lagged camera angles, in degrees, carried from frame to frame by camera. They are reset to
     * the real angles whenever no lag applies, so lag later starts from the true view.
     */
    private static float delayedyaw = 0.0f;
    private static float delayedpitch = 0.0f;
    /**
     * Smoothed movement input. movement keeps it equal to the raw input while no slowing effect is
     * active.
     */
    private static float currentforward = 0.0f;
    private static float currentstrafe = 0.0f;
    /**
     * Fade factor from 0 to 1, moved once per tick in tick. Every level in apply is multiplied by
     * it, so all uniforms fade together.
     */
    private static float shaderintensity = 0.0f;
    /**
     * Seconds of unpaused shader time, summed from clamped frame deltas in apply and sent as the
     * Time uniform.
     */
    private static double shadertime = 0.0d;
    /**
     * System.nanoTime of the previous apply frame. A value of 0 means no previous frame, and the
     * next frame then assumes 0.016 s.
     */
    private static long lastframe = 0L;
    /**
     * LSD and DMT levels smoothed over real time, so those two shaders ease in and out rather than
     * jumping.
     */
    private static float smoothlsd = 0.0f;
    private static float smoothdmt = 0.0f;
    /**
     * Camera angles of the previous frame, in radians. When hasprevcam is false, the next frame
     * sends zero deltas instead of a jump.
     */
    private static float prevcamyaw = 0.0f;
    private static float prevcampitch = 0.0f;
    private static boolean hasprevcam = false;
    /**
     * Last FOV in degrees from computefov. Values of 1 or less make apply fall back to the options
     * value.
     */
    private static float lastfovdeg = 70.0f;
    /**
     * A shader waiting to replace current once the fade-out ends. switching is true while that
     * hand-over is in progress.
     */
    private static net.minecraft.resources.ResourceLocation pendingshader = null;
    private static boolean switching = false;
    /**
     * Priority of current from priority(). A new target must match or beat it to take over at
     * once.
     */
    private static int currentpriority = 0;
    /**
     * Camera type seen on the last AFTER_LEVEL stage. Only stage writes it.
     */
    private static CameraType lastcameratype = CameraType.FIRST_PERSON;

    /**
     * Maps an effect id byte to the entity ids showing that visual. The concurrent map and key
     * sets let updates and reads happen without external locking.
     */
    private static final ConcurrentHashMap<Byte, Set<Integer>> visualsets = new ConcurrentHashMap<>();

    /**
     * Wall-clock millis when each shader's effect was last seen, refreshed for every active shader
     * in tick.
     */
    private static final ConcurrentHashMap<ResourceLocation, Long> lastactivetime = new ConcurrentHashMap<>();

    /**
     * Set when the local player finishes a THC cookie. apply clears it once the weed level reaches
     * zero.
     */
    public static boolean cookieactive = false;

    /**
     * Returns false when the registry object is null or not yet present. Otherwise it returns the
     * player's m_21023_ result for the effect.
     */
    private static boolean haseff(Player p, RegistryObject<MobEffect> eff) {
        return eff != null && eff.isPresent() && p.m_21023_(eff.get());
    }

    /**
     * Returns the player's m_21124_ instance for the effect, or null when the registry object is
     * missing.
     */
    private static MobEffectInstance geteff(Player p, RegistryObject<MobEffect> eff) {
        return (eff != null && eff.isPresent()) ? p.m_21124_(eff.get()) : null;
    }

    /**
     * Adds or removes the entity for this effect id. A set emptied by a removal is dropped with
     * remove(key, value), so a set another thread has just replaced is not dropped. Example:
     * removing entity 5, the only member for id 3, deletes key 3 entirely.
     */
    public static void handlevisual(int entityid, byte effectid, boolean isactive) {
        Set<Integer> s = visualsets.computeIfAbsent(effectid, k -> ConcurrentHashMap.newKeySet());
        if (isactive) {
            s.add(entityid);
        } else {
            s.remove(entityid);
        }
        if (!isactive && s.isEmpty()) {
            visualsets.remove(effectid, s);
        }
    }

    /**
     * Because emptied sets are dropped on removal, a non-empty map means some entity holds some
     * visual.
     */
    public static boolean hasanyvisual() {
        return !visualsets.isEmpty();
    }

    /**
     * The empty-map check skips the lookup in the common case where no visuals are synced.
     */
    public static boolean hasvisual(int entityid, byte effectid) {
        if (visualsets.isEmpty()) {
            return false;
        }
        Set<Integer> s = visualsets.get(effectid);
        return s != null && s.contains(entityid);
    }

    /**
     * The shader counts as active while a location is set and it is either held at full strength
     * or still above 0.001 while fading out.
     */
    public static boolean active() {
        return current != null && (active || shaderintensity > 0.001f);
    }

    public static boolean isshaderactive() {
        return active();
    }

    /**
     * Named counts pushed by sync. The map reference is stored as passed, and tick only asks
     * whether it has a "dmt" key.
     */
    private static Map<String, Integer> synced = new HashMap<>();
    /**
     * Withdrawal strength used by hand. Tremor scaling starts above 0.05 and item rotation above
     * 0.10.
     */
    private static float withdrawalshake = 0.0f;
    /**
     * Counts client ticks that have a player. fov and hand use it as the time base for their
     * oscillations.
     */
    private static int tickcounter = 0;

    /**
     * Replaces the synced map and the shake value. The inv argument is not stored.
     */
    public static void sync(Map<String, Integer> acts, boolean inv, float shake) {
        synced = acts;
        withdrawalshake = shake;
    }

    /**
     * Runs once per frame, at the AFTER_LEVEL stage only, so the shader applies to the rendered
     * world.
     */
    @SubscribeEvent
    public static void stage(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_LEVEL) {
            return;
        }
        // Any exception is swallowed, so a render failure skips this frame's effect instead of
        // propagating.
        try {
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91074_ != null && mc.f_91073_ != null) {
                CameraType cam = mc.f_91066_.m_92176_();
                if (lastcameratype != cam) {
                    lastcameratype = cam;
                }

                // Same condition as active(). It keeps uniforms updating during a fade-out after
                // active became false.
                if (current != null && (active || shaderintensity > 0.001f)) {
                    // load needs the game renderer and m_91385_ to be present, so the frame is
                    // skipped until they exist.
                    if (mc.f_91063_ == null || mc.m_91385_() == null) {
                        return;
                    }
                    // reload when the game renderer dropped or replaced our post chain
                    if (mc.f_91063_.m_109149_() == null || !mc.f_91063_.m_109149_().m_110022_().equals(currentname)) {
                        load(current);
                    }
                    apply(mc);
                } else {
                    // Idle frames clear the frame clock and camera history, so the next apply
                    // starts with dt 0.016 and zero deltas. shadertime is kept unless the shader
                    // was fully released.
                    lastframe = 0L;
                    hasprevcam = false;
                    if (current == null) {
                        shadertime = 0.0d;
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Computes (base + amplifier * step) * shaderintensity, or 0 without the effect. Example: LSD
     * at amplifier 1 and full fade gives (0.45 + 0.28) * 1 = 0.73. At amplifier 0 and half fade it
     * gives 0.225.
     */
    private static float level(Player p, RegistryObject<MobEffect> eff, float base, float step) {
        if (!haseff(p, eff))
            return 0.0f;
        MobEffectInstance inst = geteff(p, eff);
        int amp = inst != null ? inst.m_19564_() : 0;
        return (base + (amp * step)) * shaderintensity;
    }

    /**
     * Called each frame by stage while the shader is active. It derives every uniform from the
     * player's effects and the camera, then writes them all into the current post chain.
     */
    private static void apply(Minecraft mc) {
        try {
            if (mc.f_91074_ == null || mc.f_91063_ == null || mc.f_91063_.m_109149_() == null) {
                return;
            }
            long nownano = System.nanoTime();
            // dt is clamped to 0..0.05 s, so a 0.2 s hitch advances time and smoothing by only
            // 0.05. A paused game adds nothing.
            float dt = lastframe > 0L ? (nownano - lastframe) * 1.0E-9f : 0.016f;
            lastframe = nownano;
            if (dt < 0.0f) {
                dt = 0.0f;
            }
            if (dt > 0.05f) {
                dt = 0.05f;
            }
            boolean paused = mc.m_91104_();
            if (paused) {
                dt = 0.0f;
            }
            shadertime += dt;
            Player p = mc.f_91074_;
            float lsdtarget = level(p, effects.lsdhigh, 0.45f, 0.28f);
            float shroomsval = level(p, effects.shroomshigh, 0.38f, 0.24f);
            float mdmaval = level(p, effects.mdmahigh, 0.38f, 0.24f);
            float dmttarget = level(p, effects.dmthigh, 0.70f, 0.40f);
            // The meth uniform takes the larger of the meth and benadryl levels, just as tick
            // loads the meth shader for either effect.
            float methval = Math.max(level(p, effects.methhigh, 0.45f, 0.28f), level(p, effects.benadrylhigh, 0.38f, 0.24f));
            float cocaineval = level(p, effects.cocainehigh, 0.38f, 0.24f);
            float crackval = level(p, effects.crackhigh, 0.45f, 0.28f);
            float heroinval = level(p, effects.heroinhigh, 0.55f, 0.32f);
            float fentanylval = level(p, effects.fentanylhigh, 0.65f, 0.38f);
            float weedval = level(p, effects.weedhigh, 0.30f, 0.20f);
            // Once weed has ended, the cookie flag and the local player's cookie visual are both
            // cleared.
            if (weedval <= 0.0f) {
                cookieactive = false;
                handlevisual(p.m_19879_(), visualsyncpacket.cookiewave, false);
            }
            // The cookie uniform is 1 only while weed is active and the cookie is flagged, either
            // locally or through visualsets.
            float cookieval = (cookieactive || iscookieactive()) && weedval > 0.0f ? 1.0f : 0.0f;
            float leanval = level(p, effects.leanhigh, 0.32f, 0.20f);
            float benzosval = level(p, effects.benzoshigh, 0.32f, 0.20f);
            float nicotineval = level(p, effects.nicotinehigh, 0.40f, 0.30f);
            float tobaccoval = level(p, effects.cigarhigh, 0.32f, 0.20f);
            // Exponential approach: each frame closes the fraction 1 - exp(-rate * dt) of the gap.
            // Example: target 0.73 from 0 at rate 2.2 and dt 0.016 closes about 3.46%, moving
            // 0.025. Rising is faster than falling, and values below 0.001 snap to 0.
            if (dt > 0.0f) {
                float lsdrate = lsdtarget >= smoothlsd ? 2.20f : 1.80f;
                float dmtrate = dmttarget >= smoothdmt ? 2.60f : 1.80f;
                smoothlsd += (lsdtarget - smoothlsd) * (1.0f - (float) Math.exp(-lsdrate * dt));
                smoothdmt += (dmttarget - smoothdmt) * (1.0f - (float) Math.exp(-dmtrate * dt));
                if (lsdtarget <= 0.0f && smoothlsd < 0.001f) {
                    smoothlsd = 0.0f;
                }
                if (dmttarget <= 0.0f && smoothdmt < 0.001f) {
                    smoothdmt = 0.0f;
                }
            }
            float lsdval = smoothlsd;
            float dmtval = smoothdmt;
            // The default intensity is the strongest of all effect levels. The composite shader
            // keeps this value.
            float intensity = Math.max(lsdval, Math.max(shroomsval, Math.max(mdmaval, Math.max(dmtval, Math.max(methval, Math.max(cocaineval, Math.max(crackval, Math.max(heroinval, Math.max(fentanylval, Math.max(weedval, Math.max(leanval, Math.max(benzosval, Math.max(nicotineval, tobaccoval)))))))))))));
            // When the loaded shader belongs to one effect with a positive level, that effect's
            // own level replaces the maximum.
            if (current == dmt && dmtval > 0.0f) {
                intensity = dmtval;
            } else if (current == fentanyl && fentanylval > 0.0f) {
                intensity = fentanylval;
            } else if (current == lsd && lsdval > 0.0f) {
                intensity = lsdval;
            } else if (current == heroin && heroinval > 0.0f) {
                intensity = heroinval;
            } else if (current == shrooms && shroomsval > 0.0f) {
                intensity = shroomsval;
            } else if (current == meth && methval > 0.0f) {
                intensity = methval;
            } else if (current == crack && crackval > 0.0f) {
                intensity = crackval;
            } else if (current == mdma && mdmaval > 0.0f) {
                intensity = mdmaval;
            } else if (current == cocaine && cocaineval > 0.0f) {
                intensity = cocaineval;
            } else if (current == lean && leanval > 0.0f) {
                intensity = leanval;
            } else if (current == benzos && benzosval > 0.0f) {
                intensity = benzosval;
            } else if (current == weed && weedval > 0.0f) {
                intensity = weedval;
            } else if (current == tobacco && tobaccoval > 0.0f) {
                intensity = tobaccoval;
            } else if (current == nicotine && nicotineval > 0.0f) {
                intensity = nicotineval;
            }
            // With no effect left during a fade-out, LSD and DMT drop to zero intensity. Other
            // shaders keep a floor of 0.32 * shaderintensity, which shrinks as the fade continues.
            if (intensity <= 0.0f) {
                if (current == dmt || current == lsd) {
                    intensity = 0.0f;
                } else {
                    intensity = 0.32f * shaderintensity;
                }
            }

            float time = (float) shadertime;
            Camera cam = mc.f_91063_.m_109153_();
            // Camera angles are converted to radians for the shader.
            float camyaw = (float) Math.toRadians(cam.m_90590_());
            float campitch = (float) Math.toRadians(cam.m_90589_());
            float deltayaw = 0.0f;
            float deltapitch = 0.0f;
            // The yaw delta is wrapped into [-pi, pi], so crossing the seam reads as a small turn.
            // Example: yaw going from 3.12 to -3.12 gives a raw -6.24, and adding 2pi yields about
            // +0.043.
            if (!paused && hasprevcam) {
                deltayaw = camyaw - prevcamyaw;
                float pi = 3.1415927f;
                float twopi = 6.2831855f;
                while (deltayaw > pi) {
                    deltayaw -= twopi;
                }
                while (deltayaw < (-pi)) {
                    deltayaw += twopi;
                }
                deltapitch = campitch - prevcampitch;
            }
            prevcamyaw = camyaw;
            prevcampitch = campitch;
            hasprevcam = true;
            // The FOV is clamped to 10..170 degrees before taking tan of half of it. Example: 70
            // degrees gives tan(35 degrees), about 0.700.
            float fovdeg = lastfovdeg > 1.0f ? lastfovdeg : mc.f_91066_.m_231837_().m_231551_().floatValue();
            float tanhalffov = (float) Math.tan(Math.toRadians(Mth.m_14036_(fovdeg, 10.0f, 170.0f)) * 0.5d);
            // Every uniform is written again on every frame, to every pass, through uniform.
            PostChain effect = mc.f_91063_.m_109149_();
            uniform(effect, "Time", time);
            uniform(effect, "Intensity", intensity);
            uniform(effect, "CamYaw", camyaw);
            uniform(effect, "CamPitch", campitch);
            uniform(effect, "DeltaYaw", deltayaw);
            uniform(effect, "DeltaPitch", deltapitch);
            uniform(effect, "TanHalfFov", tanhalffov);
            uniform(effect, "Lsd", lsdval);
            uniform(effect, "Shrooms", shroomsval);
            uniform(effect, "Mdma", mdmaval);
            uniform(effect, "Dmt", dmtval);
            uniform(effect, "Meth", methval);
            uniform(effect, "Cocaine", cocaineval);
            uniform(effect, "Crack", crackval);
            uniform(effect, "Heroin", heroinval);
            uniform(effect, "Fentanyl", fentanylval);
            uniform(effect, "Weed", weedval);
            uniform(effect, "Lean", leanval);
            uniform(effect, "Benzos", benzosval);
            uniform(effect, "Nicotine", nicotineval);
            uniform(effect, "Tobacco", tobaccoval);
            uniform(effect, "Cookie", cookieval);
        } catch (Exception e) {
        }
    }

    // the passes list of PostChain is private, so it is located once by reflection
    private static void uniform(PostChain chain, String name, float val) {
        try {
            // On first use, this scans PostChain's declared fields for a List whose first element
            // is a PostPass, then caches that Field for all chains. If the chain has no passes
            // yet, nothing is cached and the scan repeats on the next call.
            if (passesfield == null) {
                for (Field f : PostChain.class.getDeclaredFields()) {
                    if (List.class.isAssignableFrom(f.getType())) {
                        f.setAccessible(true);
                        List<?> list = (List) f.get(chain);
                        if (list != null && !list.isEmpty() && (list.get(0) instanceof PostPass)) {
                            passesfield = f;
                            break;
                        }
                    }
                }
            }
            if (passesfield != null) {
                List<PostPass> passes = (List) passesfield.get(chain);
                if (passes != null) {
                    for (PostPass pass : passes) {
                        // Sets the named uniform on each pass in turn. Any exception ends the loop
                        // for this name and is ignored, so later passes keep their old value.
                        pass.m_110074_().m_108960_(name).m_5985_(val);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Ranks shaders by identity. Composite's 100 outranks every single shader. Lean and benzos tie
     * at 4, and unknown locations get 1.
     */
    private static int priority(net.minecraft.resources.ResourceLocation rl) {
        if (rl == composite)
            return 100;
        if (rl == dmt)
            return 13;
        if (rl == fentanyl)
            return 12;
        if (rl == lsd)
            return 11;
        if (rl == heroin)
            return 10;
        if (rl == shrooms)
            return 9;
        if (rl == meth)
            return 8;
        if (rl == crack)
            return 7;
        if (rl == mdma)
            return 6;
        if (rl == cocaine)
            return 5;
        if (rl == lean)
            return 4;
        if (rl == benzos)
            return 4;
        if (rl == weed)
            return 3;
        if (rl == tobacco)
            return 2;
        if (rl == nicotine)
            return 1;
        return 1;
    }

    /**
     * Field cached by uniform, shared across all post chains.
     */
    private static Field passesfield = null;

    /**
     * Asks the game renderer to load the chain and clears hasprevcam, so the first frame of a new
     * chain sends zero camera deltas. If loading throws, it calls m_109086_ on the renderer when a
     * chain is present.
     */
    private static void load(net.minecraft.resources.ResourceLocation target) {
        try {
            Minecraft mc = Minecraft.m_91087_();
            if (mc == null || mc.f_91063_ == null || mc.m_91385_() == null) {
                return;
            }
            mc.f_91063_.m_109128_(target);
            hasprevcam = false;
        } catch (Exception e) {
            try {
                Minecraft mc = Minecraft.m_91087_();
                if (mc != null && mc.f_91063_ != null && mc.f_91063_.m_109149_() != null) {
                    mc.f_91063_.m_109086_();
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Records the final FOV in degrees for apply's TanHalfFov uniform.
     */
    @SubscribeEvent
    public static void computefov(ViewportEvent.ComputeFov event) {
        lastfovdeg = (float) event.getFOV();
    }

    /**
     * Runs shader selection and fading once per client tick, in the END phase only.
     */
    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        // Without a player or level, all shader and visual state is reset, so the next world
        // starts with no shader.
        if (mc.f_91074_ == null || mc.f_91073_ == null) {
            visualsets.clear();
            smoothlsd = 0.0f;
            smoothdmt = 0.0f;
            hasprevcam = false;
            shadertime = 0.0d;
            lastframe = 0L;
            shaderintensity = 0.0f;
            active = false;
            switching = false;
            pendingshader = null;
            current = null;
            currentname = null;
            currentpriority = 0;
            return;
        }
        tickcounter++;
        // Collects one shader per active effect. The meth shader covers meth or benadryl.
        List<net.minecraft.resources.ResourceLocation> activeshaders = new ArrayList<>();
        if (haseff(mc.f_91074_, effects.lsdhigh)) {
            activeshaders.add(lsd);
        }
        if (haseff(mc.f_91074_, effects.nicotinehigh)) {
            activeshaders.add(nicotine);
        }
        if (haseff(mc.f_91074_, effects.cigarhigh)) {
            activeshaders.add(tobacco);
        }
        if (haseff(mc.f_91074_, effects.methhigh) || haseff(mc.f_91074_, effects.benadrylhigh)) {
            activeshaders.add(meth);
        }
        if (haseff(mc.f_91074_, effects.crackhigh)) {
            activeshaders.add(crack);
        }
        if (haseff(mc.f_91074_, effects.cocainehigh)) {
            activeshaders.add(cocaine);
        }
        if (haseff(mc.f_91074_, effects.heroinhigh)) {
            activeshaders.add(heroin);
        }
        if (haseff(mc.f_91074_, effects.fentanylhigh)) {
            activeshaders.add(fentanyl);
        }
        if (haseff(mc.f_91074_, effects.weedhigh)) {
            activeshaders.add(weed);
        }
        if (haseff(mc.f_91074_, effects.shroomshigh)) {
            activeshaders.add(shrooms);
        }
        if (haseff(mc.f_91074_, effects.mdmahigh)) {
            activeshaders.add(mdma);
        }
        if (haseff(mc.f_91074_, effects.dmthigh)) {
            activeshaders.add(dmt);
        }
        if (haseff(mc.f_91074_, effects.leanhigh)) {
            activeshaders.add(lean);
        }
        if (haseff(mc.f_91074_, effects.benzoshigh)) {
            activeshaders.add(benzos);
        }
        net.minecraft.resources.ResourceLocation target = null;
        // With shaders disabled in config, the list is emptied. target stays null and any current
        // shader fades out.
        if (config.enableshaders != null && !config.enableshaders.get()) {
            activeshaders.clear();
        }
        long now = System.currentTimeMillis();
        // DMT wins whenever present. Otherwise two or more shaders give composite and a single one
        // is used as is. Example: weed plus lean gives composite, while DMT plus weed gives DMT.
        if (!activeshaders.isEmpty()) {
            for (net.minecraft.resources.ResourceLocation rl : activeshaders) {
                lastactivetime.put(rl, Long.valueOf(now));
            }
            if (activeshaders.contains(dmt)) {
                target = dmt;
            } else if (activeshaders.size() > 1) {
                target = composite;
            } else {
                target = activeshaders.get(0);
            }
        }
        if (target != null) {
            // The first shader loads at full strength at once, with no fade-in.
            if (current == null) {
                load(target);
                current = target;
                currentname = target.toString();
                currentpriority = priority(target);
                active = true;
                switching = false;
                pendingshader = null;
                shaderintensity = 1.0f;
            } else if (!target.equals(current)) {
                int targetpriority = priority(target);
                boolean shouldswitch = targetpriority >= currentpriority || !activeshaders.contains(current) || shaderintensity < 0.1f;
                if (shouldswitch) {
                    if (targetpriority > currentpriority) {
                        load(target);
                        current = target;
                        currentname = target.toString();
                        currentpriority = targetpriority;
                        active = true;
                        pendingshader = null;
                        switching = false;
                        shaderintensity = 1.0f;
                    } else if (!switching) {
                        // fade the current shader out before the lower priority one takes over
                        pendingshader = target;
                        switching = true;
                        active = false;
                    }
                }
            } else if (mc.f_91063_ == null || mc.f_91063_.m_109149_() == null || currentname == null || !currentname.equals(target.toString())) {
                load(target);
                current = target;
                currentname = target.toString();
                currentpriority = priority(target);
                active = true;
            }
        } else if (!switching && active) {
            active = false;
        } else if (switching) {
            // No effect is left, so the pending shader is dropped and the current one fades out.
            switching = false;
            pendingshader = null;
        }
        // The pending shader takes over once the fade reaches 0.05, or at once if it is the
        // composite.
        if (switching && (shaderintensity <= 0.05f || pendingshader == composite)) {
            load(pendingshader);
            current = pendingshader;
            currentname = pendingshader.toString();
            currentpriority = priority(pendingshader);
            active = true;
            pendingshader = null;
            switching = false;
            shaderintensity = 1.0f;
        }
        // Each tick moves shaderintensity by a fraction of the gap to its goal, with the config
        // speed clamped to 0.01..1. Example: at speed 0.1, falling from 1 takes 29 ticks to reach
        // 0.05, since 0.9^29 is about 0.047.
        float desiredintensity = (target != null && !switching) ? 1.0f : 0.0f;
        float fade = config.shaderfadespeed.get().floatValue();
        shaderintensity += (desiredintensity - shaderintensity) * Math.max(0.01f, Math.min(1.0f, fade));
        // Once fully faded with nothing pending, timers and smoothing are cleared and the chain is
        // released through m_109086_.
        if (target == null && !switching && shaderintensity < 0.02f) {
            shaderintensity = 0.0f;
            smoothlsd = 0.0f;
            smoothdmt = 0.0f;
            hasprevcam = false;
            shadertime = 0.0d;
            lastframe = 0L;
            if (current != null) {
                if (mc.f_91063_ != null && mc.f_91063_.m_109149_() != null) {
                    mc.f_91063_.m_109086_();
                }
                active = false;
                current = null;
                currentname = null;
                currentpriority = 0;
            }
        }
        // dmtbreakthrough is ticked every tick and told whether the synced map has a "dmt" entry.
        dmtbreakthrough.tick(mc, mc.f_91074_, synced.containsKey("dmt"));
    }

    /**
     * Alters the local player's movement input each time it is updated, depending on active
     * effects.
     */
    @SubscribeEvent
    public static void movement(MovementInputUpdateEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        boolean meth = haseff(mc.f_91074_, effects.methhigh);
        boolean crack = haseff(mc.f_91074_, effects.crackhigh);
        boolean fentanyl = haseff(mc.f_91074_, effects.fentanylhigh);
        boolean cocaine = haseff(mc.f_91074_, effects.cocainehigh);
        boolean heroin = haseff(mc.f_91074_, effects.heroinhigh);
        boolean lean = haseff(mc.f_91074_, effects.leanhigh);
        boolean benzos = haseff(mc.f_91074_, effects.benzoshigh);
        Input input = event.getInput();
        // With fentanyl, 90% of updates zero forward and strafe and clear f_108572_. 5% of those
        // replace forward and strafe with random values in [-1, 1). Separately, 2% of updates flip
        // f_108573_.
        if (fentanyl) {
            if (Math.random() < 0.9d) {
                input.f_108567_ = 0.0f;
                input.f_108566_ = 0.0f;
                input.f_108572_ = false;
                if (Math.random() < 0.05d) {
                    input.f_108567_ = (float) ((Math.random() * 2.0d) - 1.0d);
                    input.f_108566_ = (float) ((Math.random() * 2.0d) - 1.0d);
                }
            }
            if (Math.random() < 0.02d) {
                input.f_108573_ = !input.f_108573_;
            }
        }
        // With no slowing effect, the raw input is tracked, so smoothing starts from the true
        // input when an effect begins.
        if (!meth && !crack && !heroin && !fentanyl && !cocaine && !lean && !benzos) {
            currentforward = event.getInput().f_108567_;
            currentstrafe = event.getInput().f_108566_;
            return;
        }
        float targetforward = input.f_108567_;
        float targetstrafe = input.f_108566_;
        // Later checks override earlier ones, so the slowest effect present wins, with fentanyl
        // beating heroin, then benzos, lean, cocaine, and meth or crack. Example: meth plus heroin
        // gives 0.025.
        float smoothness = 0.08f;
        if (meth || crack) {
            smoothness = 0.22f;
        }
        if (cocaine) {
            smoothness = 0.28f;
        }
        if (lean) {
            smoothness = 0.06f;
        }
        if (benzos) {
            smoothness = 0.05f;
        }
        if (heroin) {
            smoothness = 0.025f;
        }
        if (fentanyl) {
            smoothness = 0.015f;
        }
        // Each update closes the smoothness fraction of the gap. Example: at 0.025 from 0 toward
        // 1, forward becomes 0.025, then about 0.049.
        currentforward += (targetforward - currentforward) * smoothness;
        currentstrafe += (targetstrafe - currentstrafe) * smoothness;
        // Forward above 0.8 skips smoothing when f_92091_ reports m_90857_ or the player's
        // m_20142_ is true.
        if (targetforward > 0.8f && (mc.f_91066_.f_92091_.m_90857_() || mc.f_91074_.m_20142_())) {
            currentforward = targetforward;
            input.f_108567_ = targetforward;
        } else {
            input.f_108567_ = currentforward;
        }
        input.f_108566_ = currentstrafe;
        // Tiny leftovers from smoothing snap to zero.
        if (Math.abs(input.f_108567_) < 0.01f) {
            input.f_108567_ = 0.0f;
        }
        if (Math.abs(input.f_108566_) < 0.01f) {
            input.f_108566_ = 0.0f;
        }
    }

    /**
     * Adds effect-driven wobble to the camera angles, then lags the result behind the real view.
     */
    @SubscribeEvent
    public static void camera(ViewportEvent.ComputeCameraAngles event) {
        Minecraft mc = Minecraft.m_91087_();
        // Without a player, the lag state just follows the real angles.
        if (mc.f_91074_ == null) {
            delayedyaw = event.getYaw();
            delayedpitch = event.getPitch();
            return;
        }
        boolean meth = haseff(mc.f_91074_, effects.methhigh);
        boolean crack = haseff(mc.f_91074_, effects.crackhigh);
        boolean cocaine = haseff(mc.f_91074_, effects.cocainehigh);
        boolean heroin = haseff(mc.f_91074_, effects.heroinhigh);
        boolean fentanyl = haseff(mc.f_91074_, effects.fentanylhigh);
        boolean lean = haseff(mc.f_91074_, effects.leanhigh);
        boolean benzos = haseff(mc.f_91074_, effects.benzoshigh);
        boolean dmt = haseff(mc.f_91074_, effects.dmthigh);
        if (!meth && !crack && !heroin && !fentanyl && !cocaine && !lean && !benzos && !dmt) {
            delayedyaw = event.getYaw();
            delayedpitch = event.getPitch();
            return;
        }
        if (config.enablecamerawobble != null && !config.enablecamerawobble.get()) {
            delayedyaw = event.getYaw();
            delayedpitch = event.getPitch();
            return;
        }
        // Time in ticks plus the partial tick, so the wobble moves smoothly between ticks.
        float time = mc.f_91074_.f_19797_ + ((float) event.getPartialTick());
        // DMT adds a slow drift in degrees: up to 4.4 of yaw, 1.8 of pitch and 1.4 of roll.
        if (dmt) {
            float smoothyaw = (Mth.m_14031_(time * 0.035f) * 2.8f) + (Mth.m_14089_(time * 0.018f) * 1.6f);
            float smoothpitch = Mth.m_14031_((time * 0.025f) + 1.0f) * 1.8f;
            float smoothroll = Mth.m_14089_(time * 0.02f) * 1.4f;
            event.setYaw(event.getYaw() + smoothyaw);
            event.setPitch(event.getPitch() + smoothpitch);
            event.setRoll(event.getRoll() + smoothroll);
        }
        // Heroin or fentanyl add a slow breathing sway, scaled up by 1.45 under fentanyl.
        if (heroin || fentanyl) {
            float swayscale = fentanyl ? 1.45f : 1.0f;
            float breathpitch = Mth.m_14031_(time * 0.045f) * 2.8f * swayscale;
            float breathyaw = Mth.m_14089_(time * 0.028f) * 1.6f * swayscale;
            float breathroll = Mth.m_14031_(time * 0.032f) * 1.2f * swayscale;
            event.setPitch(event.getPitch() + breathpitch);
            event.setYaw(event.getYaw() + breathyaw);
            event.setRoll(event.getRoll() + breathroll);
        }
        // step changes every 1.25 ticks. The sine of step times a large constant gives an
        // irregular amplitude per step, which the faster wave then modulates. Crack darts harder
        // than cocaine.
        if (cocaine || crack) {
            float dart = crack ? 0.35f : 0.20f;
            float step = (float) Math.floor(time * 0.8f);
            float jx = Mth.m_14031_(step * 12.9898f) * Mth.m_14089_(time * 1.9f) * dart;
            float jy = Mth.m_14089_(step * 78.233f) * Mth.m_14031_(time * 2.3f) * dart * 0.7f;
            event.setYaw(event.getYaw() + jx);
            event.setPitch(event.getPitch() + jy);
        }
        // Meth adds a small, fast two-frequency tremor.
        if (meth) {
            float tx = (Mth.m_14031_(time * 4.7f) * 0.18f) + (Mth.m_14089_(time * 7.3f) * 0.12f);
            float ty = (Mth.m_14089_(time * 5.3f) * 0.15f) + (Mth.m_14031_(time * 8.1f) * 0.10f);
            event.setYaw(event.getYaw() + tx);
            event.setPitch(event.getPitch() + ty);
        }
        // The fraction of the gap the lagged view closes per frame. Later checks override earlier
        // ones, so fentanyl's 0.022 lags the most.
        float speed = 0.25f;
        if (meth || crack) {
            speed = 0.45f;
        }
        if (cocaine) {
            speed = 0.4f;
        }
        if (lean) {
            speed = 0.065f;
        }
        if (benzos) {
            speed = 0.05f;
        }
        if (heroin) {
            speed = 0.035f;
        }
        if (fentanyl) {
            speed = 0.022f;
        }
        // The yaw gap is wrapped to [-180, 180]. Example: lagged 170 and target -170 gives -340,
        // wrapped to +20, so the view turns 20 * speed across the seam rather than back around.
        float diffyaw = event.getYaw() - delayedyaw;
        while (diffyaw < (-180.0f)) {
            diffyaw += 360.0f;
        }
        while (diffyaw > 180.0f) {
            diffyaw -= 360.0f;
        }
        delayedyaw += diffyaw * speed;
        // Pitch is not wrapped, since it does not cross a seam. Both lagged values already include
        // the wobble added above.
        delayedpitch += (event.getPitch() - delayedpitch) * speed;
        event.setYaw(delayedyaw);
        event.setPitch(delayedpitch);
    }

    /**
     * Only the first matching group in the else-if chain applies. Nicotine then multiplies on top.
     * Example: under LSD, when the sine is 1, the modifier is 1.035.
     */
    @SubscribeEvent
    public static void fov(ComputeFovModifierEvent event) {
        Player p = event.getPlayer();
        float mod = 1.0f;
        float time = tickcounter;
        if (haseff(p, effects.lsdhigh) || haseff(p, effects.shroomshigh) || haseff(p, effects.dmthigh)) {
            mod *= 1.0f + (Mth.m_14031_(time * 0.04f) * 0.035f);
        } else if (haseff(p, effects.cocainehigh) || haseff(p, effects.crackhigh)) {
            mod *= 1.06f + (Mth.m_14031_(time * 0.09f) * 0.010f);
        } else if (haseff(p, effects.methhigh)) {
            mod *= 1.04f + (Mth.m_14031_(time * 0.14f) * 0.008f);
        } else if (haseff(p, effects.fentanylhigh) || haseff(p, effects.heroinhigh)) {
            mod *= 0.90f + (Mth.m_14031_(time * 0.025f) * 0.015f);
        } else if (haseff(p, effects.weedhigh) || haseff(p, effects.leanhigh)) {
            mod *= 0.96f + (Mth.m_14031_(time * 0.025f) * 0.012f);
        }
        if (haseff(p, effects.nicotinehigh)) {
            MobEffectInstance inst = geteff(p, effects.nicotinehigh);
            // The nicotine base is 0.84 when the instance's m_19557_ exceeds 120, and 0.91
            // otherwise.
            float snap = (inst != null && inst.m_19557_() > 120) ? 0.84f : 0.91f;
            mod *= snap + (Mth.m_14031_(time * 0.15f) * 0.025f);
        }
        // The event is touched only when some effect changed the modifier.
        if (mod != 1.0f) {
            event.setNewFovModifier(event.getNewFovModifier() * mod);
        }
    }

    /**
     * Draws the dmtbreakthrough overlay after the GUI whenever a local player exists.
     */
    @SubscribeEvent
    public static void gui(RenderGuiEvent.Post event) {
        Minecraft mc = Minecraft.m_91087_();
        Player p = mc.f_91074_;
        if (p == null) {
            return;
        }
        dmtbreakthrough.overlay(event.getGuiGraphics(), mc);
    }

    /**
     * True when the stack is any of the listed nicotine items. hand uses this to scale withdrawal
     * tremor.
     */
    public static boolean isnicotineitem(ItemStack stack) {
        return stack.m_150930_(items.cigarette.get()) || stack.m_150930_(items.cigar.get()) || stack.m_150930_(items.cigarettepack.get()) || stack.m_150930_(items.smallvape.get()) || stack.m_150930_(items.mediumvape.get()) || stack.m_150930_(items.bigvape.get()) || stack.m_150930_(items.velo.get()) || stack.m_150930_(items.greatest.get()) || stack.m_150930_(items.killa.get()) || stack.m_150930_(items.cuba.get()) || stack.m_150930_(items.pablo.get()) || stack.m_150930_(items.iceberg.get());
    }

    /**
     * True when the stack is any of the listed hard-drug items. hand uses it next after the
     * nicotine check.
     */
    public static boolean isharddrugitem(ItemStack stack) {
        return stack.m_150930_(items.cocaine.get()) || stack.m_150930_(items.crack.get()) || stack.m_150930_(items.crackpipe.get()) || stack.m_150930_(items.meth.get()) || stack.m_150930_(items.methpipe.get()) || stack.m_150930_(items.heroin.get()) || stack.m_150930_(items.heroinsyringe.get()) || stack.m_150930_(items.fentanyl.get()) || stack.m_150930_(items.dmt.get()) || stack.m_150930_(items.dmtpipe.get()) || stack.m_150930_(items.dabpen.get()) || stack.m_150930_(items.mdma.get()) || stack.m_150930_(items.lsd.get()) || stack.m_150930_(items.lean.get()) || stack.m_150930_(items.benzos.get()) || stack.m_150930_(items.adderall.get());
    }

    /**
     * Shakes the held item via the pose stack, in world units scaled by tremor.
     */
    @SubscribeEvent
    public static void hand(RenderHandEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        Player p = mc.f_91074_;
        if (p == null) {
            return;
        }
        ItemStack stack = event.getItemStack();
        PoseStack pose = event.getPoseStack();
        float pt = event.getPartialTick();
        float time = tickcounter + pt;
        float tremor = 0.0f;
        if (haseff(p, effects.methhigh) || haseff(p, effects.crackhigh) || haseff(p, effects.cocainehigh)) {
            tremor = 0.0010f;
        }
        // Overdose or nicotine replace the stimulant tremor with the larger 0.0018.
        if (haseff(p, effects.overdose) || haseff(p, effects.nicotinehigh)) {
            tremor = 0.0018f;
        }
        // Withdrawal tremor is shake * 0.0015 * item factor, kept only if larger. Example: shake
        // 1.0 while holding a cigarette gives 0.001875.
        if (withdrawalshake > 0.05f) {
            float itemmult = 0.7f;
            if (isnicotineitem(stack)) {
                itemmult = 1.25f;
            } else if (isharddrugitem(stack)) {
                itemmult = 1.10f;
            }
            tremor = Math.max(tremor, withdrawalshake * 0.0015f * itemmult);
        }
        // When the player's m_6117_ is true, tremor is cut to 35%.
        if (p.m_6117_()) {
            tremor *= 0.35f;
        }
        if (tremor > 0.0f) {
            float tx = ((Mth.m_14031_(time * 1.7f) * 0.7f) + (Mth.m_14031_(time * 3.3f) * 0.3f)) * tremor;
            float ty = ((Mth.m_14089_(time * 2.1f) * 0.7f) + (Mth.m_14031_(time * 4.1f) * 0.3f)) * tremor;
            float tz = Mth.m_14031_(time * 1.4f) * tremor * 0.35f;
            pose.m_252880_(tx, ty, tz);
            // Strong withdrawal with a drug item in hand adds a rotation whose angle is sin *
            // shake * 0.25.
            if (withdrawalshake > 0.10f && (isnicotineitem(stack) || isharddrugitem(stack))) {
                pose.m_252781_(Axis.f_252403_.m_252977_(Mth.m_14031_(time * 1.9f) * withdrawalshake * 0.25f));
            }
        }
    }

    /**
     * True when the local player's id is in the cookie visual set or the local flag is set.
     */
    public static boolean iscookieactive() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) {
            return false;
        }
        Set<Integer> set = visualsets.get(visualsyncpacket.cookiewave);
        return (set != null && set.contains(mc.f_91074_.m_19879_())) || cookieactive;
    }

    /**
     * Finishing a THC cookie as the local player sets the flag and adds the player's own id to the
     * cookie visual set.
     */
    @SubscribeEvent
    public static void onitemfinish(LivingEntityUseItemEvent.Finish event) {
        if (event.getEntity() == Minecraft.m_91087_().f_91074_ && event.getItem().m_150930_(items.thccookie.get())) {
            cookieactive = true;
            handlevisual(Minecraft.m_91087_().f_91074_.m_19879_(), visualsyncpacket.cookiewave, true);
        }
    }
}
