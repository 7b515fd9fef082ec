// Stand-in for Forge's net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext: holds only what the mod and the stand-in call.
package net.minecraftforge.fml.javafmlmod;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.config.ModConfig;

public class FMLJavaModLoadingContext {
    private static FMLJavaModLoadingContext current;
    private final IEventBus modEventBus;
    private final Map<ModConfig.Type, ForgeConfigSpec> configs = new LinkedHashMap<>();

    public FMLJavaModLoadingContext(IEventBus modEventBus) {
        this.modEventBus = modEventBus;
        // In this stub, get() returns whichever context was built last; Forge returns the one for
        // the mod currently loading.
        current = this;
    }

    public static FMLJavaModLoadingContext get() {
        return current;
    }

    public IEventBus getModEventBus() {
        return modEventBus;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        configs.put(type, spec);
    }

    public Map<ModConfig.Type, ForgeConfigSpec> getConfigs() {
        return configs;
    }
}
