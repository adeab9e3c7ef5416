/*
 * Tests the Easypaisa withdrawal screen. A request needs the admin switch on, all four fields, at
 * least Rs 4500, enough balance and five settled bets of the user's own. On success the screen
 * deducts the balance, stores a Pending request under Withdrawals and offers the history screen. A
 * separate test checks that history lists only the user's withdrawals, newest first.
 */
package com.example.a123asd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.example.a123asd.Activities.EasyPesa_History;
import com.example.a123asd.Activities.Easypesa_activity;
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
public class EasypaisaTest {

    /**
     * Writes count bets marked Settled for the user. Keys are the userId plus the index, so
     * repeated calls for one user overwrite the same keys rather than adding more.
     */
    private static void settledBets(String userId, int count) {
        for (int i = 0; i < count; i++) {
            Map<String, Object> bet = new HashMap<>();
            bet.put("userId", userId);
            bet.put("status", "Settled");
            TestData.put("bet_history/" + userId + i, bet);
        }
    }

    /**
     * Sets all four input fields; an empty string leaves that field blank.
     */
    private static void fill(Activity a, String account, String name, String card, String amount) {
        ((EditText) a.findViewById(R.id.easypaisaAccount)).setText(account);
        ((EditText) a.findViewById(R.id.accountHolderName)).setText(name);
        ((EditText) a.findViewById(R.id.idCardNumber)).setText(card);
        ((EditText) a.findViewById(R.id.withdrawAmount)).setText(amount);
    }

