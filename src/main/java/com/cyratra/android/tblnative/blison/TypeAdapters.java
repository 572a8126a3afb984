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
        adapters.put(String.class, new BaseTypeAdapter() {
            @Override
            Object read(JSONObject json, String key) throws Exception {
                return json.getString(key);
            }
        });
        BaseTypeAdapter integerAdapter = new BaseTypeAdapter() {
            @Override
            Object read(JSONObject json, String key) throws Exception {
                return json.getInt(key);
            }
        };
        BaseTypeAdapter longAdapter = new BaseTypeAdapter() {
            @Override
            Object read(JSONObject json, String key) throws Exception {
                return json.getLong(key);
            }
        };
        BaseTypeAdapter doubleAdapter = new BaseTypeAdapter() {
            @Override
            Object read(JSONObject json, String key) throws Exception {
                return json.getDouble(key);
            }
        };
        BaseTypeAdapter floatAdapter = new BaseTypeAdapter() {
            @Override
            Object read(JSONObject json, String key) throws Exception {
                return (float) json.getDouble(key);
            }
        };
        BaseTypeAdapter shortAdapter = new BaseTypeAdapter() {
            @Override
            Object read(JSONObject json, String key) throws Exception {
                return (short) json.getInt(key);
            }
        };
        BaseTypeAdapter byteAdapter = new BaseTypeAdapter() {
            @Override
            Object read(JSONObject json, String key) throws Exception {
                return (byte) json.getInt(key);
            }
        };
        BaseTypeAdapter booleanAdapter = new BaseTypeAdapter() {
            @Override
            Object read(JSONObject json, String key) throws Exception {
                return json.getBoolean(key);
            }
        };
        adapters.put(Integer.class, integerAdapter);
        adapters.put(int.class, integerAdapter);
        adapters.put(Long.class, longAdapter);
        adapters.put(long.class, longAdapter);
        adapters.put(Double.class, doubleAdapter);
        adapters.put(double.class, doubleAdapter);
        adapters.put(Float.class, floatAdapter);
        adapters.put(float.class, floatAdapter);
        adapters.put(Short.class, shortAdapter);
        adapters.put(short.class, shortAdapter);
        adapters.put(Byte.class, byteAdapter);
        adapters.put(byte.class, byteAdapter);
        adapters.put(Boolean.class, booleanAdapter);
        adapters.put(boolean.class, booleanAdapter);
        return adapters;
    }

    public abstract static class BaseTypeAdapter {

        abstract Object read(JSONObject json, String key) throws Exception;

        /**
         * @return the value under the key as this adapter's type, or null where the key holds no
         * such value
         */
        public Object extractData(String key, JSONObject json) {
            if (!json.has(key) || json.isNull(key)) {
                return null;
            }
            try {
                return read(json, key);
            } catch (Exception e) {
                return null;
            }
        }
    }
}
