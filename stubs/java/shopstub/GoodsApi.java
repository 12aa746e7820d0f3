package shopstub;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The catalogue's endpoints of the shop server stand-in (see ShopServer): the category tree and the
 * goods list, filtered, sorted and paged on the store's goods.
 */
public class GoodsApi {

    public static void install(ShopServer server) {
        server.on("/v1/goods-category-read/list", form -> ShopServer.ok(server.store.categories));
        server.on("/v1/goods-read/list", form -> ShopServer.ok(ShopStore.page(goods(server.store, form), form.get("page"))));
    }

    /**
     * category_id: "0" or empty all, a first level its second levels' goods, a second level its own;
     * goods_name: part of the name; price_sort and sales_volume: "asc"/"desc", sales first when both
     * are given. Goods off sale are listed too (off_sale tells them apart).
     */
    static List<ShopStore.Goods> goods(ShopStore store, ShopServer.Form form) {
        String category = form.get("category_id");
        String name = form.get("goods_name");
        List<String> categories = new ArrayList<>();
        for (ShopStore.Category first : store.categories) {
            for (ShopStore.Category second : first.son_class) {
                if (second.category_id.equals(category) || first.category_id.equals(category)) {
                    categories.add(second.category_id);
                }
            }
        }
        boolean all = category == null || category.isEmpty() || category.equals("0");
        List<ShopStore.Goods> list = new ArrayList<>();
        for (ShopStore.Goods g : store.goods) {
            if ((all || categories.contains(g.category_id)) && (name == null || g.goods_name.contains(name))) {
                list.add(g);
            }
        }
        sort(list, form.get("price_sort"), Comparator.comparing(g -> new BigDecimal(g.price)));
        sort(list, form.get("sales_volume"), Comparator.comparing(g -> Integer.valueOf(g.sales_volume)));
        return list;
    }

    private static void sort(List<ShopStore.Goods> list, String order, Comparator<ShopStore.Goods> by) {
        if ("asc".equals(order)) {
            list.sort(by);
        } else if ("desc".equals(order)) {
            list.sort(by.reversed());
        }
    }
}
