/*
 * Checks the shared shop module, each test from a newly launched Start. It covers the shop list by
 * class near a point, with three sort tabs and paging, and the search page with marked results and
 * a one-entry history. It also covers the stored device location after startup and the login
 * prompt on user screens. The @Before hook clears the user id, the static location holder and the
 * location preferences, so a position stored by one test cannot feed the next.
 */
package com.ht.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ht.shop.activity.search.activity.SearchDetailActivity;
import com.ht.shop.activity.search.activity.SearchMainActivity;
import com.ht.shop.activity.shop.activity.ShopDetailActivity2;
import com.ht.shop.activity.shop.activity.ShopListActivity;
import com.ht.shop.comm.Constants;
import com.ht.shop.model.temmodel.Shop;
import com.ht.shop.ui.ToUserLoginDialog;
import com.ht.shop.utils.location.util.LocationShare;
import com.uzmap.pkg.Start;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** The four jobs of the shop's shared part, each from ShopModule's start. */
@RunWith(RobolectricTestRunner.class)
public class ShopCoreJobsTest {
    /**
     * Latitude and longitude as a JSON fragment spliced into call parameters.
     */
    private static final String YANTAI = "\"lat\":\"37.5400\",\"lng\":\"121.3950\"";

    @Before
    public void forgetUserAndPlace() throws Exception {
        Constants.userId = "";
        // Sets the static share field to null by reflection and clears the location preferences
        // with commit, which writes at once, so each test starts with no stored place.
        Field share = LocationShare.class.getDeclaredField("share");
        share.setAccessible(true);
        share.set(null, null);
        RuntimeEnvironment.getApplication().getSharedPreferences("location", Context.MODE_PRIVATE).edit().clear().commit();
    }

    private static View view(Activity a, String id) {
        return a.findViewById(UZResourcesIDFinder.getResIdID(id));
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }

    private static String shopAt(ListView list, int row) {
        // Adds the header count, so row 0 means the first data row.
        return ((Shop) list.getAdapter().getItem(row + list.getHeaderViewsCount())).getName();
    }

