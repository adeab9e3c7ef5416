/*
 * Checks the profile screen that is reached from the main screen's profile menu. The tests cover
 * the user data it shows, the phone and email update dialogs, the share intent and the bonus table
 * link. openProfile seeds a signed-in user with a phone, a referral code and a link, then builds
 * Profile_Activity from the intent the profile button started. The update helper drives one update
 * dialog end to end and returns its input field, so tests can read the error set on it.
 */
package com.example.a123asd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import com.example.a123asd.Activities.BonusTableActivity;
import com.example.a123asd.Activities.Profile_Activity;
import com.example.a123asd.Activities.login_activity;
import com.google.firebase.auth.FirebaseAuth;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private String uid;

    /**
     * The username "pat" checked later is the part of the email before '@', which signIn stores.
     */
    private Profile_Activity openProfile() {
        uid = TestData.signIn("pat@example.com", 500);
        TestData.put("user/" + uid + "/phone", "03001111111");
        TestData.put("user/" + uid + "/referralCode", "PAT9");
        TestData.put("user/" + uid + "/referallink", "https://example.com/join?code=PAT9");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.profile_img).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.profile_btn).performClick();
        // The button click is captured, not launched, so the screen is built from
        // getNextStartedActivity.
        Profile_Activity profile = Robolectric.buildActivity(Profile_Activity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        return profile;
    }

    private static String text(Profile_Activity profile, int id) {
        return ((TextView) profile.findViewById(id)).getText().toString();
    }

    /**
     * Clicks button, fills field in the newest AlertDialog with value and presses the positive
     * button; returns the field so callers can inspect getError.
     */
    private static EditText update(Profile_Activity profile, int button, int field, String value) {
        profile.findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(field);
        input.setText(value);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return input;
    }

    @Test
    public void profileShowsUserDataUpdatesPhoneSharesAndOpensTable() {
        Profile_Activity profile = openProfile();
        assertEquals("pat", text(profile, R.id.usernameTextView));
        // signIn stored the 500 balance as a double, and the screen shows it as "Rs~500.0".
        assertEquals("Rs~500.0", text(profile, R.id.balanceTextView));
        assertEquals("pat@example.com", text(profile, R.id.email));
        assertEquals("03001111111", text(profile, R.id.phonenumber));
        assertEquals("PAT9", text(profile, R.id.invitationcode));
        assertEquals("https://example.com/join?code=PAT9", text(profile, R.id.invitationlink));

        profile.findViewById(R.id.updatephonenumber).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog pre-fills the old number from the stored record.
        assertEquals("03001111111", ((EditText) dialog.findViewById(R.id.oldPhone)).getText().toString());
        ((EditText) dialog.findViewById(R.id.newPhone)).setText("03002222222");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Phone number updated successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("03002222222", TestData.get("user/" + uid + "/phone").getValue());

        profile.findViewById(R.id.invitenowbutton).performClick();
        // The click starts a chooser; the share intent that carries the link is its EXTRA_INTENT.
        Intent share = shadowOf(profile).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://example.com/join?code=PAT9"));
        profile.findViewById(R.id.showtable).performClick();
        assertEquals(BonusTableActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void updatingEmailChangesAuthAndRecordThenSignsOutToLogin() {
        Profile_Activity profile = openProfile();
        update(profile, R.id.updateemail, R.id.newEmail, "pat.new@example.com");
        assertEquals("Email updated. Please log in again.", ShadowToast.getTextOfLatestToast());
        assertEquals("pat.new@example.com", TestData.get("user/" + uid + "/email").getValue());
        // A successful email change signs the user out, starts the login screen and finishes the
        // profile.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(login_activity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        assertTrue(profile.isFinishing());
        // Signing in with the new address and the password signIn used shows that the auth
        // account's email changed, not just the database record.
        assertTrue(FirebaseAuth.getInstance().signInWithEmailAndPassword("pat.new@example.com", "secret123").isSuccessful());
    }

    @Test
    public void emptyNewEmailOrPhoneShowsAnErrorAndKeepsTheRecord() {
        Profile_Activity profile = openProfile();
        // Input that is only whitespace is rejected like empty input.
        EditText email = update(profile, R.id.updateemail, R.id.newEmail, "  ");
        assertEquals("Please enter a new email", email.getError().toString());
        EditText phone = update(profile, R.id.updatephonenumber, R.id.newPhone, "");
        assertEquals("Please enter a new phone number", phone.getError().toString());
        // Neither rejected update reaches the database or the auth account.
        assertEquals("pat@example.com", TestData.get("user/" + uid + "/email").getValue());
        assertEquals("03001111111", TestData.get("user/" + uid + "/phone").getValue());
        assertEquals("pat@example.com", FirebaseAuth.getInstance().getCurrentUser().getEmail());
    }
}
