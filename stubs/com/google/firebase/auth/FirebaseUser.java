// Stand-in for Firebase Authentication's FirebaseUser: one in-memory account.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class FirebaseUser {
    private final String uid;
    private String email;
    final String password;

    FirebaseUser(String uid, String email, String password) {
        this.uid = uid;
        this.email = email;
        this.password = password;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Always succeeds in this stub; Firebase can reject the email or require a recent sign-in.
     */
    public Task<Void> updateEmail(String email) {
        this.email = email;
        TaskCompletionSource<Void> done = new TaskCompletionSource<>();
        done.setResult(null);
        return done.getTask();
    }
}
