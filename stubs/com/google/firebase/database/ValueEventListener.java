// Stand-in for Firebase Realtime Database's ValueEventListener: receives the data at a path and each change of it.
package com.google.firebase.database;

import androidx.annotation.NonNull;

public interface ValueEventListener {
    void onDataChange(@NonNull DataSnapshot snapshot);

    void onCancelled(@NonNull DatabaseError error);
}
