/*
 * Robolectric tests of the order detail screen. One checks a shipped order's content and confirms
 * its receipt; the other pays an unpaid order and checks that the reloaded detail shows a pay
 * time. PayTask is switched to answer paid only around the pay clicks.
 */
package com.ht.shop.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ht.shop.activity.order.activity.OrderConfirmActivity;
import com.ht.shop.activity.user.activity.UserOrderDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class UserOrderDetailTest extends UserTestBase {
    /** A shipped order shows its state, goods, receiver, amounts and times; receipt is confirmed. */
    @Test
    public void shippedOrderShownAndReceiptConfirmed() throws Exception {
        start.call("ShopModule.startOrderDetail", "{\"userId\":\"u001\",\"orderId\":\"o003\"}");
        assertTrue(start.current() instanceof UserOrderDetailActivity);
        String screen = start.screen();
        // Each expected text is checked on its own, so a failure names the missing piece along
        // with the screen dump.
        for (String shown : new String[] {"卖家已发货", "莱阳梨", "X3", "收货人:张三", "商品金额", "¥15", "快递:¥5",
                "订单编号：20261208001", "发货时间：2026-12-08 15:00:00", "确认收货"}) {
            assertTrue(shown + " in " + screen, screen.contains(shown));
        }

        click("stat_btn1");
        // Receipt is confirmed in the dialog; both the order and its detail move to 1012, and the
        // confirm screen opens.
        click(ShadowDialog.getLatestDialog().findViewById(id("sure_btn")));

        assertEquals(1012, order("o003").get("orderState").getAsInt());
        assertEquals(1012, detail("d004").get("orderDetailState").getAsInt());
        assertTrue(start.current() instanceof OrderConfirmActivity);
    }

    /** An unpaid order paid from its detail: the reloaded detail shows its pay time. */
    @Test
    public void paidFromTheDetailShowsThePayTime() throws Exception {
        start.call("ShopModule.startOrderDetail", "{\"userId\":\"u002\",\"orderId\":\"o009\"}");
        assertFalse(start.screen().contains("付款时间"));
        // The paid answer is reset in finally, so a failing click cannot leave later tests paying.
        com.alipay.sdk.app.PayTask.answerPaid(true);
        try {
            click("stat_btn1");
            // The second pay method in the list is chosen before the pay button.
            pickRow((android.widget.ListView) view("list_view"), 1);
            click("sure_pay_btn");
        } finally {
            com.alipay.sdk.app.PayTask.answerPaid(false);
        }
        // Closing the top screen returns to the detail, which is expected to reload with the pay
        // time.
        start.current().finish();
        start.settle();
        assertTrue(start.current() instanceof UserOrderDetailActivity);
        assertTrue(start.screen(), start.screen().contains("付款时间："));
    }
}
