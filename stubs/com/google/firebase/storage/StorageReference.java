/*
 * Stand-in for Storage's StorageReference (see FirebaseStorage): a path in the storage folder.
 */
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;

public class StorageReference {

    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(path.isEmpty() ? pathString : path + "/" + pathString);
    }

    File file() {
        return new File(FirebaseStorage.folder(), path);
    }

    public UploadTask putBytes(byte[] bytes) {
        return new UploadTask(file(), bytes);
    }

    public Task<Uri> getDownloadUrl() {
        if (file().isFile()) {
            // A file: Uri of the local copy, not the library's https download URL.
            return Tasks.forResult(Uri.fromFile(file()));
        }
        return Tasks.forException(new FileNotFoundException(path));
    }
}
