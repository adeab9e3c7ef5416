/*
 * Spins the wheel for a signed-in user and checks that the prize shown in the result dialog is the
 * amount that lands in the stored balance and in spin_history. The looper clock is advanced past
 * the spin before the dialog is read. The prize is parsed back out of the dialog text, so the
 * assertions hold for whatever the wheel picks.
 */
package com.example.a123asd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;
import com.example.a123asd.Activities.spinWheelActivity;
import com.google.firebase.database.DataSnapshot;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SpinWheelTest {

    @Test
    public void spinAddsTheShownPrizeToBalanceAndRecordsIt() {
        String uid = TestData.signIn("ann@example.com", 500);
        spinWheelActivity wheel = Robolectric.buildActivity(spinWheelActivity.class).setup().get();
        wheel.findViewById(R.id.spinButton).performClick();
        // Advances the main looper's clock by 5.5 s so that delayed work from the spin runs and
        // the result dialog is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String message = ((TextView) dialog.findViewById(R.id.amountText)).getText().toString();
        // The message is either a win of at least 1 or a loss of exactly 0; the amount is its last
        // space-separated word, e.g. "You won: Rs 50" gives 50.
        assertTrue(message, message.matches("You won: Rs [1-9]\\d*|You lost: Rs 0"));
        int prize = Integer.parseInt(message.substring(message.lastIndexOf(' ') + 1));
        assertEquals(500L + prize, TestData.get("user/" + uid + "/balance").getValue());
        if (prize > 0) {
            // The shown balance is only compared on a win.
            assertEquals("Rs~ " + (500 + prize), ((TextView) wheel.findViewById(R.id.balanceTextView)).getText().toString());
        }
        // The spin reads the new balance once; it leaves no listener behind.
        String shown = ((TextView) wheel.findViewById(R.id.balanceTextView)).getText().toString();
        TestData.put("user/" + uid + "/balance", 9999);
        assertEquals(shown, ((TextView) wheel.findViewById(R.id.balanceTextView)).getText().toString());

        // The spin_history entry is checked only after OK has closed the dialog.
        dialog.findViewById(R.id.okButton).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        DataSnapshot history = TestData.get("spin_history/" + uid);
        assertEquals(1, history.getChildrenCount());
        DataSnapshot entry = history.getChildren().iterator().next();
        assertEquals((long) prize, entry.child("prizeAmount").getValue());
        // A zero prize is recorded as "lose", and anything above zero as "won".
        assertEquals(prize > 0 ? "won" : "lose", entry.child("result").getValue());
        assertEquals(uid, entry.child("userId").getValue());
    }

    @Test
    public void spinForAUserWithNoBalanceYetCreditsThePrize() {
        String uid = TestData.signIn("bea@example.com", 0);
        // Removing the balance node makes the spin start from no balance at all; a won prize then
        // becomes the whole balance, while a zero prize leaves nothing to check.
        TestData.put("user/" + uid + "/balance", null);
        Robolectric.buildActivity(spinWheelActivity.class).setup().get().findViewById(R.id.spinButton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500));
        String message = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.amountText)).getText().toString();
        int prize = Integer.parseInt(message.substring(message.lastIndexOf(' ') + 1));
        if (prize > 0) {
            assertEquals((long) prize, TestData.get("user/" + uid + "/balance").getValue());
        }
    }
}
