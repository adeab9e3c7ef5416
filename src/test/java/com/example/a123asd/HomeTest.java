/*
 * Robolectric tests of the main screen's home area: buying lottery tickets through a bottom-sheet
 * dialog, bottom-bar fragment switching, the live balance, icons that open fragments or
 * activities, logout, the first-start rebate popup and the profile hub. Each test seeds the user
 * and the Lottery_1/current record through TestData, builds MainActivity and idles the looper so
 * listeners have filled the views. It then clicks through the UI and checks both the visible text
 * and the stored values. Purchase tests change stored values between clicks, which simulates other
 * buyers, and then check that the purchase reads the stored count rather than the count the sheet
 * first loaded.
 */
package com.example.a123asd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import androidx.fragment.app.FragmentManager;
import com.example.a123asd.Activities.BonusTableActivity;
import com.example.a123asd.Activities.ChatActivity;
import com.example.a123asd.Activities.Leaderboard_activity;
import com.example.a123asd.Activities.Lottery_Activity;
import com.example.a123asd.Activities.Profile_Activity;
import com.example.a123asd.Activities.TeamActivity;
import com.example.a123asd.Activities.bonus_activity;
import com.example.a123asd.Activities.login_activity;
import com.example.a123asd.Activities.spinWheelActivity;
import com.example.a123asd.Fragment.DepositFragment;
import com.example.a123asd.Fragment.HomeFragment;
import com.example.a123asd.Fragment.MatchFragment;
import com.example.a123asd.Fragment.ProfileFragment;
import com.example.a123asd.Fragment.WithdrawFragment;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Seeds the current lottery record. ticketsLeft and price are stored as strings, so the
     * assertions compare ticket counts as strings such as "37".
     */
    private String lottery(String ticketsLeft) {
        Map<String, Object> item = new HashMap<>();
        item.put("itemId", "L-7");
        item.put("winAmt", "Rs 100000");
        item.put("drawDate", "2027-01-01");
        item.put("ticketsLeft", ticketsLeft);
        item.put("price", "Rs 100");
        item.put("maybeinter", "Draw soon");
        TestData.put("Lottery_1/current", item);
        return "Lottery_1/current";
    }

    @Test
    public void buyingTicketsReducesBalanceAndTicketsAndRecordsEachTicket() {
        String uid = TestData.signIn("ann@example.com", 500);
        lottery("40");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The balance label reads the seeded 500 only after the idle above has delivered the user
        // record.
        assertEquals("Rs 500", ((TextView) main.findViewById(R.id.balance)).getText().toString());
        assertEquals("L-7", ((TextView) main.findViewById(R.id.lotteryid)).getText().toString());
        main.findViewById(R.id.buynowbtn).performClick();
        ShadowLooper.idleMainLooper();
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.purchase3coupen).performClick();
        // Three tickets at Rs 100 give a total of RS 300.
        assertEquals("RS 300", ((TextView) sheet.findViewById(R.id.totalPayableAmount)).getText().toString());
        sheet.findViewById(R.id.confirm_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("3 tickets purchased successfully!", ShadowToast.getTextOfLatestToast());
        // Firebase returns whole numbers as Long, so the expected value is 200L: 500 minus 3 ×
        // 100.
        assertEquals(200L, TestData.get("user/" + uid + "/balance").getValue());
        assertEquals("37", TestData.get("Lottery_1/current/ticketsLeft").getValue());
        DataSnapshot history = TestData.get("lotteryHistory/" + uid);
        // One history child for each ticket bought, so 3.
        assertEquals(3, history.getChildrenCount());
        assertEquals("Rs 200", ((TextView) main.findViewById(R.id.balance)).getText().toString());
    }

    @Test
    public void quickPurchasesAreEachChargedAtTheirPriceAndShowTheCommittedCount() {
        String uid = TestData.signIn("ben@example.com", 1000);
        lottery("40");
        // A fractional price checks that the total is computed from the decimal value: 2 × 12.5 =
        // 25.
        TestData.put("Lottery_1/current/price", "Rs 12.5");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.buynowbtn).performClick();
        ShadowLooper.idleMainLooper();
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.purchase2coupen).performClick();
        assertEquals("RS 25", ((TextView) sheet.findViewById(R.id.totalPayableAmount)).getText().toString());
        TestData.put("Lottery_1/current/ticketsLeft", "30"); // others bought meanwhile
        // Two confirms with no idle between them are both charged. The balance goes 1000 − 25 − 25
        // = 950, and the tickets go from the stored 30, not the 40 shown when the sheet opened, to
        // 30 − 2 − 2 = 26.
        sheet.findViewById(R.id.confirm_button).performClick();
        sheet.findViewById(R.id.confirm_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(950L, TestData.get("user/" + uid + "/balance").getValue());
        assertEquals("26", TestData.get("Lottery_1/current/ticketsLeft").getValue());
        // The label is trimmed because only the number is compared here; surrounding spaces are
        // allowed.
        assertEquals("26", ((TextView) main.findViewById(R.id.ticketleft)).getText().toString().trim());
        // Two purchases of two tickets each give 4 history records.
        assertEquals(4, TestData.get("lotteryHistory/" + uid).getChildrenCount());
    }

    @Test
    public void purchaseIsRefusedWithoutSelectionTicketsOrBalance() {
        String uid = TestData.signIn("cat@example.com", 100);
        lottery("2");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.buynowbtn).performClick();
        ShadowLooper.idleMainLooper();
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        // With no ticket option selected, the purchase is refused before any stored value is read.
        sheet.findViewById(R.id.confirm_button).performClick();
        assertEquals("Please select tickets to purchase", ShadowToast.getTextOfLatestToast());
        // Three tickets exceed the 2 left, so the refusal comes from the ticket count before the
        // balance is considered.
        sheet.findViewById(R.id.purchase3coupen).performClick();
        sheet.findViewById(R.id.confirm_button).performClick();
        assertEquals("Not enough tickets available!", ShadowToast.getTextOfLatestToast());
        // Two tickets would fit the count, but at Rs 100 each they cost 200, more than the balance
        // of 100.
        sheet.findViewById(R.id.purchase2coupen).performClick();
        sheet.findViewById(R.id.confirm_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Insufficient balance!", ShadowToast.getTextOfLatestToast());
        // A refusal leaves the sheet open, and the checks after it prove that balance, tickets and
        // history are unchanged.
        assertTrue(sheet.isShowing());
        assertEquals(100L, TestData.get("user/" + uid + "/balance").getValue());
        assertEquals("2", TestData.get("Lottery_1/current/ticketsLeft").getValue());
        assertFalse(TestData.get("lotteryHistory/" + uid).exists());

        // Others buy the last tickets while the sheet still shows 2
        TestData.put("Lottery_1/current/ticketsLeft", "0");
        // One ticket costs 100, exactly the balance, so the only reason to refuse is the stored
        // count of 0.
        sheet.findViewById(R.id.purchase1coupen).performClick();
        sheet.findViewById(R.id.confirm_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Not enough tickets available!", ShadowToast.getTextOfLatestToast());
        assertEquals(100L, TestData.get("user/" + uid + "/balance").getValue());
        assertEquals("0", TestData.get("Lottery_1/current/ticketsLeft").getValue());
        assertFalse(TestData.get("lotteryHistory/" + uid).exists());
    }

    @Test
    public void mainScreenHostsHomeAndBottomBarSwitchesToMatches() {
        String uid = TestData.signIn("dan@example.com", 300);
        lottery("40");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        FragmentManager fragments = main.getSupportFragmentManager();
        assertTrue(fragments.findFragmentById(R.id.container) instanceof HomeFragment);
        // Each bottom-bar click replaces the fragment in the container, checked after idling so
        // the transaction has committed.
        main.findViewById(R.id.nav_matches).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(fragments.findFragmentById(R.id.container) instanceof MatchFragment);
        main.findViewById(R.id.nav_home).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(fragments.findFragmentById(R.id.container) instanceof HomeFragment);

        // The replaced Home must no longer follow the lottery record; the new one does, and sells from it
        lottery("30");
        // The label updates with no idle, so it is driven by the newly attached HomeFragment's
        // listener.
        assertEquals("30", ((TextView) main.findViewById(R.id.ticketleft)).getText().toString());
        main.findViewById(R.id.buynowbtn).performClick();
        ShadowLooper.idleMainLooper();
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.purchase2coupen).performClick();
        sheet.findViewById(R.id.confirm_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("2 tickets purchased successfully!", ShadowToast.getTextOfLatestToast());
        // Two tickets at Rs 100 take 300 down to 100, which shows exactly one charge for the
        // confirm.
        assertEquals(100L, TestData.get("user/" + uid + "/balance").getValue());
    }

    @Test
    public void homeShowsLiveBalanceAndSlidesAndOpensEachPlace() {
        String uid = TestData.signIn("eve@example.com", 1500);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The balance is formatted with digit grouping, so 1500 shows as "Rs 1,500".
        assertEquals("Rs 1,500", ((TextView) main.findViewById(R.id.balance)).getText().toString());
        TestData.put("user/" + uid + "/balance", 2750);
        // Writing the balance with no idle in between must update the label at once.
        assertEquals("Rs 2,750", ((TextView) main.findViewById(R.id.balance)).getText().toString());

        FragmentManager fragments = main.getSupportFragmentManager();
        int[] icons = {R.id.depositimg, R.id.withdrawimage, R.id.profile_img};
        Class<?>[] opened = {DepositFragment.class, WithdrawFragment.class, ProfileFragment.class};
        // Each icon shows its fragment in the container. popBackStackImmediate then returns to the
        // home screen before the next icon is clicked.
        for (int i = 0; i < icons.length; i++) {
            main.findViewById(icons[i]).performClick();
            ShadowLooper.idleMainLooper();
            assertSame(opened[i], fragments.findFragmentById(R.id.container).getClass());
            fragments.popBackStackImmediate();
        }
        int[] links = {R.id.history_img, R.id.spinwheel, R.id.leaderboard};
        Class<?>[] screens = {bonus_activity.class, spinWheelActivity.class, Leaderboard_activity.class};
        // Only the target class of each started Intent is checked. getNextStartedActivity removes
        // the Intent it returns, so each loop pass sees its own click.
        for (int i = 0; i < links.length; i++) {
            main.findViewById(links[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        main.findViewById(R.id.navimg).performClick();
        // Logout is chosen from the popup menu of the nav image by triggering the menu item's id.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.logout, 0);
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(login_activity.class.getName(), login.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK together with finishing main means that back cannot return to
        // the signed-in screen.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(main.isFinishing());
        assertEquals("Logged out", ShadowToast.getTextOfLatestToast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void rebatePopupShowsOnFirstStartOnlyAndOpensTheBonusTables() {
        TestData.signIn("fay@example.com", 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Advancing one second of simulated time lets delayed posts run, which is when the popup
        // is expected to be showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.checkdetails).performClick();
        assertFalse(popup.isShowing());
        BonusTableActivity tables = Robolectric.buildActivity(BonusTableActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // row() reads the TableLayout child at the given index, so any header rows count toward
        // the index.
        assertEquals("Rs 200,000 Rs 10,000 Rs 10,000", row(tables, R.id.bonusTable, 10));
        assertEquals("Level 1 8.0% Direct subordinates Saturday 12-2AM", row(tables, R.id.rebateTable, 1));
        assertEquals("VIP 9 Rs 300,000 Rs 500", row(tables, R.id.vipTable, 10));
        assertEquals("Level 1 200 members Rs 130,000", row(tables, R.id.teamBonusTable, 7));

        // A second MainActivity started in the same test environment must not show the popup
        // again. The latest popup is still the first one, and it stays dismissed.
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertSame(popup, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertFalse(popup.isShowing());
    }

    @Test
    public void profileHubOpensProfileTeamChatAndLotteryHistory() {
        TestData.signIn("gus@example.com", 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.profile_img).performClick();
        ShadowLooper.idleMainLooper();
        // Each hub button is checked only by the class its Intent targets; the started screens are
        // not built.
        int[] entries = {R.id.profile_btn, R.id.team_btn, R.id.chat_btn, R.id.lottery_history_btn};
        Class<?>[] screens = {Profile_Activity.class, TeamActivity.class, ChatActivity.class, Lottery_Activity.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /**
     * Joins the text of every cell in the row with single spaces. It throws if the table's child
     * is not a TableRow or a cell is not a TextView.
     */
    private static String row(BonusTableActivity tables, int table, int index) {
        TableRow row = (TableRow) ((TableLayout) tables.findViewById(table)).getChildAt(index);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < row.getChildCount(); i++) {
            text.append(i > 0 ? " " : "").append(((TextView) row.getChildAt(i)).getText());
        }
        return text.toString();
    }
}
