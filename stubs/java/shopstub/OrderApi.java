package shopstub;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the shop server stand-in (see ShopServer): the cart (list, quantity, delete), the order preview,
 * prompt and creation, the user's delivery addresses and the self-pick shops. Every call but the shop list
 * and the order creation (which the app sends without a token) needs uid and the token given at login.
 */
public class OrderApi {
    /** category_type_name by order_type (1 售货, 2 营养, 3 安全, 4 协作, as the app's order tabs). */
    private static final String[] ORDER_TYPES = {"", "零售单", "营养食品", "安全食品", "协作单"};
    /** Orders whose goods cost less than this pay FREIGHT. */
    private static final BigDecimal FREE_FREIGHT_FROM = new BigDecimal("99"), FREIGHT = new BigDecimal("10.00");

    public static void install(ShopServer server) {
        server.on("/v1/cart-read/list", form -> {
            ShopStore.User user = ProfileApi.loggedIn(server.store, form);
            if (user == null) {
                return ShopServer.fail("请先登录");
            }
            List<ShopStore.CartRow> rows = new ArrayList<>();
            for (ShopStore.CartRow row : server.store.carts) {
                if (row.user_id == user.user_id) {
                    rows.add(row);
                }
            }
            return ShopServer.ok(ShopStore.page(rows, form.get("page")));
        });
        server.on("/v1/cart-write/save", form -> {
            ShopStore.CartRow row = cartRow(server.store, form);
            int quantity = number(form.get("quantity"));
            if (row == null) {
                return ShopServer.fail("购物车中没有该商品");
            } else if (quantity < 1) {
                return ShopServer.fail("商品数量必须大于0");
            }
            row.quantity = "" + quantity;
            return ShopServer.ok("修改成功", null);
        });
        server.on("/v1/cart-write/del", form -> {
            ShopStore.CartRow row = cartRow(server.store, form);
            if (row == null) {
                return ShopServer.fail("购物车中没有该商品");
            }
            server.store.carts.remove(row);
            return ShopServer.ok("删除成功", null);
        });
        server.on("/v1/order-read/prompt", form -> ProfileApi.loggedIn(server.store, form) == null ? ShopServer.fail("请先登录")
                : ShopServer.ok("本单可得" + number(form.get("PV")) + "PV，确定提交订单吗？", null));
        server.on("/v1/order-read/brief", form -> {
            if (ProfileApi.loggedIn(server.store, form) == null) {
                return ShopServer.fail("请先登录");
            }
            ShopStore.Order order = priced(server.store, form.get("goods_info"), form.get("orders_type"));
            if (order == null) {
                return ShopServer.fail("商品信息有误或商品已下架");
            }
            Map<String, String> info = new LinkedHashMap<>();
            info.put("category_type_name", order.category_type_name);
            info.put("total_price", order.total_fee);
            info.put("price", order.goods_cost);
            info.put("freight", order.freight);
            info.put("PV", order.PV);
            Map<String, Object> list = new LinkedHashMap<>();
            list.put("goodsInfo", order.goods);
            list.put("orderInfo", Arrays.asList(info));
            return ShopServer.ok(list);
        });
        server.on("/v1/order-write/add", form -> {
            ShopStore.User user = ProfileApi.user(server.store, form.get("uid"));
            ShopStore.Order order = priced(server.store, form.get("goods_info"), form.get("order_type"));
            if (user == null) {
                return ShopServer.fail("请先登录");
            } else if (order == null) {
                return ShopServer.fail("商品信息有误或商品已下架");
            }
            if (form.get("user_addr_id") != null) {
                ShopStore.Address a = address(server.store, user, form.get("user_addr_id"));
                if (a == null) {
                    return ShopServer.fail("请选择收货地址");
                }
                order.user_addr_id = a.user_addr_id;
                order.receipt_man = a.receipt_man;
                order.receipt_tel = a.receipt_tel;
                order.receipt_addr = a.province_name + " " + a.city_name + " " + a.district_name + " " + a.receipt_addr;
            } else {
                for (ShopStore.Shop s : server.store.shops) {
                    if (s.shop_id.equals(form.get("shop_id"))) {
                        order.shop_id = s.shop_id;
                        order.receipt_man = s.shop_name;
                        order.receipt_tel = s.contact_tel;
                        order.receipt_addr = s.address;
                    }
                }
                if (order.shop_id == null) {
                    return ShopServer.fail("请选择自提点");
                }
            }
            order.user_id = user.user_id;
            order.order_id = server.store.orders.isEmpty() ? 1 : server.store.orders.get(server.store.orders.size() - 1).order_id + 1;
            long now = System.currentTimeMillis();
            order.order_no = String.format("%tY%<tm%<td%<tH%<tM%<tS%04d", now, order.order_id);
            order.create_time = MoneyApi.time(now);
            order.remark = form.get("remark");
            order.payment_status = "0";
            order.status = "0";
            server.store.orders.add(order);
            List<String> ordered = Arrays.asList(String.valueOf(form.get("cart_ids")).split(","));
            // the cart rows named that hold goods of this order (the app's cart_ids may be left over from the cart)
            server.store.carts.removeIf(row -> row.user_id == order.user_id && ordered.contains(row.cart_id)
                    && order.goods.stream().anyMatch(line -> line.goods_id.equals(row.goods_id)));
            Map<String, Object> made = new LinkedHashMap<>();
            made.put("order_id", order.order_id);
            made.put("order_no", order.order_no);
            return ShopServer.ok("下单成功", Arrays.asList(made));
        });

        server.on("/v1/user-addr-read/list", form -> {
            ShopStore.User user = ProfileApi.loggedIn(server.store, form);
            if (user == null) {
                return ShopServer.fail("请先登录");
            }
            List<ShopStore.Address> list = new ArrayList<>();
            for (ShopStore.Address a : server.store.addresses) {
                if (a.user_id == user.user_id) {
                    list.add(a);
                }
            }
            return ShopServer.ok(list);
        });
        server.on("/v1/user-addr-write/add", form -> {
            ShopStore.User user = ProfileApi.loggedIn(server.store, form);
            if (user == null) {
                return ShopServer.fail("请先登录");
            }
            ShopStore.Address a = new ShopStore.Address();
            a.user_id = user.user_id;
            int last = 0;
            boolean first = true;
            for (ShopStore.Address other : server.store.addresses) {
                last = Math.max(last, number(other.user_addr_id));
                first &= other.user_id != user.user_id;
            }
            a.user_addr_id = "" + (last + 1);
            // the user's first address is the default
            return saveAddress(server.store, a, form, first);
        });
        server.on("/v1/user-addr-write/save", form -> {
            ShopStore.User user = ProfileApi.loggedIn(server.store, form);
            ShopStore.Address a = user == null ? null : address(server.store, user, form.get("user_addr_id"));
            return a == null ? ShopServer.fail("地址不存在") : saveAddress(server.store, a, form, false);
        });
        server.on("/v1/user-addr-write/del", form -> {
            ShopStore.User user = ProfileApi.loggedIn(server.store, form);
            ShopStore.Address a = user == null ? null : address(server.store, user, form.get("user_addr_id"));
            if (a == null) {
                return ShopServer.fail("地址不存在");
            }
            server.store.addresses.remove(a);
            return ShopServer.ok("删除成功", null);
        });

        server.on("/v1/shop-read/list", form -> ShopServer.ok(ShopStore.page(server.store.shops, form.get("page"))));
    }

