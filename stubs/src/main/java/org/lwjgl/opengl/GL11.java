// Stand-in for LWJGL's org.lwjgl.opengl.GL11: holds only what the mod and the stand-in call.
package org.lwjgl.opengl;

import java.util.HashMap;
import java.util.Map;

// No GPU here: texture objects live in a map (id -> size and RGBA pixels), so reads give back what was uploaded.
public class GL11 {
    public static final int GL_TEXTURE_2D = 0x0DE1;
    public static final int GL_TEXTURE_BINDING_2D = 0x8069;
    public static final int GL_TEXTURE_WIDTH = 0x1000;
    public static final int GL_TEXTURE_HEIGHT = 0x1001;
    public static final int GL_RGBA = 0x1908;
    public static final int GL_UNSIGNED_BYTE = 0x1401;

    private static final class Tex {
        int width;
        int height;
        int[] pixels = new int[0];
    }

    private static final Map<Integer, Tex> textures = new HashMap<>();
    private static int nextId = 1;
    private static int bound2d = 0;

    public static synchronized int glGenTextures() {
        int id = nextId++;
        textures.put(id, new Tex());
        return id;
    }

    public static synchronized void glDeleteTextures(int id) {
        textures.remove(id);
        if (bound2d == id) bound2d = 0;
    }

    public static synchronized void glBindTexture(int target, int id) {
        if (target == GL_TEXTURE_2D) bound2d = id;
    }

    public static synchronized int glGetInteger(int pname) {
        return pname == GL_TEXTURE_BINDING_2D ? bound2d : 0;
    }

    public static synchronized int glGetTexLevelParameteri(int target, int level, int pname) {
        Tex t = textures.get(bound2d);
        if (target != GL_TEXTURE_2D || level != 0 || t == null) return 0;
        if (pname == GL_TEXTURE_WIDTH) return t.width;
        if (pname == GL_TEXTURE_HEIGHT) return t.height;
        return 0;
    }

    // Pixels are packed ints in the order NativeImage uses (alpha high, red low).
    public static synchronized void glTexImage2D(int target, int level, int internalformat, int width, int height, int border, int format, int type, int[] pixels) {
        Tex t = textures.get(bound2d);
        // Only mip level 0 of GL_TEXTURE_2D is stored; other levels and targets are dropped
        // silently, where OpenGL keeps each mipmap level.
        if (target != GL_TEXTURE_2D || level != 0 || t == null) return;
        t.width = width;
        t.height = height;
        t.pixels = new int[width * height];
        if (pixels != null) System.arraycopy(pixels, 0, t.pixels, 0, Math.min(pixels.length, t.pixels.length));
    }

    public static synchronized void glGetTexImage(int target, int level, int format, int type, int[] pixels) {
        Tex t = textures.get(bound2d);
        if (target != GL_TEXTURE_2D || level != 0 || t == null) return;
        // format and type are ignored: the stored packed ints are copied as they are, where OpenGL
        // converts the pixels to the requested format.
        System.arraycopy(t.pixels, 0, pixels, 0, Math.min(pixels.length, t.pixels.length));
    }
}
