// Stand-in for Minecraft's TargetingConditions (1.20.1): which living entities count as targets.
package net.minecraft.world.entity.ai.targeting;

import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class TargetingConditions {
    private final boolean isCombat;
    private double range = -1.0;
    private boolean checkLineOfSight = true;
    @Nullable
    private Predicate<LivingEntity> selector;

    private TargetingConditions(boolean isCombat) {
        this.isCombat = isCombat;
    }

    /** forCombat */
    public static TargetingConditions m_148352_() {
        return new TargetingConditions(true);
    }

    /** range */
    public TargetingConditions m_26883_(double range) {
        this.range = range;
        return this;
    }

    /** selector */
    public TargetingConditions m_26888_(@Nullable Predicate<LivingEntity> selector) {
        this.selector = selector;
        return this;
    }

    /** test: alive, not the source, not a spectator or (in combat) an invulnerable player, within range of the source */
    public boolean m_26885_(@Nullable LivingEntity source, LivingEntity target) {
        if (source == target || !target.m_6084_() || target.m_5833_()) return false;
        if (isCombat && target instanceof Player player && player.m_150110_().f_35934_) return false;
        if (selector != null && !selector.test(target)) return false;
        if (source != null) {
            if (isCombat && !target.m_6097_()) return false;
            // This stub checks the bare range. Minecraft scales the range by how visible the
            // target is to the source and never lets it drop below 2 blocks.
            if (range > 0.0 && source.m_20280_(target) > range * range) return false;
            if (checkLineOfSight && isCombat && !source.m_142582_(target)) return false;
        }
        return true;
    }
}
