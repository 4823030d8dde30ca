// Part of the shop server stand-in: the users' addresses and orders, kept in ShopApi's catalogue
// (stubs/data/shop.json "userAddrs", "orders", "dicts") so that every shop endpoint class sees the
// same live data: ShopBuyApi adds the orders it creates with addOrder, ShopUserApi lists and changes them.
package com.ht.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class ShopStore {
    /** Uploaded pictures by their path after image_url ("upload/..."). */
    public static final Map<String, byte[]> UPLOADS = new HashMap<>();

    private ShopStore() {
    }

    /** Starts again from the seed file (tests call it to begin from known data). */
    public static synchronized void reset() {
        ShopApi.reset();
        UPLOADS.clear();
    }

    /** The live array under a key of the catalogue (made when absent). */
    public static synchronized JsonArray array(String key) {
        if (!ShopApi.data().has(key)) {
            ShopApi.data().add(key, new JsonArray());
        }
        return ShopApi.data().getAsJsonArray(key);
    }

    /** Every user's addresses (UserAddr JSON; live objects). */
    public static List<JsonObject> addrs() {
        return ShopApi.list("userAddrs");
    }

    /** Every order (OrderForm JSON with "userId", "orderDetails", "shopProperty", "serviceCharge"; live objects). */
    public static List<JsonObject> orders() {
        return ShopApi.list("orders");
    }

    public static synchronized void addOrder(JsonObject order) {
        array("orders").add(order);
    }

    /** The dictionary's items of one type ({dictItemId, dictItemCode, dictItemName}). */
    public static JsonArray dict(String type) {
        JsonObject dicts = ShopApi.data().has("dicts") ? ShopApi.data().getAsJsonObject("dicts") : new JsonObject();
        return dicts.has(type) ? dicts.getAsJsonArray(type) : new JsonArray();
    }

    public static JsonObject order(String orderId) {
        for (JsonObject o : orders()) {
            if (orderId.equals(str(o, "orderId"))) {
                return o;
            }
        }
        return null;
    }

    /** The order that holds the order detail, or null. */
    public static JsonObject orderOfDetail(String orderDetailId) {
        for (JsonObject o : orders()) {
            if (detail(o, orderDetailId) != null) {
                return o;
            }
        }
        return null;
    }

    public static JsonObject detail(JsonObject order, String orderDetailId) {
        for (JsonElement d : order.getAsJsonArray("orderDetails")) {
            if (orderDetailId.equals(str(d.getAsJsonObject(), "orderDetailId"))) {
                return d.getAsJsonObject();
            }
        }
        return null;
    }

    public static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** A time as the app's Gson writes and reads it. */
    public static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    /** Keeps uploaded files and answers their paths, comma-joined. */
    public static synchronized String store(Map<String, byte[]> files) {
        List<String> paths = new ArrayList<>();
        for (Map.Entry<String, byte[]> f : files.entrySet()) {
            String path = "upload/" + (UPLOADS.size() + 1) + "_" + f.getKey().substring(f.getKey().lastIndexOf('/') + 1);
            UPLOADS.put(path, f.getValue());
            paths.add(path);
        }
        return String.join(",", paths);
    }
}
