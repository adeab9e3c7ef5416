/*
 * Builds a screen of four read-only tables from data fixed in code: a deposit bonus table, a
 * three-level rebate table, a VIP reward table and a team bonus table that ends with a footnote.
 * onCreate looks up the four TableLayout views and gives each the same border and divider styling
 * through setupTable. It then fills each table with its own builder. Every builder adds one green
 * header row and then one row per data entry, making each cell a TextView with equal column
 * weight. createTableRow supplies the alternating row colours, and formatNumber adds thousands
 * separators to rupee amounts.
 */
package com.example.a123asd.Activities;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.a123asd.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no fields, and every row is rebuilt from scratch in onCreate. A recreated activity
 * therefore gets a freshly inflated layout and shows the same rows once, not appended twice.
 */
public class BonusTableActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, otherwise they return null
        // and setupTable would throw.
        setContentView(R.layout.activity_bonus_table);

        // Initialize tables
        TableLayout bonusTable = findViewById(R.id.bonusTable);
        TableLayout rebateTable = findViewById(R.id.rebateTable);
        TableLayout vipTable = findViewById(R.id.vipTable);
        TableLayout teamBonusTable = findViewById(R.id.teamBonusTable);

        // Add borders and styling to all tables
        setupTable(bonusTable);
        setupTable(rebateTable);
        setupTable(vipTable);
        setupTable(teamBonusTable);

        // Create and populate each table
        createBonusTable(bonusTable);
        createRebateTable(rebateTable);
        createVipTable(vipTable);
        createTeamBonusTable(teamBonusTable);
    }

    /**
     * Applies the shared border drawable and draws dividers only between children, not before the
     * first or after the last. It adds no rows, so it works on a still-empty table.
     */
    private void setupTable(TableLayout table) {
        table.setBackgroundResource(R.drawable.table_border);
        table.setShowDividers(TableLayout.SHOW_DIVIDER_MIDDLE);
    }

    /**
     * Builds the deposit bonus table in three columns. Both bonus columns are computed from the
     * deposit amount and a percentage pair rather than stored as amounts.
     */
    private void createBonusTable(TableLayout table) {
        // Header row with custom color
        TableRow headerRow = new TableRow(this);
        // The same green is used by every header row and by the highlighted value cells in the
        // other tables, so a colour change has to be made at each occurrence.
        headerRow.setBackgroundColor(Color.parseColor("#00c896"));

        TextView tvDeposit = new TextView(this);
        tvDeposit.setText("First Deposit");
        tvDeposit.setTextColor(Color.WHITE);
        tvDeposit.setPadding(16, 12, 16, 12);
        tvDeposit.setTextSize(12);
        tvDeposit.setTypeface(null, Typeface.BOLD);
        tvDeposit.setGravity(Gravity.START);
        // Width 0 with weight 1 makes the three columns split the row width equally whatever the
        // text length. A non-zero width would let a long header widen its own column.
        headerRow.addView(tvDeposit, new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1));

        TextView tvNewUser = new TextView(this);
        tvNewUser.setText("New User Bonus");
        tvNewUser.setTextColor(Color.WHITE);
        tvNewUser.setPadding(16, 12, 16, 12);
        tvNewUser.setTextSize(12);
        tvNewUser.setTypeface(null, Typeface.BOLD);
        tvNewUser.setGravity(Gravity.CENTER);
        headerRow.addView(tvNewUser, new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1));

        TextView tvInviter = new TextView(this);
        tvInviter.setText("Inviter Bonus");
        tvInviter.setTextColor(Color.WHITE);
        tvInviter.setPadding(16, 12, 16, 12);
        tvInviter.setTextSize(12);
        tvInviter.setTypeface(null, Typeface.BOLD);
        tvInviter.setGravity(Gravity.END);
        headerRow.addView(tvInviter, new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1));

        table.addView(headerRow);

        // Bonus data: deposit amount -> {new user %, inviter %}
        Map<Integer, Double[]> bonusData = new LinkedHashMap<>();
        bonusData.put(3000, new Double[]{5.0, 5.0});
        bonusData.put(5000, new Double[]{5.0, 5.0});
        bonusData.put(10000, new Double[]{5.0, 5.0});
        bonusData.put(15000, new Double[]{5.0, 5.0});
        bonusData.put(20000, new Double[]{5.0, 5.0});
        bonusData.put(30000, new Double[]{5.0, 5.0});
        bonusData.put(50000, new Double[]{5.0, 5.0});
        bonusData.put(80000, new Double[]{5.0, 5.0});
        bonusData.put(100000, new Double[]{5.0, 5.0});
        bonusData.put(200000, new Double[]{5.0, 5.0});

        int rowCount = 0;
        for (Map.Entry<Integer, Double[]> entry : bonusData.entrySet()) {
            // rowCount is 0 for the first data row, so that row is white, the next is light grey,
            // and they alternate from there. The header row is not counted.
            TableRow row = createTableRow(rowCount % 2 == 0);
            rowCount++;

            // Deposit amount
            TextView depositTv = new TextView(this);
            // formatNumber groups the digits, e.g. 15000 is shown as Rs 15,000 under a locale that
            // uses commas.
            depositTv.setText("Rs " + formatNumber(entry.getKey()));
            depositTv.setTextColor(Color.BLACK);
            depositTv.setPadding(16, 12, 16, 12);
            depositTv.setTextSize(12);
            depositTv.setGravity(Gravity.START);
            row.addView(depositTv, new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1));

            // New user bonus
            int newUserBonus = (int)(entry.getKey() * entry.getValue()[0] / 100);
            TextView newUserTv = new TextView(this);
            newUserTv.setText("Rs " + formatNumber(newUserBonus));
            newUserTv.setTextColor(Color.BLACK);
            newUserTv.setPadding(16, 12, 16, 12);
            newUserTv.setTextSize(12);
            newUserTv.setGravity(Gravity.CENTER);
            row.addView(newUserTv, new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1));

            // Inviter bonus
            int inviterBonus = (int)(entry.getKey() * entry.getValue()[1] / 100);
            TextView inviterTv = new TextView(this);
            inviterTv.setText("Rs " + formatNumber(inviterBonus));
            inviterTv.setTextColor(Color.BLACK);
            inviterTv.setPadding(16, 12, 16, 12);
            inviterTv.setTextSize(12);
            inviterTv.setGravity(Gravity.END);
            row.addView(inviterTv, new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1));

            table.addView(row);
        }
    }

    /**
     * Builds the rebate table in four columns. Its rows show a stored percentage, description and
     * payout time as fixed values, with nothing computed.
     */
    private void createRebateTable(TableLayout table) {
        // Header row
        TableRow headerRow = new TableRow(this);
        headerRow.setBackgroundColor(Color.parseColor("#00c896"));

        TextView tvLevel = new TextView(this);
        tvLevel.setText("Level");
        tvLevel.setTextColor(Color.WHITE);
        tvLevel.setPadding(16, 12, 16, 12);
        tvLevel.setTextSize(12);
        tvLevel.setTypeface(null, Typeface.BOLD);
        tvLevel.setGravity(Gravity.START);
        headerRow.addView(tvLevel, new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1));

        TextView tvRebate = new TextView(this);
        tvRebate.setText("Rebate %");
        tvRebate.setTextColor(Color.WHITE);
        tvRebate.setPadding(16, 12, 16, 12);
        tvRebate.setTextSize(12);
        tvRebate.setTypeface(null, Typeface.BOLD);
        tvRebate.setGravity(Gravity.CENTER);
        headerRow.addView(tvRebate, new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1));

        TextView tvDesc = new TextView(this);
        tvDesc.setText("Description");
        tvDesc.setTextColor(Color.WHITE);
        tvDesc.setPadding(16, 12, 16, 12);
        tvDesc.setTextSize(12);
        tvDesc.setTypeface(null, Typeface.BOLD);
        tvDesc.setGravity(Gravity.CENTER);
        headerRow.addView(tvDesc, new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1));

        TextView tvTime = new TextView(this);
        tvTime.setText("Payout Time");
        tvTime.setTextColor(Color.WHITE);
        tvTime.setPadding(16, 12, 16, 12);
        tvTime.setTextSize(12);
        tvTime.setTypeface(null, Typeface.BOLD);
        tvTime.setGravity(Gravity.END);
        // With four weight-1 columns, each column takes a quarter of the row width.
        headerRow.addView(tvTime, new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1));

        table.addView(headerRow);

        // Rebate data
        Map<String, Object[]> rebateData = new LinkedHashMap<>();
        rebateData.put("Level 1", new Object[]{8.0, "Direct subordinates", "Saturday 12-2AM"});
        rebateData.put("Level 2", new Object[]{5.0, "Indirect subordinates", "Saturday 12-2AM"});
        rebateData.put("Level 3", new Object[]{3.0, "Extended team members", "Saturday 12-2AM"});

        int rowCount = 0;
        for (Map.Entry<String, Object[]> entry : rebateData.entrySet()) {
            TableRow row = createTableRow(rowCount % 2 == 0);
            rowCount++;

            TextView levelTv = new TextView(this);
            levelTv.setText(entry.getKey());
            levelTv.setTextColor(Color.BLACK);
            levelTv.setPadding(16, 12, 16, 12);
            levelTv.setTextSize(12);
            levelTv.setGravity(Gravity.START);
            row.addView(levelTv, new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1));

            TextView rebateTv = new TextView(this);
            // The rate is a Double, so string concatenation prints 8.0%, not 8%.
            rebateTv.setText(entry.getValue()[0] + "%");
            rebateTv.setTextColor(Color.parseColor("#00c896"));
            rebateTv.setPadding(16, 12, 16, 12);
            rebateTv.setTextSize(12);
            rebateTv.setTypeface(null, Typeface.BOLD);
            rebateTv.setGravity(Gravity.CENTER);
            row.addView(rebateTv, new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1));

            TextView descTv = new TextView(this);
            // toString is called on the stored String, so a null in this slot would throw.
            descTv.setText(entry.getValue()[1].toString());
            descTv.setTextColor(Color.BLACK);
            descTv.setPadding(16, 12, 16, 12);
            descTv.setTextSize(12);
            descTv.setGravity(Gravity.CENTER);
            row.addView(descTv, new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1));

            TextView timeTv = new TextView(this);
            timeTv.setText(entry.getValue()[2].toString());
            timeTv.setTextColor(Color.BLACK);
            timeTv.setPadding(16, 12, 16, 12);
            timeTv.setTextSize(12);
            timeTv.setGravity(Gravity.END);
            row.addView(timeTv, new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1));

            table.addView(row);
        }
    }

    /**
     * Builds the VIP table. Both the balance requirement and the reward are stored as whole rupee
     * amounts and are only formatted here, not computed.
     */
    private void createVipTable(TableLayout table) {
        // Header row
        TableRow headerRow = new TableRow(this);
        headerRow.setBackgroundColor(Color.parseColor("#00c896"));

        TextView tvLevel = new TextView(this);
        tvLevel.setText("VIP Level");
        tvLevel.setTextColor(Color.WHITE);
        tvLevel.setPadding(16, 12, 16, 12);
        tvLevel.setTextSize(12);
        tvLevel.setTypeface(null, Typeface.BOLD);
        tvLevel.setGravity(Gravity.START);
        headerRow.addView(tvLevel, new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1));

        TextView tvBalance = new TextView(this);
        tvBalance.setText("Balance Requirement");
        tvBalance.setTextColor(Color.WHITE);
        tvBalance.setPadding(16, 12, 16, 12);
        tvBalance.setTextSize(12);
        tvBalance.setTypeface(null, Typeface.BOLD);
        tvBalance.setGravity(Gravity.CENTER);
        headerRow.addView(tvBalance, new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1));

        TextView tvReward = new TextView(this);
        tvReward.setText("Reward");
        tvReward.setTextColor(Color.WHITE);
        tvReward.setPadding(16, 12, 16, 12);
        tvReward.setTextSize(12);
        tvReward.setTypeface(null, Typeface.BOLD);
        tvReward.setGravity(Gravity.END);
        headerRow.addView(tvReward, new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1));

        table.addView(headerRow);

        // VIP data: level -> {balance requirement, reward}
        Map<String, Integer[]> vipData = new LinkedHashMap<>();
        vipData.put("VIP 0", new Integer[]{10000, 15});
        vipData.put("VIP 1", new Integer[]{15000, 20});
        vipData.put("VIP 2", new Integer[]{20000, 30});
        vipData.put("VIP 3", new Integer[]{40000, 50});
        vipData.put("VIP 4", new Integer[]{60000, 90});
        vipData.put("VIP 5", new Integer[]{80000, 120});
        vipData.put("VIP 6", new Integer[]{100000, 150});
        vipData.put("VIP 7", new Integer[]{150000, 200});
        vipData.put("VIP 8", new Integer[]{200000, 400});
        vipData.put("VIP 9", new Integer[]{300000, 500});

        int rowCount = 0;
        for (Map.Entry<String, Integer[]> entry : vipData.entrySet()) {
            TableRow row = createTableRow(rowCount % 2 == 0);
            rowCount++;

            TextView levelTv = new TextView(this);
            levelTv.setText(entry.getKey());
            levelTv.setTextColor(Color.BLACK);
            levelTv.setPadding(16, 12, 16, 12);
            levelTv.setTextSize(12);
            levelTv.setGravity(Gravity.START);
            row.addView(levelTv, new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1));

            TextView balanceTv = new TextView(this);
            // The Integer is auto-unboxed to int for formatNumber, so 100000 is shown as Rs
            // 100,000.
            balanceTv.setText("Rs " + formatNumber(entry.getValue()[0]));
            balanceTv.setTextColor(Color.BLACK);
            balanceTv.setPadding(16, 12, 16, 12);
            balanceTv.setTextSize(12);
            balanceTv.setGravity(Gravity.CENTER);
            row.addView(balanceTv, new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1));

            TextView rewardTv = new TextView(this);
            // The reward gets the same green and bold styling as the rebate rates, so the table's
            // payable value stands out.
            rewardTv.setText("Rs " + formatNumber(entry.getValue()[1]));
            rewardTv.setTextColor(Color.parseColor("#00c896"));
            rewardTv.setPadding(16, 12, 16, 12);
            rewardTv.setTextSize(12);
            rewardTv.setTypeface(null, Typeface.BOLD);
            rewardTv.setGravity(Gravity.END);
            row.addView(rewardTv, new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1));

            table.addView(row);
        }
    }

    /**
     * Builds the team bonus table and ends it with a red footnote that explains the asterisk in
     * the Active Members header.
     */
    private void createTeamBonusTable(TableLayout table) {
        // Header row
        TableRow headerRow = new TableRow(this);
        headerRow.setBackgroundColor(Color.parseColor("#00c896"));

        TextView tvLevel = new TextView(this);
        tvLevel.setText("Team Level");
        tvLevel.setTextColor(Color.WHITE);
        tvLevel.setPadding(16, 12, 16, 12);
        tvLevel.setTextSize(12);
        tvLevel.setTypeface(null, Typeface.BOLD);
        tvLevel.setGravity(Gravity.START);
        headerRow.addView(tvLevel, new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1));

        TextView tvMembers = new TextView(this);
        tvMembers.setText("Active Members*");
        tvMembers.setTextColor(Color.WHITE);
        tvMembers.setPadding(16, 12, 16, 12);
        tvMembers.setTextSize(12);
        tvMembers.setTypeface(null, Typeface.BOLD);
        tvMembers.setGravity(Gravity.CENTER);
        headerRow.addView(tvMembers, new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1));

        TextView tvBonus = new TextView(this);
        tvBonus.setText("Bonus Amount");
        tvBonus.setTextColor(Color.WHITE);
        tvBonus.setPadding(16, 12, 16, 12);
        tvBonus.setTextSize(12);
        tvBonus.setTypeface(null, Typeface.BOLD);
        tvBonus.setGravity(Gravity.END);
        headerRow.addView(tvBonus, new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1));

        table.addView(headerRow);

        // Team bonus data
        List<String[]> teamBonusData = new ArrayList<>();
        teamBonusData.add(new String[]{"Level 1", "5 members", "Rs 3,000"});
        teamBonusData.add(new String[]{"Level 1", "10 members", "Rs 7,000"});
        teamBonusData.add(new String[]{"Level 1", "20 members", "Rs 15,000"});
        teamBonusData.add(new String[]{"Level 1", "30 members", "Rs 22,000"});
        teamBonusData.add(new String[]{"Level 1", "50 members", "Rs 45,000"});
        teamBonusData.add(new String[]{"Level 1", "100 members", "Rs 100,000"});
        teamBonusData.add(new String[]{"Level 1", "200 members", "Rs 130,000"});

        int rowCount = 0;
        for (String[] rowData : teamBonusData) {
            // Creates its own row instead of calling createTableRow. Even-indexed rows get #f5f5f5
            // and odd rows get no background of their own, so shading starts on the first data
            // row, the reverse of the other three tables.
            TableRow row = new TableRow(this);
            if (rowCount % 2 == 0) {
                row.setBackgroundColor(Color.parseColor("#f5f5f5"));
            }
            rowCount++;

            TextView levelTv = new TextView(this);
            levelTv.setText(rowData[0]);
            levelTv.setTextColor(Color.BLACK);
            levelTv.setPadding(16, 12, 16, 12);
            levelTv.setTextSize(12);
            levelTv.setGravity(Gravity.START);
            row.addView(levelTv, new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1));

            TextView membersTv = new TextView(this);
            membersTv.setText(rowData[1]);
            membersTv.setTextColor(Color.BLACK);
            membersTv.setPadding(16, 12, 16, 12);
            membersTv.setTextSize(12);
            membersTv.setGravity(Gravity.CENTER);
            row.addView(membersTv, new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1));

            TextView bonusTv = new TextView(this);
            bonusTv.setText(rowData[2]);
            bonusTv.setTextColor(Color.parseColor("#00c896"));
            bonusTv.setPadding(16, 12, 16, 12);
            bonusTv.setTextSize(12);
            bonusTv.setTypeface(null, Typeface.BOLD);
            bonusTv.setGravity(Gravity.END);
            row.addView(bonusTv, new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1));

            table.addView(row);
        }

        // Add footnote
        TextView noteTextView = new TextView(this);
        noteTextView.setText("*Note: Each member must maintain a minimum balance of Rs 5,000 to be counted as active");
        noteTextView.setTextColor(Color.RED);
        noteTextView.setPadding(16, 16, 16, 16);
        noteTextView.setTextSize(12);
        noteTextView.setTypeface(null, Typeface.BOLD);
        table.addView(noteTextView);
    }

    /**
     * isEven true gives white and false gives #F5F5F5. Callers pass rowCount % 2 == 0, so the
     * first data row is white.
     */
    private TableRow createTableRow(boolean isEven) {
        TableRow row = new TableRow(this);
        row.setBackgroundColor(isEven ? Color.WHITE : Color.parseColor("#F5F5F5"));
        return row;
    }

    /**
     * %,d inserts the default locale's grouping separator: 200000 becomes 200,000 in an English
     * locale but may use dots or spaces elsewhere. The parameter is an int, so amounts above
     * Integer.MAX_VALUE cannot be passed.
     */
    private String formatNumber(int number) {
        return String.format("%,d", number);
    }
}
