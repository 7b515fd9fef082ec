/*
 * Declares the mod's sound events as deferred registrations, each resolving only once init has
 * attached the register to the event bus and Forge has run registration. Every field pairs a
 * registry name with a ResourceLocation path built from the same id.
 */
package net.cytera;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

// Registration for sound events used by the Cytera mod.
public class modsounds {
    /**
     * Every sound below lives under the "cytera" namespace. Each entry writes its id twice,
     * once as the registry name and once as the ResourceLocation path, and the two must stay
     * identical.
     */
    public static final DeferredRegister<SoundEvent> reg = DeferredRegister.create(
        ForgeRegistries.SOUND_EVENTS, "cytera"
    );

    /**
     * The supplier does not run here; Forge calls it during registration, so calling get() on a
     * field before then fails.
     */
    public static final RegistryObject<SoundEvent> lighter = reg.register("lighter",
        () -> SoundEvent.m_262824_(ResourceLocation.m_214293_("cytera", "lighter")));
    public static final RegistryObject<SoundEvent> inhale = reg.register("inhale",
        () -> SoundEvent.m_262824_(ResourceLocation.m_214293_("cytera", "inhale")));
    public static final RegistryObject<SoundEvent> exhale = reg.register("exhale",
        () -> SoundEvent.m_262824_(ResourceLocation.m_214293_("cytera", "exhale")));
    public static final RegistryObject<SoundEvent> cough = reg.register("cough",
        () -> SoundEvent.m_262824_(ResourceLocation.m_214293_("cytera", "cough")));
    public static final RegistryObject<SoundEvent> snort = reg.register("snort",
        () -> SoundEvent.m_262824_(ResourceLocation.m_214293_("cytera", "snort")));
    public static final RegistryObject<SoundEvent> vomit = reg.register("vomit",
        () -> SoundEvent.m_262824_(ResourceLocation.m_214293_("cytera", "vomit")));
    public static final RegistryObject<SoundEvent> shit = reg.register("shit",
        () -> SoundEvent.m_262824_(ResourceLocation.m_214293_("cytera", "shit")));
    public static final RegistryObject<SoundEvent> syringe = reg.register("syringe",
        () -> SoundEvent.m_262824_(ResourceLocation.m_214293_("cytera", "syringe")));
    /**
     * Ids with underscores differ from their field names: snusopen holds "snus_open", and the
     * underscored form is the id the registry uses.
     */
    public static final RegistryObject<SoundEvent> snusopen = reg.register("snus_open",
        () -> SoundEvent.m_262824_(ResourceLocation.m_214293_("cytera", "snus_open")));
    public static final RegistryObject<SoundEvent> vapehit = reg.register("vape_hit",
        () -> SoundEvent.m_262824_(ResourceLocation.m_214293_("cytera", "vape_hit")));

    public static final RegistryObject<SoundEvent> heartfast = reg.register("heart_fast",
        () -> SoundEvent.m_262824_(ResourceLocation.m_214293_("cytera", "heart_fast")));
    public static final RegistryObject<SoundEvent> heartslow = reg.register("heart_slow",
        () -> SoundEvent.m_262824_(ResourceLocation.m_214293_("cytera", "heart_slow")));
    public static final RegistryObject<SoundEvent> tinnitus = reg.register("tinnitus",
        () -> SoundEvent.m_262824_(ResourceLocation.m_214293_("cytera", "tinnitus")));

    // DMT sounds
    public static final RegistryObject<SoundEvent> dmtenter = reg.register("dmt_enter",
        () -> SoundEvent.m_262824_(ResourceLocation.m_214293_("cytera", "dmt_enter")));
    public static final RegistryObject<SoundEvent> dmtexit = reg.register("dmt_exit",
        () -> SoundEvent.m_262824_(ResourceLocation.m_214293_("cytera", "dmt_exit")));

    /**
     * Needs one call with the mod event bus before registration events fire; without it none of
     * these fields ever resolve.
     */
    public static void init(IEventBus bus) {
        reg.register(bus);
    }
}
