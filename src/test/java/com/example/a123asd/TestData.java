package com.example.a123asd;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;
import org.robolectric.shadows.ShadowLooper;

/** Puts records into the stand-in services through their public API, as the app's admin side would. */
final class TestData {
    private TestData() {
    }

    /** Creates an account, signs it in and gives it a user record with this balance; returns its uid. */
    static String signIn(String email, double balance) {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret123");
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        put("user/" + uid + "/email", email);
        put("user/" + uid + "/username", email.substring(0, email.indexOf('@')));
        put("user/" + uid + "/balance", balance);
        return uid;
    }

    static void put(String path, Object value) {
        FirebaseDatabase.getInstance().getReference(path).setValue(value);
        ShadowLooper.idleMainLooper();
    }

    static DataSnapshot get(String path) {
        Task<DataSnapshot> task = FirebaseDatabase.getInstance().getReference(path).get();
        ShadowLooper.idleMainLooper();
        return task.getResult();
    }
}
