// Stand-in for Minecraft's PlayerModel (1.20.1): the humanoid model with the outer layer parts.
package net.minecraft.client.model;

import java.util.List;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

/**
 * Unlike vanilla, there are no cloak or ear parts, and the boxes are built here rather than taken
 * from a baked root part.
 */
public class PlayerModel<T extends LivingEntity> extends HumanoidModel<T> {
    /** leftSleeve */
    public final ModelPart f_103374_;
    /** rightSleeve */
    public final ModelPart f_103375_;
    /** leftPants */
    public final ModelPart f_103376_ = new ModelPart(-2.25F, -0.25F, -2.25F, 4.5F, 12.5F, 4.5F, 1.9F, 12, 0);
    /** rightPants */
    public final ModelPart f_103377_ = new ModelPart(-2.25F, -0.25F, -2.25F, 4.5F, 12.5F, 4.5F, -1.9F, 12, 0);
    /** jacket */
    public final ModelPart f_103378_ = new ModelPart(-4.25F, -0.25F, -2.25F, 8.5F, 12.5F, 4.5F, 0, 0, 0);

    public PlayerModel(boolean slim) {
        super(slim ? 3 : 4);
        float w = slim ? 3 : 4;
        f_103375_ = new ModelPart(0.75F - w, -2.25F, -2.25F, w + 0.5F, 12.5F, 4.5F, -5, 2, 0);
        f_103374_ = new ModelPart(-1.25F, -2.25F, -2.25F, w + 0.5F, 12.5F, 4.5F, 5, 2, 0);
    }

    @Override
    protected List<ModelPart> parts() {
        List<ModelPart> parts = super.parts();
        parts.addAll(List.of(f_103374_, f_103375_, f_103376_, f_103377_, f_103378_));
        return parts;
    }

    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw,
                        float headPitch) {
        super.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        f_103374_.m_104315_(f_102812_);
        f_103375_.m_104315_(f_102811_);
        f_103376_.m_104315_(f_102814_);
        f_103377_.m_104315_(f_102813_);
        f_103378_.m_104315_(f_102810_);
    }
}
