/*
 * Robolectric test of the leaderboard built from lotterywinners records. The first-prize card
 * shows the newest 1st-place winner, the second-prize card shows a 2nd-place winner, and a list
 * shows every 3rd-place winner newest first. A winner written while the screen is open must update
 * the first card at once, with no idle.
 */
package com.example.a123asd;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.example.a123asd.Activities.Leaderboard_activity;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest {

    /**
     * Stores one winner under lotterywinners/key. The draw date depends only on whether the
     * lottery is L-1, the ticket number is "T-" plus the key, and winAmount is always "Rs
     * 250,000".
     */
    private void winner(String key, String position, String name, String lotteryId, long time, int prize) {
        Map<String, Object> winner = new HashMap<>();
        winner.put("position", position);
        winner.put("userName", name);
        winner.put("lotteryId", lotteryId);
        winner.put("drawDate", lotteryId.equals("L-1") ? "2026-01-01" : "2026-02-01");
        winner.put("winTimestamp", time);
        winner.put("prizeGiven", prize);
        winner.put("winAmount", "Rs 250,000");
        winner.put("ticketPrice", 100);
        winner.put("ticketNumber", "T-" + key);
        TestData.put("lotterywinners/" + key, winner);
    }

    private String text(Leaderboard_activity board, int id) {
        return ((TextView) board.findViewById(id)).getText().toString();
    }

    @Test
    public void showsNewestFirstAndSecondPrizeAndListsThirdPrizeWinners() {
        winner("a", "1st", "Old", "L-1", 1000, 500000);
        winner("b", "3rd", "Dan", "L-1", 1002, 25000);
        // Ann (3000) is newer than Old (1000), so Ann is the first-prize winner shown, with
        // prizeGiven 1500000 shown as "Rs 1,500,000".
        winner("c", "1st", "Ann", "L-2", 3000, 1500000);
        winner("d", "2nd", "Bob", "L-2", 3001, 0);
        winner("e", "3rd", "Cat", "L-2", 3002, 30000);
        Leaderboard_activity board = Robolectric.buildActivity(Leaderboard_activity.class).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals("Ann", text(board, R.id.firstusername));
        assertEquals("Rs 1,500,000", text(board, R.id.firstWinPrize));
        assertEquals("Ticket No: T-c", text(board, R.id.firstTicketNumber));
        assertEquals("1st Prize Winner ★★★", text(board, R.id.firstPrizePosition));
        assertEquals("Bob", text(board, R.id.tvWinnerName));
        // Bob's prizeGiven is 0, yet the card shows Rs 250,000, so this field comes from
        // winAmount.
        assertEquals("Rs 250,000", text(board, R.id.tvWinPrize));
        assertEquals("Ticket No  T-d", text(board, R.id.ticketnumber));
        assertEquals("Draw Date  2026-02-01", text(board, R.id.tvDrawDate));

        RecyclerView list = board.findViewById(R.id.recyclerview);
        // Measuring and laying out with a fixed size gives the list its children without a window
        // attached.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getChildCount());
        // Cat (3002) comes before Dan (1002): third-place winners from both lotteries are listed
        // by descending winTimestamp.
        assertEquals("Cat", ((TextView) list.getChildAt(0).findViewById(R.id.tvWinnerName)).getText().toString());
        assertEquals("Rs 30,000", ((TextView) list.getChildAt(0).findViewById(R.id.tvWinPrize)).getText().toString());
        assertEquals("Dan", ((TextView) list.getChildAt(1).findViewById(R.id.tvWinnerName)).getText().toString());

        winner("f", "1st", "Eve", "L-3", 5000, 2000000);
        assertEquals("Eve", text(board, R.id.firstusername));
        assertEquals("Lottery ID: L-3", text(board, R.id.firstLotteryId));
        // Eve's newer 1st place replaces only the first card. The second card keeps L-2 because no
        // new 2nd-place record was added.
        assertEquals("Lottery ID  L-2", text(board, R.id.tvLotteryId));
    }
}
