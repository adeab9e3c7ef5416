/*
 * Displays one mixed history list in a RecyclerView, where each CombinedItem carries one of eight
 * payloads (bonus, rebate, spin, USD withdrawal, Easypaisa withdrawal, deposit, bet record or VIP
 * reward) and each kind gets its own row layout. getItemViewType picks a type code from the first
 * non-null payload, and onCreateViewHolder inflates the matching layout into a holder that caches
 * its TextViews. onBindViewHolder then copies the payload's fields into those views, colours any
 * status text and may start a slide-in animation. Every branch shares the lastPosition counter, so
 * a row animates only when it is bound at a position beyond all rows bound before it. Timestamps
 * go through formatTimestamp and row labels through getTransactionType.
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
import androidx.recyclerview.widget.RecyclerView;

import com.example.a123asd.R;
import com.example.a123asd.model_classes.BetHistory;
import com.example.a123asd.model_classes.Bonus;
import com.example.a123asd.model_classes.CombinedItem;
import com.example.a123asd.model_classes.DepositData;
import com.example.a123asd.model_classes.EasyPaisaModel;
import com.example.a123asd.model_classes.Rebate;
import com.example.a123asd.model_classes.SpinHistory;
import com.example.a123asd.model_classes.USDWithdrawalData;
import com.example.a123asd.model_classes.VipRewardHistory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Each row kind pairs a type constant, a layout, a holder class and a bind branch. Adding a kind
 * needs all four plus a check in getItemViewType, or its rows reach the default case in
 * onCreateViewHolder.
 */
