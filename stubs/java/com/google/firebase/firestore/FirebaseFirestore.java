// Stand-in for Firebase Cloud Firestore's entry point: a local, read-only document store whose
// data is the JSON file <stubs.data>/firestore.json (system property "stubs.data", default
// "stubs/data"), shaped {"<collection path>": {"<document id>": {fields...}}}.
// The file is read on every get(), so a run may swap the data between queries. The text
// "${stubs.storage.base}" in it is replaced by that system property (default
// "http://127.0.0.1/images/"), so image addresses can point at the stand-in server.
package com.google.firebase.firestore;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    private FirebaseFirestore() {
    }

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(collectionPath);
    }

    /** The data directory's firestore.json, parsed; a missing or broken file throws. */
    static JsonObject readStore() throws IOException {
        File file = new File(System.getProperty("stubs.data", "stubs/data"), "firestore.json");
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        text = text.replace("${stubs.storage.base}",
                System.getProperty("stubs.storage.base", "http://127.0.0.1/images/"));
        return JsonParser.parseString(text).getAsJsonObject();
    }
}
