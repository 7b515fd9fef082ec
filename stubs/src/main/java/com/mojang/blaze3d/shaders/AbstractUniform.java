// Stand-in for Mojang's com.mojang.blaze3d.shaders.AbstractUniform: holds only what the mod calls.
package com.mojang.blaze3d.shaders;

// The base class drops every value: it is what a shader answers for a uniform it does not declare.
public class AbstractUniform {
    public void m_5985_(float value) {
    }
}
