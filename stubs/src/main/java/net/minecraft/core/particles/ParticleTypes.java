// Stand-in for Minecraft's net.minecraft.core.particles.ParticleTypes: holds only what the mod calls.
package net.minecraft.core.particles;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;

// Each constant is registered in the particle_type registry under its vanilla id.
public final class ParticleTypes {
    /**
     * Only these 19 types go into the particle_type registry here, and only once this class is
     * first used; the game registers every vanilla type at bootstrap, so lookups and iteration
     * over that registry differ.
     */
    public static final ParticleType<DustParticleOptions> DUST = register("dust", new ParticleType<>(false));
    // FLAME
    public static final SimpleParticleType f_123744_ = simple("flame");
    // HAPPY_VILLAGER
    public static final SimpleParticleType f_123748_ = simple("happy_villager");
    // HEART
    public static final SimpleParticleType f_123750_ = simple("heart");
    // ITEM
    public static final ParticleType<ItemParticleOption> f_123752_ = register("item", new ParticleType<>(false));
    // ITEM_SLIME
    public static final SimpleParticleType f_123753_ = simple("item_slime");
    // MYCELIUM
    public static final SimpleParticleType f_123757_ = simple("mycelium");
    // NOTE
    public static final SimpleParticleType f_123758_ = simple("note");
    // SMOKE
    public static final SimpleParticleType f_123762_ = simple("smoke");
    // CAMPFIRE_COSY_SMOKE
    public static final SimpleParticleType f_123777_ = register("campfire_cosy_smoke", new SimpleParticleType(true));
    // FALLING_HONEY
    public static final SimpleParticleType f_123780_ = simple("falling_honey");
    // ASH
    public static final SimpleParticleType f_123783_ = simple("ash");
    // DRAGON_BREATH
    public static final SimpleParticleType f_123799_ = simple("dragon_breath");
    // END_ROD
    public static final SimpleParticleType f_123810_ = simple("end_rod");
    // EXPLOSION_EMITTER
    public static final SimpleParticleType f_123812_ = register("explosion_emitter", new SimpleParticleType(true));
    // EXPLOSION
    public static final SimpleParticleType f_123813_ = register("explosion", new SimpleParticleType(true));
    // FIREWORK
    public static final SimpleParticleType f_123815_ = simple("firework");
    // SNOWFLAKE
    public static final SimpleParticleType f_175821_ = simple("snowflake");
    // GLOW
    public static final SimpleParticleType f_175827_ = register("glow", new SimpleParticleType(true));

    private ParticleTypes() {}

    private static SimpleParticleType simple(String name) { return register(name, new SimpleParticleType(false)); }

    private static <T extends ParticleType<?>> T register(String name, T type) {
        return BuiltInRegistries.registry(Registries.PARTICLE_TYPE).register(new ResourceLocation("minecraft", name), type);
    }
}
