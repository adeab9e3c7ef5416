/*
 * Exercises the USD withdrawal form inside the main screen and the USD withdrawal history screen,
 * reading and writing database records through TestData. Tests sign a user in, seed a conversion
 * rate and bet_history entries, and open the form with openWithdraw. They pick the network, type
 * an address and an amount, submit, then check the toast, the stored balance and usd_withdrawals.
 * The history tests seed usd_withdrawals directly and read rows after forcing a layout. The
 * network, address, amount and minimum checks are shown to fire in that order, ahead of the
 * settled-bet count.
 */
package com.example.a123asd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.example.a123asd.Activities.USDwithdrawHistry;
import com.google.firebase.database.DataSnapshot;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

    /**
     * Callers sign in and seed records first; the withdraw image switches the main screen to the
     * form.
     */
    private MainActivity openWithdraw() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.withdrawimage).performClick();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /**
     * Writes count bet entries holding only userId and status; the key joins userId, the status
     * without spaces and the index, so batches of different statuses for one user get distinct
     * keys.
     */
    private static void bets(String userId, String status, int count) {
        for (int i = 0; i < count; i++) {
            Map<String, Object> bet = new HashMap<>();
            bet.put("userId", userId);
            bet.put("status", status);
            TestData.put("bet_history/" + userId + status.replace(" ", "") + i, bet);
        }
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns the latest toast, which can be an older one if this submit shows none.
     */
    private static String submit(Activity a) {
        a.findViewById(R.id.withdrawButton).performClick();
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Measures the list and lays it out in a 1000 × 4000 box first, since
     * findViewHolderForAdapterPosition only finds holders for rows that are laid out.
     */
    private static String row(RecyclerView list, int position, int id) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void usdWithdrawalReducesBalanceRecordsRequestAndLeadsToHistory() {
        String uid = TestData.signIn("gus@example.com", 9000);
        TestData.put("admin/conversion_rate", 300);
        bets(uid, "Settled", 5);
        MainActivity main = openWithdraw();
        // 9000 / 300 = 30, shown as $30.00.
        assertEquals("1$ = Rs 300", text(main, R.id.conversionretetextview));
        assertEquals("Current Balance: $30.00", text(main, R.id.currentBalance));

        ((Spinner) main.findViewById(R.id.spinner_crypto_options)).setSelection(1);
        type(main, R.id.usdAccount, "TWallet9");
        type(main, R.id.withdrawAmount, "20");
        // Expected figures: $18 after the fee, 18 × 300 = 5400 on the Rs line and 20 × 300 = 6000
        // on the PKR line.
        assertEquals("Final Amount after Fee: $18", text(main, R.id.finalAmountText));
        assertEquals("Rs: 5400", text(main, R.id.convertedAmountText));
        assertEquals("PKR: 6000", text(main, R.id.amount_pkr));
        submit(main);

        // The full 20 × 300 = 6000 is taken rather than the after-fee 5400: 9000 − 6000 = 3000.
        assertEquals(3000.0, ((Number) TestData.get("user/" + uid + "/balance").getValue()).doubleValue(), 0.001);
        DataSnapshot all = TestData.get("usd_withdrawals");
        assertEquals(1, all.getChildrenCount());
        DataSnapshot record = all.getChildren().iterator().next();
        assertEquals(uid, record.child("userId").getValue());
        assertEquals("TWallet9", record.child("usdAddress").getValue());
        // Amounts are stored as strings: the typed amount as entered, and the others with two
        // decimals.
        assertEquals("20", record.child("withdrawAmount").getValue());
        assertEquals("18.00", record.child("finalAmount").getValue());
        assertEquals("6000.00", record.child("convertedAmount").getValue());
        assertEquals("Pending", record.child("status").getValue());

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Withdrawal Request Submitted", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // The negative button leads to the history screen, which is built here from the captured
        // intent.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(USDwithdrawHistry.class.getName(), next.getComponent().getClassName());
        Activity history = Robolectric.buildActivity(USDwithdrawHistry.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView list = history.findViewById(R.id.withdrawalHistoryRecyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("TWallet9", row(list, 0, R.id.usdAddressText));
        assertEquals("$ 20", row(list, 0, R.id.withdrawAmountText));
        assertEquals("Rs 6000.00", row(list, 0, R.id.convertedAmountText));
    }

    @Test
    public void twoQuickTapsEachDeductTheirAmount() {
        String uid = TestData.signIn("kim@example.com", 12000);
        TestData.put("admin/conversion_rate", 300);
        bets(uid, "Settled", 5);
        MainActivity main = openWithdraw();
        ((Spinner) main.findViewById(R.id.spinner_crypto_options)).setSelection(1);
        type(main, R.id.usdAccount, "TWallet9");
        type(main, R.id.withdrawAmount, "20");
        // The first click is made without idling the looper before the second, and both still
        // deduct: 12000 − 2 × 6000 = 0, with two records.
        main.findViewById(R.id.withdrawButton).performClick();
        submit(main);
        assertEquals(0.0, ((Number) TestData.get("user/" + uid + "/balance").getValue()).doubleValue(), 0.001);
        assertEquals(2, TestData.get("usd_withdrawals").getChildrenCount());
    }

    /**
     * Seeds a finished withdrawal whose usdAddress is "T" plus the id and whose time value sets
     * its place in the newest-first history.
     */
    private static void withdrawal(String id, String userId, String amount, long time) {
        Map<String, Object> w = new HashMap<>();
        w.put("userId", userId);
        w.put("usdAddress", "T" + id);
        w.put("withdrawAmount", amount);
        w.put("convertedAmount", "1");
        w.put("status", "Success");
        w.put("time", time);
        TestData.put("usd_withdrawals/" + id, w);
    }

    @Test
    public void usdHistoryListsOnlyTheUsersWithdrawalsNewestFirst() {
        String uid = TestData.signIn("hal@example.com", 0);
        // w3 has the highest time and comes first; w2 belongs to another user and is left out, so
        // two rows remain.
        withdrawal("w1", uid, "15", 1);
        withdrawal("w2", "someoneElse", "99", 2);
        withdrawal("w3", uid, "40", 3);
        Activity history = Robolectric.buildActivity(USDwithdrawHistry.class).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView list = history.findViewById(R.id.withdrawalHistoryRecyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("$ 40", row(list, 0, R.id.withdrawAmountText));
        assertEquals("Tw1", row(list, 1, R.id.usdAddressText));
        assertEquals("Success", row(list, 1, R.id.statusText));
    }

    @Test
    public void networkAddressAmountAndMinimumAreChecked() {
        // No conversion rate is seeded here; every case stops at a form check before anything is
        // written.
        TestData.signIn("ida@example.com", 100000);
        MainActivity main = openWithdraw();
        type(main, R.id.usdAccount, "TWallet9");
        type(main, R.id.withdrawAmount, "20");
        assertEquals("Please select TRC20 from the list", submit(main));
        ((Spinner) main.findViewById(R.id.spinner_crypto_options)).setSelection(1);
        type(main, R.id.usdAccount, "");
        assertEquals("Please enter TRC20 address", submit(main));
        type(main, R.id.usdAccount, "TWallet9");
        type(main, R.id.withdrawAmount, "");
        assertEquals("Please enter withdrawal amount", submit(main));
        // 14.99 is one cent under the $15 minimum; the final amount reads $0 and submit is
        // refused.
        type(main, R.id.withdrawAmount, "14.99");
        assertEquals("Final Amount after Fee: $0", text(main, R.id.finalAmountText));
        assertEquals("Minimum withdrawal amount is $15", submit(main));
        assertFalse(TestData.get("usd_withdrawals").exists());
    }

    @Test
    public void fiveSettledBetsAndEnoughBalanceAreRequired() {
        String uid = TestData.signIn("jon@example.com", 5000);
        TestData.put("admin/conversion_rate", 250);
        // Only this user's Settled entries count, so there are four: the Processing and Match Lose
        // entries and the other user's Settled entry are ignored.
        bets(uid, "Settled", 4);
        bets(uid, "Processing", 1);
        bets(uid, "Match Lose", 1);
        bets("someoneElse", "Settled", 1);
        MainActivity main = openWithdraw();
        ((Spinner) main.findViewById(R.id.spinner_crypto_options)).setSelection(1);
        type(main, R.id.usdAccount, "TWallet9");
        type(main, R.id.withdrawAmount, "20");
        assertEquals("You need at least 5 settled bets to request a withdrawal", submit(main));

        Map<String, Object> fifth = new HashMap<>();
        fifth.put("userId", uid);
        fifth.put("status", "Settled");
        TestData.put("bet_history/fifth", fifth);
        // With five settled bets the count check passes, and 21 × 250 = 5250 is above the 5000
        // balance, so the balance check refuses it and nothing is written.
        type(main, R.id.withdrawAmount, "21");
        assertEquals("Insufficient balance", submit(main));
        assertEquals(5000L, TestData.get("user/" + uid + "/balance").getValue());
        assertFalse(TestData.get("usd_withdrawals").exists());
    }
}
