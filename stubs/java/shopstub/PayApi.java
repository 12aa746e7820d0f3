package shopstub;

import static shopstub.ShopServer.fail;
import static shopstub.ShopServer.ok;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import shopstub.ShopServer.Form;
import shopstub.ShopServer.Reply;
import shopstub.ShopStore.Order;
import shopstub.ShopStore.OrderGoods;
import shopstub.ShopStore.User;

/**
 * Part of the shop server replacement (see ShopServer): a user's orders (list by type, detail, cancel, delete) and
 * their payment: from a wallet (MoneyApi), or the order strings handed to the Alipay and WeChat SDKs. Those two are
 * billing services paid outside this server, so their orders stay unpaid here.
 */
public class PayApi {
    /** The wallets an order can be paid from: 余额, 食品券, 积分. */
    private static final List<String> WALLETS = Arrays.asList("3", "4", "5");

    static void install(ShopServer server) {
        server.on("/v1/order-read/list", f -> {
            User u = ProfileApi.loggedIn(server.store, f);
            if (u == null) {
                return fail("请先登录");
            }
            List<Object> list = new ArrayList<>();
            for (Order o : server.store.orders) {
                if (o.user_id == u.user_id && o.order_type.equals(f.get("order_type"))) {
                    list.add(0, MoneyApi.row("order_id", o.order_id + "", "order_no", o.order_no, "status", o.status,
                            "payment_status", o.payment_status, "total_fee", o.total_fee, "freight", o.freight,
                            "payment_amount", o.total_fee, "category_type_name", o.category_type_name, "goodsInfo", goods(o)));
                }
            }
            return ok(ShopStore.page(list, f.get("page")));
        });
        server.on("/v1/order-read/info", f -> {
            Order o = order(server.store, f);
            boolean paid = o != null && "1".equals(o.payment_status);
            Map<String, Object> info = o == null ? null : MoneyApi.row("receipt_man", o.receipt_man, "receipt_tel", o.receipt_tel,
                    "receipt_addr", o.receipt_addr, "goods_cost", o.goods_cost, "total_fee", o.total_fee, "freight", o.freight,
                    "create_time", o.create_time, "order_no", o.order_no, "PV", o.PV, "remark", o.remark,
                    "payment_amount", paid ? o.total_fee : "0.00", "payment_time", paid ? o.payment_time : "",
                    "payment_status", o.payment_status, "status", o.status, "order_type", o.order_type,
                    "is_receipt", o.user_addr_id != null ? "1" : "0", "currency_id", paid ? o.currency_id : "0",
                    "category_type_name", o.category_type_name);
            Reply r = o == null ? fail("订单不存在") : ok(null);
            return r.put("list", MoneyApi.row("orderInfo", o == null ? Collections.emptyList() : Collections.singletonList(info),
                    "goodsInfo", o == null ? Collections.emptyList() : goods(o)));
        });
        server.on("/v1/order-write/save", f -> {
            Order o = order(server.store, f);
            if (o == null || !"0".equals(o.payment_status) || !"0".equals(o.status)) {
                return fail("该订单不能取消");
            }
            o.status = "3";
            return ok("取消成功", null);
        });
        server.on("/v1/order-write/del", f -> {
            Order o = order(server.store, f);
            if (o == null || !"0".equals(o.payment_status) || !"3".equals(o.status)) {
                return fail("该订单不能删除");
            }
            server.store.orders.remove(o);
            return ok("删除成功", null);
        });
        server.on("/v1/order-write/pay", f -> {
            Order o = order(server.store, f);
            String currency = f.get("currency_id");
            if (o == null || !"0".equals(o.payment_status) || !"0".equals(o.status)) {
                return fail("订单不存在或已支付");
            } else if (!WALLETS.contains(currency)) {
                return fail("请选择支付方式");
            }
            BigDecimal total = new BigDecimal(o.total_fee);
            if (MoneyApi.balance(server.store, o.user_id, currency).compareTo(total) < 0) {
                return fail(MoneyApi.CURRENCIES[Integer.parseInt(currency) - 1] + "不足");
            }
            MoneyApi.book(server.store, o.user_id, 0, currency, total.negate(), "1", "订单" + o.order_no);
            o.payment_status = "1";
            o.currency_id = currency;
            o.payment_time = MoneyApi.now();
            return ok("支付成功", null);
        });
        // Alipay's app-pay order string: the order in biz_content, the rest as the app's SDK takes it (no merchant key here)
        server.on("/v1/alipay", f -> {
            Order o = unpaid(server.store, f);
            if (o == null) {
                return fail("订单不存在或已支付").put("list", "");
            }
            String biz = "{\"out_trade_no\":\"" + o.order_no + "\",\"total_amount\":\"" + o.total_fee
                    + "\",\"subject\":\"" + o.category_type_name + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
            // Unlike a real Alipay app-pay order string, this one has no app_id, sign_type or
            // sign, all of which Alipay requires, so Alipay would not accept it as a payment
            // request.
            return ok("biz_content=" + URLEncoder.encode(biz, "UTF-8") + "&charset=utf-8&method=alipay.trade.app.pay"
                    + "&timestamp=" + URLEncoder.encode(MoneyApi.now(), "UTF-8") + "&version=1.0");
        });
        // WeChat's app-pay request: a prepay id for the order, signed over its fields (MD5, as WeChat's v2 API does)
        server.on("/v1/wechat/", f -> {
            Order o = unpaid(server.store, f);
            if (o == null) {
                return fail("订单不存在或已支付").put("list", Collections.emptyMap());
            }
            // The prepay_id is built here from the order number instead of coming from WeChat's
            // unified order call, and appid and partnerid are fixed values, so WeChat issued none
            // of them.
            Map<String, Object> req = MoneyApi.row("appid", "wx-shop", "noncestr", Long.toHexString(System.nanoTime()),
                    "package", "Sign=WXPay", "partnerid", "1900000001", "prepay_id", "wx" + o.order_no,
                    "timestamp", System.currentTimeMillis() / 1000 + "");
            StringBuilder text = new StringBuilder();
            for (Map.Entry<String, Object> e : req.entrySet()) {
                text.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
            StringBuilder sign = new StringBuilder();
            // WeChat's v2 signing appends key= and the merchant's API key to the joined fields
            // before hashing; this stub hashes the fields alone, trailing '&' included, so WeChat
            // would not accept the sign.
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
                sign.append(String.format("%02X", b));
            }
            req.put("sign", sign.toString());
            return ok(req);
        });
    }

    private static List<Object> goods(Order o) {
        List<Object> list = new ArrayList<>();
        for (OrderGoods g : o.goods) {
            list.add(MoneyApi.row("goods_id", g.goods_id, "goods_name", g.goods_name, "quantity", g.quantity, "price", g.price,
                    "spec_name", g.goods_profile, "default_img", g.default_url, "order_id", o.order_id + ""));
        }
        return list;
    }

    /** The order of order_id if it is the logged-in user's (uid and token), else null. */
    private static Order order(ShopStore store, Form f) {
        User u = ProfileApi.loggedIn(store, f);
        for (Order o : store.orders) {
            if (u != null && o.user_id == u.user_id && (o.order_id + "").equals(f.get("order_id"))) {
                return o;
            }
        }
        return null;
    }

    private static Order unpaid(ShopStore store, Form f) {
        Order o = order(store, f);
        return o != null && "0".equals(o.payment_status) && "0".equals(o.status) ? o : null;
    }
}
