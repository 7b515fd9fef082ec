// Stand-in for Minecraft's net.minecraft.client.renderer.texture.DynamicTexture: holds only what the mod and the stand-in call.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;
import org.lwjgl.opengl.GL11;

public class DynamicTexture extends AbstractTexture {
    private NativeImage pixels;

    public DynamicTexture(NativeImage image) {
        this.pixels = image;
        m_117985_();
    }

    // upload: the image goes into this texture's GL storage, keeping the previous binding
    public void m_117985_() {
        if (pixels == null) return;
        int prev = GL11.glGetInteger(GL11.GL_TEXTURE_BINDING_2D);
        bind();
        pixels.upload(0, 0, 0, false);
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, prev);
    }

    public NativeImage getPixels() {
        return pixels;
    }

    @Override
    public void close() {
        if (pixels != null) {
            pixels.close();
            releaseId();
            pixels = null;
        }
    }
}
