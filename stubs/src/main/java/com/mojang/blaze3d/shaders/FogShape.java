// Stand-in for Mojang's com.mojang.blaze3d.shaders.FogShape: holds only what the mod calls.
package com.mojang.blaze3d.shaders;

public enum FogShape {
    SPHERE,
    CYLINDER
}
