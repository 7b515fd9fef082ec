// Stand-in for Minecraft's net.minecraft.server.ServerAdvancementManager: holds only what the mod calls.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;
import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;

public class ServerAdvancementManager {
    private final Map<ResourceLocation, Advancement> advancements = new HashMap<>();

    // Looks the id up, loading data/<namespace>/advancements/<path>.json from the classpath the
    // first time; null when there is no such advancement.
    public Advancement m_136041_(ResourceLocation id) {
        Advancement known = advancements.get(id);
        if (known != null) return known;
        JsonObject json = host.Resources.json("data/" + id.m_135827_() + "/advancements/" + id.m_135815_() + ".json");
        if (json == null) return null;
        List<String> criteria = new ArrayList<>();
        if (json.has("criteria")) criteria.addAll(json.getAsJsonObject("criteria").keySet());
        Advancement advancement = new Advancement(id, criteria);
        advancements.put(id, advancement);
        return advancement;
    }
}
