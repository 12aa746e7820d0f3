/*
 * Runs real chats between the app, logged in as test01 through ApiConfig, and test02, whose phone
 * is a second Smack connection with the resource phone. Each message the phone receives is put on
 * a queue from Smack's listener thread. Each test opens the chat from the ServiceActivity row,
 * catches the connection the app creates through a registry listener and waits until it is
 * authenticated. The tests check text and pictures in both directions, the bubble colors of own
 * and peer rows, and that logging out closes the connection so a second user connects under their
 * own name. Both connections are closed after each test.
 */
package com.jalsator.market.moduleChat;

import static com.jalsator.market.moduleChat.ChatTest.row;
import static com.jalsator.market.moduleChat.ChatTest.text;
import static com.jalsator.market.moduleChat.ChatTest.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.jalsator.market.ApiConfig;
import com.jalsator.market.R;
import com.jalsator.market.app.MyApplication;
import com.jalsator.market.moduleChat.activity.ActivityChat;
import com.jalsator.market.moduleChat.activity.CropImageActivity;
import com.jalsator.market.moduleChat.activity.PicSrcPickerActivity;
import com.jalsator.market.moduleChat.activity.ShowPicActivitiy;
import com.jalsator.market.moduleChat.xmpp.XmppManager;
import com.jalsator.market.ui.service.ServiceActivity;
import com.jalsator.market.ui.systemSetting.SystemSettingActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.jivesoftware.smack.ConnectionCreationListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPConnectionRegistry;
import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.jiveproperties.JivePropertiesManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/**
 * test01 chats through the app's screens with test02, whose phone is a second Smack connection,
 * over prosody on 127.0.0.1 (stubs/prosody/start.sh).
 */
@RunWith(RobolectricTestRunner.class)
public class XmppChatTest {

    /**
     * test02's side, logged in before each test and disconnected after it.
     */
    private XMPPTCPConnection phone;
    /**
     * The app's connection, set by openChat once it is authenticated; used to check its address
     * and, after logout, that it is no longer connected.
     */
    private XMPPConnection app;
    private Chat phoneChat;
    /**
     * Filled from Smack's listener thread with every chat message the phone gets; receivedOnPhone
     * takes messages from it.
     */
    private final BlockingQueue<Message> received = new LinkedBlockingQueue<>();

