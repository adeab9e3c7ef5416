/*
 * Shows the signed-in user's record from the "user" node in Firebase Realtime Database, with
 * buttons to change the email, change the phone number, share the referral link or open
 * BonusTableActivity. The record is read once in onCreate. Both update dialogs reject empty input
 * on their shown positive button and only then write. An email change updates the Auth account
 * first, writes the database field only if that succeeds, then signs out and opens login_activity.
 * A phone change writes only the database field and refreshes the shown number.
 */
package com.example.a123asd.Activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.example.a123asd.R;
import com.example.a123asd.model_classes.User;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class Profile_Activity extends AppCompatActivity {

    /**
     * The username appears twice, in usernameTextView and in username.
     */
    private TextView usernameTextView, balanceTextView,referralCodeTextView,referralLinkTextView,invitedby,username,email,phonenumber;
    private Button inviteNowButton;
    private FirebaseAuth mAuth;
    private DatabaseReference userRef;
    private ImageView showtable;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_profile);
        mAuth = FirebaseAuth.getInstance();
        // Points at the parent of all user records, and each method adds the current uid as the
        // child key.
        userRef = FirebaseDatabase.getInstance().getReference("user");

        // Initialize TextViews

        usernameTextView = findViewById(R.id.usernameTextView);
        balanceTextView = findViewById(R.id.balanceTextView);
        username = findViewById(R.id.username);
        email = findViewById(R.id.email);
        phonenumber = findViewById(R.id.phonenumber);
        showtable = findViewById(R.id.showtable);
        referralCodeTextView = findViewById(R.id.invitationcode);
        referralLinkTextView = findViewById(R.id.invitationlink);
        inviteNowButton = findViewById(R.id.invitenowbutton);
        inviteNowButton.setOnClickListener(v -> shareReferralLink());
        showtable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getApplicationContext(),BonusTableActivity.class);
                startActivity(intent);
            }
        });
        // A one-time read rather than a listener, so later changes such as balance debits show
        // only when this activity is created again. A phone update patches its own view.
        fetchUserData();

        findViewById(R.id.updateemail).setOnClickListener(v -> showUpdateEmailDialog());
        findViewById(R.id.updatephonenumber).setOnClickListener(v -> showUpdatePhoneDialog());
    }
    // Fetch user data from Firebase
    @SuppressLint("SetTextI18n")
    private void fetchUserData() {
        // Unlike the two dialogs, this method does not check for a missing signed-in user before
        // calling getUid.
        String userId = mAuth.getCurrentUser().getUid();
        userRef.child(userId).get().addOnSuccessListener(dataSnapshot -> {
            if (dataSnapshot.exists()) {
                User user = dataSnapshot.getValue(User.class);
                if (user != null) {
                    usernameTextView.setText(user.getUsername());
                    // The balance is appended after the "Rs~" prefix exactly as the value converts
                    // to text, with no rounding.
                    balanceTextView.setText("Rs~"+user.getBalance());

                    username.setText(user.getUsername());
                    email.setText(user.getEmail());
                    phonenumber.setText(user.getPhone());
                    referralCodeTextView.setText(user.getReferralCode());
                    referralLinkTextView.setText(user.getReferallink());

                }

            }
        });
    }

    // Show dialog to update email
    private void showUpdateEmailDialog() {
        FirebaseUser user = mAuth.getCurrentUser();
        if (user == null) {
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Update Email");

        View view = getLayoutInflater().inflate(R.layout.dialog_update_email, null);
        EditText oldEmailEditText = view.findViewById(R.id.oldEmail);
        EditText newEmailEditText = view.findViewById(R.id.newEmail);

        // The old email comes from the Auth account, not the database record, and the field is
        // disabled so it only displays.
        oldEmailEditText.setText(user.getEmail());
        oldEmailEditText.setEnabled(false);

        builder.setView(view);

        // Passing null still creates the button. Its real handler is attached after show(),
        // because getButton returns the button only once the dialog is shown.
        builder.setPositiveButton("Update", null);

        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());
        AlertDialog updateDialog = builder.create();
        updateDialog.show();
        // Set on the shown button, so an empty value keeps the dialog open with its error
        updateDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String newEmail = newEmailEditText.getText().toString().trim();
            if (TextUtils.isEmpty(newEmail)) {
                newEmailEditText.setError("Please enter a new email");
                return;
            }
            updateDialog.dismiss();
            updateEmail(user, newEmail);
        });
    }

    // Show dialog to update phone number
    private void showUpdatePhoneDialog() {
        FirebaseUser user = mAuth.getCurrentUser();
        if (user == null) {
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Update Phone Number");

        View view = getLayoutInflater().inflate(R.layout.dialog_update_phone, null);
        EditText oldPhoneEditText = view.findViewById(R.id.oldPhone);
        EditText newPhoneEditText = view.findViewById(R.id.newPhone);

        oldPhoneEditText.setEnabled(false);

        // Fetch current phone number from Firebase Realtime Database
        String userId = user.getUid(); // The user ID is the key of the user record
        // The old phone number loads asynchronously from the database, so the field is blank until
        // the read succeeds, and stays blank if no record exists.
        userRef.child(userId).get().addOnSuccessListener(dataSnapshot -> {
            if (dataSnapshot.exists()) {
                String phoneNumber = dataSnapshot.child("phone").getValue(String.class);
                if (phoneNumber != null) {
                    oldPhoneEditText.setText(phoneNumber); // Set current phone number
                } else {
                    oldPhoneEditText.setText("Phone number not available");
                }
            }
        });

        builder.setView(view);

        builder.setPositiveButton("Update", null);

        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());
        AlertDialog updateDialog = builder.create();
        updateDialog.show();
        // Set on the shown button, so an empty value keeps the dialog open with its error
        updateDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String newPhone = newPhoneEditText.getText().toString().trim();
            if (TextUtils.isEmpty(newPhone)) {
                newPhoneEditText.setError("Please enter a new phone number");
                return;
            }
            updateDialog.dismiss();
            updatePhoneNumber(user, newPhone);
        });
    }

    // Update email in Firebase Authentication and Firebase Realtime Database
    private void updateEmail(FirebaseUser user, String newEmail) {
        // When the Auth change fails, neither the account nor the record changes. When the Auth
        // change succeeds but the database write fails, the two hold different emails and the user
        // stays signed in.
        user.updateEmail(newEmail).addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                String userId = user.getUid();
                userRef.child(userId).child("email").setValue(newEmail)
                        .addOnCompleteListener(dbTask -> {
                            if (dbTask.isSuccessful()) {
                                // Log out the user after successful email update
                                mAuth.signOut();
                                Toast.makeText(this, "Email updated. Please log in again.", Toast.LENGTH_SHORT).show();

                                // Redirect to the login activity
                                Intent intent = new Intent(this, login_activity.class);
                                startActivity(intent);
                                finish(); // Close the current activity
                            } else {
                                Toast.makeText(this, "Failed to update email ", Toast.LENGTH_SHORT).show();
                            }
                        });
            } else {
                Toast.makeText(this, "Failed to update email", Toast.LENGTH_SHORT).show();
            }
        });
    }


    // Update phone number in Firebase
    private void updatePhoneNumber(FirebaseUser user, String newPhone) {
        String userId = user.getUid();

        // Update phone number in Firebase Realtime Database
        userRef.child(userId).child("phone").setValue(newPhone)
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        phonenumber.setText(newPhone);
                        Toast.makeText(this, "Phone number updated successfully", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, "Failed to update phone number", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    private void shareReferralLink() {
        String referralLink = referralLinkTextView.getText().toString();
        // The text is empty until fetchUserData fills the view, or when the record has no link,
        // and sharing is refused in either case.
        if (referralLink == null || referralLink.isEmpty()) {
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        String shareMessage = "📈 Looking for a trusted investment platform? Join me on this real and secure app where your money is safe and can be withdrawn anytime.\n\nEarn a 5% bonus on your first deposit! 💰\n\nUse my referral link to get started: " + referralLink;
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
        // createChooser shows the app picker every time instead of reusing a default app.
        startActivity(Intent.createChooser(shareIntent, "Share via"));
    }
}
