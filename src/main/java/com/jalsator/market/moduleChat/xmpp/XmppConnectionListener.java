/*
 * Receives state changes of the XMPP connection, registered in XmppManager.connect. Every callback
 * logs its event. Only reconnectionFailed does more: it broadcasts an "xmppReconnect" intent
 * through the application context, so a receiver can react once automatic reconnection gives up.
 */
package com.jalsator.market.moduleChat.xmpp;

import android.content.Intent;
import android.util.Log;

import com.jalsator.market.app.MyApplication;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;

public class XmppConnectionListener implements ConnectionListener {

    @Override
    public void connected(XMPPConnection xmppConnection) {
        Log.d("XmppConnecionListener", "    ----   connected");
    }

    @Override
    public void authenticated(XMPPConnection xmppConnection, boolean resumed) {
        Log.d("XmppConnecionListener","    ----   authenticated");
    }

    @Override
    public void connectionClosed() {
        Log.d("XmppConnecionListener", "    ----   connectionClosed");
    }
    @Override
    public void connectionClosedOnError(Exception e) {
        Log.d("XmppConnecionListener", "    ----   connectionClosedOnError");
    }

    @Override
    public void reconnectingIn(int seconds) {
        Log.d("XmppConnecionListener", "    ----   reconnectingIn");
    }

    @Override
    public void reconnectionSuccessful() {
        Log.d("XmppConnecionListener", "    ----   reconnectionSuccessful");
    }

    @Override
    public void reconnectionFailed(Exception e) {
        Log.d("XmppConnecionListener", "    ----   reconnectionFailed");
        // The intent has no extras; receivers know the event from its action string alone.
        Intent intent = new Intent("xmppReconnect");
        MyApplication.getInstance().sendBroadcast(intent);
    }

}
