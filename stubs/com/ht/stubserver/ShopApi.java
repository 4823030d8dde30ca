// Part of the shop server stand-in: the shop catalogue from stubs/data/shop.json ("classes", "shops",
// "goodsClasses", "goods" with their "main" specs and "goodsSpec" stock, "coupons", "evaluations",
// "hotWords", "users", "userAddrs") and the endpoints of the shop list and search screens. The other
// shop endpoint classes read the same catalogue through data()/list()/shop().
package com.ht.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class ShopApi {
    private static JsonObject data;

    private ShopApi() {
    }

    /** The catalogue, loaded once from the seed file. */
    public static synchronized JsonObject data() {
        if (data == null) {
            data = StubServer.seed("shop.json");
        }
        return data;
    }

    /** Starts again from the seed file (tests call it to begin from known data). */
    public static synchronized void reset() {
        data = null;
    }

    /** The records under a key of the catalogue (live objects: changes stay). */
    public static List<JsonObject> list(String key) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray array = data().has(key) ? data().getAsJsonArray(key) : new JsonArray();
        for (JsonElement e : array) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    public static JsonObject shop(String shopId) {
        for (JsonObject s : list("shops")) {
            if (s.get("shopId").getAsString().equals(shopId)) {
                return s;
            }
        }
        return null;
    }

    public static JsonObject ok(Object payload) {
        JsonObject out = new JsonObject();
        out.addProperty("success", true);
        out.add("data", StubServer.GSON.toJsonTree(payload));
        return out;
    }

    public static JsonObject fail(String message) {
        JsonObject out = new JsonObject();
        out.addProperty("success", false);
        out.addProperty("data", message);
        return out;
    }

    /** One page (1-based) of the list. */
    public static <T> List<T> page(List<T> all, int page, int limit) {
        int from = Math.max(0, (page - 1) * limit);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit)));
    }

    /** Great-circle distance in km. */
    public static double km(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double h = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 2 * 6371.0088 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    public static void register() {
        StubServer.route("/shop/findShopPage", r -> shopPage(r, s -> s.get("classCode").getAsString().equals(r.param("classCode")), null));
        StubServer.route("/shop/findSearchShopPage", r -> {
            String keyword = r.param("keyword").trim();
            if (keyword.isEmpty()) {
                return fail("请输入关键字");
            }
            return shopPage(r, s -> s.get("name").getAsString().contains(keyword) || !goodsOf(s, keyword).isEmpty(), keyword);
        });
        StubServer.route("/hot/search/findHotSearch", r -> ok(list("hotWords")));
    }

    private interface Filter {
        boolean accept(JsonObject shop);
    }

    /** Shops that serve the point (within their serviceRange km) and pass the filter, sorted by type, one page. */
    private static JsonObject shopPage(StubServer.Request r, Filter filter, String keyword) {
        double lat, lng;
        try {
            lat = Double.parseDouble(r.param("lat"));
            lng = Double.parseDouble(r.param("lng"));
        } catch (NumberFormatException e) {
            return fail("定位信息有误");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject s : list("shops")) {
            double d = km(lat, lng, s.get("lat").getAsDouble(), s.get("lng").getAsDouble());
            String range = s.get("serviceRange").getAsString();
            if ((range.isEmpty() || d <= Double.parseDouble(range)) && filter.accept(s)) {
                JsonObject out = s.deepCopy();
                out.addProperty("distance", BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP));
                if (keyword != null) {
                    out.add("shopGoodsList", StubServer.GSON.toJsonTree(goodsOf(s, keyword)));
                }
                found.add(out);
            }
        }
        Comparator<JsonObject> byDistance = Comparator.comparingDouble(s -> s.get("distance").getAsDouble());
        int type = r.intParam("type", 1);
        found.sort(type == 2 ? Comparator.<JsonObject>comparingInt(s -> -s.get("sales").getAsInt()).thenComparing(byDistance)
                : type == 3 ? byDistance
                : Comparator.<JsonObject>comparingDouble(s -> -s.get("evaluateAvg").getAsDouble()).thenComparing(byDistance));
        return ok(page(found, r.intParam("page", 1), r.intParam("limit", 10)));
    }

    /** The shop's goods whose name holds the keyword (shopGoodsId, shopId, name, sales, price). */
    private static List<JsonObject> goodsOf(JsonObject shop, String keyword) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : list("goods")) {
            if (g.get("shopId").equals(shop.get("shopId")) && g.get("name").getAsString().contains(keyword)) {
                JsonObject item = new JsonObject();
                for (String key : new String[] {"shopGoodsId", "shopId", "name", "sales", "price"}) {
                    item.add(key, g.get(key));
                }
                out.add(item);
            }
        }
        return out;
    }
}
