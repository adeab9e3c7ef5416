/*
 * Robolectric tests that open the history and lottery-history screens from the main screen and
 * check the rows they draw from records stored through TestData. Each test seeds its records
 * before building MainActivity, idles the main looper so database listeners deliver, clicks an
 * entry, then builds the started screen with follow() and reads its RecyclerView children. The
 * first test gives every record of the user a distinct timestamp, so the expected row order is
 * fixed. The second test buys tickets on home first, so that history comes from a real purchase.
 */
package com.example.a123asd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.example.a123asd.Activities.Lottery_Activity;
import com.example.a123asd.Activities.bonus_activity;
import com.example.a123asd.model_classes.Bonus;
import com.example.a123asd.model_classes.DepositData;
import com.example.a123asd.model_classes.EasyPaisaModel;
import com.example.a123asd.model_classes.SpinHistory;
import com.example.a123asd.model_classes.USDWithdrawalData;
import com.google.firebase.database.FirebaseDatabase;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The very tall screen lets the RecyclerView lay out every seeded row at once, because
 * getChildCount counts only rows that have been laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class HistoryTest {

    /**
     * push() on a reference only makes a new unique child key on the client; nothing is written
     * until TestData.put uses the key.
     */
    private static String pushKey(String path) {
        return FirebaseDatabase.getInstance().getReference(path).push().getKey();
    }

    /**
     * Arguments alternate key and value, for example map("a", 1, "b", 2). An odd count throws at
     * pairs[i + 1], a key that is not a String throws on the cast, and a repeated key keeps its
     * last value.
     */
    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) m.put((String) pairs[i], pairs[i + 1]);
        return m;
    }

    /**
     * Builds the activity that `from` most recently started, using that same Intent so its extras
     * arrive, and idles so its listeners have delivered before the caller reads views.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        T next = Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        return next;
    }

    /**
     * Throws if the row has no view with that id, so callers check for null first when the row
     * type is unknown.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void historyIconListsEveryKindOfRecordOfTheUserNewestFirst() {
        String uid = TestData.signIn("hal@example.com", 500);
        // Each record below is offset from this base by 1 to 9 ms, and the offsets alone set the
        // expected newest-first order.
        long t = 1_700_000_000_000L;
        TestData.put("bonus/" + pushKey("bonus"), new Bonus("admin", 50, t + 1, uid));
        // Another user's bonus at t + 9 is newer than everything else, so the expected list can
        // only hold if rows are filtered to the signed-in uid.
        TestData.put("bonus/" + pushKey("bonus"), new Bonus("admin", 70, t + 9, "someone-else"));
        // Rebate and VIP records are keyed under the uid in their path, while bonus, withdrawal,
        // deposit and bet records carry the uid as a field.
        TestData.put("rebateHistory/" + uid + "/r1",
                map("totalRebate", 7.5, "level1", 5, "level2", 2, "level3", 0.5, "timestamp", t + 2));
        TestData.put("spin_history/" + uid + "/" + pushKey("spin_history"), new SpinHistory(uid, 100, "won", t + 3, 20));
        TestData.put("usd_withdrawals/" + pushKey("usd_withdrawals"),
                new USDWithdrawalData(uid, "USD", "TXaddr", "20", "19.00", "5320.00", "Pending", t + 4, "5320.00"));
        TestData.put("Withdrawals/" + pushKey("Withdrawals"),
                new EasyPaisaModel(uid, "03001234567", "Hal", "12345", "5000", "4900", t + 5, "Pending"));
        DepositData deposit = new DepositData(uid, "USDT", "50", t + 6, "2023-11-14", "Processing", "file:/proof");
        deposit.setDepositId(pushKey("deposits"));
        TestData.put("deposits/" + deposit.getDepositId(), deposit);
        String betId = pushKey("bet_history");
        TestData.put("bet_history/" + betId, map("betId", betId, "userId", uid, "betAmount", 200.0, "profit", 3.0,
                "score", "2-1", "percentage", "1.5%", "matchId", "matchId_1", "status", "Settled", "date", "2023-11-14",
                "time", t + 7, "itemid", "M-1", "team1", "Hawks", "team2", "Bears"));
        // At t + 8 this is the user's newest record, so it must be row 0.
        TestData.put("viplevel/" + uid + "/v1", map("addedAmount", "150", "timestamp", t + 8));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.history_img).performClick();
        bonus_activity history = follow(main, bonus_activity.class);
        RecyclerView list = history.findViewById(R.id.recyclerViewBonus);
        List<String> shown = new ArrayList<>();
        // Row layouts differ by record kind, so each row is labelled by the first of these ids it
        // contains. The array order decides which text wins when a row has more than one.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            for (int id : new int[] {R.id.transactiontypetext, R.id.transactionTypeText, R.id.tvAmount, R.id.rebateAmountText}) {
                if (row.findViewById(id) != null) {
                    shown.add(text(row, id));
                    break;
                }
            }
        }
        // Traced from the offsets: VIP 8, bet 7, deposit 6, Easypaisa 5, USD 4, spin 3, rebate 2,
        // bonus 1. That gives eight rows, and the other user's bonus is absent.
        assertEquals(Arrays.asList("VIP Reward", "Bet Record", "Deposit", "Easypaisa Withdrawal", "USD Withdrawal",
                "Spin History", "Rs. 7.5", "Bonus: 50"), shown);
        // Row indices match the order above: 0 is VIP (addedAmount "150"), 1 is the bet (200.0), 2
        // is the deposit (amount "50") and 5 is the spin (prize 20).
        assertEquals("Rs 150", text(list.getChildAt(0), R.id.rewardAmountText));
        assertEquals("Rs 200.0", text(list.getChildAt(1), R.id.betamounttext));
        assertEquals("$ 50", text(list.getChildAt(2), R.id.amount));
        assertEquals("Rs. 20", text(list.getChildAt(5), R.id.prizeAmount));
    }

    @Test
    public void lotteryHistoryShowsTheTicketsBoughtOnHome() {
        String uid = TestData.signIn("lou@example.com", 500);
        Map<String, Object> lottery = map("itemId", "L-7", "winAmt", "Rs 100000", "drawDate", "2027-01-01",
                "ticketsLeft", "40", "price", "Rs 100", "maybeinter", "Draw soon");
        TestData.put("Lottery_1/current", lottery);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.buynowbtn).performClick();
        ShadowLooper.idleMainLooper();
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.purchase2coupen).performClick();
        sheet.findViewById(R.id.confirm_button).performClick();
        ShadowLooper.idleMainLooper();
        // Two tickets give two history children, one record for each ticket.
        assertEquals(2, TestData.get("lotteryHistory/" + uid).getChildrenCount());

        // Lottery history is reached through the profile hub, so the profile icon has to be
        // clicked and idled first.
        main.findViewById(R.id.profile_img).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.lottery_history_btn).performClick();
        Lottery_Activity screen = follow(main, Lottery_Activity.class);
        RecyclerView list = screen.findViewById(R.id.recyclerviewlottery);
        assertEquals(2, list.getChildCount());
        // Both rows come from the same L-7 purchase, so each shows one ticket at the record's
        // price with pending status.
        for (int i = 0; i < 2; i++) {
            View row = list.getChildAt(i);
            assertEquals("L-7", text(row, R.id.lotteryIdtext));
            assertEquals("Rs100", text(row, R.id.ticketPricetext));
            assertEquals("1", text(row, R.id.ticketsPurchasedtext));
            assertEquals("2027-01-01", text(row, R.id.drawDatetext));
            assertEquals("pending", text(row, R.id.statusText));
            assertTrue(text(row, R.id.ticketnumbertext).startsWith("TKT-"));
        }

        // A row far down the list, bound for the first time by scrolling, has slid in within a second.
        for (int i = 0; i < 40; i++) {
            // These purchaseTimestamps of 1000 + i are far older than the real purchases. In the
            // 42-row list, L-0 is the oldest and lands at position 41 when rows are newest first.
            TestData.put("lotteryHistory/" + uid + "/" + pushKey("lotteryHistory"), map("lotteryId", "L-" + i,
                    "ticketPrice", 100, "ticketsPurchased", 1, "purchaseTimestamp", 1000L + i, "status", "pending"));
        }
        list.scrollToPosition(41);
        // One second of simulated time lets any entry animation on the newly bound row run to its
        // end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // this line also checks that the scroll bound row 41.
        View far = list.findViewHolderForAdapterPosition(41).itemView;
        assertEquals("L-0", text(far, R.id.lotteryIdtext));
        assertNull(far.getAnimation());
    }
}
