package com.jalsator.market.moduleChat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsator.market.ApiConfig;
import com.jalsator.market.R;
import com.jalsator.market.app.MyApplication;
import com.jalsator.market.common.utils.StorageUtils2;
import com.jalsator.market.moduleChat.activity.ActivityChat;
import com.jalsator.market.moduleChat.activity.ActivityContacts;
import com.jalsator.market.moduleChat.adapter.ChatMessageAdapter;
import com.jalsator.market.moduleChat.xmpp.XmppManager;
import com.jalsator.market.moduleChat.xmpp.XmppMessageListener;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.jiveproperties.JivePropertiesManager;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Messages handed to the app's listener as the server would deliver them (no server needed). */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    static void receive(String from, String body, String imgData) throws Exception {
        Message message = new Message("me@localhost", Message.Type.chat);
        message.setFrom(from + "@localhost/phone");
        message.setBody(body);
        if (imgData != null) JivePropertiesManager.addProperty(message, "imgData", imgData);
        new XmppMessageListener().processPacket(message);
    }

    static void until(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** ActivityChat with the peer, once it shows `rows` rows or more (row 0 is the pull-to-refresh header). */
    static ListView openChat(Intent intent, int rows) throws InterruptedException {
        ListView list = Robolectric.buildActivity(ActivityChat.class, intent).setup().get().findViewById(R.id.chat_list);
        until(() -> list.getAdapter().getCount() >= rows);
        return list;
    }

    static View row(ListView list, int i) {
        return list.getAdapter().getView(i < 0 ? list.getAdapter().getCount() + i : i, null, list);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @After
    public void disconnect() {
        XmppManager.disconnect();
    }

    @Test
    public void recentChatsShowOneRowPerPeerWithUnreadMarkRefreshAndOpenTheChat() throws Exception {
        ApiConfig.xmppHost = "localhost";
        receive("peer1", "hi", null);
        receive("peer2", "yo", null);
        ActivityContacts contacts = Robolectric.buildActivity(ActivityContacts.class).setup().get();
        ListView list = contacts.findViewById(R.id.listContacts);
        // newest conversation first, one row per peer
        assertEquals("peer2", text(row(list, 0), R.id.contacts_userName));
        assertEquals("peer1", text(row(list, 1), R.id.contacts_userName));
        assertEquals("yo", text(row(list, 0), R.id.tvLastMessage));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.tvNewMessage).getVisibility());

        receive("peer1", "again", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("peer1", text(row(list, 0), R.id.contacts_userName));
        assertEquals("again", text(row(list, 0), R.id.tvLastMessage));
        assertEquals("peer2", text(row(list, 1), R.id.contacts_userName));

        list.performItemClick(row(list, 0), 0, 0);
        Intent chat = shadowOf(contacts).getNextStartedActivity();
        assertEquals(ActivityChat.class.getName(), chat.getComponent().getClassName());
        assertEquals("peer1", chat.getStringExtra("chatName"));
        // the chat shows the history with that peer only, and reading it clears the mark
        ListView messages = openChat(chat, 3);
        assertEquals(3, messages.getAdapter().getCount());
        assertEquals("again", text(row(messages, 2), R.id.msgView));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.tvNewMessage).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.tvNewMessage).getVisibility());
    }

    @Test
    public void aReceivedVoiceClipPlaysWithItsAnimationAndStops() throws Exception {
        ApiConfig.xmppHost = "localhost";
        receive("peer", "v.amr", "AAAA");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(StorageUtils2.AUDIO_DIR + "/v.amr"),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        ListView list = openChat(new Intent(MyApplication.getInstance(), ActivityChat.class).putExtra("chatName", "peer"), 2);
        View row = row(list, -1);
        ImageView voice = row.findViewById(R.id.voiceView);
        assertEquals(View.VISIBLE, voice.getVisibility());
        assertEquals("3\"", text(row, R.id.soundView));

        voice.performClick();
        ChatMessageAdapter adapter = (ChatMessageAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertTrue(adapter.currentPlayer.isPlaying());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.chat_voiceto0, shadowOf(voice.getDrawable()).getCreatedFromResId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(R.drawable.chat_voiceto1, shadowOf(voice.getDrawable()).getCreatedFromResId());
        voice.performClick();
        assertFalse(adapter.currentPlayer.isPlaying());
    }
}
