/*
 * Shows the logged-in user's USDT withdrawal requests as RecyclerView rows. The constructor copies
 * only records whose user id equals currentUserId into a fresh list, so later changes to the
 * caller's list are not seen, and no method replaces the list. Each bind formats the time, writes
 * the address and both amounts, colors the status by one of four exact values, and sets a tap to
 * toast the address. lastPosition limits the slide-in animation to rows past the furthest position
 * bound.
 */
package com.example.a123asd.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.example.a123asd.R;
import com.example.a123asd.model_classes.USDWithdrawalData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class USDWithdrawalAdapter extends RecyclerView.Adapter<USDWithdrawalAdapter.ViewHolder> {

    private List<USDWithdrawalData> usdWithdrawalDataList;
    private Context context;
    private String currentUserId; // Variable to hold the logged-in user's ID

    // Constructor now takes the currentUserId
    public USDWithdrawalAdapter(Context context, List<USDWithdrawalData> usdWithdrawalDataList, String currentUserId) {
        this.context = context;
        this.currentUserId = currentUserId;
        // Filtering happens once, here. A record for another user, or one whose id differs only in
        // letter case, is left out.
        this.usdWithdrawalDataList = filterDataForUser(usdWithdrawalDataList, currentUserId); // Filter by user ID
    }

    /**
     * Starts at -1 so that position 0 animates on its first bind. Field initializers run before
     * the constructor body, so declaring it after the constructor changes nothing.
     */
    private int lastPosition = -1;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_withdraw, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        USDWithdrawalData withdrawalData = usdWithdrawalDataList.get(position);

        holder.usdAddressText.setText("" + withdrawalData.getUsdAddress());
        holder.withdrawAmountText.setText("$ " + withdrawalData.getWithdrawAmount());
        holder.convertedAmountText.setText("Rs " + withdrawalData.getConvertedAmount());

        // Format the timestamp
        long timestamp = withdrawalData.getTime();
        // Prints year-month-day and 24-hour time with seconds in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String formattedDate = sdf.format(new Date(timestamp));
        holder.withdrawalDateText.setText(formattedDate);

        // Set withdrawal status
        String status = withdrawalData.getStatus();
        holder.statusText.setText("" + status);

        // Change color based on withdrawal status
        if (status != null) {
            switch (status) {
                case "Pending":
                    holder.statusText.setTextColor(context.getResources().getColor(android.R.color.holo_red_light));
                    break;
                case "Audited":
                    holder.statusText.setTextColor(context.getResources().getColor(android.R.color.holo_orange_light));
                    break;
                case "Success":
                    holder.statusText.setTextColor(context.getResources().getColor(android.R.color.holo_green_light));
                    break;
                case "Cancelled":
                    holder.statusText.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
                    break;

            }
        }

        // Show the USDT address when the item is tapped
        holder.itemView.setOnClickListener(v -> {
            Toast.makeText(context, " " + withdrawalData.getUsdAddress(), Toast.LENGTH_SHORT).show();
        });



        // Staggered slide-in animation for items shown for the first time
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(holder.itemView.getContext(), R.anim.slide_in_left);
            animation.setStartOffset(position < 10 ? position * 150L : 0); // Adjust the delay for stagger effect
            holder.itemView.startAnimation(animation);
            lastPosition = position;
        }

    }

    @Override
    public int getItemCount() {
        return usdWithdrawalDataList.size();
    }

    // Filter the data based on the userId of the logged-in user
    private List<USDWithdrawalData> filterDataForUser(List<USDWithdrawalData> dataList, String userId) {
        // A new ArrayList, so the adapter's list is independent of the caller's. An empty input
        // gives an empty list and zero rows.
        List<USDWithdrawalData> filteredList = new ArrayList<>();
        for (USDWithdrawalData data : dataList) {
            // This is exact string equality, so a null userId matches no record that has an id.
            if (data.getUserId().equals(userId)) {
                filteredList.add(data);
            }
        }
        return filteredList;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView usdAddressText, withdrawAmountText, convertedAmountText, withdrawalDateText, statusText, pkr_text, timestampText;

        public ViewHolder(View itemView) {
            super(itemView);
            usdAddressText = itemView.findViewById(R.id.usdAddressText);
            withdrawAmountText = itemView.findViewById(R.id.withdrawAmountText);
            convertedAmountText = itemView.findViewById(R.id.convertedAmountText);

            // The date view is bound to the layout's timestampText id.
            withdrawalDateText = itemView.findViewById(R.id.timestampText);
            statusText = itemView.findViewById(R.id.statusText);

        }
    }
}
