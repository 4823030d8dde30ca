/*
 * Runs the buying flow after the cart is filled. It covers the order confirmation page with its
 * coupon, delivery type and address choices, and the pay screen with its WeChat and Alipay result
 * paths. It also covers the receipt-confirmed page and picking a door-service time. The helpers
 * chain: shopWithCart fills the cart, settleOrder opens the confirmation page, payScreen submits
 * it, and lastOrder reads back what the stub server stored.
 */
package com.ht.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ht.shop.activity.order.activity.OrderConfirmActivity;
import com.ht.shop.activity.order.activity.SureOrderActivity;
import com.ht.shop.activity.shop.activity.ShopDetailActivity2;
import com.ht.shop.activity.shop.shopcar.ShopCar;
import com.ht.shop.activity.user.activity.UserAddressActivity;
import com.ht.shop.activity.user.activity.UserOrderListActivity;
import com.ht.shop.paysdk.PayActivity;
import com.ht.shop.paysdk.PayResultActivity;
import com.ht.shop.ui.ToUserLoginDialog;
import com.ht.stubserver.ShopApi;
import com.ht.stubserver.ShopBuyApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Order confirmation, paying, the pay result and the receipt-confirmed page. */
@RunWith(RobolectricTestRunner.class)
public class OrderPayJobsTest extends ShopBuyTest {

    /** The newest order of u001 on the server. */
    static JsonObject lastOrder() {
        // Scans the whole order list and keeps the last entry whose id starts with o1, so later
        // entries overwrite earlier ones; with no match it returns null.
        JsonObject last = null;
        for (JsonObject o : ShopApi.list("orders")) {
            last = o.get("orderId").getAsString().startsWith("o1") ? o : last;
        }
        return last;
    }

    static View orderRow(Activity order) {
        // Asks the adapter for position 0 with no view to reuse, so each call builds a new row
        // view; the cast requires the page to be a SureOrderActivity.
        ListView list = (ListView) view(order, "list_view");
        return ((SureOrderActivity) order).getmAdapter().getView(0, null, list);
    }

    /** Shop page, 5 jin of apples in the cart, settle, submit: the pay screen. */
    Activity payScreen() throws Exception {
        Activity order = settleOrder(shopWithCart(1, 1));
        click(view(order, "commit_order_btn"));
        // The pay screen must be on top after submitting; callers then read the new order through
        // lastOrder.
        assertTop(start, PayActivity.class);
        return start.current();
    }

    @Test
    public void orderConfirmationPricesCouponsSendTypesAddressAndSubmits() throws Exception {
        // Claims coupon cp01 for u001 before the page opens, so the page applies it by itself:
        // goods 30 + express 8 - coupon 5 = 33.
        ShopBuyApi.CLAIMED.put("u001/cp01", ShopApi.list("coupons").get(0));
        Activity order = settleOrder(shopWithCart(1, 1));
        assertShows(start, "收货人：张三", "历新路7号1单元", "快递 ¥8.00", "满30减5", "合计:¥ 33.00");

        click(view(orderRow(order), "choice_coupons_rel"));
        // Row 1 of the coupon sheet is 不使用优惠券; without the coupon the total is 30 + 8 = 38.
        clickItem((ListView) view(popup().getContentView(), "listView"), 1);
        click(view(popup().getContentView(), "completeBtn"));
        assertShows(start, "不使用优惠券", "合计:¥ 38.00");

        click(view(orderRow(order), "choice_send_type_rel"));
        ListView types = (ListView) view(popup().getContentView(), "listView");
        // There are four delivery types; row 1 is 平邮 at 5, giving 30 + 5 = 35 because the coupon
        // stays off.
        assertEquals(4, types.getCount());
        clickItem(types, 1);
        assertShows(start, "平邮 ¥5.00", "合计:¥ 35.00");

        // Row 0 of the order list is the address row, and clicking it opens the address list.
        click(row((ListView) view(order, "list_view"), 0));
        assertTop(start, UserAddressActivity.class);
        PullToRefreshListView addrs = (PullToRefreshListView) view(start.current(), "listView");
        clickItem(addrs.getRefreshableView(), 2);
        assertTop(start, SureOrderActivity.class);
        // After an address is chosen the page shows express and the coupon again, back at 33, so
        // the earlier send-type and coupon choices are not kept.
        assertShows(start, "清泉路30号", "快递 ¥8.00", "满30减5", "合计:¥ 33.00");

        click(view(order, "commit_order_btn"));
        assertTop(start, PayActivity.class);
        assertShows(start, "¥ 33.00", lastOrder().get("bigOrderNo").getAsString());
        // Submitting stores the order in state 10 with the chosen address and empties the shared
        // cart.
        assertEquals(10, lastOrder().get("orderState").getAsInt());
        assertTrue(lastOrder().get("sendeeAddr").getAsString().endsWith("烟台大学清泉路30号"));
        assertTrue(ShopCar.getShopCar().getShopCarList().isEmpty());
    }

