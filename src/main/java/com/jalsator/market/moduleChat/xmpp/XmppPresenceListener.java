/*
 * Listener registered in XmppManager.connect for incoming Presence stanzas. It logs each one and
 * prepares an "xmppMessage" intent whose "message" extra is "friendStateChange".
 */
package com.jalsator.market.moduleChat.xmpp;

import android.content.Intent;
import android.util.Log;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Stanza;

/**
 * xmpp接收的Presence类型信息监听器
 */
public class XmppPresenceListener implements PacketListener {

    @Override
    public void processPacket(Stanza stanza) throws SmackException.NotConnectedException {
        Log.d("xmpp", "    XmppPresenceListener");
        Presence presence = (Presence) stanza;
        Intent intent = new Intent("xmppMessage");
        intent.putExtra("message","friendStateChange");

    }
}
