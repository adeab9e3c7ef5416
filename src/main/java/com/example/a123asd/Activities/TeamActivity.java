/*
 * Shows the signed-in user's referral team. Two live listeners on the user's node under "user"
 * fill in the referral code and link, the rebate for each level and their sum, the member count
 * and a combined balance. The three level buttons fetch and list the members of one level.
 * onCreate must bind the views and build the list adapter before the Firebase work starts, because
 * the listener callbacks write into both. A level list comes from a two-step read: the level node
 * gives the member keys, then each key is looked up under "user" for a name and a balance. The
 * live listeners are detached in onDestroy.
 */
package com.example.a123asd.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.a123asd.Adapters.TeamUsersAdapter;
import com.example.a123asd.R;
import com.example.a123asd.model_classes.TeamUser;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class TeamActivity extends AppCompatActivity {

    /**
     * Points at the "user" root; every read here builds its path from it, using either the current
     * uid or a member key.
     */
    private DatabaseReference userRef;
    private FirebaseAuth mAuth;
    /**
     * Assigned only when a user is signed in, and every path this screen queries starts from it.
     */
    private String currentUserId;

    // UI Elements
    private TextView level1Rebate, level2Rebate, level3Rebate, totelrebate;
    private TextView totalMembersTextView, referralCodeTextView, referralLinkTextView, teammembalance;
    private Button inviteNowButton, level1Button, level2Button, level3Button;
    private RecyclerView teamRecyclerView;

    private TeamUsersAdapter teamUsersAdapter;
    private List<TeamUser> teamUsersList;
    /**
     * Both are kept so onDestroy can detach the same listener objects; addValueEventListener
     * returns the listener it was given.
     */
    private ValueEventListener teamDataListener, totalBalanceListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team);

        // Order matters: the views and the adapter must exist before initializeFirebase, whose
        // callbacks write into them.
        initializeViews();
        setupRecyclerView();
        initializeFirebase();
        setupButtonListeners();
    }

    private void initializeViews() {
        level1Rebate = findViewById(R.id.level1rebate);
        level2Rebate = findViewById(R.id.level2rebate);
        level3Rebate = findViewById(R.id.level3rebate);
        totelrebate = findViewById(R.id.totelrebate);
        totalMembersTextView = findViewById(R.id.teammembers);
        referralCodeTextView = findViewById(R.id.invitationcode);
        teammembalance = findViewById(R.id.teammembalance);
        referralLinkTextView = findViewById(R.id.invitationlink);
        inviteNowButton = findViewById(R.id.invitenowbutton);
        level1Button = findViewById(R.id.level1text);
        level2Button = findViewById(R.id.level2text);
        level3Button = findViewById(R.id.level3text);
        teamRecyclerView = findViewById(R.id.teamRecyclerView);
    }

    private void setupRecyclerView() {
        teamUsersList = new ArrayList<>();
        teamUsersAdapter = new TeamUsersAdapter(teamUsersList);
        teamRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        teamRecyclerView.setAdapter(teamUsersAdapter);
    }

    private void initializeFirebase() {
        mAuth = FirebaseAuth.getInstance();
        userRef = FirebaseDatabase.getInstance().getReference("user");

        FirebaseUser currentUser = mAuth.getCurrentUser();
        // Without a signed-in user there is no uid to build paths from, so the screen closes
        // instead of querying.
        if (currentUser != null) {
            currentUserId = currentUser.getUid();
            fetchTeamData();
            calculateTotalBalance(currentUserId);
        } else {
            Toast.makeText(TeamActivity.this, "", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void setupButtonListeners() {
        inviteNowButton.setOnClickListener(v -> shareReferralLink());
        // Each string is the name of a child under the user's node that holds member ids for that
        // level.
        level1Button.setOnClickListener(v -> loadLevelUsers("level1"));
        level2Button.setOnClickListener(v -> loadLevelUsers("level2"));
        level3Button.setOnClickListener(v -> loadLevelUsers("level3"));
    }

    /**
     * Keeps a live listener on the user's own node, so every change to it re-renders the code, the
     * link, the rebates and the member count.
     */
    private void fetchTeamData() {
        teamDataListener = userRef.child(currentUserId).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // A missing node returns early and leaves the previously shown texts in place.
                if (!dataSnapshot.exists()) return;

                String referralCode = dataSnapshot.child("referralCode").getValue(String.class);
                referralCodeTextView.setText(referralCode != null ? referralCode : "N/A");

                String referralLink = dataSnapshot.child("referallink").getValue(String.class);
                referralLinkTextView.setText(referralLink != null ? referralLink : "Referral Link not available.");

                double rebate1 = 0, rebate2 = 0, rebate3 = 0;

                // Each rebate is read once to test for null and again to unbox it, so a missing
                // field stays 0 instead of throwing on unboxing.
                if (dataSnapshot.child("rebateLevel1").getValue(Double.class) != null) {
                    rebate1 = dataSnapshot.child("rebateLevel1").getValue(Double.class);
                }
                if (dataSnapshot.child("rebateLevel2").getValue(Double.class) != null) {
                    rebate2 = dataSnapshot.child("rebateLevel2").getValue(Double.class);
                }
                if (dataSnapshot.child("rebateLevel3").getValue(Double.class) != null) {
                    rebate3 = dataSnapshot.child("rebateLevel3").getValue(Double.class);
                }

                level1Rebate.setText(formatAmount(rebate1));
                level2Rebate.setText(formatAmount(rebate2));
                level3Rebate.setText(formatAmount(rebate3));

                // For example, rebates of 10, 2.5 and 0 give 12.5, which formatAmount shows as
                // "12.50".
                double totalRebate = rebate1 + rebate2 + rebate3;
                totelrebate.setText(formatAmount(totalRebate));

                // Total team members
                int level1Count = (int) dataSnapshot.child("level1").getChildrenCount();
                int level2Count = (int) dataSnapshot.child("level2").getChildrenCount();
                int level3Count = (int) dataSnapshot.child("level3").getChildrenCount();

                // Counts only direct children of each level node, e.g. 3 + 1 + 0 gives 4; an id
                // listed under two levels is counted twice.
                int totalMembers = level1Count + level2Count + level3Count;

                // Set total members text, prefixed with a space
                totalMembersTextView.setText(" " + totalMembers);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Toast.makeText(TeamActivity.this, "", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Two-phase read: one single read of the level node yields the member ids, then one single
     * read per id under "user" fetches the username and balance.
     */
    private void loadLevelUsers(String level) {
        userRef.child(currentUserId).child(level).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                List<TeamUser> tempList = new ArrayList<>();
                // An absent level clears the shown list and names the empty level in a toast.
                if (!snapshot.exists()) {
                    teamUsersAdapter.updateList(tempList);
                    Toast.makeText(TeamActivity.this, "No Member in " + level, Toast.LENGTH_SHORT).show();
                    return;
                }

                // The number of per-member callbacks expected; the list reaches the adapter only
                // once that many have answered.
                int totalUsers = (int) snapshot.getChildrenCount();
                // A one-element array lets the anonymous callbacks share and increment a counter;
                // Firebase delivers these callbacks on the main thread, so the increments do not
                // race.
                final int[] completedFetches = {0};

                for (DataSnapshot userSnapshot : snapshot.getChildren()) {
                    String userId = userSnapshot.getKey();
                    userRef.child(userId).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot userDataSnapshot) {
                            String username = userDataSnapshot.child("username").getValue(String.class);
                            Integer balance = userDataSnapshot.child("balance").getValue(Integer.class);

                            // Add to the temporary list if data is valid
                            if (username != null) {
                                // A missing balance becomes 0; a member without a username is
                                // counted but not listed, so a level of 3 with one nameless member
                                // shows 2 rows.
                                tempList.add(new TeamUser(userId, username, balance != null ? balance : 0));
                            }
                            completedFetches[0]++; // Increment counter

                            // Update the adapter only when all users for the level are fetched
                            if (completedFetches[0] == totalUsers) {
                                teamUsersAdapter.updateList(tempList);
                            }
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {
                            completedFetches[0]++; // Increment even on error to ensure completion
                            if (completedFetches[0] == totalUsers) {
                                teamUsersAdapter.updateList(tempList);
                            }
                        }
                    });
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Toast.makeText(TeamActivity.this, "", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A second live listener on the same node adds the user's own balance, the balances stored on
     * the level entries and the three rebates, then truncates the result to an int.
     */
    private void calculateTotalBalance(String userId) {
        totalBalanceListener = userRef.child(userId).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (!snapshot.exists()) return;

                int totalBalance = 0;
                double totalRebate = 0.0;

                // Add current user balance
                Integer balance = snapshot.child("balance").getValue(Integer.class);
                if (balance != null) {
                    totalBalance += balance;
                }

                // Add rebates
                Double rebate1 = snapshot.child("rebateLevel1").getValue(Double.class);
                Double rebate2 = snapshot.child("rebateLevel2").getValue(Double.class);
                Double rebate3 = snapshot.child("rebateLevel3").getValue(Double.class);

                if (rebate1 != null) totalRebate += rebate1;
                if (rebate2 != null) totalRebate += rebate2;
                if (rebate3 != null) totalRebate += rebate3;

                // Add balances stored under each team level
                totalBalance += getLevelBalance(snapshot.child("level1"));
                totalBalance += getLevelBalance(snapshot.child("level2"));
                totalBalance += getLevelBalance(snapshot.child("level3"));

                // Combined final balance (team balances + rebates)
                int finalBalance = (int) (totalBalance + totalRebate);
                // Worked example: a balance of 100, level balances of 40 + 20 + 0 and rebates
                // totalling 12.5 give 172.5, which is cast to 172 and shown as "Rs ~ 172".
                teammembalance.setText("Rs ~ " + finalBalance);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Toast.makeText(TeamActivity.this, "", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sums the "balance" field of each direct child, skipping children that lack it, so an empty
     * level gives 0. It reads balances stored on the level entries themselves, not on the members'
     * own nodes as loadLevelUsers does.
     */
    private int getLevelBalance(DataSnapshot levelSnapshot) {
        int total = 0;
        for (DataSnapshot snapshot : levelSnapshot.getChildren()) {
            Integer bal = snapshot.child("balance").getValue(Integer.class);
            if (bal != null) total += bal;
        }
        return total;
    }

    private void shareReferralLink() {
        // Shares the link the view currently holds; the text shown when none is stored is no link.
        String referralLink = referralLinkTextView.getText().toString();
        // The placeholder text set by fetchTeamData counts as no link, as does an empty view
        // before the first snapshot arrives.
        if (referralLink == null || referralLink.isEmpty() || referralLink.equals("Referral Link not available.")) {
            Toast.makeText(this, "Referral link is not available.", Toast.LENGTH_SHORT).show();
            return;
        }

        // The chooser lets the user pick any app that accepts plain text; the link is appended at
        // the end of the message.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        String shareMessage = "\ud83d\udcc8 Looking for a trusted investment platform? Join me on this real and secure app where your money is safe and can be withdrawn anytime.\n\n" +
                "Earn a 5% bonus on your first deposit! \ud83d\udcb0\n\n" +
                "Use my referral link to get started: " + referralLink;
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
        startActivity(Intent.createChooser(shareIntent, "Share via"));
    }

    /**
     * Whole values print with no decimals and others with two: 12.0 gives "12" and 12.5 gives
     * "12.50". String.format uses the default locale, so the decimal separator can vary.
     */
    private String formatAmount(double amount) {
        return amount == (long) amount ? String.format("%d", (long) amount) : String.format("%.2f", amount);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stop both live listeners once the screen is gone
        if (teamDataListener != null) {
            // Both listeners are attached in the same signed-in branch of initializeFirebase, so
            // checking one of them covers both.
            userRef.child(currentUserId).removeEventListener(teamDataListener);
            userRef.child(currentUserId).removeEventListener(totalBalanceListener);
        }
    }
}
