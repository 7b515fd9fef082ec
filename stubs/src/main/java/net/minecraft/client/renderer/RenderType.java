// Stand-in for Minecraft's net.minecraft.client.renderer.RenderType: holds only what the mod and the stand-in call.
package net.minecraft.client.renderer;

import java.util.Objects;
import net.minecraft.resources.ResourceLocation;

public class RenderType {
    private final String name;
    private final ResourceLocation texture;

    protected RenderType(String name, ResourceLocation texture) {
        this.name = name;
        this.texture = texture;
    }

    // entityCutoutNoCull
    public static RenderType m_110458_(ResourceLocation texture) {
        return new RenderType("entity_cutout_no_cull", texture);
    }

    // entityTranslucent
    public static RenderType m_110473_(ResourceLocation texture) {
        return new RenderType("entity_translucent", texture);
    }

    public String getName() {
        return name;
    }

    /**
     * Equal by name and texture because each factory call builds a new instance, whereas Minecraft
     * caches one instance per texture and compares by identity.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof RenderType r && r.name.equals(name) && Objects.equals(r.texture, texture);
    }

    @Override
    public int hashCode() {
        return name.hashCode() * 31 + Objects.hashCode(texture);
    }

    @Override
    public String toString() {
        return "RenderType[" + name + ":" + texture + "]";
    }
}
