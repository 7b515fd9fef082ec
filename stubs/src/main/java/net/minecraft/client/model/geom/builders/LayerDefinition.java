// Stand-in for Minecraft's net.minecraft.client.model.geom.builders.LayerDefinition: holds only what the mod and the stand-in call.
package net.minecraft.client.model.geom.builders;

import net.minecraft.client.model.geom.ModelPart;

public class LayerDefinition {
    private final MeshDefinition mesh;

    private LayerDefinition(MeshDefinition mesh) {
        this.mesh = mesh;
    }

    // create: the texture size is not kept here.
    public static LayerDefinition m_171565_(MeshDefinition mesh, int texWidth, int texHeight) {
        return new LayerDefinition(mesh);
    }

    // bakeRoot
    public ModelPart m_171564_() {
        return mesh.m_171576_().bake();
    }
}
