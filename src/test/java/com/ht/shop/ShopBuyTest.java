/*
 * Base class for the shop-buying tests. Before each test it resets the stub shop and buy servers,
 * the shared cart, the user id and the Alipay answer, and only then launches a new Start, so the
 * app starts on this data. The helpers find views by resource id name through UZResourcesIDFinder,
 * build list rows, and click and then settle start. They chain into a shop page with a filled cart
 * and the order confirmation page built from it.
 */
package com.ht.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ht.shop.activity.shop.shopcar.ShopCar;
import com.ht.shop.comm.Constants;
import com.ht.stubserver.ShopApi;
import com.ht.stubserver.ShopBuyApi;
import com.uzmap.pkg.Start;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** What the shop-buying tests share: fresh server data, a fresh cart, and ways to act on screens. */
public abstract class ShopBuyTest {
    protected Start start;

    @Before
    public void freshData() throws Exception {
        ShopApi.reset();
        ShopBuyApi.reset();
        // The cart is a shared singleton, so it must be emptied or items from an earlier test
        // remain.
        ShopCar.getShopCar().getShopCarList().clear();
        Constants.userId = "";
        PayTask.answerPaid(false);
        start = new Start().launch();
    }

    @After
    public void unpaid() {
        // Tests may switch PayTask to paid; resetting it here keeps that static answer from
        // reaching later tests.
        PayTask.answerPaid(false);
    }

    protected static View view(Activity a, String id) {
        return a.findViewById(UZResourcesIDFinder.getResIdID(id));
    }

    protected static View view(View v, String id) {
        return v.findViewById(UZResourcesIDFinder.getResIdID(id));
    }

    protected static String text(View v, String id) {
        return ((TextView) view(v, id)).getText().toString();
    }

    protected static String text(Activity a, String id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    /** A row of a list as its adapter makes it (header and footer rows count). */
    protected static View row(ListView list, int position) {
        // Builds a new view from the adapter with no view to reuse, so the result is not the view
        // shown on screen.
        return list.getAdapter().getView(position, null, list);
    }

    protected void click(View v) {
        // performClick returns false when no click listener is set, so a view that ignores clicks
        // fails the test here.
        assertTrue(v.performClick());
        start.settle();
    }

    protected void clickItem(ListView list, int position) {
        // Passes the position as the id as well.
        list.performItemClick(row(list, position), position, position);
        start.settle();
    }

    @SuppressWarnings("unchecked")
    protected static <T> T field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, so a field declared in a
        // superclass throws NoSuchFieldException.
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }

    protected static PopupWindow popup() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    protected static String toast() {
        // String.valueOf turns a missing toast (null) into "null", so comparisons fail plainly
        // instead of throwing.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    protected void open(String call, String params) throws Exception {
        start.call(call, params);
        System.out.println(start.screen());
    }

    /**
     * In the spec sheet now open: picks item "item" of every spec row, raises the count to "count"
     * and adds the goods to the cart.
     */
    protected void pickSpec(int item, int count) {
        View sheet = popup().getContentView();
        ListView list = (ListView) view(sheet, "listView");
        ListAdapter adapter = list.getAdapter();
        // The last adapter row is the count footer, so rows 0 to count-2 are spec rows, and each
        // gets child item of its option group clicked.
        for (int r = 0; r < adapter.getCount() - 1; r++) {
            ((ViewGroup) view(row(list, r), "m_view_group")).getChildAt(item).performClick();
        }
        View foot = row(list, adapter.getCount() - 1);
        // The count starts at 1, so add is pressed count - 1 times: count 2 means one press, count
        // 1 none.
        for (int i = 1; i < count; i++) {
            foot.findViewById(UZResourcesIDFinder.getResIdID("add_count_btn")).performClick();
        }
        click(view(sheet, "add_shop_car_btn"));
    }

    /** The shop page of s003 for u001 with apples of the given spec and count in the cart. */
    protected Activity shopWithCart(int item, int count) throws Exception {
        open("ShopModule.startShopDetail", "{\"userId\":\"u001\",\"shopId\":\"s003\",\"lat\":\"37.54\",\"lng\":\"121.39\"}");
        Activity shop = start.current();
        ListView goods = (ListView) view(shop, "right_list_view");
        click(view(row(goods, 0), "item_choice_gui_ge"));
        pickSpec(item, count);
        return shop;
    }

    /** From the shop page: settle, and the order confirmation with the cart. */
    protected Activity settleOrder(Activity shop) {
        click(view(shop, "jiesuan_btn"));
        Activity order = start.current();
        System.out.println(start.screen());
        // The confirmation page must be open; a null top activity fails here.
        assertNotNull(order);
        return order;
    }

    protected static void assertShows(Start start, String... texts) {
        String screen = start.screen();
        for (String t : texts) {
            assertTrue(t + " not in " + screen, screen.contains(t));
        }
    }

    protected static void assertTop(Start start, Class<?> c) {
        // Compares exact classes, so a subclass on top fails.
        assertEquals(c, start.current().getClass());
    }
}
