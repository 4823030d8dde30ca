/*
 * Robolectric tests of the buying rules, run on the stub server's shop data through helpers
 * inherited from ShopBuyTest. Each test changes the JsonObjects that ShopApi and ShopBuyApi hand
 * out (opening hours, spec stock, claimed coupons). It then checks the settle button text, toasts,
 * shown amounts or the stored JSON. Opening hours are set before the shop screen is opened, so the
 * screen starts in the intended state.
 */
package com.ht.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.ht.shop.activity.order.activity.SureOrderActivity;
import com.ht.shop.activity.shop.shopcar.ShopCar;
import com.ht.shop.paysdk.PayActivity;
import com.ht.stubserver.ShopApi;
import com.ht.stubserver.ShopBuyApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The rules the buying jobs rest on: minimum order and opening hours, spec stock, coupons and freight. */
@RunWith(RobolectricTestRunner.class)
public class ShopRulesTest extends ShopBuyTest {

    /** Opens a door-service shop all day (waiting out the first and last minute, which count as closed). */
    static void openAllDay(String shopId) throws InterruptedException {
        // The returned object is changed in place, and the test relies on later requests for this
        // shop reading the same object.
        JsonObject shop = ShopApi.shop(shopId);
        shop.addProperty("beginTime", "00:00");
        shop.addProperty("endTime", "23:59");
        // Polls once a second until the wall-clock minute is neither 00:00 nor 23:59. For example,
        // at 23:59:30 it waits through 23:59 and 00:00 and returns early in 00:01, about 90 s
        // later.
        while (new SimpleDateFormat("HH:mm").format(new Date()).matches("00:00|23:59")) {
            Thread.sleep(1000);
        }
    }

    /**
     * The settle button's label shows the state: the gap to the minimum, the rest label, or the
     * go-to-settle label.
     */
    private String settleText(Activity shop) {
        return text(shop, "jiesuan_btn");
    }

    @Test
    public void settleNeedsTheMinimumAndADoorServiceShopOpen() throws Exception {
        // Hours are opened before the screen starts, so the first label reflects an open shop.
        openAllDay("s001");
        open("ShopModule.startShopDetail", "{\"userId\":\"u001\",\"shopId\":\"s001\"}");
        Activity shop = start.current();
        // With an empty cart, the button names how much is missing from the minimum.
        assertEquals("差50元起送", settleText(shop));
        ListView goods = (ListView) view(shop, "right_list_view");
        click(view(row(goods, 0), "item_choice_gui_ge"));
        pickSpec(0, 1);
        assertEquals("去结算", settleText(shop));
        // bottom_rel opens the cart list, and lowering row 0's count empties the cart again, so
        // the minimum message comes back.
        click(view(shop, "bottom_rel"));
        click(view(row((ListView) view(shop, "shop_car_listview"), 0), "de_count_iv"));
        assertEquals("差50元起送", settleText(shop));
        // Settling below the minimum must leave the shop detail screen on top.
        click(view(shop, "jiesuan_btn"));
        assertTop(start, com.ht.shop.activity.shop.activity.ShopDetailActivity2.class);

        // An end time of 00:00 closes the shop for the rest of the day, so the reopened screen
        // shows the resting label.
        ShopApi.shop("s001").addProperty("endTime", "00:00");
        click(view(row(goods, 0), "item_choice_gui_ge"));
        pickSpec(1, 1);
        click(view(shop, "bottom_rel"));
        click(view(shop, "bottom_rel"));
        open("ShopModule.startShopDetail", "{\"userId\":\"u001\",\"shopId\":\"s001\"}");
        assertEquals("休息中", settleText(start.current()));
        // The door-service fee and the cart total still show while the shop is closed.
        assertShows(start, "上门服务费¥20.00", "¥88.00");
    }

    @Test
    public void specCountStopsAtTheStock() throws Exception {
        open("ShopModule.startShopDetail", "{\"userId\":\"u001\",\"shopId\":\"s003\"}");
        Activity shop = start.current();
        click(view(row((ListView) view(shop, "right_list_view"), 2), "item_choice_gui_ge"));
        // Asking for 12 of a spec whose stock is 10 gives the over-stock toast and caps the cart
        // line at 10, and 10 × 22.00 = 220.00 is the cart price shown.
        pickSpec(1, 12);
        assertEquals("超过库存", toast());
        assertEquals(10, ShopCar.getShopCar().getShopCarList().get(0).getNumber());
        assertEquals("¥220.00", text(shop, "shop_car_price_show"));
    }

    @Test
    public void couponsNeedTheirLimitTheBiggestComesFirstAndFreightGrowsPerPiece() throws Exception {
        // A coupon counts as claimed when it is placed in CLAIMED under "user/coupon id"; here the
        // first two seeded coupons are used.
        ShopBuyApi.CLAIMED.put("u001/cp01", ShopApi.list("coupons").get(0));
        ShopBuyApi.CLAIMED.put("u001/cp02", ShopApi.list("coupons").get(1));
        Activity order = settleOrder(shopWithCart(1, 1));
        // With one piece the total is 30.00 of goods + 8.00 freight − 5 from the 满30减5 coupon =
        // 33.00.
        assertEquals(2, ((SureOrderActivity) order).getmList().get(0).getUserCoupon().size());
        assertShows(start, "满30减5", "快递 ¥8.00", "合计:¥ 33.00");
        // The order screen is closed and settled so the next shopWithCart starts from the shop
        // again.
        order.finish();
        start.settle();

        // With three pieces the goods come to 90.00, freight grows to 12.00, and the bigger 满60减12
        // coupon is chosen: 90 + 12 − 12 = 90.00.
        order = settleOrder(shopWithCart(1, 3));
        assertEquals(3, ((SureOrderActivity) order).getmList().get(0).getUserCoupon().size());
        assertShows(start, "满60减12", "快递 ¥12.00", "合计:¥ 90.00");
    }

    @Test
    public void anOrderTakesItsStockAndTheServerRefusesWhatIsGone() throws Exception {
        Activity order = settleOrder(shopWithCart(1, 2));
        // This spec's stock is set below the two pieces ordered, so the server refuses the commit
        // and the confirm screen stays on top.
        JsonObject fiveJin = ShopApi.list("goods").get(2).getAsJsonArray("goodsSpec").get(1).getAsJsonObject();
        fiveJin.addProperty("number", 1);
        click(view(order, "commit_order_btn"));
        assertEquals("烟台红富士苹果库存不足", toast());
        assertTop(start, SureOrderActivity.class);
        // With stock 40 the commit goes through to payment, 40 − 2 = 38 pieces are left, and
        // u001's cart for s003 is emptied or removed.
        fiveJin.addProperty("number", 40);
        click(view(order, "commit_order_btn"));
        assertTop(start, PayActivity.class);
        assertEquals(38, fiveJin.get("number").getAsInt());
        assertTrue(ShopBuyApi.CARTS.get("u001/s003") == null || ShopBuyApi.CARTS.get("u001/s003").size() == 0);
    }
}
