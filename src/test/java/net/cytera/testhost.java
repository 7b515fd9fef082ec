/*
 * Builds a server with one level added to it, joins players to it by name, and advances time by
 * calling the server tick a given number of times.
 */
package net.cytera;

import com.mojang.authlib.GameProfile;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/** A fresh server with its overworld, and players joining it, for the tests. */
public class testhost {
    public final MinecraftServer server = new MinecraftServer();
    public final ServerLevel level = new ServerLevel(server);

    public testhost() {
        server.addLevel(level);
    }

    public static GameProfile profile(String name) {
        // nameUUIDFromBytes is deterministic, so players built twice from the same name share one
        // id.
        return new GameProfile(UUID.nameUUIDFromBytes(name.getBytes()), name);
    }

    public ServerPlayer player(String name) {
        ServerPlayer p = new ServerPlayer(server, level, profile(name));
        server.getPlayerList().addPlayer(p);
        return p;
    }

    public void tick(int ticks) {
        // A count of zero or less runs no ticks.
        for (int i = 0; i < ticks; i++) server.tickServer();
    }
}
