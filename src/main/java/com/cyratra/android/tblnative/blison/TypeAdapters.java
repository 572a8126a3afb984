package com.cyratra.android.tblnative.blison;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Adapters for the types json holds directly: String, and the boxed and primitive number and
 * boolean types.
 */
public class TypeAdapters {

    public static HashMap<Type, BaseTypeAdapter> init() {
        HashMap<Type, BaseTypeAdapter> adapters = new HashMap<>();
        adapters.put(String.class, new BaseTypeAdapter(JSONObject::getString));
        put(adapters, Integer.class, int.class, new BaseTypeAdapter(JSONObject::getInt));
        put(adapters, Long.class, long.class, new BaseTypeAdapter(JSONObject::getLong));
        put(adapters, Double.class, double.class, new BaseTypeAdapter(JSONObject::getDouble));
        put(adapters, Float.class, float.class, new BaseTypeAdapter((json, key) -> (float) json.getDouble(key)));
        put(adapters, Short.class, short.class, new BaseTypeAdapter((json, key) -> (short) json.getInt(key)));
        put(adapters, Byte.class, byte.class, new BaseTypeAdapter((json, key) -> (byte) json.getInt(key)));
        put(adapters, Boolean.class, boolean.class, new BaseTypeAdapter(JSONObject::getBoolean));
        return adapters;
    }

    private static void put(HashMap<Type, BaseTypeAdapter> adapters, Class<?> boxed, Class<?> primitive, BaseTypeAdapter adapter) {
        adapters.put(boxed, adapter);
        adapters.put(primitive, adapter);
    }

    interface Reader {
        Object read(JSONObject json, String key) throws Exception;
    }

    public static class BaseTypeAdapter {

        private final Reader reader;

        BaseTypeAdapter(Reader reader) {
            this.reader = reader;
        }

        /**
         * @return the value under the key as this adapter's type, or null where the key holds no
         * such value
         */
        public Object extractData(String key, JSONObject json) {
            if (!json.has(key) || json.isNull(key)) {
                return null;
            }
            try {
                return reader.read(json, key);
            } catch (Exception e) {
                return null;
            }
        }
    }
}
