/*
 * Drives the match list, the match detail screen and its score-bet dialog through Robolectric,
 * against database records written with TestData. Each test signs in a fresh user, seeds three
 * matches and opens the matches tab with openMatches. It then either reads rows from the
 * RecyclerView or opens the first row as a MatchDetailActivity built from the intent the click
 * started. Bet tests open the score dialog with tapScore and check the dialog texts as well as the
 * stored user balance and bet_history records. The main looper is idled after each action, so
 * database callbacks and posted UI work have run before anything is asserted.
 */
package com.example.a123asd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;
import com.example.a123asd.Activities.MatchDetailActivity;
import com.example.a123asd.model_classes.MatchItem;
import com.google.firebase.database.DataSnapshot;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The 4000dp screen height keeps every seeded row laid out as a child view, which shownIds relies
 * on because getChildCount only counts attached rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class MatchTest {

    /**
     * Set by openMatches so tests can read the signed-in user's balance path.
     */
    private String uid;

    private MainActivity openMatches() {
        uid = TestData.signIn("max@example.com", 500);
        long now = System.currentTimeMillis();
        // Match a starts two hours ahead (M-200), b one hour ahead (M-100) and c one hour in the
        // past (M-050), so the expected list M-100, M-200 shows both the start-time order and that
        // past matches are dropped.
        TestData.put("matches/a", new MatchItem("", "", "Lions", "Tigers", now + 7_200_000, "M-200"));
        TestData.put("matches/b", new MatchItem("", "", "Hawks", "Bears", now + 3_600_000, "M-100"));
        TestData.put("matches/c", new MatchItem("", "", "Old", "Gone", now - 3_600_000, "M-050"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.nav_matches).performClick();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /**
     * Reads the match_id text of each attached row in display order; an empty list means no rows
     * are shown.
     */
    private List<String> shownIds(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.recyclerView);
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            ids.add(((TextView) list.getChildAt(i).findViewById(R.id.match_id)).getText().toString());
        }
        return ids;
    }

    private MatchDetailActivity openFirstMatch(MainActivity main) {
        ((RecyclerView) main.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        // Robolectric records rather than launches the activity the row click starts, so the
        // detail screen is built here from the captured intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        MatchDetailActivity detail = Robolectric.buildActivity(MatchDetailActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return detail;
    }

    /**
     * Opens the bet dialog for the score button and returns the newest dialog Robolectric has
     * seen.
     */
    private Dialog tapScore(Activity detail) {
        detail.findViewById(R.id.selected0ne).performClick();
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void matchesTabListsFutureMatchesByStartTimeAndOpensTheTappedOne() {
        MainActivity main = openMatches();
        assertEquals(Arrays.asList("M-100", "M-200"), shownIds(main));
        MatchDetailActivity detail = openFirstMatch(main);
        assertEquals("M-100", ((TextView) detail.findViewById(R.id.itemid)).getText().toString());
        assertEquals("Hawks", ((TextView) detail.findViewById(R.id.team_name_1)).getText().toString());
        assertEquals("Bears", ((TextView) detail.findViewById(R.id.team_name_2)).getText().toString());
    }

    @Test
    public void searchFiltersByMatchId() {
        MainActivity main = openMatches();
        SearchView search = main.findViewById(R.id.searchView);
        // Matching uses part of the ID: "200" keeps only M-200, while "999" matches nothing and
        // leaves the list empty.
        search.setQuery("200", false);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("M-200"), shownIds(main));
        search.setQuery("999", false);
        ShadowLooper.idleMainLooper();
        assertEquals(new ArrayList<String>(), shownIds(main));
    }

    @Test
    public void searchAndPauseKeepPastMatchesOutAndTheOrderAndLeavingStopsUpdates() {
        MainActivity main = openMatches();
        SearchView search = main.findViewById(R.id.searchView);
        // "M-" matches every seeded ID, including the past M-050, so the two-row result shows that
        // the past-match filter still applies while searching.
        search.setQuery("M-", false);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("M-100", "M-200"), shownIds(main));
        FragmentManager fragments = main.getSupportFragmentManager();
        // Caps the matches fragment at STARTED, which pauses it; the list must keep its rows and
        // order through the pause.
        fragments.beginTransaction()
                .setMaxLifecycle(fragments.findFragmentById(R.id.container), Lifecycle.State.STARTED).commitNow();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("M-100", "M-200"), shownIds(main));

        // The adapter is taken before leaving the tab so it can still be checked after the view
        // hierarchy changes.
        RecyclerView.Adapter<?> adapter = ((RecyclerView) main.findViewById(R.id.recyclerView)).getAdapter();
        main.findViewById(R.id.nav_home).performClick();
        ShadowLooper.idleMainLooper();
        TestData.put("matches/d", new MatchItem("", "", "New", "Side", System.currentTimeMillis() + 9_000_000, "M-300"));
        // The future match written after leaving the tab must not reach the old adapter, so its
        // count stays at 2.
        assertEquals(2, adapter.getItemCount());
    }

    @Test
    public void scoreBetReducesBalanceAndRecordsTheBet() {
        MatchDetailActivity detail = openFirstMatch(openMatches());
        Dialog dialog = tapScore(detail);
        assertEquals("Score: 2-1", ((TextView) dialog.findViewById(R.id.dialogScore)).getText().toString());
        assertEquals("500.00", ((TextView) dialog.findViewById(R.id.totelBalancefigur)).getText().toString());
        EditText amount = dialog.findViewById(R.id.amountenter);
        // The maximum button fills in the whole 500 balance, formatted with two decimals.
        dialog.findViewById(R.id.maximum).performClick();
        assertEquals("500.00", amount.getText().toString());
        amount.setText("200");
        // The bet records a 1.5% rate, so 200 × 0.015 = 3, shown as " 3.00" with a leading space.
        assertEquals(" 3.00", ((TextView) dialog.findViewById(R.id.profitAmount)).getText().toString());
        dialog.findViewById(R.id.confirm).performClick();
        ShadowLooper.idleMainLooper();

        // 500 − 200 leaves 300 in the stored balance, and the dialog's balance text follows it.
        assertEquals(300L, TestData.get("user/" + uid + "/balance").getValue());
        assertEquals("300.00", ((TextView) dialog.findViewById(R.id.totelBalancefigur)).getText().toString());
        DataSnapshot bets = TestData.get("bet_history");
        assertEquals(1, bets.getChildrenCount());
        DataSnapshot bet = bets.getChildren().iterator().next();
        assertEquals("Bet successfully placed with Bet ID: " + bet.getKey(), ShadowToast.getTextOfLatestToast());
        assertEquals(uid, bet.child("userId").getValue());
        assertEquals(200L, bet.child("betAmount").getValue());
        assertEquals(3L, bet.child("profit").getValue());
        assertEquals("2-1", bet.child("score").getValue());
        assertEquals("1.5%", bet.child("percentage").getValue());
        assertEquals("Processing", bet.child("status").getValue());
        assertEquals("M-100", bet.child("itemid").getValue());
        assertEquals("Hawks", bet.child("team1").getValue());

        // two quick confirms before the shown balance updates: the second finds too little and places nothing
        amount.setText("200");
        dialog.findViewById(R.id.confirm).performClick();
        amount.setText("200");
        dialog.findViewById(R.id.confirm).performClick();
        ShadowLooper.idleMainLooper();
        // Starting from 300, only the first 200 goes through: 300 − 200 = 100, and bet_history
        // grows from one entry to two.
        assertEquals(100L, TestData.get("user/" + uid + "/balance").getValue());
        assertEquals(2, TestData.get("bet_history").getChildrenCount());
        assertTrue(ShadowToast.showedToast("Amount exceeds available balance"));
    }

    @Test
    public void invalidBetAmountsShowAMessageAndChangeNothing() {
        MatchDetailActivity detail = openFirstMatch(openMatches());
        Dialog dialog = tapScore(detail);
        EditText amount = dialog.findViewById(R.id.amountenter);
        // Each pair is the typed input and the message expected as the field error and as the
        // toast after confirm; 600 is above the 500 balance.
        String[][] cases = {
                {"", "Please enter an amount"},
                {"0", "Amount must be greater than zero"},
                {"600", "Amount exceeds available balance"},
                {"1.2.3", "Please enter a valid number"}};
        for (String[] c : cases) {
            amount.setText(c[0]);
            // Empty text is checked only for the toast, not for a field error.
            if (!c[0].isEmpty()) assertEquals(c[1], amount.getError().toString());
            dialog.findViewById(R.id.confirm).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        // After every rejected case the balance is still 500 and no bet_history node exists.
        assertEquals(500L, TestData.get("user/" + uid + "/balance").getValue());
        assertFalse(TestData.get("bet_history").exists());
    }
}
