// Part of the shop server stand-in: the endpoints of the shop's user screens (addresses, orders,
// order detail, cancel, receipt, evaluation, refunds and returns), working on ShopStore's addresses
// and orders (the orders ShopBuyApi creates among them).
// Order states as the app reads them: 10 unpaid, 11 paid, 12 shipped; four digits = a stage
// (1000 finished, -1000 cancelled, 2100/2000/-2000 refund asked/done/refused, 3100/3200/3300/
// 3000/-3000 return asked/agreed/shipped back/done/refused) plus the two-digit state it left.
package com.ht.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public final class ShopUserApi {
    private static final int PAGE = 10;
    private static final long DAY = 24L * 3600 * 1000;

    private ShopUserApi() {
    }

    public static void register() {
        StubServer.route("/userAddr/findUserAddrPage", r -> ok(page(userAddrs(r.param("userId")), r.intParam("page", 1), PAGE)));
        StubServer.route("/userAddr/deleteUserAddrById", r -> envelope(remove(r.param("userAddrId")), null));
        StubServer.route("/userAddr/updateDefaultUserAddr", r -> {
            boolean found = false;
            for (JsonObject a : userAddrs(r.param("userId"))) {
                found |= id(a).equals(r.param("userAddrId"));
                a.addProperty("isDefault", id(a).equals(r.param("userAddrId")));
            }
            return envelope(found, null);
        });
        StubServer.route("/userAddr/addUserAddr", r -> {
            JsonObject a = StubServer.GSON.fromJson(r.param("userAddrJson"), JsonObject.class);
            String bad = check(a);
            if (bad != null) {
                return envelope(false, bad);
            }
            a.addProperty("sqUserAddrId", "addr" + System.nanoTime());
            a.addProperty("isDefault", userAddrs(ShopStore.str(a, "sqUserId")).isEmpty());
            ShopStore.array("userAddrs").add(a);
            return ok(null);
        });
        StubServer.route("/userAddr/updateUserAddr", r -> {
            JsonObject a = StubServer.GSON.fromJson(r.param("userAddrJson"), JsonObject.class);
            String bad = check(a);
            JsonArray all = ShopStore.array("userAddrs");
            for (int i = 0; bad == null && i < all.size(); i++) {
                if (id(all.get(i).getAsJsonObject()).equals(id(a))) {
                    a.addProperty("isDefault", all.get(i).getAsJsonObject().get("isDefault").getAsBoolean());
                    all.set(i, a);
                    return ok(null);
                }
            }
            return envelope(false, bad == null ? "地址不存在" : bad);
        });
        StubServer.route("/myorder/", ShopUserApi::myorder);
        StubServer.route("/order/form/getOrderDetailRefundMoney", r -> {
            JsonObject o = ShopStore.orderOfDetail(r.param("orderDetailId"));
            return o == null ? envelope(false, "no such item") : ok(total(ShopStore.detail(o, r.param("orderDetailId"))));
        });
        StubServer.route("/dict/findByDictTypeCode", r -> ok(ShopStore.dict(r.param("dictTypeCode"))));
    }

    /** Everything under /myorder/: lists, detail, cancel, receipt, evaluation, refunds, returns. */
    private static Object myorder(StubServer.Request r) {
        String[] p = r.path.substring("/myorder/".length()).split("/");
        if (p.length == 2 && p[1].equals("orders")) {
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject o : userOrders(p[0])) {
                if (r.param("orderStates").isEmpty() || r.param("orderStates").equals(ShopStore.str(o, "orderState"))) {
                    out.add(o);
                }
            }
            return ok(page(out, r.intParam("page", 1), PAGE));
        }
        if (p.length == 3 && p[2].equals("orders")) {
            boolean evaluation = p[1].equals("evaluation");
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject o : userOrders(p[0])) {
                for (JsonElement e : o.getAsJsonArray("orderDetails")) {
                    JsonObject d = e.getAsJsonObject();
                    int s = stage(d.get("orderDetailState").getAsInt());
                    if (evaluation ? stage(o.get("orderState").getAsInt()) == 1000 && !d.get("evaluateState").getAsBoolean()
                            : Math.abs(s / 1000) == 2 || Math.abs(s / 1000) == 3) {
                        out.add(withShop(d, o));
                    }
                }
            }
            return ok(page(out, r.intParam("page", 1), evaluation ? r.intParam("limit", 20) : PAGE));
        }
        if (p.length == 2 && p[0].equals("cancel")) {
            JsonObject o = ShopStore.order(p[1]);
            if (o == null || o.get("orderState").getAsInt() != 10) {
                return envelope(false, "订单不能取消");
            }
            setState(o, -1010);
            o.addProperty("refundCause", r.param("cancelOrderCause"));
            return ok(null);
        }
        if (p.length == 1 && p[0].equals("confirmReceipt")) {
            JsonObject o = null;
            for (JsonObject each : ShopStore.orders()) {
                o = ShopStore.str(each, "orderNo").equals(r.param("orderNo")) ? each : o;
            }
            if (o == null) {
                return envelope(false, 1002);
            }
            if (o.get("orderState").getAsInt() != 12) {
                return envelope(false, 2001);
            }
            for (JsonElement d : o.getAsJsonArray("orderDetails")) {
                int s = stage(d.getAsJsonObject().get("orderDetailState").getAsInt());
                if (s == 2100 || s == 3100 || s == 3200 || s == 3300) {
                    return envelope(false, 2002);
                }
            }
            for (JsonElement d : o.getAsJsonArray("orderDetails")) {
                int s = d.getAsJsonObject().get("orderDetailState").getAsInt();
                d.getAsJsonObject().addProperty("orderDetailState", s == 12 ? 1012 : s);
            }
            o.addProperty("orderState", 1012);
            return ok(null);
        }
        if (p.length == 2 && p[1].equals("detail")) {
            JsonObject o = ShopStore.order(p[0]);
            if (o == null) {
                return envelope(false, "no such order");
            }
            JsonObject data = new JsonObject();
            data.add("orderForm", o);
            data.add("orderDetails", o.get("orderDetails"));
            data.addProperty("arbitrationPhone", "4000000000");
            data.addProperty("shopProperty", o.has("shopProperty") ? o.get("shopProperty").getAsInt() : 1);
            data.add("serviceCharge", o.has("serviceCharge") ? o.get("serviceCharge") : StubServer.GSON.toJsonTree(0));
            return ok(data);
        }
        if (p.length == 1 && p[0].equals("evaluationOrder")) {
            JsonObject eva = StubServer.GSON.fromJson(r.param("jsonString"), JsonObject.class);
            JsonObject o = ShopStore.orderOfDetail(ShopStore.str(eva, "orderDetailId"));
            JsonObject d = o == null ? null : ShopStore.detail(o, ShopStore.str(eva, "orderDetailId"));
            int score = eva.has("evaluateScore") ? eva.get("evaluateScore").getAsInt() : 0;
            if (d == null || stage(o.get("orderState").getAsInt()) != 1000 || d.get("evaluateState").getAsBoolean() || score < 1 || score > 5) {
                return envelope(false, "不能评价");
            }
            d.addProperty("evaluateState", true);
            d.addProperty("evaluateScore", score);
            d.addProperty("evaluateContent", ShopStore.str(eva, "evaluateContent"));
            d.addProperty("evaluateImgs", ShopStore.store(r.files));
            d.addProperty("evaluateTime", ShopStore.time(System.currentTimeMillis()));
            return ok(null);
        }
        if (p.length == 2 && p[0].equals("refund")) {
            return refund(p[1], r);
        }
        if (p.length == 3 && p[0].equals("refund") && p[2].equals("progress")) {
            JsonObject o = ShopStore.orderOfDetail(p[1]);
            return o == null ? envelope(false, "no such item") : ok(withShop(ShopStore.detail(o, p[1]), o));
        }
        if (p.length == 1 && p[0].equals("doReturnDeliverGoods")) {
            JsonObject o = ShopStore.order(r.param("orderId"));
            JsonObject d = o == null ? null : ShopStore.detail(o, r.param("orderDetailId"));
            String company = null;
            for (JsonElement c : ShopStore.dict("LOGISTICS_TYPE")) {
                if (ShopStore.str(c.getAsJsonObject(), "dictItemCode").equals(r.param("logisticsCompany"))) {
                    company = ShopStore.str(c.getAsJsonObject(), "dictItemName");
                }
            }
            if (d == null || stage(d.get("orderDetailState").getAsInt()) != 3200 || company == null || r.param("logisticsNo").isEmpty()) {
                return envelope(false, false);
            }
            d.addProperty("orderDetailState", 3300 + two(d.get("orderDetailState").getAsInt()));
            d.addProperty("refundLogisticsCompanyName", company);
            d.addProperty("refundLogisticsNo", r.param("logisticsNo"));
            d.addProperty("returnDeliverGoodsDescription", r.param("returnDeliverGoodsDescription"));
            d.addProperty("returnDeliverGoodsImgs", ShopStore.store(r.files));
            d.addProperty("nextOrderDetailStateTime", ShopStore.time(System.currentTimeMillis() + 7 * DAY));
            return ok(true);
        }
        return envelope(false, "no endpoint");
    }

    /** A refund (refundType 1) or return (2) request for an item that is paid or shipped, or whose last request was refused. */
    private static Object refund(String orderDetailId, StubServer.Request r) {
        JsonObject o = ShopStore.orderOfDetail(orderDetailId);
        JsonObject d = o == null ? null : ShopStore.detail(o, orderDetailId);
        if (d == null) {
            return envelope(false, false);
        }
        int state = d.get("orderDetailState").getAsInt(), from = two(state), type = r.intParam("refundType", 0);
        BigDecimal amount;
        try {
            amount = new BigDecimal(r.param("refundAmount"));
        } catch (NumberFormatException e) {
            return envelope(false, false);
        }
        boolean open = state == 11 || state == 12 || stage(state) == -2000 || stage(state) == -3000;
        if (!open || (type != 1 && type != 2) || (type == 2 && from == 11) || r.param("refundCause").isEmpty()
                || amount.signum() <= 0 || amount.compareTo(total(d)) > 0) {
            return envelope(false, false);
        }
        d.addProperty("orderDetailState", (type == 1 ? 2100 : 3100) + from);
        d.addProperty("refundType", String.valueOf(type));
        d.addProperty("refundCause", r.param("refundCause"));
        d.addProperty("refundAmount", amount);
        d.addProperty("refundDesc", r.param("refundDesc"));
        d.addProperty("refundImgs", ShopStore.store(r.files));
        d.addProperty("refundTime", ShopStore.time(System.currentTimeMillis()));
        d.addProperty("nextOrderDetailStateTime", ShopStore.time(System.currentTimeMillis() + 3 * DAY));
        return ok(true);
    }

    /** The stage of a state, as OrderStateUtils.getCurrentState reads it (2111 -> 2100). */
    static int stage(int state) {
        return Math.abs(state) < 100 ? state : state - Integer.signum(state) * two(state);
    }

    private static int two(int state) {
        return Math.abs(state) % 100;
    }

    private static void setState(JsonObject o, int state) {
        o.addProperty("orderState", state);
        for (JsonElement d : o.getAsJsonArray("orderDetails")) {
            d.getAsJsonObject().addProperty("orderDetailState", state);
        }
    }

    private static BigDecimal total(JsonObject d) {
        return d.get("price").getAsBigDecimal().multiply(new BigDecimal(d.get("number").getAsInt()));
    }

    private static JsonObject withShop(JsonObject d, JsonObject o) {
        JsonObject out = d.deepCopy();
        for (String k : new String[] {"orderId", "shopId", "shopName"}) {
            out.addProperty(k, ShopStore.str(o, k));
        }
        return out;
    }

    private static String check(JsonObject a) {
        if (ShopStore.str(a, "sqUserId").isEmpty()) {
            return "请先登录";
        }
        if (ShopStore.str(a, "name").isEmpty() || ShopStore.str(a, "addr").isEmpty() || ShopStore.str(a, "regionCode").isEmpty()) {
            return "地址信息不完整";
        }
        return ShopStore.str(a, "phone").matches("1\\d{10}") ? null : "手机号码格式错误";
    }

    private static String id(JsonObject a) {
        return ShopStore.str(a, "sqUserAddrId");
    }

    /** The user's addresses, the default one first. */
    private static List<JsonObject> userAddrs(String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : ShopStore.addrs()) {
            if (ShopStore.str(a, "sqUserId").equals(userId)) {
                out.add(a.get("isDefault").getAsBoolean() ? 0 : out.size(), a);
            }
        }
        return out;
    }

    private static List<JsonObject> userOrders(String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : ShopStore.orders()) {
            if (ShopStore.str(o, "userId").equals(userId)) {
                out.add(o);
            }
        }
        out.sort((a, b) -> ShopStore.str(b, "createTime").compareTo(ShopStore.str(a, "createTime")));
        return out;
    }

    private static JsonArray page(List<? extends JsonElement> all, int page, int size) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, (page - 1) * size); i < Math.min(all.size(), page * size); i++) {
            out.add(all.get(i));
        }
        return out;
    }

    private static boolean remove(String userAddrId) {
        JsonArray all = ShopStore.array("userAddrs");
        for (int i = 0; i < all.size(); i++) {
            if (id(all.get(i).getAsJsonObject()).equals(userAddrId)) {
                all.remove(i);
                return true;
            }
        }
        return false;
    }

    private static JsonObject ok(Object data) {
        return envelope(true, data);
    }

    private static JsonObject envelope(boolean success, Object data) {
        JsonObject out = new JsonObject();
        out.addProperty("success", success);
        if (data != null) {
            out.add("data", data instanceof JsonElement ? (JsonElement) data : StubServer.GSON.toJsonTree(data));
        }
        return out;
    }
}
