/*
 * Stand-in for Firestore's DocumentSnapshot (see FirebaseFirestore): the fields of one document,
 * or none where it does not exist.
 */
package com.google.firebase.firestore;

import com.google.firebase.FirebaseStubData;

import java.util.Map;

public class DocumentSnapshot {

    private final Map<String, Object> data;

    DocumentSnapshot(Map<String, Object> data) {
        this.data = data;
    }

    Object get(String field) {
        return data == null ? null : data.get(field);
    }

    public String getString(String field) {
        return (String) get(field);
    }

    public Long getLong(String field) {
        Object value = get(field);
        return value == null ? null : ((Number) value).longValue();
    }

    public Boolean getBoolean(String field) {
        return (Boolean) get(field);
    }

    public <T> T toObject(Class<T> valueType) {
        return FirebaseStubData.toObject(data, valueType);
    }
}
