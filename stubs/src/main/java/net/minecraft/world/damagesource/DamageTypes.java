// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageTypes: holds only what the mod calls.
package net.minecraft.world.damagesource;

import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonObject;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

// Damage types are data in the game; the stand-in registers the vanilla ones it uses at first need.
public final class DamageTypes {
    public static final ResourceKey<DamageType> IN_FIRE = key("in_fire");
    public static final ResourceKey<DamageType> ON_FIRE = key("on_fire");
    public static final ResourceKey<DamageType> LAVA = key("lava");
    public static final ResourceKey<DamageType> HOT_FLOOR = key("hot_floor");
    public static final ResourceKey<DamageType> DROWN = key("drown");
    public static final ResourceKey<DamageType> CACTUS = key("cactus");
    public static final ResourceKey<DamageType> GENERIC = key("generic");
    public static final ResourceKey<DamageType> MAGIC = key("magic");
    public static final ResourceKey<DamageType> WITHER = key("wither");
    public static final ResourceKey<DamageType> PLAYER_ATTACK = key("player_attack");
    public static final ResourceKey<DamageType> FIREBALL = key("fireball");
    public static final ResourceKey<DamageType> UNATTRIBUTED_FIREBALL = key("unattributed_fireball");
    public static final ResourceKey<DamageType> LIGHTNING_BOLT = key("lightning_bolt");
    public static final ResourceKey<DamageType> EXPLOSION = key("explosion");
    public static final ResourceKey<DamageType> PLAYER_EXPLOSION = key("player_explosion");

    public static final ResourceLocation IS_FIRE = new ResourceLocation("minecraft", "is_fire");

    // Contents of the vanilla damage type tags the mod tests.
    private static final Map<ResourceLocation, Set<String>> TAGS = Map.of(
            IS_FIRE,
            Set.of("in_fire", "on_fire", "lava", "hot_floor", "fireball", "unattributed_fireball"));

    private static boolean bootstrapped;

    private DamageTypes() {}

    private static ResourceKey<DamageType> key(String name) {
        return ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("minecraft", name));
    }

    public static synchronized void bootstrap() {
        if (bootstrapped) return;
        bootstrapped = true;
        // Each vanilla type takes its path as its message id.
        Registry<DamageType> registry = BuiltInRegistries.registry(Registries.f_268580_);
        for (ResourceKey<DamageType> key : List.of(IN_FIRE, ON_FIRE, LAVA, HOT_FLOOR, DROWN, CACTUS, GENERIC, MAGIC, WITHER,
                PLAYER_ATTACK, FIREBALL, UNATTRIBUTED_FIREBALL, LIGHTNING_BOLT, EXPLOSION, PLAYER_EXPLOSION)) {
            ResourceLocation id = key.m_135782_();
            // The message id is the path, so in_fire gets in_fire, while the game's types carry
            // their own ids such as inFire.
            if (!registry.containsKey(id)) registry.register(id, new DamageType(id.m_135815_()));
        }
    }

    // Registers a data-pack damage type from data/<namespace>/damage_type/<path>.json on the
    // classpath; false when the file is missing.
    public static synchronized boolean load(ResourceLocation id) {
        Registry<DamageType> registry = BuiltInRegistries.registry(Registries.f_268580_);
        if (registry.containsKey(id)) return true;
        JsonObject json = host.Resources.json("data/" + id.m_135827_() + "/damage_type/" + id.m_135815_() + ".json");
        if (json == null) return false;
        // A missing message_id falls back to the path here; the game's codec rejects such a file.
        String msgId = json.has("message_id") ? json.get("message_id").getAsString() : id.m_135815_();
        registry.register(id, new DamageType(msgId));
        return true;
    }

    public static boolean isInTag(ResourceLocation type, ResourceLocation tag) {
        Set<String> members = TAGS.get(tag);
        // Only is_fire has members, so any other tag gives false here.
        return members != null && "minecraft".equals(type.m_135827_()) && members.contains(type.m_135815_());
    }
}
