// Stand-in for Minecraft's net.minecraft.client.model.geom.builders.CubeListBuilder: holds only what the mod and the stand-in call.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.model.geom.ModelPart;

public class CubeListBuilder {
    private final List<ModelPart.Cube> cubes = new ArrayList<>();

    // create
    public static CubeListBuilder m_171558_() {
        return new CubeListBuilder();
    }

    // texOffs
    public CubeListBuilder m_171514_(int x, int y) {
        return this;
    }

    // addBox
    public CubeListBuilder m_171481_(float minX, float minY, float minZ, float width, float height, float depth) {
        cubes.add(new ModelPart.Cube());
        return this;
    }

    public List<ModelPart.Cube> getCubes() {
        return List.copyOf(cubes);
    }
}
