/*
 * Interceptor registered in XmppManager.connect for outgoing Presence stanzas. It only logs each
 * one and leaves the stanza unchanged.
 */
package com.jalsator.market.moduleChat.xmpp;

import android.util.Log;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.packet.Stanza;

/**
 * xmpp发送的Presence类型信息拦截器
 */
public class XmppPresenceInterceptor implements StanzaListener {
    @Override
    public void processPacket(Stanza stanza) throws SmackException.NotConnectedException {
        Log.d("xmpp","    XmppPresenceInterceptor");
    }
}
