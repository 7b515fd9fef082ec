// Stand-in for Mojang's com.mojang.blaze3d.vertex.VertexConsumer: holds only what the mod calls.
package com.mojang.blaze3d.vertex;

// Nothing is drawn here, so a consumer takes no vertices; the mod only passes it along.
public interface VertexConsumer {
}
