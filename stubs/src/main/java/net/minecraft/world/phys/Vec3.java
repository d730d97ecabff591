// Stand-in for Minecraft's Vec3 (1.20.1): only what the mod calls, real vector maths.
package net.minecraft.world.phys;

import net.minecraft.core.Vec3i;

public class Vec3 {
    /** ZERO */
    public static final Vec3 f_82478_ = new Vec3(0, 0, 0);
    public static final Vec3 ZERO = f_82478_;

    /** x */
    public final double f_82479_;
    /** y */
    public final double f_82480_;
    /** z */
    public final double f_82481_;
    public final double x, y, z;

    public Vec3(double x, double y, double z) {
        this.f_82479_ = this.x = x;
        this.f_82480_ = this.y = y;
        this.f_82481_ = this.z = z;
    }

    /** atCenterOf */
    public static Vec3 m_82512_(Vec3i pos) {
        return new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5);
    }

    /** directionFromRotation(xRot, yRot): the unit look vector for a pitch and yaw in degrees */
    public static Vec3 m_82498_(float xRot, float yRot) {
        // Exact double trigonometry here, whereas Minecraft's directionFromRotation works in float
        // through Mth's sine table, so its vectors can differ slightly in the low digits.
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(yRot);
        double horizontal = Math.cos(pitch);
        return new Vec3(-Math.sin(yaw) * horizontal, -Math.sin(pitch), Math.cos(yaw) * horizontal);
    }

    /** add(Vec3) */
    public Vec3 m_82549_(Vec3 o) { return m_82520_(o.x, o.y, o.z); }

    /** add(x, y, z) */
    public Vec3 m_82520_(double dx, double dy, double dz) { return new Vec3(x + dx, y + dy, z + dz); }

    /** subtract(Vec3) */
    public Vec3 m_82546_(Vec3 o) { return m_82520_(-o.x, -o.y, -o.z); }

    public Vec3 subtract(Vec3 o) { return m_82546_(o); }

    /** subtract(x, y, z) */
    public Vec3 m_82492_(double dx, double dy, double dz) { return m_82520_(-dx, -dy, -dz); }

    /** scale */
    public Vec3 m_82490_(double f) { return new Vec3(x * f, y * f, z * f); }

    /** multiply(x, y, z) */
    public Vec3 m_82542_(double fx, double fy, double fz) { return new Vec3(x * fx, y * fy, z * fz); }

    /** dot */
    public double m_82526_(Vec3 o) { return x * o.x + y * o.y + z * o.z; }

    /** lengthSqr */
    public double m_82556_() { return x * x + y * y + z * z; }

    /** length */
    public double m_82553_() { return Math.sqrt(m_82556_()); }

    /** horizontalDistanceSqr */
    public double m_165925_() { return x * x + z * z; }

    /** horizontalDistance */
    public double m_165924_() { return Math.sqrt(m_165925_()); }

    /** normalize (zero stays zero) */
    public Vec3 m_82541_() {
        double len = m_82553_();
        return len < 1.0E-4 ? ZERO : new Vec3(x / len, y / len, z / len);
    }

    /** distanceToSqr(Vec3) */
    public double m_82557_(Vec3 o) {
        double dx = o.x - x, dy = o.y - y, dz = o.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distanceToSqr(Vec3 o) { return m_82557_(o); }

    /** distanceToSqr(x, y, z) */
    public double m_82531_(double px, double py, double pz) { return m_82557_(new Vec3(px, py, pz)); }

    /** distanceTo */
    public double m_82554_(Vec3 o) { return Math.sqrt(m_82557_(o)); }

    /** lerp */
    public Vec3 m_165921_(Vec3 to, double t) {
        return new Vec3(x + (to.x - x) * t, y + (to.y - y) * t, z + (to.z - z) * t);
    }

    /** yRot: rotation about the Y axis by radians */
    public Vec3 m_82524_(float angle) {
        // Math.cos and Math.sin in double here, whereas Minecraft's yRot takes them as floats from
        // Mth's sine table, so results can differ slightly.
        double c = Math.cos(angle), s = Math.sin(angle);
        return new Vec3(x * c + z * s, y, z * c - x * s);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Vec3 v && Double.compare(v.x, x) == 0 && Double.compare(v.y, y) == 0 && Double.compare(v.z, z) == 0;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(x) * 961 + Double.hashCode(y) * 31 + Double.hashCode(z);
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ", " + z + ")";
    }
}
