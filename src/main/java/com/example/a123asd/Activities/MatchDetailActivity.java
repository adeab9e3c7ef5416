/*
 * Shows one match's teams and logos, taken from Intent extras, and thirteen tappable score
 * options, each fixed to a score, a percentage and a match id. Tapping an option opens a dialog
 * that shows the user's live balance, checks the typed amount against it and previews profit as
 * amount times percentage divided by 100. Confirming runs a Firebase transaction that debits the
 * balance. A bet record is pushed under bet_history only after that debit commits, and if the
 * write fails, the same transaction runs with a negative amount to refund it. The selected* fields
 * and potentialProfit are shared by the dialog and these callbacks, and every tap overwrites them.
 */
package com.example.a123asd.Activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.bumptech.glide.Glide;
import com.example.a123asd.R;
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MatchDetailActivity extends AppCompatActivity {
    private FirebaseAuth mAuth;
    private FirebaseUser currentUser;
    /**
     * Set by showDialog on every option tap. The profit preview and the confirm button read them,
     * and updateBalanceInFirebase copies them before its asynchronous work starts.
     */
    private String selectedScore, selectedPercentage, selectedMatchId;
    /**
     * userBalance is refreshed by the balance listener in showDialog and is the limit used by the
     * text watcher, the confirm button and the Max Amount shortcut. It is 0 until the first
     * snapshot arrives, so every positive amount is rejected until then.
     */
    private double userBalance, betAmount,  potentialProfit;
    /**
     * The thirteen numbered views are the score options. itemid, teamName1 and teamName2 are read
     * again by saveBetDataToFirebase when it builds the bet record.
     */
    TextView one, two, three, four, five, six, seven, eight, nine,ten,eleven,twelve,thirteen,itemid,teamName1,teamName2;
    ImageView logo1,logo2;
    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_match_detail);
        // Initialize TextViews from the layout
        one = findViewById(R.id.selected0ne);
        two = findViewById(R.id.selectedtwo);
        three = findViewById(R.id.selectedthree);
        four = findViewById(R.id.selected4);
        five = findViewById(R.id.selected5);
        six = findViewById(R.id.selected6);
        seven = findViewById(R.id.selected7);
        eight = findViewById(R.id.selected8);
        nine = findViewById(R.id.selected9);
        ten = findViewById(R.id.selected0);
        eleven = findViewById(R.id.selected11);
        twelve = findViewById(R.id.selected12);
        thirteen = findViewById(R.id.selected13);
        teamName1 = findViewById(R.id.team_name_1);
        teamName2 = findViewById(R.id.team_name_2);
        logo1 = findViewById(R.id.logo3);
        logo2 = findViewById(R.id.logo4);
        itemid = findViewById(R.id.itemid);
        // Retrieve data passed in the Intent
        Intent intent = getIntent();
        String team1 = intent.getStringExtra("TEAM_1");
        String team2 = intent.getStringExtra("TEAM_2");
        String logo1Url = intent.getStringExtra("LOGO_1");
        String logo2Url = intent.getStringExtra("LOGO_2");
        // This id is shown in itemid and later saved as the bet's itemid field.
        String id = intent.getStringExtra("id");

        // Set data to TextViews and ImageViews


        itemid.setText(id);
        teamName1.setText(team1);
        teamName2.setText(team2);

        Glide.with(this).load(logo1Url).into(logo1);
        Glide.with(this).load(logo2Url).into(logo2);

        mAuth = FirebaseAuth.getInstance();
        // Read once here. showDialog and updateBalanceInFirebase call getUid on it, so the
        // activity relies on a user being signed in.
        currentUser = mAuth.getCurrentUser();

        // Set OnClickListener for each option with scores and percentages
        one.setOnClickListener(v -> showDialog("2-1", "1.5%","matchId_1" ));
        two.setOnClickListener(v -> showDialog("1-1", "1.86%","matchId_2"));
        three.setOnClickListener(v -> showDialog("0-1", "2.53%","matchId_3"));
        four.setOnClickListener(v -> showDialog("2-0", "1.96%","matchId_4"));
        five.setOnClickListener(v -> showDialog("2-4", "1.73%","matchId_5"));
        six.setOnClickListener(v -> showDialog("4-1", "0.66%","matchId_6"));
        seven.setOnClickListener(v -> showDialog("3-1", "1.5%","matchId_7"));
        eight.setOnClickListener(v -> showDialog("2-2", "3.75%","matchId_8"));
        nine.setOnClickListener(v -> showDialog("0-0", "2.31%","matchId_9"));
        ten.setOnClickListener(v -> showDialog("3-3", "1.79%","matchId_10"));
        eleven.setOnClickListener(v -> showDialog("0-3", "2%","matchId_11"));
        twelve.setOnClickListener(v -> showDialog("0-4", "2.11%","matchId_12"));
        thirteen.setOnClickListener(v -> showDialog("2-3", "0.89%","matchId_13"));
    }


    /**
     * Stores the chosen option in the shared fields, then builds a dialog that repeats the match
     * data from the Intent and shows the selection and a live balance. The amount is checked and
     * the profit previewed on every keystroke, and the confirm button repeats the checks before
     * debiting.
     */
    private void showDialog(String score, String percentage, String matchId) {
        // Remember the selected option
        selectedScore = score;
        selectedPercentage = percentage;
        selectedMatchId = matchId;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.custom_dialog_layout, null);
        builder.setView(dialogView);

        TextView dialogScore = dialogView.findViewById(R.id.dialogScore);
        TextView dialogPercentage = dialogView.findViewById(R.id.dialogPercentage);
        EditText amountEnter = dialogView.findViewById(R.id.amountenter);
        TextView maximum = dialogView.findViewById(R.id.maximum);
        TextView totalBalanceFigure = dialogView.findViewById(R.id.totelBalancefigur);
        TextView profitTextView = dialogView.findViewById(R.id.profitAmount);
        AppCompatButton confirmButton = dialogView.findViewById(R.id.confirm);
        //dialog data
        TextView itemid = dialogView.findViewById(R.id.itemid);
        TextView team_name_1 = dialogView.findViewById(R.id.team_name_1);
        TextView team_name_2 = dialogView.findViewById(R.id.team_name_2);
        ImageView logo3 = dialogView.findViewById(R.id.logo3);
        ImageView logo4 = dialogView.findViewById(R.id.logo4);
        // Retrieve passed data from the Intent
        Intent intent = getIntent();
        String id = intent.getStringExtra("id");
        String team1 = intent.getStringExtra("TEAM_1");
        String team2 = intent.getStringExtra("TEAM_2");
        String logo1Url = intent.getStringExtra("LOGO_1");
        String logo2Url = intent.getStringExtra("LOGO_2");

        // Set data to TextViews and ImageViews
        itemid.setText(id);
        team_name_1.setText(team1);
        team_name_2.setText(team2);
        Glide.with(this).load(logo1Url).into(logo3);
        Glide.with(this).load(logo2Url).into(logo4);

        dialogScore.setText("Score: " + selectedScore);
        dialogPercentage.setText("Percentage: " + selectedPercentage);
        maximum.setText("Max Amount");
        // Locale.US gives a dot decimal separator that Double.parseDouble can read back. Setting
        // the text fires the text watcher, so the profit preview updates at once.
        maximum.setOnClickListener(v -> amountEnter.setText(String.format(Locale.US, "%.2f", userBalance)));

        amountEnter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Get the amount entered by the user
                String enteredAmountString = charSequence.toString().trim();

                // Empty input clears the error and the profit text. Anything else is parsed, and
                // unparsable text such as "abc" lands in the catch.
                if (!enteredAmountString.isEmpty()) {
                    try {
                        double enteredAmount = Double.parseDouble(enteredAmountString);

                        // Check if the entered amount is greater than 0 and does not exceed the user balance
                        if (enteredAmount<= 0) {
                            amountEnter.setError("Amount must be greater than zero");
                        } else if (enteredAmount> userBalance) {
                            amountEnter.setError("Amount exceeds available balance");
                        } else {
                            // Calculate and update profit if entered amount is valid
                            double percentageValue = Double.parseDouble(selectedPercentage.replace("%", ""));
                            // For example, 200 entered at "1.5%" gives 200 × 1.5 / 100 = 3.00.
                            double calculatedProfit = (enteredAmount * percentageValue) / 100;
                            profitTextView.setText(String.format(" %.2f", calculatedProfit));
                        }
                    } catch (NumberFormatException e) {
                        // Handle invalid amount format
                        amountEnter.setError("Please enter a valid number");
                    }
                } else {
                    // Clear error and profit text if no input
                    amountEnter.setError(null);
                    profitTextView.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });

        confirmButton.setOnClickListener(v -> {
            // The watcher only shows errors and never disables this button, so the same three
            // checks run again here before anything is debited.
            String enteredAmountString = amountEnter.getText().toString().trim();

            if (enteredAmountString.isEmpty()) {
                Toast.makeText(this, "Please enter an amount", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    double enteredAmount = Double.parseDouble(enteredAmountString);

                    if (enteredAmount <= 0) {
                        Toast.makeText(this, "Amount must be greater than zero", Toast.LENGTH_SHORT).show();
                    } else if (enteredAmount > userBalance) {
                        Toast.makeText(this, "Amount exceeds available balance", Toast.LENGTH_SHORT).show();
                    } else {
                        double percentageValue = Double.parseDouble(selectedPercentage.replace("%", ""));
                        potentialProfit = (enteredAmount * percentageValue) / 100;
                        // The bet is saved once the transaction has debited its amount
                        updateBalanceInFirebase(enteredAmount);
                        Toast.makeText(this, " " + enteredAmountString, Toast.LENGTH_SHORT).show();
                        // Clearing the field fires the watcher's empty branch, which removes the
                        // error and the profit text.
                        clearTextFields(amountEnter);
                    }
                } catch (NumberFormatException e) {
                    // Handle the case where the entered string is not a valid number
                    Toast.makeText(this, "Please enter a valid number", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Fetch and display user balance
        DatabaseReference userRef = FirebaseDatabase.getInstance().getReference().child("user").child(currentUser.getUid());
        ValueEventListener balanceListener = userRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    User user = snapshot.getValue(User.class);
                    if (user != null) {
                        userBalance = user.getBalance();
                        totalBalanceFigure.setText(String.format("%.2f", userBalance));
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Toast.makeText(MatchDetailActivity.this, "", Toast.LENGTH_SHORT).show();
            }
        });

        AlertDialog dialog = builder.create();
        // Each dialog adds its own balance listener, so it is removed when the dialog closes
        dialog.setOnDismissListener(d -> userRef.removeEventListener(balanceListener));
        dialog.show();
    }

    /**
     * Subtracts betAmount from user/<uid>/balance inside a transaction, so it is applied to the
     * latest stored value even if it changes concurrently. A negative amount adds money back,
     * which is how saveBetDataToFirebase refunds. The selection and profit are copied into locals
     * first because another tap can overwrite the fields before onComplete runs.
     */
    private void updateBalanceInFirebase(double betAmount) {
        // The bet as it is now, saved once its amount has been debited
        String score = selectedScore, percentage = selectedPercentage, matchId = selectedMatchId;
        double profit = potentialProfit;
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        database.getReference().child("user")
                .child(currentUser.getUid())
                .child("balance")
                .runTransaction(new Transaction.Handler() {
                    @NonNull
                    @Override
                    public Transaction.Result doTransaction(@NonNull MutableData currentData) {
                        // When no balance is read, the data is returned unchanged, so that commit
                        // debits nothing.
                        Double currentBalance = currentData.getValue(Double.class);

                        if (currentBalance == null) {
                            return Transaction.success(currentData);
                        }
                        // A balance smaller than the bet is left as it is and no bet is placed
                        if (currentBalance < betAmount) {
                            return Transaction.abort();
                        }

                        // For example, 500 minus a 200 bet stores 300. A refund of −200 turns 300
                        // back into 500.
                        double newBalance = currentBalance - betAmount;

                        currentData.setValue(newBalance);

                        return Transaction.success(currentData);
                    }

                    @Override
                    public void onComplete(@Nullable DatabaseError databaseError, boolean committed, @Nullable DataSnapshot currentData) {
                        // When the commit fails with no error, the only cause here is the balance
                        // check's abort, so that case reports the balance message.
                        if (!committed) {
                            Toast.makeText(MatchDetailActivity.this, databaseError != null ? "" + databaseError.getMessage() : "Amount exceeds available balance", Toast.LENGTH_SHORT).show();
                        } else if (betAmount > 0) {
                            // A negative amount gives back a bet that could not be saved, so it saves no bet
                            potentialProfit = profit;
                            saveBetDataToFirebase(betAmount, score, percentage, matchId);
                        }
                    }
                });
    }


    /**
     * push() makes a new child with a generated key, and that key is also stored inside the record
     * as betId. The record holds the amount, profit, selection, status "Processing", a date string
     * and epoch milliseconds, plus the item id and team names read from the activity's views.
     */
    private void saveBetDataToFirebase(double betAmount, String score, String percentage, String matchId) {
        DatabaseReference betHistoryRef = FirebaseDatabase.getInstance().getReference().child("bet_history").push();
        String uniqueBetId = betHistoryRef.getKey();

        Map<String, Object> betData = new HashMap<>();
        betData.put("betId", uniqueBetId);
        betData.put("userId", FirebaseAuth.getInstance().getCurrentUser().getUid());
        betData.put("betAmount", betAmount);
        betData.put("profit", potentialProfit);
        betData.put("score", score);
        betData.put("percentage", percentage);
        betData.put("matchId", matchId);
        betData.put("status", "Processing");
        betData.put("date", getCurrentDate());
        betData.put("time", System.currentTimeMillis());

        // Add item id and teams to betData
        betData.put("itemid", itemid.getText().toString());
        betData.put("team1", teamName1.getText().toString());
        betData.put("team2", teamName2.getText().toString());

        betHistoryRef.setValue(betData)
                .addOnSuccessListener(aVoid -> Toast.makeText(MatchDetailActivity.this, "Bet successfully placed with Bet ID: " + uniqueBetId, Toast.LENGTH_SHORT).show())
                .addOnFailureListener(e -> {
                    // The amount was already debited, so it goes back to the balance
                    updateBalanceInFirebase(-betAmount);
                    Toast.makeText(MatchDetailActivity.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                });
    }

    /**
     * Today's date as yyyy-MM-dd, using the device's default locale and time zone.
     */
    private String getCurrentDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return sdf.format(new Date());
    }

    @SuppressLint("SetTextI18n")
    private void clearTextFields(EditText amountEnter) {
        amountEnter.setText("");
    }
}
