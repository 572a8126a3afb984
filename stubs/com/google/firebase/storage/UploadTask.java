/*
 * Stand-in for Storage's UploadTask (see FirebaseStorage): writes the bytes in 1 KiB steps,
 * reporting progress after each on the main looper, then completes a real Task.
 */
package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Not itself a Task, unlike the library's UploadTask; addOnSuccessListener returns the plain Task
 * rather than this upload.
 */
public class UploadTask {

    private static final int STEP = 1024;

    private final TaskCompletionSource<TaskSnapshot> source = new TaskCompletionSource<>();
    private final List<OnProgressListener<? super TaskSnapshot>> progressListeners = new ArrayList<>();

    UploadTask(final File file, final byte[] bytes) {
        // Even the file writing runs on the main thread, where the library uploads in the
        // background.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    int written = 0;
                    do {
                        int length = Math.min(STEP, bytes.length - written);
                        out.write(bytes, written, length);
                        written += length;
                        for (OnProgressListener<? super TaskSnapshot> listener : progressListeners) {
                            listener.onProgress(new TaskSnapshot(written, bytes.length));
                        }
                    } while (written < bytes.length);
                    source.setResult(new TaskSnapshot(written, bytes.length));
                } catch (Exception e) {
                    source.setException(e);
                }
            }
        });
    }

    public UploadTask addOnProgressListener(OnProgressListener<? super TaskSnapshot> listener) {
        progressListeners.add(listener);
        return this;
    }

    public Task<TaskSnapshot> addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        return source.getTask().addOnSuccessListener(listener);
    }

    public class TaskSnapshot {
        private final long bytesTransferred;
        private final long totalByteCount;

        TaskSnapshot(long bytesTransferred, long totalByteCount) {
            this.bytesTransferred = bytesTransferred;
            this.totalByteCount = totalByteCount;
        }

        public long getBytesTransferred() {
            return bytesTransferred;
        }

        public long getTotalByteCount() {
            return totalByteCount;
        }
    }
}