    @Test
    public void withoutAddressNoSendTypeAndWithoutUserTheLoginDialog() throws Exception {
        // Removes index 1 before index 0, so the second removal still hits an original entry; the
        // page then has no address.
        ShopApi.data().getAsJsonArray("userAddrs").remove(1);
        ShopApi.data().getAsJsonArray("userAddrs").remove(0);
        Activity order = settleOrder(shopWithCart(1, 1));
        assertShows(start, "请添加收货地址", "请选择收货地址");
        click(view(orderRow(order), "choice_send_type_rel"));
        assertEquals("请选择收货地址", toast());
        click(view(order, "commit_order_btn"));
        assertEquals("您还没有收货地址，赶紧去设置吧！", toast());
        // Once the user is logged out, submitting shows the login dialog and the confirmation page
        // stays on top.
        start.call("ShopModule.clearUserLogin", "{}");
        click(view(order, "commit_order_btn"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ToUserLoginDialog);
        assertTop(start, SureOrderActivity.class);
    }

    @Test
    public void backFromTheAddressListWithoutChoosingLeavesTheOrderAsItIs() throws Exception {
        ShopApi.data().getAsJsonArray("userAddrs").remove(1);
        ShopApi.data().getAsJsonArray("userAddrs").remove(0);
        Activity order = settleOrder(shopWithCart(1, 1));
        click(row((ListView) view(order, "list_view"), 0));
        ((UserAddressActivity) start.current()).onBackBtnListener(null);
        start.settle();
        assertTop(start, SureOrderActivity.class);
        assertShows(start, "请添加收货地址", "合计:¥ 30.00");
    }

    @Test
    public void weChatPayGoesThroughThePageAndItsResultComesBack() throws Exception {
        // Registers the WeChat listener first; paying then sends the order number through this
        // listener's callback.
        start.call("ShopModule.setWXPayListener", "{}");
        Activity pay = payScreen();
        String orderNo = lastOrder().get("bigOrderNo").getAsString();
        click(view(pay, "sure_pay_btn"));
        assertTrue(start.callbacks.get(0).contains("{\"data\":{\"orderNo\":\"" + orderNo + "\"},\"success\":true}"));
        // The loading dialog stays up until closeLoading is called.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        start.call("ShopModule.closeLoading", "{}");
        assertFalse(loading.isShowing());
        // A reported success result opens the pay result page.
        start.call("ShopModule.setWXPayResult", "{\"success\":1}");
        assertTop(start, PayResultActivity.class);
        assertShows(start, "支付成功", "继续购物", "查看订单");

        // btn1 is 继续购物. With the login listener set, it answers data 2 and leaves neither the
        // result page nor the shop page on top.
        start.call("ShopModule.setUserLoginListener", "{}");
        click(view(start.current(), "btn1"));
        assertTrue(start.callbacks.get(start.callbacks.size() - 1).endsWith("{\"data\":2,\"success\":true}"));
        assertFalse(start.current() instanceof PayResultActivity || start.current() instanceof ShopDetailActivity2);
    }

    @Test
    public void aliPayIsUnpaidUnlessTheTestSaysPaidThenTheServerVerifies() throws Exception {
        Activity pay = payScreen();
        // Row 1 of the pay list picks Alipay. The base setup makes PayTask answer unpaid, so the
        // result is a failure and the order stays in state 10.
        clickItem((ListView) view(pay, "list_view"), 1);
        click(view(pay, "sure_pay_btn"));
        assertTop(start, PayResultActivity.class);
        assertShows(start, "支付失败", "重新支付");
        assertEquals(10, lastOrder().get("orderState").getAsInt());
        // 重新支付 opens the order list at type 1.
        click(view(start.current(), "btn1"));
        assertTop(start, UserOrderListActivity.class);
        assertEquals(1, start.current().getIntent().getIntExtra("orderType", -1));

        start.current().finish();
        start.settle();
        // PayTask now answers paid, so the order moves to state 11 and the pay screen finishes.
        // The @After hook sets the answer back to unpaid.
        PayTask.answerPaid(true);
        pay = payScreen();
        clickItem((ListView) view(pay, "list_view"), 1);
        click(view(pay, "sure_pay_btn"));
        assertTop(start, PayResultActivity.class);
        assertShows(start, "支付成功");
        assertEquals(11, lastOrder().get("orderState").getAsInt());
        assertTrue(pay.isFinishing());
        // btn2 opens the order list at type 0.
        click(view(start.current(), "btn2"));
        assertTop(start, UserOrderListActivity.class);
        assertEquals(0, start.current().getIntent().getIntExtra("orderType", -1));
    }

    @Test
    public void backFromThePayScreenWarnsThatTheOrderWillExpire() throws Exception {
        Activity pay = payScreen();
        // Leaving without paying warns with a toast and closes the pay screen.
        click(view(pay, "back"));
        assertEquals("超过支付时效后订单将取消，请尽快完成支付", toast());
        assertTrue(pay.isFinishing());
    }

    /** Confirms the receipt of the first shipped order in the order list: the receipt-confirmed page. */
    Activity confirmReceipt() throws Exception {
        // Opens the order list at type 3; index 3 of its fragments list is read by reflection.
        open("ShopModule.startOrderList", "{\"userId\":\"u001\",\"orderType\":3}");
        Object shipped = OrderPayJobsTest.<java.util.List<?>>field(start.current(), "fragments").get(3);
        ListView list = OrderPayJobsTest.<PullToRefreshListView>field(shipped, "mListView").getRefreshableView();
        // Rows 1 to count-2 skip the list's first and last rows. Each row gets its first status
        // button pressed and the dialog confirmed, and the loop stops as soon as a confirmation
        // leaves the order list.
        for (int r = 1; r < list.getCount() - 1 && start.current() instanceof UserOrderListActivity; r++) {
            click(view(row(list, r), "stat_btn1"));
            click(view(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "sure_btn"));
        }
        assertTop(start, OrderConfirmActivity.class);
        assertShows(start, "收货成功", "继续购物", "进入店铺");
        return start.current();
    }

    @Test
    public void receiptConfirmedPageGoesShoppingOrIntoTheShop() throws Exception {
        start.call("ShopModule.setUserLoginListener", "{}");
        click(view(confirmReceipt(), "btn2"));
        assertTop(start, ShopDetailActivity2.class);
        // Either shop is accepted, since the loop confirms whichever shipped order comes first.
        assertTrue(start.screen().contains("海边生鲜超市") || start.screen().contains("鲜果时光"));
        // A second receipt confirmation reopens the page. btn1 then answers the login listener
        // with data 2 and leaves both that page and the order list.
        click(view(confirmReceipt(), "btn1"));
        assertTrue(start.callbacks.get(start.callbacks.size() - 1).endsWith("{\"data\":2,\"success\":true}"));
        assertFalse(start.current() instanceof OrderConfirmActivity || start.current() instanceof UserOrderListActivity);
    }

    @Test
    public void doorServiceAsksForTheServiceTimeBeforeSubmitting() throws Exception {
        // Must run before startShopDetail, so the page loads with s001 already set up this way.
        ShopRulesTest.openAllDay("s001");
        open("ShopModule.startShopDetail", "{\"userId\":\"u001\",\"shopId\":\"s001\"}");
        Activity shop = start.current();
        click(view(row((ListView) view(shop, "right_list_view"), 0), "item_choice_gui_ge"));
        pickSpec(0, 1);
        Activity order = settleOrder(shop);
        // Spec item 0 plus a door service fee of 20 gives a total of 80, and no service time is
        // chosen yet.
        assertShows(start, "上门服务费", "¥20.00", "请选择上门服务时间", "合计:¥ 80.00");
        click(view(order, "commit_order_btn"));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertShows(start, "你还未选择上门服务时间,是否提交订单");
        // Cancel in the question dialog opens the date and time picker instead of submitting.
        click(view(ask.getWindow().getDecorView(), "cancel_btn"));
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((android.widget.DatePicker) view(picker, "date_picker")).updateDate(2027, 0, 15);
        ((android.widget.TimePicker) view(picker, "time_picker")).setHour(9);
        ((android.widget.TimePicker) view(picker, "time_picker")).setMinute(30);
        click(view(picker, "sure_btn"));
        assertShows(start, "2027-01-15 09:30");
        // With a time chosen, submitting goes straight to paying. The order stores the time in the
        // same yyyy-MM-dd HH:mm form, with price 80.
        click(view(order, "commit_order_btn"));
        assertTop(start, PayActivity.class);
        assertEquals("2027-01-15 09:30", lastOrder().get("serveTime").getAsString());
        assertEquals(80, lastOrder().get("orderPrice").getAsInt());
    }
}
