/*
 * Exercises the video list and detail screens opened through FrCircleModule: paging, in-row
 * playback, collecting, sharing, full-screen toggling and the page started by startVideoDetail.
 * Playback is checked on the player held by the VideoGetter singleton. Server effects such as play
 * counts and collects are read back from the stub server's JSON data.
 */
package com.ht.frcircal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ht.frcircal.activity.VideoActivity;
import com.ht.frcircal.activity.VideoDetailActivity;
import com.ht.frcircal.model.HdComment;
import com.ht.frcircal.model.VideoInfo;
import com.ht.frcircal.ui.video.NEVideoView;
import com.ht.frcircal.ui.video.VideoGetter;
import com.ht.stubserver.FriendApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoTest extends FrTest {

    /**
     * This video record is passed to startVideoDetail as an escaped JSON string inside the call's
     * JSON. After opening, the tests expect a play count of 11 and two listed comments.
     */
    private static final String V1 = "{\"hdVideoId\":\"v1\",\"videoSite\":\"http://127.0.0.1:18080/friend/media/v1.mp4\","
            + "\"coverImg\":\"friend/v1.png\",\"description\":\"小区的清晨\",\"createTime\":\"2026-11-28 10:00:00\",\"duration\":\"01:00\",\"commentNum\":2}";

    private NEVideoView player() {
        return VideoGetter.getInstance().getVideo_view();
    }

    /**
     * Scans the stub server's videos for the id and returns its play counter, or -1 when the id is
     * not listed.
     */
    private int plays(String id) {
        for (com.google.gson.JsonElement v : FriendApi.data().getAsJsonArray("videos")) {
            if (v.getAsJsonObject().get("hdVideoId").getAsString().equals(id)) {
                return v.getAsJsonObject().get("plays").getAsInt();
            }
        }
        return -1;
    }

    /**
     * Sends a raw down-then-up touch 50 ms apart at (5, 5), so the view's own touch handling runs
     * rather than a click listener.
     */
    private void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        start.settle();
    }

    @Test
    public void theVideoListPlaysInTheRowCollectsSharesAndOpensTheDetail() throws Exception {
        start.call("FrCircleModule.setShareListener", "{}");
        feed("u1");
        click(view("fr_video"));
        assertTrue(top() instanceof VideoActivity);
        PullToRefreshListView ptr = view("list_view");
        ListView list = ptr.getRefreshableView();
        // The first page shows 10 posts and one pull up adds the remaining 2. A further pull finds
        // nothing and says so in a toast.
        assertEquals(10, posts(list));
        pull(ptr, true);
        assertEquals(12, posts(list));
        pull(ptr, true);
        assertEquals("暂无更多数据", ShadowToast.getTextOfLatestToast());
        // Child indexes count header views, so the first video row sits at the header count.
        View row = list.getChildAt(list.getHeaderViewsCount());
        click(view(row, "back_iv"));
        assertTrue(player().isPlaying());
        // Playing in the row is counted on the server, giving 11 plays for v1, and the player's
        // content view is moved into that row's video_play_back.
        assertEquals(11, plays("v1"));
        assertEquals(VideoGetter.getInstance().getmContentView().getParent(), view(row, "video_play_back"));
        View second = row(list, 1);
        click(view(second, "collect_linear"));
        // The adapter ListView returns includes its headers, so the second video sits at header
        // count plus one. It starts collected, so the first click clears isCollect and the second
        // sets it again.
        assertFalse(((VideoInfo) list.getAdapter().getItem(list.getHeaderViewsCount() + 1)).isCollect);
        click(view(second, "collect_linear"));
        assertTrue(((VideoInfo) list.getAdapter().getItem(list.getHeaderViewsCount() + 1)).isCollect);
        click(view(row, "share_linear"));
        // Opening the share panel pauses the player. shear_weixin_space then answers the share
        // listener with type 1, with the image path's slash escaped as org.json writes it.
        assertFalse(player().isPlaying());
        click(view("shear_weixin_space"));
        assertTrue(start.callbacks.contains("FrCircleModule.setShareListener {\"type\":1,\"hdVideoId\":\"v1\","
                + "\"content\":\"小区的清晨\",\"img\":\"friend\\/v1.png\"}"));
        click(view("cancel_btn"));
        // The scale button toggles: the first click shows full_screen_rel and requests sensor
        // landscape, and the second hides it.
        click(VideoGetter.getInstance().getNe_media_controller().getmSetPlayerScaleButton());
        assertEquals(View.VISIBLE, view("full_screen_rel").getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, top().getRequestedOrientation());
        click(VideoGetter.getInstance().getNe_media_controller().getmSetPlayerScaleButton());
        assertEquals(View.GONE, view("full_screen_rel").getVisibility());
        click(view(row, "item_back_rel"));
        assertTrue(top() instanceof VideoDetailActivity);
        assertEquals("小区的清晨", ((TextView) view("video_content")).getText().toString());
    }

    @Test
    public void startVideoDetailPlaysCountsCommentsCollectsSharesAndGoesFullScreen() throws Exception {
        start.call("FrCircleModule.setShareListener", "{}");
        start.call("FrCircleModule.startVideoDetail", "{\"sqUserId\":\"u1\",\"video\":" + org.json.JSONObject.quote(V1) + "}");
        assertTrue(top() instanceof VideoDetailActivity);
        assertTrue(player().isPlaying());
        assertEquals("11次播放", ((TextView) view("plays_count")).getText().toString());
        ListView comments = view("discuss_list_view");
        assertEquals(2, comments.getAdapter().getCount());
        ((EditText) view("edit_input_pinglun")).setText("真好看");
        click(view("ping_lun"));
        // Adding a comment and a reply to the second listed comment takes the count from 2 to 4.
        // The reply is listed first, with u3 in becommentUser.
        click(view(row(comments, 1), "revert_btn"));
        ((EditText) view("edit_input_pinglun")).setText("在东门");
        click(view("ping_lun"));
        assertEquals(4, comments.getAdapter().getCount());
        assertEquals("u3", ((HdComment) comments.getAdapter().getItem(0)).becommentUser);
        click(view("collect_linear"));
        // A collect made in the detail page is stored with newsType 3 and the video id as
        // collectId.
        assertTrue(FriendApi.data().getAsJsonArray("collects").toString().contains("{\"sqUserId\":\"u1\",\"newsType\":\"3\",\"collectId\":\"v1\"}"));
        click(view("share_linear"));
        click(view("shear_qq"));
        assertTrue(start.callbacks.contains("FrCircleModule.setShareListener {\"type\":3,\"hdVideoId\":\"v1\","
                + "\"content\":\"小区的清晨\",\"img\":\"friend\\/v1.png\"}"));
        click(view("back_iv"));
        assertEquals(View.INVISIBLE, view("alpha_layout").getVisibility());
        // A touch on the player brings up the media controller.
        tap(player());
        assertTrue(VideoGetter.getInstance().getNe_media_controller().isShowing());
        click(VideoGetter.getInstance().getNe_media_controller().getmSetPlayerScaleButton());
        assertEquals(View.VISIBLE, view("full_screen_rel").getVisibility());
    }

    @Test
    public void aTiltAfterTheDetailClosedLeavesThePlayerForTheNextDetail() throws Exception {
        // An accelerometer is registered so a tilt can be sent after the detail page has closed.
        // That tilt must not stop the next startVideoDetail from opening and playing.
        android.hardware.SensorManager sensors = (android.hardware.SensorManager) org.robolectric.RuntimeEnvironment
                .getApplication().getSystemService(android.content.Context.SENSOR_SERVICE);
        org.robolectric.Shadows.shadowOf(sensors).addSensor(org.robolectric.shadows.ShadowSensor
                .newInstance(android.hardware.Sensor.TYPE_ACCELEROMETER));
        String call = "{\"sqUserId\":\"u1\",\"video\":" + org.json.JSONObject.quote(V1) + "}";
        start.call("FrCircleModule.startVideoDetail", call);
        click(view("back_iv"));
        assertFalse(top() instanceof VideoDetailActivity);
        org.robolectric.shadows.ShadowSensorManager shadow = org.robolectric.Shadows.shadowOf(sensors);
        shadow.sendSensorEventToListeners(org.robolectric.shadows.SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(android.hardware.Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[] {-9f, 0f, 0f}).build());
        start.call("FrCircleModule.startVideoDetail", call);
        assertTrue(top() instanceof VideoDetailActivity);
        assertTrue(player().isPlaying());
        // After the main looper idles for 91 seconds, the view_play_on overlay is expected to be
        // hidden.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(91));
        assertEquals(View.INVISIBLE, view("view_play_on").getVisibility());
        click(view("back_iv"));
        start.call("FrCircleModule.startVideoDetail", call);
        assertTrue(top() instanceof VideoDetailActivity);
    }
}
