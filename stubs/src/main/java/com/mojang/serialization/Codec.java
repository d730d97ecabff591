// Stand-in for Mojang's Codec (serialization library): only the decoding the mod's loot modifiers need.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/** Decodes values of type {@code A} from any format through its {@link DynamicOps}. */
public interface Codec<A> {
    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    /** This codec as the value of the named field of a map. */
    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>(name, this);
    }

    /** A list of values, each decoded by this codec; the first failing element fails the list. */
    default Codec<List<A>> listOf() {
        Codec<A> element = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<List<A>> parse(DynamicOps<T> ops, T input) {
                return ops.getList(input).flatMap(items -> {
                    List<A> out = new ArrayList<>();
                    for (T item : items) {
                        DataResult<A> one = element.parse(ops, item);
                        if (one.result().isEmpty()) return one.map(List::of);
                        out.add(one.result().get());
                    }
                    return DataResult.success(out);
                });
            }
        };
    }

    /** The same data read as another type. */
    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        Codec<A> inner = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<S> parse(DynamicOps<T> ops, T input) {
                return inner.parse(ops, input).map(to);
            }
        };
    }
}
