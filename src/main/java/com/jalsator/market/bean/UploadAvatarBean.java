package com.jalsator.market.bean;

/** The {code, msg} reply of avatarPath: the same as MessgeBean. */
public class UploadAvatarBean extends MessgeBean {
}
