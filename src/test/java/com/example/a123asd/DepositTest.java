/*
 * Covers the deposit flow reached from Home's deposit icon: the admin's TRC20 address is shown and
 * copied, a crypto type and preset amount are chosen, and a proof image is picked. The record must
 * then be saved under deposits as Pending, with the uploaded image. The tests also check that the
 * history screen filters by user, sorts newest first and updates live. They check the message for
 * each missing input, and that listeners stop reaching views once the screen or fragment is gone.
 */
package com.example.a123asd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.example.a123asd.Activities.depositHistoryActivity;
import com.google.firebase.database.DataSnapshot;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DepositTest {

    /**
     * Opens MainActivity and taps Home's deposit image; the deposit views then belong to
     * MainActivity's window, which is why later lookups go through main.findViewById.
     */
    private MainActivity openDeposit() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.depositimg).performClick();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /**
     * Taps the upload option, checks that an ACTION_PICK was started for a result, and answers it
     * with RESULT_OK and a file Uri as a gallery would.
     */
    private void pickImage(MainActivity main, File file) {
        main.findViewById(R.id.upload_option).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Measures and lays out the list at 1000 by 4000 so the row at the position has a bound view
     * holder; without a layout pass, findViewHolderForAdapterPosition returns null.
     */
    private static String row(RecyclerView list, int position, int id) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes the picked file as a device does
    public void depositWithProofIsUploadedRecordedAndShownInHistory() throws Exception {
        String uid = TestData.signIn("dan@example.com", 0);
        // The deposit screen reads its address from admin/trc20_address;
        // eachMissingInputShowsItsMessageAndSavesNothing covers the text shown when it is absent.
        TestData.put("admin/trc20_address", "TQaddr123");
        MainActivity main = openDeposit();
        assertEquals("TQaddr123", ((TextView) main.findViewById(R.id.trc20_address)).getText().toString());
        main.findViewById(R.id.copy_button).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("TQaddr123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        ((Spinner) main.findViewById(R.id.spinner_crypto_options)).setSelection(1);
        // The preset button writes "$50" into the amount field, dollar sign included, and that
        // same string is what gets stored.
        main.findViewById(R.id.amount_50).performClick();
        assertEquals("$50", ((EditText) main.findViewById(R.id.amount_input)).getText().toString());
        File proof = File.createTempFile("proof", ".png");
        try (FileOutputStream out = new FileOutputStream(proof)) {
            // An 8 by 8 PNG is enough to give a real image file that can be decoded.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pickImage(main, proof);
        main.findViewById(R.id.depositconfirmbtn).performClick();
        ShadowLooper.idleMainLooper();

        DataSnapshot deposits = TestData.get("deposits");
        assertEquals(1, deposits.getChildrenCount());
        DataSnapshot record = deposits.getChildren().iterator().next();
        // The record's depositId field must equal its own database key.
        assertEquals(record.getKey(), record.child("depositId").getValue());
        assertEquals(uid, record.child("userId").getValue());
        assertEquals("TRC20", record.child("cryptoType").getValue());
        assertEquals("$50", record.child("amount").getValue());
        assertEquals("Pending", record.child("status").getValue());
        // imageUrl holds a Uri string, and the stored file's bytes must match the picked file byte
        // for byte.
        File uploaded = new File(Uri.parse((String) record.child("imageUrl").getValue()).getPath());
        assertArrayEquals(Files.readAllBytes(proof.toPath()), Files.readAllBytes(uploaded.toPath()));
        // A successful deposit clears the amount field.
        assertEquals("", ((EditText) main.findViewById(R.id.amount_input)).getText().toString());

        // After saving, MainActivity starts depositHistoryActivity.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(depositHistoryActivity.class.getName(), next.getComponent().getClassName());
        Activity history = Robolectric.buildActivity(depositHistoryActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView list = history.findViewById(R.id.depositRecyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("$50", row(list, 0, R.id.amount));
        assertEquals("Pending", row(list, 0, R.id.status));

        // Leaving while the upload runs still saves the deposit, and opens nothing
        shadowOf(main).clearNextStartedActivities();
        ((Spinner) main.findViewById(R.id.spinner_crypto_options)).setSelection(1);
        main.findViewById(R.id.amount_10).performClick();
        main.findViewById(R.id.depositconfirmbtn).performClick();
        // popBackStackImmediate removes the deposit fragment at once, before the idle below lets
        // the pending save finish.
        main.getSupportFragmentManager().popBackStackImmediate();
        ShadowLooper.idleMainLooper();
        assertEquals(2, TestData.get("deposits").getChildrenCount());
        // Null means no history screen was started once the fragment was gone.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Writes a complete deposit record straight to the database; a higher time marks a newer
     * deposit in the ordering checks.
     */
    private void deposit(String id, String userId, String amount, long time) {
        Map<String, Object> d = new HashMap<>();
        d.put("depositId", id);
        d.put("userId", userId);
        d.put("cryptoType", "TRC20");
        d.put("amount", amount);
        d.put("time", time);
        d.put("date", "2025-01-0" + time);
        d.put("status", "Success");
        TestData.put("deposits/" + id, d);
    }

    @Test
    public void depositHistoryShowsOnlyTheUsersDepositsNewestFirstAndLive() {
        String uid = TestData.signIn("eve@example.com", 0);
        deposit("d1", uid, "$10", 1);
        deposit("d2", "someoneElse", "$99", 2);
        deposit("d3", uid, "$30", 3);
        ActivityController<depositHistoryActivity> screen = Robolectric.buildActivity(depositHistoryActivity.class).setup();
        ShadowLooper.idleMainLooper();
        RecyclerView list = screen.get().findViewById(R.id.depositRecyclerView);
        // Only d1 and d3 belong to this user, so the other user's d2 is left out. d3, with time 3,
        // comes first and d1 comes last.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("$30", row(list, 0, R.id.amount));
        assertEquals("d1", row(list, 1, R.id.deposit_id));

        // Written while the screen is open, d4 must appear on top without a reload.
        deposit("d4", uid, "$500", 4);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("$500", row(list, 0, R.id.amount));

        // Deleting the whole deposits node must empty the list.
        TestData.put("deposits", null);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        assertEquals(0, list.getChildCount());
        // After destroy, a new deposit must not reach the adapter, so the screen has to remove its
        // listener when it is destroyed.
        screen.destroy();
        deposit("d5", uid, "$70", 5);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void eachMissingInputShowsItsMessageAndSavesNothing() {
        TestData.signIn("fay@example.com", 0);
        MainActivity main = openDeposit();
        TextView address = main.findViewById(R.id.trc20_address);
        // With no admin/trc20_address written, the screen shows this placeholder.
        assertEquals("No address available", address.getText().toString());
        main.findViewById(R.id.amount_100).performClick();
        // The amount is filled but the spinner is still at position 0, so the crypto check fails
        // first.
        main.findViewById(R.id.depositconfirmbtn).performClick();
        assertEquals("Please select a cryptocurrency", ShadowToast.getTextOfLatestToast());

        ((Spinner) main.findViewById(R.id.spinner_crypto_options)).setSelection(1);
        ((EditText) main.findViewById(R.id.amount_input)).setText("");
        // With a crypto type chosen and the amount cleared, the amount check is the next to fail.
        main.findViewById(R.id.depositconfirmbtn).performClick();
        assertEquals("Please enter an amount", ShadowToast.getTextOfLatestToast());

        ((EditText) main.findViewById(R.id.amount_input)).setText("$20");
        // Crypto type and amount are now given, but no image has been picked.
        main.findViewById(R.id.depositconfirmbtn).performClick();
        assertEquals("Please upload a deposit proof image", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper();
        // None of the three refusals wrote a deposits node.
        assertFalse(TestData.get("deposits").exists());

        // Once the screen is left, the address no longer reaches its old view
        main.getSupportFragmentManager().popBackStackImmediate();
        TestData.put("admin/trc20_address", "TQnew");
        assertEquals("No address available", address.getText().toString());
    }
}
