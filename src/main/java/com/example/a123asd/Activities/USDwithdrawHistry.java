/*
 * Lists the signed-in user's USD withdrawal records. One read of "usd_withdrawals", filtered by
 * userId, fills a list that is reversed and handed to a new adapter while a progress dialog covers
 * the wait. onCreate sets up the recycler, the uid, the list and the reference before starting the
 * query, because the callback uses all of them.
 */
package com.example.a123asd.Activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.a123asd.Adapters.USDWithdrawalAdapter;
import com.example.a123asd.R;
import com.example.a123asd.model_classes.USDWithdrawalData;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class USDwithdrawHistry extends AppCompatActivity {

    private RecyclerView recyclerView;
    private String currentUserId;
    private List<USDWithdrawalData> usdWithdrawalDataList;
    private DatabaseReference databaseReference;
    private ProgressDialog progressDialog;
    private USDWithdrawalAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_usdwithdraw_histry);

        recyclerView = findViewById(R.id.withdrawalHistoryRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Requires a signed-in user; the uid both filters the query and is passed to the adapter.
        currentUserId = FirebaseAuth.getInstance().getCurrentUser().getUid();
        usdWithdrawalDataList = new ArrayList<>();

        databaseReference = FirebaseDatabase.getInstance().getReference("usd_withdrawals");

        progressDialog = ProgressDialogUtil.showProgressDialog(this, "Loading data...");

        fetchUserUSDWithdrawals();
    }

    private void fetchUserUSDWithdrawals() {
        // orderByChild with equalTo returns only the records whose userId field matches. A
        // single-value event reads once, so later changes do not refresh the screen.
        databaseReference.orderByChild("userId").equalTo(currentUserId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Clearing first means the list holds exactly this result set.
                usdWithdrawalDataList.clear();
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    USDWithdrawalData withdrawalData = snapshot.getValue(USDWithdrawalData.class);
                    usdWithdrawalDataList.add(withdrawalData);
                }

                // Reverse the list order
                Collections.reverse(usdWithdrawalDataList);

                // The adapter is created only once the data has arrived, so the recycler has no
                // adapter until then. Because matching records tie on userId, Firebase orders them
                // by key, and the reversal above puts later keys first.
                adapter = new USDWithdrawalAdapter(USDwithdrawHistry.this, usdWithdrawalDataList, currentUserId);
                recyclerView.setAdapter(adapter);
                // The dialog is dismissed on both the success and the cancel path, so it never
                // stays on screen.
                ProgressDialogUtil.dismissProgressDialog(progressDialog);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(USDwithdrawHistry.this, "", Toast.LENGTH_SHORT).show();
                ProgressDialogUtil.dismissProgressDialog(progressDialog);
            }
        });
    }
}
