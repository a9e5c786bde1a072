/*
 * Runs a chat with one friend, identified by the id and name in the intent extras. Messages come
 * from ItemListCache keyed by the friend's name and are shown in the list, which stays scrolled to
 * the newest entry. Sending builds a TimeRecord, stores it in the cache under the same name, sends
 * the text to the friend's id and adds it to the adapter. An emoticon grid sits under the input.
 */
package vn.me.vfarm.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import java.util.ArrayList;

import vn.me.vfarm.R;
import vn.me.vfarm.cache.ItemListCache;
import vn.me.vfarm.model.GameState;
import vn.me.vfarm.model.PurchaseRequest;
import vn.me.vfarm.model.TimeRecord;
import vn.me.vfarm.net.FarmClient;
import vn.me.vfarm.policy.IWinListActivity;

public class ChatFriendsActivity extends IWinListActivity {
    
    Button sendButton;
    
    EditText messageInput;
    
    /**
     * Target of sent messages, while friendName is the cache key for the conversation, so the two
     * must name the same friend.
     */
    int friendId;
    String friendName;
    
    private GridView emoticonGrid;
    
    IconAdapter emoticonAdapter;
    
    MessageAdapter chatAdapter;
    
    private ArrayList messages;
    
    private Handler handler = new ChatFriendsHandler(this);
    
    void showMessages(final ArrayList items) {
        if (chatAdapter == null) {
            chatAdapter = new MessageAdapter(this, items);
            setListAdapter(chatAdapter);
        }
    }
    
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean ok = true;
        final Bundle extras = getIntent().getExtras();
        // Without extras, or with no name, the activity finishes before any view is set up.
        if (extras == null) {
            ok = false;
        } else {
            friendId = extras.getInt("extra_id");
            friendName = extras.getString("extra_name");
            messages = ItemListCache.getItems(friendName);
            // Only the name is checked, and a missing "extra_id" leaves friendId at getInt's
            // default of 0.
            ok =  friendName != null ;
        }
        if (!ok) {
            finish();
        } else {
            setContentView(R.layout.chat_friends);
            showMarquee(friendName);
            
            sendButton = (Button) findViewById(R.id.chat_friends_btn_send);
            messageInput = (EditText) findViewById(R.id.chat_friends_message);
            emoticonGrid = (GridView) findViewById(R.id.chat_friends_emoticons);
            
            messageInput.setOnEditorActionListener(new ChatFriendsEditorListener(this));
            
            // Always-scroll transcript mode, combined with stacking from the bottom, keeps the
            // newest message in view as items are added.
            getListView().setTranscriptMode(android.widget.AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            getListView().setStackFromBottom(true);
            getListView().setDividerHeight(0);
            
            emoticonGrid.setOnItemClickListener(new ChatFriendsItemClickListener(this));
            
            
            messageInput.requestFocus();
            
            emoticonAdapter = new IconAdapter(this);
            emoticonGrid.setAdapter(emoticonAdapter);
            
            // The handler is passed here after the views exist, since it may update them.
            bindItems(new PurchaseRequest[] { new PurchaseRequest(5, -1, -1) }, handler);
            
            showMessages(messages);
        }
    }
 
    public void onSendClicked(final View view) {
        final String text = messageInput.getText().toString();
        // Empty input is ignored, so nothing is cached or sent.
        if (text.length() > 0) {
            final TimeRecord record = new TimeRecord();
            record.setTimestamp(System.currentTimeMillis());
            record.id = GameState.currentFarm.id;
            record.title = GameState.currentFarm.name;
            record.description = text;
            // The record is marked done and stored in the cache before sending, so it shows up in
            // the conversation history.
            record.markDone();
            
            ItemListCache.addItem(friendName, record);
            FarmClient.sendIntAndText(friendId, record.description);
            messageInput.setText("");
            if (chatAdapter == null) {
                // When no adapter exists yet, it is built from the cache, which already holds the
                // new record.
                showMessages(ItemListCache.getItems(friendName));
            } else {
                chatAdapter.addMessage(record);
                chatAdapter.notifyDataSetChanged();
            }
        }
    }
}
