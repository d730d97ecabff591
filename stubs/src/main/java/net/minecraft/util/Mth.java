// Stand-in for Minecraft's Mth (1.20.1): only what the mod calls, computed with plain Java maths.
package net.minecraft.util;

public class Mth {
    /** sin */
    public static float m_14031_(float a) { return (float) Math.sin(a); }

    /** cos */
    public static float m_14089_(float a) { return (float) Math.cos(a); }

    /** sqrt */
    public static float m_14116_(float v) { return (float) Math.sqrt(v); }

    /** floor(double) */
    public static int m_14107_(double v) { return (int) Math.floor(v); }

    /** floor(float) */
    public static int m_14143_(float v) { return (int) Math.floor(v); }

    /** ceil(float) */
    public static int m_14167_(float v) { return (int) Math.ceil(v); }

    /** clamp(int) */
    public static int m_14045_(int v, int min, int max) { return Math.min(Math.max(v, min), max); }

    /** clamp(float) */
    public static float m_14036_(float v, float min, float max) { return v < min ? min : Math.min(v, max); }

    /** clamp(double) */
    public static double m_14008_(double v, double min, double max) { return v < min ? min : Math.min(v, max); }

    /** atan2 */
    public static double m_14136_(double y, double x) { return Math.atan2(y, x); }

    public static double atan2(double y, double x) { return m_14136_(y, x); }

    /** lerp(float) */
    public static float m_14179_(float t, float a, float b) { return a + t * (b - a); }

    /** lerp(double) */
    public static double m_14139_(double t, double a, double b) { return a + t * (b - a); }

    /** wrapDegrees(float): into [-180, 180) */
    public static float m_14177_(float deg) {
        float d = deg % 360.0F;
        if (d >= 180.0F) d -= 360.0F;
        if (d < -180.0F) d += 360.0F;
        return d;
    }

    /** wrapDegrees(double) */
    public static double m_14175_(double deg) {
        double d = deg % 360.0;
        if (d >= 180.0) d -= 360.0;
        if (d < -180.0) d += 360.0;
        return d;
    }

    /** rotLerp: the short way round from a to b */
    public static float m_14189_(float t, float a, float b) { return a + t * m_14177_(b - a); }
}
