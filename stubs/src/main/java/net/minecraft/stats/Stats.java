// Stand-in for Minecraft's net.minecraft.stats.Stats: holds only what the mod calls.
package net.minecraft.stats;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

// f_12982_ (ITEM_USED) is registered as minecraft:used.
public class Stats {
    public static final StatType<Item> f_12982_ = BuiltInRegistries.registry(Registries.STAT_TYPE)
            .register(new ResourceLocation("minecraft", "used"), new StatType<Item>());
}
