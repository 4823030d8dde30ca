/*
 * Robolectric tests of the after-sale screens, reached from an order detail: a refund request on a
 * paid item, and the delivery details of a return the seller agreed to. Each test checks the
 * screen reached, then the order detail JSON in the stub store (state code, reason, amount,
 * logistics) that the submit wrote.
 */
package com.ht.shop.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ht.shop.activity.user.activity.ApplyReturnMoneyActivity;
import com.ht.shop.activity.user.activity.ReturnDetailActivity;
import com.ht.stubserver.ShopStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ReturnTest extends UserTestBase {
    /** A paid item's refund request (reason, the server's refundable amount, text) is sent; its progress shows. */
    @Test
    public void refundRequestedAndProgressShown() throws Exception {
        start.call("ShopModule.startOrderDetail", "{\"userId\":\"u001\",\"orderId\":\"o002\"}");
        clickText("退款");
        assertTrue(start.current() instanceof ApplyReturnMoneyActivity);
        // The amount comes prefilled with 20, the refundable amount for d002, and the return-goods
        // part stays hidden for a refund only.
        assertEquals("20", ((TextView) view("return_price_et")).getText().toString());
        assertEquals(View.GONE, view("need_return_good_rel").getVisibility());

        click("select_return_reason_rel");
        clickText("卖家缺货");
        type("return_detail_et", "不要了");
        // A lone dot is no usable amount, so the submit is refused with the fill-amount toast.
        type("return_price_et", ".");
        click("commit_apply_btn");
        assertEquals("请填写退款金额", toast());
        type("return_price_et", "20");
        click("commit_apply_btn");

        assertTrue(start.current() instanceof ReturnDetailActivity);
        assertTrue(start.screen(), start.screen().contains("等待商家处理退款申请") && start.screen().contains("仅退款"));
        // After the request the detail holds state 2111, and the amount is stored with two
        // decimals, so 20 becomes "20.00".
        assertEquals(2111, detail("d002").get("orderDetailState").getAsInt());
        assertEquals("卖家缺货", ShopStore.str(detail("d002"), "refundCause"));
        assertEquals("20.00", ShopStore.str(detail("d002"), "refundAmount"));
    }

    /** Once the seller agrees to a return, the delivery company and number are sent. */
    @Test
    public void returnDeliverySent() throws Exception {
        start.call("ShopModule.startOrderDetail", "{\"userId\":\"u001\",\"orderId\":\"o006\"}");
        clickText("退货中");
        assertTrue(start.current() instanceof ReturnDetailActivity);
        assertTrue(start.screen(), start.screen().contains("商家已同意退货申请"));

        click("choice_send_rel");
        // The company list lives in a dialog, so it is found through the latest dialog and not the
        // activity.
        ListView companies = (ListView) ShadowDialog.getLatestDialog().findViewById(id("list_view"));
        pickRow(companies, 0);
        assertEquals("顺丰速运", ((TextView) view("tv_show_send")).getText().toString());
        type("ed_input_send_no", "SF1234567");
        click("commit_apply_btn");

        // Sending the delivery moves d009 to 3312 and stores the chosen company and the typed
        // number.
        assertEquals(3312, detail("d009").get("orderDetailState").getAsInt());
        assertEquals("顺丰速运", ShopStore.str(detail("d009"), "refundLogisticsCompanyName"));
        assertEquals("SF1234567", ShopStore.str(detail("d009"), "refundLogisticsNo"));
        assertTrue(start.screen(), start.screen().contains("买家已发货，等待商家收货") && start.screen().contains("SF1234567"));
    }
}
