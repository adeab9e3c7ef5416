/*
 * Builds one newest-first activity feed for the signed-in user out of eight Firebase Realtime
 * Database sources: the bonus, rebateHistory, spin_history, usd_withdrawals, Withdrawals,
 * deposits, bet_history and viplevel nodes. onCreate wires the RecyclerView to a BonusAdapter that
 * is given the same combinedList the fetchers fill, then starts every fetch at once. Each fetch
 * reads its data a single time, wraps every record in a CombinedItem tagged with its kind, appends
 * it to combinedList and calls sortAndDisplay. The replies arrive in no fixed order, so the whole
 * list is re-sorted and redrawn after each one, and the screen fills in as sources answer.
 */
package com.example.a123asd.Activities;

import android.os.Bundle;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.a123asd.Adapters.BonusAdapter;
import com.example.a123asd.R;
import com.example.a123asd.model_classes.BetHistory;
import com.example.a123asd.model_classes.Bonus;
import com.example.a123asd.model_classes.CombinedItem;
import com.example.a123asd.model_classes.DepositData;
import com.example.a123asd.model_classes.EasyPaisaModel;
import com.example.a123asd.model_classes.Rebate;
import com.example.a123asd.model_classes.SpinHistory;
import com.example.a123asd.model_classes.USDWithdrawalData;
import com.example.a123asd.model_classes.VipRewardHistory;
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

public class bonus_activity extends AppCompatActivity {

    private DatabaseReference databaseRefBetHistory;

