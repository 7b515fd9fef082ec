// Stand-in for Forge's net.minecraftforge.api.distmarker.Dist: holds only what the mod and the stand-in call.
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER
}
