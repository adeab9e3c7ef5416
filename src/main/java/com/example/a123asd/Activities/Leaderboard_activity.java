/*
 * Shows a live leaderboard of lottery winners read from the lotterywinners node in Firebase
 * Realtime Database. onCreate binds the two highlight cards and the RecyclerView, then loadWinners
 * registers one listener that rebuilds everything on each change. Each rebuild groups winners by
 * draw date and lottery ID for the adapter and picks the newest 1st- and 2nd-place winners for the
 * cards. The group map is a field that is cleared at the start of each callback, so every snapshot
 * replaces the previous state instead of adding to it. onDestroy detaches the listener.
 */
package com.example.a123asd.Activities;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.a123asd.Adapters.WinnersAdapter;
import com.example.a123asd.R;
import com.example.a123asd.model_classes.Winner;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Leaderboard_activity extends AppCompatActivity {

    private DatabaseReference winnersRef;
    private RecyclerView recyclerView;
    private WinnersAdapter adapter;
    private List<Winner> winnersList = new ArrayList<>();
    /**
     * Views of the top card, filled only from the newest winner whose position contains "1st";
     * until such a winner exists they keep their layout text.
     */
    private TextView firstUsername, firstLotteryId, firstPrizePosition, firstTicketNumber, firstTicketPrice, firstWinPrize, firstDrawDate;
    /**
     * Views of the second card, filled from the newest winner whose position contains "2nd" and
     * otherwise left as laid out.
     */
    private TextView tvLotteryId, tvPrizePosition, tvWinnerName, tvTicketPrice, tvWinPrize, tvDrawDate, scndticketnumber;

    // Track all winners by draw date and lottery ID
    private Map<String, List<Winner>> winnersByDraw = new HashMap<>();
    /**
     * Kept as a field so onDestroy can hand the same listener instance to removeEventListener.
     */
    private ValueEventListener valueEventListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaderboard);

        // Initialize TextViews for first winner
        firstUsername = findViewById(R.id.firstusername);
        firstPrizePosition = findViewById(R.id.firstPrizePosition);
        firstTicketPrice = findViewById(R.id.firstTicketPrice);
        firstWinPrize = findViewById(R.id.firstWinPrize);
        firstDrawDate = findViewById(R.id.DrawDate);
        firstLotteryId = findViewById(R.id.firstLotteryId);
        firstTicketNumber = findViewById(R.id.firstTicketNumber);

        // Initialize TextViews for second winner card
        tvLotteryId = findViewById(R.id.tvLotteryId);
        tvPrizePosition = findViewById(R.id.tvPrizePosition);
        tvWinnerName = findViewById(R.id.tvWinnerName);
        tvTicketPrice = findViewById(R.id.tvTicketPrice);
        tvWinPrize = findViewById(R.id.tvWinPrize);
        tvDrawDate = findViewById(R.id.tvDrawDate);
        scndticketnumber = findViewById(R.id.ticketnumber);

        // Initialize RecyclerView
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Initialize adapter with empty list
        adapter = new WinnersAdapter(this, new ArrayList<>());
        recyclerView.setAdapter(adapter);

        // Initialize database reference
        winnersRef = FirebaseDatabase.getInstance().getReference("lotterywinners");

        // Load data from Firebase
        loadWinners();
    }

    private void loadWinners() {
        // Query all winners ordered by win timestamp
        Query query = winnersRef.orderByChild("winTimestamp");

        // Create ValueEventListener to listen for real-time changes
        valueEventListener = new ValueEventListener() {
            // Called once with the full current contents and again on every change; children
            // arrive in ascending winTimestamp order because of the query.
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Clear existing data
                winnersList.clear();
                // Clearing both collections first makes each callback a full rebuild; without it,
                // every update would duplicate the winners already held.
                winnersByDraw.clear();

                // Newest winner per place within this snapshot; null means no winner for that
                // place has been seen yet.
                Winner mostRecent1st = null;
                Winner mostRecent2nd = null;
                Winner mostRecent3rd = null;

                // Iterate through ALL winners in Firebase
                for (DataSnapshot winnerSnapshot : snapshot.getChildren()) {
                    // getValue yields null for a child with no value, and such children are
                    // skipped by the check below.
                    Winner winner = winnerSnapshot.getValue(Winner.class);
                    if (winner != null) {
                        // Add to main list
                        winnersList.add(winner);

                        // Group by draw date and lottery ID for adapter
                        String drawKey = winner.getDrawDate() + "_" + winner.getLotteryId();
                        // A draw date of D and lottery ID 7 give the key D_7, so all winners of
                        // that draw share one list, kept in the ascending timestamp order of the
                        // query.
                        if (!winnersByDraw.containsKey(drawKey)) {
                            winnersByDraw.put(drawKey, new ArrayList<>());
                        }
                        winnersByDraw.get(drawKey).add(winner);

                        // Update most recent winners for top cards
                        if (winner.getPosition().contains("1st")
                                && (mostRecent1st == null || winner.getWinTimestamp() > mostRecent1st.getWinTimestamp())) {
                            // Reached only for the first 1st-place winner or one with a strictly
                            // later timestamp, so on equal timestamps the earlier child stays; the
                            // else-if chain keeps a 1st-place entry out of the 2nd and 3rd checks.
                            mostRecent1st = winner;
                        } else if (winner.getPosition().contains("2nd")
                                && (mostRecent2nd == null || winner.getWinTimestamp() > mostRecent2nd.getWinTimestamp())) {
                            mostRecent2nd = winner;
                        } else if (winner.getPosition().contains("3rd")
                                && (mostRecent3rd == null || winner.getWinTimestamp() > mostRecent3rd.getWinTimestamp())) {
                            mostRecent3rd = winner;
                        }
                    }
                }

                // Update TextViews with most recent winner data
                if (mostRecent1st != null) {
                    // With no 1st-place winner in the snapshot the card keeps whatever it showed
                    // before, since nothing resets it.
                    firstUsername.setText(mostRecent1st.getUserName());
                    firstLotteryId.setText("Lottery ID: " + mostRecent1st.getLotteryId());
                    firstPrizePosition.setText(mostRecent1st.getPosition() + " Prize Winner ★★★");
                    firstTicketPrice.setText(String.valueOf(mostRecent1st.getTicketPrice()));
                    firstTicketNumber.setText("Ticket No: " + mostRecent1st.getTicketNumber());
                    // A positive prizeGiven is shown as a grouped number, e.g. 150000 becomes Rs
                    // 150,000 in an English locale; zero or less falls back to the stored
                    // winAmount text as is.
                    if (mostRecent1st.getPrizeGiven() > 0) {
                        firstWinPrize.setText("Rs " + formatPrizeAmount(mostRecent1st.getPrizeGiven()));
                    } else {
                        firstWinPrize.setText(mostRecent1st.getWinAmount());
                    }
                    firstDrawDate.setText("Draw Date " + " " + mostRecent1st.getDrawDate());
                }

                // The second card follows the same rules as the first, with slightly different
                // label text.
                if (mostRecent2nd != null) {
                    tvLotteryId.setText("Lottery ID " + " " + mostRecent2nd.getLotteryId());
                    tvPrizePosition.setText(mostRecent2nd.getPosition() + " Prize Winner ★★★");
                    tvWinnerName.setText(mostRecent2nd.getUserName());
                    tvTicketPrice.setText(String.valueOf(mostRecent2nd.getTicketPrice()));
                    scndticketnumber.setText("Ticket No " + " " + mostRecent2nd.getTicketNumber());

                    if (mostRecent2nd.getPrizeGiven() > 0) {
                        tvWinPrize.setText("Rs " + formatPrizeAmount(mostRecent2nd.getPrizeGiven()));
                    } else {
                        tvWinPrize.setText(mostRecent2nd.getWinAmount());
                    }
                    tvDrawDate.setText("Draw Date " + " " + mostRecent2nd.getDrawDate());
                }

                // Convert grouped winners to list for adapter
                List<List<Winner>> groupedWinners = new ArrayList<>();
                // HashMap iteration order is arbitrary, so the groups are sorted below before
                // display.
                for (Map.Entry<String, List<Winner>> entry : winnersByDraw.entrySet()) {
                    groupedWinners.add(entry.getValue());
                }

                // Sort groups by the win timestamp of their first winner (newest first)
                Collections.sort(groupedWinners, (list1, list2) -> {
                    // A group's first element is its earliest win, since children were added in
                    // ascending winTimestamp order; groups starting at 500 and 300 are shown 500
                    // first. Every group holds at least one winner, so get(0) always has an
                    // element.
                    long time1 = list1.get(0).getWinTimestamp();
                    long time2 = list2.get(0).getWinTimestamp();
                    return Long.compare(time2, time1); // Descending order (newest first)
                });

                // Update adapter with new data
                adapter.updateData(groupedWinners);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // On a read failure such as denied permission, the cards and list keep their last
                // content.
                Toast.makeText(Leaderboard_activity.this, " " + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        };

        // Add listener to the query
        query.addValueEventListener(valueEventListener);
    }

    private String formatPrizeAmount(int amount) {
        // %,d inserts the default locale's grouping separator.
        return String.format("%,d", amount);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Remove listener when activity is destroyed
        if (winnersRef != null && valueEventListener != null) {
            winnersRef.removeEventListener(valueEventListener);
        }
    }
}
