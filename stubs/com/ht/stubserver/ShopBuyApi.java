// Part of the shop server stand-in: the buying endpoints (shop page, goods detail, specs, coupons,
// carts, order confirmation and submission, logistics types, Alipay signing and verification). It
// reads the catalogue of ShopApi (shops, goodsClasses, goods with "goodsSpec" stock and their
// "shopLogisticsId", "logistics" templates, coupons, evaluations, userAddrs), adds the orders it
// creates to its "orders", and keeps the carts, claimed coupons, orders being confirmed and signed payments in memory.
package com.ht.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.ht.stubserver.ShopApi.fail;
import static com.ht.stubserver.ShopApi.ok;

public final class ShopBuyApi {
    /** Carts by "userId/shopId", claimed coupons by "userId/shopCouponId", confirmations by user, signed trade numbers. */
    public static final Map<String, JsonArray> CARTS = new HashMap<>();
    public static final Map<String, JsonObject> CLAIMED = new LinkedHashMap<>();
    public static final Map<String, JsonArray> PENDING = new HashMap<>();
    public static final Map<String, BigDecimal> SIGNED = new HashMap<>();
    private static int seq;

    private ShopBuyApi() {
    }

    /** Empties what this class keeps (tests call it with ShopApi.reset). */
    public static synchronized void reset() {
        CARTS.clear();
        CLAIMED.clear();
        PENDING.clear();
        SIGNED.clear();
    }

    public static void register() {
        StubServer.route("/shop/findServiceClassShopDetails", ShopBuyApi::shopDetail);
        StubServer.route("/shop/findShopDetails", r -> ShopApi.shop(r.param("shopId")) == null ? fail("店铺不存在") : ok(shopOut(r.param("shopId"))));
        StubServer.route("/shop/goods/findSomeShopGoodsDetails", r -> ok(ShopApi.page(goodsOf(r.param("shopId")), r.intParam("page", 1), 10)));
        StubServer.route("/shop/user/shoppingCart/batchAddShoppingCart", ShopBuyApi::saveCart);
        StubServer.route("/shop/goods/findShopGoodsDetails", ShopBuyApi::goodsDetail);
        StubServer.route("/shop/goods/findShopGoodsDetailsEvaluate", ShopBuyApi::evaluations);
        StubServer.route("/shop/user/coupon/addShopUserCoupon", ShopBuyApi::claimCoupon);
        StubServer.route("/shop/goods/spec/findShopGoodsSpec", r -> {
            JsonObject g = goods(r.param("shopGoodsId"));
            if (g == null) {
                return fail("商品不存在");
            }
            JsonObject data = new JsonObject();
            data.add("goodsSpec", g.get("goodsSpec"));
            data.add("main", g.get("main"));
            return ok(data);
        });
        StubServer.route("/shop/logistics/item/findLogisticsType", ShopBuyApi::sendTypes);
        StubServer.route("/order/confirm/OkOrderHtml", ShopBuyApi::confirm);
        StubServer.route("/order/confirm/priceChangeByCoupon", ShopBuyApi::reprice);
        StubServer.route("/order/confirm/submitOrder", ShopBuyApi::submit);
        StubServer.route("/order/pay/autographOrderInfo", ShopBuyApi::sign);
        StubServer.route("/order/pay/verifySignature", ShopBuyApi::verify);
    }

    // ---- catalogue ----

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    static JsonArray orders() {
        if (!ShopApi.data().has("orders")) {
            ShopApi.data().add("orders", new JsonArray());
        }
        return ShopApi.data().getAsJsonArray("orders");
    }

    static JsonObject goods(String shopGoodsId) {
        for (JsonObject g : ShopApi.list("goods")) {
            if (str(g, "shopGoodsId").equals(shopGoodsId)) {
                return g;
            }
        }
        return null;
    }

