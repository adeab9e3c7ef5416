package com.example.a123asd.model_classes;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.example.a123asd.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Random;

public class SpinWheelView extends View {

    private int numOfSections = 24;
    private int[] sectionColors = new int[numOfSections];
    private String[] sectionAmounts = new String[numOfSections];
    private int wheelRadius;
    private float wheelAngle = 0;
    private Paint paint;
    private Random random;

    private int[] stopDegrees = {367, 37, 97, 157, 247, 67};
    private String[] stopAmounts = {"Rs 0", "Rs 100", "Rs 0", "Rs 200", "Rs 0", "Rs 50"};

    private FirebaseAuth mAuth;
    private DatabaseReference userRef;
    private TextView balanceTextView;
    private float marginInPixels;

    public SpinWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        paint = new Paint();
        paint.setAntiAlias(true);
        random = new Random();

        // Initialize Firebase components
        mAuth = FirebaseAuth.getInstance();
        userRef = FirebaseDatabase.getInstance().getReference("user");

        // Calculate 15dp margin in pixels
        float scale = context.getResources().getDisplayMetrics().density;
        marginInPixels = 15 * scale;

        // Initialize section colors and amounts
        for (int i = 0; i < numOfSections; i++) {
            sectionColors[i] = Color.parseColor("#800080"); // Set all sections to purple
        }

        // Set fixed section amounts
        String[] fixedAmounts = {
                "10000", "0", "5000", "100", "50", "2000", "500", "200", "100",
                "10000", "300", "0", "3000", "50", "500", "100", "80", "0",
                "1000", "80", "10000", "50", "0", "500"
        };

        for (int i = 0; i < numOfSections; i++) {
            sectionAmounts[i] = fixedAmounts[i];
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        wheelRadius = Math.min(width, height) / 2;
        float centerX = width / 2;
        float centerY = height / 2;

        // Draw wheel sections and corresponding amounts
        for (int i = 0; i < numOfSections; i++) {
            paint.setColor(sectionColors[i]);
            float startAngle = i * 360 / numOfSections + wheelAngle;
            float sweepAngle = 360 / numOfSections;
            canvas.drawArc(new RectF(centerX - wheelRadius, centerY - wheelRadius, centerX + wheelRadius, centerY + wheelRadius),
                    startAngle, sweepAngle, true, paint);

            // Calculate position for text with margin from the edge
            float angle = (startAngle + sweepAngle / 2) * (float) Math.PI / 180;

            // Calculate the position of the text relative to the edge of the circle
            float adjustedRadius = wheelRadius - (wheelRadius - marginInPixels) / 4; // Adjust the radius to move the text closer to the center

            float textX = (float) Math.cos(angle) * adjustedRadius + centerX;
            float textY = (float) Math.sin(angle) * adjustedRadius + centerY;

            // Set text paint properties
            paint.setColor(Color.WHITE);
            paint.setTextSize(30);
            paint.setTextAlign(Paint.Align.CENTER);

            // Save the canvas state before rotating
            canvas.save();

            // Rotate the canvas to align the text tangentially
            canvas.rotate(startAngle + sweepAngle / 2, textX, textY);

            // Draw the text vertically aligned
            canvas.drawText(sectionAmounts[i], textX, textY, paint);

            // Restore the canvas state to remove the rotation effect
            canvas.restore();
        }


        // Draw section separation lines (optional for styling)
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(1);
        for (int i = 0; i < numOfSections; i++) {
            float startAngle = i * 360 / numOfSections + wheelAngle;
            float endAngle = (i + 1) * 360 / numOfSections + wheelAngle;
            float startX = (float) (centerX + wheelRadius * Math.cos(Math.toRadians(startAngle)));
            float startY = (float) (centerY + wheelRadius * Math.sin(Math.toRadians(startAngle)));
            float endX = (float) (centerX + wheelRadius * Math.cos(Math.toRadians(endAngle)));
            float endY = (float) (centerY + wheelRadius * Math.sin(Math.toRadians(endAngle)));
            canvas.drawLine(centerX, centerY, endX, endY, paint);
        }
    }

    // Method to start spinning the wheel
    public void spinWheel() {
        int randomIndex = random.nextInt(stopDegrees.length);
        int selectedDegree = stopDegrees[randomIndex];

        // Set the wheel angle to the selected degree
        wheelAngle = selectedDegree;

        // Animate the wheel to stop at the specified angle
        animateWheelToAngle(wheelAngle);
    }

