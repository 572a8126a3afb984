/*
 * Stand-in for Cloud Storage for Firebase (com.google.firebase.storage): stores uploaded bytes
 * under their path in a folder of this machine, named by the system property
 * "firebase.stub.storage" (by default firebase-storage in the temp folder).
 */
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {

    private static final FirebaseStorage instance = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }

    static File folder() {
        return new File(System.getProperty("firebase.stub.storage",
                new File(System.getProperty("java.io.tmpdir"), "firebase-storage").getPath()));
    }
}
