// Stand-in for com.google.firebase.firestore.CollectionReference (see FirebaseFirestore).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A collection of documents at a path of the in-memory store.
 */
public class CollectionReference {
    private final FirebaseFirestore store;
    private final String path;

    CollectionReference(FirebaseFirestore store, String path) {
        this.store = store;
        this.path = path;
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(store, path + "/" + documentPath);
    }

    /** Adds a document with a new id that sorts after the ones added before it. */
    public Task<DocumentReference> add(Map<String, Object> data) {
        DocumentReference document;
        synchronized (store.documents) {
            document = document(String.format("%020d", System.nanoTime()));
        }
        document.set(data);
        return Tasks.forResult(document);
    }

    public Query orderBy(String field) {
        return new Query(this, field);
    }

    /** The documents directly in this collection, ordered by their ids as Firestore does. */
    public Task<QuerySnapshot> get() {
        List<DocumentSnapshot> documents = new ArrayList<>();
        synchronized (store.documents) {
            for (Map.Entry<String, Map<String, Object>> entry : new TreeMap<>(store.documents).entrySet()) {
                String rest = entry.getKey().startsWith(path + "/") ? entry.getKey().substring(path.length() + 1) : "/";
                if (!rest.contains("/")) documents.add(new DocumentSnapshot(entry.getValue()));
            }
        }
        return Tasks.forResult(new QuerySnapshot(documents));
    }
}
