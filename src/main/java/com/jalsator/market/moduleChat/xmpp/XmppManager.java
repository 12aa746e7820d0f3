/*
 * Holds one static XMPP connection for the chat module and wraps the calls made on it. connect
 * builds the TCP connection from ApiConfig, enables automatic reconnection and registers the
 * message and presence listeners and interceptors, then connects. getConnection builds the
 * connection on first use, and disconnect drops it so the next call builds a fresh one.
 * loginInBackground logs in on a new thread. createChat picks the peer that sendTextMessage and
 * sendPropertyMessage go to. The other helpers convert between account names and JIDs, load vCards
 * and send subscribe requests.
 */
package com.jalsator.market.moduleChat.xmpp;

import android.annotation.SuppressLint;
import android.util.Log;

import com.jalsator.market.ApiConfig;
import com.jalsator.market.common.utils.StringUtils2;
import com.orhanobut.logger.Logger;

import java.io.IOException;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.jiveproperties.JivePropertiesManager;
import org.jivesoftware.smackx.vcardtemp.packet.VCard;
import org.jivesoftware.smackx.vcardtemp.provider.VCardProvider;

/**
 * 即时通信，xmpp管理类
 */

public class XmppManager {

    /**
     * Shared by every method here; null until connect runs and again after disconnect.
     */
    private static AbstractXMPPConnection connection = null;
    /**
     * Set only by createChat. Both send methods go to the chat created last, so createChat must
     * run for the peer first.
     */
    private static Chat chat;

    public static void connect() {
        // The login name and password are the shop account's. 5222 is the standard XMPP
        // client port, and the connect timeout is 3000 ms.
        XMPPTCPConnectionConfiguration config = XMPPTCPConnectionConfiguration.builder()
                .setUsernameAndPassword(ApiConfig.loginName, ApiConfig.password)
                .setServiceName(ApiConfig.xmppHost)
                .setPort(5222)
                .setSendPresence(true)
                .setConnectTimeout(3000)
                .build();
        connection = new XMPPTCPConnection(config);
        // If automatic reconnection gives up, XmppConnectionListener.reconnectionFailed broadcasts
        // "xmppReconnect".
        ReconnectionManager reconnectionManager = ReconnectionManager.getInstanceFor(connection);
        reconnectionManager.enableAutomaticReconnection();
        connection.addConnectionListener(new XmppConnectionListener());
        // Listeners receive incoming stanzas and interceptors see outgoing ones before they are
        // sent. Each is filtered to Message or Presence, so the message classes record both
        // directions of a chat.
        connection.addPacketListener(new XmppMessageListener(), new PacketTypeFilter(Message.class));
        connection.addPacketInterceptor(new XmppMessageInterceptor(), new PacketTypeFilter(Message.class));
        connection.addPacketListener(new XmppPresenceListener(), new PacketTypeFilter(Presence.class));
        connection.addPacketInterceptor(new XmppPresenceInterceptor(), new PacketTypeFilter(Presence.class));
        // Connect failures are only logged. The connection stays non-null, and loginInBackground
        // connects it again before it logs in.
        try {
            connection.connect();
            Log.d("xmppConnect", "----- xmppConnect succeed");
        } catch (SmackException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XMPPException e) {
            e.printStackTrace();
        }
    }

    /**
     * connect assigns the field before trying to connect, so the returned connection may not be
     * connected or logged in.
     */
    public static AbstractXMPPConnection getConnection() {
        if (connection == null) {
            connect();
        }
        return connection;
    }

    /**
     * Any exception, including the one thrown when no connection exists, is caught. The field is
     * reset to null either way, so the next getConnection builds a new connection.
     */
    public static void disconnect() {
        try {
            connection.disconnect();
            connection = null;
            Log.d("xmppSmack", "-------xmpp login out");
        } catch (Exception e) {
            connection = null;
            e.printStackTrace();
        }
    }


    /**
     * 去除字符串的域名部分，留下用户名
     */
    public static String extractUsername(String jid) {
        // For "shop01@host/phone" the split gives ["shop01", "host/phone"] and "shop01" is
        // returned. A string without "@" comes back whole.
        String[] data = jid.split("@");
        return data[0];
    }

