/*
 * Lists the signed-in user's withdrawal records from the "Withdrawals" node, newest first.
 * onCreate builds the list view, reads the user id, shows a progress dialog and then starts
 * fetchUserEasypesaWithdrawal. That method runs a single query filtered by userId. On a result it
 * rebuilds the list, reverses it and attaches a new adapter. The dialog is dismissed whether the
 * query succeeds or is cancelled.
 */
package com.example.a123asd.Activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.a123asd.Adapters.EasyPaisaAdapter;
import com.example.a123asd.R;
import com.example.a123asd.model_classes.EasyPaisaModel;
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

public class EasyPesa_History extends AppCompatActivity {
    private RecyclerView recyclerView;
    private List<EasyPaisaModel> easyPaisaModelList;
    private EasyPaisaAdapter adapter;
    private DatabaseReference databaseReference;
    private String currentUserId; // Declare a variable to hold the current user's ID
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_easy_pesa_history);
        recyclerView = findViewById(R.id.Recycleview_easypesa);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Get the current FirebaseUser
        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        // The user id scopes the query below, so this needs a signed-in user; getCurrentUser()
        // returns null when nobody is signed in.
        currentUserId = firebaseUser.getUid(); // Get the user ID

        easyPaisaModelList = new ArrayList<>();
        databaseReference = FirebaseDatabase.getInstance().getReference("Withdrawals");
        // The dialog stays up until one of the two query callbacks dismisses it.
        progressDialog=ProgressDialogUtil.showProgressDialog(this,"Loading data...");

        // Fetch only the current user's withdrawals
        fetchUserEasypesaWithdrawal();
    }

    private void fetchUserEasypesaWithdrawal() {
        // Query to get only withdrawals associated with the current user's ID
        databaseReference.orderByChild("userId").equalTo(currentUserId) // Filter by userId
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        // The list is cleared first so a repeated delivery replaces the entries
                        // instead of appending duplicates.
                        easyPaisaModelList.clear();
                        for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                            // Each child is mapped field by field onto EasyPaisaModel, and
                            // children that map to null are skipped.
                            EasyPaisaModel withdrawalData = snapshot.getValue(EasyPaisaModel.class);
                            if (withdrawalData != null) {
                                easyPaisaModelList.add(withdrawalData);
                            }
                        }
                        // Entries with equal userId arrive in key order, which for push() keys
                        // (Easypesa_activity writes with push()) is creation order, so reversing
                        // puts the newest first.
                        Collections.reverse(easyPaisaModelList);
                        Log.d("EasyPesa_History",""+easyPaisaModelList.size());
                        // The adapter is rebuilt on each result rather than notified of changes.
                        adapter = new EasyPaisaAdapter(EasyPesa_History.this, easyPaisaModelList, currentUserId);
                        recyclerView.setAdapter(adapter);
                        ProgressDialogUtil.dismissProgressDialog(progressDialog);
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        Toast.makeText(EasyPesa_History.this, "", Toast.LENGTH_SHORT).show();
                        ProgressDialogUtil.dismissProgressDialog(progressDialog);
                    }
                });
    }
}
