/*
 * Lists conversations with one row per ChatItem, showing the username, a text preview of the last
 * message, the date part of sendDate, and an unread badge. The badge's visibility comes from
 * ChatDataStore's count for the item's chatName. Rows are recycled by reusing convertView
 * directly, so every view is looked up again on each bind. loadAvatar fetches a friend's vCard
 * photo over the XMPP connection, and updateOnlineState reads the friend's presence from the
 * roster. Both run on the calling thread: loadAvatar waits on the vCard load, and
 * updateOnlineState sleeps 100 ms first.
 */
package com.jalsator.market.moduleChat.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsator.market.ApiConfig;
import com.jalsator.market.R;
import com.jalsator.market.bean.ChatItem;
import com.jalsator.market.bean.Friend;
import com.jalsator.market.common.utils.StorageUtils;
import com.jalsator.market.moduleChat.chat.ChatDataStore;
import com.jalsator.market.moduleChat.chat.ChatManager2;
import com.jalsator.market.moduleChat.xmpp.XmppManager;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smackx.vcardtemp.packet.VCard;
import org.jivesoftware.smackx.vcardtemp.provider.VCardProvider;

/**
 *
 * @info 好友聊天列表convert
 */
public class ContactsAdapter extends BaseAdapter {

    Context context;
    private ChatManager2 chatManager;
    private ChatDataStore chatDataStore;
    private List<Friend> friends;

    public List<ChatItem> chatItems;

    public ContactsAdapter(Context context, List<ChatItem> chatItems) {
        friends = new ArrayList<Friend>();
        this.chatItems = new ArrayList<ChatItem>();
        this.context = context;
        chatManager = ChatManager2.getInstance(this.context);
        chatDataStore = ChatDataStore.getInstance(this.context);
        // This replaces the list created above, so the adapter shares the caller's list. Changes
        // the caller makes appear after notifyDataSetChanged, and a null list makes getCount
        // throw.
        this.chatItems = chatItems;
    }

    @Override
    public int getCount() {
        return chatItems.size();
    }

    public ChatItem getChatItem(int position) {
        return chatItems.get(position);
    }


    @Override
    public Object getItem(int position) {
        return getChatItem(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when items before it are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RelativeLayout layout = null;
        if (convertView != null) {
            layout = (RelativeLayout) convertView;
        } else {
            layout = (RelativeLayout) LayoutInflater.from(context).inflate(
                    R.layout.chat_contacts_list_cell, null);
        }
        ImageView user_icon_iv = (ImageView) layout
                .findViewById(R.id.contacts_icon);
        TextView user_name_tv = (TextView) layout
                .findViewById(R.id.contacts_userName);
        TextView user_state_tv = (TextView) layout
                .findViewById(R.id.contacts_userState);
        TextView time_tv = (TextView) layout.findViewById(R.id.contacts_Time);
        TextView newMessage = (TextView) layout
                .findViewById(R.id.tvNewMessage);
        TextView msgContent = (TextView) layout
                .findViewById(R.id.tvLastMessage);

        // String concatenation turns a null username into the text null.
        user_name_tv.setText("" + chatItems.get(position).username);

        // When msg is null, the message and time views are left untouched and keep whatever a
        // recycled row showed before.
        if (chatItems.get(position).msg != null) {
            // Messages that are image or audio paths show no text preview.
            if (chatItems.get(position).msg.contains(StorageUtils.IMAGE_DIR)) {
                msgContent.setText("");
            } else if (chatItems.get(position).msg
                    .contains(StorageUtils.AUDIO_DIR)) {
                msgContent.setText("");
            } else {
                msgContent.setText(chatItems.get(position).msg);
            }
            // This keeps the text before the first space, so "A B" gives "A". With no space the
            // whole string is kept, and a null sendDate throws.
            String time = chatItems.get(position).sendDate.split(" ")[0];
            time_tv.setText(time);
        }

        //获取未读消息的个数
        int unreadCount = chatDataStore.getUnreadCount(chatItems.get(position).chatName);
        // Only the badge's visibility depends on the count, and its text is not set here.
        if (unreadCount != 0) {
            newMessage.setVisibility(View.VISIBLE);
        } else {
            newMessage.setVisibility(View.GONE);
        }

        return layout;
    }

    private void loadAvatar(final String friend, final ImageView iv) {
        try {
            VCard vCard = new VCard();
            // The vCard provider is registered again on every call, before the friend's card is
            // loaded from friend@host.
            ProviderManager.addIQProvider("vCard", "vcard-temp",
                    new VCardProvider());
            vCard.load(XmppManager.getConnection(), friend + "@"
                    + ApiConfig.xmppHost);
            // A null avatar array makes the ByteArrayInputStream constructor throw, and the catch
            // then shows the default icon. Bytes that do not decode give a null bitmap, which
            // clears the image.
            byte[] bytes = vCard.getAvatar();
            Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(
                    bytes));
            iv.setImageBitmap(bitmap);
        } catch (Exception e) {
            iv.setImageResource(R.drawable.chat_default_icon);
            e.printStackTrace();
        }
    }

    public void updateOnlineState(String friend, TextView textView) {

        try {
            // The calling thread pauses for 100 ms before presence is read, and an interrupt only
            // ends the wait early.
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        Roster rst = Roster.getInstanceFor(XmppManager.getConnection());
        // Presence is looked up with the friend string as given, and isAvailable is true only for
        // an available presence.
        boolean state = rst.getPresence(friend).isAvailable();
        if (state) {
            textView.setText("");
        } else {
            textView.setText("");
        }
    }

}
