/*
 * Sends a visual-effect toggle for one entity from the server to clients over a Forge
 * SimpleChannel. Each packet holds an entity id, an effect id byte and an on/off flag. register
 * binds encode, the buffer constructor and handle to a message id. sendtracking targets a player
 * and everyone tracking them, and handle forwards the fields to clienthandler on the main thread.
 */
package net.cytera.network;

import java.util.function.Supplier;

import net.cytera.client.clienthandler;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class visualsyncpacket {
    /**
     * Effect ids run from 0 to 18, so each fits in a signed byte.
     */
    public static final byte bighead         = 0;
    public static final byte widefaced       = 1;
    public static final byte flat            = 2;
    public static final byte paperthin       = 3;
    public static final byte caloriedense    = 4;
    public static final byte giraffying      = 5;
    public static final byte shrinking       = 6;
    public static final byte balding         = 7;
    public static final byte zombifying      = 8;
    public static final byte seizure         = 9;
    public static final byte longarms        = 10;
    public static final byte tinyhead        = 11;
    public static final byte longlegs        = 12;
    public static final byte tpose           = 13;
    public static final byte spinhead        = 14;
    public static final byte cookiewave      = 15;
    public static final byte villagerredeyes = 16;
    public static final byte villagerstim    = 17;
    public static final byte villageropioid  = 18;

    /**
     * Both sides accept only a peer whose version string equals this one.
     */
    private static final String protocol = "1";
    public static final SimpleChannel channel = NetworkRegistry.newSimpleChannel(
            ResourceLocation.m_214293_("cytera", "main"),
            () -> protocol, protocol::equals, protocol::equals);

    private final int     entityid;
    private final byte    effectid;
    private final boolean active;

    public visualsyncpacket(int entityid, byte effectid, boolean active) {
        this.entityid = entityid;
        this.effectid = effectid;
        this.active   = active;
    }
    /**
     * Fields are read in the order encode writes them (int, byte, boolean); changing one order
     * without the other shifts every field.
     */
    public visualsyncpacket(FriendlyByteBuf buf) {
        this.entityid = buf.readInt();
        this.effectid = buf.readByte();
        this.active   = buf.readBoolean();
    }
    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(entityid);
        buf.writeByte(effectid);
        buf.writeBoolean(active);
    }
    /**
     * id must be unique on this channel, and this must be called before any send.
     */
    public static void register(int id) {
        channel.registerMessage(id, visualsyncpacket.class,
                visualsyncpacket::encode, visualsyncpacket::new, visualsyncpacket::handle);
    }
    public static void handle(visualsyncpacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // Exceptions thrown by clienthandler are caught here, so a failing effect does not
            // escape the queued task.
            try {
                // readByte is signed, so a wire byte above 127 arrives negative and is dropped.
                if (pkt == null || pkt.effectid < 0) return;
                clienthandler.handlevisual(pkt.entityid, pkt.effectid, pkt.active);
            } catch (Exception ignored) {}
        });
        // The packet is marked handled right after the work is queued, before that work runs.
        ctx.get().setPacketHandled(true);
    }
    public static void sendtracking(ServerPlayer sp, byte id, boolean active) {
        channel.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> sp),
                new visualsyncpacket(sp.m_19879_(), id, active));
    }
    public int entityid() { return entityid; }
    public byte effectid() { return effectid; }
    public boolean active() { return active; }
}
