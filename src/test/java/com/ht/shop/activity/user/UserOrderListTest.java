/*
 * Robolectric test of the unpaid tab of the order list. Opening with orderType 1 selects tab 1,
 * its single unpaid order is cancelled with a reason, and the store and the emptied tab are
 * checked.
 */
package com.ht.shop.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ht.shop.activity.user.activity.UserOrderListActivity;
import com.ht.stubserver.ShopStore;

import org.junit.Test;

public class UserOrderListTest extends UserTestBase {
    /** The list of the tab's fragment (its first row is the pull-to-refresh header). */
    private ListView tab(int index) {
        // Each tab is a fragment held by the activity, and its pull-to-refresh list is found
        // inside the fragment's view.
        View page = ((UserOrderListActivity) start.current()).getFragments().get(index).getView();
        return ((PullToRefreshListView) page.findViewById(id("mListView"))).getRefreshableView();
    }

    /** The unpaid tab opens from orderType 1 with the unpaid order; it is cancelled with a reason. */
    @Test
    public void unpaidOrderCancelledWithReason() throws Exception {
        start.call("ShopModule.startOrderList", "{\"userId\":\"u001\",\"orderType\":1}");
        UserOrderListActivity screen = (UserOrderListActivity) start.current();
        assertEquals(1, screen.getmPager().getCurrentItem());
        ListView unpaid = tab(1);
        assertEquals(3, unpaid.getAdapter().getCount()); // header, o001, footer
        View row = unpaid.getAdapter().getView(1, null, unpaid);
        assertEquals("待付款", ((android.widget.TextView) row.findViewById(id("tv_order_state"))).getText().toString());

        // stat_btn3 is the cancel action on an unpaid row; the reason is then picked by its text
        // and confirmed.
        click(row.findViewById(id("stat_btn3")));
        clickText("卖家缺货");
        clickText("确定");

        assertEquals("取消订单成功！", toast());
        assertEquals(-1010, order("o001").get("orderState").getAsInt());
        assertEquals("卖家缺货", ShopStore.str(order("o001"), "refundCause"));
        // Only header and footer remain, and the empty-list message shows.
        assertEquals(2, tab(1).getAdapter().getCount());
        assertTrue(start.screen().contains("暂无订单哦"));
        // o009 keeps state 10, so the cancel changed only o001.
        assertEquals(10, order("o009").get("orderState").getAsInt());
    }
}
