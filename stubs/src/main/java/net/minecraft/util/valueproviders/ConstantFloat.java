// Stand-in for Minecraft's ConstantFloat (1.20.1): only what the mod calls.
package net.minecraft.util.valueproviders;

public class ConstantFloat implements SampledFloat {
    private ConstantFloat(float value) {
    }

    /** of */
    public static ConstantFloat m_146458_(float value) { return new ConstantFloat(value); }
}
