// Stand-in for Minecraft's net.minecraft.client.renderer.texture.AbstractTexture: holds only what the mod and the stand-in call.
package net.minecraft.client.renderer.texture;

import org.lwjgl.opengl.GL11;

public abstract class AbstractTexture implements AutoCloseable {
    protected int id = -1;

    // getId: the GL texture id, made on first use
    public int m_117963_() {
        if (id == -1) id = GL11.glGenTextures();
        return id;
    }

    public void releaseId() {
        if (id != -1) {
            GL11.glDeleteTextures(id);
            id = -1;
        }
    }

    public void bind() {
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, m_117963_());
    }

    @Override
    public void close() {
    }
}
