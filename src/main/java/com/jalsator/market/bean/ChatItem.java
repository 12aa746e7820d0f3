package com.jalsator.market.bean;

/**
 * One chat message. chatType 0 is a one-to-one chat; inOrOut is 1 for a sent message and 0 for a
 * received one; msg is the text, or the local path of a received image or voice file; sendDate
 * reads "yyyy-MM-dd HH:mm:ss".
 */
public class ChatItem {

    public int chatType;
    public String chatName;
    public String username;
    public String msg;
    public String sendDate;
    public int inOrOut;

    // The fourth argument is passed as "" by every caller and is not kept.
    public ChatItem(int chatType, String chatName, String username, String unused, String msg, String sendDate, int inOrOut) {
        this.chatType = chatType;
        this.chatName = chatName;
        this.username = username;
        this.msg = msg;
        this.sendDate = sendDate;
        this.inOrOut = inOrOut;
    }
}
