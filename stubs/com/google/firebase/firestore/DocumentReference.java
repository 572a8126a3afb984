/*
 * Stand-in for Firestore's DocumentReference (see FirebaseFirestore).
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Tasks from set() and get() are already complete on return, where the library's wait for the
 * server or local cache.
 */
public class DocumentReference {

    private final CollectionReference collection;
    private final String id;

    DocumentReference(CollectionReference collection, String id) {
        this.collection = collection;
        this.id = id;
    }

    void write(Map<String, Object> data) {
        collection.documents().put(id, new LinkedHashMap<>(data));
        collection.firestore.written(collection.path, id);
    }

    DocumentSnapshot snapshot() {
        return new DocumentSnapshot(collection.documents().get(id));
    }

    /**
     * Replaces the document with the data; this is how data gets in.
     */
    public Task<Void> set(Map<String, Object> data) {
        write(data);
        return Tasks.forResult(null);
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(snapshot());
    }

    public ListenerRegistration addSnapshotListener(final EventListener<DocumentSnapshot> listener) {
        return collection.firestore.watch(collection.new Watch(id) {
            @Override
            public void run() {
                listener.onEvent(snapshot(), null);
            }
        });
    }
}
