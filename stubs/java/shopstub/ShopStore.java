package shopstub;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The shop server's state (part of the stand-in for the shop's HTTP API server, see ShopServer), held
 * in memory and seeded from shopstub/seed.json, whose keys are this class's fields. Field names are
 * the JSON keys the app reads, so a record can be answered as it is.
 */
public class ShopStore {
    /** Goods (and other lists) per page; page numbers start at 1. */
    public static final int PAGE_SIZE = 4;

    public List<User> users = new ArrayList<>();
    public List<Category> categories = new ArrayList<>();
    public List<Goods> goods = new ArrayList<>();
    /** Newest first. */
    public List<Notice> notices = new ArrayList<>();
    public List<BankCard> bank_cards = new ArrayList<>();
    /** Uploaded files (avatars, card photos) by name, served back by ProfileApi. */
    public Map<String, ShopServer.Part> uploads = new LinkedHashMap<>();
    /** The last SMS code issued per mobile (UserApi): logged by the server, never sent. */
    public Map<String, SmsCode> smsCodes = new LinkedHashMap<>();
    /** Per goods: freight, category tag and specs, shown by the goods detail. */
    public List<GoodsDetail> goods_details = new ArrayList<>();
    /** nember_type ("1" 银卡, "2" 金卡, "3" 钻卡) -> goods_ids of that membership package. */
    public Map<String, List<String>> member_goods = new HashMap<>();

    /** Wallets, their trade log and withdrawals (MoneyApi). */
    public List<Wallet> wallets = new ArrayList<>();
    public List<TradeLog> trade_logs = new ArrayList<>();
    public List<CashWithdrawal> cash_withdrawals = new ArrayList<>();

    /** The cart rows of all users. */
    public List<CartRow> carts = new ArrayList<>();
    /** The delivery addresses of all users; each user has at most one with state "1" (the default). */
    public List<Address> addresses = new ArrayList<>();
    /** The self-pick shops. */
    public List<Shop> shops = new ArrayList<>();
    /** The orders of all users, made by /v1/order-write/add. */
    public List<Order> orders = new ArrayList<>();

    public static class User {
        public int user_id;
        public String login_name;
        public String password;
        public String mobile;
        public String invitation_code;
        /** Given at login; "" until then. */
        public String token;
        /** "0".."3": 普通/银卡/金卡/钻石会员 */
        public String role;
        /** A path, which the app appends to baseUrl. */
        public String headimgurl;
        public String real_name;
        public String id_card;
        /** Unix seconds, as text. */
        public String active_time;
        public String create_time;
        /** The invitation_code this user registered with: the introducer's. */

        /** The team (TeamApi): the introducer whose invitation code the user registered with (0: none),
         *  the admin the user is placed under (0: not placed, so waiting if introduced) and the area there, "1" A or "2" B. */
        public int referee_id;
        public int parent_id;
        public String area;
    }

    public static class SmsCode {
        public String code;
        /** Millis after which the code is refused. */
        public long expires;
    }

    /** A first-level category with its second levels in son_class (which have none). */
    public static class Category {
        public String category_id;
        public String category_name;
        public List<Category> son_class;
    }

    public static class Goods {
        public String goods_id;
        public String goods_name;
        public String goods_profile;
        /** A second-level category_id. */
        public String category_id;
        public String price;
        public String PV;
        public String sales_volume;
        /** "1" on sale. */
        public String off_sale;
        /** Absolute: a path in seed.json, prefixed with the server's baseUrl at load. */
        public String default_url;
    }

    public static class Notice {
        public String create_time;
        public String content;
    }

    /** A user's bank card (at most one each); the photos are names in uploads. */
    public static class BankCard {
        public int user_id;
        public String name;
        public String card_number;
        public String bank_name;
        public String bank_address;
        public String bank_branch;
        public String id_card_front;
        public String id_card_back;
        public String bank_card_front;
    }

