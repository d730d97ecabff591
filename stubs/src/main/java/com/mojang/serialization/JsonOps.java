// Stand-in for Mojang's JsonOps (serialization library): Gson trees as a codec format.
package com.mojang.serialization;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public class JsonOps implements DynamicOps<JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps();

    protected JsonOps() {
    }

    @Override
    public JsonElement empty() {
        return JsonNull.INSTANCE;
    }

    @Override
    public JsonElement createNumeric(Number number) {
        return new JsonPrimitive(number);
    }

    @Override
    public JsonElement createString(String value) {
        return new JsonPrimitive(value);
    }

    @Override
    public JsonElement createBoolean(boolean value) {
        return new JsonPrimitive(value);
    }

    @Override
    public JsonElement createList(List<JsonElement> values) {
        JsonArray array = new JsonArray();
        values.forEach(array::add);
        return array;
    }

    @Override
    public JsonElement createMap(Map<String, JsonElement> values) {
        JsonObject object = new JsonObject();
        values.forEach(object::add);
        return object;
    }

    @Override
    public DataResult<Map<String, JsonElement>> getMap(JsonElement input) {
        if (!(input instanceof JsonObject object)) return DataResult.error(() -> "Not a JSON object: " + input);
        Map<String, JsonElement> map = new LinkedHashMap<>();
        object.entrySet().forEach(e -> map.put(e.getKey(), e.getValue()));
        return DataResult.success(map);
    }

    @Override
    public DataResult<List<JsonElement>> getList(JsonElement input) {
        if (!(input instanceof JsonArray array)) return DataResult.error(() -> "Not a JSON array: " + input);
        return DataResult.success(array.asList());
    }

    /** Numbers go out as the narrowest of byte, short, int, long, else as double. */
    @Override
    public <U> U convertTo(DynamicOps<U> outOps, JsonElement input) {
        if (input instanceof JsonObject object) {
            Map<String, U> map = new LinkedHashMap<>();
            object.entrySet().forEach(e -> map.put(e.getKey(), convertTo(outOps, e.getValue())));
            return outOps.createMap(map);
        }
        if (input instanceof JsonArray array) {
            List<U> list = new ArrayList<>();
            array.forEach(e -> list.add(convertTo(outOps, e)));
            return outOps.createList(list);
        }
        if (input instanceof JsonPrimitive primitive) {
            if (primitive.isString()) return outOps.createString(primitive.getAsString());
            if (primitive.isBoolean()) return outOps.createBoolean(primitive.getAsBoolean());
            return outOps.createNumeric(narrowest(primitive.getAsBigDecimal()));
        }
        return outOps.empty();
    }

    private static Number narrowest(BigDecimal value) {
        try {
            long l = value.longValueExact();
            if (l == (byte) l) return (byte) l;
            if (l == (short) l) return (short) l;
            if (l == (int) l) return (int) l;
            return l;
        } catch (ArithmeticException notIntegral) {
            // Here a number that is not whole always goes out as a double; Mojang's JsonOps first
            // tries a float and falls back to a double only when the cast to float changes the
            // value.
            return value.doubleValue();
        }
    }
}
