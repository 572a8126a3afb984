/*
 * Stand-in for Firestore's ListenerRegistration (see FirebaseFirestore): what a snapshot listener
 * is removed through.
 */
package com.google.firebase.firestore;

public interface ListenerRegistration {
    void remove();
}
