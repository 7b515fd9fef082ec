// Stand-in for Minecraft's net.minecraft.sounds.SoundEvents: holds only what the mod calls.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

// Each constant is registered in the sound_event registry under its vanilla id.
public final class SoundEvents {
    // AMBIENT_CAVE (a holder in 1.20.1)
    public static final Holder.Reference<SoundEvent> f_11689_ = registerForHolder("ambient.cave");
    // block.anvil.land
    public static final SoundEvent f_11668_ = register("block.anvil.land");
    // block.anvil.place
    public static final SoundEvent f_11669_ = register("block.anvil.place");
    // block.bell.use
    public static final SoundEvent f_11699_ = register("block.bell.use");
    // block.bamboo.step
    public static final SoundEvent f_11720_ = register("block.bamboo.step");
    // block.chest.close
    public static final SoundEvent f_11747_ = register("block.chest.close");
    // block.chest.open
    public static final SoundEvent f_11749_ = register("block.chest.open");
    // entity.chicken.ambient
    public static final SoundEvent f_11750_ = register("entity.chicken.ambient");
    // block.campfire.crackle
    public static final SoundEvent f_11784_ = register("block.campfire.crackle");
    // entity.cat.beg_for_food
    public static final SoundEvent f_11790_ = register("entity.cat.beg_for_food");
    // entity.cow.ambient
    public static final SoundEvent f_11830_ = register("entity.cow.ambient");
    // entity.enderman.stare
    public static final SoundEvent f_11851_ = register("entity.enderman.stare");
    // entity.enderman.teleport
    public static final SoundEvent f_11852_ = register("entity.enderman.teleport");
    // entity.experience_orb.pickup
    public static final SoundEvent f_11871_ = register("entity.experience_orb.pickup");
    // entity.elder_guardian.curse
    public static final SoundEvent f_11880_ = register("entity.elder_guardian.curse");
    // entity.ender_dragon.growl
    public static final SoundEvent f_11894_ = register("entity.ender_dragon.growl");
    // entity.generic.drink
    public static final SoundEvent f_11911_ = register("entity.generic.drink");
    // entity.generic.eat
    public static final SoundEvent f_11912_ = register("entity.generic.eat");
    // entity.generic.explode
    public static final SoundEvent f_11913_ = register("entity.generic.explode");
    // entity.ghast.scream
    public static final SoundEvent f_11922_ = register("entity.ghast.scream");
    // entity.ghast.warn
    public static final SoundEvent f_11924_ = register("entity.ghast.warn");
    // block.fire.extinguish
    public static final SoundEvent f_11937_ = register("block.fire.extinguish");
    // entity.fox.sniff
    public static final SoundEvent f_11951_ = register("entity.fox.sniff");
    // block.honey_block.step
    public static final SoundEvent f_11969_ = register("block.honey_block.step");
    // entity.lightning_bolt.thunder
    public static final SoundEvent f_12090_ = register("entity.lightning_bolt.thunder");
    // entity.llama.spit
    public static final SoundEvent f_12098_ = register("entity.llama.spit");
    // entity.panda.sneeze
    public static final SoundEvent f_12178_ = register("entity.panda.sneeze");
    // entity.phantom.ambient
    public static final SoundEvent f_12227_ = register("entity.phantom.ambient");
    // entity.phantom.flap
    public static final SoundEvent f_12230_ = register("entity.phantom.flap");
    // entity.phantom.swoop
    public static final SoundEvent f_12232_ = register("entity.phantom.swoop");
    // entity.parrot.imitate.slime
    public static final SoundEvent f_12267_ = register("entity.parrot.imitate.slime");
    // entity.player.levelup
    public static final SoundEvent f_12275_ = register("entity.player.levelup");
    // entity.player.splash.high_speed
    public static final SoundEvent f_12278_ = register("entity.player.splash.high_speed");
    // entity.puffer_fish.blow_up
    public static final SoundEvent f_12291_ = register("entity.puffer_fish.blow_up");
    // entity.player.breath
    public static final SoundEvent f_12320_ = register("entity.player.breath");
    // entity.player.burp
    public static final SoundEvent f_12321_ = register("entity.player.burp");
    // particle.soul_escape
    public static final SoundEvent f_12404_ = register("particle.soul_escape");
    // entity.silverfish.step
    public static final SoundEvent f_12422_ = register("entity.silverfish.step");
    // entity.skeleton.ambient
    public static final SoundEvent f_12423_ = register("entity.skeleton.ambient");
    // entity.spider.ambient
    public static final SoundEvent f_12432_ = register("entity.spider.ambient");
    // entity.spider.step
    public static final SoundEvent f_12435_ = register("entity.spider.step");
    // entity.squid.squirt
    public static final SoundEvent f_12441_ = register("entity.squid.squirt");
    // block.stone.hit
    public static final SoundEvent f_12446_ = register("block.stone.hit");
    // entity.villager.ambient
    public static final SoundEvent f_12503_ = register("entity.villager.ambient");
    // entity.villager.celebrate
    public static final SoundEvent f_12504_ = register("entity.villager.celebrate");
    // entity.tnt.primed
    public static final SoundEvent f_12512_ = register("entity.tnt.primed");
    // block.tripwire.click_on
    public static final SoundEvent f_12524_ = register("block.tripwire.click_on");
    // entity.wither.ambient
    public static final SoundEvent f_12554_ = register("entity.wither.ambient");
    // entity.wither.spawn
    public static final SoundEvent f_12563_ = register("entity.wither.spawn");
    // entity.zombie.ambient
    public static final SoundEvent f_12598_ = register("entity.zombie.ambient");
    // block.wooden_door.close
    public static final SoundEvent f_12626_ = register("block.wooden_door.close");
    // block.wooden_door.open
    public static final SoundEvent f_12627_ = register("block.wooden_door.open");
    // block.wooden_trapdoor.close
    public static final SoundEvent f_12628_ = register("block.wooden_trapdoor.close");
    // block.wood.hit
    public static final SoundEvent f_12634_ = register("block.wood.hit");
    // GLOW_SQUID_SQUIRT
    public static final SoundEvent f_144162_ = register("entity.glow_squid.squirt");
    // AMETHYST_BLOCK_CHIME
    public static final SoundEvent f_144243_ = register("block.amethyst_block.chime");
    // BUNDLE_INSERT
    public static final SoundEvent f_184215_ = register("item.bundle.insert");
    // BUNDLE_REMOVE_ONE
    public static final SoundEvent f_184216_ = register("item.bundle.remove_one");
    // WARDEN_AMBIENT; id inferred from context only, see the report
    public static final SoundEvent f_215750_ = register("entity.warden.ambient");
    // WARDEN_HEARTBEAT
    public static final SoundEvent f_215762_ = register("entity.warden.heartbeat");

    private SoundEvents() {}

    /**
     * Only the sounds listed above get registered by this stub, while the game's class registers
     * every vanilla sound event.
     */
    private static SoundEvent register(String name) {
        ResourceLocation id = new ResourceLocation("minecraft", name);
        return BuiltInRegistries.registry(Registries.SOUND_EVENT).register(id, SoundEvent.m_262824_(id));
    }

    private static Holder.Reference<SoundEvent> registerForHolder(String name) {
        ResourceLocation id = new ResourceLocation("minecraft", name);
        Registry<SoundEvent> registry = BuiltInRegistries.registry(Registries.SOUND_EVENT);
        registry.register(id, SoundEvent.m_262824_(id));
        return registry.m_246971_(ResourceKey.m_135785_(Registries.SOUND_EVENT, id));
    }
}
