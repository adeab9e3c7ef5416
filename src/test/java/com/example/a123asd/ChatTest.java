/*
 * Follows the chat path from MainActivity through the profile hub into ChatActivity. It checks
 * that an existing message shows, that sending trims and stores the text and clears the input, and
 * that an admin reply written later appears without reopening the screen.
 */
package com.example.a123asd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.example.a123asd.Activities.ChatActivity;
import com.example.a123asd.model_classes.Message;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * Reads only the rows currently laid out as children, in child order, so it reflects what the
     * list actually shows.
     */
    private static List<String> shown(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.messageText)).getText().toString());
        }
        return texts;
    }

    /**
     * Stores an admin message under chats/<uid>/admin with a key from push(), the same path the
     * sent message is checked under.
     */
    private static void adminWrites(String uid, String text) {
        String path = "chats/" + uid + "/admin";
        String id = FirebaseDatabase.getInstance().getReference(path).push().getKey();
        TestData.put(path + "/" + id, new Message("admin", text, System.currentTimeMillis(), false));
    }

    @Test
    public void chatShowsMessagesSendsAndReceivesAdminRepliesLive() {
        String uid = TestData.signIn("cat@example.com", 500);
        adminWrites(uid, "Welcome!");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.profile_img).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.chat_btn).performClick();
        // The chat_btn click only records the Intent, so the chat activity is built from it by
        // hand.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView list = chat.findViewById(R.id.recyclerViewChat);
        assertEquals(Arrays.asList("Welcome!"), shown(list));

        EditText input = chat.findViewById(R.id.editTextMessage);
        // Send is first tapped with the input empty; the later count of 2 (the welcome plus one
        // real message) shows that this tap stored nothing.
        chat.findViewById(R.id.buttonSend).performClick();
        input.setText("  How do I deposit?  ");
        chat.findViewById(R.id.buttonSend).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("", input.getText().toString());
        DataSnapshot messages = TestData.get("chats/" + uid + "/admin");
        assertEquals(2, messages.getChildrenCount());
        DataSnapshot sent = null;
        // Keeps the last child: push() keys sort by creation time, so this is the message just
        // sent.
        for (DataSnapshot m : messages.getChildren()) sent = m;
        assertEquals(uid, sent.child("senderId").getValue());
        assertEquals("How do I deposit?", sent.child("text").getValue());
        assertEquals(false, sent.child("seen").getValue());

        adminWrites(uid, "Open the deposit screen.");
        // The list is read again without reopening the screen, so the reply has to arrive through
        // a listener that is still active.
        assertEquals(Arrays.asList("Welcome!", "How do I deposit?", "Open the deposit screen."), shown(list));
    }
}
