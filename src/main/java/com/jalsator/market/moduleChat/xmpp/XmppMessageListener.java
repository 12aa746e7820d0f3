/*
 * Handles each incoming Message stanza and turns chat messages with a non-empty body into stored
 * chat items. An attachment carries its base64 content in the "imgData" property and its file name
 * as the body. That file is written under the audio or image directory, and the stored body
 * becomes its full path. Then the sender is marked read in ChatDataStore, the item is added
 * through ChatManager2, an "xmppMessage" broadcast announces it, and the line is appended to the
 * message log.
 */
package com.jalsator.market.moduleChat.xmpp;

import android.content.Intent;
import android.util.Log;

import com.jalsator.market.app.MyApplication;
import com.jalsator.market.bean.ChatItem;
import com.jalsator.market.common.utils.MessageLogUtils;
import com.jalsator.market.common.utils.StorageUtils;
import com.jalsator.market.common.utils.TimeUtils;
import com.jalsator.market.moduleChat.chat.ChatDataStore;
import com.jalsator.market.moduleChat.chat.ChatManager2;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smackx.jiveproperties.JivePropertiesManager;

import java.io.File;
import java.io.IOException;

public class XmppMessageListener implements PacketListener {

    @Override
    public void processPacket(Stanza stanza) throws SmackException.NotConnectedException {
        Log.d("xmpp","      XmppMessageListener");

        Message message = (Message) stanza;
        if (message.getType() == Message.Type.chat && message.getBody() != null && !message.getBody().equals("")){
            ChatItem chatItem;
            String from = XmppManager.extractUsername(message.getFrom());
            String body = "";
            if (JivePropertiesManager.getProperty(message, "imgData") != null) {
                String dir;
                if (StorageUtils.getFileType(message.getBody()) == StorageUtils.FILE_TYPE_AUDIO)
                    dir = StorageUtils.AUDIO_DIR;
                else
                    dir = StorageUtils.IMAGE_DIR;
                // The file name comes from the sender, so the joined path is checked before
                // anything is written. A name like "../x" that resolves outside dir drops the
                // whole message.
                body = dir + "/" + message.getBody();
                if (!isInsideDir(dir, body))
                    return;
                StorageUtils.writeBase64File(JivePropertiesManager.getProperty(message, "imgData").toString(), body);
            } else {
                body = message.getBody();
            }
            chatItem = new ChatItem(
                    0,
                    from,
                    from,
                    "",
                    body,
                    TimeUtils.getCurrentTime(),
                    0);
            ChatDataStore.getInstance(MyApplication.getInstance()).markAsRead(from);
            ChatManager2.getInstance(MyApplication.getInstance()).addChatItem(chatItem);
            Intent intent = new Intent("xmppMessage");
            intent.putExtra("message","ChatNewMsg");
            MyApplication.getInstance().sendBroadcast(intent);
            MessageLogUtils.writeLog(from + "   " + body,from);
        }
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links. The trailing separator on
     * the prefix keeps "/data/img2/f" from matching base "/data/img". Any I/O error counts as
     * outside.
     */
    private static boolean isInsideDir(String dir, String path) {
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

}
