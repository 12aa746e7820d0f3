/*
 * Holds the income reply as code, msg and data. data has a single area_money part and a list with
 * one ListBean per entry. All amounts are kept as Strings exactly as sent, so any sum or
 * comparison needs them parsed first.
 */
package com.jalsator.market.bean;

import java.util.List;

/** Reply of profitPath: the money of the two areas and the income of each award. */
public class IncomeBean {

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

        private AreaMoneyBean area_money;
        private List<ListBean> list;

        public AreaMoneyBean getArea_money() {
            return area_money;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * A single object, not a list. Each of its four amounts is null if the reply lacks it.
         */
        public static class AreaMoneyBean {

            private String L_area_money;
            private String R_area_money;
            private String L_surplus;
            private String R_surplus;

            public String getL_area_money() {
                return L_area_money;
            }

            public String getR_area_money() {
                return R_area_money;
            }

            public String getL_surplus() {
                return L_surplus;
            }

            public String getR_surplus() {
                return R_surplus;
            }
        }

        /**
         * One entry of the list. Its two incomes and its awards value come together in one object.
         */
        public static class ListBean {

            private String total_income;
            private String today_income;
            private String awards;

            public String getTotal_income() {
                return total_income;
            }

            public String getToday_income() {
                return today_income;
            }

            public String getAwards() {
                return awards;
            }
        }
    }
}
