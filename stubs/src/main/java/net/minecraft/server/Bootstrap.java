// Stand-in for Minecraft's Bootstrap (1.20.1): loads the vanilla holders so their objects are registered.
package net.minecraft.server;

public class Bootstrap {
    private static boolean done;

    /** bootStrap */
    public static void m_135870_() {
        if (done) return;
        done = true;
        for (String holder : new String[]{"net.minecraft.world.level.block.Blocks", "net.minecraft.world.item.Items",
                "net.minecraft.world.item.enchantment.Enchantments", "net.minecraft.sounds.SoundEvents",
                "net.minecraft.core.particles.ParticleTypes", "net.minecraft.world.item.CreativeModeTabs",
                "net.minecraft.world.effect.MobEffects", "net.minecraft.world.entity.ai.attributes.Attributes",
                "net.minecraftforge.common.ForgeMod", "net.minecraft.world.entity.EntityType",
                "net.minecraft.world.damagesource.DamageTypes"}) {
            try {
                // This stub only loads classes; the real bootstrap also sets up the built-in
                // registries, among other steps.
                Class.forName(holder, true, Bootstrap.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("Missing vanilla holder " + holder, e);
            }
        }
    }
}
