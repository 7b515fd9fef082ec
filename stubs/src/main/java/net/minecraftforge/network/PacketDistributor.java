// Stand-in for Forge's net.minecraftforge.network.PacketDistributor: holds only what the mod calls.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

// Says who receives a server-to-client packet.
public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>("PLAYER");
    public static final PacketDistributor<Entity> TRACKING_ENTITY = new PacketDistributor<>("TRACKING_ENTITY");
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF = new PacketDistributor<>("TRACKING_ENTITY_AND_SELF");

    private final String name;

    private PacketDistributor(String name) {
        this.name = name;
    }

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(this, input.get());
    }

    public String name() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }

    public static class PacketTarget {
        private final PacketDistributor<?> distributor;
        private final Object target;

        PacketTarget(PacketDistributor<?> distributor, Object target) {
            this.distributor = distributor;
            this.target = target;
        }

        public PacketDistributor<?> distributor() {
            return distributor;
        }

        // The player, or the tracked entity.
        public Object target() {
            return target;
        }

        // Who gets it: the player; or the players tracking the entity (every other player in its
        // level, as the chunk source sends), with the entity itself when it is a player.
        public List<ServerPlayer> receivers() {
            List<ServerPlayer> out = new ArrayList<>();
            if (distributor == PLAYER) {
                if (target instanceof ServerPlayer player) out.add(player);
            } else if (target instanceof Entity entity && entity.m_9236_() instanceof ServerLevel level) {
                for (ServerPlayer player : level.m_6907_()) if (player != entity) out.add(player);
                if (distributor == TRACKING_ENTITY_AND_SELF && entity instanceof ServerPlayer self) out.add(self);
            }
            return out;
        }

        public NetworkDirection getDirection() {
            return NetworkDirection.PLAY_TO_CLIENT;
        }

        @Override
        public String toString() {
            return distributor + "(" + target + ")";
        }
    }
}
