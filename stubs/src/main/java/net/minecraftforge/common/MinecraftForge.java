// Stand-in for Forge's net.minecraftforge.common.MinecraftForge: holds only what the mod and the stand-in call.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.api.IEventBus;

public class MinecraftForge {
    // The FORGE bus: game events are posted here.
    public static final IEventBus EVENT_BUS = new host.EventBus();
}
