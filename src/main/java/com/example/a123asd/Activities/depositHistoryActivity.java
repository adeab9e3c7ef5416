/*
 * Shows the signed-in user's deposits from the deposits node in a RecyclerView and keeps them
 * current. onCreate sets up the list and adapter, then attaches a lasting listener that rebuilds
 * depositDataList whenever the matching records change. onDestroy detaches it using the handle
 * kept in depositsListener.
 */
package com.example.a123asd.Activities;

import android.os.Bundle;
import android.util.Log;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.a123asd.Adapters.DepositAdapter;
import com.example.a123asd.R;
import com.example.a123asd.model_classes.DepositData;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;

public class depositHistoryActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private DepositAdapter adapter;
    private ArrayList<DepositData> depositDataList;
    private FirebaseAuth mAuth;
    private DatabaseReference databaseReference;
    /**
     * Kept so that onDestroy can pass the same listener instance to removeEventListener.
     */
    private ValueEventListener depositsListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_deposit_history);

        recyclerView = findViewById(R.id.depositRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        depositDataList = new ArrayList<>();
        adapter = new DepositAdapter(this, depositDataList);
        recyclerView.setAdapter(adapter);

        mAuth = FirebaseAuth.getInstance();
        databaseReference = FirebaseDatabase.getInstance().getReference("deposits");

        String currentUserId = mAuth.getCurrentUser().getUid();

        fetchUserDeposits(currentUserId);
    }

    private void fetchUserDeposits(String userId) {
        // Unlike a single-value read, this listener fires once with the current data and again
        // after each change, so each callback has to rebuild the list from the beginning.
        depositsListener = databaseReference.orderByChild("userId").equalTo(userId).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Clearing first keeps rows from being duplicated each time the listener fires
                // again.
                depositDataList.clear();

                if (dataSnapshot.exists()) {
                    // Children arrive in query order; since every match has the same userId value,
                    // ties fall back to key order, which Collections.reverse then flips.
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        DepositData depositData = snapshot.getValue(DepositData.class);
                        if (depositData != null) {
                            depositDataList.add(depositData);
                        }
                    }

                    // Newest deposits first
                    Collections.reverse(depositDataList);
                } else {
                    // An empty result still falls through to notifyDataSetChanged with the list
                    // already cleared.
                    Log.d("Firebase", "No deposit data found ");
                }
                // Also after the last deposit is gone, so no stale rows stay on screen
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Log.e("FirebaseError", "" + databaseError.getMessage());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stop deposit updates once the screen is gone
        databaseReference.removeEventListener(depositsListener);
    }
}
