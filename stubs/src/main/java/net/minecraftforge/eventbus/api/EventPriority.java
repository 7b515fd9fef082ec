// Stand-in for Forge's net.minecraftforge.eventbus.api.EventPriority: holds only what the mod and the stand-in call.
package net.minecraftforge.eventbus.api;

public enum EventPriority { HIGHEST, HIGH, NORMAL, LOW, LOWEST }
