/*
 * Stand-in for the Realtime Database's DataSnapshot (see FirebaseDatabase).
 */
package com.google.firebase.database;

import com.google.firebase.FirebaseStubData;

import java.util.Map;

public class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /**
     * A map is set on the class through its setters (key n1 goes to setN1); any other value is
     * returned as it is.
     */
    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        if (value instanceof Map) {
            return FirebaseStubData.toObject((Map<String, Object>) value, valueType);
        }
        return valueType.cast(value);
    }
}
