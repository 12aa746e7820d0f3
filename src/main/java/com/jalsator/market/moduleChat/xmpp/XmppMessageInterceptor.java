/*
 * Runs for each outgoing Message stanza, registered as an interceptor in XmppManager.connect, and
 * stores sent chat messages in the local history. An attachment is marked by an "imgData" property
 * and its body holds only the file name. The stored body is then that name under the audio or
 * image directory chosen by StorageUtils.getFileType; other bodies are stored as sent. The item is
 * added through ChatManager2, and an "xmppMessage" broadcast carrying "ChatNewMsg" announces it.
 */
package com.jalsator.market.moduleChat.xmpp;

import android.content.Intent;
import android.util.Log;

import com.jalsator.market.app.MyApplication;
import com.jalsator.market.bean.ChatItem;
import com.jalsator.market.common.utils.StorageUtils;
import com.jalsator.market.common.utils.TimeUtils;
import com.jalsator.market.moduleChat.chat.ChatManager2;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smackx.jiveproperties.JivePropertiesManager;

public class XmppMessageInterceptor implements StanzaListener {
    @Override
    public void processPacket(Stanza stanza) throws SmackException.NotConnectedException {

        Log.d("xmpp","     XmppMessageInterceptor");
        Message message = (Message) stanza;
        if (message.getType() == Message.Type.chat){
            ChatItem chatItem;
            // For a sent message the peer is the recipient, cut to the part before "@".
            String to = XmppManager.extractUsername(message.getTo());
            String body = "";
            if (JivePropertiesManager.getProperty(message, "imgData") != null) {
                if (StorageUtils.getFileType(message.getBody()) == StorageUtils.FILE_TYPE_AUDIO)
                    body = StorageUtils.AUDIO_DIR + "/" + message.getBody();
                else
                    body = StorageUtils.IMAGE_DIR + "/" + message.getBody();
            } else {
                body = message.getBody();
            }
            // Built like the incoming item in XmppMessageListener, but the peer comes from the
            // recipient and the last argument is 1 where received items use 0.
            chatItem = new ChatItem(
                    0,
                    to,
                    to,
                    "",
                    body,
                    TimeUtils.getCurrentTime(),
                    1);
            ChatManager2.getInstance(MyApplication.getInstance()).addChatItem(chatItem);
            Intent intent = new Intent("xmppMessage");
            intent.putExtra("message","ChatNewMsg");
            MyApplication.getInstance().sendBroadcast(intent);
        }
    }

}
