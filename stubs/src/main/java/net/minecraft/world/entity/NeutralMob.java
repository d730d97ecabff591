// Stand-in for Minecraft's NeutralMob (1.20.1): a mob that attacks only when provoked (a marker here).
package net.minecraft.world.entity;

public interface NeutralMob {
}
