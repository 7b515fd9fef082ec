// Stand-in for Minecraft's net.minecraft.client.renderer.texture.TextureManager: holds only what the mod and the stand-in call.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    private final Map<ResourceLocation, AbstractTexture> byPath = new HashMap<>();
    private final Map<String, Integer> prefixRegister = new HashMap<>();

    // register(String, DynamicTexture): a fresh minecraft:dynamic/<name>_<n> location per call
    public ResourceLocation m_118490_(String name, DynamicTexture texture) {
        int n = prefixRegister.merge(name, 1, Integer::sum);
        ResourceLocation location = new ResourceLocation("minecraft", String.format(java.util.Locale.ROOT, "dynamic/%s_%d", name, n));
        register(location, texture);
        return location;
    }

    // getTexture: the texture registered under the location, or null (nothing is loaded from disk here)
    public AbstractTexture m_118506_(ResourceLocation location) {
        return byPath.get(location);
    }

    // release: the texture under the location is dropped and closed
    public void m_118513_(ResourceLocation location) {
        AbstractTexture old = byPath.remove(location);
        if (old != null) old.close();
    }

    public void register(ResourceLocation location, AbstractTexture texture) {
        AbstractTexture old = byPath.put(location, texture);
        if (old != null && old != texture) old.close();
    }
}
