/*
 * Tests the feed page that FrCircleModule puts into the window: locating the device, laying out
 * the frame, showing tags and posts page by page, liking with and without a user, sharing, the big
 * picture pager, the entry buttons, and the frame and login calls. Each test runs on FrTest's
 * fresh stub server and planted fix. It checks both what is shown and what the page receives in
 * start.callbacks.
 */
package com.ht.frcircal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.google.gson.JsonObject;
import com.ht.frcircal.comm.Constants;
import com.ht.frcircal.model.HdFriendCircle;
import com.ht.frcircal.util.UserLocation;
import com.ht.shop.ui.HorizontalListView;
import com.ht.shop.ui.bigpic.HackyViewPager;
import com.ht.stubserver.FriendApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedTest extends FrTest {

    @Test
    public void initFrCircleLocatesTheDeviceInItsRegion() throws Exception {
        start.call("FrCircleModule.initFrCircle", "{}");
        UserLocation where = UserLocation.getInstance(top());
        // The fix FrTest planted resolves to region 110100, and lat keeps it as the text
        // "39.9156".
        assertEquals("110100", where.regionCode);
        assertEquals("39.9156", where.lat);
        assertTrue(where.addr, where.addr.contains("王府井"));
    }

    @Test
    public void theFeedShowsTagsAndTheRegionsPostsPageByPage() throws Exception {
        start.call("FrCircleModule.initFrCircle", "{}");
        start.call("FrCircleModule.inputFrCircleView", "{\"sqUserId\":\"u1\",\"y\":60,\"h\":500}");
        View content = (View) view("list_view_fr_circle").getParent();
        RelativeLayout.LayoutParams frame = (RelativeLayout.LayoutParams) content.getLayoutParams();
        // y and h become the content frame's top margin and height; with no w the width stays
        // MATCH_PARENT.
        assertEquals(60, frame.topMargin);
        assertEquals(500, frame.height);
        assertEquals(RelativeLayout.LayoutParams.MATCH_PARENT, frame.width);
        HorizontalListView tags = view("horizontal_listView");
        assertEquals(4, tags.getAdapter().getCount());
        PullToRefreshListView ptr = view("list_view_fr_circle");
        ListView list = ptr.getRefreshableView();
        // The first page holds ten posts, and p12 leads.
        assertEquals(10, posts(list));
        HdFriendCircle first = (HdFriendCircle) list.getAdapter().getItem(list.getHeaderViewsCount());
        assertEquals("p12", first.friendCircleId);
        assertEquals("小区篮球赛报名开始了", ((TextView) view(row(list, 0), "content_tv")).getText().toString());
        assertEquals("3", ((TextView) view(row(list, 0), "ping_lun_count")).getText().toString());
        // Rows 0, 1, 2 and 7 each build a different image view: show_grid, iv_show2, iv_show and
        // iv_show4.
        assertNotNull(view(row(list, 0), "show_grid"));
        assertNotNull(view(row(list, 1), "iv_show2"));
        assertNotNull(view(row(list, 2), "iv_show"));
        assertNotNull(view(row(list, 7), "iv_show4"));
        // Pulling up adds page 2, whose two posts make twelve.
        pull(ptr, true);
        assertEquals(12, posts(list));
        pull(ptr, true);
        // A third pull finds nothing more and says so in a toast.
        assertEquals("暂无更多数据", ShadowToast.getTextOfLatestToast());
        // Nine newer posts fill page 3, which the next pull-up asks for again.
        for (int i = 0; i < 9; i++) {
            // Each copy of post 11 keeps its other fields but gets its own id, p20 to p28, and a
            // later creation time.
            JsonObject newer = FriendApi.list("posts").get(11).deepCopy();
            newer.addProperty("friendCircleId", "p2" + i);
            newer.addProperty("createTime", "2026-12-31 00:0" + i + ":00");
            FriendApi.data().getAsJsonArray("posts").add(newer);
        }
        // The empty page 3 is asked for again; with the nine copies the region has 21 posts, and
        // at ten to a page page 3 now holds one, so the list reaches 13.
        pull(ptr, true);
        assertEquals(13, posts(list));
        pull(ptr, false);
        // Pulling down reloads page 1 only, back to ten posts.
        assertEquals(10, posts(list));
    }

    @Test
    public void aLikeTogglesOnTheServerAndWithoutUserAsksForLogin() throws Exception {
        start.call("FrCircleModule.setUserLoginListener", "{}");
        feed("");
        ListView list = ((PullToRefreshListView) view("list_view_fr_circle")).getRefreshableView();
        click(view(row(list, 0), "zan_linear"));
        // With no user a like opens a login dialog instead of liking.
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login.isShowing());
        click(view(login.getWindow().getDecorView(), "sure_btn"));
        // Confirming the dialog asks the page to log in through setUserLoginListener.
        assertEquals("FrCircleModule.setUserLoginListener {\"success\":true}", start.callbacks.get(start.callbacks.size() - 1));
        // Passing sqUserId to showFrCircleView logs u1 in.
        start.call("FrCircleModule.showFrCircleView", "{\"sqUserId\":\"u1\"}");
        click(view(row(list, 0), "zan_linear"));
        HdFriendCircle post = (HdFriendCircle) list.getAdapter().getItem(list.getHeaderViewsCount());
        assertTrue(post.isEnjoy);
        // A like sets isEnjoy and raises the count from 2 to 3; a second one undoes both.
        assertEquals("3", post.enjoyNum);
        click(view(row(list, 0), "zan_linear"));
        assertFalse(post.isEnjoy);
        assertEquals("2", ((TextView) view(row(list, 0), "zan_count")).getText().toString());
    }

    @Test
    public void shareBigPictureAndTheEntriesAnswerThePage() throws Exception {
        start.call("FrCircleModule.setShareListener", "{}");
        feed("u1");
        ListView list = ((PullToRefreshListView) view("list_view_fr_circle")).getRefreshableView();
        click(view(row(list, 0), "share_btn"));
        // The share menu is a popup window, found as the latest one the application shows.
        click(view(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "shear_weixin_user"));
        // The shear_weixin_user entry answers with type 2 and the post's id, text and first image
        // path.
        assertTrue(start.callbacks.toString(), start.callbacks.contains(
                "FrCircleModule.setShareListener {\"type\":2,\"friendCircleId\":\"p12\",\"content\":\"小区篮球赛报名开始了\",\"img\":\"friend\\/p12_0.png\"}"));
        GridView grid = view(row(list, 0), "show_grid");
        // Clicking the second cell opens the pager as the last child of the window that holds the
        // content frame.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        start.settle();
        ViewGroup window = (ViewGroup) ((View) view("list_view_fr_circle").getParent()).getParent();
        View pager = window.getChildAt(window.getChildCount() - 1);
        assertTrue(pager instanceof HackyViewPager && pager.getVisibility() == View.VISIBLE);
        start.call("FrCircleModule.isBigPicShow", "{}");
        assertTrue(start.callbacks.contains("FrCircleModule.isBigPicShow {\"isShow\":true}"));
        start.call("FrCircleModule.closeBigPic", "{}");
        start.call("FrCircleModule.isBigPicShow", "{}");
        assertTrue(start.callbacks.contains("FrCircleModule.isBigPicShow {\"isShow\":false}"));
        // closeBigPic hides the pager with GONE, and isBigPicShow then reports false.
        assertEquals(View.GONE, pager.getVisibility());
        click(view("fr_play"));
        click(view("fr_talk"));
        // fr_play and fr_talk answer on the inputFrCircleView callback with codes 1 and 2.
        assertTrue(start.callbacks.contains("FrCircleModule.inputFrCircleView {\"code\":1}"));
        assertTrue(start.callbacks.contains("FrCircleModule.inputFrCircleView {\"code\":2}"));
    }

    @Test
    public void theFrameVisibilityAndLoginCallsDoWhatTheySay() throws Exception {
        feed("u1");
        View content = (View) view("list_view_fr_circle").getParent();
        // h 0 keeps the height MATCH_PARENT, while x and w set the left margin and width.
        start.call("FrCircleModule.changeViewFrame", "{\"x\":10,\"y\":20,\"w\":300,\"h\":0}");
        RelativeLayout.LayoutParams frame = (RelativeLayout.LayoutParams) content.getLayoutParams();
        assertEquals(10, frame.leftMargin);
        assertEquals(300, frame.width);
        assertEquals(RelativeLayout.LayoutParams.MATCH_PARENT, frame.height);
        start.call("FrCircleModule.hideFrCircleView", "{}");
        // Hiding uses INVISIBLE, not GONE, so the frame keeps its space.
        assertEquals(View.INVISIBLE, content.getVisibility());
        start.call("FrCircleModule.showFrCircleView", "{}");
        assertEquals(View.VISIBLE, content.getVisibility());
        // showFrCircleView without sqUserId leaves the user empty; with one it sets it.
        assertEquals("", Constants.sqUserId);
        start.call("FrCircleModule.showFrCircleView", "{\"sqUserId\":\"u2\"}");
        assertEquals("u2", Constants.sqUserId);
        start.call("FrCircleModule.clearUserLogin", "{}");
        // clearUserLogin empties the user id again.
        assertEquals("", Constants.sqUserId);
    }
}
