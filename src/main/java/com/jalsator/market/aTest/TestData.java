/*
 * Fixture data for screens under test. Goods come from an inline JSON array parsed with Gson, and
 * image URLs from a hardcoded list. The remaining loaders each read one named JSON file from the
 * app's assets through AssetUtils.readAsset and let Gson map it onto a bean type. Nothing is
 * cached: every call builds a new Gson, rereads the asset and parses it again, so repeated calls
 * return new objects.
 */
package com.jalsator.market.aTest;

import android.content.Context;

import com.google.gson.Gson;
import com.jalsator.market.bean.CategoryBean;
import com.jalsator.market.bean.GoodsBean;
import com.jalsator.market.bean.GoodsDetailBean;
import com.jalsator.market.bean.ListBean;
import com.jalsator.market.bean.TabBean;
import com.jalsator.market.common.utils.AssetUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TestData {
    /**
     * A JSON array of nine goods objects with the keys id, name, price, img_url and inventory.
     * Gson fills the GoodsBean fields that match these keys and ignores any key with no matching
     * field.
     */
    public static String sampleGoodsJson = "[\n" +
            "    {\n" +
            "        \"id\": 99669,\n" +
            "        \"name\": \"拼图-五福临门  规格1200*1800  包装1件\",\n" +
            "        \"price\": 4840,\n" +
            "        \"img_url\": \"https://img1.hicailiao.com/store/32791/2016/03/29/e3d051b5-ec9c-4899-a80f-a4721d738980.jpg\",\n" +
            "        \"inventory\": 0\n" +
            "    },\n" +
            "    {\n" +
            "        \"id\": 99667,\n" +
            "        \"name\": \"拼图-江山多娇  规格1200*1800  包装1件\",\n" +
            "        \"price\": 4840,\n" +
            "        \"img_url\": \"https://img2.hicailiao.com/store/32791/2016/03/29/dce6c1be-4424-4242-b283-140ea3916f4a.jpg\",\n" +
            "        \"inventory\": 0\n" +
            "    },\n" +
            "    {\n" +
            "        \"id\": 99659,\n" +
            "        \"name\": \"拼图6合1-K007  规格1500*2100  包装1件\",\n" +
            "        \"price\": 3025,\n" +
            "        \"img_url\": \"https://img1.hicailiao.com/store/32791/2016/03/29/a5431cc0-53a7-4332-b351-6c728f2e9556.jpg\",\n" +
            "        \"inventory\": 0\n" +
            "    },\n" +
            "    {\n" +
            "        \"id\": 99665,\n" +
            "        \"name\": \"拼图-幅  规格1200*1800  包装1件\",\n" +
            "        \"price\": 4840,\n" +
            "        \"img_url\": \"https://img2.hicailiao.com/store/32791/2016/03/29/123530f1-31a5-4048-9784-715b45728fa5.jpg\",\n" +
            "        \"inventory\": 0\n" +
            "    },\n" +
            "    {\n" +
            "        \"id\": 99657,\n" +
            "        \"name\": \"拼图6合1-K012  规格1500*2100  包装1件\",\n" +
            "        \"price\": 3025,\n" +
            "        \"img_url\": \"https://img1.hicailiao.com/store/32791/2016/03/29/cd87f99f-c69a-445d-9868-b69c569b48d9.jpg\",\n" +
            "        \"inventory\": 0\n" +
            "    },\n" +
            "    {\n" +
            "        \"id\": 99643,\n" +
            "        \"name\": \"拼图1616186  规格1600*1600  包装1件\",\n" +
            "        \"price\": 2750,\n" +
            "        \"img_url\": \"https://img1.hicailiao.com/store/32791/2016/03/29/1e776fcd-5fb9-4322-a7bf-ca358fad1721.jpg\",\n" +
            "        \"inventory\": 0\n" +
            "    },\n" +
            "    {\n" +
            "        \"id\": 99639,\n" +
            "        \"name\": \"拼图-摇钱树1218-168  规格1200*1800  包装1件\",\n" +
            "        \"price\": 4125,\n" +
            "        \"img_url\": \"https://img2.hicailiao.com/store/32791/2016/03/29/e266f839-00af-4b1a-8d9b-e5e2da467c4f.jpg\",\n" +
            "        \"inventory\": 0\n" +
            "    },\n" +
            "    {\n" +
            "        \"id\": 98939,\n" +
            "        \"name\": \"花图1218172  规格1200*1800  包装1件/箱\",\n" +
            "        \"price\": 2063,\n" +
            "        \"img_url\": \"https://img2.hicailiao.com/store/32791/2016/03/29/daff01d4-bb36-4221-8465-4ea979a90cb9.jpg\",\n" +
            "        \"inventory\": 0\n" +
            "    },\n" +
            "    {\n" +
            "        \"id\": 98945,\n" +
            "        \"name\": \"花图1212066  规格1200*1200  包装1件/箱\",\n" +
            "        \"price\": 1650,\n" +
            "        \"img_url\": \"https://img1.hicailiao.com/store/32791/2016/03/29/b104bed6-efd9-48ac-a6c6-e9d127dbb79f.jpg\",\n" +
            "        \"inventory\": 0\n" +
            "    }\n" +
            "]";

    public static List<GoodsBean> sampleGoods() {
        List<GoodsBean> list = new ArrayList<>();
        Gson gson = new Gson();
        // The root is an array, so it is parsed as GoodsBean[]. Arrays.asList then wraps that
        // array as a fixed-size list: add or remove throws UnsupportedOperationException, while
        // set writes through to the array.
        GoodsBean[] array = gson.fromJson(sampleGoodsJson, GoodsBean[].class);
        list = Arrays.asList(array);

        return list;
    }

    /**
     * Five image URLs stored as a raw JSON array string.
     */
    public static String sampleImageJson = "[" +
            "\"http://imgs.hnntv.cn/material/special/img/2018/03/20180302205153xJuB.jpg\"," +
            "\"http://imgs.hnntv.cn/material/news/img/2018/02/20180208080001bsWu.png\"," +
            "\"http://imgs.hnntv.cn/material/news/img/2018/02/20180208074737Gsst.png\"," +
            "\"http://imgs.hnntv.cn/material/news/img/2018/02/20180208074550ThB2.jpg\"," +
            "\"http://imgs.hnntv.cn/material/news/img/2018/02/20180208074403gn6E.jpg\"" +
            "]";

    /**
     * Builds a new mutable ArrayList on each call, so a caller may add or remove entries without
     * affecting later calls.
     */
    public static List<String> sampleImageUrls() {
        List<String> urls = new ArrayList<>();
        urls.add("http://imgs.hnntv.cn/material/special/img/2018/03/20180302205153xJuB.jpg");
        urls.add("http://imgs.hnntv.cn/material/news/img/2018/02/20180208080001bsWu.png");
        urls.add("http://imgs.hnntv.cn/material/news/img/2018/02/20180208074403gn6E.jpg");
        urls.add("http://imgs.hnntv.cn/material/news/img/2018/02/20180208074550ThB2.jpg");

        return urls;
    }

    /**
     * The asset's root must be one JSON object shaped like CategoryBean.DataBean.ListBean. If
     * readAsset hands back null or an empty string, Gson returns null instead of throwing, so the
     * caller gets null.
     */
    public static CategoryBean.DataBean.ListBean loadAllCategories(Context context) {
        String jsonString = AssetUtils.readAsset(context, "AllCataGoryData.json");
        Gson gson = new Gson();
        return gson.fromJson(jsonString, CategoryBean.DataBean.ListBean.class);
    }

    public static GoodsDetailBean loadGoodsDetail(Context context, String goodsId) {
        // Reads GoodsDetail.json and turns its root object into one GoodsDetailBean, with the same
        // null result as above when the text is empty.
        String jsonString = AssetUtils.readAsset(context, "GoodsDetail.json");
        Gson gson = new Gson();
        return gson.fromJson(jsonString, GoodsDetailBean.class);
    }

    public static List<ListBean> loadDiscover(Context context, String goodsId) {
        List<ListBean> discover = new ArrayList<>();
        String discoverString = AssetUtils.readAsset(context, "Discover.json");
        Gson gson = new Gson();
        // Discover.json must hold a JSON array. If the text is null or empty, fromJson returns
        // null and Arrays.asList then throws NullPointerException. Unlike the single-object
        // loaders, this path fails with an exception.
        ListBean[] discoverList =  gson.fromJson(discoverString, ListBean[].class);
        discover = Arrays.asList(discoverList);
        return discover;
    }


    public static List<TabBean> loadGoodTabs(Context context) {
        List<TabBean> goodTabs = new ArrayList<>();
        String goodTabString = AssetUtils.readAsset(context, "GoodTabData.json");
        Gson goodTabGson = new Gson();
        // Same array-to-fixed-size-list pattern as loadDiscover, reading GoodTabData.json. The
        // other tab loaders below differ only in the asset name.
        TabBean[] goodTabList = goodTabGson.fromJson(goodTabString, TabBean[].class);
        goodTabs = Arrays.asList(goodTabList);
        return goodTabs;
    }

    public static CategoryBean loadCategoryTab(Context context) {
        String categoryString = AssetUtils.readAsset(context, "CategoryTabTest.json");
        Gson categoryGson = new Gson();
        // Parses the whole CategoryBean, outer wrapper included, whereas loadAllCategories expects
        // only the inner list-item shape at the root.
        return categoryGson.fromJson(categoryString, CategoryBean.class);
    }

    public static List<TabBean> loadOrderTabs(Context context) {
        List<TabBean> orderTabs = new ArrayList<>();
        String orderTabString = AssetUtils.readAsset(context, "OrderTabData.json");
        Gson orderTabGson = new Gson();
        // Order tabs from OrderTabData.json; like the other array loaders, the returned list is
        // fixed-size.
        TabBean[] orderTabList = orderTabGson.fromJson(orderTabString, TabBean[].class);
        orderTabs = Arrays.asList(orderTabList);
        return orderTabs;
    }

    public static List<TabBean> loadManageListTabs(Context context) {
        List<TabBean> manageTabs = new ArrayList<>();
        String manageTabString = AssetUtils.readAsset(context, "ManageListTabData.json");
        Gson manageTabGson = new Gson();
        // Manage-list tabs from ManageListTabData.json, parsed and wrapped the same way.
        TabBean[] manageTabList = manageTabGson.fromJson(manageTabString, TabBean[].class);
        manageTabs = Arrays.asList(manageTabList);
        return manageTabs;
    }
}