    /**
     * Taps withdraw, lets pending work run and returns the latest toast, which may be one left
     * over from an earlier step.
     */
    private static String submit(Activity a) {
        a.findViewById(R.id.withdrawButton).performClick();
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Lays the list out first so that the row's view holder exists.
     */
    private static String row(RecyclerView list, int position, int id) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static Activity open() {
        Activity a = Robolectric.buildActivity(Easypesa_activity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    @Test
    public void easypaisaWithdrawalReducesBalanceRecordsRequestAndLeadsToHistory() {
        // A balance of 6000 and five settled bets meet both requirements for a 5000 withdrawal.
        String uid = TestData.signIn("kim@example.com", 6000);
        TestData.put("admin/easypaisa_enabled", true);
        settledBets(uid, 5);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.withdrawimage).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.easypaisaTextView).performClick();
        Activity screen = Robolectric.buildActivity(Easypesa_activity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("Current Balance: 6000.0", text(screen, R.id.currentBalance));

        fill(screen, "03001234567", "Kim Khan", "3520212345671", "5000");
        // The converted amount follows the typed amount: 5000 becomes 4750.0, which is 5 percent
        // less.
        assertEquals("Rs: 4750.0", text(screen, R.id.convertedAmountText));
        submit(screen);
        // 6000 minus 5000 leaves 1000, read back from the database as a Long.
        assertEquals(1000L, TestData.get("user/" + uid + "/balance").getValue());
        DataSnapshot all = TestData.get("Withdrawals");
        assertEquals(1, all.getChildrenCount());
        DataSnapshot record = all.getChildren().iterator().next();
        assertEquals(uid, record.child("userId").getValue());
        assertEquals("03001234567", record.child("easypaisaAccount").getValue());
        assertEquals("5000", record.child("withdrawAmount").getValue());
        // The stored converted amount keeps the displayed "Rs: " prefix.
        assertEquals("Rs: 4750.0", record.child("convertedAmount").getValue());
        assertEquals("Pending", record.child("status").getValue());
        assertEquals("Current Balance: 1000.0", text(screen, R.id.currentBalance));
        assertEquals("", text(screen, R.id.withdrawAmount));

        // The success dialog's negative button leads to the history screen.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Withdrawal Request Submitted", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(EasyPesa_History.class.getName(), next.getComponent().getClassName());
        Activity history = Robolectric.buildActivity(EasyPesa_History.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView list = history.findViewById(R.id.Recycleview_easypesa);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("03001234567", row(list, 0, R.id.easypaisaAccountText));
        assertEquals("5000", row(list, 0, R.id.withdrawAmountText));
    }

    private static void withdrawal(String id, String userId, String amount, long time) {
        Map<String, Object> w = new HashMap<>();
        w.put("userId", userId);
        w.put("easypaisaAccount", "0300" + id);
        w.put("accountHolderName", "Name " + id);
        w.put("withdrawAmount", amount);
        w.put("status", "Success");
        w.put("timestamp", time);
        TestData.put("Withdrawals/" + id, w);
    }

    @Test
    public void twoQuickTapsEachDeductTheirAmount() {
        // 10000 covers exactly two 5000 withdrawals, so ending at 0 with two records shows that
        // both taps were counted.
        String uid = TestData.signIn("pia@example.com", 10000);
        TestData.put("admin/easypaisa_enabled", true);
        settledBets(uid, 5);
        Activity screen = open();
        fill(screen, "0300", "Pia", "35202", "5000");
        // The first click runs without idling and the second goes through submit, so the two
        // requests overlap.
        screen.findViewById(R.id.withdrawButton).performClick();
        submit(screen);
        assertEquals(0L, TestData.get("user/" + uid + "/balance").getValue());
        assertEquals(2, TestData.get("Withdrawals").getChildrenCount());
    }

    @Test
    public void easypaisaHistoryListsOnlyTheUsersWithdrawalsNewestFirst() {
        String uid = TestData.signIn("lee@example.com", 0);
        // e2 belongs to another user and must be left out; e3, with the later time, comes first.
        withdrawal("e1", uid, "4500", 1);
        withdrawal("e2", "someoneElse", "9999", 2);
        withdrawal("e3", uid, "7000", 3);
        Activity history = Robolectric.buildActivity(EasyPesa_History.class).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView list = history.findViewById(R.id.Recycleview_easypesa);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("7000", row(list, 0, R.id.withdrawAmountText));
        assertEquals("Name e1", row(list, 1, R.id.accountHolderNameText));
        assertEquals("Success", row(list, 1, R.id.statusTextView));
    }

    @Test
    public void switchedOffServiceShowsDialogAndSavesNothing() {
        String uid = TestData.signIn("max@example.com", 10000);
        // With the flag false, the dialog appears, and neither the Withdrawals node nor the
        // balance changes even though every other requirement is met.
        TestData.put("admin/easypaisa_enabled", false);
        settledBets(uid, 5);
        Activity screen = open();
        fill(screen, "03001234567", "Max", "35202", "5000");
        submit(screen);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Service Temporarily Unavailable", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertFalse(TestData.get("Withdrawals").exists());
        assertEquals(10000L, TestData.get("user/" + uid + "/balance").getValue());
    }

    @Test
    public void eachMissingFieldAndTheMinimumAreRefused() {
        TestData.signIn("ned@example.com", 10000);
        TestData.put("admin/easypaisa_enabled", true);
        Activity screen = open();
        // Each case blanks exactly one of account, name, ID card and amount.
        String[][] cases = {{"", "Ned", "35202", "5000"}, {"0300", "", "35202", "5000"},
                {"0300", "Ned", "", "5000"}, {"0300", "Ned", "35202", ""}};
        for (String[] c : cases) {
            fill(screen, c[0], c[1], c[2], c[3]);
            // Toasts are reset before each submit so that a matching text cannot come from the
            // previous case.
            ShadowToast.reset();
            assertEquals("Please fill all fields", submit(screen));
        }
        // 4499 is one below the minimum of 4500.
        fill(screen, "0300", "Ned", "35202", "4499");
        assertEquals("Minimum withdrawal amount is Rs 4500", submit(screen));
        assertFalse(TestData.get("Withdrawals").exists());
    }

    @Test
    public void enoughBalanceAndFiveSettledBetsAreRequired() {
        // A balance of 4600 fails a 5000 request first. 4500 then passes the balance and minimum
        // checks, so the user having only four settled bets is what refuses it; the other user's
        // bet does not count toward five.
        String uid = TestData.signIn("oli@example.com", 4600);
        TestData.put("admin/easypaisa_enabled", true);
        settledBets(uid, 4);
        settledBets("someoneElse", 1);
        Activity screen = open();
        fill(screen, "0300", "Oli", "35202", "5000");
        assertEquals("Insufficient balance", submit(screen));
        fill(screen, "0300", "Oli", "35202", "4500");
        assertEquals("You need at least 5 settled bets to withdraw", submit(screen));
        assertFalse(TestData.get("Withdrawals").exists());
        // Neither refusal changed the balance.
        assertEquals(4600L, TestData.get("user/" + uid + "/balance").getValue());
    }
}
