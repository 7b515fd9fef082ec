// Stand-in for Mojang's com.mojang.blaze3d.systems.RenderSystem: holds only what the mod calls.
package com.mojang.blaze3d.systems;

import org.lwjgl.opengl.GL11;

public class RenderSystem {
    private static float shaderFogStart = 0.0F;
    private static float shaderFogEnd = 1.0F;

    public static void bindTexture(int id) {
        // Calls GL directly, without the game's bound-texture cache.
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, id);
    }

    public static void setShaderFogStart(float start) {
        shaderFogStart = start;
    }

    public static void setShaderFogEnd(float end) {
        shaderFogEnd = end;
    }
}
