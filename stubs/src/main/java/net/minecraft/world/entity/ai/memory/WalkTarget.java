// Stand-in for Minecraft's WalkTarget (1.20.1): where a brain-driven mob wants to walk, and how fast.
package net.minecraft.world.entity.ai.memory;

import net.minecraft.world.entity.Entity;

public class WalkTarget {
    public WalkTarget(Entity target, float speedModifier, int closeEnoughDist) {
    }
}
