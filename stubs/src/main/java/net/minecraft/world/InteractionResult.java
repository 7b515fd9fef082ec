// Stand-in for Minecraft's net.minecraft.world.InteractionResult: holds only what the mod calls.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS,
    CONSUME,
    CONSUME_PARTIAL,
    PASS,
    FAIL;

    // sidedSuccess: the client answers SUCCESS, the server CONSUME.
    public static InteractionResult m_19078_(boolean clientSide) {
        return clientSide ? SUCCESS : CONSUME;
    }
}
