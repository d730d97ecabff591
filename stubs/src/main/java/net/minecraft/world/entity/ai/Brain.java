// Stand-in for Minecraft's Brain (1.20.1): a living entity's memories, some with an expiry.
package net.minecraft.world.entity.ai;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;

public class Brain<E extends LivingEntity> {
    private final Map<MemoryModuleType<?>, Object> memories = new HashMap<>();
    private final Map<MemoryModuleType<?>, Long> ttl = new HashMap<>();

    /** setMemory */
    public <U> void m_21879_(MemoryModuleType<U> type, @Nullable U value) {
        ttl.remove(type);
        if (value == null) memories.remove(type);
        else memories.put(type, value);
    }

    /** setMemoryWithExpiry: the value is forgotten after {@code timeToLive} ticks */
    public <U> void m_21882_(MemoryModuleType<U> type, U value, long timeToLive) {
        memories.put(type, value);
        ttl.put(type, timeToLive);
    }

    /** eraseMemory */
    public <U> void m_21936_(MemoryModuleType<U> type) {
        memories.remove(type);
        ttl.remove(type);
    }

    /** forgetOutdatedMemories: one tick passes for memories with an expiry */
    public void m_21933_() {
        ttl.replaceAll((type, left) -> left - 1);
        ttl.entrySet().removeIf(e -> {
            if (e.getValue() > 0) return false;
            memories.remove(e.getKey());
            return true;
        });
    }
}
