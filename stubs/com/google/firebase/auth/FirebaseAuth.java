// Stand-in for Firebase Authentication's FirebaseAuth: email/password accounts kept in memory in this process.
package com.google.firebase.auth;

import android.app.ActivityThread;
import android.app.Application;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FirebaseAuth {
    private static FirebaseAuth instance;
    private final Application app = ActivityThread.currentApplication();
    private final List<FirebaseUser> accounts = new ArrayList<>();
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null || instance.app != ActivityThread.currentApplication()) instance = new FirebaseAuth();
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser user = find(email);
        if (user == null) return failed("There is no user record corresponding to this identifier. The user may have been deleted.");
        if (!user.password.equals(password)) return failed("The password is invalid or the user does not have a password.");
        return signedIn(user);
    }

    /**
     * Unlike Firebase, this stub checks neither the email format nor the six-character minimum
     * password; only an email already taken (ignoring case) fails.
     */
    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (find(email) != null) return failed("The email address is already in use by another account.");
        FirebaseUser user = new FirebaseUser(UUID.randomUUID().toString().replace("-", "").substring(0, 28), email, password);
        accounts.add(user);
        return signedIn(user);
    }

    public void signOut() {
        currentUser = null;
    }

    private FirebaseUser find(String email) {
        for (FirebaseUser user : accounts) if (user.getEmail().equalsIgnoreCase(email)) return user;
        return null;
    }

    private Task<AuthResult> signedIn(FirebaseUser user) {
        currentUser = user;
        TaskCompletionSource<AuthResult> done = new TaskCompletionSource<>();
        done.setResult(new AuthResult());
        return done.getTask();
    }

    private static Task<AuthResult> failed(String message) {
        TaskCompletionSource<AuthResult> done = new TaskCompletionSource<>();
        done.setException(new Exception(message));
        return done.getTask();
    }
}
