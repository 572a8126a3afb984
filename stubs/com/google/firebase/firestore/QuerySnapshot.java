/*
 * Stand-in for Firestore's QuerySnapshot (see FirebaseFirestore).
 */
package com.google.firebase.firestore;

import java.util.Iterator;
import java.util.List;

/**
 * Lacks the library's size(), isEmpty() and toObjects().
 */
public class QuerySnapshot implements Iterable<DocumentSnapshot> {

    private final List<DocumentSnapshot> documents;

    QuerySnapshot(List<DocumentSnapshot> documents) {
        this.documents = documents;
    }

    public List<DocumentSnapshot> getDocuments() {
        return documents;
    }

    @Override
    public Iterator<DocumentSnapshot> iterator() {
        return documents.iterator();
    }
}
