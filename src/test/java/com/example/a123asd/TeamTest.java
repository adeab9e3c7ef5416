/*
 * Opens the team screen from the main screen's profile menu for a user with two level-one members
 * and one level-two member. It checks the referral details, the rebate figures, the per-level
 * member lists and the share intent. member writes both the member's own record and a copy of its
 * balance under the owner's level node. The test ends by destroying the activity and showing that
 * later database writes no longer reach its views.
 */
package com.example.a123asd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.example.a123asd.Activities.TeamActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TeamTest {

    private static String text(TeamActivity team, int id) {
        return ((TextView) team.findViewById(id)).getText().toString();
    }

    /**
     * The level name becomes part of the path, e.g. user/<uid>/level1/m1/balance.
     */
    private static void member(String uid, String level, String memberUid, String name, int balance) {
        TestData.put("user/" + memberUid + "/username", name);
        TestData.put("user/" + memberUid + "/balance", balance);
        TestData.put("user/" + uid + "/" + level + "/" + memberUid + "/balance", balance);
    }

    @Test
    public void teamScreenShowsReferralRebatesMembersAndShares() {
        String uid = TestData.signIn("tia@example.com", 500);
        TestData.put("user/" + uid + "/referralCode", "TIA123");
        TestData.put("user/" + uid + "/referallink", "https://example.com/join?code=TIA123");
        // Level one is stored as a double and level two as an integer, shown as "12.50" and "3";
        // level three is absent and shows "0", and the total is 12.5 + 3 = 15.50.
        TestData.put("user/" + uid + "/rebateLevel1", 12.5);
        TestData.put("user/" + uid + "/rebateLevel2", 3);
        member(uid, "level1", "m1", "bob", 100);
        member(uid, "level1", "m2", "cy", 50);
        member(uid, "level2", "m3", "dee", 25);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.profile_img).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.team_btn).performClick();
        ActivityController<TeamActivity> screen = Robolectric.buildActivity(TeamActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        TeamActivity team = screen.get();
        ShadowLooper.idleMainLooper();

        assertEquals("TIA123", text(team, R.id.invitationcode));
        assertEquals("https://example.com/join?code=TIA123", text(team, R.id.invitationlink));
        assertEquals("12.50", text(team, R.id.level1rebate));
        assertEquals("3", text(team, R.id.level2rebate));
        assertEquals("0", text(team, R.id.level3rebate));
        assertEquals("15.50", text(team, R.id.totelrebate));
        // Three members in all: m1 and m2 in level1, and m3 in level2.
        assertEquals(" 3", text(team, R.id.teammembers));
        assertEquals("Rs ~ 690", text(team, R.id.teammembalance));

        // Only the two level1 members are listed, with bob first.
        team.findViewById(R.id.level1text).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView members = team.findViewById(R.id.teamRecyclerView);
        assertEquals(2, members.getChildCount());
        assertEquals("bob", ((TextView) members.getChildAt(0).findViewById(R.id.usernameTextView)).getText().toString());
        assertEquals("Rs. 100", ((TextView) members.getChildAt(0).findViewById(R.id.balanceTextView)).getText().toString());
        // Choosing a level with no members shows a toast and clears the rows left from level1.
        team.findViewById(R.id.level3text).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("No Member in level3", ShadowToast.getTextOfLatestToast());
        assertEquals(0, members.getChildCount());

        team.findViewById(R.id.invitenowbutton).performClick();
        Intent chooser = shadowOf(team).getNextStartedActivity();
        // The started intent is a chooser; the ACTION_SEND intent with the link is inside it.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://example.com/join?code=TIA123"));

        // After destroy, changing the referral code and the balance leaves the shown texts as they
        // were.
        screen.destroy();
        TestData.put("user/" + uid + "/referralCode", "NEW1");
        TestData.put("user/" + uid + "/balance", 900);
        assertEquals("TIA123", text(team, R.id.invitationcode));
        assertEquals("Rs ~ 690", text(team, R.id.teammembalance));
    }
}
