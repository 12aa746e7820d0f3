package com.jalsator.market.bean;

import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.roster.packet.RosterPacket;

/** A roster entry: the user name (without "@host") and the subscription type. */
public class Friend {

    public String username;
    public RosterPacket.ItemType type;

    public Friend(String username, RosterPacket.ItemType type) {
        this.username = username;
        this.type = type;
    }

    // Status and presence are not kept (ActivityContacts copies only username and type).
    public Friend(String username, RosterPacket.ItemType type, RosterPacket.ItemStatus status, Presence presence) {
        this(username, type);
    }
}
