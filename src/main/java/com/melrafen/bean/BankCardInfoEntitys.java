package com.melrafen.bean;

import java.util.List;

/**
 * Reply of /fast/bindcard/list: the cards the member has bound.
 */
public class BankCardInfoEntitys {
    private List<BankCardInfoEntity> bind_card_list;

    public List<BankCardInfoEntity> getBind_card_list() {
        return bind_card_list;
    }

    public static class BankCardInfoEntity {
        public String bank_name;
        public String card_last;
        public String bind_id;
        /** "0" debit card, "1" credit card. */
        public String bank_card_type;
        public String phone;
    }
}
