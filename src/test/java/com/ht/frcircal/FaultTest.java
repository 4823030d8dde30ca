/*
 * Tests the friend circle's edge cases on FrTest's setup: a region with no posts, a device with no
 * fix, closing a big picture that was never opened, and opening a video page after the shared
 * player was used in a list. A test may replace the planted fix before the feed opens, since
 * initFrCircle is what reads it.
 */
package com.ht.frcircal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ht.frcircal.activity.AddFrCircleActivity;
import com.ht.frcircal.activity.VideoDetailActivity;
import com.ht.frcircal.ui.video.VideoGetter;
import com.ht.stubserver.FriendApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules the jobs rest on: where the region, the empty feed, the shared player and the pager can go wrong. */
@RunWith(RobolectricTestRunner.class)
public class FaultTest extends FrTest {

    /** The device's fix (none with lat NaN). */
    private void locate(double lat, double lng) {
        // A NaN latitude plants null, leaving no last known GPS fix.
        Location fix = Double.isNaN(lat) ? null : new Location(LocationManager.GPS_PROVIDER);
        if (fix != null) {
            fix.setLatitude(lat);
            fix.setLongitude(lng);
            // Dated a second after the fix FrTest planted, so it is never the older of the two.
            fix.setTime(System.currentTimeMillis() + 1000);
        }
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    @Test
    public void aRegionWithoutPostsShowsTheEmptyViewOnceUntilAPostArrives() throws Exception {
        // This fix lies in region 370100, where the seeded posts have none.
        locate(36.6610, 117.0210);
        feed("u1");
        PullToRefreshListView ptr = view("list_view_fr_circle");
        ListView list = ptr.getRefreshableView();
        assertEquals(0, posts(list));
        // With no posts the list holds three headers, one more than with posts: the extra one is
        // the empty view, and a reload does not add it again.
        assertEquals(3, list.getHeaderViewsCount());
        pull(ptr, false);
        assertEquals(3, list.getHeaderViewsCount());
        click(view("fr_circle_iv"));
        ((EditText) view("edit_input")).setText("济南的第一条");
        click(view("send_circle"));
        assertEquals(1, posts(list));
        // The first post removes the empty header, leaving two.
        assertEquals(2, list.getHeaderViewsCount());
        // Index 13 is the fourteenth post, the one just sent, tagged with the device's region.
        assertEquals("370100", FriendApi.list("posts").get(13).get("regionCode").getAsString());
    }

    @Test
    public void withoutARegionAPostIsRefusedAndNothingIsSent() throws Exception {
        locate(Double.NaN, 0);
        feed("u1");
        click(view("fr_circle_iv"));
        ((EditText) view("edit_input")).setText("没有位置");
        click(view("send_circle"));
        // Without a region the post is refused with a toast, the add page stays open and the
        // server keeps its 13 posts.
        assertEquals("请获取位置后重试", ShadowToast.getTextOfLatestToast());
        assertTrue(top() instanceof AddFrCircleActivity);
        assertEquals(13, FriendApi.list("posts").size());
    }

    @Test
    public void closeBigPicBeforeAnyPictureKeepsTheFeed() throws Exception {
        feed("u1");
        start.call("FrCircleModule.closeBigPic", "{}");
        start.call("FrCircleModule.isBigPicShow", "{}");
        assertEquals("FrCircleModule.isBigPicShow {\"isShow\":false}", start.callbacks.get(start.callbacks.size() - 1));
    }

    @Test
    public void aVideoPlayedInTheListCanLaterBeOpenedFromThePage() throws Exception {
        feed("u1");
        click(view("fr_video"));
        ListView list = ((PullToRefreshListView) view("list_view")).getRefreshableView();
        click(view(list.getChildAt(list.getHeaderViewsCount()), "back_iv"));
        top().onBackPressed();
        start.settle();
        // The video argument is itself JSON text inside the JSON, hence the double escaping.
        start.call("FrCircleModule.startVideoDetail", "{\"video\":\"{\\\"hdVideoId\\\":\\\"v3\\\",\\\"videoSite\\\":"
                + "\\\"http://127.0.0.1:18080/friend/media/v3.mp4\\\",\\\"createTime\\\":1764295200000}\"}");
        assertTrue(top() instanceof VideoDetailActivity);
        // The detail page plays the shared VideoGetter player even after the list used it.
        assertTrue(VideoGetter.getInstance().getVideo_view().isPlaying());
    }
}
