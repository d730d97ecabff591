// Stand-in for Mojang's DynamicOps (serialization library): only what the mod's codecs and NBT/JSON conversion need.
package com.mojang.serialization;

import java.util.List;
import java.util.Map;

/**
 * Reads and builds values of one tree format (JSON, NBT). Maps have string keys; the stand-in's
 * own simplification.
 */
public interface DynamicOps<T> {
    /** The format's "nothing" value. */
    T empty();

    T createNumeric(Number number);

    T createString(String value);

    default T createBoolean(boolean value) {
        return createNumeric((byte) (value ? 1 : 0));
    }

    T createList(List<T> values);

    /** Builds a map keeping the given key order. */
    T createMap(Map<String, T> values);

    /** The entries of a map value, in order. */
    DataResult<Map<String, T>> getMap(T input);

    /** The elements of a list value. */
    DataResult<List<T>> getList(T input);

    /** Rebuilds {@code input} in another format. */
    <U> U convertTo(DynamicOps<U> outOps, T input);
}
