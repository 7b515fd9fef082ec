// Stand-in for what the host prints at start: what the loader loaded.
package host;

import java.io.PrintStream;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.ComposterBlock;
import net.minecraftforge.network.NetworkRegistry;

/**
 * Gathers and prints what was loaded: the mod's entries per registry, sorted by registry id,
 * network channel names, the composting-chance count, subscriber classes, and applied mixins with
 * their targets.
 */
public class Report {
    /** The mod's entries of each registry, by registry id. */
    public static Map<String, List<String>> modEntries() {
        Map<String, List<String>> out = new java.util.TreeMap<>();
        for (Registry<?> r : BuiltInRegistries.all()) {
            List<String> ids = r.keySet().stream().filter(id -> id.m_135827_().equals(Launch.modId))
                    .map(ResourceLocation::m_135815_).sorted().toList();
            if (!ids.isEmpty()) out.put(r.key().m_135782_().toString(), ids);
        }
        return out;
    }

    /** The short names of the mixins applied, each with its targets. */
    public static Map<String, Set<String>> mixins() {
        return Launch.audit().entrySet().stream().collect(Collectors.toMap(
                e -> e.getKey().replaceAll("^.*:", "").replaceAll(" .*$", ""), Map.Entry::getValue, (a, b) -> a, java.util.TreeMap::new));
    }

    public static void print(PrintStream out) {
        modEntries().forEach((reg, ids) -> out.println("[host] " + reg + " (" + ids.size() + "): " + String.join(", ", ids)));
        out.println("[host] network channels: " + NetworkRegistry.channels().keySet());
        out.println("[host] composting chances: " + ComposterBlock.f_51914_.size());
        out.println("[host] subscribers (" + Launch.subscribers.size() + "):");
        for (Class<?> c : Launch.subscribers) out.println("  " + c.getName());
        Map<String, Set<String>> mixins = mixins();
        out.println("[host] mixins applied (" + mixins.size() + "):");
        mixins.forEach((m, targets) -> out.println("  " + m + " -> " + targets));
    }
}
