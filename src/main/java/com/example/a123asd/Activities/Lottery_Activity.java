/*
 * Lists the signed-in user's lottery ticket purchases, read live from lotteryHistory under the
 * user's uid in Firebase Realtime Database and shown newest first. onCreate sets up the
 * RecyclerView over the shared lotteryHistoryList, sends a signed-out user to the login screen,
 * and otherwise registers the listener in fetchUserLotteryHistory; onDestroy removes it.
 */
package com.example.a123asd.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.a123asd.Adapters.LotteryHistoryAdapter;
import com.example.a123asd.R;
import com.example.a123asd.model_classes.LotteryHistory;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Lottery_Activity extends AppCompatActivity {

    private DatabaseReference userHistoryRef;
    private RecyclerView recyclerView;
    private LotteryHistoryAdapter adapter;
    private List<LotteryHistory> lotteryHistoryList = new ArrayList<>();
    private FirebaseAuth mAuth;
    private ValueEventListener historyListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_lottery);


        // Initialize RecyclerView
        recyclerView = findViewById(R.id.recyclerviewlottery);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is given the same list object that onDataChange later clears and refills.
        adapter = new LotteryHistoryAdapter(lotteryHistoryList, this);
        recyclerView.setAdapter(adapter);

        // Initialize Firebase reference
        mAuth = FirebaseAuth.getInstance();
        FirebaseDatabase database = FirebaseDatabase.getInstance();

        // Check if user is logged in
        FirebaseUser currentUser = mAuth.getCurrentUser();
        if (currentUser == null) {
            // User not logged in, redirect to login
            Intent intent = new Intent(Lottery_Activity.this, login_activity.class);
            startActivity(intent);
            finish();
            // Returning here leaves userHistoryRef and historyListener null, which the check in
            // onDestroy relies on.
            return;
        }

        // Get user's specific lottery history
        userHistoryRef = database.getReference("lotteryHistory").child(currentUser.getUid());

        // Fetch data from Firebase
        fetchUserLotteryHistory();


    }

    private void fetchUserLotteryHistory() {
        // addValueEventListener returns the listener it was given, so the field holds it for
        // removal in onDestroy.
        historyListener = userHistoryRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Without clearing, each change would append the whole history a second time.
                lotteryHistoryList.clear(); // Clear existing data

                // The list is rebuilt from all children and then sorted descending by
                // purchaseTimestamp, e.g. purchases at 2000 and 1000 are shown 2000 first.
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    LotteryHistory history = snapshot.getValue(LotteryHistory.class);
                    if (history != null) {
                        // Children whose value is null are left out.
                        lotteryHistoryList.add(history);
                    }
                }

                // Sort by purchase timestamp (newest first)
                Collections.sort(lotteryHistoryList, (o1, o2) ->
                        Long.compare(o2.getPurchaseTimestamp(), o1.getPurchaseTimestamp()));

                // Update adapter
                adapter.updateList(lotteryHistoryList);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // On a read failure the list keeps its previous contents.
                Toast.makeText(Lottery_Activity.this, " " + databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stop history updates once the screen is gone
        if (historyListener != null) {
            userHistoryRef.removeEventListener(historyListener);
        }
    }
}
