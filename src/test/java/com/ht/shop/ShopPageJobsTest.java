/*
 * Checks the shop page ShopDetailActivity2 with its classes, goods and cart, the goods detail
 * page, and the older ShopDetailActivity reached from the order list. It runs on the ShopBuyTest
 * base, so each test starts with an empty cart, a reset stub server and an unpaid Alipay answer.
 * It uses the base's click and pickSpec helpers, which settle the app after acting. Cart changes
 * are checked both on screen and in the cart the stub server saved for u001 and s003.
 */
package com.ht.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ht.shop.activity.goods.activity.GoodsDetailActivity2;
import com.ht.shop.activity.order.activity.SureOrderActivity;
import com.ht.shop.activity.shop.activity.ShopDetailActivity;
import com.ht.shop.activity.shop.activity.ShopDetailActivity2;
import com.ht.shop.activity.shop.shopcar.ShopCar;
import com.ht.shop.ui.ShowGongGaoDialog;
import com.ht.stubserver.ShopBuyApi;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import org.junit.Test;
import java.util.List;
import uk.co.senab.photoview.PhotoView;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The shop page with its cart, the goods detail, the older shop page. */
@RunWith(RobolectricTestRunner.class)
public class ShopPageJobsTest extends ShopBuyTest {

    @Test
    public void shopPageShowsClassesAndGoodsAndItsCartGoesToTheOrder() throws Exception {
        // With shopGoodsId g0303 the page opens scrolled past the top, with the name in goods row
        // 2 coloured as shopcolorea5514.
        open("ShopModule.startShopDetail", "{\"userId\":\"u001\",\"shopId\":\"s003\",\"shopGoodsId\":\"g0303\"}");
        Activity shop = start.current();
        assertTop(start, ShopDetailActivity2.class);
        // With an empty cart the page shows that 20 is still missing before delivery.
        assertShows(start, "鲜果时光", "营业时间:08:00-21:00", "起送¥20", "鲜切西瓜盒", "差20元起送");
        ListView classes = (ListView) view(shop, "left_list_view"), goods = (ListView) view(shop, "right_list_view");
        assertEquals(2, classes.getCount());
        assertEquals(shop.getResources().getColor(UZResourcesIDFinder.getResColorID("shopcolorea5514")),
                ((TextView) view(row(goods, 2), "good_name_tv")).getCurrentTextColor());
        assertTrue(goods.getFirstVisiblePosition() > 0);
        // Choosing class 0 scrolls the goods back to the top.
        clickItem(classes, 0);
        assertEquals(0, goods.getFirstVisiblePosition());
        click(view(shop, "shop_notice_tv"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShowGongGaoDialog);
        ShadowDialog.getLatestDialog().dismiss();

        click(view(row(goods, 0), "item_choice_gui_ge"));
        // Two of spec item 1 at 30 each give 60.
        pickSpec(1, 2);
        assertShows(start, "¥60.00", "去结算");
        assertEquals("2", text(shop, "buy_count_tv"));
        click(view(shop, "bottom_rel"));
        ListView cart = (ListView) view(shop, "shop_car_listview");
        assertShows(start, "烟台红富士苹果", "5斤");
        // Decreasing the count to one brings the total down to 30.
        click(view(row(cart, 0), "de_count_iv"));
        assertShows(start, "¥30.00", "去结算");
        // The second press on bottom_rel comes before the saved cart is read; by then the server
        // holds number 1.
        click(view(shop, "bottom_rel"));
        JsonArray saved = ShopBuyApi.CARTS.get("u001/s003");
        assertEquals(1, saved.get(0).getAsJsonObject().get("number").getAsInt());

        Activity order = settleOrder(shop);
        assertTop(start, SureOrderActivity.class);
        // X1 is the count of the single apple line.
        assertShows(start, "烟台红富士苹果", "X1");
        start.current().finish();
        start.settle();
        click(view(shop, "bottom_rel"));
        // Clearing the cart brings back the missing-amount text and empties the shared cart.
        click(view(shop, "clear_shop_car"));
        assertShows(start, "差20元起送");
        assertTrue(ShopCar.getShopCar().getShopCarList().isEmpty());

        // Goods row 1 opens its detail page.
        clickItem(goods, 1);
        assertTop(start, GoodsDetailActivity2.class);
        assertShows(start, "莱阳梨", "¥5.00");
    }

    @Test
    public void goodsDetailShowsPicturesCouponsEvaluationsDescriptionAndCart() throws Exception {
        open("ShopModule.startShopDetail", "{\"userId\":\"u001\",\"shopId\":\"s003\"}");
        clickItem((ListView) view(start.current(), "right_list_view"), 0);
        GoodsDetailActivity2 detail = (GoodsDetailActivity2) start.current();
        System.out.println(start.screen());
        assertShows(start, "烟台红富士苹果", "¥6.50", "¥8.00", "烟台市芝罘区");
        ListView list = (ListView) view(detail, "list_view");
        // Row 0 is the head with pictures and choices, row 1 the first evaluation, and the last
        // row the foot with the description and shop buttons.
        assertEquals("送货很快", text(row(list, 1), "content_tv"));
        View foot = row(list, list.getAdapter().getCount() - 1);
        assertTrue(text(foot, "html_tv").startsWith("烟台栖霞红富士，脆甜多汁。"));
        View head = row(list, 0);
        ViewPager pager = (ViewPager) view(head, "head_view_pager");
        assertEquals(2, pager.getAdapter().getCount());
        // Clicking a picture shows the big viewer; a tap on its PhotoView hides it again.
        click(pager.getChildAt(0));
        View big = view(detail, "expanded_image");
        assertEquals(View.VISIBLE, big.getVisibility());
        ((PhotoView) ((ViewPager) big).getChildAt(0)).getOnViewTapListener().onViewTap(big, 1, 1);
        start.settle();
        assertEquals(View.GONE, big.getVisibility());

        click(view(head, "rel_choice_conpons"));
        View coupons = popup().getContentView();
        ListView couponList = (ListView) view(coupons, "listView");
        assertEquals(2, couponList.getCount());
        assertEquals("满30减5", text(row(couponList, 0), "description_tv"));
        // The first claim succeeds; a second claim of the same coupon is refused with a toast.
        click(view(row(couponList, 0), "get_now_btn"));
        assertEquals("领取成功", toast());
        click(view(row(couponList, 0), "get_now_btn"));
        assertEquals("您已领取过该优惠券", toast());
        click(view(coupons, "completeBtn"));

        // Row 1 opens the full evaluation list with its counts.
        clickItem(list, 1);
        View all = view(detail, "all_evaluate_rel");
        assertEquals(View.VISIBLE, all.getVisibility());
        assertShows(start, "全部(2)", "有图(1)", "送货很快");
        OnRefreshListener2<ListView> more = field(detail, "refreshListener");
        PullToRefreshListView evaluations = (PullToRefreshListView) view(detail, "all_evaluate_list_view");
        // Pulling up when there is no further page toasts and keeps the two evaluations.
        more.onPullUpToRefresh(evaluations);
        start.settle();
        assertEquals("暂无更多数据", toast());
        assertEquals(2, ShopPageJobsTest.<List<?>>field(detail, "allEvaluateList").size());
        click(view(detail, "white_back"));
        // Back hides the list as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, all.getVisibility());

        assertTrue(view(foot, "call_shop").performClick());
        // call_shop starts a dial intent, which Robolectric records so it can be read here.
        assertEquals("tel:0535-6600003", shadowOf(detail).getNextStartedActivity().getDataString());
        click(view(head, "text_choice_type"));
        // Spec item 2 has stock 0, so adding is refused with a toast. The sheet stays open, which
        // lets pickSpec run on it again with item 1.
        pickSpec(2, 1);
        assertEquals("库存:  0", text(popup().getContentView(), "good_spec_show_tv"));
        assertEquals("超过库存", toast());
        pickSpec(1, 1);
        assertShows(start, "5斤", "¥30.00", "去结算");
        assertEquals("1", text(detail, "buy_count_tv"));
        // The cart icon opens the cart list on the detail page.
        click(view(detail, "ui_circleImageView"));
        assertEquals(View.VISIBLE, view(detail, "shop_car_linear").getVisibility());
        click(view(detail, "jiesuan_btn"));
        assertTop(start, SureOrderActivity.class);
        start.current().finish();
        start.settle();
        // in_shop leads to the shop page, which shows the same cart count of 1.
        click(view(foot, "in_shop"));
        assertTop(start, ShopDetailActivity2.class);
        assertEquals("1", text(start.current(), "buy_count_tv"));
    }

    @Test
    public void olderShopPageFromTheReturnsListOpensTheGoodsDetail() throws Exception {
        open("ShopModule.startOrderList", "{\"userId\":\"u001\",\"orderType\":5}");
        // Index 5 of fragments is the tab opened by orderType 5.
        Object returns = ShopPageJobsTest.<List<?>>field(start.current(), "fragments").get(5);
        ListView list = ShopPageJobsTest.<PullToRefreshListView>field(returns, "mListView").getRefreshableView();
        // The source name in row 1 opens the older shop page.
        click(view(row(list, 1), "tv_source_name"));
        Activity shop = start.current();
        assertTop(start, ShopDetailActivity.class);
        assertShows(start, "海边生鲜超市", "鲜活扇贝", "¥20", "苹果礼盒");
        GridView grid = (GridView) view(shop, "shp_goods_list");
        // Grid cell 0 opens the goods detail for 鲜活扇贝.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        start.settle();
        assertTop(start, GoodsDetailActivity2.class);
        assertShows(start, "鲜活扇贝", "¥20.00");
        ListView detail = (ListView) view(start.current(), "list_view");
        // From this detail page, in_shop returns to the older page, not to ShopDetailActivity2.
        click(view(row(detail, detail.getAdapter().getCount() - 1), "in_shop"));
        assertTop(start, ShopDetailActivity.class);
    }
}
