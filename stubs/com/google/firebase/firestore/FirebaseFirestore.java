/*
 * Stand-in for Cloud Firestore (com.google.firebase.firestore): one in-memory database per
 * process, started from the "firestore" section of the data file named by the system property
 * "firebase.stub.data" ({collection: {documentId: {field: value}}}). Tasks are the real
 * play-services ones; snapshot listeners get the current state at once and again after each
 * write to their collection, on the main looper.
 */
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseStubData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseFirestore {

    private static FirebaseFirestore instance;

    final Map<String, Map<String, Map<String, Object>>> collections = new LinkedHashMap<>();
    private final List<Query.Watch> watches = new ArrayList<>();
    private int nextId;

    @SuppressWarnings("unchecked")
    private FirebaseFirestore() {
        for (Map.Entry<String, Object> collection : FirebaseStubData.section("firestore").entrySet()) {
            Map<String, Map<String, Object>> documents = collection(collection.getKey()).documents();
            for (Map.Entry<String, Object> document : ((Map<String, Object>) collection.getValue()).entrySet()) {
                documents.put(document.getKey(), (Map<String, Object>) document.getValue());
            }
        }
    }

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    /**
     * Drops the database and its listeners; the next getInstance() starts again from the data file.
     */
    public static synchronized void reset() {
        instance = null;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    String newId() {
        return String.format("doc%020d", ++nextId);
    }

    void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    ListenerRegistration watch(Query.Watch watch) {
        watches.add(watch);
        post(watch);
        return () -> watches.remove(watch);
    }

    void written(String collectionPath, String documentId) {
        for (Query.Watch watch : new ArrayList<>(watches)) {
            if (watch.touchedBy(collectionPath, documentId)) {
                post(watch);
            }
        }
    }
}