    private void animateWheelToAngle(float targetAngle) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "rotation", wheelAngle, targetAngle + 360 * 5); // Spin 5 times before stopping
        animator.setDuration(5000); // Animation duration in milliseconds

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Animation started
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                int stopDegree = Math.round(wheelAngle % 360);
                String amount = getCorrespondingAmount(stopDegree);

                // Show the amount in a dialog
                showAmountDialog(amount);
                addAmountToUserBalance(amount); // Add the amount to the user's balance
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Animation cancelled
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // Animation repeated
            }
        });

        animator.start();
    }

    // Override the setRotation method to invalidate the view when rotation changes
    @Override
    public void setRotation(float rotation) {
        wheelAngle = rotation;
        invalidate();
    }

    private String getCorrespondingAmount(int stopDegree) {
        String amount = "";
        for (int i = 0; i < stopDegrees.length; i++) {
            if (stopDegree == stopDegrees[i]) {
                amount = stopAmounts[i];
                break;
            }
        }
        return amount;
    }

    private void showAmountDialog(String amount) {
        Context context = getContext(); // Use getContext() to get the correct context
        int prizeAmount = parsePrizeAmount(amount);
        String result = prizeAmount > 0 ? "won" : "lose";
        String message = prizeAmount > 0 ? "You won: Rs " + prizeAmount : "You lost: Rs 0";

        // Inflate the custom layout
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.dialog_custom_layout, null);

        // Set the custom message to the TextView
        TextView messageTextView = dialogView.findViewById(R.id.amountText);
        messageTextView.setText(message);

        // Create the AlertDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogView);
        builder.setCancelable(false); // Prevent the dialog from being dismissed by back button press

        // Create the dialog
        AlertDialog dialog = builder.create();

        // Set the button click listener
        Button okButton = dialogView.findViewById(R.id.okButton);
        okButton.setOnClickListener(v -> {
            saveSpinHistory(result, prizeAmount);
            dialog.dismiss();
        });

        // Show the dialog
        dialog.show();
    }

    private int parsePrizeAmount(String amount) {
        try {
            // Split the string by space and get the numeric part
            String[] parts = amount.split(" ");
            if (parts.length == 2) {
                // Parse the numeric part
                return Integer.parseInt(parts[1]);
            }
        } catch (NumberFormatException e) {
            Log.e("SpinWheelView", "Error parsing prize amount: " + amount, e);
        }
        return 0; // Return 0 if parsing fails
    }

    private void addAmountToUserBalance(String amount) {
        if (mAuth.getCurrentUser() != null) {
            String userId = mAuth.getCurrentUser().getUid();

            // Retrieve the current balance from Firebase
            userRef.child(userId).get().addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    DataSnapshot dataSnapshot = task.getResult();
                    Integer storedBalance = dataSnapshot.child("balance").getValue(Integer.class);
                    int currentBalance = storedBalance != null ? storedBalance : 0; // no balance yet counts as 0

                    // Convert the amount to an integer and add it to the current balance
                    try {
                        String[] parts = amount.split(" ");
                        if (parts.length == 2) {
                            int amountToAdd = Integer.parseInt(parts[1]);
                            int newBalance = currentBalance + amountToAdd;

                            // Update the balance in Firebase
                            userRef.child(userId).child("balance").setValue(newBalance);

                            // Read the new balance once and update the TextView
                            showUpdatedBalance(userId);
                        } else {
                            Log.e("SpinWheelView", "Invalid amount format: " + amount);
                        }
                    } catch (NumberFormatException e) {
                        Log.e("SpinWheelView", "Error parsing amount: " + amount, e);
                    }
                } else {
                    Toast.makeText(getContext(), "" + task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void showUpdatedBalance(String userId) {
        userRef.child(userId).child("balance").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Integer balance = dataSnapshot.getValue(Integer.class);
                if (balanceTextView != null) {
                    balanceTextView.setText("Rs~ " + balance);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.e("SpinWheelView", "Error retrieving balance data", databaseError.toException());
            }
        });
    }

    // Setter method for balanceTextView
    public void setBalanceTextView(TextView balanceTextView) {
        this.balanceTextView = balanceTextView;
    }
    private void saveSpinHistory(String result, int prizeAmount) {
        if (mAuth.getCurrentUser() != null) {
            String userId = mAuth.getCurrentUser().getUid();
            long currentTime = System.currentTimeMillis();
            int betAmount = 100; // Fixed bet amount

            SpinHistory spinHistory = new SpinHistory(userId, betAmount, result, currentTime, prizeAmount);

            DatabaseReference spinHistoryRef = FirebaseDatabase.getInstance().getReference("spin_history");
            spinHistoryRef.child(userId).push().setValue(spinHistory)
                    .addOnCompleteListener(task -> {
                        if (task.isSuccessful()) {
                            Log.d("SpinWheelView", "Spin history saved successfully.");
                        } else {
                            Log.e("SpinWheelView", "Failed to save spin history.", task.getException());
                        }
                    });
        }
    }

}
