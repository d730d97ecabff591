package net.mcreator.bowbash.crater;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * Slam craters: a sound and a ring of dust with a crack line at the impact point, seen and heard
 * by the players nearby. The ground itself is left as it is.
 */
public final class Craters {
    private Craters() {
    }

    /**
     * A crater of {@code size} blocks radius at {@code center} (the top face of the ground), its
     * crack running ahead along {@code yaw}. Kind 1, the slam, is the only kind there is.
     */
    public static void spawn(ServerPlayer source, Vec3 center, float size, SoundEvent sound, byte kind, float yaw) {
        if (!(source.m_9236_() instanceof ServerLevel level)) return;
        double x = center.f_82479_, y = center.f_82480_, z = center.f_82481_;
        level.m_6263_(null, x, y, z, sound, SoundSource.PLAYERS, 1.0F, 1.0F);
        SimpleParticleType dust = ParticleTypes.f_123766_;
        // The rim: a ring of dust size blocks out, 8 puffs per block of radius.
        int rim = Math.max(1, Math.round(8 * size));
        for (int i = 0; i < rim; i++) {
            double angle = Math.PI * 2 * i / rim;
            level.m_8767_(dust, x + Math.cos(angle) * size, y + 0.1, z + Math.sin(angle) * size, 4, 0.15, 0.05, 0.15, 0.1);
        }
        // The crack: a line of dust twice the radius long, ahead of where the player faces.
        float radians = yaw * 0.017453292F;
        double dx = -Mth.m_14031_(radians), dz = Mth.m_14089_(radians);
        for (int step = 1; step <= Math.round(2 * size); step++)
            level.m_8767_(dust, x + dx * step, y + 0.1, z + dz * step, 3, 0.1, 0.02, 0.1, 0.05);
    }
}
