/*
 * Stand-in helper shared by the Firebase stand-ins under stubs/ (Firestore, Realtime Database):
 * reads their start data from the JSON file named by the system property "firebase.stub.data",
 * turns JSON into maps and lists, and maps a map onto a class by its setters or fields.
 */
package com.google.firebase;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FirebaseStubData {

    public static final String DATA_FILE_PROPERTY = "firebase.stub.data";

    private FirebaseStubData() {
    }

    /**
     * @return the named top-level section of the data file as maps and lists, or an empty map
     */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> section(String name) {
        String path = System.getProperty(DATA_FILE_PROPERTY);
        if (path == null) {
            return new LinkedHashMap<>();
        }
        try {
            String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
            Object section = fromJson(new JSONObject(text).optJSONObject(name));
            return section == null ? new LinkedHashMap<>() : (Map<String, Object>) section;
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read " + path, e);
        }
    }

    public static Object fromJson(Object json) {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, fromJson(((JSONObject) json).opt(key)));
            }
            return map;
        } else if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(fromJson(((JSONArray) json).opt(i)));
            }
            return list;
        }
        return json == JSONObject.NULL ? null : json;
    }

    /**
     * Makes an instance with the class's no-argument constructor and sets each key through the
     * setter "set" + Key, or else the field of that name. Keys the class lacks are skipped.
     */
    public static <T> T toObject(Map<String, Object> data, Class<T> type) {
        if (data == null) {
            return null;
        }
        try {
            java.lang.reflect.Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T instance = constructor.newInstance();
            for (Map.Entry<String, Object> entry : data.entrySet()) {
                String key = entry.getKey();
                String setterName = "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1);
                Method setter = null;
                for (Method method : type.getMethods()) {
                    if (method.getName().equals(setterName) && method.getParameterTypes().length == 1) {
                        setter = method;
                    }
                }
                if (setter != null) {
                    setter.invoke(instance, convert(entry.getValue(), setter.getParameterTypes()[0]));
                    continue;
                }
                for (Class<?> c = type; c != null; c = c.getSuperclass()) {
                    try {
                        Field field = c.getDeclaredField(key);
                        field.setAccessible(true);
                        field.set(instance, convert(entry.getValue(), field.getType()));
                        break;
                    } catch (NoSuchFieldException ignored) {
                    }
                }
            }
            return instance;
        } catch (Exception e) {
            throw new RuntimeException("Could not deserialize object to " + type.getName(), e);
        }
    }

    private static Object convert(Object value, Class<?> type) {
        if (value == null || type.isInstance(value)) {
            return value;
        }
        if (type == String.class) {
            return String.valueOf(value);
        }
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == long.class || type == Long.class) return number.longValue();
            if (type == int.class || type == Integer.class) return number.intValue();
            if (type == double.class || type == Double.class) return number.doubleValue();
            if (type == float.class || type == Float.class) return number.floatValue();
        }
        if (value instanceof String && (type == float.class || type == Float.class)) {
            return Float.parseFloat((String) value);
        }
        return value;
    }
}
