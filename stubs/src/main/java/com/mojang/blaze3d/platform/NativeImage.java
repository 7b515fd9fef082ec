// Stand-in for Mojang's com.mojang.blaze3d.platform.NativeImage: holds only what the mod and the stand-in call.
package com.mojang.blaze3d.platform;

import org.lwjgl.opengl.GL11;

// Pixels are ints packed as the game packs them: alpha in the top byte, then blue, green, red in the lowest byte.
public final class NativeImage implements AutoCloseable {
    public enum Format {
        RGBA
    }

    private final Format format;
    private final int width;
    private final int height;
    private int[] pixels;

    public NativeImage(Format format, int width, int height, boolean useCalloc) {
        if (width <= 0 || height <= 0) throw new IllegalArgumentException("Invalid texture size: " + width + "x" + height);
        this.format = format;
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    private int index(int x, int y) {
        if (pixels == null) throw new IllegalStateException("Image is not allocated.");
        if (x < 0 || y < 0 || x >= width || y >= height) {
            throw new IllegalArgumentException(String.format("(%s, %s) outside of image bounds (%s, %s)", x, y, width, height));
        }
        return y * width + x;
    }

    public int m_84985_(int x, int y) {
        return pixels[index(x, y)];
    }

    public void m_84988_(int x, int y, int abgr) {
        pixels[index(x, y)] = abgr;
    }

    // Reads the pixels of the texture bound to GL_TEXTURE_2D into this image.
    public void m_85045_(int level, boolean opaque) {
        if (pixels == null) throw new IllegalStateException("Image is not allocated.");
        GL11.glGetTexImage(GL11.GL_TEXTURE_2D, level, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, pixels);
        if (opaque) {
            for (int i = 0; i < pixels.length; i++) pixels[i] |= 0xFF000000;
        }
    }

    // Writes this image into the texture bound to GL_TEXTURE_2D.
    public void upload(int level, int xOffset, int yOffset, boolean close) {
        if (pixels == null) throw new IllegalStateException("Image is not allocated.");
        GL11.glTexImage2D(GL11.GL_TEXTURE_2D, level, GL11.GL_RGBA, width, height, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, pixels);
        if (close) close();
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public void close() {
        pixels = null;
    }
}
