// Stand-in for Firebase Cloud Storage's entry point: there is no bucket; references are paths
// whose download addresses point at the stand-in server (see StorageReference).
package com.google.firebase.storage;

public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    private FirebaseStorage() {
    }

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    /** The root reference (path "/"). */
    public StorageReference getReference() {
        return new StorageReference("");
    }
}