    /**
     * 加载用户信息
     */
    public static VCard loadVCard(String jid) {
        VCard vCard = null;
        try {
            vCard = new VCard();
            // The vCard provider is registered again on every call, before the reply is parsed.
            ProviderManager.addIQProvider("vCard", "vcard-temp", new VCardProvider());
            // A null jid loads the logged-in user's own card; any other name is completed with the
            // XMPP host. Any failure returns null.
            if (jid == null) {
                vCard.load(getConnection());
            } else {
                vCard.load(getConnection(), jid + "@" + ApiConfig.xmppHost);
            }
            if (vCard != null)
                return vCard;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String toJid(String accountName) {
        // "shop01" becomes "shop01@" plus ApiConfig.xmppHost, the reverse of extractUsername.
        return accountName + "@" + ApiConfig.xmppHost;
    }

    public static void sendPropertyMessage(String message, String[] key, Object[] value, int nodeType) throws Exception {
        if (getConnection() == null)
            throw new Exception("XmppException");
        Message msg = new Message();
        // Keys and values pair up by index. The loop runs over value, so key needs at least as
        // many entries.
        for (int i = 0; i < value.length; i++) {
            JivePropertiesManager.addProperty(msg, key[i], value[i]);
        }
        msg.setBody(message);
        // Only nodeType 0 sends, and it sends through the chat set by createChat.
        if (nodeType == 0) {
            chat.sendMessage(msg);
        }
    }

    public static void createChat(String peerName, int nodeType) {
        if (getConnection() != null && nodeType == 0) {
            ChatManager chatManager = ChatManager.getInstanceFor(getConnection());
            // No per-chat listener is passed. Incoming replies reach the XmppMessageListener
            // registered on the connection.
            chat = chatManager.createChat(toJid(peerName), null);
        }
    }

    @SuppressLint("NewApi")
    public static void sendTextMessage(String message, int nodeType) throws Exception {
        if (getConnection() == null)
            throw new Exception("XmppException");
        // An empty message is logged and dropped without an exception.
        if (message.isEmpty()) {
            Log.d("", "message is null");
            return;
        }
        if (nodeType == 0) {
            chat.sendMessage(message);
        }
    }

    /**
     * 后台登陆xmpp服务器
     */
    public static void loginInBackground() {
        Thread xmppThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A connection that already has a user has logged in before, so the thread
                    // returns.
                    if (XmppManager.getConnection() == null || XmppManager.getConnection().getUser() != null)
                        return;
                    try {
                        // Both the login name and the password are needed to log in.
                        if (StringUtils2.nullToEmpty(ApiConfig.loginName).isEmpty())
                            return;
                        if (StringUtils2.nullToEmpty(ApiConfig.password).isEmpty())
                            return;
                        // A connect that failed before (server unreachable or slow) is tried again.
                        if (!XmppManager.getConnection().isConnected())
                            XmppManager.getConnection().connect();
                        // After login an available presence is sent, so peers see this account
                        // online.
                        XmppManager.getConnection().login();
                        Presence presence = new Presence(Presence.Type.available);
                        XmppManager.getConnection().sendPacket(presence);
                        Logger.d("loginXmppServer", "------登录成功     ------   " + XmppManager.getConnection().getUser());
                    } catch (SmackException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (XMPPException e) {
                    // An XMPPException drops the connection, so the next attempt starts from a new
                    // one. Smack and I/O errors are only logged, and the connection is kept.
                    disconnect();
                    Log.d("loginXmppServer", "------登录失败");
                }
            }
        });
        xmppThread.start();
    }

    /**
     * Returns true once the subscribe presence reached sendPacket without an exception. It does
     * not tell whether the peer accepted.
     */
    public static boolean sendSubscribeRequest(String username) {
        boolean success = false;
        if (XmppManager.getConnection() != null) {
            try {
                Presence presence = new Presence(Presence.Type.subscribe);
                presence.setTo(toJid(username));
                XmppManager.getConnection().sendPacket(presence);
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return success;
    }
}
