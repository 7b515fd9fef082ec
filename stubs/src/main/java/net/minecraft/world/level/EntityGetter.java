// Stand-in for Minecraft's net.minecraft.world.level.EntityGetter: holds only what the mod calls.
package net.minecraft.world.level;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public interface EntityGetter {
    List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter);

    <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter);

    List<? extends Player> m_6907_();

    default <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        // Every entity passes here, while the game leaves out spectators.
        return getEntitiesOfClass(type, box, e -> true);
    }

    // Nearest player within distance (a negative distance means any distance).
    default Player m_45924_(double x, double y, double z, double distance, boolean creativeToo) {
        Player best = null;
        double bestSq = Double.MAX_VALUE;
        for (Player p : m_6907_()) {
            // Spectators are not skipped here, unlike the game.
            if (!creativeToo && p.m_7500_()) continue;
            double dx = p.m_20185_() - x, dy = p.m_20186_() - y, dz = p.m_20189_() - z;
            double sq = dx * dx + dy * dy + dz * dz;
            if ((distance < 0 || sq < distance * distance) && sq < bestSq) {
                bestSq = sq;
                best = p;
            }
        }
        return best;
    }
}
