// Stand-in for Minecraft's Camera (1.20.1): where the view sits and where it looks. Exactly one declared method
// takes a single Vec3 and returns void: the position setter.
package net.minecraft.client;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public class Camera {
    private Vec3 position = Vec3.f_82478_;
    private final Quaternionf rotation = new Quaternionf();
    private float xRot, yRot;
    private boolean detached;

    /** Stand-in setup: at the entity's eyes looking its way; a detached camera moves 4 blocks back (turned round when mirrored). */
    public void setup(Entity entity, boolean detached, boolean mirrored, float partialTick) {
        this.detached = detached;
        float yaw = Mth.m_14179_(partialTick, entity.f_19859_, entity.m_146908_());
        float pitch = Mth.m_14179_(partialTick, entity.f_19860_, entity.m_146909_());
        m_90572_(mirrored ? yaw + 180F : yaw, mirrored ? -pitch : pitch);
        Vec3 feet = entity.m_20318_(partialTick);
        m_90584_(feet.f_82479_, feet.f_82480_ + entity.m_20192_(), feet.f_82481_);
        if (detached) m_90568_(-4.0, 0.0, 0.0);
    }

    /** setRotation */
    protected void m_90572_(float yRot, float xRot) {
        this.xRot = xRot;
        this.yRot = yRot;
        rotation.rotationYXZ(-yRot * ((float) Math.PI / 180F), xRot * ((float) Math.PI / 180F), 0.0F);
    }

    /** Forge: setAnglesInternal */
    public void setAnglesInternal(float yaw, float pitch) {
        m_90572_(yaw, pitch);
    }

    /** setPosition(x, y, z) */
    protected void m_90584_(double x, double y, double z) {
        m_90581_(new Vec3(x, y, z));
    }

    /** setPosition(Vec3) */
    protected void m_90581_(Vec3 position) {
        this.position = position;
    }

    /** move: along the view (forward, up, left) */
    protected void m_90568_(double forward, double up, double left) {
        Vector3f f = rotation.transform(new Vector3f(0, 0, 1));
        Vector3f u = rotation.transform(new Vector3f(0, 1, 0));
        Vector3f l = rotation.transform(new Vector3f(1, 0, 0));
        m_90584_(position.f_82479_ + f.x * forward + u.x * up + l.x * left,
                position.f_82480_ + f.y * forward + u.y * up + l.y * left,
                position.f_82481_ + f.z * forward + u.z * up + l.z * left);
    }

    /** getPosition */
    public Vec3 m_90583_() {
        return position;
    }

    /** rotation */
    public Quaternionf m_253121_() {
        return rotation;
    }

    /** getXRot */
    public float m_90589_() {
        return xRot;
    }

    /** getYRot */
    public float m_90590_() {
        return yRot;
    }

    /** isDetached */
    public boolean m_90594_() {
        return detached;
    }
}
