// Stand-in for Firebase Storage's StorageReference: a file under the app's files folder ("storage/<path>").
package com.google.firebase.storage;

import android.app.ActivityThread;
import android.app.Application;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String path) {
        return new StorageReference(this.path.isEmpty() ? path : this.path + "/" + path);
    }

    /**
     * Returns a Task with the local copy's Uri, where Firebase gives an UploadTask that yields a
     * TaskSnapshot.
     */
    public Task<Uri> putFile(Uri uri) {
        Application app = ActivityThread.currentApplication();
        File copy = file();
        TaskCompletionSource<Uri> done = new TaskCompletionSource<>();
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            if (in == null) throw new IOException("Cannot read " + uri);
            copy.getParentFile().mkdirs();
            Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            done.setResult(Uri.fromFile(copy));
        } catch (IOException e) {
            done.setException(e);
        }
        return done.getTask();
    }

    public Task<Uri> getDownloadUrl() {
        File copy = file();
        TaskCompletionSource<Uri> done = new TaskCompletionSource<>();
        if (copy.exists()) done.setResult(Uri.fromFile(copy));
        else done.setException(new IOException("Object does not exist at location."));
        return done.getTask();
    }

    private File file() {
        return new File(new File(ActivityThread.currentApplication().getFilesDir(), "storage"), path);
    }
}