    /** The code a phone would have received last for mobile, or null: a test's way to read the SMS. */
    public String lastSmsCode(String mobile) {
        SmsCode sms = smsCodes.get(mobile);
        return sms == null ? null : sms.code;
    }

    /** A user's balance in one currency ("1".."7", see MoneyApi.CURRENCIES); none means 0. */
    public static class Wallet {
        public int user_id;
        public String currency_id;
        public String money;
    }

    /** One booking on a wallet, trade_money signed; trade_type "1" 订单支付, "2" 提货佣金, "3" 会员转让 (peer_id: the
     *  other user), "4" 结算部分 (withdrawal). create_time "yyyy-MM-dd HH:mm:ss". */
    public static class TradeLog {
        public int user_id;
        public int peer_id;
        public String currency_id;
        public String trade_money;
        public String trade_type;
        public String desc;
        public String create_time;
    }

    /** A withdrawal from the balance (currency "3"); surplus_money is the balance left after it. */
    public static class CashWithdrawal {
        public int user_id;
        public String money;
        public String surplus_money;
        public String update_time;
    }

    public static class GoodsDetail {
        public String goods_id;
        public String freight;
        public String category_type_name;
        public List<Spec> goods_spec;
    }

    public static class Spec {
        public int goods_spec_id;
        public String spec_name;
        public String unit;
        public String price;
        public String discount_voucher;
    }

    /** A cart row: the user's, with the keys of the app's cart list rows. */
    public static class CartRow {
        public int user_id;
        public String cart_id;
        public String goods_id;
        public String goods_name;
        public String goods_profile;
        public String price;
        public String PV;
        public String quantity;
        public String default_url;
        public String nember_type;
        public String orders_type;
        public String goods_spec_id;
    }

    public static class Address {
        public int user_id;
        public String user_addr_id;
        public String receipt_man;
        public String receipt_tel;
        public String province_id;
        public String province_name;
        public String city_id;
        public String city_name;
        public String district_id;
        public String district_name;
        public String receipt_addr;
        /** "1" the user's default address, "0" not. */
        public String state;
    }

    public static class Shop {
        public String shop_id;
        public String shop_name;
        public String address;
        public String contact_tel;
    }

    /** Amounts are text with two decimals, worked out from the catalogue when the order is made. */
    public static class Order {
        public int order_id;
        public String order_no;
        public int user_id;
        public String order_type;
        public String category_type_name;
        public List<OrderGoods> goods;
        public String goods_cost;
        public String freight;
        public String total_fee;
        public String PV;
        public String remark;
        /** One of the two: the delivery address or the self-pick shop (then receipt_* are the shop's). */
        public String user_addr_id;
        public String shop_id;
        public String receipt_man;
        public String receipt_tel;
        public String receipt_addr;
        /** "0" unpaid. */
        public String payment_status;
        public String status;
        /** "yyyy-MM-dd HH:mm:ss". */
        public String create_time;
        /** The wallet it was paid from and when (PayApi). */
        public String currency_id;
        public String payment_time;
    }

    /** One line of an order (and of the order preview): the goods as the catalogue has them. */
    public static class OrderGoods {
        public String goods_id;
        public String goods_name;
        public String goods_profile;
        public String quantity;
        public String price;
        public String default_url;
        public String goods_spec_id;
    }

    static ShopStore load(String baseUrl) {
        try (Reader in = new InputStreamReader(ShopStore.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            ShopStore store = new Gson().fromJson(in, ShopStore.class);
            for (Goods g : store.goods) {
                g.default_url = baseUrl + g.default_url;
            }
            return store;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The given page (text, 1-based; missing or not a number means 1) of list; empty past the end. */
    public static <T> List<T> page(List<T> list, String page) {
        int p;
        try {
            p = Math.max(1, Integer.parseInt(page));
        } catch (NumberFormatException e) {
            p = 1;
        }
        int from = Math.min(list.size(), (p - 1) * PAGE_SIZE);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + PAGE_SIZE)));
    }
}
