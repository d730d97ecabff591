// Stand-in for Minecraft's NbtOps (1.20.1): NBT as a codec format, for the mod's NBT <-> JSON conversion.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

public class NbtOps implements DynamicOps<Tag> {
    /** INSTANCE */
    public static final NbtOps f_128958_ = new NbtOps();

    protected NbtOps() {
    }

    @Override
    public Tag empty() {
        return EndTag.f_128534_;
    }

    /** Keeps the number's own width; anything but byte/short/int/long/float becomes a double. */
    @Override
    public Tag createNumeric(Number number) {
        if (number instanceof Byte b) return ByteTag.m_128266_(b);
        if (number instanceof Short s) return ShortTag.m_129258_(s);
        if (number instanceof Integer i) return IntTag.m_128679_(i);
        if (number instanceof Long l) return LongTag.m_128882_(l);
        if (number instanceof Float f) return FloatTag.m_128566_(f);
        return DoubleTag.m_128500_(number.doubleValue());
    }

    @Override
    public Tag createString(String value) {
        return StringTag.m_129297_(value);
    }

    /**
     * A list of whole numbers that all fit an int becomes an int array; a list with other numbers a
     * list of doubles; anything else a list tag of the elements as they are.
     */
    @Override
    public Tag createList(List<Tag> values) {
        boolean numbers = !values.isEmpty(), ints = true;
        for (Tag tag : values) {
            numbers &= tag instanceof NumericTag;
            ints &= tag instanceof ByteTag || tag instanceof ShortTag || tag instanceof IntTag;
        }
        if (numbers && ints) return new IntArrayTag(values.stream().mapToInt(t -> ((NumericTag) t).m_7046_()).toArray());
        ListTag list = new ListTag();
        for (Tag tag : values) list.add(numbers ? DoubleTag.m_128500_(((NumericTag) tag).m_7061_()) : tag);
        return list;
    }

    @Override
    public Tag createMap(Map<String, Tag> values) {
        CompoundTag compound = new CompoundTag();
        values.forEach((key, value) -> {
            if (value != EndTag.f_128534_) compound.m_128365_(key, value);
        });
        return compound;
    }

    @Override
    public DataResult<Map<String, Tag>> getMap(Tag input) {
        if (!(input instanceof CompoundTag compound)) return DataResult.error(() -> "Not a compound: " + input);
        Map<String, Tag> map = new LinkedHashMap<>();
        for (String key : compound.m_128431_()) map.put(key, compound.m_128423_(key));
        return DataResult.success(map);
    }

    @Override
    public DataResult<List<Tag>> getList(Tag input) {
        if (!(input instanceof ListTag list)) return DataResult.error(() -> "Not a list: " + input);
        return DataResult.success(new ArrayList<>(list));
    }

    /** Compounds become maps, lists and int arrays lists, strings strings, numbers numbers. */
    @Override
    public <U> U convertTo(DynamicOps<U> outOps, Tag input) {
        if (input instanceof CompoundTag compound) {
            Map<String, U> map = new LinkedHashMap<>();
            for (String key : compound.m_128431_()) map.put(key, convertTo(outOps, compound.m_128423_(key)));
            return outOps.createMap(map);
        }
        if (input instanceof ListTag list) {
            List<U> out = new ArrayList<>();
            for (Tag tag : list) out.add(convertTo(outOps, tag));
            return outOps.createList(out);
        }
        if (input instanceof IntArrayTag array) {
            List<U> out = new ArrayList<>();
            for (int value : array.m_128648_()) out.add(outOps.createNumeric(value));
            return outOps.createList(out);
        }
        if (input instanceof NumericTag number) return outOps.createNumeric(number.m_8103_());
        if (input instanceof StringTag string) return outOps.createString(string.m_7916_());
        return outOps.empty();
    }
}
