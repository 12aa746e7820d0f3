package shopstub;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Endpoints of the shop server stand-in (see ShopServer) for one product and what follows from it: its
 * detail with specs and its HTML detail page, adding it to the user's cart, the goods of a membership
 * package (the goods list by nember_type), and the users who registered with a user's invitation code.
 */
public class GoodDetailApi {
    static final String PAGE_PATH = "/goods/detail.html";

    public static void install(ShopServer server) {
        server.on("/v1/goods-read/detail", form -> {
            ShopStore.Goods g = goods(server.store, form.get("goods_id"));
            if (g == null) {
                return ShopServer.fail("商品不存在");
            }
            ShopStore.GoodsDetail d = detail(server.store, g.goods_id);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("goods_id", g.goods_id);
            row.put("goods_name", g.goods_name);
            row.put("price", g.price);
            row.put("off_sale", g.off_sale);
            row.put("freight", d == null ? null : d.freight);
            row.put("PV", g.PV);
            row.put("default_url", g.default_url);
            row.put("goods_details_url", server.baseUrl() + PAGE_PATH + "?goods_id=" + g.goods_id);
            row.put("category_type_name", d == null ? "" : d.category_type_name);
            row.put("goods_spec", d == null ? new ArrayList<>() : d.goods_spec);
            List<Object> list = new ArrayList<>();
            list.add(row);
            return ShopServer.ok(list);
        });
        server.on(PAGE_PATH, form -> {
            ShopStore.Goods g = goods(server.store, form.get("goods_id"));
            return g == null ? ShopServer.fail("商品不存在") : ShopServer.bytes("text/html; charset=utf-8", (
                    "<html><head><meta charset=\"utf-8\"><title>" + g.goods_name + "</title></head><body><h3>"
                            + g.goods_name + "</h3><p>" + g.goods_profile + "</p><img width=\"100%\" src=\""
                            + g.default_url + "\"></body></html>").getBytes(StandardCharsets.UTF_8));
        });
        server.on("/v1/cart-write/add", form -> {
            ShopStore.User user = ProfileApi.loggedIn(server.store, form);
            if (user == null) {
                return ShopServer.fail("请先登录");
            }
            ShopStore.Goods g = goods(server.store, form.get("goods_id"));
            if (g == null || !"1".equals(g.off_sale)) {
                return ShopServer.fail("商品已下架");
            }
            ShopStore.Spec spec = spec(detail(server.store, g.goods_id), form.get("goods_spec_id"));
            if (spec == null) {
                return ShopServer.fail("请选择规格");
            }
            int quantity = number(form.get("quantity"));
            if (quantity < 1) {
                return ShopServer.fail("商品数量必须大于0");
            }
            int lastId = 0;
            for (ShopStore.CartRow row : server.store.carts) {
                lastId = Math.max(lastId, Integer.parseInt(row.cart_id));
                if (row.user_id == user.user_id && row.goods_id.equals(g.goods_id)
                        && row.goods_spec_id.equals("" + spec.goods_spec_id) && row.orders_type.equals(form.get("orders_type"))) {
                    row.quantity = "" + (Integer.parseInt(row.quantity) + quantity);
                    return ShopServer.ok("加入购物车成功", null);
                }
            }
            ShopStore.CartRow row = new ShopStore.CartRow();
            row.user_id = user.user_id;
            row.cart_id = "" + (lastId + 1);
            row.goods_id = g.goods_id;
            row.goods_name = g.goods_name;
            row.goods_profile = g.goods_profile;
            row.price = spec.price;
            row.PV = g.PV;
            row.quantity = "" + quantity;
            row.default_url = g.default_url;
            row.nember_type = "0";
            row.orders_type = form.get("orders_type");
            row.goods_spec_id = "" + spec.goods_spec_id;
            server.store.carts.add(row);
            return ShopServer.ok("加入购物车成功", null);
        });
        // The catalogue's goods list (GoodsApi, installed before) gets the filter by membership package.
        ShopServer.Endpoint goodsList = server.endpoint("/v1/goods-read/list");
        server.on("/v1/goods-read/list", form -> {
            List<String> ids = server.store.member_goods.get(form.get("nember_type"));
            if (ids == null) {
                return goodsList.handle(form);
            }
            List<ShopStore.Goods> list = new ArrayList<>();
            for (ShopStore.Goods g : server.store.goods) {
                if (ids.contains(g.goods_id)) {
                    list.add(g);
                }
            }
            return ShopServer.ok(ShopStore.page(list, form.get("page")));
        });
        server.on("/v1/user-read/list", form -> {
            ShopStore.User user = ProfileApi.loggedIn(server.store, form);
            if (user == null) {
                return ShopServer.fail("请先登录");
            }
            String keyword = form.get("keyword") == null ? "" : form.get("keyword").trim();
            List<Map<String, String>> list = new ArrayList<>();
            for (ShopStore.User u : server.store.users) {
                if (u.referee_id == user.user_id && (u.login_name.contains(keyword)
                        || u.real_name != null && u.real_name.contains(keyword) || u.invitation_code.equals(keyword))) {
                    Map<String, String> row = new LinkedHashMap<>();
                    row.put("login_name", u.login_name);
                    row.put("invitation_code", u.invitation_code);
                    row.put("create_time", MoneyApi.time(Long.parseLong(u.create_time) * 1000));
                    row.put("mobile", u.mobile);
                    row.put("role", u.role);
                    list.add(row);
                }
            }
            return ShopServer.ok(ShopStore.page(list, form.get("page")));
        });
    }

    static ShopStore.Goods goods(ShopStore store, String id) {
        for (ShopStore.Goods g : store.goods) {
            if (g.goods_id.equals(id)) {
                return g;
            }
        }
        return null;
    }

    static ShopStore.GoodsDetail detail(ShopStore store, String goodsId) {
        for (ShopStore.GoodsDetail d : store.goods_details) {
            if (d.goods_id.equals(goodsId)) {
                return d;
            }
        }
        return null;
    }

    static ShopStore.Spec spec(ShopStore.GoodsDetail detail, String id) {
        for (ShopStore.Spec s : detail == null ? new ArrayList<ShopStore.Spec>() : detail.goods_spec) {
            if (("" + s.goods_spec_id).equals(id)) {
                return s;
            }
        }
        return null;
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
