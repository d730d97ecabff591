// Stand-in for Mojang's RecordCodecBuilder (serialization library): record codecs of one field, as the mod's loot modifiers build them.
package com.mojang.serialization.codecs;

import java.util.Map;
import java.util.function.Function;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

/** Reads a value of type {@code F} that belongs to record {@code O} from the record's map. */
public final class RecordCodecBuilder<O, F> {
    /** Reads the value from the entries of a map. */
    public interface Reader<F> {
        <T> DataResult<F> read(DynamicOps<T> ops, Map<String, T> map);
    }

    private final Reader<F> reader;

    public RecordCodecBuilder(Reader<F> reader) {
        this.reader = reader;
    }

    /** A codec for records read from a map, as {@code builder} lays them out. */
    public static <O> Codec<O> create(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
        RecordCodecBuilder<O, O> built = builder.apply(new Instance<>());
        return new Codec<>() {
            @Override
            public <T> DataResult<O> parse(DynamicOps<T> ops, T input) {
                return ops.getMap(input).flatMap(map -> built.reader.read(ops, map));
            }
        };
    }

    /** Groups the fields of record {@code O}. */
    public static final class Instance<O> {
        public <F1> Product1<O, F1> group(RecordCodecBuilder<O, F1> f1) {
            return new Product1<>(f1);
        }
    }

    /** One grouped field, turned into the record by {@link #apply}. */
    public static final class Product1<O, F1> {
        private final RecordCodecBuilder<O, F1> f1;

        Product1(RecordCodecBuilder<O, F1> f1) {
            this.f1 = f1;
        }

        public <R> RecordCodecBuilder<O, R> apply(Instance<O> instance, Function<? super F1, ? extends R> constructor) {
            return new RecordCodecBuilder<>(new Reader<R>() {
                @Override
                public <T> DataResult<R> read(DynamicOps<T> ops, Map<String, T> map) {
                    return f1.reader.read(ops, map).map(constructor);
                }
            });
        }
    }
}
