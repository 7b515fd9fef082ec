// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.Attributes: holds only what the mod calls.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;

// Each constant is registered under its vanilla id (f_22279_ is minecraft:generic.movement_speed, ...).
public class Attributes {
    /**
     * Only seven of the game's attributes are registered here, so any other vanilla attribute has
     * no constant in this stub.
     */
    public static final Attribute MAX_HEALTH = register("generic.max_health", new RangedAttribute("attribute.name.generic.max_health", 20.0, 1.0, 1024.0));
    public static final Attribute f_22278_ = register("generic.knockback_resistance", new RangedAttribute("attribute.name.generic.knockback_resistance", 0.0, 0.0, 1.0));
    public static final Attribute f_22279_ = register("generic.movement_speed", new RangedAttribute("attribute.name.generic.movement_speed", 0.7, 0.0, 1024.0));
    public static final Attribute ATTACK_DAMAGE = register("generic.attack_damage", new RangedAttribute("attribute.name.generic.attack_damage", 2.0, 0.0, 2048.0));
    public static final Attribute f_22283_ = register("generic.attack_speed", new RangedAttribute("attribute.name.generic.attack_speed", 4.0, 0.0, 1024.0));
    public static final Attribute f_22284_ = register("generic.armor", new RangedAttribute("attribute.name.generic.armor", 0.0, 0.0, 30.0));
    public static final Attribute f_22285_ = register("generic.armor_toughness", new RangedAttribute("attribute.name.generic.armor_toughness", 0.0, 0.0, 20.0));

    private static Attribute register(String id, Attribute attribute) {
        return BuiltInRegistries.registry(Registries.ATTRIBUTE).register(new ResourceLocation("minecraft", id), attribute);
    }
}
