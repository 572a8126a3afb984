/*
 * Stand-in for Firestore's Query (see FirebaseFirestore): equality filters, get() and snapshot
 * listeners over the in-memory collection.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Query {

    final FirebaseFirestore firestore;
    final String path;
    private final Map<String, Object> filters;

    Query(FirebaseFirestore firestore, String path, Map<String, Object> filters) {
        this.firestore = firestore;
        this.path = path;
        this.filters = filters;
    }

    Map<String, Map<String, Object>> documents() {
        return firestore.collections.computeIfAbsent(path, key -> new LinkedHashMap<>());
    }

    public Query whereEqualTo(String field, Object value) {
        Map<String, Object> more = new LinkedHashMap<>(filters);
        more.put(field, value);
        return new Query(firestore, path, more);
    }

    QuerySnapshot snapshot() {
        List<DocumentSnapshot> matches = new ArrayList<>();
        // Results keep insertion order; Firestore orders them by document id.
        for (Map.Entry<String, Map<String, Object>> document : documents().entrySet()) {
            boolean match = true;
            for (Map.Entry<String, Object> filter : filters.entrySet()) {
                // Long 1 and Double 1.0 differ here; Firestore counts them equal.
                match &= Objects.equals(document.getValue().get(filter.getKey()), filter.getValue());
            }
            if (match) {
                matches.add(new DocumentSnapshot(document.getValue()));
            }
        }
        return new QuerySnapshot(matches);
    }

    public Task<QuerySnapshot> get() {
        return Tasks.forResult(snapshot());
    }

    public ListenerRegistration addSnapshotListener(final EventListener<QuerySnapshot> listener) {
        // Fires after any write to the collection, even when the matches stay the same, unlike the
        // library.
        return firestore.watch(new Watch(null) {
            @Override
            public void run() {
                listener.onEvent(snapshot(), null);
            }
        });
    }

    /**
     * A registered snapshot listener: on the whole collection, or on one document of it.
     */
    abstract class Watch implements Runnable {
        private final String documentId;

        Watch(String documentId) {
            this.documentId = documentId;
        }

        boolean touchedBy(String collectionPath, String writtenId) {
            return path.equals(collectionPath) && (documentId == null || documentId.equals(writtenId));
        }
    }
}