    /** The shop's goods in the order of its classes, each with the shop's fields the goods screens show. */
    static List<JsonObject> goodsOf(String shopId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : ShopApi.list("goodsClasses")) {
            for (JsonObject g : ShopApi.list("goods")) {
                if (str(c, "shopId").equals(shopId) && str(g, "shopId").equals(shopId) && str(g, "classCode").equals(str(c, "classCode"))) {
                    out.add(goodsOut(g));
                }
            }
        }
        return out;
    }

    static JsonObject goodsOut(JsonObject g) {
        JsonObject s = ShopApi.shop(str(g, "shopId")), out = g.deepCopy();
        out.remove("main");
        out.remove("goodsSpec");
        out.addProperty("shopName", str(s, "name"));
        out.addProperty("logo", str(s, "logo"));
        out.addProperty("tel", str(s, "tel"));
        out.addProperty("county", str(s, "address"));
        out.addProperty("shopProperty", str(s, "shopProperty"));
        out.add("serviceCharge", s.get("serviceCharge"));
        return out;
    }

    static JsonObject shopOut(String shopId) {
        JsonObject s = ShopApi.shop(shopId).deepCopy();
        s.remove("lat");
        s.remove("lng");
        return s;
    }

    static JsonObject spec(JsonObject goods, String specCodes) {
        for (JsonElement e : goods.getAsJsonArray("goodsSpec")) {
            if (str(e.getAsJsonObject(), "specCodes").equals(specCodes)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static BigDecimal num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsBigDecimal() : BigDecimal.ZERO;
    }

    // ---- shop page, goods detail, evaluations, coupons, carts ----

    private static Object shopDetail(StubServer.Request r) {
        String shopId = r.param("shopId");
        if (ShopApi.shop(shopId) == null) {
            return fail("店铺不存在");
        }
        JsonObject shop = shopOut(shopId), data = new JsonObject();
        if (!r.param("lat").isEmpty() && !r.param("lng").isEmpty()) {
            JsonObject s = ShopApi.shop(shopId);
            double km = ShopApi.km(Double.parseDouble(r.param("lat")), Double.parseDouble(r.param("lng")), s.get("lat").getAsDouble(), s.get("lng").getAsDouble());
            shop.addProperty("distance", BigDecimal.valueOf(km).setScale(1, RoundingMode.HALF_UP));
        }
        JsonArray classes = new JsonArray();
        for (JsonObject c : ShopApi.list("goodsClasses")) {
            if (str(c, "shopId").equals(shopId)) {
                classes.add(c);
            }
        }
        data.add("shop", shop);
        data.add("goodsClassList", classes);
        data.add("goodsList", StubServer.GSON.toJsonTree(goodsOf(shopId)));
        JsonArray cart = CARTS.get(r.param("sqUserId") + "/" + shopId);
        data.add("shoppingCartList", cart == null ? new JsonArray() : cart);
        return ok(data);
    }

    /** The whole cart of a user in one shop is replaced by the one sent; new lines get an id. */
    private static Object saveCart(StubServer.Request r) {
        JsonObject sent = StubServer.GSON.fromJson(r.param("jsonString"), JsonObject.class);
        String userId = str(sent, "sqUserId"), shopId = str(sent, "shopId");
        if (userId.isEmpty()) {
            return fail("请先登录");
        }
        JsonArray cart = new JsonArray();
        for (JsonElement e : sent.getAsJsonArray("info")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject g = goods(str(line, "shopGoodsId"));
            if (g == null || !str(g, "shopId").equals(shopId) || spec(g, str(line, "specCodes")) == null || line.get("number").getAsInt() <= 0) {
                continue;
            }
            if (str(line, "shoppingCartId").isEmpty()) {
                line.addProperty("shoppingCartId", "sc" + (++seq));
            }
            line.addProperty("userId", userId);
            cart.add(line);
        }
        CARTS.put(userId + "/" + shopId, cart);
        return ok(cart);
    }

    private static Object goodsDetail(StubServer.Request r) {
        JsonObject g = goods(r.param("shopGoodsId"));
        if (g == null) {
            return fail("商品不存在");
        }
        JsonArray coupons = new JsonArray(), evaluates = new JsonArray();
        String now = time(System.currentTimeMillis());
        for (JsonObject c : ShopApi.list("coupons")) {
            if (str(c, "shopId").equals(str(g, "shopId")) && str(c, "validStime").compareTo(now) <= 0 && str(c, "validEtime").compareTo(now) >= 0) {
                coupons.add(c);
            }
        }
        List<JsonObject> all = evaluationsOf(str(g, "shopGoodsId"), false);
        for (JsonObject e : all.subList(0, Math.min(2, all.size()))) {
            evaluates.add(e);
        }
        JsonObject data = new JsonObject();
        data.add("shopGoods", goodsOut(g));
        data.add("shopCouponList", coupons);
        data.add("orderDetailEvaluateList", evaluates);
        data.addProperty("EvaluateTotalNum", all.size());
        return ok(data);
    }

    /** A goods' evaluations, newest first (only those with pictures when asked). */
    static List<JsonObject> evaluationsOf(String shopGoodsId, boolean withImages) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : ShopApi.list("evaluations")) {
            if (str(e, "shopGoodsId").equals(shopGoodsId) && (!withImages || !str(e, "evaluateImgs").isEmpty())) {
                out.add(e);
            }
        }
        out.sort((a, b) -> str(b, "createTime").compareTo(str(a, "createTime")));
        return out;
    }

    private static Object evaluations(StubServer.Request r) {
        String id = r.param("shopGoodsId");
        int all = evaluationsOf(id, false).size(), withImages = evaluationsOf(id, true).size();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : ShopApi.page(evaluationsOf(id, r.intParam("type", 1) == 2), r.intParam("page", 1), r.intParam("limit", 10))) {
            JsonObject copy = e.deepCopy();
            copy.addProperty("allNum", all);
            copy.addProperty("hasImgsNum", withImages);
            out.add(copy);
        }
        return ok(out);
    }

    private static Object claimCoupon(StubServer.Request r) {
        String userId = r.param("userId");
        if (userId.isEmpty()) {
            return fail("请先登录");
        }
        for (JsonObject c : ShopApi.list("coupons")) {
            if (str(c, "shopCouponId").equals(r.param("shopCouponId"))) {
                if (CLAIMED.containsKey(userId + "/" + str(c, "shopCouponId"))) {
                    return fail("您已领取过该优惠券");
                }
                CLAIMED.put(userId + "/" + str(c, "shopCouponId"), c);
                return ok("领取成功");
            }
        }
        return fail("优惠券不存在");
    }

    // ---- logistics ----

    static JsonObject logisticsItem(String shopLogisticsId, String itemId) {
        for (JsonObject t : ShopApi.list("logistics")) {
            if (str(t, "shopLogisticsId").equals(shopLogisticsId)) {
                for (JsonElement e : t.getAsJsonArray("items")) {
                    if (itemId == null ? e.getAsJsonObject().get("isDefault").getAsBoolean() : str(e.getAsJsonObject(), "shopLogisticsItemId").equals(itemId)) {
                        return e.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    /** Whether a logistics item delivers to the region ("" = everywhere); the map picker's 12-digit
     *  form (the 6-digit code followed by 000000) is the same region. */
    static boolean serves(JsonObject item, String regionCode) {
        if (regionCode != null && regionCode.length() == 12 && regionCode.endsWith("000000")) {
            regionCode = regionCode.substring(0, 6);
        }
        return str(item, "regionCodes").isEmpty() || (regionCode != null && ("," + str(item, "regionCodes") + ",").contains("," + regionCode + ","));
    }

    /** Freight for n pieces: the first "number" pieces cost "price", each started "addNumber" more costs "addPrice". */
    static BigDecimal charge(JsonObject item, int n) {
        int first = item.get("number").getAsInt(), step = item.get("addNumber").getAsInt();
        int more = Math.max(0, n - first);
        return num(item, "price").add(num(item, "addPrice").multiply(BigDecimal.valueOf((more + step - 1) / step)));
    }

    private static Object sendTypes(StubServer.Request r) {
        int n = r.intParam("shopGoodsBuyTotalNumber", 0);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : ShopApi.list("logistics")) {
            if (str(t, "shopLogisticsId").equals(r.param("shopLogisticsId"))) {
                for (JsonElement e : t.getAsJsonArray("items")) {
                    JsonObject item = e.getAsJsonObject();
                    if (serves(item, r.param("regionCode"))) {
                        JsonObject type = item.deepCopy();
                        type.addProperty("shopLogisticsId", r.param("shopLogisticsId"));
                        type.add("expressCharge", StubServer.GSON.toJsonTree(charge(item, n)));
                        out.add(type);
                    }
                }
            }
        }
        return out.isEmpty() ? fail("该地区暂不配送") : ok(out);
    }

    // ---- order confirmation, pricing, submission ----

    static JsonObject address(String userId, String addrId) {
        JsonObject first = null;
        for (JsonObject a : ShopApi.list("userAddrs")) {
            if (str(a, "sqUserId").equals(userId)) {
                if (addrId.isEmpty() ? a.get("isDefault").getAsBoolean() : str(a, "sqUserAddrId").equals(addrId)) {
                    return a;
                }
                first = first == null && addrId.isEmpty() ? a : first;
            }
        }
        return first;
    }

    /** The user's claimed coupons of the shop that the goods total reaches, the biggest first. */
    static List<JsonObject> usableCoupons(String userId, String shopId, BigDecimal goodsTotal) {
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<String, JsonObject> c : CLAIMED.entrySet()) {
            if (c.getKey().startsWith(userId + "/") && str(c.getValue(), "shopId").equals(shopId)
                    && num(c.getValue(), "limitNumber").compareTo(goodsTotal) <= 0) {
                out.add(c.getValue());
            }
        }
        out.sort((a, b) -> num(b, "price").compareTo(num(a, "price")));
        return out;
    }

    static BigDecimal goodsTotal(JsonObject info) {
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement l : info.getAsJsonArray("shopLogistics")) {
            for (JsonElement g : l.getAsJsonObject().getAsJsonArray("goods")) {
                total = total.add(num(g.getAsJsonObject(), "specPrice").multiply(num(g.getAsJsonObject(), "shopGoodsBuyNumber")));
            }
        }
        return total;
    }

    /**
     * Prices one shop of an order: goods, less the chosen coupon when the user holds it and the goods
     * reach its limit, plus the freight of each logistics group (goods shop) or the shop's service
     * charge (door-service shop). Sets subTotal, subPrice and the groups' prices; answers the freight.
     */
    static BigDecimal price(JsonObject info, String userId, String regionCode) {
        JsonObject shop = ShopApi.shop(str(info, "shopId"));
        BigDecimal goods = goodsTotal(info), freight = BigDecimal.ZERO, discount = BigDecimal.ZERO;
        if (shop.get("shopProperty").getAsInt() == 1) {
            for (JsonElement e : info.getAsJsonArray("shopLogistics")) {
                JsonObject l = e.getAsJsonObject();
                JsonObject item = str(l, "shopLogisticsItemId").isEmpty() ? null : logisticsItem(str(l, "shopLogisticsId"), str(l, "shopLogisticsItemId"));
                if (item != null && serves(item, regionCode)) {
                    l.add("shopLogisticsPrice", StubServer.GSON.toJsonTree(charge(item, num(l, "shopGoodsBuyTotalNumber").intValue())));
                    freight = freight.add(num(l, "shopLogisticsPrice"));
                }
            }
        }
        for (JsonObject c : usableCoupons(userId, str(info, "shopId"), goods)) {
            if (str(c, "shopCouponId").equals(str(info, "shopCouponId"))) {
                discount = num(c, "price").min(goods);
            }
        }
        BigDecimal extra = shop.get("shopProperty").getAsInt() == 1 ? freight : num(shop, "serviceCharge");
        info.add("subTotal", StubServer.GSON.toJsonTree(goods.subtract(discount).add(extra)));
        info.add("subPrice", StubServer.GSON.toJsonTree(discount));
        return freight;
    }

    private static Object confirm(StubServer.Request r) {
        String userId = r.param("userId");
        JsonArray lines = StubServer.GSON.fromJson(r.param("jsonStr"), JsonObject.class).getAsJsonArray("data");
        if (userId.isEmpty()) {
            return fail("请先登录");
        }
        if (lines.size() == 0) {
            return fail("购物车为空");
        }
        JsonObject addr = address(userId, r.param("userAddrId"));
        String region = addr == null ? null : str(addr, "regionCode");
        Map<String, JsonObject> infos = new LinkedHashMap<>();
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject(), g = goods(str(line, "shopGoodsId"));
            JsonObject spec = g == null ? null : spec(g, str(line, "specCodes"));
            if (spec == null) {
                return fail("商品已下架");
            }
            JsonObject shop = ShopApi.shop(str(g, "shopId"));
            JsonObject info = infos.computeIfAbsent(str(shop, "shopId"), id -> {
                JsonObject i = new JsonObject();
                i.addProperty("shopId", id);
                i.addProperty("shopName", str(shop, "name"));
                i.add("shopProperty", shop.get("shopProperty"));
                i.add("serviceCharge", shop.get("serviceCharge"));
                i.addProperty("sendDate", "");
                i.add("shopLogistics", new JsonArray());
                return i;
            });
            String logisticsId = shop.get("shopProperty").getAsInt() == 1 ? str(g, "shopLogisticsId") : "";
            JsonObject group = null;
            for (JsonElement l : info.getAsJsonArray("shopLogistics")) {
                group = str(l.getAsJsonObject(), "shopLogisticsId").equals(logisticsId) ? l.getAsJsonObject() : group;
            }
            if (group == null) {
                group = new JsonObject();
                group.addProperty("shopLogisticsId", logisticsId);
                group.addProperty("shopGoodsBuyTotalNumber", 0);
                group.add("goods", new JsonArray());
                info.getAsJsonArray("shopLogistics").add(group);
            }
            int n = line.get("number").getAsInt();
            JsonObject out = new JsonObject();
            out.addProperty("shopGoodsId", str(g, "shopGoodsId"));
            out.addProperty("imgs", str(g, "imgs"));
            out.addProperty("name", str(g, "name"));
            out.addProperty("shopClassName", str(spec, "specNames"));
            out.add("specPrice", spec.get("price"));
            out.addProperty("shopGoodsBuyNumber", n);
            out.add("total", StubServer.GSON.toJsonTree(num(spec, "price").multiply(BigDecimal.valueOf(n))));
            group.getAsJsonArray("goods").add(out);
            group.addProperty("shopGoodsBuyTotalNumber", group.get("shopGoodsBuyTotalNumber").getAsInt() + n);
        }
        BigDecimal orderTotal = BigDecimal.ZERO, discount = BigDecimal.ZERO;
        JsonArray shopInfos = new JsonArray();
        for (JsonObject info : infos.values()) {
            for (JsonElement e : info.getAsJsonArray("shopLogistics")) {
                JsonObject l = e.getAsJsonObject(), item = region == null ? null : logisticsItem(str(l, "shopLogisticsId"), null);
                if (item != null && serves(item, region)) {
                    l.addProperty("shopLogisticsItemId", str(item, "shopLogisticsItemId"));
                    l.addProperty("shopLogisticsType", str(item, "logisticsType"));
                }
            }
            List<JsonObject> coupons = usableCoupons(userId, str(info, "shopId"), goodsTotal(info));
            info.add("userCoupon", StubServer.GSON.toJsonTree(coupons));
            if (!coupons.isEmpty()) {
                info.addProperty("shopCouponId", str(coupons.get(0), "shopCouponId"));
            }
            price(info, userId, region);
            orderTotal = orderTotal.add(num(info, "subTotal"));
            discount = discount.add(num(info, "subPrice"));
            shopInfos.add(info);
        }
        PENDING.put(userId, lines);
        JsonObject data = new JsonObject();
        data.add("userAddr", addr);
        data.add("shopGoodsInfo", shopInfos);
        data.addProperty("pointNum", 0);
        data.addProperty("money", 0);
        data.add("orderTotal", StubServer.GSON.toJsonTree(orderTotal));
        data.add("buyDiscount", StubServer.GSON.toJsonTree(discount));
        return ok(data);
    }

    private static Object reprice(StubServer.Request r) {
        JsonObject sent = StubServer.GSON.fromJson(r.param("jsonStr"), JsonObject.class);
        BigDecimal total = BigDecimal.ZERO;
        JsonArray list = new JsonArray();
        for (JsonElement e : sent.getAsJsonArray("shopGoodsInfo")) {
            JsonObject info = e.getAsJsonObject(), out = new JsonObject();
            price(info, str(sent, "userId"), str(sent, "sendeeRegionCode"));
            total = total.add(num(info, "subTotal"));
            out.addProperty("shopId", str(info, "shopId"));
            out.add("subTotal", info.get("subTotal"));
            list.add(out);
        }
        JsonObject data = new JsonObject();
        data.addProperty("money", 0);
        data.addProperty("pointNum", 0);
        data.add("orderTotal", StubServer.GSON.toJsonTree(total));
        data.add("listGoods", list);
        return ok(data);
    }

    private static Object submit(StubServer.Request r) {
        JsonObject sent = StubServer.GSON.fromJson(r.param("jsonStr"), JsonObject.class);
        String userId = str(sent, "userId"), region = str(sent, "sendeeRegionCode");
        JsonArray lines = PENDING.get(userId);
        if (userId.isEmpty()) {
            return fail("请先登录");
        }
        if (lines == null) {
            return fail("订单已失效，请重新下单");
        }
        if (str(sent, "sendeeName").isEmpty()) {
            return fail("请选择收货地址");
        }
        // checks first, so that a refused order changes nothing
        for (JsonElement e : sent.getAsJsonArray("shopGoodsInfo")) {
            JsonObject info = e.getAsJsonObject(), shop = ShopApi.shop(str(info, "shopId"));
            price(info, userId, region);
            if (goodsTotal(info).compareTo(num(shop, "sendPrice")) < 0) {
                return fail(str(shop, "name") + "未达到起送价¥" + num(shop, "sendPrice"));
            }
            for (JsonElement l : info.getAsJsonArray("shopLogistics")) {
                JsonObject item = logisticsItem(str(l.getAsJsonObject(), "shopLogisticsId"), str(l.getAsJsonObject(), "shopLogisticsItemId"));
                if (shop.get("shopProperty").getAsInt() == 1 && (item == null || !serves(item, region))) {
                    return fail("请选择配送方式");
                }
            }
        }
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject(), g = goods(str(line, "shopGoodsId"));
            if (num(spec(g, str(line, "specCodes")), "number").intValue() < line.get("number").getAsInt()) {
                return fail(str(g, "name") + "库存不足");
            }
        }
        long now = System.currentTimeMillis();
        String bigOrderNo = "B" + now + (++seq);
        BigDecimal bigPrice = BigDecimal.ZERO;
        JsonArray orders = new JsonArray();
        for (JsonElement e : sent.getAsJsonArray("shopGoodsInfo")) {
            JsonObject info = e.getAsJsonObject(), shop = ShopApi.shop(str(info, "shopId")), o = new JsonObject();
            String orderId = "o" + now + (++seq);
            BigDecimal freight = price(info, userId, region);
            o.addProperty("orderId", orderId);
            o.addProperty("orderNo", String.valueOf(now) + seq);
            o.addProperty("bigOrderNo", bigOrderNo);
            o.addProperty("userId", userId);
            o.addProperty("shopId", str(shop, "shopId"));
            o.addProperty("shopName", str(shop, "name"));
            o.addProperty("tel", str(shop, "tel"));
            o.addProperty("orderState", 10);
            for (String key : new String[] {"sendeeName", "sendeePhone", "sendeeAddr", "sendeeRegionCode"}) {
                o.addProperty(key, str(sent, key));
            }
            o.addProperty("serveTime", shop.get("shopProperty").getAsInt() == 2 ? r.param("serveTime") : "");
            o.addProperty("freightMode", freight.signum() == 0 ? "1" : "0");
            JsonObject first = info.getAsJsonArray("shopLogistics").get(0).getAsJsonObject();
            o.addProperty("logisticsType", str(first, "shopLogisticsType"));
            o.add("logisticsAmount", StubServer.GSON.toJsonTree(freight));
            o.add("couponPrice", info.get("subPrice"));
            o.add("orderPrice", info.get("subTotal"));
            o.add("orderActualPrice", info.get("subTotal"));
            o.add("shopProperty", shop.get("shopProperty"));
            o.add("serviceCharge", shop.get("shopProperty").getAsInt() == 2 ? shop.get("serviceCharge") : StubServer.GSON.toJsonTree(0));
            o.addProperty("lat", r.param("lat"));
            o.addProperty("lng", r.param("lng"));
            o.addProperty("createTime", time(now));
            o.addProperty("nextOrderStateTime", time(now + 30 * 60 * 1000L));
            JsonArray details = new JsonArray();
            for (JsonElement le : lines) {
                JsonObject line = le.getAsJsonObject(), g = goods(str(line, "shopGoodsId")), spec = spec(g, str(line, "specCodes"));
                if (str(g, "shopId").equals(str(shop, "shopId"))) {
                    JsonObject d = new JsonObject();
                    d.addProperty("orderDetailId", "d" + now + (++seq));
                    d.addProperty("orderId", orderId);
                    d.addProperty("shopId", str(shop, "shopId"));
                    d.addProperty("shopName", str(shop, "name"));
                    d.addProperty("shopGoodsId", str(g, "shopGoodsId"));
                    d.addProperty("goodsName", str(g, "name"));
                    d.addProperty("goodsImg", str(g, "imgs").split(",")[0]);
                    d.addProperty("specNames", str(spec, "specNames"));
                    d.add("number", line.get("number"));
                    d.add("price", spec.get("price"));
                    d.addProperty("orderDetailState", 10);
                    d.addProperty("evaluateState", false);
                    details.add(d);
                    spec.addProperty("number", num(spec, "number").intValue() - line.get("number").getAsInt());
                    JsonArray cart = CARTS.get(userId + "/" + str(shop, "shopId"));
                    for (int i = cart == null ? -1 : cart.size() - 1; i >= 0; i--) {
                        JsonObject c = cart.get(i).getAsJsonObject();
                        if (str(c, "shopGoodsId").equals(str(line, "shopGoodsId")) && str(c, "specCodes").equals(str(line, "specCodes"))) {
                            cart.remove(i);
                        }
                    }
                }
            }
            o.add("orderDetails", details);
            bigPrice = bigPrice.add(num(info, "subTotal"));
            orders.add(o);
        }
        PENDING.remove(userId);
        int status = bigPrice.signum() == 0 ? 1 : 0;
        for (JsonElement o : orders) {
            if (status == 1) {
                paid(o.getAsJsonObject(), now);
            }
            orders().add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("status", status);
        data.addProperty("bigOrderNo", bigOrderNo);
        data.add("bigOrderPrice", StubServer.GSON.toJsonTree(bigPrice));
        data.add("orderForm", orders);
        return ok(data);
    }

    // ---- Alipay ----

    /** The orders paid together under a trade number (a bigOrderNo or one orderNo). */
    static List<JsonObject> ordersOf(String tradeNo) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : ShopApi.list("orders")) {
            if (!tradeNo.isEmpty() && (tradeNo.equals(str(o, "bigOrderNo")) || tradeNo.equals(str(o, "orderNo")))) {
                out.add(o);
            }
        }
        return out;
    }

    static void paid(JsonObject o, long now) {
        o.addProperty("orderState", 11);
        o.addProperty("payTime", time(now));
        o.add("orderActualPrice", o.get("orderPrice"));
        for (JsonElement d : o.getAsJsonArray("orderDetails")) {
            d.getAsJsonObject().addProperty("orderDetailState", 11);
        }
    }

    private static Object sign(StubServer.Request r) throws Exception {
        String tradeNo = r.param("outTradeNo");
        BigDecimal total = BigDecimal.ZERO;
        List<JsonObject> orders = ordersOf(tradeNo);
        for (JsonObject o : orders) {
            if (o.get("orderState").getAsInt() != 10) {
                return fail("订单状态不可支付");
            }
            total = total.add(num(o, "orderPrice"));
        }
        if (orders.isEmpty() || total.setScale(2, RoundingMode.HALF_UP).compareTo(new BigDecimal(r.param("totalAmount"))) != 0) {
            return fail("订单金额不符");
        }
        // The payment string built here is signed with a plain SHA-256 hex digest over a fixed
        // app_id and three fields in this stub. Alipay's app payment strings instead carry
        // sign_type and a base64 RSA signature made with the merchant's private key over all the
        // sorted parameters.
        String info = "app_id=stub&out_trade_no=" + tradeNo + "&total_amount=" + r.param("totalAmount") + "&timestamp=" + r.param("timestamp");
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(info.getBytes(StandardCharsets.UTF_8));
        StringBuilder sign = new StringBuilder();
        for (byte b : digest) {
            sign.append(String.format("%02x", b));
        }
        SIGNED.put(tradeNo, total);
        return ok(info + "&sign=" + sign);
    }

    private static Object verify(StubServer.Request r) {
        JsonObject result = StubServer.GSON.fromJson(r.param("dataJson"), JsonObject.class);
        String tradeNo = "";
        // Payment is accepted here on resultStatus 9000 and a trade number this stub has signed.
        // The sign inside the result is never checked, whereas an Alipay integration verifies the
        // response's signature with Alipay's public key.
        if (str(result, "resultStatus").equals("9000") && !str(result, "result").isEmpty()) {
            tradeNo = str(StubServer.GSON.fromJson(str(result, "result"), JsonObject.class).getAsJsonObject("alipay_trade_app_pay_response"), "out_trade_no");
        }
        if (!SIGNED.containsKey(tradeNo)) {
            return fail("验签失败");
        }
        SIGNED.remove(tradeNo);
        for (JsonObject o : ordersOf(tradeNo)) {
            paid(o, System.currentTimeMillis());
        }
        return ok("支付成功");
    }
}
