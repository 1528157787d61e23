// Stand-in for Firebase Cloud Storage's StorageReference: a path such as
// "music/utunes_image/pop.webp". The object's download address is
// System.getProperty("stubs.storage.base", "http://127.0.0.1/images/") followed by the LAST
// path segment only (the stand-in server serves <stubs.data>/images/<name>, a flat folder).
// getDownloadUrl() fails, as for a missing object, when <stubs.data>/images/<name> does not
// exist (stubs.data defaults to "stubs/data") or when the reference is the root.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;

public class StorageReference {
    private final String path; // no leading or trailing "/"; "" is the root

    StorageReference(String path) {
        this.path = path;
    }

    /** A reference below this one; "/" separates segments and empty segments are dropped. */
    public StorageReference child(String pathString) {
        StringBuilder joined = new StringBuilder(path);
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) {
                joined.append(joined.length() == 0 ? "" : "/").append(segment);
            }
        }
        return new StorageReference(joined.toString());
    }

    /** The full path with a leading "/", e.g. "/music/utunes_image/pop.webp". */
    public String getPath() {
        return "/" + path;
    }

    public Task<Uri> getDownloadUrl() {
        String name = path.substring(path.lastIndexOf('/') + 1);
        File file = new File(new File(System.getProperty("stubs.data", "stubs/data"), "images"), name);
        if (name.isEmpty() || !file.isFile()) {
            return Tasks.forException(new FileNotFoundException("Object does not exist at location: " + getPath()));
        }
        String base = System.getProperty("stubs.storage.base", "http://127.0.0.1/images/");
        return Tasks.forResult(Uri.parse(base + Uri.encode(name)));
    }
}