    @Test
    public void shopListShowsTheClassShopsNearThePointPerTabAndPage() throws Exception {
        Start start = new Start().launch();
        start.call("ShopModule.startShopList", "{\"classCode\":\"1002\",\"className\":\"生鲜超市\"," + YANTAI + "}");
        Activity shops = start.current();
        assertTrue(shops instanceof ShopListActivity);
        assertEquals("生鲜超市", ((TextView) view(shops, "title_tv")).getText().toString());
        PullToRefreshListView ptr = (PullToRefreshListView) view(shops, "list_view");
        ListView list = ptr.getRefreshableView();
        // Counts data rows only: the first page holds 10 shops.
        assertEquals(10, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertEquals("百味干货", shopAt(list, 1)); // best rated first
        // Each tab reloads the list in its own order; settle lets the reload finish before the
        // check.
        view(shops, "rg_rb_2").performClick();
        start.settle();
        assertEquals("海边生鲜超市", shopAt(list, 1)); // most sold
        view(shops, "rg_rb_3").performClick();
        start.settle();
        assertEquals("邻里超市", shopAt(list, 1)); // nearest
        // Pulling up loads the next page; 11 shops in all means the second page held one.
        PullToRefreshBase.OnRefreshListener2<ListView> pull = field(shops, "refreshListener");
        pull.onPullUpToRefresh(ptr);
        start.settle();
        assertEquals(11, ((java.util.List<?>) field(shops, "dataList")).size());
        // Clicks adapter position 1, with header rows counted, and expects the page for shop s003.
        list.performItemClick(null, 1, 0);
        start.settle();
        assertTrue(start.current() instanceof ShopDetailActivity2);
        assertEquals("s003", start.current().getIntent().getStringExtra("shopId"));

        start.call("ShopModule.startShopList", "{\"classCode\":\"1003\",\"className\":\"家电维修\"," + YANTAI + "}");
        // A class with no shops near the point shows the empty text.
        assertTrue(start.screen().contains("暂无数据"));
        start.call("ShopModule.startShopList", "{\"classCode\":\"1002\",\"className\":\"生鲜超市\"}");
        // Without lat and lng, the list is refused with a toast.
        assertEquals("定位失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchListsMatchingShopsWithTheirGoodsAndKeepsTheWord() throws Exception {
        Start start = new Start().launch();
        start.call("ShopModule.startSearch", "{" + YANTAI + "}");
        Activity main = start.current();
        assertTrue(main instanceof SearchMainActivity);
        assertTrue(start.screen().contains("苹果") && start.screen().contains("海鲜"));
        view(main, "search_tv").performClick();
        // An empty word is refused with a toast before any search runs.
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        ((EditText) view(main, "search_edit")).setText("苹果");
        view(main, "search_tv").performClick();
        start.settle();
        Activity found = start.current();
        assertTrue(found instanceof SearchDetailActivity);
        ListView list = ((PullToRefreshListView) view(found, "list_view")).getRefreshableView();
        assertEquals("鲜果时光", shopAt(list, 0));
        assertEquals("海边生鲜超市", shopAt(list, 1));
        // The first data row holds the shop's matching goods inside item_add_linear.
        ViewGroup goods = (ViewGroup) list.getChildAt(list.getHeaderViewsCount()).findViewById(UZResourcesIDFinder.getResIdID("item_add_linear"));
        TextView name = (TextView) goods.getChildAt(0).findViewById(UZResourcesIDFinder.getResIdID("good_name_tv"));
        assertEquals("烟台红富士苹果", name.getText().toString());
        // In 烟台红富士苹果 the characters at 5 and 6 are 苹果, so a colour span from 5 to 7 shows that the
        // word is marked.
        assertTrue(((Spanned) name.getText()).getSpans(5, 7, ForegroundColorSpan.class).length > 0); // 苹果 marked
        view(found, "rg_rb_3").performClick(); // searching again keeps one history entry for the word
        start.settle();
        found.finish();
        start.settle();
        ViewGroup history = (ViewGroup) view(main, "history_view_group");
        // Two searches with the same word leave one history entry.
        assertEquals(1, history.getChildCount());
        assertEquals("苹果", ((TextView) history.getChildAt(0)).getText().toString());
        view(main, "clear_history").performClick();
        // Clearing empties the group at once, without settle.
        assertEquals(0, history.getChildCount());
    }

    @Test
    public void startupStoresTheDeviceFixWithItsRegions() throws Exception {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(37.5460);
        fix.setLongitude(121.3990);
        fix.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The last known GPS fix is set before launch, and startup reads it.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        new Start().launch();
        LocationShare share = LocationShare.getLocationShare(RuntimeEnvironment.getApplication());
        assertEquals("烟台市", share.getCity());
        // The coordinates are stored as strings with trailing zeros dropped: 37.5460 becomes
        // 37.546.
        assertEquals("37.546", share.getLatitude());
        assertEquals("121.399", share.getLongitude());
        assertEquals("370600", share.getRegionCode());
        assertEquals("370602", share.getContentRegionCode());
        // Startup also creates the HTCTdbShop database.
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("HTCTdbShop").exists());
    }

    @Test
    public void userScreensAskForLoginAndTheAnswerClosesTheShopScreens() throws Exception {
        Start start = new Start().launch();
        start.call("ShopModule.setUserLoginListener", "{}");
        start.call("ShopModule.startShopList", "{\"classCode\":\"1002\",\"className\":\"生鲜超市\",\"userId\":\"u001\"," + YANTAI + "}");
        Activity shops = start.current();
        // Opening a screen with userId stores it in Constants.userId, and clearUserLogin empties
        // it again.
        assertEquals("u001", Constants.userId);
        start.call("ShopModule.clearUserLogin", "{}");
        assertEquals("", Constants.userId);
        for (String method : new String[] {"startOrderList", "startUserAddr", "startOrderDetail"}) {
            // With no user, each of these screens shows the login dialog and starts nothing, so
            // the shop list stays on top.
            start.call("ShopModule." + method, "{\"orderType\":0,\"orderId\":\"o1\"}");
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(method, dialog instanceof ToUserLoginDialog && dialog.isShowing());
            assertTrue(start.current() == shops);
            dialog.dismiss();
        }
        start.call("ShopModule.startUserAddr", "{}");
        // Pressing sure in the login dialog answers the listener with data 1 and finishes the shop
        // list.
        ShadowDialog.getLatestDialog().findViewById(UZResourcesIDFinder.getResIdID("sure_btn")).performClick();
        start.settle();
        assertEquals("ShopModule.setUserLoginListener {\"data\":1,\"success\":true}", start.callbacks.get(start.callbacks.size() - 1));
        assertTrue(shops.isFinishing());
        assertFalse(start.current() instanceof ShopListActivity);
    }
}
