/*
 * Shows the signed-in user's chat with the admin and lets the user post to it through Firebase
 * Realtime Database. onCreate binds the RecyclerView to messageList through MessageAdapter,
 * resolves the current user and then listens on chats/<uid>/admin, reloading the whole list on
 * every change. Sending writes a new child under that same node and relies on the listener to
 * display it. onDestroy detaches the listener.
 */
package com.example.a123asd.Activities;

import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.a123asd.Adapters.MessageAdapter;
import com.example.a123asd.R;
import com.example.a123asd.model_classes.Message;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class ChatActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private EditText editTextMessage;
    private ImageButton buttonSend;
    private List<Message> messageList;
    private MessageAdapter messageAdapter;
    private String userId;
    /**
     * This fixed second path segment means every user's conversation is stored under
     * chats/<uid>/admin.
     */
    private String adminId = "admin";
    private DatabaseReference chatRef;
    private ValueEventListener chatListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        recyclerView = findViewById(R.id.recyclerViewChat);
        editTextMessage = findViewById(R.id.editTextMessage);
        buttonSend = findViewById(R.id.buttonSend);

        messageList = new ArrayList<>();
        messageAdapter = new MessageAdapter(this, messageList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(messageAdapter);

        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // Without a signed-in user, onCreate returns early. chatRef and chatListener then stay
        // null, and the send button gets no click handler.
        if (user != null) {
            userId = user.getUid();
        } else {
            Log.e("ChatActivity", "");
            return;
        }

        // Reference to chat node
        chatRef = FirebaseDatabase.getInstance()
                .getReference("chats")
                .child(userId)
                .child(adminId
                );

        chatListener = chatRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // The list is cleared first because each callback carries every message under the
                // node, not just the new ones; without the clear, messages would repeat.
                messageList.clear();
                for (DataSnapshot dataSnapshot : snapshot.getChildren()) {
                    Message message = dataSnapshot.getValue(Message.class);
                    messageList.add(message);
                }
                messageAdapter.notifyDataSetChanged();
                if (!messageList.isEmpty()) {
                    // Scrolls to the last index. The isEmpty check avoids passing -1 when the chat
                    // is empty.
                    recyclerView.smoothScrollToPosition(messageList.size() - 1);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Log.e("ChatActivity", "" + error.getMessage());
            }
        });

        buttonSend.setOnClickListener(v -> {
            String text = editTextMessage.getText().toString().trim();
            if (!text.isEmpty()) {
                // push().getKey() creates a unique, time-ordered key on the client, so messages
                // sort by send time among the node's children.
                String messageId = chatRef.push().getKey();
                Message message = new Message(userId, text, System.currentTimeMillis(), false);
                if (messageId != null) {
                    chatRef.child(messageId).setValue(message);
                }
                // The message is not added to messageList here; it appears when the value listener
                // fires for the write.
                editTextMessage.setText("");
                recyclerView.smoothScrollToPosition(messageList.size());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stop chat updates once the screen is gone
        if (chatListener != null) {
            // chatListener is only set after chatRef, so when it is non-null chatRef is too. After
            // the early return in onCreate both are null, and this step is skipped.
            chatRef.removeEventListener(chatListener);
        }
    }
}
