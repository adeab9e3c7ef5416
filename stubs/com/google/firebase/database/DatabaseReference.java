// Stand-in for Firebase Realtime Database's DatabaseReference: a path into the in-memory tree of this process.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class DatabaseReference extends Query {
    DatabaseReference(String path) {
        super(path, null, null);
    }

    public DatabaseReference child(String path) {
        return new DatabaseReference(Db.join(this.path, path));
    }

    public DatabaseReference push() {
        return child(Db.pushKey());
    }

    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    public Task<Void> setValue(Object value) {
        Db.get().write(path, value);
        TaskCompletionSource<Void> done = new TaskCompletionSource<>();
        done.setResult(null);
        return done.getTask();
    }

    public Task<DataSnapshot> get() {
        TaskCompletionSource<DataSnapshot> done = new TaskCompletionSource<>();
        done.setResult(Db.get().snapshot(this));
        return done.getTask();
    }

    /**
     * doTransaction runs once, on the caller's thread; Firebase may run it several times on a
     * background thread.
     */
    public void runTransaction(Transaction.Handler handler) {
        Db db = Db.get();
        MutableData data = handler.doTransaction(new MutableData(Db.copy(db.read(path)))).data;
        if (data != null) db.write(path, data.value);
        DataSnapshot snapshot = db.snapshot(this);
        Db.post(() -> handler.onComplete(null, data != null, snapshot));
    }
}
