/*
 * Shows third-place lottery winners as RecyclerView rows. The constructor and updateData both
 * flatten the grouped winners into one list, keeping only entries whose position text contains
 * "3rd". The grouping is therefore lost, and rows follow group order and then entry order. Each
 * bind fills six text views, substituting N/A or "Unknown Winner" for null strings and formatting
 * money with US digit grouping.
 */
package com.example.a123asd.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.a123asd.R;
import com.example.a123asd.model_classes.Winner;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WinnersAdapter extends RecyclerView.Adapter<WinnersAdapter.WinnerViewHolder> {

    private Context context;
    private List<Winner> thirdPrizeWinners;
    /**
     * The US locale fixes the grouping comma whatever the device locale, so 25000 becomes
     * "25,000".
     */
    private NumberFormat numberFormat;

    public WinnersAdapter(Context context, List<List<Winner>> groupedWinners) {
        this.context = context;
        this.thirdPrizeWinners = extractThirdPrizeWinners(groupedWinners);
        this.numberFormat = NumberFormat.getNumberInstance(Locale.US);
    }

    /**
     * Null groups, null winners and null positions are skipped rather than treated as errors.
     * Matching is a case-sensitive substring test, so "3rd Position" is kept while "1st Position"
     * and "3RD" are not.
     */
    private List<Winner> extractThirdPrizeWinners(List<List<Winner>> groupedWinners) {
        List<Winner> filteredWinners = new ArrayList<>();
        if (groupedWinners != null) {
            for (List<Winner> group : groupedWinners) {
                if (group != null) {
                    for (Winner winner : group) {
                        if (winner != null && winner.getPosition() != null &&
                                winner.getPosition().contains("3rd")) {
                            filteredWinners.add(winner);
                        }
                    }
                }
            }
        }
        return filteredWinners;
    }

    // Update the list and refresh the adapter
    public void updateData(List<List<Winner>> newGroupedWinners) {
        this.thirdPrizeWinners = extractThirdPrizeWinners(newGroupedWinners);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public WinnerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.winners_layout, parent, false);
        return new WinnerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WinnerViewHolder holder, int position) {
        Winner winner = thirdPrizeWinners.get(position);

        // Set data with null checks
        holder.tvLotteryId.setText(winner.getLotteryId() != null ?
                "Lottery #" + winner.getLotteryId() : "Lottery #N/A");

        holder.tvWinnerName.setText(winner.getUserName() != null ?
                winner.getUserName() : "Unknown Winner");

        // A prize of 1500 shows as "Rs 1,500".
        String prizeText = "Rs " + numberFormat.format(winner.getPrizeGiven());
        holder.tvWinPrize.setText(prizeText);

        holder.tvDrawDate.setText(winner.getDrawDate() != null ?
                "Draw Date: " + winner.getDrawDate() : "Draw Date: N/A");

        String ticketPriceText = "Rs " + numberFormat.format(winner.getTicketPrice());
        holder.tvTicketPrice.setText(ticketPriceText);

        holder.tvTicketNumber.setText(winner.getTicketNumber() != null ?
                "Ticket No: " + winner.getTicketNumber() : "Ticket No: N/A");
    }

    @Override
    public int getItemCount() {
        // The null check guards the count, though extractThirdPrizeWinners always returns a list.
        return thirdPrizeWinners != null ? thirdPrizeWinners.size() : 0;
    }

    public static class WinnerViewHolder extends RecyclerView.ViewHolder {
        TextView tvLotteryId;
        TextView tvWinnerName;
        TextView tvWinPrize;
        TextView tvDrawDate;
        TextView tvTicketPrice;
        TextView tvTicketNumber;

        public WinnerViewHolder(@NonNull View itemView) {
            super(itemView);
            tvLotteryId = itemView.findViewById(R.id.tvLotteryId);
            tvWinnerName = itemView.findViewById(R.id.tvWinnerName);
            tvWinPrize = itemView.findViewById(R.id.tvWinPrize);
            tvDrawDate = itemView.findViewById(R.id.tvDrawDate);
            tvTicketPrice = itemView.findViewById(R.id.tvTicketPrice);
            tvTicketNumber = itemView.findViewById(R.id.tvTicketNumber);
        }
    }
}