public class BonusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Assigned straight from the constructor and read directly by getItemCount, getItemViewType
     * and onBindViewHolder. Any change to this list must be followed by a notify call so positions
     * and the item count stay in step.
     */
    private List<CombinedItem> combinedList;
    /**
     * Highest position animated so far. Starting at -1 lets position 0 animate on its first bind.
     * Because it only grows, rows at or below it bind without animation: after row 15 has been
     * reached, scrolling back to row 4 shows that row at once.
     */
    private int lastPosition = -1;

    /**
     * Codes returned by getItemViewType and switched on in onCreateViewHolder. They must stay
     * distinct and must differ from RecyclerView.INVALID_TYPE (-1), which that switch has no case
     * for.
     */
    private static final int TYPE_BONUS = 0;
    private static final int TYPE_REBATE = 1;
    private static final int TYPE_SPIN = 2;
    private static final int TYPE_USD_WITHDRAW = 3;
    private static final int TYPE_EASYPAISA_WITHDRAW = 4;
    private static final int TYPE_DEPOSIT = 5;
    private static final int TYPE_BET_HISTRY = 6;
    private static final int TYPE_VIP_REWARD = 7;


    /**
     * The list is not copied, so the adapter reads whatever the caller's list holds at each call.
     */
    public BonusAdapter(List<CombinedItem> combinedList) {
        this.combinedList = combinedList;
    }

    /**
     * Builds one holder per view type. Inflating with attachToRoot false lets the row take the
     * parent's layout params while RecyclerView adds the view itself.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Each case pairs a type code with one layout and its holder class; onBindViewHolder later
        // recognises the row kind only by that holder class.
        switch (viewType) {
            case TYPE_BONUS:
                return new BonusViewHolder(inflater.inflate(R.layout.item_bonus, parent, false));
            case TYPE_REBATE:
                return new RebateViewHolder(inflater.inflate(R.layout.item_rebate, parent, false));
            case TYPE_SPIN:
                return new BonusAdapter.SpinViewHolder(inflater.inflate(R.layout.item_spin_history, parent, false));
            case TYPE_USD_WITHDRAW:
                return new BonusAdapter.USDWithdrawViewHolder(inflater.inflate(R.layout.list_item_withdraw, parent, false));
            case TYPE_EASYPAISA_WITHDRAW:
                return new BonusAdapter.EasypaisaViewHolder(inflater.inflate(R.layout.item_easypaisa, parent, false)); // Inflate Easypaisa layout
                case TYPE_DEPOSIT:
                return new DepositViewHolder(inflater.inflate(R.layout.list_item, parent, false));
                case TYPE_BET_HISTRY:
                return new BetHistoryViewHolder(inflater.inflate(R.layout.item_bet_history, parent, false));
                case TYPE_VIP_REWARD:
                return new VIPRewardViewHolder(inflater.inflate(R.layout.item_vip_reward, parent, false));
            // Reached for RecyclerView.INVALID_TYPE, which getItemViewType returns for an item
            // whose eight payloads are all null, so such an item throws as soon as its row is
            // created.
            default:
                throw new IllegalArgumentException("Unknown view type: " + viewType);
        }
    }

    /**
     * Dispatches on the holder's class. Because getItemViewType chose that class from a non-null
     * payload, the paired null check passes and exactly one branch runs. The branch order here
     * differs from getItemViewType, but that cannot change which branch runs, since each holder
     * class matches only its own branch.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CombinedItem item = combinedList.get(position);

        if (holder instanceof BonusViewHolder && item.getBonus() != null) {
            Bonus bonus = item.getBonus();
            BonusViewHolder bonusHolder = (BonusViewHolder) holder;
            // Amount and user ID are shown after a text prefix with no rounding or formatting, so
            // they appear as string concatenation renders the Bonus getters' values.
            bonusHolder.tvAmount.setText("Bonus: " + bonus.getAmount());
            bonusHolder.tvUserId.setText("User ID: " + bonus.getUserId());

            // Format timestamp
            String formattedDate = formatTimestamp(bonus.getTimestamp());
            bonusHolder.tvTimestamp.setText("Time: " + formattedDate);

            // Only rows past the furthest one animated so far slide in. lastPosition then moves to
            // this row, so a later rebind of the same row does not replay the animation.
            if (position > lastPosition) {
                Animation animation = AnimationUtils.loadAnimation(holder.itemView.getContext(), R.anim.slide_in_left);
                // Only the first ten rows are staggered: row 3 waits 300 ms, while row 30, first
                // reached by scrolling, slides in at once.
                animation.setStartOffset(position < 10 ? position * 100L : 0);
                holder.itemView.startAnimation(animation);
                lastPosition = position;
            }
        }else if (holder instanceof RebateViewHolder && item.getRebate() != null) {
            Rebate rebate = item.getRebate();
            RebateViewHolder rebateHolder = (RebateViewHolder) holder;

            // String.valueOf below turns each level value into text; passing an int straight to
            // setText would select the resource-ID overload instead.
            rebateHolder.tvRebateAmount.setText("Rs. " + rebate.getTotalRebate());

            // Level Rebates
            rebateHolder.level1.setText(String.valueOf(rebate.getLevel1()));
            rebateHolder.level2.setText(String.valueOf(rebate.getLevel2()));
            rebateHolder.level3.setText(String.valueOf(rebate.getLevel3()));

            String formattedDate = formatTimestamp(rebate.getTimestamp());
            rebateHolder.tvRebateTimestamp.setText(formattedDate);

            // Uses the same entry animation and stagger as bonus rows, with the one lastPosition
            // counter shared across all row kinds.
            if (position > lastPosition) {
                Animation animation = AnimationUtils.loadAnimation(holder.itemView.getContext(), R.anim.slide_in_left);
                animation.setStartOffset(position < 10 ? position * 100L : 0);
                holder.itemView.startAnimation(animation);
                lastPosition = position;
            }
        }
        else if (holder instanceof VIPRewardViewHolder && item.getVipRewardHistory() != null) {

            // VIP rows show only the added amount, the time and the label; getTransactionType
            // returns "VIP Reward" only when no payload it checks earlier is present.
            VipRewardHistory reward = item.getVipRewardHistory();
                VIPRewardViewHolder rewardHolder = (VIPRewardViewHolder) holder;

                rewardHolder.rewardAmountText.setText("Rs " + reward.getAddedAmount());

                // Timestamp (formatted)
                rewardHolder.rewardTimeText.setText(formatTimestamp(reward.getTimestamp()));

                // Transaction Type
                rewardHolder.transactiontypetext.setText(getTransactionType(item));

                // Animation
                if (position > lastPosition) {
                    Animation animation = AnimationUtils.loadAnimation(holder.itemView.getContext(), R.anim.slide_in_left);
                    animation.setStartOffset(position < 10 ? position * 100L : 0);
                    holder.itemView.startAnimation(animation);
                    lastPosition = position;
                }
            }



        else if (holder instanceof SpinViewHolder && item.getSpin() != null) {
            // The label is worked out before any view is filled; spin rows show it next to bet
            // amount, result, prize and time.
            String transactionType = getTransactionType(item);
            SpinHistory spin = item.getSpin();

            SpinViewHolder spinHolder = (SpinViewHolder) holder;

            String result = spin.getResult();

            // Set bet amount
            spinHolder.betAmount.setText("Rs. " + spin.getBetAmount());

            // Set result
            spinHolder.result.setText(result);

            // Set prize amount
            spinHolder.prizeAmount.setText("Rs. " + spin.getPrizeAmount());

            // Set timestamp
            spinHolder.timestamp.setText(formatTimestamp(spin.getTimestamp()));

            // Set transaction type
            spinHolder.transactionTypeText.setText(transactionType);

            // Set color based on result
            Context context = holder.itemView.getContext();
            // The result match ignores case, so "Won" or "LOSE" still turns green or red. A null
            // result or any other text, such as "draw", falls to grey, because equalsIgnoreCase
            // returns false for null.
            if ("won".equalsIgnoreCase(result)) {
                spinHolder.result.setTextColor(context.getResources().getColor(android.R.color.holo_green_dark));
            } else if ("lose".equalsIgnoreCase(result)) {
                spinHolder.result.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
            } else {
                spinHolder.result.setTextColor(context.getResources().getColor(android.R.color.darker_gray));
            }

            // Animation
            if (position > lastPosition) {
                Animation animation = AnimationUtils.loadAnimation(holder.itemView.getContext(), R.anim.slide_in_left);
                animation.setStartOffset(position < 10 ? position * 100L : 0);
                holder.itemView.startAnimation(animation);
                lastPosition = position;
            }
        }



        else if (holder instanceof USDWithdrawViewHolder && item.getUsdWithdrawalData() != null) {
            // The dollar amount is shown with "$ " and the converted amount with "Rs ", both
            // exactly as the model returns them; no conversion is done here.
            String transactionType = getTransactionType(item);
            USDWithdrawalData data = item.getUsdWithdrawalData();

            USDWithdrawViewHolder usdHolder = (USDWithdrawViewHolder) holder;
            usdHolder.usdAddressText.setText(data.getUsdAddress());
            usdHolder.withdrawAmountText.setText("$ " + data.getWithdrawAmount());
            usdHolder.convertedAmountText.setText("Rs " + data.getConvertedAmount());
            usdHolder.statusText.setText(data.getStatus());
            usdHolder.timestampText.setText(formatTimestamp(data.getTime()));
            usdHolder.transactionTypeText.setText(transactionType);

            // Set status color based on value
            String status = data.getStatus();
            Context context = holder.itemView.getContext();
            // The null check is needed because a switch on a null String throws
            // NullPointerException.
            if (status != null) {
                // Matching is exact and case-sensitive: "Success" turns green, but "success" falls
                // to the default grey. Withdrawal rows treat "Audited" as the orange in-between
                // state.
                switch (status) {
                    case "Pending":
                        usdHolder.statusText.setTextColor(context.getResources().getColor(android.R.color.holo_red_light));
                        break;
                    case "Audited":
                        usdHolder.statusText.setTextColor(context.getResources().getColor(android.R.color.holo_orange_light));
                        break;
                    case "Success":
                        usdHolder.statusText.setTextColor(context.getResources().getColor(android.R.color.holo_green_light));
                        break;
                    case "Cancelled":
                        usdHolder.statusText.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
                        break;
                    default:
                        usdHolder.statusText.setTextColor(context.getResources().getColor(android.R.color.darker_gray));
                        break;
                }
            }

            // Set animation if new item
            if (position > lastPosition) {
                Animation animation = AnimationUtils.loadAnimation(holder.itemView.getContext(), R.anim.slide_in_left);
                animation.setStartOffset(position < 10 ? position * 100L : 0);
                holder.itemView.startAnimation(animation);
                lastPosition = position;
            }
        } else if (holder instanceof EasypaisaViewHolder && item.getEasypaisaModel() != null) {
            String transactionType = getTransactionType(item);
            Context context;
            EasyPaisaModel data = item.getEasypaisaModel();
            BonusAdapter.EasypaisaViewHolder easypaisaHolder = (BonusAdapter.EasypaisaViewHolder) holder;

            // Set data to views
            easypaisaHolder.accountHolderNameText.setText(data.getAccountHolderName());
            easypaisaHolder.easypaisaAccountText.setText(data.getEasypaisaAccount());
            easypaisaHolder.idCardNumberText.setText(data.getIdCardNumber());
            easypaisaHolder.withdrawAmountText.setText("Rs " + data.getWithdrawAmount());
            // The converted amount from the model is shown in afterfeestext; this adapter computes
            // no fee or conversion itself.
            easypaisaHolder.afterfeestext.setText("Rs " + data.getConvertedAmount());
            easypaisaHolder.timestampText.setText(formatTimestamp(data.getTimestamp()));
            easypaisaHolder.transactionTypeText.setText(transactionType);

            // Set status and apply color based on its value
            String status = data.getStatus();
            // Status text is set before the colour switch, so a null status still reaches setText
            // while the colour step below is skipped.
            easypaisaHolder.statusTextView.setText(status);

             context = holder.itemView.getContext();
            if (status != null) {
                switch (status) {
                    case "Pending":
                        easypaisaHolder.statusTextView.setTextColor(context.getResources().getColor(android.R.color.holo_red_light));
                        break;
                    case "Audited":
                        easypaisaHolder.statusTextView.setTextColor(context.getResources().getColor(android.R.color.holo_orange_light));
                        break;
                    case "Success":
                        easypaisaHolder.statusTextView.setTextColor(context.getResources().getColor(android.R.color.holo_green_light));
                        break;

                    case "Cancelled":
                        easypaisaHolder.statusTextView.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
                        break;
                    default:
                        easypaisaHolder.statusTextView.setTextColor(context.getResources().getColor(android.R.color.darker_gray));
                        break;
                }
            }

            // Animate item appearance
            if (position > lastPosition) {
                Animation animation = AnimationUtils.loadAnimation(holder.itemView.getContext(), R.anim.slide_in_left);
                animation.setStartOffset(position < 10 ? position * 100L : 0);
                holder.itemView.startAnimation(animation);
                lastPosition = position;
            }
        } else if (holder instanceof DepositViewHolder && item.getDepositData() != null) {
            String transactionType = getTransactionType(item);
            DepositData deposit = item.getDepositData();

            DepositViewHolder depositHolder = (DepositViewHolder) holder;
            depositHolder.depositIdTextView.setText(deposit.getDepositId());
            depositHolder.cryptoTypeTextView.setText(deposit.getCryptoType());
            depositHolder.amountTextView.setText("$ " + deposit.getAmount());
            // Concatenating with "" turns the date value into text whatever its type, so setText
            // never receives an int to treat as a resource ID.
            depositHolder.dateTextView.setText("" + deposit.getDate());
            depositHolder.statusTextView.setText(deposit.getStatus());
            // Deposit rows show both the model's own date field and a time formatted from getTime
            // as milliseconds.
            depositHolder.timeTextView.setText(formatTimestamp(deposit.getTime()));
            depositHolder.transactionTypeText.setText(transactionType);

            // Set status and apply color based on its value
            String status = deposit.getStatus();
            depositHolder.statusTextView.setText(status);

            Context context = holder.itemView.getContext();
            if (status != null) {
                // Deposit statuses give orange to "Processing", where withdrawal rows use
                // "Audited"; "Pending", "Success" and "Cancelled" get the same colours in both.
                switch (status) {
                    case "Pending":
                        depositHolder.statusTextView.setTextColor(context.getResources().getColor(android.R.color.holo_red_light));
                        break;
                    case "Processing":
                        depositHolder.statusTextView.setTextColor(context.getResources().getColor(android.R.color.holo_orange_light));
                        break;
                    case "Success":
                        depositHolder.statusTextView.setTextColor(context.getResources().getColor(android.R.color.holo_green_light));
                        break;
                    case "Cancelled":
                        depositHolder.statusTextView.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
                        break;
                    default:
                        depositHolder.statusTextView.setTextColor(context.getResources().getColor(android.R.color.darker_gray));
                        break;
                }
            }

            // Animate item appearance
            if (position > lastPosition) {
                Animation animation = AnimationUtils.loadAnimation(holder.itemView.getContext(), R.anim.slide_in_left);
                animation.setStartOffset(position < 10 ? position * 100L : 0);
                holder.itemView.startAnimation(animation);
                lastPosition = position;
            }
        } else if (holder instanceof BetHistoryViewHolder && item.getBetHistory() != null) {

            String transactionType = getTransactionType(item);
            BetHistoryViewHolder betHolder = (BetHistoryViewHolder) holder;

            BetHistory betHistory = item.getBetHistory();

            betHolder.scoreTextView.setText(betHistory.getScore());
            betHolder.percentageTextView.setText(betHistory.getPercentage());
            betHolder.profitTextView.setText("Rs " + betHistory.getProfit());
            betHolder.dateTextView.setText(betHistory.getDate());
            betHolder.betamounttext.setText("Rs " + betHistory.getBetAmount());
            // Bet rows take their time from the CombinedItem's own timestamp rather than from the
            // BetHistory payload, unlike the other kinds, which format the payload's time.
            betHolder.timeTextView.setText(formatTimestamp(item.getTimestamp()));
            betHolder.statustext.setText(betHistory.getStatus());
            betHolder.team_name_1.setText(betHistory.getTeam1());
            betHolder.team_name_2.setText(betHistory.getTeam2());
            betHolder.matchidtext.setText(betHistory.getMatchId());
            betHolder.transactionTypeText.setText(transactionType);
            // Set color based on status
            String status = betHistory.getStatus();
            Context context = holder.itemView.getContext();

            if (status != null && context != null) {
                // Bet statuses have their own set: "Settled" is dark green, "Match Lose" dark red
                // and "Processing" orange. Any other value, including a case variant such as
                // "settled", is grey.
                switch (status) {
                    case "Processing":
                        betHolder.statustext.setTextColor(context.getResources().getColor(android.R.color.holo_orange_light));
                        break;
                    case "Settled":
                        betHolder.statustext.setTextColor(context.getResources().getColor(android.R.color.holo_green_dark));
                        break;
                    case "Match Lose":
                        betHolder.statustext.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
                        break;
                    default:
                        betHolder.statustext.setTextColor(context.getResources().getColor(android.R.color.darker_gray));
                        break;
                }
            }


            // Set animation if new item
            if (position > lastPosition) {
                Animation animation = AnimationUtils.loadAnimation(holder.itemView.getContext(), R.anim.slide_in_left);
                animation.setStartOffset(position < 10 ? position * 100L : 0);
                holder.itemView.startAnimation(animation);
                lastPosition = position;
            }
        }

    }

    /**
     * Picks the row kind from the first non-null payload in the order bonus, rebate, spin, USD
     * withdrawal, Easypaisa, deposit, bet, VIP reward. An item holding both a rebate and a deposit
     * is therefore shown as a rebate.
     */
    @Override
    public int getItemViewType(int position) {
        CombinedItem item = combinedList.get(position);

        if (item.getBonus() != null) {
            return TYPE_BONUS;
        } else if (item.getRebate() != null) {
            return TYPE_REBATE;
        } else if (item.getSpin() != null) {
            return TYPE_SPIN;
        } else if (item.getUsdWithdrawalData() != null) {
            return TYPE_USD_WITHDRAW;
        }
        else if (item.getEasypaisaModel() != null) {
            return TYPE_EASYPAISA_WITHDRAW;
        }
        else if (item.getDepositData() != null) {
            return TYPE_DEPOSIT;
        }
        else if (item.getBetHistory() != null) {

            return TYPE_BET_HISTRY;
        }
        else if (item.getVipRewardHistory() != null) {

            return TYPE_VIP_REWARD;
        }

        // Returned only when all eight payload getters give null.
        return RecyclerView.INVALID_TYPE; // fallback
    }

    /**
     * Size of the shared list; it must match what the adapter was last notified about.
     */
    @Override
    public int getItemCount() {
        return combinedList.size();
    }

    /**
     * Holder for item_bonus that caches its three TextViews once, so binding needs no repeated
     * findViewById calls. Each id must exist in the layout, or findViewById returns null and
     * setText then throws during binding.
     */
    public static class BonusViewHolder extends RecyclerView.ViewHolder {
        TextView tvAmount, tvUserId, tvTimestamp;
        public BonusViewHolder(@NonNull View itemView) {
            super(itemView);
            tvAmount = itemView.findViewById(R.id.tvAmount);
            tvUserId = itemView.findViewById(R.id.tvUserId);
            tvTimestamp = itemView.findViewById(R.id.tvTimestamp);

        }

    }

    /**
     * Rebate holder for item_rebate; the three level views receive the per-level values and
     * rebateAmountText receives the total.
     */
    public static class RebateViewHolder extends RecyclerView.ViewHolder {

        TextView tvRebateAmount, tvRebateTimestamp;
        TextView level1, level2, level3;

        public RebateViewHolder(@NonNull View itemView) {
            super(itemView);

            tvRebateAmount = itemView.findViewById(R.id.rebateAmountText);
            tvRebateTimestamp = itemView.findViewById(R.id.rebateTimestampText);
            level1 = itemView.findViewById(R.id.level1);
            level2 = itemView.findViewById(R.id.level2);
            level3 = itemView.findViewById(R.id.level3);

        }
    }

    /**
     * Spin holder for item_spin_history; the result view both shows the outcome text and carries
     * the outcome colour set during binding.
     */
    public static class SpinViewHolder extends RecyclerView.ViewHolder {
        TextView betAmount, result, prizeAmount, timestamp,transactionTypeText;

        public SpinViewHolder(@NonNull View itemView) {
            super(itemView);
            betAmount = itemView.findViewById(R.id.betAmount);
            result = itemView.findViewById(R.id.result);
            prizeAmount = itemView.findViewById(R.id.prizeAmount);
            timestamp = itemView.findViewById(R.id.timestamp);
            transactionTypeText = itemView.findViewById(R.id.transactiontypetext);
        }
    }



    /**
     * USD withdrawal holder for list_item_withdraw; statusText is the only view whose colour
     * binding changes.
     */
    public static class USDWithdrawViewHolder extends RecyclerView.ViewHolder {
        TextView usdAddressText, withdrawAmountText, convertedAmountText, timestampText, statusText, transactionTypeText;

        public USDWithdrawViewHolder(@NonNull View itemView) {
            super(itemView);
            usdAddressText = itemView.findViewById(R.id.usdAddressText);
            withdrawAmountText = itemView.findViewById(R.id.withdrawAmountText);
            convertedAmountText = itemView.findViewById(R.id.convertedAmountText);
            timestampText = itemView.findViewById(R.id.timestampText);
            statusText = itemView.findViewById(R.id.statusText);
            transactionTypeText = itemView.findViewById(R.id.transactiontypetext);
        }

    }


    /**
     * Easypaisa holder for item_easypaisa with eight views, of which only statusTextView has its
     * colour changed during binding.
     */
    public static class EasypaisaViewHolder extends RecyclerView.ViewHolder {
        TextView accountHolderNameText, easypaisaAccountText, idCardNumberText,
                 withdrawAmountText, afterfeestext,statusTextView, timestampText,transactionTypeText;

        public EasypaisaViewHolder(@NonNull View itemView) {
            super(itemView);

            accountHolderNameText = itemView.findViewById(R.id.accountHolderNameText);
            easypaisaAccountText = itemView.findViewById(R.id.easypaisaAccountText);
            idCardNumberText = itemView.findViewById(R.id.idCardNumberText);
            withdrawAmountText = itemView.findViewById(R.id.withdrawAmountText);
            afterfeestext = itemView.findViewById(R.id.afterfeestext);
            statusTextView = itemView.findViewById(R.id.statusTextView);
            timestampText = itemView.findViewById(R.id.timestampText);
            transactionTypeText = itemView.findViewById(R.id.transactiontypetext);
        }

    }

    /**
     * Deposit holder for list_item, whose ids use short or snake_case names such as deposit_id and
     * status, unlike the other layouts.
     */
    public static class DepositViewHolder extends RecyclerView.ViewHolder {
        TextView depositIdTextView, cryptoTypeTextView, amountTextView, timeTextView, dateTextView, statusTextView, transactionTypeText;

        public DepositViewHolder(@NonNull View itemView) {
            super(itemView);
            depositIdTextView = itemView.findViewById(R.id.deposit_id);
            cryptoTypeTextView = itemView.findViewById(R.id.cryptoType);
            amountTextView = itemView.findViewById(R.id.amount);
            timeTextView = itemView.findViewById(R.id.time);
            dateTextView = itemView.findViewById(R.id.date);
            statusTextView = itemView.findViewById(R.id.status);
            transactionTypeText = itemView.findViewById(R.id.transactiontypetext);
        }

    }

    public static class BetHistoryViewHolder extends RecyclerView.ViewHolder {
        TextView scoreTextView, percentageTextView, profitTextView, dateTextView, timeTextView,betamounttext,statustext,team_name_1,team_name_2,matchidtext,transactionTypeText;

        public BetHistoryViewHolder(@NonNull View itemView) {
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
            // Looks up R.id.transactionTypeText in camel case, while the other holders use
            // R.id.transactiontypetext, so item_bet_history must define the camel-case id.
            transactionTypeText = itemView.findViewById(R.id.transactionTypeText);
        }

    }

    /**
     * VIP reward holder for item_vip_reward with three views: amount, time and label.
     */
    public static class VIPRewardViewHolder extends RecyclerView.ViewHolder {
        TextView rewardAmountText, rewardTimeText,transactiontypetext;

        public VIPRewardViewHolder(@NonNull View itemView) {
            super(itemView);
            rewardAmountText = itemView.findViewById(R.id.rewardAmountText);
            rewardTimeText = itemView.findViewById(R.id.rewardTimeText);
            transactiontypetext = itemView.findViewById(R.id.transactiontypetext);
        }
    }

    /**
     * Treats the value as milliseconds since the epoch and formats it in the device's default time
     * zone and locale on a 12-hour clock. For example, 0 gives "01 Jan 1970, 12:00 AM" in UTC with
     * an English locale; month names and the AM/PM marker follow the locale.
     */
    private String formatTimestamp(long timestamp) {
        Date date = new Date(timestamp);
        // A new formatter is built on each call; SimpleDateFormat keeps mutable state, so a shared
        // instance would need guarding if used from more than one thread.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault());
        return sdf.format(date);
    }

    /**
     * Returns the label shown in each row's transaction type view, checking payloads in a fixed
     * order and stopping at the first non-null one. Here USD withdrawal is checked before spin,
     * while getItemViewType checks spin first.
     */
    private String getTransactionType(CombinedItem item) {
        if (item.getBonus() != null) {
            return "Bonus";
        } else if (item.getRebate() != null) {

            return "Rebate";
        }
        else if (item.getUsdWithdrawalData()!= null) {
            return "USD Withdrawal";
        } else if (item.getSpin() != null) {
            return "Spin History";
        }
        else if (item.getEasypaisaModel() != null) {
            return "Easypaisa Withdrawal";
        } else if (item.getDepositData() != null) {
            return "Deposit";
        }

        else if (item.getBetHistory() != null) {

            return "Bet Record";
        }
        else if (item.getVipRewardHistory() != null) {

            return "VIP Reward";
        }
        // Reached only when every payload is null; such an item never gets bound, because its view
        // type already makes onCreateViewHolder throw.
        return "Unknown";
    }


}
