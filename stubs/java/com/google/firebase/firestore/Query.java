// Stand-in for Firestore's Query, evaluated against the local store on get(): documents of the
// collection path, without those that lack an orderBy field, sorted by the orderBy fields and
// then by document id (in the last orderBy's direction; by id alone when there is no orderBy),
// then startAfter, then limit. Values compare null < booleans < numbers < strings < others.
// Each builder call returns a new Query; the receiver is unchanged.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    final String path;
    private List<String> fields = new ArrayList<>();
    private List<Direction> directions = new ArrayList<>();
    private long limit = -1;
    private DocumentSnapshot afterDocument;
    private Object[] afterValues;

    Query(String path) {
        this.path = path;
    }

    private Query copy() {
        Query q = new Query(path);
        q.fields = new ArrayList<>(fields);
        q.directions = new ArrayList<>(directions);
        q.limit = limit;
        q.afterDocument = afterDocument;
        q.afterValues = afterValues;
        return q;
    }

    public Query limit(long limit) {
        if (limit <= 0) {
            throw new IllegalArgumentException("limit must be positive: " + limit);
        }
        Query q = copy();
        q.limit = limit;
        return q;
    }

    public Query orderBy(String field) {
        return orderBy(field, Direction.ASCENDING);
    }

    public Query orderBy(String field, Direction direction) {
        Query q = copy();
        q.fields.add(field);
        q.directions.add(direction);
        return q;
    }

    /** Starts after this document's position in the query's order. */
    public Query startAfter(DocumentSnapshot document) {
        Query q = copy();
        q.afterDocument = document;
        q.afterValues = null;
        return q;
    }

    /** Starts after the documents whose orderBy fields (in order) equal these values. */
    public Query startAfter(Object... values) {
        if (values.length > fields.size()) {
            throw new IllegalArgumentException("startAfter has more values than orderBy clauses");
        }
        Query q = copy();
        q.afterValues = values.clone();
        q.afterDocument = null;
        return q;
    }

    public Task<QuerySnapshot> get() {
        JsonObject store;
        try {
            store = FirebaseFirestore.readStore();
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        List<QueryDocumentSnapshot> docs = new ArrayList<>();
        JsonElement collection = store.get(path);
        if (collection != null && collection.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : collection.getAsJsonObject().entrySet()) {
                QueryDocumentSnapshot doc = new QueryDocumentSnapshot(e.getKey(), e.getValue().getAsJsonObject());
                if (fields.stream().allMatch(doc::contains)) {
                    docs.add(doc);
                }
            }
        }
        docs.sort(Comparator.comparing(this::key, this::compareKeys));
        Object[] cursor = afterDocument != null ? key(afterDocument) : afterValues;
        List<QueryDocumentSnapshot> result = new ArrayList<>();
        for (QueryDocumentSnapshot doc : docs) {
            if (cursor != null && compareKeys(key(doc), cursor) <= 0) {
                continue;
            }
            if (limit >= 0 && result.size() >= limit) {
                break;
            }
            result.add(doc);
        }
        return Tasks.forResult(new QuerySnapshot(result));
    }

    /** The orderBy field values of a document, followed by its id. */
    private Object[] key(DocumentSnapshot doc) {
        Object[] key = new Object[fields.size() + 1];
        for (int i = 0; i < fields.size(); i++) {
            key[i] = doc.get(fields.get(i));
        }
        key[fields.size()] = doc.getId();
        return key;
    }

    /** Compares two keys over the positions both have (a cursor of values may be shorter). */
    private int compareKeys(Object[] a, Object[] b) {
        int n = Math.min(a.length, b.length);
        for (int i = 0; i < n; i++) {
            Direction d = i < directions.size() ? directions.get(i)
                    : directions.isEmpty() ? Direction.ASCENDING : directions.get(directions.size() - 1);
            int c = compareValues(a[i], b[i]);
            if (c != 0) {
                return d == Direction.DESCENDING ? -c : c;
            }
        }
        return 0;
    }

    private static int rank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return 1;
        if (v instanceof Number) return 2;
        if (v instanceof String) return 3;
        return 4;
    }

    static int compareValues(Object a, Object b) {
        int ra = rank(a);
        int rb = rank(b);
        if (ra != rb) return Integer.compare(ra, rb);
        switch (ra) {
            case 0: return 0;
            case 1: return Boolean.compare((Boolean) a, (Boolean) b);
            case 2: return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            case 3: return ((String) a).compareTo((String) b);
            default: return String.valueOf(a).compareTo(String.valueOf(b));
        }
    }
}
