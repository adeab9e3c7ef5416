package com.example.a123asd.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.a123asd.R;
import com.example.a123asd.model_classes.DepositData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Lists deposit records, colours each status and slides each row in the first time it is shown.
 */
public class DepositAdapter extends RecyclerView.Adapter<DepositAdapter.DepositViewHolder> {

    private final List<DepositData> depositDataList;
    private final Context context;
    /**
     * Highest position already animated. It starts at -1 so that row 0 also animates, and rows
     * scrolled back into view do not animate again.
     */
    private int lastPosition = -1;

    public DepositAdapter(Context context, List<DepositData> depositDataList) {
        this.context = context;
        this.depositDataList = depositDataList;
    }

    @NonNull
    @Override
    public DepositViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item, parent, false);
        return new DepositViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DepositViewHolder holder, int position) {
        // Get the current DepositData object
        DepositData depositData = depositDataList.get(position);

        // A null entry is logged and returns early. The row is not rebound and not animated.
        if (depositData == null) {
            // Log if the item is null at the current position
            Log.e("DepositAdapter", "DepositData is null at position " + position);
            return;  // Skip binding if the item is null
        }

        // A null date or status shows as blank. Any other exception here is logged; the row keeps
        // whatever was set before the failure, and the animation below still runs.
        try {
            // Set values using getter methods from DepositData
            holder.depositIdTextView.setText(depositData.getDepositId());  // Get deposit ID
            holder.cryptoTypeTextView.setText(depositData.getCryptoType());  // Get crypto type
            holder.amountTextView.setText(depositData.getAmount());  // Get amount

            // Use SimpleDateFormat to format the time to only show the time (e.g., "14:30:00")
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
            String formattedTime = timeFormat.format(new Date(depositData.getTime()));  // Format the timestamp
            holder.timeTextView.setText(formattedTime);  // Show only the time

            holder.dateTextView.setText(depositData.getDate());  // Get date or timestamp

            holder.statusTextView.setText(depositData.getStatus());  // Get status
            changeStatusColor(holder.statusTextView, depositData.getStatus());


        } catch (Exception e) {
            // Handle any unexpected exceptions during binding
            Log.e("DepositAdapter", "Error binding data at position " + position, e);
        }

        // Apply animation to newly added items
        if (position > lastPosition) {
            Animation anim = AnimationUtils.loadAnimation(holder.itemView.getContext(), R.anim.slide_in_left);
            // Only the first ten rows are staggered: row 4 waits 600 ms, and row 20 slides in at
            // once.
            anim.setStartOffset(position < 10 ? position * 150L : 0);
            holder.itemView.startAnimation(anim);
            lastPosition = position;
        }
    }


    @Override
    public int getItemCount() {
        return depositDataList.size();
    }

    /**
     * Matching ignores case. Any other value, null included, is shown in black.
     */
    private void changeStatusColor(TextView statusTextView, String status) {
        if ("Processing".equalsIgnoreCase(status)) {
            statusTextView.setTextColor(Color.RED);
        } else if ("Success".equalsIgnoreCase(status)) {
            statusTextView.setTextColor(Color.GREEN);
        } else {
            statusTextView.setTextColor(Color.BLACK);
        }
    }

    public static class DepositViewHolder extends RecyclerView.ViewHolder {
        TextView depositIdTextView;
        TextView cryptoTypeTextView;
        TextView amountTextView;
        TextView timeTextView;
        TextView dateTextView;
        TextView statusTextView;

        public DepositViewHolder(@NonNull View itemView) {
            super(itemView);
            depositIdTextView = itemView.findViewById(R.id.deposit_id);
            cryptoTypeTextView = itemView.findViewById(R.id.cryptoType);
            amountTextView = itemView.findViewById(R.id.amount);
            timeTextView = itemView.findViewById(R.id.time);
            dateTextView = itemView.findViewById(R.id.date);
            statusTextView = itemView.findViewById(R.id.status);
        }
    }
}
