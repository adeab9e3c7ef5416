package com.example.a123asd.Activities;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.a123asd.R;
import com.example.a123asd.model_classes.SpinWheelView;

/**
 * Holds the spin wheel and its Spin button. The wheel itself reads and credits the balance and
 * records each spin; this screen only hands it the text that shows the balance.
 */
public class spinWheelActivity extends AppCompatActivity {

    private SpinWheelView spinWheelView;
    private Button spinButton;
    private TextView balanceTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spin_wheel);

        spinWheelView = findViewById(R.id.spinWheelView);
        spinButton = findViewById(R.id.spinButton);
        balanceTextView = findViewById(R.id.balanceTextView);

        spinWheelView.setBalanceTextView(balanceTextView);
        spinButton.setOnClickListener(v -> spinWheelView.spinWheel());
    }
}