    @Before
    public void logIn() throws Exception {
        // Set before any screen opens, because the app logs in with these values when it connects.
        ApiConfig.xmppHost = "localhost";
        ApiConfig.loginName = "test01";
        ApiConfig.password = "test01pw";
        phone = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setUsernameAndPassword("test02", "test02pw").setServiceName("localhost").setResource("phone").build());
        phone.addAsyncStanzaListener(stanza -> received.add((Message) stanza), MessageTypeFilter.CHAT);
        phone.connect();
        phone.login();
        // The chat with test01 through which the phone sends its text and picture back.
        phoneChat = ChatManager.getInstanceFor(phone).createChat("test01@localhost", null);
    }

    @After
    public void logOut() {
        phone.disconnect();
        XmppManager.disconnect();
    }

    /** The next message test02's phone gets from test01 with this body (older ones left on the server are skipped). */
    private Message receivedOnPhone(String body) throws InterruptedException {
        // Each poll waits up to 10 s. Messages from other senders or with another body are
        // dropped, and a 10 s gap with nothing arriving ends the wait with an AssertionError.
        for (Message m; (m = received.poll(10, TimeUnit.SECONDS)) != null; ) {
            if (m.getFrom().startsWith("test01@") && body.equals(m.getBody())) return m;
        }
        throw new AssertionError("test02 did not get " + body);
    }

    /** 客服 (ServiceActivity) row: the chat of the logged-in user with the other one, once the app has logged in to the server. */
    private ActivityChat openChat(String user, String peer) throws InterruptedException {
        ServiceActivity service = Robolectric.buildActivity(ServiceActivity.class).setup().get();
        service.findViewById(R.id.rlxx).performClick();
        Intent intent = shadowOf(service).getNextStartedActivity();
        assertEquals(peer, intent.getStringExtra("chatName"));
        // Registered before ActivityChat is built so the connection it creates is caught, and
        // removed afterwards so no later connection replaces it.
        AtomicReference<XMPPConnection> created = new AtomicReference<>();
        ConnectionCreationListener listener = created::set;
        XMPPConnectionRegistry.addConnectionCreationListener(listener);
        ActivityChat chat = Robolectric.buildActivity(ActivityChat.class, intent).setup().get();
        until(() -> created.get() != null && created.get().isAuthenticated());
        XMPPConnectionRegistry.removeConnectionCreationListener(listener);
        app = created.get();
        // getUser gives the full address with its resource; the part before the slash must be the
        // expected user at localhost.
        assertEquals(user + "@localhost", app.getUser().split("/")[0]);
        return chat;
    }

    private static int bubbleColor(View row) {
        // The bubble background is a plain color, and that color alone tells own rows from peer
        // rows.
        return ((ColorDrawable) row.findViewById(R.id.msgView).getBackground()).getColor();
    }

    @Test
    public void textGoesBothWaysAsOwnAndPeerBubblesAndAnEmptyOneIsNotSent() throws Exception {
        ActivityChat chat = openChat("test01", "test02");
        ListView list = chat.findViewById(R.id.chat_list);
        int rows = list.getAdapter().getCount();
        // Send is pressed with the input still empty; after half a second and a looper run the row
        // count is unchanged, so nothing was added.
        chat.findViewById(R.id.chat_send).performClick();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(rows, list.getAdapter().getCount());

        // nanoTime makes the text unique, so no message left from an earlier run can satisfy the
        // wait.
        String hello = "hello " + System.nanoTime();
        ((EditText) chat.findViewById(R.id.chat_input)).setText(hello);
        chat.findViewById(R.id.chat_send).performClick();
        receivedOnPhone(hello);
        until(() -> list.getAdapter().getCount() == rows + 1);
        assertEquals(hello, text(row(list, -1), R.id.msgView));
        // Own messages have the 0xFFC8E6C9 background, while the peer's reply below is opaque
        // white.
        assertEquals(0xFFC8E6C9, bubbleColor(row(list, -1)));

        phoneChat.sendMessage("pong");
        until(() -> list.getAdapter().getCount() == rows + 2);
        assertEquals("pong", text(row(list, -1), R.id.msgView));
        assertEquals(0xFFFFFFFF, bubbleColor(row(list, -1)));
    }

    @Test
    public void aPictureFromTheGalleryReachesThePeerAndTheirsShowsAndOpensFullScreen() throws Exception {
        File gallery = new File(MyApplication.getInstance().getCacheDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(gallery)) {
            // A 400 by 300 PNG written to the cache directory is the file the gallery pick below
            // returns.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ActivityChat chat = openChat("test01", "test02");
        ListView list = chat.findViewById(R.id.chat_list);
        int rows = list.getAdapter().getCount();
        chat.findViewById(R.id.chat_picture).performClick();
        // The second item of the dialog the picture button shows leads to a gallery pick, as the
        // ACTION_PICK check confirms.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        PicSrcPickerActivity picker = Robolectric.buildActivity(PicSrcPickerActivity.class, pick.intent).setup().get();
        IntentForResult galleryPick = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, galleryPick.intent.getAction());
        // Each result is handed back by hand, as the system would: the gallery's file URI to the
        // picker, the crop screen's code and intent to the picker, then the picker's to the chat.
        shadowOf(picker).receiveResult(galleryPick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(gallery)));
        IntentForResult crop = shadowOf(picker).getNextStartedActivityForResult();
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        shadowOf(picker).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        Intent picked = shadowOf(picker).getResultIntent();
        shadowOf(chat).receiveResult(pick.intent, shadowOf(picker).getResultCode(), picked);

        // The phone gets a message whose body is the picked image name, and its Base64 imgData
        // decodes to exactly the bytes of the file at imgPath.
        Message got = receivedOnPhone(picked.getStringExtra("imgName"));
        byte[] jpeg = Files.readAllBytes(new File(picked.getStringExtra("imgPath")).toPath());
        assertArrayEquals(jpeg, Base64.decode((String) JivePropertiesManager.getProperty(got, "imgData"), Base64.DEFAULT));
        until(() -> list.getAdapter().getCount() == rows + 1);
        assertEquals(View.VISIBLE, row(list, -1).findViewById(R.id.imgView).getVisibility());

        // The message has no addressee set; phoneChat.sendMessage addresses it to test01. The
        // unique .jpg name and the same bytes in imgData make it a picture from the peer.
        Message back = new Message();
        back.setBody("back" + System.nanoTime() + ".jpg");
        JivePropertiesManager.addProperty(back, "imgData", Base64.encodeToString(jpeg, Base64.DEFAULT));
        phoneChat.sendMessage(back);
        until(() -> list.getAdapter().getCount() == rows + 2);
        assertEquals(0xFFFFFFFF, bubbleColor(row(list, -1)));
        View picture = row(list, -1).findViewById(R.id.imgView);
        assertEquals(View.VISIBLE, picture.getVisibility());
        picture.performClick();
        // Tapping the picture starts ShowPicActivitiy with a path to a file that holds exactly the
        // sent bytes.
        Intent shown = shadowOf(chat).getNextStartedActivity();
        assertEquals(ShowPicActivitiy.class.getName(), shown.getComponent().getClassName());
        assertArrayEquals(jpeg, Files.readAllBytes(new File(shown.getStringExtra("picPath")).toPath()));
    }

    @Test
    public void logoutDisconnectsAndTheNextUserChatsUnderTheirOwnName() throws Exception {
        openChat("test01", "test02");
        // The system-setting button logs out, and the app's connection is closed at once, with no
        // looper run in between.
        Robolectric.buildActivity(SystemSettingActivity.class).setup().get().findViewById(R.id.btn_systemSetting).performClick();
        assertFalse(app.isConnected());

        // what LoginActivity's login sets for test02
        ApiConfig.loginName = "test02";
        ApiConfig.password = "test02pw";
        // A new ServiceActivity now offers test01 as the peer, and the newly created connection
        // must belong to test02.
        openChat("test02", "test01");
    }
}
