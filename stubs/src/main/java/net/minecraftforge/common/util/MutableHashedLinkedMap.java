// Stand-in for Forge's MutableHashedLinkedMap (1.20.1): an ordered map with custom key equality and positional inserts.
package net.minecraftforge.common.util;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import it.unimi.dsi.fastutil.Hash;

public class MutableHashedLinkedMap<K, V> implements Iterable<Map.Entry<K, V>> {
    private final Hash.Strategy<? super K> strategy;
    private final List<Map.Entry<K, V>> entries = new ArrayList<>();

    public MutableHashedLinkedMap(Hash.Strategy<? super K> strategy) {
        this.strategy = strategy;
    }

    private int indexOf(K key) {
        for (int i = 0; i < entries.size(); i++)
            if (strategy.equals(entries.get(i).getKey(), key)) return i;
        return -1;
    }

    /** Sets the value of a present key in place, otherwise appends it; returns the old value. */
    @Nullable
    public V put(K key, V value) {
        int i = indexOf(key);
        if (i >= 0) return entries.get(i).setValue(value);
        entries.add(new AbstractMap.SimpleEntry<>(key, value));
        return null;
    }

    /** Moves or inserts the key right after {@code after}; at the end when {@code after} is absent. */
    @Nullable
    public V putAfter(K after, K key, V value) {
        V old = remove(key);
        int i = indexOf(after);
        entries.add(i < 0 ? entries.size() : i + 1, new AbstractMap.SimpleEntry<>(key, value));
        return old;
    }

    @Nullable
    public V remove(K key) {
        int i = indexOf(key);
        return i < 0 ? null : entries.remove(i).getValue();
    }

    @Override
    public Iterator<Map.Entry<K, V>> iterator() { return entries.iterator(); }
}
