// Stand-in for com.google.firebase.firestore.Query (see FirebaseFirestore).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * A collection's documents ordered by one field.
 */
public class Query {
    private final CollectionReference collection;
    private final String field;

    Query(CollectionReference collection, String field) {
        this.collection = collection;
        this.field = field;
    }

    /** The documents that hold the field, its smallest value first; as in Firestore, the others are left out. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Task<QuerySnapshot> get() {
        List<DocumentSnapshot> documents = new ArrayList<>(collection.get().getResult().getDocuments());
        documents.removeIf(document -> document.get(field) == null);
        documents.sort(Comparator.comparing(document -> (Comparable) document.get(field)));
        return Tasks.forResult(new QuerySnapshot(documents));
    }
}
