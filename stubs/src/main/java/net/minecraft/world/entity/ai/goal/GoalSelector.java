// Stand-in for Minecraft's GoalSelector (1.20.1): goals by priority; a goal starts when it can and no running goal of a
// better priority holds one of its flags, ticks while it continues, stops when it can't.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class GoalSelector {
    private final List<Wrapped> goals = new ArrayList<>();

    /** addGoal */
    public void m_25352_(int priority, Goal goal) {
        goals.add(new Wrapped(priority, goal));
        goals.sort(Comparator.comparingInt(w -> w.priority));
    }

    /** tick */
    public void m_25373_() {
        for (Wrapped w : List.copyOf(goals))
            if (w.running && !w.goal.m_8045_()) {
                w.running = false;
                w.goal.m_8041_();
            }
        for (Wrapped w : List.copyOf(goals)) {
            if (w.running || !free(w) || !w.goal.m_8036_()) continue;
            w.running = true;
            w.goal.m_8056_();
        }
        for (Wrapped w : List.copyOf(goals))
            if (w.running) w.goal.m_8037_();
    }

    private boolean free(Wrapped candidate) {
        for (Wrapped w : goals)
            if (w.running && w.priority <= candidate.priority && w.goal.m_7684_().stream().anyMatch(candidate.goal.m_7684_()::contains))
                return false;
        return true;
    }

    private static final class Wrapped {
        final int priority;
        final Goal goal;
        boolean running;

        Wrapped(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }
}
