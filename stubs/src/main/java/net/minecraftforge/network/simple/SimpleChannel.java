// Stand-in for Forge's net.minecraftforge.network.simple.SimpleChannel: holds only what the mod calls.
package net.minecraftforge.network.simple;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

// On the client, which holds the integrated server, one JVM plays both ends: send() encodes the
// message, decodes it again and runs the handler as the receiving side would. The targets sent to
// stay readable for tests.
public class SimpleChannel {
    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();
    private final Map<Integer, Message<?>> byIndex = new HashMap<>();
    private final List<PacketDistributor.PacketTarget> sentTargets = new ArrayList<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    private record Message<MSG>(int index, Class<MSG> type, BiConsumer<MSG, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, MSG> decoder, BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler,
            Optional<NetworkDirection> direction) {
    }

    public <MSG> void registerMessage(int index, Class<MSG> messageType, BiConsumer<MSG, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, MSG> decoder, BiConsumer<MSG, Supplier<NetworkEvent.Context>> messageConsumer) {
        registerMessage(index, messageType, encoder, decoder, messageConsumer, Optional.empty());
    }

    public synchronized <MSG> void registerMessage(int index, Class<MSG> messageType, BiConsumer<MSG, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, MSG> decoder, BiConsumer<MSG, Supplier<NetworkEvent.Context>> messageConsumer,
            Optional<NetworkDirection> networkDirection) {
        if (byIndex.containsKey(index)) throw new IllegalArgumentException("Duplicate message index " + index + " on " + name);
        if (byType.containsKey(messageType)) throw new IllegalArgumentException("Duplicate message type " + messageType.getName() + " on " + name);
        Message<MSG> msg = new Message<>(index, messageType, encoder, decoder, messageConsumer, networkDirection);
        byIndex.put(index, msg);
        byType.put(messageType, msg);
    }

    @SuppressWarnings("unchecked")
    public synchronized <MSG> void send(PacketDistributor.PacketTarget target, MSG message) {
        Message<MSG> msg = (Message<MSG>) byType.get(message.getClass());
        if (msg == null) throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on " + name);
        if (msg.direction().isPresent() && msg.direction().get() != target.getDirection())
            throw new IllegalStateException("Message " + msg.type().getName() + " may not be sent " + target.getDirection());
        // No receiving player, no packet; otherwise it is written out, and the one client here (none
        // on a dedicated server) handles it once.
        if (target.receivers().isEmpty()) return;
        // Forge writes the message index as a leading byte before the encoder's output; this
        // buffer holds only the encoder's bytes, and the decoder reads them straight back.
        FriendlyByteBuf buf = new FriendlyByteBuf();
        msg.encoder().accept(message, buf);
        sentTargets.add(target);
        if (FMLEnvironment.dist != Dist.CLIENT) return;
        MSG decoded = msg.decoder().apply(buf);
        NetworkEvent.Context ctx = new NetworkEvent.Context(target.getDirection(), null);
        msg.handler().accept(decoded, () -> ctx);
    }

    public synchronized List<PacketDistributor.PacketTarget> getSentTargets() {
        return Collections.unmodifiableList(new ArrayList<>(sentTargets));
    }

    public synchronized void clearDelivered() {
        sentTargets.clear();
    }
}
