// Stand-in for Minecraft's net.minecraft.client.renderer.texture.OverlayTexture: holds only what the mod calls.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    // NO_OVERLAY: u 0, v 10 packed as u | v << 16
    public static final int f_118083_ = pack(0, 10);

    public static int pack(int u, int v) {
        return u | v << 16;
    }
}
