/*
 * Shows and sends the messages of one two-person chat stored in Firestore. onCreate works out the
 * shared chat document from the stored customer id and the member id in the intent. It then builds
 * an inline adapter over the messages list and loads the messages once. onSend writes a new
 * message document and, once the write succeeds, reloads the whole list. There is no live
 * listener, so new messages from the other side appear only after a reload.
 */
package in.shopview.smartsavanaguard.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.activities.BaseActivity;
import in.shopview.smartsavanaguard.models.User;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

/**
 * Chat with one member (extras memberId, memberName, memberImage): the messages of the pair are
 * kept in Firestore under chats/{both customer ids}/messages, listed oldest first, with a send box.
 */
public class ChatActivity extends BaseActivity {
    /**
     * Snapshot documents in timestamp order. Only loadMessages changes the list, and the adapter
     * reads it by position.
     */
    private final List<DocumentSnapshot> messages = new ArrayList<>();
    private RecyclerView.Adapter<MessageHolder> adapter;
    /**
     * Set in onCreate before the first load; both loadMessages and onSend need it.
     */
    private CollectionReference messagesRef;
    private EditText chatText;
    /**
     * Read from stored customer data and written into every message sent from this device.
     */
    private String customerId, customerName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        String memberId = getIntent().getStringExtra("memberId");
        ((TextView) findViewById(R.id.titleView)).setText(getIntent().getStringExtra("memberName"));
        SimpleDraweeView memberImage = findViewById(R.id.profileImage);
        memberImage.setVisibility(View.VISIBLE);
        memberImage.setImageURI(getIntent().getStringExtra("memberImage"));
        customerId = GlobalMethods.getCustomerField(this, User.CUSTOMER_ID);
        customerName = GlobalMethods.getCustomerField(this, "full_name");
        // Both sides of a chat find the same document: the two ids, the smaller first.
        String chatId = customerId.compareTo(memberId) < 0 ? customerId + "_" + memberId : memberId + "_" + customerId;
        messagesRef = FirebaseFirestore.getInstance().collection("chats").document(chatId).collection("messages");
        chatText = findViewById(R.id.chatText);
        RecyclerView recyclerView = findViewById(R.id.chatMessages);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerView.Adapter<MessageHolder>() {
            @NonNull
            @Override
            public MessageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new MessageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_message_item, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull MessageHolder holder, int position) {
                // Text comes from each document's senderName and text fields as written by onSend.
                holder.sender.setText(messages.get(position).getString("senderName"));
                holder.text.setText(messages.get(position).getString("text"));
            }

            @Override
            public int getItemCount() {
                return messages.size();
            }
        };
        recyclerView.setAdapter(adapter);
        loadMessages();
    }

    private void loadMessages() {
        // A one-time read, sorted ascending by the millisecond timestamp field.
        messagesRef.orderBy("timestamp").get().addOnSuccessListener(snapshot -> {
            // Cleared first so each reload replaces the list instead of duplicating earlier
            // messages.
            messages.clear();
            messages.addAll(snapshot.getDocuments());
            adapter.notifyDataSetChanged();
        });
    }

    /**
     * Adds the typed text as a message of the signed-in customer, then lists the chat again.
     */
    public void onSend(View view) {
        String text = chatText.getText().toString().trim();
        // Blank or all-space input sends nothing and leaves the box as it is.
        if (text.isEmpty()) return;
        Map<String, Object> message = new HashMap<>();
        message.put("senderId", customerId);
        message.put("senderName", customerName);
        message.put("text", text);
        // Taken from the sending device's clock, so message order follows the senders' clocks.
        message.put("timestamp", System.currentTimeMillis());
        // The box is cleared before the write is confirmed. If the write fails, no reload follows
        // and the text is gone from the box.
        chatText.setText("");
        messagesRef.add(message).addOnSuccessListener(reference -> loadMessages());
    }

    public void openProfile(View view) {
    }

    /**
     * Static, so holders keep no reference to the activity; it only caches the two text views.
     */
    private static class MessageHolder extends RecyclerView.ViewHolder {
        final TextView sender, text;

        MessageHolder(View itemView) {
            super(itemView);
            sender = itemView.findViewById(R.id.messageSender);
            text = itemView.findViewById(R.id.messageText);
        }
    }
}
