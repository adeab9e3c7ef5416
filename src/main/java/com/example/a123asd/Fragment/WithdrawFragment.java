/*
 * Shows a withdrawal screen that turns the user's PKR balance into USD, previews the amount left
 * after a 10% fee, and files a TRC20 withdrawal request in Firebase Realtime Database.
 * onCreateView attaches two live listeners, one on the admin conversion rate and one on the user
 * record, and both write the shared conversionRate and balanceInPKR fields that the preview and
 * submit code read. Typing reruns calculateWithdrawal and updateAmountInPKR. The withdraw button
 * runs submitWithdrawalRequest, which checks the input and counts settled bets;
 * processWithdrawalRequest then deducts the PKR amount in a transaction, pushes a request record,
 * and adds the amount back if the push fails. onDestroyView detaches the live listeners.
 */
package com.example.a123asd.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.example.a123asd.Activities.Easypesa_activity;
import com.example.a123asd.Activities.USDwithdrawHistry;
import com.example.a123asd.R;
import com.example.a123asd.model_classes.USDWithdrawalData;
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

import java.text.DecimalFormat;
import java.util.Date;

public class WithdrawFragment extends Fragment {
    private EditText withdrawAmountEditText, usdAccountEditText;
    private TextView currentBalance, amountPkrTextView, convertedAmountText, finalAmountText;
    private TextView conversionRateTextView, history_withdraw, easypaisaTextView;

