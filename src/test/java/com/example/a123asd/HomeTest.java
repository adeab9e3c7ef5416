package com.example.a123asd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;
import com.example.a123asd.Fragment.HomeFragment;
import com.google.firebase.database.DataSnapshot;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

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
        assertEquals("Rs 500", ((TextView) main.findViewById(R.id.balance)).getText().toString());
        assertEquals("L-7", ((TextView) main.findViewById(R.id.lotteryid)).getText().toString());
        main.findViewById(R.id.buynowbtn).performClick();
        ShadowLooper.idleMainLooper();
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.purchase3coupen).performClick();
        assertEquals("RS 300", ((TextView) sheet.findViewById(R.id.totalPayableAmount)).getText().toString());
        sheet.findViewById(R.id.confirm_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("3 tickets purchased successfully!", ShadowToast.getTextOfLatestToast());
        assertEquals(200L, TestData.get("user/" + uid + "/balance").getValue());
        assertEquals("37", TestData.get("Lottery_1/current/ticketsLeft").getValue());
        DataSnapshot history = TestData.get("lotteryHistory/" + uid);
        assertEquals(3, history.getChildrenCount());
        assertEquals("Rs 200", ((TextView) main.findViewById(R.id.balance)).getText().toString());
    }
}
