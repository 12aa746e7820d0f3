package com.jalsator.market.moduleChat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsator.market.ApiConfig;
import com.jalsator.market.R;
import com.jalsator.market.app.MyApplication;
import com.jalsator.market.moduleChat.activity.ActivityChat;
import com.jalsator.market.moduleChat.activity.ShowPicActivitiy;
import com.jalsator.market.moduleChat.adapter.ContactsAdapter;
import com.jalsator.market.moduleChat.chat.ChatManager2;
import com.jalsator.market.moduleChat.xmpp.XmppMessageListener;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.jiveproperties.JivePropertiesManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    private static void receive(String body, String imgData) throws Exception {
        Message message = new Message("me@localhost", Message.Type.chat);
        message.setFrom("peer@localhost/phone");
        message.setBody(body);
        if (imgData != null) JivePropertiesManager.addProperty(message, "imgData", imgData);
        new XmppMessageListener().processPacket(message);
    }

    @Test
    public void receivedMessagesShowUnreadUntilTheChatIsOpened() throws Exception {
        ApiConfig.xmppHost = "localhost";
        receive("hi", null);
        // a 1x1 PNG
        receive("p.png", "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
        ContactsAdapter contacts = new ContactsAdapter(MyApplication.getInstance(), ChatManager2.getInstance(MyApplication.getInstance()).getChatList());
        assertEquals(View.VISIBLE, contacts.getView(0, null, null).findViewById(R.id.tvNewMessage).getVisibility());

        Intent intent = new Intent(MyApplication.getInstance(), ActivityChat.class).putExtra("chatName", "peer");
        ActivityChat chat = Robolectric.buildActivity(ActivityChat.class, intent).setup().get();
        ListView list = chat.findViewById(R.id.chat_list);
        long deadline = System.currentTimeMillis() + 10000;
        while (list.getAdapter().getCount() < 3 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // row 0 is the pull-to-refresh header
        assertEquals("hi", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.msgView)).getText().toString());
        View picture = list.getAdapter().getView(2, null, list).findViewById(R.id.imgView);
        assertEquals(View.VISIBLE, picture.getVisibility());
        picture.performClick();
        Intent shown = shadowOf(MyApplication.getInstance()).getNextStartedActivity();
        assertEquals(ShowPicActivitiy.class.getName(), shown.getComponent().getClassName());
        assertTrue(shown.getStringExtra("picPath").endsWith("/p.png"));
        assertEquals(View.GONE, contacts.getView(0, null, null).findViewById(R.id.tvNewMessage).getVisibility());
    }
}
