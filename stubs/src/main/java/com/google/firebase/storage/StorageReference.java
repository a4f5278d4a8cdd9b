// Stand-in for Firebase Storage's StorageReference: a file in the storage folder.
package com.google.firebase.storage;

import java.io.File;

public class StorageReference {
    private final File file;

    StorageReference(File file) {
        this.file = file;
    }

    public FileDownloadTask getFile(File destination) {
        return new FileDownloadTask(file, destination);
    }
}
