/*
 * Collects a deposit request and saves it to Firebase. The user picks a cryptocurrency from a
 * spinner, types an amount or taps a preset, and picks a proof image from the gallery. On confirm,
 * uploadImage sends the image to Firebase Storage, fetches its download URL, writes a DepositData
 * record under a pushed key in "deposits", and then opens depositHistoryActivity. A value listener
 * on admin/trc20_address keeps the shown address current, and the copy button puts that text on
 * the clipboard. imageUri links the gallery result to the confirm handler and uploadImage.
 */
package com.example.a123asd.Fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.example.a123asd.Activities.depositHistoryActivity;
import com.example.a123asd.R;
import com.example.a123asd.model_classes.DepositData;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DepositFragment extends Fragment {

    /**
     * Eight preset amount buttons plus the confirm button; resetButtonBackgrounds relies on all
     * eight being bound in onCreateView.
     */
    private Button amount10, amount15, amount20, amount30, amount50, amount100, amount300, amount500, depositnow;

    private TextView trc20AddressTextView;
    private EditText amountInput;
    private ImageView copyButton, bell, uploadOption;private DatabaseReference trc20AddressRef;
    private ValueEventListener trc20Listener;
    private TextView trc20Address;private FirebaseStorage firebaseStorage;
    private StorageReference storageReference;
    /**
     * Null until a gallery pick succeeds, and the confirm handler refuses to continue while it is
     * null; resetFields clears only the preview image, so this keeps the last picked URI.
     */
    private Uri imageUri;private FirebaseAuth mAuth;
    private FirebaseDatabase mDatabase;
    private DatabaseReference mDepositsRef;
    private Spinner spinnerCryptoOptions;
    private ProgressBar progressBar; // Add ProgressBar reference
    /**
     * Request code passed to startActivityForResult and matched in onActivityResult, so only the
     * gallery pick's result sets imageUri.
     */
    private static final int PICK_IMAGE_REQUEST = 1;private TextView deposit_history;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_deposit, container, false);
        firebaseStorage = FirebaseStorage.getInstance();
        storageReference = firebaseStorage.getReference();
        mAuth = FirebaseAuth.getInstance();
        mDatabase = FirebaseDatabase.getInstance();
        mDepositsRef = mDatabase.getReference("deposits");

        deposit_history = rootView.findViewById(R.id.history_deposit);
        uploadOption = rootView.findViewById(R.id.upload_option);
        spinnerCryptoOptions = rootView.findViewById(R.id.spinner_crypto_options);
        amountInput = rootView.findViewById(R.id.amount_input);
        trc20Address = rootView.findViewById(R.id.trc20_address);
        copyButton = rootView.findViewById(R.id.copy_button);
        bell = rootView.findViewById(R.id.bell);

        String[] cryptoOptions = getResources().getStringArray(R.array.crypto_options);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(),
                R.layout.spinner_item_white, cryptoOptions);
        adapter.setDropDownViewResource(R.layout.spinner_item_white);
        spinnerCryptoOptions.setAdapter(adapter);
        // Binds the same view id as trc20Address, so the listener's writes and the copy button's
        // reads go to one TextView.
        trc20AddressTextView = rootView.findViewById(R.id.trc20_address);
        trc20AddressRef = FirebaseDatabase.getInstance().getReference("admin/trc20_address");
        // Attaches the address listener right away; onStart calls fetchTrc20Address again, and its
        // removal step keeps only one listener attached.
        fetchTrc20Address();

        progressBar = rootView.findViewById(R.id.progressBar);  // Initialize ProgressBar

        amount10 = rootView.findViewById(R.id.amount_10);
        amount15 = rootView.findViewById(R.id.amount_15);
        amount20 = rootView.findViewById(R.id.amount_20);
        amount30 = rootView.findViewById(R.id.amount_30);
        amount50 = rootView.findViewById(R.id.amount_50);
        amount100 = rootView.findViewById(R.id.amount_100);
        amount300 = rootView.findViewById(R.id.amount_300);
        amount500 = rootView.findViewById(R.id.amount_500);

        depositnow = rootView.findViewById(R.id.depositconfirmbtn);
        Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_bell);
        bell.startAnimation(shake);

        uploadOption.setOnClickListener(v -> openGallery());

       deposit_history.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {

               Intent  intent = new Intent(getActivity(), depositHistoryActivity.class);
               startActivity(intent);
           }
       });

        // The checks run in order (cryptocurrency, amount, image), and the first one that fails
        // shows a toast and returns before the progress bar appears. The amount is stored exactly
        // as typed, so tapping the $10 preset saves the string "$10" with its dollar sign.
        depositnow.setOnClickListener(view -> {
            long timestamp = System.currentTimeMillis();
            String currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
            String selectedCrypto = spinnerCryptoOptions.getSelectedItem().toString();
            String amount = amountInput.getText().toString();
            String userId = mAuth.getCurrentUser().getUid();
            String depositStatus = "Pending";

            // An entry equal to "Select Cryptocurrency" is treated the same as no choice.
            if (selectedCrypto.isEmpty() || selectedCrypto.equals("Select Cryptocurrency")) {
                Toast.makeText(getContext(), "Please select a cryptocurrency", Toast.LENGTH_SHORT).show();
                return;
            }

            if (amount.isEmpty()) {
                Toast.makeText(getContext(), "Please enter an amount", Toast.LENGTH_SHORT).show();
                return;
            }

            if (imageUri == null) {
                Toast.makeText(getContext(), "Please upload a deposit proof image", Toast.LENGTH_SHORT).show();
                return;
            }

            progressBar.setVisibility(View.VISIBLE);

            // The record is built before the upload with a null final argument; uploadImage later
            // sets the image URL and deposit id on this same object.
            DepositData depositData = new DepositData(userId, selectedCrypto, amount, timestamp, currentDate, depositStatus, null);

            uploadImage(userId, depositData);
        });

        // Replaces the drop-down layout set earlier with the platform default, so
        // spinner_item_white is used only for the closed spinner; selection 0 makes the first
        // entry start selected.
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerCryptoOptions.setAdapter(adapter);
        spinnerCryptoOptions.setSelection(0);

        copyButton.setOnClickListener(v -> {
            // Copies whatever the view shows at that moment, which may be the fallback text or the
            // empty string left by resetFields.
            String trcAddress = trc20Address.getText().toString();
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("TRC20 Address", trcAddress);
            clipboard.setPrimaryClip(clip);
        });

        setAmountButtonListener(amount10, "$10");
        setAmountButtonListener(amount15, "$15");
        setAmountButtonListener(amount20, "$20");
        setAmountButtonListener(amount30, "$30");
        setAmountButtonListener(amount50, "$50");
        setAmountButtonListener(amount100, "$100");
        setAmountButtonListener(amount300, "$300");
        setAmountButtonListener(amount500, "$500");

        return rootView;
    }

    /**
     * Each click turns all eight presets white and then only the clicked one green, so at most one
     * preset looks selected; typing into amountInput does not change the colors.
     */
    private void setAmountButtonListener(Button button, String amount) {
        button.setOnClickListener(v -> {
            resetButtonBackgrounds();
            button.setBackgroundColor(getResources().getColor(android.R.color.holo_green_light));
            amountInput.setText(amount);
        });
    }

    private void resetButtonBackgrounds() {
        amount10.setBackgroundColor(getResources().getColor(android.R.color.white));
        amount15.setBackgroundColor(getResources().getColor(android.R.color.white));
        amount20.setBackgroundColor(getResources().getColor(android.R.color.white));
        amount30.setBackgroundColor(getResources().getColor(android.R.color.white));
        amount50.setBackgroundColor(getResources().getColor(android.R.color.white));
        amount100.setBackgroundColor(getResources().getColor(android.R.color.white));
        amount300.setBackgroundColor(getResources().getColor(android.R.color.white));
        amount500.setBackgroundColor(getResources().getColor(android.R.color.white));
    }

    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, PICK_IMAGE_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without data leaves the earlier imageUri and preview
        // unchanged.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == Activity.RESULT_OK && data != null) {
            imageUri = data.getData();
            uploadOption.setImageURI(imageUri);
        }
    }

    /**
     * Runs four steps in a chain, each started only by the previous step's success: putFile,
     * getDownloadUrl, push for a key, and setValue. The file name uses a fresh clock reading, so
     * for user "abc" and a reading of 123 the path is "deposits/abc_123.jpg", and that value can
     * differ from the record's timestamp.
     */
    private void uploadImage(String userId, DepositData depositData) {
        if (imageUri != null) {
            StorageReference fileReference = storageReference.child("deposits/" + userId + "_" + System.currentTimeMillis() + ".jpg");
            fileReference.putFile(imageUri)
                    .addOnSuccessListener(taskSnapshot -> {
                        fileReference.getDownloadUrl().addOnSuccessListener(uri -> {
                            depositData.setImageUrl(uri.toString());

                            // push() creates a new child key on the client; if it is null nothing
                            // is written and the progress bar stays visible.
                            String depositId = mDepositsRef.push().getKey();
                            if (depositId != null) {
                                // The key is also stored inside the record, so each saved deposit
                                // carries its own id.
                                depositData.setDepositId(depositId);
                                mDepositsRef.child(depositId).setValue(depositData)
                                        .addOnSuccessListener(aVoid -> {
                                            // The callbacks can arrive after the fragment has left
                                            // its activity; returning early skips the toast, the
                                            // view changes and startActivity.
                                            if (!isAdded()) return;
                                            Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
                                            progressBar.setVisibility(View.GONE); // Hide progress bar
                                            resetFields();

                                            // Redirect to history activity
                                            Intent intent = new Intent(getContext(), depositHistoryActivity.class);
                                            startActivity(intent);
                                        })
                                        .addOnFailureListener(e -> {
                                            // Logged before the isAdded check, so the failure is
                                            // recorded even after the fragment detaches.
                                            Log.e("DepositFragment", "Failed to save deposit data", e);
                                            if (!isAdded()) return;
                                            progressBar.setVisibility(View.GONE);
                                            Toast.makeText(getActivity(), "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                                        });
                            }
                        }).addOnFailureListener(e -> {
                            if (!isAdded()) return;
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(getActivity(), "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                        });
                    })
                    .addOnFailureListener(e -> {
                        if (!isAdded()) return;
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    });
        } else {
            Toast.makeText(getActivity(), "Please select an image first", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Also blanks the address view, which shows text again only when admin/trc20_address changes
     * or onStart reattaches the listener.
     */
    private void resetFields() {
        amountInput.setText("");
        spinnerCryptoOptions.setSelection(0);
        trc20Address.setText("");
        uploadOption.setImageURI(null);
        resetButtonBackgrounds();
    }

    /**
     * The listener stays attached until the fragment stops, so the text follows every change at
     * admin/trc20_address. A missing value shows fallback text. A listener added before is
     * replaced, so only one is ever attached.
     */
    private void fetchTrc20Address() {
        if (trc20Listener != null) {
            trc20AddressRef.removeEventListener(trc20Listener);
        }
        trc20Listener = trc20AddressRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A missing node gives null here, which selects the fallback text.
                String trc20Address = dataSnapshot.getValue(String.class);
                if (trc20Address != null) {
                    trc20AddressTextView.setText(trc20Address);
                } else {
                    trc20AddressTextView.setText("No address available");
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(getActivity(), " " + databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reattaches the address listener each time the fragment becomes visible again after
        // onStop removed it.
        fetchTrc20Address();
    }

    @Override
    public void onStop() {
        super.onStop();
        trc20AddressRef.removeEventListener(trc20Listener);
    }
}
