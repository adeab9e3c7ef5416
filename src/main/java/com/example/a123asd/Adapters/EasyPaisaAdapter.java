/*
 * Shows one user's EasyPaisa withdrawal records in a RecyclerView. The constructor keeps only the
 * items whose user id equals the given id and stores them in a fresh list. Each bind fills seven
 * text fields, tints the status text by its value, attaches a toast click and slides in rows not
 * shown before. Since the adapter holds its own filtered copy, later changes to the caller's list
 * are never seen; a new adapter has to be built to show them.
 */
package com.example.a123asd.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.a123asd.R;
import com.example.a123asd.model_classes.EasyPaisaModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EasyPaisaAdapter extends RecyclerView.Adapter<EasyPaisaAdapter.EasyPaisaViewHolder> {

    /**
     * Used for colour lookups and toasts, and held for the adapter's whole life.
     */
    private Context context;
    private List<EasyPaisaModel> easyPaisaModelList;
    /**
     * The highest position animated so far. Starting at -1 lets position 0 animate on the first
     * bind.
     */
    private int lastPosition = -1;
    private String currentUserId;
    public EasyPaisaAdapter(Context context, List<EasyPaisaModel> easyPaisaModelList, String currentUserId) {
        this.context = context;
        // Filtering uses the argument directly and runs before the field below is assigned.
        this.easyPaisaModelList = filterDataForUser(easyPaisaModelList, currentUserId);
        this.currentUserId = currentUserId;
    }

    @NonNull
    @Override
    public EasyPaisaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_easypaisa, parent, false);
        return new EasyPaisaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EasyPaisaViewHolder holder, int position) {
        EasyPaisaModel withdrawalData = easyPaisaModelList.get(position);
        // Prefixing "" turns each value into text, so numbers are not treated as resource ids, and
        // a null value shows as the word "null".
        holder.easypaisaAccountText.setText("" + withdrawalData.getEasypaisaAccount());
        holder.accountHolderNameText.setText("" + withdrawalData.getAccountHolderName());
        holder.idCardNumberText.setText("" + withdrawalData.getIdCardNumber());
        holder.withdrawAmountText.setText("" + withdrawalData.getWithdrawAmount());
        holder.afterfeestext.setText("" + withdrawalData.getConvertedAmount());
        holder.timestampText.setText(formatTimestamp(withdrawalData.getTimestamp()));
        holder.statusTextView.setText( "" + withdrawalData.getStatus());

        String status = withdrawalData.getStatus();
        holder.statusTextView.setText(""+status);

        // A null status skips colouring altogether instead of throwing in the switch.
        if (status != null) {
            // Matching is exact and case-sensitive. Any other value leaves the colour this
            // recycled holder had from an earlier row.
            switch (status) {
                case "Pending":
                    holder.statusTextView.setTextColor(context.getResources().getColor(android.R.color.holo_red_light));
                    break;
                case "Audited":
                    holder.statusTextView.setTextColor(context.getResources().getColor(android.R.color.holo_orange_light));
                    break;
                case "Success":
                    holder.statusTextView.setTextColor(context.getResources().getColor(android.R.color.holo_green_light));
                    break;
                case "Cancelled":
                    holder.statusTextView.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
                    break;
            }
        }
        // Handle item click
        holder.itemView.setOnClickListener(v -> {
            Toast.makeText(context, "Clicked on withdrawal: " + withdrawalData.getEasypaisaAccount(), Toast.LENGTH_SHORT).show();
        });
        // Same scheme as the deposit list: first-time rows slide in, delayed 150 ms per position
        // within the first ten.
        if (position > lastPosition) {
            Animation anim = AnimationUtils.loadAnimation(holder.itemView.getContext(), R.anim.slide_in_left);
            anim.setStartOffset(position < 10 ? position * 150L : 0); // optional delay
            holder.itemView.startAnimation(anim);
            // Recording the position means scrolling back up to rows already shown does not replay
            // the animation.
            lastPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        return easyPaisaModelList.size();
    }

    // Method to filter the dataList by userId
    private List<EasyPaisaModel> filterDataForUser(List<EasyPaisaModel> dataList, String userId) {
        List<EasyPaisaModel> filteredList = new ArrayList<>();
        // A null input gives an empty adapter rather than a crash in the loop.
        if (dataList == null) {
            return filteredList;
        }

        for (EasyPaisaModel data : dataList) {
            // Check if the user id in the model matches the userId
            if (data.getUserId().equals(userId)) {
                filteredList.add(data);
            }
        }

        return filteredList;
    }

    // Method to format timestamp
    private String formatTimestamp(long timeMillis) {
        // Same pattern as the other withdrawal rows; with an English locale, 09:30 in the evening
        // shows as "09:30 PM".
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault());
        return sdf.format(new Date(timeMillis));
    }

    public static class EasyPaisaViewHolder extends RecyclerView.ViewHolder {
        TextView easypaisaAccountText;
        TextView accountHolderNameText;
        TextView idCardNumberText;
        TextView withdrawAmountText;
        TextView afterfeestext;
        TextView timestampText;
        TextView statusTextView;

        public EasyPaisaViewHolder(@NonNull View itemView) {
            super(itemView);
            easypaisaAccountText = itemView.findViewById(R.id.easypaisaAccountText);
            accountHolderNameText = itemView.findViewById(R.id.accountHolderNameText);
            idCardNumberText = itemView.findViewById(R.id.idCardNumberText);
            withdrawAmountText = itemView.findViewById(R.id.withdrawAmountText);
            afterfeestext = itemView.findViewById(R.id.afterfeestext);
            timestampText = itemView.findViewById(R.id.timestampText);
            statusTextView = itemView.findViewById(R.id.statusTextView);
        }
    }
}
