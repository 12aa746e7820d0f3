package com.jalsator.market.bean;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.jivesoftware.smackx.vcardtemp.packet.VCard;

/** A chat peer's vCard; bitmap is its avatar, null when there is no card or no photo. */
public class User {

    public Bitmap bitmap;

    public User(VCard vCard) {
        byte[] avatar = vCard == null ? null : vCard.getAvatar();
        if (avatar != null) {
            bitmap = BitmapFactory.decodeByteArray(avatar, 0, avatar.length);
        }
    }
}
