/*
 * Holds the category reply as code, msg and data.list. Only the list entries and their son_class
 * entries can travel through a Parcel. Each writeToParcel writes its fields in a fixed order, and
 * the matching CREATOR reads them back in that same order. A field that is added, removed or moved
 * on one side must change on the other too, or the values shift into the wrong fields.
 */
package com.jalsator.market.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Reply of categoryListPath: the first-level goods categories, each with its second level
 * (son_class). A first-level entry is handed to its page in a Bundle, so it is Parcelable.
 */
public class CategoryBean {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * A first-level category. It carries its second-level list, so parcelling it also parcels
         * every SonClassBean in that list.
         */
        public static class ListBean implements Parcelable {

            private String category_id;
            private String category_name;
            private List<SonClassBean> son_class;

            public String getCategory_id() {
                return category_id;
            }

            public String getCategory_name() {
                return category_name;
            }

            public List<SonClassBean> getSon_class() {
                return son_class;
            }

            @Override
            public int describeContents() {
                // No file descriptors are written, so this returns 0.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(category_id);
                dest.writeString(category_name);
                // Writes the whole second-level list, each item through its own writeToParcel. A
                // null list is written as null, and createTypedArrayList reads it back as null.
                dest.writeTypedList(son_class);
            }

            public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
                @Override
                public ListBean createFromParcel(Parcel in) {
                    // Builds an empty entry and sets its private fields directly, which works
                    // because the creator is nested inside the class.
                    ListBean bean = new ListBean();
                    bean.category_id = in.readString();
                    bean.category_name = in.readString();
                    // Reads back into a new ArrayList, so the rebuilt entry does not share its
                    // list with the one that was written.
                    bean.son_class = in.createTypedArrayList(SonClassBean.CREATOR);
                    return bean;
                }

                @Override
                public ListBean[] newArray(int size) {
                    return new ListBean[size];
                }
            };

            /**
             * A second-level category. Its select flag is false on each new entry until setSelect
             * or a Parcel sets it.
             */
            public static class SonClassBean implements Parcelable {

                private String category_id;
                private String category_name;
                // Local: the second-level entry picked in the list.
                private boolean select;

                public String getCategory_id() {
                    return category_id;
                }

                public String getCategory_name() {
                    return category_name;
                }

                public boolean isSelect() {
                    return select;
                }

                public void setSelect(boolean select) {
                    this.select = select;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(category_id);
                    dest.writeString(category_name);
                    // The local pick flag travels as one byte: 1 for true, 0 for false. On
                    // reading, any nonzero byte gives true.
                    dest.writeByte((byte) (select ? 1 : 0));
                }

                public static final Creator<SonClassBean> CREATOR = new Creator<SonClassBean>() {
                    @Override
                    public SonClassBean createFromParcel(Parcel in) {
                        SonClassBean bean = new SonClassBean();
                        bean.category_id = in.readString();
                        bean.category_name = in.readString();
                        bean.select = in.readByte() != 0;
                        return bean;
                    }

                    @Override
                    public SonClassBean[] newArray(int size) {
                        return new SonClassBean[size];
                    }
                };
            }
        }
    }
}
