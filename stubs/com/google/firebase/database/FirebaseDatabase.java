/*
 * Stand-in for the Firebase Realtime Database (com.google.firebase.database): one in-memory tree
 * of values per process, started from the "database" section of the data file named by the
 * system property "firebase.stub.data". Value listeners get the current value at once and again
 * after each change under or above their path, on the main looper.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseStubData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    final Map<String, Object> root = FirebaseStubData.section("database");
    final List<DatabaseReference.Watch> watches = new ArrayList<>();

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /**
     * Drops the tree and its listeners; the next getInstance() starts again from the data file.
     */
    public static synchronized void reset() {
        instance = null;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
