// Stand-in for Minecraft's DamageSources (1.20.1): the factory of damage sources (Level.damageSources(), Entity.damageSources()).
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;

public class DamageSources {
    public DamageSources(RegistryAccess registryAccess) {
    }

    /** source */
    public DamageSource m_269079_(ResourceKey<DamageType> type) {
        // Minecraft resolves the key through the registry access and throws for an unknown type;
        // this stub wraps the bare key and never fails.
        return new DamageSource(type);
    }

    /** source */
    public DamageSource m_269298_(ResourceKey<DamageType> type, @Nullable Entity entity) {
        return new DamageSource(type, entity);
    }

    /** source */
    public DamageSource m_268998_(ResourceKey<DamageType> type, @Nullable Entity direct, @Nullable Entity causing) {
        return new DamageSource(type, direct, causing);
    }

    /**
     * Minecraft builds these fixed sources once and returns that same object each time; here each
     * call makes a new one.
     */
    public DamageSource onFire() { return m_269079_(DamageTypes.ON_FIRE); }
    public DamageSource drown() { return m_269079_(DamageTypes.DROWN); }
    public DamageSource starve() { return m_269079_(DamageTypes.STARVE); }
    public DamageSource fall() { return m_269079_(DamageTypes.FALL); }
    public DamageSource freeze() { return m_269079_(DamageTypes.FREEZE); }
    public DamageSource genericKill() { return m_269079_(DamageTypes.GENERIC_KILL); }

    /** generic */
    public DamageSource m_269341_() {
        return m_269079_(DamageTypes.GENERIC);
    }

    /** magic */
    public DamageSource m_269425_() {
        return m_269079_(DamageTypes.f_268493_);
    }

    /** wither */
    public DamageSource m_269251_() {
        return m_269079_(DamageTypes.WITHER);
    }

    /** mobAttack */
    public DamageSource m_269333_(LivingEntity mob) {
        return m_269298_(DamageTypes.MOB_ATTACK, mob);
    }

    /** playerAttack */
    public DamageSource m_269075_(Player player) {
        return m_269298_(DamageTypes.f_268464_, player);
    }

    public DamageSource playerAttack(Player player) {
        return m_269075_(player);
    }

    public DamageSource arrow(AbstractArrow arrow, @Nullable Entity owner) {
        return m_268998_(DamageTypes.ARROW, arrow, owner);
    }

    public DamageSource trident(Entity trident, @Nullable Entity owner) {
        return m_268998_(DamageTypes.TRIDENT, trident, owner);
    }

    /** thorns */
    public DamageSource m_269374_(Entity entity) {
        return m_269298_(DamageTypes.f_268440_, entity);
    }

    /** explosion: a player-caused blast when a player is behind it */
    public DamageSource m_269036_(@Nullable Entity direct, @Nullable Entity causing) {
        // Minecraft picks player_explosion whenever both entities are non-null, not only for a
        // player cause.
        return m_268998_(causing instanceof Player ? DamageTypes.PLAYER_EXPLOSION : DamageTypes.EXPLOSION, direct, causing);
    }
}
