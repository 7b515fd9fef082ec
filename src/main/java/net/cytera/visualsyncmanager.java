package net.cytera;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.cytera.network.visualsyncpacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

/**
 * Sends visual-state packets carrying an entity id, a byte visual id and an on/off flag.
 * syncentity and syncentityto send them at once. queue keeps the latest value per player and
 * visual id, and the end-of-tick handler sends it to the player and to everyone tracking that
 * player. When a visual was sent less than 100 ms earlier, flush puts an active value back in the
 * queue for a later tick, while an inactive value is sent at once. The tick also clears the
 * cytera_cookiewave flag and queues its off state once effects.weedhigh is gone, and logout
 * discards the player's entries.
 */
@Mod.EventBusSubscriber(modid = "cytera")
public class visualsyncmanager {
    /**
     * Keyed by entity id and then visual id. A second queue call for the same id before a flush
     * overwrites the first.
     */
    private static final ConcurrentHashMap<Integer, ConcurrentHashMap<Byte, Boolean>> pending = new ConcurrentHashMap<>();
    /**
     * Holds the last send time in milliseconds, keyed by entity id and visual id packed into one
     * long, as built in flush.
     */
    private static final ConcurrentHashMap<Long, Long> lastsent = new ConcurrentHashMap<>();
    private static final long ratems = 100L;

    public static void queue(ServerPlayer sp, byte id, boolean active) {
        if (sp == null) return;

        int eid = sp.m_19879_();
        ConcurrentHashMap<Byte, Boolean> map = pending.computeIfAbsent(eid, k -> new ConcurrentHashMap<>());
        map.put(id, active);
    }

    public static void syncentity(LivingEntity entity, byte id, boolean active) {
        if (entity == null || entity.m_9236_().f_46443_) return;

        // A player also receives its own packet, while any other entity goes only to the players
        // tracking it.
        if (entity instanceof ServerPlayer sp) visualsyncpacket.channel.send(
            PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> sp),
            new visualsyncpacket(sp.m_19879_(), id, active)
        );
        else visualsyncpacket.channel.send(
            PacketDistributor.TRACKING_ENTITY.with(() -> entity),
            new visualsyncpacket(entity.m_19879_(), id, active)
        );
    }

    public static void syncentityto(ServerPlayer player, LivingEntity entity, byte id, boolean active) {
        if (player == null || entity == null || entity.m_9236_().f_46443_) return;

        visualsyncpacket.channel.send(PacketDistributor.PLAYER.with(() -> player), new visualsyncpacket(entity.m_19879_(), id, active));
    }

    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer sp)) return;

        // The flag is cleared and an off state queued when effects.weedhigh is unregistered or the
        // player no longer has it.
        if (sp.getPersistentData().m_128471_("cytera_cookiewave")) {
            if (effects.weedhigh == null || !effects.weedhigh.isPresent() || !sp.m_21023_(effects.weedhigh.get())) {
                sp.getPersistentData().m_128473_("cytera_cookiewave");
                queue(sp, visualsyncpacket.cookiewave, false);
            }
        }

        flush(sp);
    }

    @SubscribeEvent
    public static void onlogout(net.minecraftforge.event.entity.player.PlayerEvent.PlayerLoggedOutEvent event) {
        int eid = event.getEntity().m_19879_();
        pending.remove(eid);
        // Shifting right by 8 recovers the entity id from each packed key.
        lastsent.keySet().removeIf(k -> (k >> 8) == eid);
    }

    private static void flush(ServerPlayer sp) {
        if (pending.isEmpty()) return;

        int eid = sp.m_19879_();
        // Removing the map takes this tick's entries out. Values re-queued during the loop land in
        // a new map that is sent on a later tick.
        ConcurrentHashMap<Byte, Boolean> map = pending.remove(eid);

        if (map == null || map.isEmpty()) return;

        long now = System.currentTimeMillis();

        for (Map.Entry<Byte, Boolean> e : map.entrySet()) {
            byte id = e.getKey();
            boolean active = e.getValue();
            // entity id in the upper bits, visual id in the lowest byte
            long key = ((long) eid << 8) | (id & 0xFF);
            Long last = lastsent.get(key);

            // For example, if an id was sent at 1000 ms and becomes active again at 1050 ms, the
            // gap of 50 is under 100, so it is queued again. At 1120 ms it is sent.
            if (active && last != null && (now - last) < ratems) {
                queue(sp, id, active);

                continue;
            }

            visualsyncpacket.channel.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> sp), new visualsyncpacket(sp.m_19879_(), id, active));
            lastsent.put(key, now);
        }
    }
}
