// Stand-in for Forge's CriticalHitEvent (1.20.1): ALLOW forces a crit, DENY prevents it, DEFAULT keeps the game's.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class CriticalHitEvent extends PlayerEvent {
    private float damageModifier;
    private final Entity target;
    private final boolean vanillaCritical;

    public CriticalHitEvent(Player player, Entity target, float damageModifier, boolean vanillaCritical) {
        super(player);
        this.target = target;
        // Forge also keeps this value for getOldDamageModifier, which this stub lacks.
        this.damageModifier = damageModifier;
        this.vanillaCritical = vanillaCritical;
    }

    public Entity getTarget() { return target; }
    public void setDamageModifier(float mod) { this.damageModifier = mod; }
    public float getDamageModifier() { return damageModifier; }
    public boolean isVanillaCritical() { return vanillaCritical; }
}
