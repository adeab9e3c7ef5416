/*
 * Robolectric tests of the login screen: the launcher entry resolves to it, a valid sign-in opens
 * MainActivity and finishes the login screen, and empty fields or a wrong password leave the user
 * on the screen with a message. Each test creates the account through TestData and signs out
 * first, so the screen starts with no current user.
 */
package com.example.a123asd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import com.example.a123asd.Activities.login_activity;
import com.google.firebase.auth.FirebaseAuth;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Signing out after TestData.signIn leaves the account stored but no current user when the
     * screen is built.
     */
    private login_activity signedOutLoginScreen() {
        TestData.signIn("ann@example.com", 0);
        FirebaseAuth.getInstance().signOut();
        return Robolectric.buildActivity(login_activity.class).setup().get();
    }

    private void submit(login_activity login, String email, String password) {
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        // Idling lets the sign-in callback run before the caller checks toasts or started
        // activities.
        login.findViewById(R.id.loginButton).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void launcherSignsInAndOpensMainScreen() {
        // The intent is limited to this app's package so that only its own launcher activity can
        // resolve.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.a123asd");
        assertEquals(login_activity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(launch, 0).activityInfo.name);
        login_activity login = signedOutLoginScreen();
        // The email is padded with spaces, and the signed-in user's email read after the click has
        // no spaces.
        submit(login, " ann@example.com ", "secret123");
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals("ann@example.com", FirebaseAuth.getInstance().getCurrentUser().getEmail());
    }

    @Test
    public void emptyFieldOrWrongPasswordShowsMessageAndStays() {
        login_activity login = signedOutLoginScreen();
        submit(login, "ann@example.com", "");
        assertEquals("Please enter email and password", ShadowToast.getTextOfLatestToast());
        // Clearing the toasts means the next check cannot pass on the previous identical message.
        ShadowToast.reset();
        submit(login, "", "secret123");
        assertEquals("Please enter email and password", ShadowToast.getTextOfLatestToast());
        submit(login, "ann@example.com", "wrong");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("password is invalid"));
        // A failed sign-in starts no activity, keeps the screen open and leaves no current user.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }
}
