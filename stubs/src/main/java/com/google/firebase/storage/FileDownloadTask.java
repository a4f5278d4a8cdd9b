// Stand-in for Firebase Storage's FileDownloadTask: copies the file on the main looper, then tells
// the listeners added meanwhile.
package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

public class FileDownloadTask {
    private final List<OnSuccessListener<? super TaskSnapshot>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private final List<OnProgressListener<? super TaskSnapshot>> progressListeners = new ArrayList<>();

    FileDownloadTask(File source, File destination) {
        // Listeners added after this posted copy has run are never called, unlike Firebase, whose
        // tasks still notify late listeners.
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                if (!source.isFile()) {
                    throw new FileNotFoundException(source.getPath());
                }
                Files.copy(source.toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                failureListeners.forEach(l -> l.onFailure(e));
                return;
            }
            TaskSnapshot snapshot = new TaskSnapshot();
            // Progress fires only once, after the copy, with an empty snapshot, unlike Firebase,
            // which reports byte counts during transfer.
            progressListeners.forEach(l -> l.onProgress(snapshot));
            successListeners.forEach(l -> l.onSuccess(snapshot));
        });
    }

    public FileDownloadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        successListeners.add(listener);
        return this;
    }

    public FileDownloadTask addOnFailureListener(OnFailureListener listener) {
        failureListeners.add(listener);
        return this;
    }

    public FileDownloadTask addOnProgressListener(OnProgressListener<? super TaskSnapshot> listener) {
        progressListeners.add(listener);
        return this;
    }

    public static class TaskSnapshot {
    }
}
