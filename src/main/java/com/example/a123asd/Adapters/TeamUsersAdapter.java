/*
 * Lists team members as rows of username and balance, one TeamUser per row, inflated from
 * item_team_user. updateList replaces the list wholesale and redraws every row. No animation or
 * click handling is attached to the rows.
 */
package com.example.a123asd.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.a123asd.R;
import com.example.a123asd.model_classes.TeamUser;

import java.util.List;

public class TeamUsersAdapter extends RecyclerView.Adapter<TeamUsersAdapter.TeamUserViewHolder> {

    private List<TeamUser> teamUsersList;

    public TeamUsersAdapter(List<TeamUser> teamUsersList) {
        this.teamUsersList = teamUsersList;
    }

    @Override
    public TeamUserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_team_user, parent, false);
        return new TeamUserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TeamUserViewHolder holder, int position) {
        TeamUser teamUser = teamUsersList.get(position);
        holder.usernameTextView.setText(teamUser.getUsername());
        // String concatenation prints the balance in its default text form, so a balance of 250
        // shows "Rs. 250".
        holder.balanceTextView.setText("Rs. " + teamUser.getBalance());
    }

    @Override
    public int getItemCount() {
        return teamUsersList.size();
    }

    /**
     * The new list is used as given and the previous one is dropped. Every row is redrawn because
     * no finer change is reported.
     */
    public void updateList(List<TeamUser> newList) {
        this.teamUsersList = newList;
        notifyDataSetChanged();
    }

    static class TeamUserViewHolder extends RecyclerView.ViewHolder {
        TextView usernameTextView, balanceTextView;

        public TeamUserViewHolder(View itemView) {
            super(itemView);
            usernameTextView = itemView.findViewById(R.id.usernameTextView);
            balanceTextView = itemView.findViewById(R.id.balanceTextView);
        }
    }
}
