// Stand-in for Minecraft's Abilities (1.20.1): what a player's game mode allows.
package net.minecraft.world.entity.player;

public class Abilities {
    /** invulnerable */
    public boolean f_35934_;
    /** flying */
    public boolean f_35935_;
    /** mayfly */
    public boolean f_35936_;
    /** instabuild: creative building (no cost, no wear) */
    public boolean f_35937_;
    /** mayBuild */
    public boolean f_35938_ = true;
}
