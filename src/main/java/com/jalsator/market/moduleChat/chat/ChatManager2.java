/*
 * Stores every sent or received chat message as one row of the "chat" table in chat.db, through a
 * single helper shared by the whole process. addChatItem appends rows, and both read methods go
 * through query, which turns rows back into ChatItem objects. Because _id only grows, it gives the
 * order of messages: getChatList takes the highest _id of each conversation, and getChatItems
 * sorts by it. ChatDataStore counts a conversation's messages through getChatItems.
 */
package com.jalsator.market.moduleChat.chat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalsator.market.bean.ChatItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The local chat history, one row per sent or received message, kept in SQLite. Not Smack's
 * ChatManager, which only opens chat sessions.
 */
public class ChatManager2 extends SQLiteOpenHelper {

    /**
     * Created once by getInstance; synchronized there so two threads cannot each build their own
     * helper.
     */
    private static ChatManager2 instance;

    private ChatManager2(Context context) {
        // The application context keeps the singleton from holding on to an Activity.
        super(context.getApplicationContext(), "chat.db", null, 1);
    }

    public static synchronized ChatManager2 getInstance(Context context) {
        if (instance == null) {
            instance = new ChatManager2(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // query reads columns by position, so this order must stay: _id 0, chatType 1, chatName 2,
        // username 3, msg 4, sendDate 5, inOrOut 6.
        db.execSQL("CREATE TABLE chat (_id INTEGER PRIMARY KEY AUTOINCREMENT, chatType INTEGER,"
                + " chatName TEXT, username TEXT, msg TEXT, sendDate TEXT, inOrOut INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addChatItem(ChatItem item) {
        ContentValues values = new ContentValues();
        values.put("chatType", item.chatType);
        values.put("chatName", item.chatName);
        values.put("username", item.username);
        values.put("msg", item.msg);
        values.put("sendDate", item.sendDate);
        values.put("inOrOut", item.inOrOut);
        getWritableDatabase().insert("chat", null, values);
    }

    /**
     * One row per conversation, its latest message, newest conversation first.
     */
    public List<ChatItem> getChatList() {
        // Rows 1 (a), 2 (b), 3 (a) give MAX values 3 and 2, returned as 3 then 2.
        return query("_id IN (SELECT MAX(_id) FROM chat GROUP BY chatName)", null, "_id DESC");
    }

    /**
     * Every message with one peer, oldest first.
     */
    public List<ChatItem> getChatItems(String chatName) {
        // Ascending _id is insertion order, so the newest message comes last.
        return query("chatName = ?", new String[]{chatName}, "_id");
    }

    private List<ChatItem> query(String where, String[] args, String order) {
        List<ChatItem> items = new ArrayList<ChatItem>();
        // A null column list selects every column in table order, which the indexes below rely on.
        Cursor cursor = getReadableDatabase().query("chat", null, where, args, null, null, order);
        while (cursor.moveToNext()) {
            // The fourth ChatItem argument is always "" because the table has no column for it.
            items.add(new ChatItem(cursor.getInt(1), cursor.getString(2), cursor.getString(3), "",
                    cursor.getString(4), cursor.getString(5), cursor.getInt(6)));
        }
        cursor.close();
        return items;
    }
}
