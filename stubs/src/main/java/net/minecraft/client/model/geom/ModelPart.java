// Stand-in for Minecraft's ModelPart (1.20.1): one box of a model with its pivot, angles and scale.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class ModelPart {
    /** x (pivot, pixels) */
    public float f_104200_;
    /** y */
    public float f_104201_;
    /** z */
    public float f_104202_;
    /** xRot (radians) */
    public float f_104203_;
    /** yRot */
    public float f_104204_;
    /** zRot */
    public float f_104205_;
    /** xScale */
    public float f_233553_ = 1.0F;
    /** yScale */
    public float f_233554_ = 1.0F;
    /** zScale */
    public float f_233555_ = 1.0F;
    /** visible */
    public boolean f_104207_ = true;

    /** The box, in pixels from the pivot: min corner and size. */
    private final float minX, minY, minZ, sizeX, sizeY, sizeZ;
    private final float initialX, initialY, initialZ;

    /** Stand-in: a part with one box (pixels) at a pivot (pixels). */
    public ModelPart(float minX, float minY, float minZ, float sizeX, float sizeY, float sizeZ,
                     float pivotX, float pivotY, float pivotZ) {
        this.minX = minX;
        this.minY = minY;
        this.minZ = minZ;
        this.sizeX = sizeX;
        this.sizeY = sizeY;
        this.sizeZ = sizeZ;
        this.f_104200_ = initialX = pivotX;
        this.f_104201_ = initialY = pivotY;
        this.f_104202_ = initialZ = pivotZ;
    }

    /** setPos */
    public void m_104227_(float x, float y, float z) {
        f_104200_ = x;
        f_104201_ = y;
        f_104202_ = z;
    }

    /** copyFrom */
    public void m_104315_(ModelPart other) {
        f_233553_ = other.f_233553_;
        f_233554_ = other.f_233554_;
        f_233555_ = other.f_233555_;
        f_104203_ = other.f_104203_;
        f_104204_ = other.f_104204_;
        f_104205_ = other.f_104205_;
        f_104200_ = other.f_104200_;
        f_104201_ = other.f_104201_;
        f_104202_ = other.f_104202_;
    }

    /** Stand-in: back to the built pivot, no rotation, unit scale. */
    public void resetPose() {
        m_104227_(initialX, initialY, initialZ);
        f_104203_ = f_104204_ = f_104205_ = 0F;
        f_233553_ = f_233554_ = f_233555_ = 1F;
    }

    /** translateAndRotate: into the part's frame (pivot in blocks, then Z-Y-X rotation, then scale) */
    public void m_104299_(PoseStack poseStack) {
        poseStack.m_252880_(f_104200_ / 16.0F, f_104201_ / 16.0F, f_104202_ / 16.0F);
        if (f_104203_ != 0F || f_104204_ != 0F || f_104205_ != 0F)
            poseStack.m_252781_(new Quaternionf().rotationZYX(f_104205_, f_104204_, f_104203_));
        if (f_233553_ != 1F || f_233554_ != 1F || f_233555_ != 1F)
            poseStack.m_85841_(f_233553_, f_233554_, f_233555_);
    }

    /** render */
    public void m_104301_(PoseStack poseStack, VertexConsumer consumer, int light, int overlay) {
        m_104306_(poseStack, consumer, light, overlay, 1F, 1F, 1F, 1F);
    }

    /** render: the box's eight corners, posed, as vertices */
    public void m_104306_(PoseStack poseStack, VertexConsumer consumer, int light, int overlay,
                          float r, float g, float b, float a) {
        if (!f_104207_) return;
        poseStack.m_85836_();
        m_104299_(poseStack);
        Matrix4f pose = poseStack.m_85850_().m_252922_();
        Matrix3f normal = poseStack.m_85850_().m_252943_();
        for (int corner = 0; corner < 8; corner++) {
            Vector3f p = pose.transformPosition(new Vector3f(
                    (minX + ((corner & 1) != 0 ? sizeX : 0)) / 16F,
                    (minY + ((corner & 2) != 0 ? sizeY : 0)) / 16F,
                    (minZ + ((corner & 4) != 0 ? sizeZ : 0)) / 16F));
            Vector3f n = normal.transform(new Vector3f(0, 1, 0));
            consumer.m_5954_(p.x, p.y, p.z, r, g, b, a, 0F, 0F, overlay, light, n.x, n.y, n.z);
        }
        poseStack.m_85849_();
    }
}
