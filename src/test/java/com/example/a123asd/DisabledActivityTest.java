/*
 * Checks that DisabledActivity is declared in the manifest and that its progress bar is visible
 * once the activity is created.
 */
package com.example.a123asd;

import static org.junit.Assert.assertEquals;

import android.content.ComponentName;
import android.view.View;
import com.example.a123asd.Activities.DisabledActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DisabledActivityTest {

    @Test
    public void registeredAndShowsItsProgressBar() throws Exception {
        // getActivityInfo throws NameNotFoundException when the activity is not registered, which
        // fails the test; the returned info is not used.
        RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), DisabledActivity.class), 0);
        DisabledActivity screen = Robolectric.buildActivity(DisabledActivity.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.progressBar).getVisibility());
    }
}
