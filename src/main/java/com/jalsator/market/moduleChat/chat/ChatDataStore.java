package com.jalsator.market.moduleChat.chat;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Read marks per conversation: the number of its messages in ChatManager2 when it was last
 * marked read. Messages added after the mark are unread, so XmppMessageListener, which marks
 * just before it adds a received message, leaves that message unread.
 */
public class ChatDataStore {

    private static ChatDataStore instance;
    private final Context context;
    private final SharedPreferences prefs;

    private ChatDataStore(Context context) {
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences("chat_read", Context.MODE_PRIVATE);
    }

    public static synchronized ChatDataStore getInstance(Context context) {
        if (instance == null) {
            instance = new ChatDataStore(context);
        }
        return instance;
    }

    public void markAsRead(String chatName) {
        prefs.edit().putInt(chatName, count(chatName)).apply();
    }

    public int getUnreadCount(String chatName) {
        return count(chatName) - prefs.getInt(chatName, 0);
    }

    private int count(String chatName) {
        return ChatManager2.getInstance(context).getChatItems(chatName).size();
    }
}
