// Stand-in for Minecraft's net.minecraft.client.renderer.EffectInstance: holds only what the mod and the stand-in call.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.shaders.AbstractUniform;
import com.mojang.blaze3d.shaders.Uniform;
import java.util.LinkedHashMap;
import java.util.Map;

// A post-pass shader program: its name and the uniforms it declares, with their values.
public class EffectInstance implements AutoCloseable {
    private static final AbstractUniform DUMMY_UNIFORM = new AbstractUniform();

    private final String name;
    private final Map<String, Uniform> uniforms = new LinkedHashMap<>();
    // true when the program's own json was not found, so its uniform list is unknown
    private final boolean openUniforms;

    public EffectInstance(String name, Map<String, Integer> declared, boolean openUniforms) {
        this.name = name;
        this.openUniforms = openUniforms;
        declared.forEach((n, count) -> uniforms.put(n, new Uniform(n, count)));
    }

    // safeGetUniform: a name the program does not declare gets a uniform that drops the value
    public AbstractUniform m_108960_(String uniformName) {
        Uniform u = uniforms.get(uniformName);
        if (u == null && openUniforms) {
            u = new Uniform(uniformName, 1);
            uniforms.put(uniformName, u);
        }
        return u != null ? u : DUMMY_UNIFORM;
    }

    public Uniform getUniform(String uniformName) {
        return uniforms.get(uniformName);
    }

    public String getName() {
        return name;
    }

    @Override
    public void close() {
    }
}