    private static ShopStore.CartRow cartRow(ShopStore store, ShopServer.Form form) {
        ShopStore.User user = ProfileApi.loggedIn(store, form);
        for (ShopStore.CartRow row : store.carts) {
            if (user != null && row.user_id == user.user_id && row.cart_id.equals(form.get("cart_id"))) {
                return row;
            }
        }
        return null;
    }

    private static ShopStore.Address address(ShopStore store, ShopStore.User user, String id) {
        for (ShopStore.Address a : store.addresses) {
            if (a.user_id == user.user_id && a.user_addr_id.equals(id)) {
                return a;
            }
        }
        return null;
    }

    /** Fills a (new or the user's) address from the form; a default one takes the default from the others. */
    private static ShopServer.Reply saveAddress(ShopStore store, ShopStore.Address a, ShopServer.Form form, boolean isDefault) {
        String[] required = {"receipt_man", "receipt_tel", "receipt_addr", "province_id", "province_name"};
        for (String key : required) {
            if (form.get(key) == null || form.get(key).trim().isEmpty()) {
                return ShopServer.fail("请填写完整的收货地址");
            }
        }
        a.receipt_man = form.get("receipt_man");
        a.receipt_tel = form.get("receipt_tel");
        a.receipt_addr = form.get("receipt_addr");
        a.province_id = form.get("province_id");
        a.province_name = form.get("province_name");
        a.city_id = form.get("city_id");
        a.city_name = form.get("city_name");
        a.district_id = form.get("district_id");
        a.district_name = form.get("district_name");
        a.state = isDefault || "1".equals(form.get("state")) ? "1" : "0";
        for (ShopStore.Address other : store.addresses) {
            if ("1".equals(a.state) && other.user_id == a.user_id && other != a) {
                other.state = "0";
            }
        }
        if (!store.addresses.contains(a)) {
            store.addresses.add(a);
        }
        return ShopServer.ok("保存成功", null);
    }

