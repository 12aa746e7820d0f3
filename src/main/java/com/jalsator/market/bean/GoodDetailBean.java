/*
 * Holds the goods detail reply as code, msg and data.list, where the goods sits first in the list.
 * Each goods entry carries its list of specs. Both levels carry one field of local state: the
 * count to buy on the goods and the picked flag on each spec. These start at 0 and false until
 * they are set.
 */
package com.jalsator.market.bean;

import java.util.List;

/** Reply of goodsDetailPath: the goods (list[0]) with its specs. */
public class GoodDetailBean {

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
         * Money values such as price and freight are Strings, so they must be parsed before they
         * are added or multiplied by the count. For example, price "9.90" times selected 2 needs
         * both turned into numbers first.
         */
        public static class ListBean {

            private String goods_id;
            private String goods_name;
            private String price;
            private String off_sale;
            private String freight;
            private String PV;
            private String default_url;
            private String goods_details_url;
            private String category_type_name;
            private List<GoodsSpecBean> goods_spec;
            // The count to buy, chosen on the goods screen.
            private int selected;

            public String getGoods_id() {
                return goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getPrice() {
                return price;
            }

            public String getOff_sale() {
                return off_sale;
            }

            public String getFreight() {
                return freight;
            }

            public String getPV() {
                return PV;
            }

            public String getDefault_url() {
                return default_url;
            }

            public String getGoods_details_url() {
                return goods_details_url;
            }

            public String getCategory_type_name() {
                return category_type_name;
            }

            public List<GoodsSpecBean> getGoods_spec() {
                return goods_spec;
            }

            /**
             * Returns 0 on each entry until setSelected is called.
             */
            public int getSelected() {
                return selected;
            }

            public void setSelected(int selected) {
                this.selected = selected;
            }

            /**
             * One spec of the goods. Several specs can hold selected true at once, because nothing
             * here clears the others when one is set.
             */
            public static class GoodsSpecBean {

                /**
                 * Unlike the other ids in these replies, this one is an int, so it reads 0 when
                 * the reply lacks it.
                 */
                private int goods_spec_id;
                private String spec_name;
                private String unit;
                private String price;
                private String discount_voucher;
                // Local: the spec picked on the goods screen.
                private boolean selected;

                public int getGoods_spec_id() {
                    return goods_spec_id;
                }

                public String getSpec_name() {
                    return spec_name;
                }

                public String getUnit() {
                    return unit;
                }

                public String getPrice() {
                    return price;
                }

                public String getDiscount_voucher() {
                    return discount_voucher;
                }

                public boolean isSelected() {
                    return selected;
                }

                public void setSelected(boolean selected) {
                    this.selected = selected;
                }
            }
        }
    }
}
