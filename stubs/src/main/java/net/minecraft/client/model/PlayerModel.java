// Stand-in for Minecraft's net.minecraft.client.model.PlayerModel: holds only what the mod and the stand-in call.
package net.minecraft.client.model;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.LivingEntity;

public class PlayerModel<T extends LivingEntity> extends HumanoidModel<T> {
    public final ModelPart f_103374_;
    public final ModelPart f_103375_;
    public final ModelPart f_103376_;
    public final ModelPart f_103377_;
    public final ModelPart f_103378_;
    /**
     * No slim flag is taken, while the game's PlayerModel constructor takes one.
     */
    public PlayerModel(ModelPart root) {
        super(root);
        this.f_103374_ = root.m_171324_("left_sleeve");
        this.f_103375_ = root.m_171324_("right_sleeve");
        this.f_103376_ = root.m_171324_("left_pants");
        this.f_103377_ = root.m_171324_("right_pants");
        this.f_103378_ = root.m_171324_("jacket");
    }

    // The humanoid parts and the outer layer, at rest; slim and wide arms differ only in their cubes.
    public static MeshDefinition createMesh() {
        MeshDefinition mesh = HumanoidModel.createMesh();
        PartDefinition root = mesh.m_171576_();
        root.m_171599_("right_sleeve", CubeListBuilder.m_171558_(), PartPose.offset(-5.0F, 2.0F, 0.0F));
        root.m_171599_("left_sleeve", CubeListBuilder.m_171558_(), PartPose.offset(5.0F, 2.0F, 0.0F));
        root.m_171599_("left_pants", CubeListBuilder.m_171558_(), PartPose.offset(1.9F, 12.0F, 0.0F));
        root.m_171599_("right_pants", CubeListBuilder.m_171558_(), PartPose.offset(-1.9F, 12.0F, 0.0F));
        root.m_171599_("jacket", CubeListBuilder.m_171558_(), PartPose.f_171404_);
        return mesh;
    }

    @Override
    protected Iterable<ModelPart> parts() {
        List<ModelPart> all = new ArrayList<>();
        super.parts().forEach(all::add);
        all.addAll(List.of(f_103374_, f_103375_, f_103376_, f_103377_, f_103378_));
        return all;
    }

    // Mixins target this method: setupAnim(LivingEntity, float, float, float, float, float).
    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // No cape is posed here; the game's PlayerModel also moves its cloak when the player
        // crouches without a chest item.
        super.setupAnim(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        f_103376_.m_104315_(f_102814_);
        f_103377_.m_104315_(f_102813_);
        f_103374_.m_104315_(f_102812_);
        f_103375_.m_104315_(f_102811_);
        f_103378_.m_104315_(f_102810_);
    }
}
