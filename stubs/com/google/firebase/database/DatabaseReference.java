/*
 * Stand-in for the Realtime Database's DatabaseReference (see FirebaseDatabase): a path in the
 * tree, "/"-separated.
 */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        // The path is not validated here, unlike Firebase, which throws on forbidden characters.
        return new DatabaseReference(database, path.isEmpty() ? pathString : path + "/" + pathString);
    }

    @SuppressWarnings("unchecked")
    Object value() {
        Object node = database.root;
        for (String key : path.isEmpty() ? new String[0] : path.split("/")) {
            node = node instanceof Map ? ((Map<String, Object>) node).get(key) : null;
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    public Task<Void> setValue(Object value) {
        String[] keys = path.split("/");
        Map<String, Object> node = database.root;
        for (int i = 0; i < keys.length - 1; i++) {
            Object next = node.get(keys[i]);
            if (!(next instanceof Map)) {
                next = new LinkedHashMap<String, Object>();
                node.put(keys[i], next);
            }
            node = (Map<String, Object>) next;
        }
        // The object is stored as given, unlike Firebase, which converts it into a tree of plain
        // values.
        node.put(keys[keys.length - 1], value);
        for (Watch watch : new ArrayList<>(database.watches)) {
            String watched = watch.reference.path;
            if (watched.isEmpty() || (path + "/").startsWith(watched + "/") || (watched + "/").startsWith(path + "/")) {
                database.post(watch);
            }
        }
        // The task is already complete here; in Firebase it completes only after the server
        // confirms the write.
        return Tasks.forResult(null);
    }

    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        Watch watch = new Watch(this, listener);
        database.watches.add(watch);
        database.post(watch);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.watches.removeIf(watch -> watch.listener == listener);
    }

    static class Watch implements Runnable {
        final DatabaseReference reference;
        final ValueEventListener listener;

        Watch(DatabaseReference reference, ValueEventListener listener) {
            this.reference = reference;
            this.listener = listener;
        }

        @Override
        public void run() {
            listener.onDataChange(new DataSnapshot(reference.value()));
        }
    }
}
