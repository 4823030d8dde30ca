/*
 * Base class for the friend circle tests. Before each test it resets the stub server's data,
 * clears the static user id and the UserLocation and VideoGetter singletons by reflection, and
 * plants a GPS fix. It then makes every media source report a 90 s duration, and only then
 * launches the app. The helpers look views up by resource name in the top activity's window, click
 * and then settle, build rows past the headers, count posts without headers, and pull a list by
 * calling its refresh listener.
 */
package com.ht.frcircal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ht.frcircal.comm.Constants;
import com.ht.frcircal.util.UserLocation;
import com.ht.frcircal.ui.video.VideoGetter;
import com.ht.stubserver.FriendApi;
import com.uzmap.pkg.Start;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;

/** What the friend circle's tests share: fresh server data and app state, a located device, a started app. */
public abstract class FrTest {
    /**
     * A new harness per test, launched last in freshStart.
     */
    protected Start start;

    @Before
    public void freshStart() throws Exception {
        FriendApi.reset();
        Constants.sqUserId = "";
        // Without nulling the singletons, a location or player from an earlier test would carry
        // over.
        setStatic(UserLocation.class, "userLocation", null);
        setStatic(VideoGetter.class, "getter", null);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9156);
        fix.setLongitude(116.4176);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // MediaInfo takes the duration in ms and a preparation delay of 0, so players prepare
        // without waiting.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(90000, 0));
        start = new Start().launch();
    }

    /** Located, with the feed in the window for user u1 (or nobody with ""). */
    protected void feed(String user) throws Exception {
        // initFrCircle runs first so the device is located before the feed is put in the window.
        start.call("FrCircleModule.initFrCircle", "{}");
        start.call("FrCircleModule.inputFrCircleView", "{\"sqUserId\":\"" + user + "\"}");
    }

    protected static void setStatic(Class<?> cls, String field, Object value) throws Exception {
        Field f = cls.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    @SuppressWarnings("unchecked")
    protected static <T extends View> T view(View root, String id) {
        return (T) root.findViewById(UZResourcesIDFinder.getResIdID(id));
    }

    protected <T extends View> T view(String id) {
        return view(start.current().getWindow().getDecorView(), id);
    }

    protected void click(View v) {
        v.performClick();
        start.settle();
    }

    /** A row of a list as shown at that position (built by its adapter, listeners bound). */
    protected static View row(ListView list, int position) {
        // A null convertView makes the adapter build a new row each time; it is not the row the
        // list shows.
        return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
    }

    /** The number of posts (rows) in a list. */
    protected static int posts(ListView list) {
        // Valid only when the list wraps its adapter for headers; the count then leaves the
        // headers out.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /** The user pulls the list down (reload) or up (next page). */
    @SuppressWarnings("unchecked")
    protected void pull(PullToRefreshBase<ListView> list, boolean up) throws Exception {
        // The two-way refresh listener sits in a private field; calling it skips the touch
        // gesture.
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        PullToRefreshBase.OnRefreshListener2<ListView> l = (PullToRefreshBase.OnRefreshListener2<ListView>) f.get(list);
        if (up) {
            l.onPullUpToRefresh(list);
        } else {
            l.onPullDownToRefresh(list);
        }
        start.settle();
    }

    protected Activity top() {
        return start.current();
    }
}
