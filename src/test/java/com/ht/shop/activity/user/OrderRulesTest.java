package com.ht.shop.activity.user;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ht.shop.activity.user.activity.UserOrderListActivity;

import org.junit.Test;

public class OrderRulesTest extends UserTestBase {
    /** The state and the shown actions of each row of a tab (rows after the pull-to-refresh header). */
    private String rows(int tab) {
        View page = ((UserOrderListActivity) start.current()).getFragments().get(tab).getView();
        ListView list = ((PullToRefreshListView) page.findViewById(id("mListView"))).getRefreshableView();
        StringBuilder out = new StringBuilder();
        // Position 0 is the pull-to-refresh header and the last position is skipped too, so only
        // the order rows in between are read.
        for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
            // Each row is built fresh from the adapter with no recycled view, so its text and
            // visibility come only from binding that position.
            View row = list.getAdapter().getView(i, null, list);
            out.append(((TextView) row.findViewById(id("tv_order_state"))).getText());
            for (String b : new String[] {"stat_btn1", "stat_btn2", "stat_btn3"}) {
                TextView button = (TextView) row.findViewById(id(b));
                // A button counts only when both it and its rel_btn bar are visible; a visible
                // button inside a hidden bar is not listed.
                if (row.findViewById(id("rel_btn")).getVisibility() == View.VISIBLE && button.getVisibility() == View.VISIBLE) {
                    out.append(" [").append(button.getText()).append("]");
                }
            }
            out.append("\n");
        }
        return out.toString();
    }

    /** Each order state offers its own actions; refused refunds and returns are told apart in the returns tab. */
    @Test
    public void actionsFollowOrderState() throws Exception {
        start.call("ShopModule.startOrderList", "{\"userId\":\"u001\",\"orderType\":0}");
        assertEquals("待付款 [立即付款] [取消订单]\n买家已付款 [退款]\n卖家已发货 [确认收货] [退款]\n卖家已发货 [确认收货] [退款]\n交易成功 [待评价]\n"
                + "卖家已发货 [确认收货] [退款]\n卖家已发货 [确认收货] [退款]\n买家已付款 [退款]\n买家取消订单\n", rows(0));
        // The regex drops everything from the first space, so only the state texts of the returns
        // tab are compared.
        assertEquals("卖家退款审核\n卖家审核通过\n卖家拒绝退货\n卖家拒绝退款\n退款成功\n", rows(5).replaceAll(" .*", ""));
    }

    /** Receipt is refused while an item of the order is being refunded; the order stays shipped. */
    @Test
    public void receiptRefusedWhileRefunding() throws Exception {
        start.call("ShopModule.startOrderDetail", "{\"userId\":\"u001\",\"orderId\":\"o005\"}");
        click("stat_btn1");
        click(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(id("sure_btn")));
        assertEquals("当前订单中存在正在退款的商品，无法确认收货", toast());
        // 12 is the shipped state the order keeps when receipt is refused.
        assertEquals(12, order("o005").get("orderState").getAsInt());
    }

    /** After a refused refund the item can be refunded again, only as a refund and up to what it cost. */
    @Test
    public void refundAgainAfterRefusal() throws Exception {
        start.call("ShopModule.startOrderDetail", "{\"userId\":\"u001\",\"orderId\":\"o007\"}");
        clickText("退款失败");
        assertEquals(View.GONE, view("need_return_good_rel").getVisibility());
        click("commit_apply_btn");
        assertEquals("请选择退款原因", toast());
        click("select_return_reason_rel");
        clickText("其他原因");
        // 100 is more than the item cost, so the request fails and the item keeps its refused
        // state -2011; 68 then goes through and the item moves to 2111.
        type("return_price_et", "100");
        click("commit_apply_btn");
        assertEquals("申请退款失败", toast());
        assertEquals(-2011, detail("d011").get("orderDetailState").getAsInt());
        type("return_price_et", "68");
        click("commit_apply_btn");
        assertEquals(2111, detail("d011").get("orderDetailState").getAsInt());
    }
}
