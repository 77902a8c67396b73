// Stand-in for com.google.firebase.firestore.QuerySnapshot (see FirebaseFirestore).
package com.google.firebase.firestore;

import java.util.List;

/**
 * The documents a query read.
 */
public class QuerySnapshot {
    private final List<DocumentSnapshot> documents;

    QuerySnapshot(List<DocumentSnapshot> documents) {
        this.documents = documents;
    }

    public List<DocumentSnapshot> getDocuments() {
        return documents;
    }
}
