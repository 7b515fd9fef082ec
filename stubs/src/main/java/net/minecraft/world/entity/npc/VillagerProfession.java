// Stand-in for Minecraft's net.minecraft.world.entity.npc.VillagerProfession: holds only what the mod calls.
package net.minecraft.world.entity.npc;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;

// Each profession is registered under its vanilla id (f_35585_ is minecraft:none, f_35589_ cleric,
// f_35590_ farmer).
public class VillagerProfession {
    public static final VillagerProfession f_35585_ = register("none");
    public static final VillagerProfession f_35589_ = register("cleric");
    public static final VillagerProfession f_35590_ = register("farmer");
    public static final VillagerProfession NONE = f_35585_;

    private final String name;

    public VillagerProfession(String name) {
        this.name = name;
    }

    public String name() { return name; }

    private static VillagerProfession register(String name) {
        return BuiltInRegistries.registry(Registries.VILLAGER_PROFESSION).register(new ResourceLocation("minecraft", name),
                new VillagerProfession(name));
    }

    @Override
    public String toString() { return name; }
}
