/*
 * Renders spin-game history as RecyclerView rows, one SpinHistory per row, showing bet, result,
 * prize and time. Results of "won" and "lose" are colored green and red, and any other result gets
 * no color set. lastPosition is kept across binds, so only rows past the furthest bound position
 * slide in, here with a 300 ms step per row.
 */
package com.example.a123asd.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.a123asd.R;
import com.example.a123asd.model_classes.SpinHistory;

import java.util.Date;
import java.util.List;

public class SpinHistoryAdapter extends RecyclerView.Adapter<SpinHistoryAdapter.SpinHistoryViewHolder> {

    private List<SpinHistory> spinHistoryList;
    private Context context;
    private int lastPosition = -1;


    public SpinHistoryAdapter(List<SpinHistory> spinHistoryList, Context context) {
        this.spinHistoryList = spinHistoryList;
        this.context = context;
    }

    @NonNull
    @Override
    public SpinHistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the adapter's stored context rather than the parent's.
        View view = LayoutInflater.from(context).inflate(R.layout.item_spin_history, parent, false);
        return new SpinHistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SpinHistoryViewHolder holder, int position) {
        SpinHistory spinHistory = spinHistoryList.get(position);

        holder.betAmount.setText("Rs " + spinHistory.getBetAmount());
        holder.result.setText(" " + spinHistory.getResult());
        holder.prizeAmount.setText("Rs " + spinHistory.getPrizeAmount());
        // The concatenation uses Date.toString, which prints weekday, month, day, time, zone and
        // year in the default time zone.
        holder.timestamp.setText("" + new Date(spinHistory.getTimestamp()));


        // Get the result and determine the status
        String result = spinHistory.getResult();

        // Apply the status to the TextView
        holder.result.setText("" + result);

        // Optionally change the color based on the result
        if ("won".equalsIgnoreCase(result)) {
            holder.result.setTextColor(Color.GREEN);
        } else if ("lose".equalsIgnoreCase(result)) {
            holder.result.setTextColor(Color.RED);
        }

        // Staggered slide-in animation for items shown for the first time
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(holder.itemView.getContext(), R.anim.slide_in_left);
            // 300 ms per position within the first ten, so position 3 waits 900 ms.
            animation.setStartOffset(position < 10 ? position * 300L : 0); // Adjust the delay for stagger effect
            holder.itemView.startAnimation(animation);
            lastPosition = position;
        }


    }

    @Override
    public int getItemCount() {
        return spinHistoryList.size();
    }

    public static class SpinHistoryViewHolder extends RecyclerView.ViewHolder {
        TextView betAmount, result, prizeAmount, timestamp;

        public SpinHistoryViewHolder(@NonNull View itemView) {
            super(itemView);

            betAmount = itemView.findViewById(R.id.betAmount);
            result = itemView.findViewById(R.id.result);
            prizeAmount = itemView.findViewById(R.id.prizeAmount);
            timestamp = itemView.findViewById(R.id.timestamp);
        }
    }
}
