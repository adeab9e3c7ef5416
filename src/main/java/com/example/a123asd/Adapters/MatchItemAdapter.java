/*
 * Lists matches as tappable rows that open MatchDetailActivity for the chosen match. The
 * constructor sorts the given list in place by start time. Each bind then shows both team names,
 * the id, the start time and both logos loaded through Glide. filterList swaps in another list
 * without sorting it, and removeExpiredMatches deletes from whichever list is current, so that
 * list must be modifiable. lastPosition is kept across binds so that only rows past the furthest
 * bound position slide in.
 */
package com.example.a123asd.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.a123asd.Activities.MatchDetailActivity;
import com.example.a123asd.R;
import com.example.a123asd.model_classes.MatchItem;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MatchItemAdapter extends RecyclerView.Adapter<MatchItemAdapter.MatchViewHolder> {

    /**
     * This is the same list object the caller passed, so the constructor's sort and
     * removeExpiredMatches change the caller's list too.
     */
    private List<MatchItem> matchItemList;
    private Context context;


    private int lastPosition = -1;


    /**
     * Sorting happens once here, before any row is bound, and needs a list that Collections.sort
     * can reorder.
     */
    public MatchItemAdapter(Context context, List<MatchItem> matchItemList) {
        this.matchItemList = matchItemList;
        this.context = context;
        sortMatchesByStartTime();
    }

    @NonNull
    @Override
    public MatchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout, parent, false);
        return new MatchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MatchViewHolder holder, int position) {
        MatchItem matchItem = matchItemList.get(position);

        holder.teamName1.setText(matchItem.getTeamName1());
        holder.teamName2.setText(matchItem.getTeamName2());
        holder.match_id.setText(matchItem.getItemId());

        // Glide loads each logo asynchronously into the recycled ImageView and replaces any
        // request still pending for that view.
        Glide.with(holder.itemView.getContext()).load(matchItem.getLogo1()).into(holder.logo3);
        Glide.with(holder.itemView.getContext()).load(matchItem.getLogo2()).into(holder.logo4);

        // Get the match start time in milliseconds
        long matchStartTimeMillis = matchItem.getMatchStartTime();

        // Format the time into a readable string
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault());
        String formattedTime = sdf.format(new Date(matchStartTimeMillis));

        // Set the formatted time to the TextView
        holder.matchStartTime.setText(formattedTime);

        // The lambda captures this row's matchItem, so a tap sends the match that was shown when
        // the row was bound.
        holder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(context, MatchDetailActivity.class);
            intent.putExtra("TEAM_1", matchItem.getTeamName1());
            intent.putExtra("TEAM_2", matchItem.getTeamName2());
            intent.putExtra("LOGO_1", matchItem.getLogo1());
            intent.putExtra("LOGO_2", matchItem.getLogo2());
            intent.putExtra("id", matchItem.getItemId());

            // Start the new activity
            context.startActivity(intent);
        });

        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(holder.itemView.getContext(), R.anim.slide_in_left);
            // 150 ms per position within the first ten: position 3 waits 450 ms.
            animation.setStartOffset(position < 10 ? position * 150L : 0); // Adjust the delay for stagger effect
            holder.itemView.startAnimation(animation);
            lastPosition = position;
        }


    }

    @Override
    public int getItemCount() {
        return matchItemList.size();
    }

    /**
     * Sorts ascending by start time in milliseconds, so a match at 1000 comes before one at 2000.
     * Long.compare also avoids the overflow that subtracting the two values could cause.
     */
    private void sortMatchesByStartTime() {
        Collections.sort(matchItemList, new Comparator<MatchItem>() {
            @Override
            public int compare(MatchItem match1, MatchItem match2) {
                return Long.compare(match1.getMatchStartTime(), match2.getMatchStartTime());
            }
        });
    }

    /**
     * The new list is not sorted here and is shown in the order given.
     */
    public void filterList(List<MatchItem> filteredList) {
        matchItemList = filteredList;
        notifyDataSetChanged();
    }



    public static class MatchViewHolder extends RecyclerView.ViewHolder {
        ImageView logo3, logo4;
        TextView teamName1, teamName2, matchStartTime, match_id;

        public MatchViewHolder(@NonNull View itemView) {
            super(itemView);
            logo3 = itemView.findViewById(R.id.logo3);
            logo4 = itemView.findViewById(R.id.logo4);
            teamName1 = itemView.findViewById(R.id.team_name_1);
            teamName2 = itemView.findViewById(R.id.team_name_2);
            matchStartTime = itemView.findViewById(R.id.match_start_time);
            match_id = itemView.findViewById(R.id.match_id);
        }
    }
    /**
     * Drops every match whose start time is earlier than now, so a match starting at exactly the
     * current millisecond stays. It edits the current list in place and then redraws all rows.
     */
    public void removeExpiredMatches() {
        long currentTime = System.currentTimeMillis();
        matchItemList.removeIf(match -> match.getMatchStartTime() < currentTime);
        notifyDataSetChanged();
    }
}
