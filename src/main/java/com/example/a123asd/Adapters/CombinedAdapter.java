/*
 * Shows a mixed history list of eight record kinds in one RecyclerView. getItemViewType maps each
 * item's runtime class to an int code, onCreateViewHolder turns that code into the matching layout
 * and holder, and onBindViewHolder casts the item back and hands it to that holder's bind. The
 * list is held by reference, not copied, so the caller's later edits show up only after the usual
 * notify calls. Most rows format millisecond timestamps as "dd MMM yyyy, hh:mm a" in the device
 * locale; the bonus row uses Date.toString() instead.
 */
package com.example.a123asd.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.a123asd.R;
import com.example.a123asd.model_classes.BetHistory;
import com.example.a123asd.model_classes.Bonus;
import com.example.a123asd.model_classes.DepositData;
import com.example.a123asd.model_classes.EasyPaisaModel;
import com.example.a123asd.model_classes.Rebate;
import com.example.a123asd.model_classes.SpinHistory;
import com.example.a123asd.model_classes.USDWithdrawalData;
import com.example.a123asd.model_classes.VipRewardHistory;
import com.google.android.material.chip.Chip;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Each item class needs a code, a layout case and a bind case. Adding a kind means touching all
 * three switches, or the item fails with IllegalArgumentException.
 */
