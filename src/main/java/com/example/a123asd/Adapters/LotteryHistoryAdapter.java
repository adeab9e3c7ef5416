/*
 * Shows a user's lottery purchases as RecyclerView rows, one LotteryHistory per row, inflated from
 * lottery_item and held in a LotteryHistoryViewHolder. onBindViewHolder formats the purchase time,
 * computes the total cost, copies the other fields as given and colors the status by its value.
 * The list and lastPosition are shared across bindings. updateList swaps the list and redraws
 * every row, while lastPosition limits the slide-in animation to rows bound beyond the furthest
 * position reached so far.
 */
package com.example.a123asd.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.example.a123asd.R;
import com.example.a123asd.model_classes.LotteryHistory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LotteryHistoryAdapter extends RecyclerView.Adapter<LotteryHistoryAdapter.LotteryHistoryViewHolder> {

    /**
     * Replaced wholesale by updateList; the adapter only reads it by position and never edits it.
     */
    private List<LotteryHistory> lotteryHistoryList;
    private Context context;
    /**
     * Highest position animated so far. Starting at -1 lets position 0 animate on its first bind,
     * and updateList does not reset it.
     */
    private int lastPosition = -1;

    // Constructor
    public LotteryHistoryAdapter(List<LotteryHistory> lotteryHistoryList, Context context) {
        this.lotteryHistoryList = lotteryHistoryList;
        this.context = context;
    }

    @NonNull
    @Override
    public LotteryHistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lottery_item, parent, false);
        return new LotteryHistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LotteryHistoryViewHolder holder, int position) {
        LotteryHistory history = lotteryHistoryList.get(position);

        // Format and set the timestamp
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM, yyyy HH:mm", Locale.getDefault());
        String formattedDate = sdf.format(new Date(history.getPurchaseTimestamp()));
        holder.timestampText.setText(formattedDate);

        // Set other data
        holder.lotteryIdText.setText(history.getLotteryId());
        holder.ticketPriceText.setText(String.format(Locale.getDefault(), "Rs%d", history.getTicketPrice()));
        holder.ticketsPurchasedText.setText(String.valueOf(history.getTicketsPurchased()));
        // The total is price times tickets, so a price of 50 with 3 tickets shows "Rs 150". This
        // line has a space after Rs, which the price line above lacks.
        holder.totalAmountText.setText(String.format(Locale.getDefault(), "Rs %d", history.getTicketPrice() * history.getTicketsPurchased()));
        holder.drawDateText.setText(history.getDrawDate());
        holder.statusText.setText(history.getStatus());
        holder.winAmounttext.setText(history.getWinAmount());
        holder.ticketnumbertext.setText(history.getTicketNumber());

        // Set status text color based on status
        if ("pending".equalsIgnoreCase(history.getStatus())) {
            holder.statusText.setTextColor(ContextCompat.getColor(context, android.R.color.holo_orange_dark));
        } else if ("1st Position".equalsIgnoreCase(history.getStatus())) {
            holder.statusText.setTextColor(ContextCompat.getColor(context, android.R.color.holo_green_dark));
        } else if ("2nd Position".equalsIgnoreCase(history.getStatus())) {
            holder.statusText.setTextColor(ContextCompat.getColor(context, android.R.color.holo_green_dark));
        } else if ("3rd Position".equalsIgnoreCase(history.getStatus())) {
            holder.statusText.setTextColor(ContextCompat.getColor(context, android.R.color.holo_green_dark));
        } else {
            holder.statusText.setTextColor(ContextCompat.getColor(context, android.R.color.holo_red_dark));
        }

        // Staggered slide-in animation for items shown for the first time
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(holder.itemView.getContext(), R.anim.slide_in_left);
            // The delay grows with position up to row 9: position 4 starts 600 ms after binding.
            animation.setStartOffset(position < 10 ? position * 150L : 0);
            holder.itemView.startAnimation(animation);
            lastPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        return lotteryHistoryList.size();
    }

    // ViewHolder class
    public static class LotteryHistoryViewHolder extends RecyclerView.ViewHolder {
        /**
         * Each view is looked up once when the holder is created, so binding never repeats
         * findViewById.
         */
        TextView timestampText, lotteryIdText, ticketPriceText, ticketsPurchasedText, totalAmountText, drawDateText, statusText, winAmounttext, ticketnumbertext;

        public LotteryHistoryViewHolder(@NonNull View itemView) {
            super(itemView);
            timestampText = itemView.findViewById(R.id.timestampText);
            lotteryIdText = itemView.findViewById(R.id.lotteryIdtext);
            ticketPriceText = itemView.findViewById(R.id.ticketPricetext);
            ticketsPurchasedText = itemView.findViewById(R.id.ticketsPurchasedtext);
            totalAmountText = itemView.findViewById(R.id.totalAmounttext);
            drawDateText = itemView.findViewById(R.id.drawDatetext);
            statusText = itemView.findViewById(R.id.statusText);
            winAmounttext = itemView.findViewById(R.id.winAmounttext);
            ticketnumbertext = itemView.findViewById(R.id.ticketnumbertext);
        }
    }

    /**
     * Uses the caller's list as given and redraws all rows, since notifyDataSetChanged reports no
     * per-item changes.
     */
    public void updateList(List<LotteryHistory> newList) {
        lotteryHistoryList = newList;
        notifyDataSetChanged();
    }
}
