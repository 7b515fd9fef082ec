// Stand-in for Minecraft's net.minecraft.world.level.block.SoundType: holds only what the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

// Each sound is found by its vanilla id in the sound registry when asked for (the registered
// SoundEvents constant if there is one, else a fresh event of that id).
public class SoundType {
    public static final SoundType STONE = new SoundType("stone", 1.0F, 1.0F);
    public static final SoundType f_56740_ = new SoundType("grass", 1.0F, 1.0F);
    public static final SoundType f_56758_ = new SoundType("crop", 1.0F, 1.0F);
    public static final SoundType f_154669_ = new SoundType("moss", 1.0F, 1.0F);
    public static final SoundType f_154659_ = new SoundType("tuff", 1.0F, 1.0F);
    public static final SoundType f_154654_ = new SoundType("amethyst_block", 1.0F, 1.0F);
    public static final SoundType f_154681_ = new SoundType("powder_snow", 1.0F, 1.0F);

    public final float volume;
    public final float pitch;
    private final String name;

    public SoundType(String name, float volume, float pitch) {
        this.name = name;
        this.volume = volume;
        this.pitch = pitch;
    }

    private SoundEvent sound(String kind) {
        try {
            Class.forName("net.minecraft.sounds.SoundEvents");
        } catch (ClassNotFoundException | LinkageError e) {
            // no vanilla sound holder: the fresh event below is used
        }
        ResourceLocation id = new ResourceLocation("minecraft", "block." + name + "." + kind);
        SoundEvent registered = BuiltInRegistries.registry(Registries.SOUND_EVENT).get(id);
        return registered != null ? registered : SoundEvent.m_262824_(id);
    }

    public float m_56774_() {
        return pitch;
    }

    public SoundEvent m_56776_() {
        return sound("step");
    }

    @Override
    public String toString() {
        return "SoundType{" + name + "}";
    }
}
