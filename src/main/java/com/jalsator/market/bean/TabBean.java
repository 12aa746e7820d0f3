package com.jalsator.market.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** A tab of a paged screen, read from a JSON array in the assets and handed to its page. */
public class TabBean implements Parcelable {

    private int tabId;
    private String tabName;

    public int getTabId() {
        return tabId;
    }

    public String getTabName() {
        return tabName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(tabId);
        dest.writeString(tabName);
    }

    public static final Creator<TabBean> CREATOR = new Creator<TabBean>() {
        @Override
        public TabBean createFromParcel(Parcel in) {
            TabBean bean = new TabBean();
            bean.tabId = in.readInt();
            bean.tabName = in.readString();
            return bean;
        }

        @Override
        public TabBean[] newArray(int size) {
            return new TabBean[size];
        }
    };
}
