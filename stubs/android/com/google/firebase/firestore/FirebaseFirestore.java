// Stand-in for com.google.firebase.firestore.FirebaseFirestore (Cloud Firestore is not served and
// needs a Firebase project): an in-memory document store for this process that keeps what is set.
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;

/**
 * The document database: documents by their path ("collection/document/collection/document").
 */
public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();
    final Map<String, Map<String, Object>> documents = new HashMap<>();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }
}
