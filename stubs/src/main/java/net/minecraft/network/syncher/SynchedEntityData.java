// Stand-in for Minecraft's SynchedEntityData (1.20.1): an entity's synched values, by accessor.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final Entity entity;
    private final Map<EntityDataAccessor<?>, Object> items = new HashMap<>();

    public SynchedEntityData(Entity entity) {
        this.entity = entity;
    }

    /** The stand-in's own: a new accessor for a value of the given entity class. */
    public static <T> EntityDataAccessor<T> defineId(Class<? extends Entity> owner) {
        // One global counter, and the owner is ignored; real ids are counted per entity class.
        return new EntityDataAccessor<>(NEXT_ID.incrementAndGet());
    }

    /** define */
    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        if (items.containsKey(key)) throw new IllegalArgumentException("Duplicate id value for " + key.m_135015_() + "!");
        items.put(key, value);
    }

    /** get */
    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) {
        if (!items.containsKey(key)) throw new IllegalArgumentException("Unknown data item " + key.m_135015_() + " on " + entity);
        return (T) items.get(key);
    }

    /** set */
    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        if (!items.containsKey(key)) throw new IllegalArgumentException("Unknown data item " + key.m_135015_() + " on " + entity);
        // This stub only stores the value; the real set also notifies the entity and marks a
        // changed value for sync.
        items.put(key, value);
    }
}
