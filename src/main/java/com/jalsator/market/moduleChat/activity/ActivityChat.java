package com.jalsator.market.moduleChat.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.jalsator.market.R;
import com.jalsator.market.moduleChat.adapter.ChatMessageAdapter;
import com.jalsator.market.moduleChat.chat.ChatDataStore;
import com.jalsator.market.moduleChat.chat.ChatListView;
import com.jalsator.market.moduleChat.chat.ChatManager2;
import com.jalsator.market.moduleChat.xmpp.XmppManager;

/**
 * 点对点聊天 with the account named by the "chatName" extra. Logs in to the XMPP server and shows
 * the history of ChatManager2, reloaded on every "xmppMessage" broadcast: XmppMessageListener and
 * XmppMessageInterceptor store the received and sent messages there.
 */
public class ActivityChat extends Activity {

    private static final int REQUEST_PICTURE = 1;

    private String chatName;
    private ChatListView listView;
    private ChatMessageAdapter adapter;
    private EditText input;
    private MessageReceiver receiver;

    public static void start(Context context, String chatName) {
        Intent intent = new Intent(context, ActivityChat.class);
        intent.putExtra("chatName", chatName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        chatName = getIntent().getStringExtra("chatName");
        listView = (ChatListView) findViewById(R.id.chat_list);
        input = (EditText) findViewById(R.id.chat_input);
        adapter = new ChatMessageAdapter(this, chatName);
        listView.setAdapter(adapter);
        receiver = new MessageReceiver();
        registerReceiver(receiver, new IntentFilter("xmppMessage"));
        // getConnection connects, which must not run on the main thread; the adapter asks the
        // connection for the peer's avatar, so the history is shown once it is there.
        new Thread(() -> {
            XmppManager.createChat(chatName, 0);
            XmppManager.loginInBackground();
            runOnUiThread(this::reload);
        }).start();

        findViewById(R.id.chat_send).setOnClickListener((view) -> {
            send(input.getText().toString(), null, null);
            input.setText("");
        });
        // PicSrcPickerActivity takes "type" 1 for the camera and 2 for the gallery.
        findViewById(R.id.chat_picture).setOnClickListener((view) -> new AlertDialog.Builder(this)
                .setItems(new String[]{"拍照", "相册"}, (dialog, which) -> {
                    Intent intent = new Intent(this, PicSrcPickerActivity.class);
                    intent.putExtra("type", which + 1);
                    startActivityForResult(intent, REQUEST_PICTURE);
                }).show());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICTURE && resultCode == RESULT_OK && data != null) {
            send(null, data.getStringExtra("imgName"), data.getStringExtra("base64String"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    /**
     * Sends a text, or with imgName a picture as its file name plus the file in the "imgData"
     * property, off the main thread.
     */
    private void send(final String text, final String imgName, final String base64String) {
        new Thread(() -> {
            try {
                if (imgName == null) {
                    XmppManager.sendTextMessage(text, 0);
                } else {
                    XmppManager.sendPropertyMessage(imgName, new String[]{"imgData"}, new Object[]{base64String}, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
                runOnUiThread(() -> Toast.makeText(this, "发送失败", Toast.LENGTH_SHORT).show());
            }
        }).start();
    }

    private void reload() {
        adapter.clear();
        adapter.addAll(ChatManager2.getInstance(this).getChatItems(chatName));
        ChatDataStore.getInstance(this).markAsRead(chatName);
        listView.setSelection(adapter.getCount());
    }

    private class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("ChatNewMsg".equals(intent.getStringExtra("message"))) {
                reload();
            }
        }
    }
}
