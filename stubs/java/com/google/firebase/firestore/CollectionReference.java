// Stand-in for Firestore's CollectionReference: a query over every document of one collection
// path (for example "music_db_201905/genres/playlist_list") in the local store.
package com.google.firebase.firestore;

public class CollectionReference extends Query {
    CollectionReference(String path) {
        super(path);
    }

    public DocumentReference document(String documentId) {
        return new DocumentReference(path + "/" + documentId);
    }
}
