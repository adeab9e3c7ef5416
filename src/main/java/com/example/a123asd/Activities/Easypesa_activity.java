/*
 * Lets the signed-in user request an Easypaisa withdrawal: it shows the live balance, previews the
 * amount after a 5% deduction and runs a chain of asynchronous checks on submit. A button tap goes
 * to checkEasypaisaStatus, which reads an admin flag. validateAndProcessWithdrawal then checks the
 * fields, the Rs 4500 minimum and the balance. checkSettledBets requires at least five settled
 * bets. processWithdrawal re-reads the balance, saves a "Pending" record under "Withdrawals" and
 * then deducts the amount in a transaction, deleting the record if the transaction does not
 * commit. The balance listener attached in onCreate is removed in onDestroy.
 */
package com.example.a123asd.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.example.a123asd.R;
import com.example.a123asd.model_classes.EasyPaisaModel;
import com.example.a123asd.model_classes.User;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;

public class Easypesa_activity extends AppCompatActivity {
    private EditText easypaisaAccount, accountHolderName, idCardNumber, withdrawAmount;
    private TextView convertedAmountText, histry_activity, currentBalance;
    private Button withdrawButton;

    // Firebase instances
    private FirebaseAuth mAuth;
    /**
     * Points at the "Withdrawals" node; processWithdrawal pushes new records here and deletes them
     * when the deduction fails.
     */
    private DatabaseReference databaseReference;
    private FirebaseUser currentUser;
    private FirebaseDatabase mDatabase;
    /**
     * currentUserRef and balanceListener are set together, and only when a user is signed in, so
     * onDestroy can detach the listener.
     */
    private DatabaseReference currentUserRef;
    private ValueEventListener balanceListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_easypesa);

        mAuth = FirebaseAuth.getInstance();
        currentUser = mAuth.getCurrentUser();
        databaseReference = FirebaseDatabase.getInstance().getReference("Withdrawals");


    FirebaseDatabase database = FirebaseDatabase.getInstance();
    // Each user's record sits under user/<uid> and holds the balance read by all of the checks.
    DatabaseReference userRef = database.getReference().child("user");


    easypaisaAccount = findViewById(R.id.easypaisaAccount);
        accountHolderName = findViewById(R.id.accountHolderName);
        idCardNumber = findViewById(R.id.idCardNumber);
        withdrawAmount = findViewById(R.id.withdrawAmount);
        convertedAmountText = findViewById(R.id.convertedAmountText);
        withdrawButton = findViewById(R.id.withdrawButton);
        histry_activity = findViewById(R.id.history_easypesa);
        currentBalance = findViewById(R.id.currentBalance);

        // With no signed-in user no listener is attached, and the balance label keeps its layout
        // text.
        if (currentUser != null) {
            String currentUserUid = currentUser.getUid();
            currentUserRef = userRef.child(currentUserUid);
            // addValueEventListener delivers the current value and then every later change, so the
            // label also follows the deductions made in processWithdrawal.
            balanceListener = currentUserRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    if (snapshot.exists()) {
                        User user = snapshot.getValue(User.class);
                        if (user != null) {
                            currentBalance.setText("Current Balance: " + user.getBalance());
                        }
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                    Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
                }
            });
        }

        histry_activity.setOnClickListener(view -> startActivity(new Intent(getApplicationContext(), EasyPesa_History.class)));

        // Text change listener for withdraw amount
        withdrawAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Reads the whole field, which by this point matches charSequence, so every edit
                // recomputes the preview from scratch.
                String amountInput = withdrawAmount.getText().toString();
                if (!TextUtils.isEmpty(amountInput)) {
                    try {
                        double withdrawAmountValue = Double.parseDouble(amountInput);
                        // The preview keeps 95% of the input; for example, 5000 gives 5000 - 250 =
                        // 4750.0, shown as "Rs: 4750.0".
                        double convertedAmount = withdrawAmountValue - (withdrawAmountValue * 0.05);
                        convertedAmountText.setText("Rs: " + convertedAmount);
                    } catch (NumberFormatException e) {
                        // Input that cannot be parsed, such as a lone ".", shows Rs: 0 instead of
                        // a stale preview.
                        convertedAmountText.setText("Rs: 0");
                    }
                } else {
                    convertedAmountText.setText("Rs: 0");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Each tap starts again from the admin status check, and the later steps run only from
        // inside its callbacks.
        withdrawButton.setOnClickListener(v -> {
            // First check if Easypaisa is enabled
            checkEasypaisaStatus(new EasypaisaStatusCallback() {
                @Override
                public void onStatusChecked(boolean isEnabled) {
                    if (isEnabled) {
                        // Proceed with the withdrawal validation
                        validateAndProcessWithdrawal();
                    } else {
                        showEasypaisaDisabledDialog();
                    }
                }

                @Override
                public void onError(String error) {
                    Toast.makeText(Easypesa_activity.this, error, Toast.LENGTH_SHORT).show();
                }
            });
        });
    }

    // Reads the admin switch that enables or disables Easypaisa withdrawals
    private void checkEasypaisaStatus(final EasypaisaStatusCallback callback) {
        // A single read of the admin switch; only a stored boolean lets the flow continue or show
        // the disabled dialog.
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference("admin/easypaisa_enabled");
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // A missing node or a null value is routed to onError, so the flow neither
                // proceeds nor shows the disabled dialog.
                if (dataSnapshot.exists()) {
                    Boolean isEnabled = dataSnapshot.getValue(Boolean.class);
                    if (isEnabled != null) {
                        callback.onStatusChecked(isEnabled);
                    } else {
                        callback.onError("");
                    }
                } else {
                    callback.onError("");
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                callback.onError("" + databaseError.getMessage());
            }
        });
    }

    private void showEasypaisaDisabledDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Service Temporarily Unavailable");
        builder.setMessage("Easypaisa service is currently not available. We are facing some issues that will be resolved very soon.\n But plaese dont wory .You can still withdraw from usdt(Trc20)");
        builder.setPositiveButton("OK", (dialog, which) -> dialog.dismiss());
        builder.show();
    }

    /**
     * Each status check calls exactly one of these two methods once.
     */
    interface EasypaisaStatusCallback {
        void onStatusChecked(boolean isEnabled);

        void onError(String error);
    }

    private void validateAndProcessWithdrawal() {
        String easypaisaAccountValue = easypaisaAccount.getText().toString().trim();
        String accountHolderNameValue = accountHolderName.getText().toString().trim();
        String idCardNumberValue = idCardNumber.getText().toString().trim();
        String withdrawAmountValue = withdrawAmount.getText().toString().trim();
        // This is the preview label's full text including the "Rs: " prefix, e.g. "Rs: 4750.0",
        // and it is stored in the record unchanged.
        String convertedAmountValue = convertedAmountText.getText().toString().trim();

        // The preview label is not checked here because it always holds text.
        if (TextUtils.isEmpty(easypaisaAccountValue) || TextUtils.isEmpty(accountHolderNameValue) ||
                TextUtils.isEmpty(idCardNumberValue) || TextUtils.isEmpty(withdrawAmountValue)) {
            Toast.makeText(Easypesa_activity.this, "Please fill all fields", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            // A parse failure jumps to the catch below, before any database access.
            final double withdrawalAmount = Double.parseDouble(withdrawAmountValue);

            // Check minimum withdrawal amount
            if (withdrawalAmount < 4500) {
                Toast.makeText(Easypesa_activity.this, "Minimum withdrawal amount is Rs 4500", Toast.LENGTH_SHORT).show();
                return;
            }

            // Without a signed-in user the method ends without a message.
            if (currentUser != null) {
                String currentUserUid = currentUser.getUid();
                DatabaseReference userRef = FirebaseDatabase.getInstance().getReference().child("user").child(currentUserUid);

                // A one-time read of the balance. For example, a balance of 5000 allows a request
                // of 4500, and a balance of 4000 gets "Insufficient balance". If the user node
                // does not exist, nothing is shown.
                userRef.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        if (snapshot.exists()) {
                            User user = snapshot.getValue(User.class);
                            // Check balance first
                            if (user != null && user.getBalance() >= withdrawalAmount) {
                                // Now check settled bets
                                checkSettledBets(currentUserUid, withdrawalAmount, easypaisaAccountValue,
                                        accountHolderNameValue, idCardNumberValue, withdrawAmountValue,
                                        convertedAmountValue, userRef);
                            } else {
                                Toast.makeText(Easypesa_activity.this, "Insufficient balance", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                        Toast.makeText(Easypesa_activity.this, "", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (NumberFormatException e) {
            Toast.makeText(Easypesa_activity.this, "Invalid amount format", Toast.LENGTH_SHORT).show();
        }
    }

    private void checkSettledBets(String userUid, double withdrawalAmount, String easypaisaAccountValue,
                                  String accountHolderNameValue, String idCardNumberValue,
                                  String withdrawAmountValue, String convertedAmountValue,
                                  DatabaseReference userRef) {
        // Counts the user's bet_history entries whose status is exactly "Settled"; the comparison
        // is case-sensitive, and a missing status does not count.
        DatabaseReference betRef = FirebaseDatabase.getInstance().getReference().child("bet_history");
        betRef.orderByChild("userId").equalTo(userUid).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                int settledBetsCount = 0;
                for (DataSnapshot betSnapshot : snapshot.getChildren()) {
                    String betStatus = betSnapshot.child("status").getValue(String.class);
                    if ("Settled".equals(betStatus)) {
                        settledBetsCount++;
                    }
                }

                // The boundary is inclusive: five settled bets pass and four are rejected.
                if (settledBetsCount >= 5) {
                    // Proceed with withdrawal if user has enough settled bets
                    processWithdrawal(easypaisaAccountValue, accountHolderNameValue,
                            idCardNumberValue, withdrawAmountValue, convertedAmountValue,
                            userUid, userRef, withdrawalAmount);
                } else {
                    Toast.makeText(Easypesa_activity.this,
                            "You need at least 5 settled bets to withdraw",
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Toast.makeText(Easypesa_activity.this, "", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void processWithdrawal(String easypaisaAccountValue, String accountHolderNameValue,
                                   String idCardNumberValue, String withdrawAmountValue,
                                   String convertedAmountValue, String currentUserUid,
                                   DatabaseReference userRef, double withdrawalAmount) {

        // The balance is read again because the earlier checks ran asynchronously and it may have
        // changed. If it now falls short, nothing is written and no message appears.
        userRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    User user = snapshot.getValue(User.class);
                    if (user != null && user.getBalance() >= withdrawalAmount) {
                        // Create and save the withdrawal record
                        EasyPaisaModel easyPaisaModel = new EasyPaisaModel(
                                currentUserUid, easypaisaAccountValue, accountHolderNameValue,
                                idCardNumberValue, withdrawAmountValue, convertedAmountValue,
                                System.currentTimeMillis(), "Pending"
                        );

                        // push() creates a unique key on the client, and the same key is reused
                        // below to delete the record if the deduction fails.
                        String id = databaseReference.push().getKey();
                        if (id != null) {
                            // The record is written before any balance change. If this write
                            // fails, only a toast appears and the balance is untouched.
                            databaseReference.child(id).setValue(easyPaisaModel)
                                    .addOnSuccessListener(aVoid -> {
                                        // The balance is deducted in a transaction once the record is
                                        // saved, so each request deducts its amount and none goes unrecorded
                                        userRef.child("balance").runTransaction(new Transaction.Handler() {
                                            @NonNull
                                            @Override
                                            public Transaction.Result doTransaction(@NonNull MutableData currentData) {
                                                // The handler works on the balance node's value at
                                                // the time it runs. A missing balance or one below
                                                // the amount aborts; for example, 5000 minus 4500
                                                // commits 500, and 4000 aborts.
                                                Double balance = currentData.getValue(Double.class);
                                                if (balance == null || balance < withdrawalAmount) {
                                                    return Transaction.abort();
                                                }
                                                currentData.setValue(balance - withdrawalAmount);
                                                return Transaction.success(currentData);
                                            }

                                            @Override
                                            public void onComplete(@Nullable DatabaseError error, boolean committed, @Nullable DataSnapshot currentData) {
                                                // Only a committed transaction clears the form and
                                                // refreshes the label from the committed value.
                                                if (committed) {
                                                    showSuccessDialog();
                                                    // Update the displayed balance immediately
                                                    currentBalance.setText("Current Balance: " + currentData.getValue(Double.class));
                                                    resetInputFields();
                                                } else {
                                                    // Nothing was deducted, so the saved record is removed
                                                    databaseReference.child(id).setValue(null);
                                                    // A database error shows its message; an abort with
                                                    // no error is reported as insufficient balance.
                                                    Toast.makeText(Easypesa_activity.this, error != null ? "" + error.getMessage() : "Insufficient balance", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                    })
                                    .addOnFailureListener(e -> {
                                        Toast.makeText(Easypesa_activity.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();                                    });
                        }
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Toast.makeText(Easypesa_activity.this, "Failed to process withdrawal", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showSuccessDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Withdrawal Request Submitted");
        builder.setMessage("Your withdrawal request has been submitted successfully. You can check the status in the withdrawal history.");

        builder.setPositiveButton("OK", (dialog, which) -> dialog.dismiss());

        // The negative button opens the history screen directly.
        builder.setNegativeButton("Check History", (dialog, which) -> {
            startActivity(new Intent(this, EasyPesa_History.class));
            dialog.dismiss();
        });

        builder.show();
    }

    /**
     * Clearing withdrawAmount also fires the TextWatcher, which sets the same "Rs: 0" that the
     * last line sets.
     */
    private void resetInputFields() {
        easypaisaAccount.setText("");
        accountHolderName.setText("");
        idCardNumber.setText("");
        withdrawAmount.setText("");
        convertedAmountText.setText("Rs: 0");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stop balance updates once the screen is gone
        if (balanceListener != null) {
            // currentUserRef cannot be null here because it is set in the same branch as
            // balanceListener.
            currentUserRef.removeEventListener(balanceListener);
        }
    }
}
