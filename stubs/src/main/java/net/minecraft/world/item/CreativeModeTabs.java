// Stand-in for Minecraft's net.minecraft.world.item.CreativeModeTabs: holds only what the mod calls.
package net.minecraft.world.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class CreativeModeTabs {
    // COMBAT
    public static final ResourceKey<CreativeModeTab> f_256797_ = key("combat");

    private static ResourceKey<CreativeModeTab> key(String name) {
        return ResourceKey.m_135785_(Registries.f_279569_, new ResourceLocation("minecraft", name));
    }
}