public class CombinedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list, used directly by position in every callback; items may be any of the
     * eight model classes in any mix.
     */
    private List<Object> itemList;

    /**
     * The view type codes must stay distinct because RecyclerView pools recycled holders by this
     * value; a clash would hand a holder of one class to an item of another and fail the cast in
     * onBindViewHolder.
     */
    private static final int TYPE_BONUS = 0;
    private static final int TYPE_REBATE = 1;
    private static final int TYPE_SPIN = 2;
    private static final int TYPE_USD_WITHDRAW = 3;
    private static final int TYPE_EASYPAISA_WITHDRAW = 4;
    private static final int TYPE_DEPOSIT = 5;
    private static final int TYPE_BET_HISTRY = 6;
    private static final int TYPE_VIP_REWARD = 7;

    public CombinedAdapter(List<Object> itemList) {
        this.itemList = itemList;
    }

    @Override
    public int getItemViewType(int position) {
        // The first matching instanceof check wins. A null entry matches none of them, because
        // instanceof is false for null, so it reaches the exception below.
        Object item = itemList.get(position);

        if (item instanceof Bonus) return TYPE_BONUS;
        if (item instanceof Rebate) return TYPE_REBATE;
        if (item instanceof SpinHistory) return TYPE_SPIN;
        if(item instanceof USDWithdrawalData) return TYPE_USD_WITHDRAW;
        if(item instanceof EasyPaisaModel) return TYPE_EASYPAISA_WITHDRAW;
        if(item instanceof DepositData) return TYPE_DEPOSIT;
        if(item instanceof BetHistory) return TYPE_BET_HISTRY;
        if(item instanceof VipRewardHistory )return TYPE_VIP_REWARD;

        // The exception surfaces during layout, so a stray object such as a String in the list
        // crashes the screen rather than being skipped.
        throw new IllegalArgumentException("Unknown type at position " + position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating from the parent's context gives the rows the parent's theme; passing false
        // leaves attaching to RecyclerView while still applying the parent's layout params.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case TYPE_BONUS:
                View bonusView = inflater.inflate(R.layout.item_bonus, parent, false);
                return new BonusViewHolder(bonusView);
            case TYPE_REBATE:
                View rebateView = inflater.inflate(R.layout.item_rebate, parent, false);
                return new RebateViewHolder(rebateView);
            case TYPE_SPIN:
                View spinView = inflater.inflate(R.layout.item_spin_history, parent, false);
                return new SpinViewHolder(spinView);
            case TYPE_USD_WITHDRAW:
                View usdView = inflater.inflate(R.layout.list_item_withdraw, parent, false);
                return new USDWithdrawViewHolder(usdView);
            case TYPE_EASYPAISA_WITHDRAW:
                View easypaisaView = inflater.inflate(R.layout.item_easypaisa, parent, false);
                return new EasyPaisaWithdrawViewHolder(easypaisaView);
            case TYPE_DEPOSIT:
                View depositView = inflater.inflate(R.layout.list_item,parent,false);
                return new DepositViewHolder(depositView);
            case TYPE_BET_HISTRY:
                View betHistoryView = inflater.inflate(R.layout.item_bet_history,parent,false);
                return new BetHistoryViewHolder(betHistoryView);
            case TYPE_VIP_REWARD:
                View vipView = inflater.inflate(R.layout.item_vip_reward,parent,false);
                return new VIPRewardViewHolder(vipView);

            default:
                // Only reachable if getItemViewType returns a code without a case here.
                throw new IllegalArgumentException("Unknown view type: " + viewType);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The item is fetched again by position, so it must still be the same object class that
        // produced the holder's view type; changing the list without notifying can break the cast
        // below.
        Object item = itemList.get(position);

        // The switch reads the holder's own type, which RecyclerView recorded from getItemViewType
        // when it created or rebound the holder. The cast of the holder is therefore always right,
        // and only the item cast depends on the list.
        switch (holder.getItemViewType()) {
            case TYPE_BONUS:
                Bonus bonus = (Bonus) item;
                ((BonusViewHolder) holder).bind(bonus);
                break;
            case TYPE_REBATE:
                Rebate rebate = (Rebate) item;
                ((RebateViewHolder) holder).bind(rebate);
                break;
            case TYPE_SPIN:
                SpinHistory spin = (SpinHistory) item;
                ((SpinViewHolder) holder).bind(spin);
                break;
            case TYPE_USD_WITHDRAW:
                USDWithdrawalData usdData = (USDWithdrawalData) item;
                ((USDWithdrawViewHolder)holder).bind(usdData);
                break;
            case TYPE_EASYPAISA_WITHDRAW:
                EasyPaisaModel easypaisaData = (EasyPaisaModel) item;
                ((EasyPaisaWithdrawViewHolder)holder).bind(easypaisaData);
                break;
            case TYPE_DEPOSIT:
                DepositData deposit = (DepositData) item;
                ((DepositViewHolder)holder).bind(deposit);
                break;
            case TYPE_BET_HISTRY:
                BetHistory betHistory = (BetHistory) item;
                ((BetHistoryViewHolder)holder).bind(betHistory);
                break;
            case TYPE_VIP_REWARD:
                VipRewardHistory reward = (VipRewardHistory) item;
                ((VIPRewardViewHolder)holder).bind(reward);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Reads the live list size, so it always agrees with what get(position) can reach.
        return itemList.size();
    }

    // ViewHolders
    static class BonusViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per holder, so each bind only sets text and does no view search.
         */
        TextView tvUserId, tvAmount, tvAdminId, tvTimestamp;

        BonusViewHolder(@NonNull View itemView) {
            super(itemView);
            tvAmount = itemView.findViewById(R.id.tvAmount);
            tvAdminId = itemView.findViewById(R.id.tvAdminId);
            tvUserId = itemView.findViewById(R.id.tvUserId);
            tvTimestamp = itemView.findViewById(R.id.tvTimestamp);
        }

        void bind(Bonus bonus) {
            tvAmount.setText("Bonus: " + bonus.getAmount());
            tvUserId.setText("User ID: " + bonus.getUserId());
            tvAdminId.setText("Admin ID: " + bonus.getAdminId());
            // Date.toString() gives the JVM's fixed English pattern with the time zone, unlike the
            // locale-aware formatter used by the other rows.
            tvTimestamp.setText("Time: " + new Date(bonus.getTimestamp()).toString());
        }
    }

    static class RebateViewHolder extends RecyclerView.ViewHolder {
        TextView rebateAmount, rebateTimestamp;
        /**
         * Material chips that show the three level values as plain numbers.
         */
        Chip level1Chip, level2Chip, level3Chip;

        RebateViewHolder(@NonNull View itemView) {
            super(itemView);
            rebateAmount = itemView.findViewById(R.id.rebateAmountText);
            rebateTimestamp = itemView.findViewById(R.id.rebateTimestampText);

            level1Chip = itemView.findViewById(R.id.level1);
            level2Chip = itemView.findViewById(R.id.level2);
            level3Chip = itemView.findViewById(R.id.level3);
        }

        void bind(Rebate rebate) {
            rebateAmount.setText("Rs. " + rebate.getTotalRebate());
            // String.valueOf turns the level value into text first, so setText never takes a
            // number as a resource id.
            level1Chip.setText(String.valueOf(rebate.getLevel1()));
            level2Chip.setText(String.valueOf(rebate.getLevel2()));
            level3Chip.setText(String.valueOf(rebate.getLevel3()));

            Date date = new Date(rebate.getTimestamp());
            // A new formatter on each bind means no formatter instance is shared between rows. In
            // this pattern hh is the 12-hour clock and a is the am/pm marker, so a time of 14:05
            // shows as "02:05 PM" in an English locale.
            SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault());
            String formattedDate = formatter.format(date);
            rebateTimestamp.setText(formattedDate);
        }
    }

    static class SpinViewHolder extends RecyclerView.ViewHolder {
        TextView betAmount, result, prizeAmount, timestamp;

        SpinViewHolder(@NonNull View itemView) {
            super(itemView);
            betAmount = itemView.findViewById(R.id.betAmount);
            result = itemView.findViewById(R.id.result);
            prizeAmount = itemView.findViewById(R.id.prizeAmount);
            timestamp = itemView.findViewById(R.id.timestamp);
        }

        void bind(SpinHistory spin) {
            betAmount.setText("Bet: Rs. " + spin.getBetAmount());
            result.setText("Result: " + spin.getResult());
            prizeAmount.setText("Prize: Rs. " + spin.getPrizeAmount());
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault());
            // The timestamp is read as milliseconds since the epoch; a value in seconds would show
            // a time early in 1970.
            String formattedDate = sdf.format(new Date(spin.getTimestamp()));
            timestamp.setText( formattedDate);
        }
    }

    static class USDWithdrawViewHolder extends RecyclerView.ViewHolder {

        TextView usdAddressText;
        TextView withdrawAmountText;
        TextView convertedAmountText; // dollar
        TextView withdrawalDateText;   // timestamp
        TextView statusText;
        TextView pkr_text;
        TextView timestampText;

        USDWithdrawViewHolder(@NonNull View itemView) {
            super(itemView);
            usdAddressText = itemView.findViewById(R.id.usdAddressText);
            withdrawAmountText = itemView.findViewById(R.id.withdrawAmountText);
            convertedAmountText = itemView.findViewById(R.id.convertedAmountText);
            // This field is filled from the view id timestampText, and bind writes the formatted
            // time into it.
            withdrawalDateText = itemView.findViewById(R.id.timestampText);
            statusText = itemView.findViewById(R.id.statusText);
        }

        void bind(USDWithdrawalData data) {
            // Method
            usdAddressText.setText("Method: " + data.getUsdAddress());

            // Address
            withdrawAmountText.setText("Address: " + data.getWithdrawAmount());

            // Withdraw amount in USD
            convertedAmountText.setText("Withdraw: $" + data.getConvertedAmount());

            // PKR converted amount
            statusText.setText("Converted: PKR " + data.getStatus());

            // Format and set timestamp
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault());
            // getTime() is turned into a Date, so it is taken as epoch milliseconds in the device
            // time zone.
            String formattedDate = sdf.format(new Date(data.getTime()));
            withdrawalDateText.setText(formattedDate);
        }

    }

    static class EasyPaisaWithdrawViewHolder extends RecyclerView.ViewHolder {
        TextView easypaisaAccountText;
        TextView accountHolderNameText;
        TextView idCardNumberText;
        TextView withdrawAmountText;
        TextView afterfeestext;
        TextView timestampText;
        TextView statusTextView;

        // Constructor to initialize views
        EasyPaisaWithdrawViewHolder(@NonNull View itemView) {
            super(itemView);
            easypaisaAccountText = itemView.findViewById(R.id.easypaisaAccountText);
            accountHolderNameText = itemView.findViewById(R.id.accountHolderNameText);
            idCardNumberText = itemView.findViewById(R.id.idCardNumberText);
            withdrawAmountText = itemView.findViewById(R.id.withdrawAmountText);
            afterfeestext = itemView.findViewById(R.id.afterfeestext);
            timestampText = itemView.findViewById(R.id.timestampText);
            statusTextView = itemView.findViewById(R.id.statusTextView);
        }

        // Method to bind data to the views
        void bind(EasyPaisaModel data) {
            easypaisaAccountText.setText("Name: " + data.getEasypaisaAccount());
            accountHolderNameText.setText("Account: " + data.getAccountHolderName());
            idCardNumberText.setText("CNIC: " + data.getIdCardNumber());
            withdrawAmountText.setText("Withdraw: Rs. " + data.getWithdrawAmount());
            // Adding "" makes a string of the value, so a numeric amount is shown as text rather
            // than being looked up as a string resource id.
            afterfeestext.setText(data.getConvertedAmount() + "");
            statusTextView.setText("Status: " + data.getStatus());
            timestampText.setText("" + data.getTimestamp());
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault());
            // This formatted text replaces the raw number set into timestampText just above, so
            // only the formatted time is left on screen.
            String formattedDate = sdf.format(new Date(data.getTimestamp()));
            timestampText.setText( formattedDate);
        }
    }

    static class DepositViewHolder extends RecyclerView.ViewHolder {
        TextView depositIdTextView;  // Deposit ID
        TextView cryptoTypeTextView; // Crypto Type
        TextView amountTextView;     // Amount
        TextView timeTextView;       // Time
        TextView dateTextView;       // Date
        TextView statusTextView;     // Status (Processing, Success)

        DepositViewHolder(@NonNull View itemView) {
            super(itemView);
            // Uses the same view ids as DepositAdapter's row, since both inflate
            // R.layout.list_item.
            depositIdTextView = itemView.findViewById(R.id.deposit_id);
            cryptoTypeTextView = itemView.findViewById(R.id.cryptoType);
            amountTextView = itemView.findViewById(R.id.amount);
            timeTextView = itemView.findViewById(R.id.time);
            dateTextView = itemView.findViewById(R.id.date);
            statusTextView = itemView.findViewById(R.id.status);
        }

        void bind(DepositData data) {
            depositIdTextView.setText(data.getDepositId());
            cryptoTypeTextView.setText("Method: " + data.getCryptoType());
            amountTextView.setText("Txn ID: " + data.getAmount());
            dateTextView.setText("Txn ID: " + data.getDate());
            statusTextView.setText("Txn ID: " + data.getStatus());
            timeTextView.setText(data.getTime() + "");
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault());
            String formattedDate = sdf.format(new Date(data.getTime()));
            // The formatted date and time replace the raw millisecond value set a moment before.
            timeTextView.setText( formattedDate);
        }
    }

    static class BetHistoryViewHolder extends RecyclerView.ViewHolder {
        /**
         * Ten text fields are looked up once when the holder is built; bind then only assigns
         * text.
         */
        TextView scoreTextView, percentageTextView, profitTextView, dateTextView, timeTextView,betamounttext,statustext,team_name_1,team_name_2,matchidtext;

        BetHistoryViewHolder(@NonNull View itemView) {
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

        void bind(BetHistory bet) {
            scoreTextView.setText("ID: " + bet.getScore());
            percentageTextView.setText("User: " + bet.getPercentage());
            profitTextView.setText("Bet: Rs. " + bet.getProfit());
            dateTextView.setText("Result: " + bet.getDate());
            betamounttext.setText("Prize: Rs. " + bet.getBetAmount());
            statustext.setText("Prize: Rs. " + bet.getStatus());
            team_name_1.setText("Prize: Rs. " + bet.getTeam1());
            team_name_2.setText("Prize: Rs. " + bet.getTeam2());
            matchidtext.setText("Prize: Rs. " + bet.getMatchId());

            // The raw millisecond value is shown briefly and then replaced below by the formatted
            // time.
            timeTextView.setText(bet.getTime() + "");
            // Format and set timestamp
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault());
            // bet.getTime() is taken as epoch milliseconds, formatted with the same pattern and
            // locale as the other rows.
            String formatted = sdf.format(new Date(bet.getTime()));
            timeTextView.setText(formatted);
        }
    }

    static class VIPRewardViewHolder extends RecyclerView.ViewHolder {
        TextView rewardAmountText;
        TextView rewardTimeText;

        VIPRewardViewHolder(@NonNull View itemView) {
            super(itemView);
            rewardAmountText = itemView.findViewById(R.id.rewardAmountText);
            rewardTimeText = itemView.findViewById(R.id.rewardTimeText);
        }

        void bind(VipRewardHistory reward) {
            // The added amount is passed to setText unchanged, with no string conversion.
            rewardAmountText.setText(reward.getAddedAmount());
            rewardTimeText.setText(reward.getTimestamp() + "");
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault());
            // Overwrites the raw number set on the line above, so the row ends with the formatted
            // time.
            String formattedDate = sdf.format(new Date(reward.getTimestamp()));
            rewardTimeText.setText( formattedDate);
        }
    }


}
