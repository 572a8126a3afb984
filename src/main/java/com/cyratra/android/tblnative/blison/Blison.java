/*
 * Wraps one serializer and one deserializer built with the same Expose-filtering flag, sending
 * toJson to the first and both fromJson forms and adapter registration to the second.
 */
package com.cyratra.android.tblnative.blison;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class Blison {

    private BlisonSerialize mBlisonSerialize;
    private BlisonDeserialize mBlisonDeserialize;


    public Blison() {
        // False keeps every non-transient field, whether or not it has Expose.
        this(false);
    }

    /**
     * The Boolean is unboxed for both converters, so null throws NullPointerException.
     */
    public Blison(Boolean shouldExcludeWithoutExposeFields) {
        mBlisonSerialize = new BlisonSerialize(shouldExcludeWithoutExposeFields);
        mBlisonDeserialize = new BlisonDeserialize(shouldExcludeWithoutExposeFields);
    }

    public <T> T fromJson(String json, Type typeOfT) {
        return mBlisonDeserialize.fromJson(json, typeOfT);
    }

    public <T> T fromJson(JSONObject json, Type type) {
        return mBlisonDeserialize.fromJson(json, type);
    }


    /**
     * Callbacks affect only deserialization and run after an object's fields are filled.
     */
    public void registerTypeAdapter(Type type, BlisonDeserialize.OnDeserializeConverterCallback onDeserializeConverterCallback) {
        mBlisonDeserialize.registerTypeAdapter(type, onDeserializeConverterCallback);
    }

    public String toJson(Object src) {
        return mBlisonSerialize.toJson(src);
    }
}
