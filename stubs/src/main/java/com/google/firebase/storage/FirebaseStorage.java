// Stand-in for Firebase Storage (not served): every bucket is the folder <learnjava.data>/storage.
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {
    public static FirebaseStorage getInstance() {
        return new FirebaseStorage();
    }

    // gs://<bucket>/<path> stands for the file <learnjava.data>/storage/<path>.
    public StorageReference getReferenceFromUrl(String url) {
        String path = url.substring(url.indexOf('/', "gs://".length()) + 1);
        return new StorageReference(new File(System.getProperty("learnjava.data", "stubs/data"), "storage/" + path));
    }
}
