// Stand-in for Minecraft's net.minecraft.client.renderer.MultiBufferSource: holds only what the mod calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);
}
