// Stand-in for Minecraft's net.minecraft.client.renderer.PostChain: holds only what the mod and the stand-in call.
package net.minecraft.client.renderer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.blaze3d.shaders.Uniform;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

// A post effect read from its json (assets/<ns>/<path> on the class path): its passes, each with its
// program and uniforms. Nothing is drawn.
public class PostChain implements AutoCloseable {
    private final String name;
    private final List<PostPass> passes = new ArrayList<>();

    public PostChain(ResourceLocation location) throws IOException {
        this.name = location.toString();
        JsonObject json = read(location);
        if (json == null) throw new FileNotFoundException(location.toString());
        JsonArray passList = json.has("passes") ? json.getAsJsonArray("passes") : new JsonArray();
        for (JsonElement e : passList) {
            JsonObject pass = e.getAsJsonObject();
            String program = pass.get("name").getAsString();
            EffectInstance effect = loadProgram(program);
            if (pass.has("uniforms")) {
                for (JsonElement ue : pass.getAsJsonArray("uniforms")) {
                    JsonObject u = ue.getAsJsonObject();
                    String uname = u.get("name").getAsString();
                    effect.m_108960_(uname);
                    Uniform target = effect.getUniform(uname);
                    if (target == null) throw new IOException("Uniform '" + uname + "' does not exist for '" + program + "'");
                    target.set(floats(u.getAsJsonArray("values")));
                }
            }
            // A missing intarget or outtarget falls back to minecraft:main here, whereas Minecraft
            // requires both and fails to load the chain without them.
            String in = pass.has("intarget") ? pass.get("intarget").getAsString() : "minecraft:main";
            String out = pass.has("outtarget") ? pass.get("outtarget").getAsString() : "minecraft:main";
            passes.add(new PostPass(effect, in, out));
        }
    }

    private static EffectInstance loadProgram(String program) {
        ResourceLocation id = new ResourceLocation(program);
        JsonObject json = read(new ResourceLocation(id.m_135827_(), "shaders/program/" + id.m_135815_() + ".json"));
        Map<String, Integer> declared = new LinkedHashMap<>();
        if (json != null && json.has("uniforms")) {
            for (JsonElement ue : json.getAsJsonArray("uniforms")) {
                JsonObject u = ue.getAsJsonObject();
                declared.put(u.get("name").getAsString(), u.has("count") ? u.get("count").getAsInt() : 1);
            }
        }
        // A program whose json is missing still loads here and accepts any uniform name, while in
        // Minecraft the missing program makes the whole chain fail to load.
        EffectInstance effect = new EffectInstance(program, declared, json == null);
        if (json != null && json.has("uniforms")) {
            for (JsonElement ue : json.getAsJsonArray("uniforms")) {
                JsonObject u = ue.getAsJsonObject();
                if (u.has("values")) effect.getUniform(u.get("name").getAsString()).set(floats(u.getAsJsonArray("values")));
            }
        }
        return effect;
    }

    private static float[] floats(JsonArray array) {
        float[] values = new float[array == null ? 0 : array.size()];
        for (int i = 0; i < values.length; i++) values[i] = array.get(i).getAsFloat();
        return values;
    }

    private static JsonObject read(ResourceLocation location) {
        return host.Resources.json("assets/" + location.m_135827_() + "/" + location.m_135815_());
    }

    // getName
    public String m_110022_() {
        return name;
    }

    public List<PostPass> getPasses() {
        return List.copyOf(passes);
    }

    /**
     * Runs no pass, unlike Minecraft, which draws every pass in order.
     */
    public void process(float partialTick) {
    }

    @Override
    public void close() {
        for (PostPass pass : passes) pass.close();
    }
}
