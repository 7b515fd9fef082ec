/*
 * Registers a set of custom mob effects in a Forge DeferredRegister under the cytera namespace and
 * defines the behaviour of each one. A static block builds every entry lazily: each supplier
 * creates a baseeffect subclass with a category and colour, and some chain one or more m_19472_
 * attribute modifiers. Most subclasses override m_6742_ with periodic steps that fire when
 * f_19797_ is a multiple of a fixed interval, and only while the level's f_46443_ flag is false;
 * some steps also need a random roll on the shared rng. The overdose effect reads three other
 * entries through get(), and both it and the nicotine effect call the shared vomit helper. init
 * must hand reg to an event bus before any RegistryObject here is resolved.
 */
package net.cytera;

import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class effects {
   /**
    * Every effect below is added to this register inside the static block, but none reaches the
    * game registry until init passes the register to an event bus.
    */
   public static final DeferredRegister<MobEffect> reg = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "cytera");
   /**
    * One Random shared by every effect's chance rolls and by the vomit particle spread, so rolls
    * for different entities draw from the same sequence.
    */
   private static final Random rng = new Random();
   /**
    * These fields are final and are each assigned exactly once in the static block below, so a new
    * effect needs both a field here and an assignment there.
    */
   public static final RegistryObject<MobEffect> nicotinehigh;
    public static final RegistryObject<MobEffect> cigarhigh;
    public static final RegistryObject<MobEffect> nicotineshock;
    public static final RegistryObject<MobEffect> lsdhigh;
    public static final RegistryObject<MobEffect> methhigh;
    public static final RegistryObject<MobEffect> crackhigh;
    public static final RegistryObject<MobEffect> cocainehigh;
    public static final RegistryObject<MobEffect> heroinhigh;
    public static final RegistryObject<MobEffect> fentanylhigh;
    public static final RegistryObject<MobEffect> nitazenehigh;
    public static final RegistryObject<MobEffect> weedhigh;
    public static final RegistryObject<MobEffect> shroomshigh;
    public static final RegistryObject<MobEffect> mdmahigh;
    public static final RegistryObject<MobEffect> dmthigh;
    public static final RegistryObject<MobEffect> leanhigh;
    public static final RegistryObject<MobEffect> benzoshigh;
    public static final RegistryObject<MobEffect> caffeinehigh;
    public static final RegistryObject<MobEffect> adderallhigh;
    public static final RegistryObject<MobEffect> benadrylhigh;
    public static final RegistryObject<MobEffect> overdose;

    static {
        // Each string is the registry path under the cytera namespace and is the id stored
        // with active effect instances, so renaming one orphans existing ones. The supplier body
        // runs only when the register fires, not while this static block runs.
        nicotinehigh = reg.register("nicotine_high", () -> {
            // MULTIPLY_TOTAL scales the attribute's final value by one plus the amount, so 0.08
            // multiplies it by 1.08. The UUID string identifies the modifier on that attribute, so
            // each effect needs its own string to avoid clashing with another modifier on the same
            // attribute.
            return new nicotinehigheffect(MobEffectCategory.NEUTRAL, 5597999).m_19472_(Attributes.f_22279_, "91AEAA56-376B-4498-935B-2F7F68070635", 0.08D, net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.MULTIPLY_TOTAL);
        });
        cigarhigh = reg.register("cigar_high", () -> {
            // ADDITION adds the amount directly, so this adds 0.15 to Attributes.f_22278_ rather
            // than scaling it.
            return new cigarhigheffect(MobEffectCategory.NEUTRAL, 7227168).m_19472_(Attributes.f_22278_, "A6D2F981-817E-4F29-BBE8-4F128E619C52", 0.15D, net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.ADDITION);
        });
        // Both fields hold the same RegistryObject, so no separate nicotine_shock entry is
        // registered and get() on either field returns the same effect.
        nicotineshock = nicotinehigh; // alias of the nicotine effect
        lsdhigh = reg.register("lsd_high", () -> {
            return new lsdhigheffect(MobEffectCategory.NEUTRAL, 16711935).m_19472_(Attributes.f_22279_, "4F2718E2-2C5E-4B0D-95F6-5D57A6BC39E2", 0.05D, net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.MULTIPLY_TOTAL);
        });
        methhigh = reg.register("meth_high", () -> {
            // m_19472_ returns the effect itself, which is what lets the calls chain; this entry
            // carries two modifiers, multiplying f_22279_ by 1.35 and f_22283_ by 1.25.
            return new methhigheffect(MobEffectCategory.NEUTRAL, 65535).m_19472_(Attributes.f_22279_, "C3F08671-12EE-429C-A235-86A9BC120DF9", 0.35D, net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.MULTIPLY_TOTAL).m_19472_(Attributes.f_22283_, "89299491-032F-43BB-8C71-97217B16E4A8", 0.25D, net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.MULTIPLY_TOTAL);
        });
        crackhigh = reg.register("crack_high", () -> {
            return new crackhigheffect(MobEffectCategory.NEUTRAL, 16777215).m_19472_(Attributes.f_22279_, "E1A0F9D8-297C-4DB5-9B2F-9E2869B37E4C", 0.28D, net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.MULTIPLY_TOTAL).m_19472_(Attributes.f_22283_, "5A417E3F-72DF-4813-9E4B-8EFA862C720D", 0.2D, net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.MULTIPLY_TOTAL);
        });
        cocainehigh = reg.register("cocaine_high", () -> {
            return new cocainehigheffect(MobEffectCategory.NEUTRAL, 15658734).m_19472_(Attributes.f_22279_, "B6D74F11-4710-4B1C-B7D8-22B94A1F6E22", 0.22D, net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.MULTIPLY_TOTAL).m_19472_(Attributes.f_22283_, "D18E2A74-8831-48C7-8B92-7E1D8FA12E3B", 0.15D, net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.MULTIPLY_TOTAL);
        });
        heroinhigh = reg.register("heroin_high", () -> {
            // A negative MULTIPLY_TOTAL amount lowers the value: -0.35 multiplies f_22279_ by
            // 0.65.
            return new heroinhigheffect(MobEffectCategory.NEUTRAL, 9127187).m_19472_(Attributes.f_22279_, "6F42D118-8A3F-418E-A4E2-5678B30FEA71", -0.35D, net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.MULTIPLY_TOTAL);
        });
        fentanylhigh = reg.register("fentanyl_high", () -> {
            // -0.55 multiplies f_22279_ by 0.45, the same factor the nitazene entry uses.
            return new fentanylhigheffect(MobEffectCategory.NEUTRAL, 3100495).m_19472_(Attributes.f_22279_, "F12A619D-5629-4CE4-96EE-2B2D183FE89C", -0.55D, net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.MULTIPLY_TOTAL);
        });
        nitazenehigh = reg.register("nitazene_high", () -> {
            // Four modifiers: f_22279_ is multiplied by 0.45, while f_22284_, f_22285_ and
            // f_22278_ receive flat additions of 12, 8 and 0.75.
            return new nitazenehigheffect(MobEffectCategory.BENEFICIAL, 3016788).m_19472_(Attributes.f_22279_, "A7C19E40-2B3D-4F5A-8E12-9D4C5B6A7E81", -0.55D, net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.MULTIPLY_TOTAL).m_19472_(Attributes.f_22284_, "B8D20F51-3C4E-4A6B-9F23-0E5D6C7B8F92", 12D, net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.ADDITION).m_19472_(Attributes.f_22285_, "C9E31A62-4D5F-4B7C-8A34-1F6E7D8C9A03", 8D, net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.ADDITION).m_19472_(Attributes.f_22278_, "D0F42B73-5E6A-4C8D-9B45-2A7F8E9D0B14", 0.75D, net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.ADDITION);
        });
        weedhigh = reg.register("weed_high", () -> {
            // No m_19472_ call here, so this effect changes no attribute and acts only through its
            // m_6742_ override.
            return new weedhigheffect(MobEffectCategory.NEUTRAL, 2263842);
        });
        shroomshigh = reg.register("shrooms_high", () -> {
            return new shroomshigheffect(MobEffectCategory.NEUTRAL, 9055202);
        });
        mdmahigh = reg.register("mdma_high", () -> {
            return new mdmahigheffect(MobEffectCategory.NEUTRAL, 16716947).m_19472_(Attributes.f_22279_, "9A3D816C-62E1-4FF4-93C1-4D5F18E9B6AA", 0.18D, net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.MULTIPLY_TOTAL);
        });
        dmthigh = reg.register("dmt_high", () -> {
            return new dmthigheffect(MobEffectCategory.NEUTRAL, 9699539);
        });
        leanhigh = reg.register("lean_high", () -> {
            return new leanhigheffect(MobEffectCategory.NEUTRAL, 8388736).m_19472_(Attributes.f_22279_, "37F92B10-A984-48E2-BB63-441F8392EA44", -0.12D, net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.MULTIPLY_TOTAL);
        });
        benzoshigh = reg.register("benzos_high", () -> {
            // Three modifiers: f_22279_ is multiplied by 0.88, and 0.35 and 3 are added to
            // f_22278_ and f_22284_.
            return new benzoshigheffect(MobEffectCategory.BENEFICIAL, 7906756).m_19472_(Attributes.f_22279_, "a4b8c2d1-e3f5-4a6b-8c7d-9e0f1a2b3c4d", -0.12D, net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.MULTIPLY_TOTAL).m_19472_(Attributes.f_22278_, "b5c9d3e2-f4a6-4b7c-9d8e-0f1a2b3c4d5e", 0.35D, net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.ADDITION).m_19472_(Attributes.f_22284_, "c6d0e4f3-a5b7-4c8d-0e9f-1a2b3c4d5e6f", 3D, net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.ADDITION);
        });
        caffeinehigh = reg.register("caffeine_high", () -> {
            return new caffeinehigheffect(MobEffectCategory.NEUTRAL, 9132587).m_19472_(Attributes.f_22279_, "7A3E5D4C-3B2A-4F1E-9C8D-6E5F4A3B2C1D", 0.10D, net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.MULTIPLY_TOTAL);
        });
        adderallhigh = reg.register("adderall_high", () -> {
            return new adderallhigheffect(MobEffectCategory.NEUTRAL, 16753920).m_19472_(Attributes.f_22279_, "8B4F6E5D-4C3B-4A2F-8D7E-7F6A5B4C3D2E", 0.20D, net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.MULTIPLY_TOTAL);
        });
    benadrylhigh = reg.register("benadryl_high", () -> {
        // Two negative multipliers: f_22279_ is multiplied by 0.70 and f_22283_ by 0.75.
        return new benadrylhigheffect(MobEffectCategory.HARMFUL, 16716947).m_19472_(Attributes.f_22279_, "D4E8B102-7C3F-4A91-9E12-6F0A3C8B2D11", -0.30D, net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.MULTIPLY_TOTAL).m_19472_(Attributes.f_22283_, "E9B2C341-5A18-4D72-8F03-1A2B3C4D5E6F", -0.25D, net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.MULTIPLY_TOTAL);
    });
        overdose = reg.register("overdose", () -> {
            // -0.65 multiplies f_22279_ by 0.35, the largest reduction among these entries.
            return new overdoseeffect(MobEffectCategory.HARMFUL, 1118481).m_19472_(Attributes.f_22279_, "5A4B3C2D-1E0F-4A9B-8C7D-6E5F4A3B2C1D", -0.65D, net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.MULTIPLY_TOTAL);
        });
    }

    /**
     * Common parent of every effect class here; it forwards category and colour to MobEffect and
     * overrides m_6584_.
     */
    public static class baseeffect extends MobEffect {
        public baseeffect(MobEffectCategory category, int color) {
            super(category, color);
        }

        /**
         * Ignores both arguments and returns true in every case; the subclasses do their own
         * pacing through the f_19797_ modulus checks inside m_6742_.
         */
        public boolean m_6584_(int duration, int amplifier) {
            return true;
        }
    }

    // damage type keys
    public static final net.minecraft.resources.ResourceKey<net.minecraft.world.damagesource.DamageType> overdosedamage = net.minecraft.resources.ResourceKey.m_135785_(net.minecraft.core.registries.Registries.f_268580_, net.minecraft.resources.ResourceLocation.m_214293_("cytera", "overdose"));
    /**
     * Built the same way as overdosedamage, for the cytera:burnt_taste damage type.
     */
    public static final net.minecraft.resources.ResourceKey<net.minecraft.world.damagesource.DamageType> burnttastedamage = net.minecraft.resources.ResourceKey.m_135785_(net.minecraft.core.registries.Registries.f_268580_, net.minecraft.resources.ResourceLocation.m_214293_("cytera", "burnt_taste"));

    /**
     * Looks the key up through the registry access of the level the entity is in each time it is
     * called, and wraps the result in a new DamageSource; overdoseeffect uses it for its
     * non-opioid damage.
     */
    public static net.minecraft.world.damagesource.DamageSource damagesource(LivingEntity entity, net.minecraft.resources.ResourceKey<net.minecraft.world.damagesource.DamageType> key) {
        return new net.minecraft.world.damagesource.DamageSource(
            entity.m_9236_().m_9598_().m_175515_(net.minecraft.core.registries.Registries.f_268580_).m_246971_(key)
        );
    }

    /**
     * The nicotine effect does nothing per call below amplifier 2; players are affected only from
     * that level up.
     */
    public static class nicotinehigheffect extends baseeffect {
        public nicotinehigheffect(MobEffectCategory category, int color) {
            super(category, color);
        }

        // nicotine: hunger drain at higher amps, occasional vomiting at the highest
        public void m_6742_(LivingEntity living, int amp) {
            // Non-player entities pass no further than this check, so for them the effect is only
            // its attribute modifier.
            if (!living.m_9236_().f_46443_ && living instanceof net.minecraft.world.entity.player.Player p) {
                // Fires every 60 of f_19797_: amplifier 2 passes 1.5 to m_36399_, amplifier 3
                // passes 2.0.
                if (amp >= 2 && living.f_19797_ % 60 == 0) {
                    p.m_36399_(0.5f * (amp + 1));
                }
                // Needs amplifier 3 or more, a multiple of 200 and a 15% roll; the sound pitch
                // varies between 0.9 and 1.1.
                if (amp >= 3 && living.f_19797_ % 200 == 0 && rng.nextFloat() < 0.15f) {
                    // trigger vomit
                    p.m_9236_().m_6263_(null, p.m_20185_(), p.m_20186_(), p.m_20189_(), modsounds.vomit.get(), net.minecraft.sounds.SoundSource.PLAYERS, 0.8f, 0.9f + rng.nextFloat()*0.2f);
                    // vomit needs a ServerLevel for its particle calls, so the particles are
                    // skipped when the level is any other type while the sound still plays.
                    if (p.m_9236_() instanceof net.minecraft.server.level.ServerLevel sl) {
                        vomit(sl, p);
                    }
                }
            }
        }
    }

    /**
     * Has no m_6742_ override, so cigar_high acts only through its ADDITION modifier.
     */
    public static class cigarhigheffect extends baseeffect {
        public cigarhigheffect(MobEffectCategory category, int color) {
            super(category, color);
        }
        // currently passive (no extra hooks beyond attributes)
    }

    public static class weedhigheffect extends baseeffect {
        public weedhigheffect(MobEffectCategory category, int color) {
            super(category, color);
        }

        // Healing and hunger
        public void m_6742_(LivingEntity living, int amp) {
            if (!living.m_9236_().f_46443_) {
                // Healing (more frequent with higher amplifier)
                int regenInterval = Math.max(20, 60 - (amp * 12));
                if (living.f_19797_ % regenInterval == 0) {
                    // Amplifier 2 passes 1.0 to m_5634_, amplifier 0 passes 0.5.
                    living.m_5634_(0.5f + amp * 0.25f);
                }

                // Hunger (munchies effect - stronger at higher levels)
                if (living instanceof Player p && living.f_19797_ % 40 == 0) {
                    // Every 40: 0.6 at amplifier 0, 1.8 at amplifier 2.
                    p.m_36399_(0.6f * (amp + 1));
                }

                // Periodically clear some negative effects
                if (living.f_19797_ % 100 == 0) {
                    living.m_21195_(MobEffects.f_19614_);
                    living.m_21195_(MobEffects.f_19604_);
                }
            }
        }
    }

    /**
     * Adds nothing to weedhigheffect, so it has exactly the parent's behaviour.
     */
    public static class weedeffect extends weedhigheffect {
        public weedeffect(MobEffectCategory category, int color) {
            super(category, color);
        }
    }

    public static class cocainehigheffect extends baseeffect {
        public cocainehigheffect(MobEffectCategory category, int color) {
            super(category, color);
        }

        public void m_6742_(LivingEntity living, int amp) {
            if (!living.m_9236_().f_46443_) {
                // increasing hunger
                if (living instanceof net.minecraft.world.entity.player.Player p && living.f_19797_ % 30 == 0) {
                    p.m_36399_(0.4f * (amp + 1));
                }
                // Removes two effects every 40, so those cannot last longer than that window while
                // this effect is active.
                if (living.f_19797_ % 40 == 0) {
                    living.m_21195_(MobEffects.f_19597_);
                    living.m_21195_(MobEffects.f_19599_);
                }
                // periodic effect at higher amps, occasional damage with high amp
                if (amp >= 1 && living.f_19797_ % 80 == 0) {
                    // The added amplifier is amp minus 1 capped at 2: amplifier 1 gives 0,
                    // amplifier 3 gives 2, amplifier 5 still gives 2. The two false flags pass
                    // ambient and visible as false.
                    living.m_7292_(new net.minecraft.world.effect.MobEffectInstance(MobEffects.f_19617_, 100, Math.min(amp-1,2), false, false));
                }
                // From amplifier 2, a 30% roll every 120 deals 1 point through
                // m_269291_().m_269425_().
                if (amp >= 2 && living.f_19797_ % 120 == 0 && rng.nextFloat() < 0.3f) {
                    living.m_6469_(living.m_269291_().m_269425_(), 1f);
                }
            }
        }
    }

    /**
     * Inherits all behaviour from cocainehigheffect without change.
     */
    public static class cocaineeffect extends cocainehigheffect {
        public cocaineeffect(MobEffectCategory category, int color) {
            super(category, color);
        }
    }

    public static class crackhigheffect extends baseeffect {
        public crackhigheffect(MobEffectCategory category, int color) {
            super(category, color);
        }

        public void m_6742_(LivingEntity living, int amp) {
            if (!living.m_9236_().f_46443_) {
                // Runs every 20, so the two removed effects are cleared at least once a second
                // while crack_high is active.
                if (living.f_19797_ % 20 == 0) {
                    living.m_21195_(MobEffects.f_19597_);
                    living.m_21195_(MobEffects.f_19613_);
                }

                if (living.f_19797_ % 60 == 0) {
                    // The 80-tick effect is reapplied every 60, so it overlaps itself; its
                    // amplifier is capped at 1.
                    living.m_7292_(new net.minecraft.world.effect.MobEffectInstance(MobEffects.f_19606_, 80, Math.min(amp, 1), false, false));
                }

                if (living instanceof net.minecraft.world.entity.player.Player p && living.f_19797_ % 25 == 0) {
                    // Every 25: 0.8 at amplifier 0, 2.4 at amplifier 2.
                    p.m_36399_(0.8f * (amp + 1));
                }

                // The chance is 0.25 times (amp + 1): 25%, 50%, 75% for amplifiers 0 to 2, and
                // from amplifier 3 on it is at least 1.0, so the roll always passes and 1.5 damage
                // lands every 80.
                if (living.f_19797_ % 80 == 0 && rng.nextFloat() < 0.25f * (amp + 1)) {
                    living.m_6469_(living.m_269291_().m_269425_(), 1.5f);
                }
            }
        }
    }

    /**
     * Inherits all behaviour from crackhigheffect without change.
     */
    public static class crackeffect extends crackhigheffect {
        public crackeffect(MobEffectCategory category, int color) {
            super(category, color);
        }
    }

    public static class methhigheffect extends baseeffect {
        public methhigheffect(MobEffectCategory category, int color) {
            super(category, color);
        }

        public void m_6742_(LivingEntity living, int amp) {
            if (!living.m_9236_().f_46443_) {
                // clear suppressive states
                if (living.f_19797_ % 20 == 0) {
                    // Three effects are removed every 20 of f_19797_.
                    living.m_21195_(MobEffects.f_19597_);
                    living.m_21195_(MobEffects.f_19599_);
                    living.m_21195_(MobEffects.f_19613_);
                }
                // heavy hunger drain
                if (living instanceof net.minecraft.world.entity.player.Player p && living.f_19797_ % 20 == 0) {
                    // Every 20 with 0.5 per level: 0.5 at amplifier 0, 1.5 at amplifier 2, the
                    // most frequent of these m_36399_ calls.
                    p.m_36399_(0.5f * (amp+1));
                }
                // periodic vision effect and occasional damage
                if (living.f_19797_ % 60 == 0) {
                    // The 300-tick duration far outlasts the 60 interval, so the effect is renewed
                    // long before it would run out.
                    living.m_7292_(new net.minecraft.world.effect.MobEffectInstance(MobEffects.f_19611_, 60*5, 0, false, false));
                }
                if (amp >= 1 && living.f_19797_ % 100 == 0 && rng.nextFloat() < 0.35f) {
                    // From amplifier 1, a 35% roll every 100; damage is 1.5 at amplifier 1 and 2.0
                    // at amplifier 2.
                    living.m_6469_(living.m_269291_().m_269425_(), 1f + amp*0.5f);
                }
            }
        }
    }

    /**
     * Inherits all behaviour from methhigheffect without change.
     */
    public static class metheffect extends methhigheffect {
        public metheffect(MobEffectCategory category, int color) {
            super(category, color);
        }
    }

    public static class heroinhigheffect extends baseeffect {
        public heroinhigheffect(MobEffectCategory category, int color) {
            super(category, color);
        }

        public void m_6742_(LivingEntity living, int amp) {
            if (!living.m_9236_().f_46443_) {
                // sustained healing
                int interval = Math.max(15, 40 - (amp*8));
                if (living.f_19797_ % interval == 0) {
                    // Amplifier 0 passes 1.0, amplifier 2 passes 2.0.
                    living.m_5634_(1.0f + amp*0.5f);
                }
                if (living.f_19797_ % 60 == 0) {
                    // A 120-tick effect renewed every 60, amplifier capped at 3.
                    living.m_7292_(new net.minecraft.world.effect.MobEffectInstance(MobEffects.f_19617_, 120, Math.min(amp,3), false, false));
                }
                if (living.f_19797_ % 40 == 0) {
                    living.m_21195_(MobEffects.f_19614_);
                    living.m_21195_(MobEffects.f_19615_);
                }
                // chance of wither damage under higher amps
                if (amp >= 2 && living.f_19797_ % 60 == 0 && rng.nextFloat() < 0.3f) {
                    living.m_6469_(living.m_269291_().m_269063_(), 2.0f);
                }
            }
        }
    }

    /**
     * Inherits all behaviour from heroinhigheffect without change.
     */
    public static class heroineffect extends heroinhigheffect {
        public heroineffect(MobEffectCategory category, int color) {
            super(category, color);
        }
    }

    // Fentanyl: stronger heroin analog with a steep overdose risk
    public static class fentanylhigheffect extends baseeffect {
        public fentanylhigheffect(MobEffectCategory category, int color) {
            super(category, color);
        }

        public void m_6742_(LivingEntity living, int amp) {
            if (!living.m_9236_().f_46443_) {
                // sustained healing
                if (living.f_19797_ % 20 == 0) {
                    living.m_5634_(1.5f + amp * 1.0f);
                }
                if (living.f_19797_ % 40 == 0) {
                    // Amplifiers are amp + 1 capped at 3 and at 4: amplifier 0 gives 1 and 1,
                    // amplifier 3 gives 3 and 4.
                    living.m_7292_(new net.minecraft.world.effect.MobEffectInstance(MobEffects.f_19606_, 80, Math.min(amp + 1, 3), false, false));
                    living.m_7292_(new net.minecraft.world.effect.MobEffectInstance(MobEffects.f_19617_, 100, Math.min(amp + 1, 4), false, false));
                }
                if (living.f_19797_ % 30 == 0) {
                    living.m_21195_(MobEffects.f_19614_);
                    living.m_21195_(MobEffects.f_19615_);
                }
                // steep overdose risk curve: base + amp
                float danger = 0.08f + amp * 0.12f; // amp0:8%, amp1:20%, amp2:32%, amp3:44%
                if (living.f_19797_ % 40 == 0 && rng.nextFloat() < danger) {
                    // Damage grows by 2 per level: 3.0 at amplifier 0, 7.0 at amplifier 2.
                    living.m_6469_(living.m_269291_().m_269063_(), 3.0f + amp*2.0f);
                }
            }
        }
    }

    /**
     * Inherits all behaviour from fentanylhigheffect without change.
     */
    public static class fentanyleffect extends fentanylhigheffect {
        public fentanyleffect(MobEffectCategory category, int color) {
            super(category, color);
        }
    }

    // Nitazene: extreme sedation with a brutal overdose risk
    public static class nitazenehigheffect extends baseeffect {
        public nitazenehigheffect(MobEffectCategory category, int color) {
            super(category, color);
        }

        public void m_6742_(LivingEntity living, int amp) {
            if (!living.m_9236_().f_46443_) {
                // strong sustained healing
                if (living.f_19797_ % 20 == 0) {
                    // Every 20: 2.0 at amplifier 0, 4.5 at amplifier 2.
                    living.m_5634_(2.0f + amp * 1.25f);
                }
                // hard CNS depression suite
                if (living.f_19797_ % 40 == 0) {
                    // Amplifiers start two or one above amp and cap at 4, 4 and 3: amplifier 0
                    // gives 2, 2 and 1; amplifier 2 gives 4, 4 and 3.
                    living.m_7292_(new net.minecraft.world.effect.MobEffectInstance(MobEffects.f_19606_, 80, Math.min(amp + 2, 4), false, false));
                    living.m_7292_(new net.minecraft.world.effect.MobEffectInstance(MobEffects.f_19617_, 100, Math.min(amp + 2, 4), false, false));
                    living.m_7292_(new net.minecraft.world.effect.MobEffectInstance(MobEffects.f_19597_, 80, Math.min(amp + 1, 3), false, false));
                }
                if (living.f_19797_ % 30 == 0) {
                    living.m_21195_(MobEffects.f_19614_);
                    living.m_21195_(MobEffects.f_19615_);
                }
                // brutal overdose chance
                float danger = 0.14f + amp * 0.16f; // amp0:14%, amp1:30%, amp2:46%, amp3:62%
                if (living.f_19797_ % 35 == 0 && rng.nextFloat() < danger) {
                    // Checked every 35 rather than 40; damage is 4.0 at amplifier 0 and 9.0 at
                    // amplifier 2.
                    living.m_6469_(living.m_269291_().m_269063_(), 4.0f + amp*2.5f);
                }
            }
        }
    }

    public static class lsdhigheffect extends baseeffect {
        public lsdhigheffect(MobEffectCategory category, int color) {
            super(category, color);
        }

        // LSD: periodic vision effect and experience gain
        public void m_6742_(LivingEntity living, int amp) {
            // The LSD effect has no chance roll or damage at any amplifier.
            if (!living.m_9236_().f_46443_) {
                if (living.f_19797_ % 40 == 0) {
                    // The 300-tick effect is renewed every 40, so it stays active as long as this
                    // one does.
                    living.m_7292_(new net.minecraft.world.effect.MobEffectInstance(MobEffects.f_19611_, 60*5, 0, false, false));
                }
                if (living instanceof net.minecraft.world.entity.player.Player p && living.f_19797_ % 80 == 0) {
                    // Players only, every 80: amplifier 0 passes 1, amplifier 2 passes 3 to
                    // m_6756_.
                    p.m_6756_(1 + amp);
                }
            }
        }
    }

    /**
     * Inherits all behaviour from lsdhigheffect without change.
     */
    public static class lsdeffect extends lsdhigheffect {
        public lsdeffect(MobEffectCategory category, int color) {
            super(category, color);
        }
    }

    public static class shroomshigheffect extends baseeffect {
        public shroomshigheffect(MobEffectCategory category, int color) {
            super(category, color);
        }

        public void m_6742_(LivingEntity living, int amp) {
            if (!living.m_9236_().f_46443_) {
                // gentle healing + occasional vision effect
                if (living.f_19797_ % 50 == 0) {
                    // Every 50: 0.5 at amplifier 0, 1.0 at amplifier 2.
                    living.m_5634_(0.5f + amp*0.25f);
                }
                if (living.f_19797_ % 60 == 0) {
                    // Same 300-tick effect as LSD but renewed every 60.
                    living.m_7292_(new net.minecraft.world.effect.MobEffectInstance(MobEffects.f_19611_, 60*5, 0, false, false));
                }
                if (living instanceof net.minecraft.world.entity.player.Player p && living.f_19797_ % 100 == 0) {
                    // Same amount as LSD, at the slower interval of 100.
                    p.m_6756_(1 + amp);
                }
            }
        }
    }

    /**
     * Inherits all behaviour from shroomshigheffect without change.
     */
    public static class shroomseffect extends shroomshigheffect {
        public shroomseffect(MobEffectCategory category, int color) {
            super(category, color);
        }
    }

    public static class mdmahigheffect extends baseeffect {
        public mdmahigheffect(MobEffectCategory category, int color) {
            super(category, color);
        }

        public void m_6742_(LivingEntity living, int amp) {
            if (!living.m_9236_().f_46443_) {
                if (living.f_19797_ % 40 == 0) {
                    // Every 40: 0.5 at amplifier 0, 1.5 at amplifier 2.
                    living.m_5634_(0.5f + amp*0.5f);
                }
                if (living.f_19797_ % 60 == 0) {
                    // This step and the next use different intervals, 60 and 80, so both fire
                    // together only at multiples of 240; each effect lasts 120 ticks with
                    // amplifier capped at 2.
                    living.m_7292_(new net.minecraft.world.effect.MobEffectInstance(MobEffects.f_19595_, 60*2, Math.min(amp,2), false, false));
                }
                if (living.f_19797_ % 80 == 0) {
                    living.m_7292_(new net.minecraft.world.effect.MobEffectInstance(MobEffects.f_19617_, 60*2, Math.min(amp,2), false, false));
                }
                if (living instanceof net.minecraft.world.entity.player.Player p && living.f_19797_ % 25 == 0) {
                    // Every 25: 0.6 at amplifier 0, 1.8 at amplifier 2.
                    p.m_36399_(0.6f * (amp+1));
                }
                if (amp >= 2 && living.f_19797_ % 80 == 0 && rng.nextFloat() < 0.3f) {
                    // Uses m_269549_() as the damage source, unlike the other effects' damage
                    // steps.
                    living.m_6469_(living.m_269291_().m_269549_(), 1.5f);
                }
            }
        }
    }

    /**
     * Inherits all behaviour from mdmahigheffect without change.
     */
    public static class mdmaeffect extends mdmahigheffect {
        public mdmaeffect(MobEffectCategory category, int color) {
            super(category, color);
        }
    }

    public static class dmthigheffect extends baseeffect {
        public dmthigheffect(MobEffectCategory category, int color) {
            super(category, color);
        }

        public void m_6742_(LivingEntity living, int amp) {
            if (!living.m_9236_().f_46443_) {
                if (living.f_19797_ % 20 == 0) {
                    // Renewed every 20; the 260-tick effect overlaps heavily, while the 60-tick
                    // one is renewed with 40 ticks still left.
                    living.m_7292_(new net.minecraft.world.effect.MobEffectInstance(MobEffects.f_19611_, 260, 0, false, false));
                    living.m_7292_(new net.minecraft.world.effect.MobEffectInstance(MobEffects.f_19591_, 60, 0, false, false));
                }
                if (living.f_19797_ % 30 == 0) {
                    // Every 30: 1.0 at amplifier 0, 2.0 at amplifier 2.
                    living.m_5634_(1.0f + amp*0.5f);
                }
                if (living instanceof net.minecraft.world.entity.player.Player p && living.f_19797_ % 40 == 0) {
                    // The largest m_6756_ amount here: 2 at amplifier 0, 6 at amplifier 2, every
                    // 40.
                    p.m_6756_(2 + amp*2);
                }
            }
        }
    }

    /**
     * Inherits all behaviour from dmthigheffect without change.
     */
    public static class dmteffect extends dmthigheffect {
        public dmteffect(MobEffectCategory category, int color) {
            super(category, color);
        }
    }

    public static class leanhigheffect extends baseeffect {
        public leanhigheffect(MobEffectCategory category, int color) {
            super(category, color);
        }

        public void m_6742_(LivingEntity living, int amp) {
            if (!living.m_9236_().f_46443_) {
                // light healing
                if (living.f_19797_ % 40 == 0) {
                    // Every 40: 0.5 at amplifier 0, 1.5 at amplifier 2.
                    living.m_5634_(0.5f + amp*0.5f);
                }
                if (living.f_19797_ % 30 == 0) {
                    // A 60-tick effect renewed every 30, with amplifier fixed at 0.
                    living.m_7292_(new net.minecraft.world.effect.MobEffectInstance(MobEffects.f_19591_, 60, 0, false, false));
                }
                if (living.f_19797_ % 60 == 0) {
                    living.m_21195_(MobEffects.f_19614_);
                }
                // From amplifier 2, a 25% roll every 80 deals 1.5 through m_269063_().
                if (amp >= 2 && living.f_19797_ % 80 == 0 && rng.nextFloat() < 0.25f) {
                    living.m_6469_(living.m_269291_().m_269063_(), 1.5f);
                }
            }
        }
    }

    /**
     * Inherits all behaviour from leanhigheffect without change.
     */
    public static class leaneffect extends leanhigheffect {
        public leaneffect(MobEffectCategory category, int color) {
            super(category, color);
        }
    }

    public static class benzoshigheffect extends baseeffect {
        public benzoshigheffect(MobEffectCategory category, int color) {
            super(category, color);
        }

        public void m_6742_(LivingEntity living, int amp) {
            if (!living.m_9236_().f_46443_) {
                // calming healing
                if (living.f_19797_ % 40 == 0) {
                    // Every 40: 0.5 at amplifier 0, 1.5 at amplifier 2.
                    living.m_5634_(0.5f + amp * 0.5f);
                }
                // clear a set of unsettling effects
                if (living.f_19797_ % 20 == 0) {
                    // Six effects are removed every 20; the last two are also added elsewhere in
                    // this file by other effects, so they stay cleared while benzos_high lasts.
                    living.m_21195_(MobEffects.f_19604_);
                    living.m_21195_(MobEffects.f_216964_);
                    living.m_21195_(MobEffects.f_19610_);
                    living.m_21195_(MobEffects.f_19599_);
                    living.m_21195_(MobEffects.f_19613_);
                    living.m_21195_(MobEffects.f_19594_);
                }
                if (living.f_19797_ % 60 == 0) {
                    // Amplifier capped at 1, so amplifiers 1 and above all give the same level.
                    living.m_7292_(new net.minecraft.world.effect.MobEffectInstance(MobEffects.f_19606_, 80, Math.min(amp, 1), false, false));
                }
                // extra sedation at high amp
                if (amp >= 2 && living.f_19797_ % 60 == 0) {
                    // Unlike the step above, the amplifier here is fixed at 1 and does not follow
                    // amp.
                    living.m_7292_(new net.minecraft.world.effect.MobEffectInstance(MobEffects.f_19597_, 80, 1, false, false));
                }
            }
        }

    }

    public static class caffeinehigheffect extends baseeffect {
        public caffeinehigheffect(MobEffectCategory category, int color) {
            super(category, color);
        }

        public void m_6742_(LivingEntity living, int amp) {
            if (!living.m_9236_().f_46443_) {
                // Clear sluggishness
                if (living.f_19797_ % 30 == 0) {
                    living.m_21195_(MobEffects.f_19597_);
                    living.m_21195_(MobEffects.f_19599_);
                }

                // Increased hunger
                if (living instanceof net.minecraft.world.entity.player.Player p && living.f_19797_ % 40 == 0) {
                    // Every 40: 0.25 at amplifier 0, 1.0 at amplifier 3.
                    p.m_36399_(0.25f * (amp + 1));
                }

                // High doses cause occasional damage
                if (amp >= 3 && living.f_19797_ % 60 == 0 && rng.nextFloat() < 0.3f) {
                    living.m_6469_(living.m_269291_().m_269425_(), 0.5f);
                }
            }
        }
    }

    /**
     * Inherits all behaviour from caffeinehigheffect without change.
     */
    public static class caffeineeffect extends caffeinehigheffect {
        public caffeineeffect(MobEffectCategory category, int color) {
            super(category, color);
        }
    }

    public static class adderallhigheffect extends baseeffect {
        public adderallhigheffect(MobEffectCategory category, int color) {
            super(category, color);
        }

        public void m_6742_(LivingEntity living, int amp) {
            if (!living.m_9236_().f_46443_) {
                // Intense focus and energy (clear debuffs)
                if (living.f_19797_ % 25 == 0) {
                    // Three effects are removed every 25.
                    living.m_21195_(MobEffects.f_19597_);
                    living.m_21195_(MobEffects.f_19599_);
                    living.m_21195_(MobEffects.f_19604_);
                }

                // Periodic experience gain
                if (living instanceof net.minecraft.world.entity.player.Player p && living.f_19797_ % 60 == 0) {
                    p.m_6756_(1 + amp);
                }

                // Hunger drain
                if (living instanceof net.minecraft.world.entity.player.Player p && living.f_19797_ % 35 == 0) {
                    // Every 35: 0.35 at amplifier 0, 1.05 at amplifier 2.
                    p.m_36399_(0.35f * (amp + 1));
                }
            }
        }
    }

    public static class benadrylhigheffect extends baseeffect {
        public benadrylhigheffect(MobEffectCategory category, int color) {
            super(category, color);
        }

        // benadryl: hunger drain plus occasional health loss at higher amps
        public void m_6742_(LivingEntity living, int amp) {
            // Below amplifier 1 only the hunger step below can run.
            if (!living.m_9236_().f_46443_) {
                // hunger drain
                if (living instanceof net.minecraft.world.entity.player.Player p && living.f_19797_ % 80 == 0) {
                    // Every 80: 0.25 at amplifier 0, 0.75 at amplifier 2.
                    p.m_36399_(0.25f * (amp + 1));
                }
                // minor periodic health loss when abused (amp >= 1)
                if (amp >= 1 && living.f_19797_ % 120 == 0 && rng.nextFloat() < 0.18f + amp*0.08f) {
                    // hard floor
                    if (living.m_21223_() > 2f) {
                        // Capped at one below m_21223_(): amplifier 3 asks for 2.5, but if
                        // m_21223_() is 3 the amount becomes 2.0.
                        float dmg = Math.min(1.0f + amp*0.5f, living.m_21223_()-1f);
                        living.m_6469_(living.m_269291_().m_269425_(), dmg);
                        if (living instanceof net.minecraft.server.level.ServerPlayer sp) {
                            // Only a ServerPlayer hears this; it plays at volume 0.55 and pitch
                            // 0.56.
                            sp.m_6330_(net.minecraft.sounds.SoundEvents.f_215762_, net.minecraft.sounds.SoundSource.PLAYERS, 0.55f, 0.56f);
                        }
                    }
                }
                // rare lingering effect if heavy abuse
                if (amp >= 2 && living.f_19797_ % 180 == 0 && rng.nextFloat() < 0.3f) {
                    // The three false flags pass ambient, visible and showIcon as false, so this
                    // 60-tick effect shows neither particles nor an icon.
                    living.m_7292_(new MobEffectInstance(MobEffects.f_19599_, 60, 0, false, false, false));
                }
            }
        }
    }

    public static class overdoseeffect extends baseeffect {
        public overdoseeffect(MobEffectCategory category, int color) {
            super(category, color);
        }

        /**
         * The overdose effect is the only one here that chooses between two damage sources.
         */
        public void m_6742_(LivingEntity living, int amp) {
            if (!living.m_9236_().f_46443_) {
                // If an opioid overdose (fentanyl/heroin/nitazene), treat as opioid casualty
                boolean opioidod = living.m_21023_(effects.fentanylhigh.get()) || living.m_21023_(effects.nitazenehigh.get()) || living.m_21023_(effects.heroinhigh.get());

                // Opioid OD drains the air supply
                if (opioidod) {
                    // Unlike the other steps this has no interval gate: it lowers m_20146_() by 15
                    // on every call, so 300 reaches 0 after 20 calls, and Math.max keeps it from
                    // going below 0.
                    living.m_20301_(Math.max(0, living.m_20146_() - 15));
                }

                // Severe damage, opioid causes respiratory arrest simulated by DMG
                if (living.f_19797_ % 25 == 0) {
                    // Every 25: 2.5 at amplifier 0, 6.5 at amplifier 2.
                    float dmg = 2.5f + amp * 2.0f;
                    if (opioidod) {
                        // With any of the three opioid effects present the damage uses
                        // m_269063_(); otherwise it uses the custom overdosedamage type.
                        living.m_6469_(living.m_269291_().m_269063_(), dmg);
                    } else {
                        living.m_6469_(damagesource(living, overdosedamage), dmg);
                    }
                }

                if (living.f_19797_ % 30 == 0) {
                    // Fixed amplifier 2, renewed every 60... every 30 with an 80-tick duration, so
                    // it never runs out while overdose lasts.
                    living.m_7292_(new net.minecraft.world.effect.MobEffectInstance(MobEffects.f_19613_, 80, 2, false, false));
                }

                // Vomiting
                if (living instanceof net.minecraft.world.entity.player.Player p && (living.f_19797_ % 60 == 0 && rng.nextFloat() < 0.4f)) {
                    p.m_9236_().m_6263_(null, p.m_20185_(), p.m_20186_(), p.m_20189_(), modsounds.vomit.get(), net.minecraft.sounds.SoundSource.PLAYERS, 1.0f, 0.8f + rng.nextFloat()*0.3f);
                    p.m_36399_(3.0f);
                    if (p.m_9236_() instanceof net.minecraft.server.level.ServerLevel sl) {
                        vomit(sl, p);
                    }
                }

                if (living instanceof net.minecraft.world.entity.player.Player p && living.f_19797_ % 35 == 0) {
                    // A separate sound every 35 at volume 1.0 and pitch 0.6, played for players
                    // only and at the player's position.
                    p.m_9236_().m_6263_(null, p.m_20185_(), p.m_20186_(), p.m_20189_(), net.minecraft.sounds.SoundEvents.f_215762_, net.minecraft.sounds.SoundSource.PLAYERS, 1.0f, 0.6f);
                }
            }
        }

        /**
         * Returning an empty list gives this effect no curative items.
         */
        public java.util.List<net.minecraft.world.item.ItemStack> getCurativeItems() {
            return java.util.Collections.emptyList();
        }
    }

    /**
     * Sprays particles from just in front of and below the player's eye, aimed along the look
     * vector; called from the nicotine and overdose effects.
     */
    public static void vomit(net.minecraft.server.level.ServerLevel sl, Player p) {
        net.minecraft.world.phys.Vec3 look = p.m_20154_();
        // The mouth point is the m_146892_ position moved 0.3 along the look vector and 0.2 down.
        net.minecraft.world.phys.Vec3 mouth = p.m_146892_().m_82549_(look.m_82490_(0.3)).m_82520_(0, -0.2, 0);
        // Base liquid expulsion
        for (int i = 0; i < 16; i++) {
            double sx = look.f_82479_ * 0.5 + (rng.nextDouble() - 0.5) * 0.18;
            double sy = (look.f_82480_ * 0.2) - 0.06 + (rng.nextDouble() - 0.5) * 0.08;
            double sz = look.f_82481_ * 0.5 + (rng.nextDouble() - 0.5) * 0.18;
            sl.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123753_, mouth.f_82479_, mouth.f_82480_, mouth.f_82481_, 0, sx, sy, sz, 1.0);
        }
        // Small spray burst
        for (int i = 0; i < 8; i++) {
            double sx = look.f_82479_ * 0.35 + (rng.nextDouble() - 0.5) * 0.12;
            double sy = (look.f_82480_ * 0.1) - 0.1;
            double sz = look.f_82481_ * 0.35 + (rng.nextDouble() - 0.5) * 0.12;
            sl.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123780_, mouth.f_82479_, mouth.f_82480_, mouth.f_82481_, 0, sx, sy, sz, 1.0);
        }
    }

    /**
     * Must run during mod setup so the register's entries exist before any get() on the fields
     * above.
     */
    public static void init(IEventBus bus) {
       reg.register(bus);
   }
}