    /**
     * An unsaved order for goods_info ([{goods_id, quantity, goods_spec_id}]) priced from the catalogue, each line
     * at its spec's price (the goods' own where it has no such spec):
     * its lines, goods cost, freight, total and PV; null when it is empty, malformed or names goods off sale.
     */
    private static ShopStore.Order priced(ShopStore store, String goodsInfo, String orderType) {
        ShopStore.OrderGoods[] asked;
        try {
            asked = new Gson().fromJson(goodsInfo, ShopStore.OrderGoods[].class);
        } catch (JsonParseException e) {
            return null;
        }
        ShopStore.Order order = new ShopStore.Order();
        order.goods = new ArrayList<>();
        BigDecimal cost = BigDecimal.ZERO;
        int pv = 0;
        for (ShopStore.OrderGoods line : asked == null ? new ShopStore.OrderGoods[0] : asked) {
            ShopStore.Goods g = null;
            for (ShopStore.Goods each : store.goods) {
                if (each.goods_id.equals(line.goods_id) && "1".equals(each.off_sale)) {
                    g = each;
                }
            }
            int quantity = number(line.quantity);
            if (g == null || quantity < 1) {
                return null;
            }
            line.goods_name = g.goods_name;
            line.goods_profile = g.goods_profile;
            ShopStore.Spec spec = GoodDetailApi.spec(GoodDetailApi.detail(store, g.goods_id), line.goods_spec_id);
            line.price = spec == null ? g.price : spec.price;
            line.default_url = g.default_url;
            line.quantity = "" + quantity;
            order.goods.add(line);
            cost = cost.add(new BigDecimal(line.price).multiply(new BigDecimal(quantity)));
            pv += number(g.PV) * quantity;
        }
        if (order.goods.isEmpty()) {
            return null;
        }
        BigDecimal freight = cost.compareTo(FREE_FREIGHT_FROM) < 0 ? FREIGHT : BigDecimal.ZERO;
        int type = number(orderType);
        order.order_type = "" + type;
        order.category_type_name = ORDER_TYPES[type > 0 && type < ORDER_TYPES.length ? type : 1];
        order.goods_cost = cost.setScale(2).toPlainString();
        order.freight = freight.setScale(2).toPlainString();
        order.total_fee = cost.add(freight).setScale(2).toPlainString();
        order.PV = "" + pv;
        return order;
    }

    /** The whole number text holds, or 0. */
    private static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
