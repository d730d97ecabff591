// Stand-in for Minecraft's ItemTransform (1.20.1): one display transform (rotation in degrees, translation, scale).
package net.minecraft.client.renderer.block.model;

import com.mojang.blaze3d.vertex.PoseStack;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public class ItemTransform {
    /** NO_TRANSFORM */
    public static final ItemTransform f_111754_ = new ItemTransform(new Vector3f(), new Vector3f(), new Vector3f(1, 1, 1));

    /** rotation */
    public final Vector3f f_111755_;
    /** translation (blocks) */
    public final Vector3f f_111756_;
    /** scale */
    public final Vector3f f_111757_;

    public ItemTransform(Vector3f rotation, Vector3f translation, Vector3f scale) {
        this.f_111755_ = new Vector3f(rotation);
        this.f_111756_ = new Vector3f(translation);
        this.f_111757_ = new Vector3f(scale);
    }

    /** apply (mirrored for the left hand) */
    public void m_111763_(boolean leftHand, PoseStack poseStack) {
        if (this == f_111754_) return;
        float side = leftHand ? -1F : 1F;
        poseStack.m_252880_(side * f_111756_.x(), f_111756_.y(), f_111756_.z());
        float rad = (float) Math.PI / 180F;
        poseStack.m_252781_(new Quaternionf().rotationXYZ(f_111755_.x() * rad, side * f_111755_.y() * rad,
                side * f_111755_.z() * rad));
        // The transform ends at the scale; Forge's version also applies a right rotation after it,
        // mirrored for the left hand.
        poseStack.m_85841_(f_111757_.x(), f_111757_.y(), f_111757_.z());
    }
}
