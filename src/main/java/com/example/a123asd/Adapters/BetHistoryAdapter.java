package com.example.a123asd.Adapters;

import android.content.Context;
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
import com.example.a123asd.model_classes.BetHistory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Shows one BetHistory per row and slides rows in the first time each new position is bound.
 */
public class BetHistoryAdapter extends RecyclerView.Adapter<BetHistoryAdapter.BetHistoryViewHolder> {
private Context context;
private  List<BetHistory> betHistoryList;
/**
 * Starts at -1 so position 0 also counts as new on its first bind.
 */
private int lastPosition = -1;

public BetHistoryAdapter(Context context, List<BetHistory> betHistoryList) {
    this.context = context;
    this.betHistoryList = betHistoryList;
}
@NonNull
@Override
public BetHistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // Passing parent with attachToRoot false keeps the layout params from the parent; RecyclerView
    // attaches the row itself.
    View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_bet_history, parent, false);
    return new BetHistoryViewHolder(view);
}

@Override
public void onBindViewHolder(@NonNull BetHistoryViewHolder holder, int position) {

    // The list is held by reference, so later changes to it need a matching notify call before the
    // next bind.
    BetHistory betHistory = betHistoryList.get(position);

    // Set score, percentage, profit, and other details
    holder.scoreTextView.setText(String.valueOf(betHistory.getScore()));
    holder.percentageTextView.setText(String.valueOf(betHistory.getPercentage()));
    holder.profitTextView.setText(String.valueOf(betHistory.getProfit()));

    // Set date and time
    holder.dateTextView.setText(betHistory.getDate());
    // Fetch timestamp value
    long timeMillis = betHistory.getTime();

    // Define date format (e.g., "dd/MM/yyyy HH:mm")
    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());

    // Convert timestamp to formatted date string
    String formattedDate = sdf.format(new Date(timeMillis));

    // Set the formatted date to the TextView
    holder.timeTextView.setText(formattedDate);

    // Set other details
    holder.betamounttext.setText(String.valueOf(betHistory.getBetAmount()));
    holder.statustext.setText(betHistory.getStatus());
    holder.team_name_1.setText(betHistory.getTeam1());
    holder.team_name_2.setText(betHistory.getTeam2());
    holder.matchidtext.setText(betHistory.getItemid());

    // Check bet status and set text color
    String status = betHistory.getStatus();
    Log.d("BetHistoryAdapter", "Context: " + (context != null ? "Valid" : "Null"));
    Log.d("BetHistoryAdapter", "Status: " + status);

    // When status or context is null, no color is set and the recycled holder keeps the color from
    // its previous binding.
    if (status != null && context != null) {
        // Matching is exact and case-sensitive; any other status text falls to gray.
        switch (status) {
            case "Processing":
                // Set color to orange for "Processing" status
                holder.statustext.setTextColor(context.getResources().getColor(android.R.color.holo_orange_light));
                break;
            case "Settled":
                // Set color to green for "Settled" status
                holder.statustext.setTextColor(context.getResources().getColor(android.R.color.holo_green_dark));
                break;
            case "Match Lose":
                // Set color to red for "Match Lose" status
                holder.statustext.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
                break;
            default:
                // Set a default color for other statuses
                holder.statustext.setTextColor(context.getResources().getColor(android.R.color.darker_gray));
                break;
        }
    }

    // Apply animation for new items
    if (position > lastPosition) {
        Animation animation = AnimationUtils.loadAnimation(holder.itemView.getContext(), R.anim.slide_in_left);
        // The first ten positions are staggered: position 9 starts 2700 ms after its bind, later
        // ones at once.
        animation.setStartOffset(position < 10 ? position * 300L : 0); // Add delay based on position
        holder.itemView.startAnimation(animation);
        lastPosition = position;  // Update the lastPosition after animation
    }
}


    @Override
public int getItemCount() {
    return betHistoryList.size();
}



/**
 * Looks up each view once per inflated row, so binding does no findViewById calls.
 */
public class BetHistoryViewHolder extends RecyclerView.ViewHolder {
    TextView scoreTextView, percentageTextView, profitTextView, dateTextView,timeTextView;
    TextView  betamounttext, statustext;
    TextView team_name_1;
    TextView  team_name_2;
    TextView matchidtext;
    public BetHistoryViewHolder(View itemView) {
        super(itemView);
        scoreTextView = itemView.findViewById(R.id.betScore);
        percentageTextView = itemView.findViewById(R.id.betPercentage);
        profitTextView = itemView.findViewById(R.id.betProfit);
        dateTextView = itemView.findViewById(R.id.betDate);
        timeTextView = itemView.findViewById(R.id.betTime);
        betamounttext = itemView.findViewById(R.id.betamounttext);
        statustext = itemView.findViewById(R.id.statustext);
        team_name_1 = itemView.findViewById(R.id.team_name_1);
        team_name_2 = itemView.findViewById(R.id.team_name_2);
        matchidtext = itemView.findViewById(R.id.matchidtext);

    }
}
}