    private TextView feeText;
    private Spinner spinnerCryptoOptions;
    /**
     * Replaced whenever the admin rate arrives and kept if that node is missing or holds an
     * unhandled type. Every USD/PKR figure on this screen, including the amount later deducted,
     * uses whatever value is held at that moment.
     */
    private double conversionRate = 280.0; // Default conversion rate (USD to PKR)
    private FirebaseAuth mAuth;
    private FirebaseUser currentUser;
    private FirebaseDatabase mDatabase;
    private DatabaseReference mWithdrawalsRef;
    private DatabaseReference adminRef;
    private ValueEventListener userListener, rateListener;
    /**
     * Boxed so it can stay null until the first user snapshot arrives; the rate listener checks
     * for null before redrawing the balance, so a rate that arrives first does not fail.
     */
    private Double balanceInPKR;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_withdraw, container, false);

        // Initialize Firebase instances
        mAuth = FirebaseAuth.getInstance();
        // Null when nobody is signed in; then no balance listener is attached and userListener
        // stays null, which onDestroyView checks before removing it.
        currentUser = mAuth.getCurrentUser();
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference userRef = database.getReference().child("user");
        mDatabase = FirebaseDatabase.getInstance();
        mWithdrawalsRef = mDatabase.getReference("usd_withdrawals");
        adminRef = mDatabase.getReference("admin");

        // Initialize views
        withdrawAmountEditText = view.findViewById(R.id.withdrawAmount);
        usdAccountEditText = view.findViewById(R.id.usdAccount);
        finalAmountText = view.findViewById(R.id.finalAmountText);
        convertedAmountText = view.findViewById(R.id.convertedAmountText);
        feeText = view.findViewById(R.id.feeText);
        easypaisaTextView = view.findViewById(R.id.easypaisaTextView);
        history_withdraw = view.findViewById(R.id.history_withdraw);
        currentBalance = view.findViewById(R.id.currentBalance);
        amountPkrTextView = view.findViewById(R.id.amount_pkr);
        spinnerCryptoOptions = view.findViewById(R.id.spinner_crypto_options);
        conversionRateTextView = view.findViewById(R.id.conversionretetextview); // Initialized here

        // Fetch the conversion rate from Firebase
        fetchConversionRate();

        // Fetch current user data and display balance in USD
        if (currentUser != null) {
            String currentUserUid = currentUser.getUid();

            userListener = userRef.child(currentUserUid).addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    if (snapshot.exists()) {
                        User user = snapshot.getValue(User.class);
                        if (user != null) {
                            // Convert PKR balance to USD
                            balanceInPKR = user.getBalance();
                            // Example: a stored balance of 28000 PKR at a rate of 280 shows
                            // "Current Balance: $100.00".
                            double balanceInUSD = balanceInPKR / conversionRate;
                            currentBalance.setText("Current Balance: $" + String.format("%.2f", balanceInUSD));
                        }
                    }
                }

                @Override
                public void onCancelled(DatabaseError error) {
                    Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
                }
            });
        }

        history_withdraw.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), USDwithdrawHistry.class));
        });

        easypaisaTextView.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), Easypesa_activity.class));
        });

        // Set fee text
        feeText.setText("Withdrawal Fee: 10%");

        // Add TextWatcher to update the withdrawal and converted amounts
        withdrawAmountEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both previews reread the whole field rather than using the change arguments, so
                // each keystroke recomputes from scratch.
                calculateWithdrawal();
                updateAmountInPKR();
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        // Set click listener for withdraw button
        view.findViewById(R.id.withdrawButton).setOnClickListener(v -> submitWithdrawalRequest());

        return view;
    }

    private void fetchConversionRate() {
        // Stays attached for the life of the view, so an admin change to the rate updates the
        // label, the balance and any typed preview without reopening the screen.
        rateListener = adminRef.child("conversion_rate").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    try {
                        // Try multiple data type conversions
                        Object rateValue = snapshot.getValue();
                        if (rateValue instanceof String) {
                            conversionRate = Double.parseDouble((String) rateValue);
                        } else if (rateValue instanceof Long) {
                            conversionRate = ((Long) rateValue).doubleValue();
                        } else if (rateValue instanceof Double) {
                            conversionRate = (Double) rateValue;
                        }

                        Log.d("WithdrawFragment", "Conversion rate updated: " + conversionRate);

                        // Update UI with conversion rate
                        DecimalFormat df = new DecimalFormat("#.##");
                        // "#.##" drops trailing zeros, so 280.0 shows as "Rs 280" and 279.5 as "Rs
                        // 279.5".
                        conversionRateTextView.setText("1$ = Rs " + df.format(conversionRate));
                        if (balanceInPKR != null) {
                            currentBalance.setText("Current Balance: $" + String.format("%.2f", balanceInPKR / conversionRate));
                        }

                        // Recalculate if amount is entered
                        if (!TextUtils.isEmpty(withdrawAmountEditText.getText().toString())) {
                            calculateWithdrawal();
                            updateAmountInPKR();
                        }
                    } catch (NumberFormatException e) {
                        Log.e("WithdrawFragment", "Invalid conversion rate format", e);
                        Toast.makeText(getContext(), "Using default conversion rate", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                Log.e("WithdrawFragment", "Failed to read conversion rate", error.toException());
                Toast.makeText(getContext(), "Using default conversion rate", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fills the two fee previews. Empty, unparsable or sub-$15 input shows zeros. Example: 20 USD
     * at 280 gives a fee of 2 and "$18", and 5600 PKR less 560 gives "Rs: 5040".
     */
    private void calculateWithdrawal() {
        String amountStr = withdrawAmountEditText.getText().toString().trim();
        if (TextUtils.isEmpty(amountStr)) {
            finalAmountText.setText("Final Amount after Fee: $0");
            convertedAmountText.setText("Rs: 0");
            return;
        }

        try {
            double amount = Double.parseDouble(amountStr);
            // Matches the $15 minimum enforced in submitWithdrawalRequest, so amounts that would
            // be rejected preview as zero.
            if (amount < 15) {
                finalAmountText.setText("Final Amount after Fee: $0");
                convertedAmountText.setText("Rs: 0");
                return;
            }

            // Calculate fee (10% of withdrawal amount)
            double fee = amount * 0.10;
            double finalAmountAfterFee = amount - fee;

            // Calculate converted amount (USD to PKR) and apply 10% fee
            double convertedAmount = amount * conversionRate;
            double finalConvertedAmount = convertedAmount - (convertedAmount * 0.10);

            // Format numbers for display
            DecimalFormat decimalFormat = new DecimalFormat("#.##");
            finalAmountText.setText("Final Amount after Fee: $" + decimalFormat.format(finalAmountAfterFee));
            convertedAmountText.setText("Rs: " + decimalFormat.format(finalConvertedAmount));
        } catch (NumberFormatException e) {
            finalAmountText.setText("Final Amount after Fee: $0");
            convertedAmountText.setText("Rs: 0");
        }
    }

    /**
     * Shows the gross PKR value with no fee and no minimum, so 10 USD at 280 reads "PKR: 2800"
     * while the fee preview still shows $0.
     */
    private void updateAmountInPKR() {
        String amountStr = withdrawAmountEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(amountStr)) {
            try {
                double amountInUSD = Double.parseDouble(amountStr);
                double amountInPKR = amountInUSD * conversionRate;
                DecimalFormat decimalFormat = new DecimalFormat("#.##");
                amountPkrTextView.setText("PKR: " + decimalFormat.format(amountInPKR));
            } catch (NumberFormatException e) {
                amountPkrTextView.setText("PKR: 0");
            }
        } else {
            amountPkrTextView.setText("PKR: 0");
        }
    }

    private boolean validateCryptoSelection() {
        String selectedCrypto = spinnerCryptoOptions.getSelectedItem().toString();
        // Case-insensitive, so "trc20" also passes; every other spinner entry blocks the request
        // with a toast.
        if (!selectedCrypto.equalsIgnoreCase("TRC20")) {
            Toast.makeText(getContext(), "Please select TRC20 from the list", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Checks run in a fixed order (network, address, empty amount, number format, $15 minimum),
     * and the first failure shows its toast and stops. Only then is bet history read, and the
     * balance is not touched until processWithdrawalRequest.
     */
    private void submitWithdrawalRequest() {
        String trc20Address = usdAccountEditText.getText().toString().trim();
        String amount = withdrawAmountEditText.getText().toString().trim();

        if (!validateCryptoSelection()) {
            return;
        }

        if (TextUtils.isEmpty(trc20Address)) {
            Toast.makeText(getContext(), "Please enter TRC20 address", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(amount)) {
            Toast.makeText(getContext(), "Please enter withdrawal amount", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            double amountInUSD = Double.parseDouble(amount);
            if (amountInUSD < 15) {
                Toast.makeText(getContext(), "Minimum withdrawal amount is $15", Toast.LENGTH_SHORT).show();
                return;
            }

            String currentUserId = FirebaseAuth.getInstance().getCurrentUser().getUid();
            DatabaseReference betHistoryRef = FirebaseDatabase.getInstance().getReference().child("bet_history");

            // One read of the bet_history entries whose userId child equals this user. The
            // listener is not kept, so later bets do not trigger another submit.
            betHistoryRef.orderByChild("userId").equalTo(currentUserId)
                    .addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            // The read may finish after the fragment is detached, when
                            // getContext() would be null; returning early avoids toasts and
                            // dialogs with no host.
                            if (!isAdded()) return;
                            int settledBetsCount = 0;
                            for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                                String status = snapshot.child("status").getValue(String.class);
                                // The exact, case-sensitive string "Settled" counts; any other
                                // status or a missing status is ignored.
                                if ("Settled".equals(status)) {
                                    settledBetsCount++;
                                }
                            }

                            // Example: four settled bets plus any number of unsettled ones still
                            // gets the toast; the fifth settled bet lets the request go ahead.
                            if (settledBetsCount >= 5) {
                                // Passes both the raw amount text and its parsed value.
                                // conversionRate is not captured here, so a rate change during the
                                // read affects the PKR amount.
                                processWithdrawalRequest(trc20Address, amount, amountInUSD, currentUserId);
                            } else {
                                Toast.makeText(getContext(),
                                        "You need at least 5 settled bets to request a withdrawal",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {
                            if (!isAdded()) return;
                            Toast.makeText(getContext(), "" + databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });

        } catch (NumberFormatException e) {
            Toast.makeText(getContext(), "Invalid amount format", Toast.LENGTH_SHORT).show();
        }
    }

    private void processWithdrawalRequest(String trc20Address, String amount, double amountInUSD, String currentUserId) {
        // The fee only reduces the USD figure written to the record. The PKR deduction uses the
        // full amount: 20 USD at 280 deducts 5600 PKR and records 18.00 USD.
        double fee = amountInUSD * 0.10;
        double finalAmountInUSD = amountInUSD - fee;
        double amountInPKR = amountInUSD * conversionRate;

        DatabaseReference userRef = FirebaseDatabase.getInstance().getReference()
                .child("user").child(currentUserId);

        // A single fresh read of the user record to check the balance; the deduction itself goes
        // through changeBalance's transaction.
        userRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (!isAdded()) return;
                if (snapshot.exists()) {
                    User user = snapshot.getValue(User.class);
                    if (user != null) {
                        double currentBalanceInPKR = user.getBalance();

                        // PKR to PKR comparison, and a balance exactly equal to the amount is
                        // accepted.
                        if (currentBalanceInPKR >= amountInPKR) {
                            // The deduction transaction starts before the record push and is not
                            // waited on, and its outcome is not checked.
                            changeBalance(userRef, -amountInPKR);

                            // Amounts are stored as strings: the raw typed text, the final USD to
                            // two decimals, and the PKR amount formatted the same way twice. The
                            // status starts as "Pending" and the timestamp is epoch milliseconds.
                            USDWithdrawalData withdrawalData = new USDWithdrawalData(
                                    currentUserId,
                                    "USD",
                                    trc20Address,
                                    amount,
                                    String.format("%.2f", finalAmountInUSD),
                                    String.format("%.2f", amountInPKR),
                                    "Pending",
                                    new Date().getTime(),
                                    String.format("%.2f", amountInPKR)
                            );

                            // push() makes a new unique child key under usd_withdrawals, so
                            // repeated submits create separate records.
                            mWithdrawalsRef.push().setValue(withdrawalData)
                                    .addOnCompleteListener(task -> {
                                        if (task.isSuccessful()) {
                                            if (isAdded()) showSuccessDialog();
                                        } else {
                                            // Give back what was deducted above
                                            changeBalance(userRef, amountInPKR);
                                            if (isAdded()) Toast.makeText(getContext(),
                                                    "Failed to submit withdrawal request",
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    });
                        } else {
                            Toast.makeText(getContext(),
                                    "Insufficient balance",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                if (!isAdded()) return;
                Toast.makeText(getContext(),
                        "Failed to process withdrawal",
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void changeBalance(DatabaseReference userRef, double change) {
        // A transaction reruns doTransaction against the latest stored value when another write
        // races it, so the change is added to the current balance rather than to an earlier read.
        userRef.child("balance").runTransaction(new Transaction.Handler() {
            @NonNull
            @Override
            public Transaction.Result doTransaction(@NonNull MutableData currentData) {
                Double balance = currentData.getValue(Double.class);
                // Firebase can first call doTransaction with locally cached data that is null and
                // retry with the server value. A null balance is left unchanged and still returned
                // as success.
                if (balance != null) {
                    currentData.setValue(balance + change);
                }
                return Transaction.success(currentData);
            }

            @Override
            public void onComplete(@Nullable DatabaseError error, boolean committed, @Nullable DataSnapshot currentData) {
            }
        });
    }

    private void showSuccessDialog() {
        // Shown only after the record push succeeds. OK clears the inputs, and Check History opens
        // the history screen but leaves the inputs filled.
        new AlertDialog.Builder(getContext())
                .setTitle("Withdrawal Request Submitted")
                .setMessage("Your withdrawal request has been submitted successfully. You can check the status in the withdrawal history.")
                .setPositiveButton("OK", (dialog, which) -> resetInputFields())
                .setNegativeButton("Check History", (dialog, which) -> {
                    // Navigate to withdrawal history activity
                    startActivity(new Intent(getActivity(), USDwithdrawHistry.class));
                })
                .show();
    }

    private void resetInputFields() {
        // Setting text fires the TextWatcher, which resets both previews to zero as well.
        withdrawAmountEditText.setText("");
        usdAccountEditText.setText("");
    }

    @Override
    public void onDestroyView() {
        // Without removing the listeners, later rate or balance changes would keep writing into
        // the views of a destroyed layout.
        super.onDestroyView();
        // Stop balance and rate updates once the view is gone
        adminRef.child("conversion_rate").removeEventListener(rateListener);
        if (userListener != null) {
            // Rebuilds the same user/uid path that userRef used when the listener was added, so
            // the matching listener is found and removed.
            mDatabase.getReference("user").child(currentUser.getUid()).removeEventListener(userListener);
        }
    }
}
