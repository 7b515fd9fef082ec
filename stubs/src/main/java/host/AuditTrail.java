// Stand-in for the host's Mixin audit trail: records which mixin was applied to which target class.
package host;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import org.spongepowered.asm.service.IMixinAuditTrail;

public class AuditTrail implements IMixinAuditTrail {
    // mixin class name -> target class names
    static final Map<String, Set<String>> applied = new TreeMap<>();

    @Override
    public void onApply(String className, String mixinName) {
        synchronized (AuditTrail.class) {
            applied.computeIfAbsent(mixinName, k -> new TreeSet<>()).add(className);
        }
    }

    @Override
    public void onPostProcess(String className) {
    }

    @Override
    public void onGenerate(String className, String generatorName) {
    }
}
