// Stand-in for Mojang's com.mojang.blaze3d.shaders.Uniform: holds only what the mod and the stand-in call.
package com.mojang.blaze3d.shaders;

public class Uniform extends AbstractUniform {
    private final String name;
    private final float[] values;

    public Uniform(String name, int count) {
        this.name = name;
        this.values = new float[Math.max(1, count)];
    }

    @Override
    public void m_5985_(float value) {
        // Only stores the value, while the game's Uniform also marks it dirty for upload to its
        // shader.
        values[0] = value;
    }

    public void set(float[] newValues) {
        System.arraycopy(newValues, 0, values, 0, Math.min(newValues.length, values.length));
    }

    public String getName() {
        return name;
    }

    public float[] getValues() {
        return values.clone();
    }

    public float get() {
        return values[0];
    }
}
