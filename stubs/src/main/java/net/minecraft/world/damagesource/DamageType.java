// Stand-in for Minecraft's DamageType (1.20.1): a kind of damage, its message id and the hunger it costs.
package net.minecraft.world.damagesource;

public record DamageType(String msgId, float exhaustion) {
}
