// Stand-in for Minecraft's net.minecraft.util.Mth: holds only what the mod calls.
package net.minecraft.util;

public final class Mth {
    private Mth() {}

    // sin
    public static float m_14031_(float v) { return (float) Math.sin(v); }

    // cos
    public static float m_14089_(float v) { return (float) Math.cos(v); }

    // clamp
    public static float m_14036_(float v, float min, float max) { return v < min ? min : Math.min(v, max); }

    // lerp
    public static float m_14179_(float delta, float start, float end) { return start + delta * (end - start); }

    // wrapDegrees: into [-180, 180)
    public static float m_14177_(float deg) {
        float f = deg % 360.0F;
        if (f >= 180.0F) f -= 360.0F;
        if (f < -180.0F) f += 360.0F;
        return f;
    }

    // hsvToRgb
    public static int m_14169_(float hue, float saturation, float value) {
        int h = (int) (hue * 6.0F) % 6;
        float f = hue * 6.0F - (float) Math.floor(hue * 6.0F);
        float p = value * (1.0F - saturation);
        float q = value * (1.0F - f * saturation);
        float t = value * (1.0F - (1.0F - f) * saturation);
        float r, g, b;
        // Negative hues fold back into sectors 0 to 5 here, with sector 5 taken by default; the
        // game's Mth throws for a sector outside that range.
        switch (h < 0 ? h + 6 : h) {
            case 0 -> { r = value; g = t; b = p; }
            case 1 -> { r = q; g = value; b = p; }
            case 2 -> { r = p; g = value; b = t; }
            case 3 -> { r = p; g = q; b = value; }
            case 4 -> { r = t; g = p; b = value; }
            default -> { r = value; g = p; b = q; }
        }
        int ri = Math.max(0, Math.min(255, (int) (r * 255.0F)));
        int gi = Math.max(0, Math.min(255, (int) (g * 255.0F)));
        int bi = Math.max(0, Math.min(255, (int) (b * 255.0F)));
        return ri << 16 | gi << 8 | bi;
    }
}
