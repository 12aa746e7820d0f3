/*
 * Feeds chat messages straight into XmppMessageListener, as if a server had delivered them, and
 * checks what the chat screens then show. These cover the recent-chats list ordered by newest
 * conversation with unread marks, a received voice clip that plays, animates and stops, and a
 * gallery pick whose picture has no file path. The static helpers build messages, run the main
 * looper until a condition holds, open ActivityChat and render single rows through the list's
 * adapter; XmppChatTest reuses row, text and until. After each test the XMPP connection
 * XmppManager holds is closed.
 */
package com.jalsator.market.moduleChat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsator.market.ApiConfig;
import com.jalsator.market.R;
import com.jalsator.market.app.MyApplication;
import com.jalsator.market.common.utils.StorageUtils;
import com.jalsator.market.moduleChat.activity.ActivityChat;
import com.jalsator.market.moduleChat.activity.ActivityContacts;
import com.jalsator.market.moduleChat.activity.CropImageActivity;
import com.jalsator.market.moduleChat.activity.PicSrcPickerActivity;
import com.jalsator.market.moduleChat.adapter.ChatMessageAdapter;
import com.jalsator.market.moduleChat.xmpp.XmppManager;
import com.jalsator.market.moduleChat.xmpp.XmppMessageListener;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.jiveproperties.JivePropertiesManager;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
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

    /**
     * Runs the main looper about every 10 ms until done holds or 10 s pass, then asserts done, so
     * a timeout fails with an assertion error instead of hanging.
     */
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
        // The count includes the header row, so a chat holding two messages needs rows of 3.
        ListView list = Robolectric.buildActivity(ActivityChat.class, intent).setup().get().findViewById(R.id.chat_list);
        until(() -> list.getAdapter().getCount() >= rows);
        return list;
    }

    /**
     * A negative index counts from the end: with 5 rows, -1 becomes 4, the last row. The adapter
     * is given no view to reuse.
     */
    static View row(ListView list, int i) {
        return list.getAdapter().getView(i < 0 ? list.getAdapter().getCount() + i : i, null, list);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @After
    public void disconnect() {
        // Closes whatever connection XmppManager holds so none carries into the next test.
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
        // The unread mark shows on peer2's row because its chat has not been opened yet.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.tvNewMessage).getVisibility());

        // A new message from peer1 moves its conversation back above peer2, and its preview
        // becomes the newest text.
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
        // The contacts rows are rendered again after the chat opened: peer1, now at row 0, has
        // lost its mark, while peer2 at row 1 keeps it.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.tvNewMessage).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.tvNewMessage).getVisibility());
    }

    @Test
    public void aReceivedVoiceClipPlaysWithItsAnimationAndStops() throws Exception {
        ApiConfig.xmppHost = "localhost";
        receive("peer", "v.amr", "AAAA");
        // Media info is registered for the body's name under StorageUtils.AUDIO_DIR: 3000 ms long,
        // ready with no preparation delay, which gives the 3" the row shows.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(StorageUtils.AUDIO_DIR + "/v.amr"),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer created from here on is collected in creation order.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            // a call the real player refuses puts it in its error state, as on a device
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            players.add(player);
        });
        // Two rows: the header and the voice message.
        ListView list = openChat(new Intent(MyApplication.getInstance(), ActivityChat.class).putExtra("chatName", "peer"), 2);
        View row = row(list, -1);
        // the row bound again, as the list does on a scroll, releases the player of its last bind
        MediaPlayer first = players.get(players.size() - 1);
        assertEquals(row, list.getAdapter().getView(list.getAdapter().getCount() - 1, row, list));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        ImageView voice = row.findViewById(R.id.voiceView);
        assertEquals(View.VISIBLE, voice.getVisibility());
        assertEquals("3\"", text(row, R.id.soundView));

        voice.performClick();
        // currentPlayer is read off the adapter unwrapped from the list's header wrapper.
        ChatMessageAdapter adapter = (ChatMessageAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertTrue(adapter.currentPlayer.isPlaying());
        shadowOf(Looper.getMainLooper()).idle();
        // The first animation frame is set once the looper runs, and after 500 ms more the next
        // frame shows, so the frames advance on posted timing.
        assertEquals(R.drawable.chat_voiceto0, shadowOf(voice.getDrawable()).getCreatedFromResId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(R.drawable.chat_voiceto1, shadowOf(voice.getDrawable()).getCreatedFromResId());
        // A tap while the clip plays stops it.
        voice.performClick();
        assertFalse(adapter.currentPlayer.isPlaying());
        // and a third tap plays it again
        voice.performClick();
        assertTrue(adapter.currentPlayer.isPlaying());
    }

    /** A gallery app's provider whose picture has no file path (a cloud document): no DATA column. */
    public static class NoPathProvider extends ContentProvider {
        /**
         * Kept so the test can check that the app closed the cursor it was handed.
         */
        MatrixCursor cursor;

        @Override public boolean onCreate() { return true; }

        /**
         * Answers the same one-row cursor whatever uri, projection or selection is asked.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            cursor = new MatrixCursor(new String[] {"_display_name"});
            cursor.addRow(new Object[] {"cloud.jpg"});
            return cursor;
        }

        @Override public String getType(Uri uri) { return "image/jpeg"; }

        @Override public Uri insert(Uri uri, ContentValues values) { return null; }

        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }

        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void aGalleryPictureWithNoFilePathEndsThePickWithoutACrash() throws Exception {
        // Registers the provider under the authority cloud.gallery, which the content URI below
        // names.
        NoPathProvider gallery = Robolectric.setupContentProvider(NoPathProvider.class, "cloud.gallery");
        PicSrcPickerActivity picker = Robolectric.buildActivity(PicSrcPickerActivity.class,
                new Intent(MyApplication.getInstance(), PicSrcPickerActivity.class).putExtra("type", 2)).setup().get();
        // The picker started an activity for result while it was set up; its answer is a content
        // URI served by the provider above.
        IntentForResult pick = shadowOf(picker).getNextStartedActivityForResult();
        shadowOf(picker).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://cloud.gallery/1")));
        // The picker closed the cursor it queried even though no path was found in it.
        assertTrue(gallery.cursor.isClosed());
        // no path to crop: the crop screen decodes nothing and cancels
        Intent crop = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        assertNull(crop.getStringExtra("path"));
    }
}