    private RecyclerView recyclerView;
    private BonusAdapter adapter;
    /**
     * Shared by all eight fetch callbacks and handed to the adapter, so appending here and then
     * calling notifyDataSetChanged is how new rows reach the screen. It is never cleared; each
     * source adds its rows once because every read here is a single-value read.
     */
    private List<CombinedItem> combinedList = new ArrayList<>();
    private DatabaseReference databaseRefBonus, databaseRefRebateHistory, databaseRefUSDWithdrawals, databaseRefEasyPaisa;
    private DatabaseReference databaseRefVipRewards;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_bonus);

        // RecyclerView Initialization
        recyclerView = findViewById(R.id.recyclerViewBonus);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BonusAdapter(combinedList);
        recyclerView.setAdapter(adapter);
        // The layout animation and the scroll to the top run while the list is still empty; rows
        // arrive later from the database callbacks.
        recyclerView.scheduleLayoutAnimation();
        recyclerView.scrollToPosition(0);

        // Database Reference Setup
        databaseRefBonus = FirebaseDatabase.getInstance().getReference("bonus");
        databaseRefRebateHistory = FirebaseDatabase.getInstance().getReference("rebateHistory");
        databaseRefUSDWithdrawals = FirebaseDatabase.getInstance().getReference("usd_withdrawals");
        databaseRefEasyPaisa = FirebaseDatabase.getInstance().getReference("Withdrawals");
        databaseRefBetHistory = FirebaseDatabase.getInstance().getReference("bet_history");
        databaseRefVipRewards = FirebaseDatabase.getInstance().getReference("viplevel");

        // Authentication Check
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // Without a signed-in user there is no uid to filter on, so the screen shows an empty
        // toast and closes; the return keeps the fetches from starting after finish.
        if (user == null) {
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        String userId = user.getUid();


        // Fetch all history data sets
        fetchBonusData(userId);
        fetchRebateHistoryData(userId);
        fetchSpinHistoryData(userId);
        fetchUSDWithdrawals(userId);
        fetchEasyPaisaWithdrawals(userId);
        fetchDepositsData(userId);
        fetchBetHistory(userId);
        fetchVipRewards(userId);


    }

    private void fetchBetHistory(String userId) {
        // Bet, deposit, withdrawal and bonus records sit in shared nodes, so their readers query
        // on the userId child. Rebates, spins and VIP rewards are read straight from a child named
        // by the uid instead.
        databaseRefBetHistory.orderByChild("userId").equalTo(userId)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        for (DataSnapshot snap : snapshot.getChildren()) {
                            BetHistory bet = snap.getValue(BetHistory.class);
                            if (bet != null) {
                                // CombinedItem takes the type tag followed by eight payload slots,
                                // and each fetcher fills exactly one of them: a bonus goes in the
                                // first slot, a deposit in the sixth, a bet in the seventh and a
                                // VIP reward in the eighth.
                                combinedList.add(new CombinedItem(CombinedItem.TYPE_BET_HISTRY, null, null, null, null, null, null, bet, null));
                            }
                        }
                        // This is called once per reply even when the query matched nothing, so an
                        // empty source still triggers a re-sort that leaves the order unchanged.
                        sortAndDisplay();
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                        // A failed or denied read only shows a toast; rows already added by the
                        // other sources stay on screen.
                        Toast.makeText(bonus_activity.this, "" + error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }


    private void fetchDepositsData(String userId) {
        DatabaseReference databaseRefDeposits = FirebaseDatabase.getInstance().getReference("deposits");

        databaseRefDeposits.orderByChild("userId").equalTo(userId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                for (DataSnapshot depositSnap : snapshot.getChildren()) {
                    DepositData deposit = depositSnap.getValue(DepositData.class);
                    if (deposit != null) {
                        combinedList.add(new CombinedItem(CombinedItem.TYPE_DEPOSIT, null, null, null, null, null, deposit, null, null));
                    }
                }
                sortAndDisplay();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Toast.makeText(bonus_activity.this, " " + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void fetchEasyPaisaWithdrawals(String userId) {
        databaseRefEasyPaisa.orderByChild("userId").equalTo(userId)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        for (DataSnapshot snap : snapshot.getChildren()) {
                            EasyPaisaModel model = snap.getValue(EasyPaisaModel.class);
                            if (model != null) {
                                combinedList.add(new CombinedItem(CombinedItem.TYPE_EASYPAISA_WITHDRAW, null, null, null, null, model, null, null, null));
                            }
                        }
                        sortAndDisplay();
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                        Toast.makeText(bonus_activity.this, " " + error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void fetchUSDWithdrawals(String userId) {
        // This method builds its own reference to usd_withdrawals rather than using the field of
        // the same name; both point at the same path.
        DatabaseReference databaseRefUSDWithdrawals = FirebaseDatabase.getInstance().getReference("usd_withdrawals");

        databaseRefUSDWithdrawals.orderByChild("userId").equalTo(userId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                for (DataSnapshot withdrawSnap : snapshot.getChildren()) {
                    USDWithdrawalData data = withdrawSnap.getValue(USDWithdrawalData.class);
                    if (data != null) {
                        combinedList.add(new CombinedItem(CombinedItem.TYPE_USD_WITHDRAW, null, null, null, data, null, null, null, null));
                    }
                }
                sortAndDisplay();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Toast.makeText(bonus_activity.this, " " + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    // Fetch data from "bonus" node
    private void fetchBonusData(String userId) {
        databaseRefBonus.orderByChild("userId").equalTo(userId)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        for (DataSnapshot bonusSnap : snapshot.getChildren()) {
                            Bonus bonus = bonusSnap.getValue(Bonus.class);
                            if (bonus != null) {
                                combinedList.add(new CombinedItem(CombinedItem.TYPE_BONUS, bonus, null, null, null, null,null,null,null));
                            }
                        }
                        // Sort the combined list by timestamp
                        sortAndDisplay();
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                        Toast.makeText(bonus_activity.this, "Error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    // Fetch rebate history data from "rebateHistory" node
    private void fetchRebateHistoryData(String userId) {
        // Rebates are stored under rebateHistory/<uid>, so every child of that node belongs to
        // this user and no query filter is needed.
        databaseRefRebateHistory.child(userId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                for (DataSnapshot historySnap : snapshot.getChildren()) {
                    Rebate rebate = historySnap.getValue(Rebate.class);
                    if (rebate != null) {
                        combinedList.add(new CombinedItem(CombinedItem.TYPE_REBATE, null, rebate, null, null, null,null,null,null)); // Type 1 for rebate history
                    }
                }

                // Sort after fetching rebate history
                sortAndDisplay();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Toast.makeText(bonus_activity.this, " " + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void fetchSpinHistoryData(String userId) {
        // The reference is built inside the method and reads spin_history/<uid>, giving the same
        // per-user layout as rebates.
        DatabaseReference databaseRefSpinHistory = FirebaseDatabase.getInstance().getReference("spin_history").child(userId);

        databaseRefSpinHistory.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                for (DataSnapshot spinSnap : snapshot.getChildren()) {
                    SpinHistory spin = spinSnap.getValue(SpinHistory.class);
                    if (spin != null) {
                        combinedList.add(new CombinedItem(CombinedItem.TYPE_SPIN, null, null, spin, null, null,null,null,null));
                    }
                }

                sortAndDisplay();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Toast.makeText(bonus_activity.this, " " + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void fetchVipRewards(String userId) {
        databaseRefVipRewards.child(userId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                for (DataSnapshot rewardSnap : snapshot.getChildren()) {
                    VipRewardHistory reward = rewardSnap.getValue(VipRewardHistory.class);
                    if (reward != null) {
                        // The reward's user id is filled in from the uid used in the path before
                        // the record is wrapped and added.
                        reward.setUserId(userId);
                        combinedList.add(new CombinedItem(CombinedItem.TYPE_VIP_REWARD, null, null, null, null, null,null,null,reward)); // Type 6 for VIP Rewards
                    }
                }
                sortAndDisplay();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Toast.makeText(bonus_activity.this, "Error fetching VIP rewards: " + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Sorts the shared list newest first by CombinedItem.getTimestamp, comparing o2 against o1 to
     * reverse the natural order: timestamps 100, 300, 200 become 300, 200, 100. Collections.sort
     * is stable, so items with equal timestamps keep the order in which they were appended.
     * notifyDataSetChanged then rebinds every row, since the sort may have moved any of them.
     */
    private void sortAndDisplay() {
        // Sort by timestamp in descending order (newest first)
        Collections.sort(combinedList, (o1, o2) -> Long.compare(o2.getTimestamp(), o1.getTimestamp()));
        adapter.notifyDataSetChanged();
    }
}
