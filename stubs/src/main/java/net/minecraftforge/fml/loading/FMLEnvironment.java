// Stand-in for Forge's net.minecraftforge.fml.loading.FMLEnvironment: holds only what the mod and the stand-in call.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    // Set by the host loader before the mod is constructed.
    public static Dist dist = Dist.DEDICATED_SERVER;
}
