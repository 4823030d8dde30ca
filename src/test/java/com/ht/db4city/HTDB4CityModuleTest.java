/*
 * Robolectric tests that drive the region picker as a page would. Each test launches the app
 * through Start, calls a module method by name with a JSON argument, taps rows or buttons in
 * whichever activity is on top, settles, and reads the answer from the last line in
 * start.callbacks. The helpers resolve views by resource name, read the region names a list
 * adapter holds, tap a row by its name, turn a callback line into JSON, and plant a GPS fix with
 * the location permissions granted. As the tests show, type 2 answers with a city and type 3 with
 * a county. Type 4 goes on to a community search that the page must answer through
 * setCommunityData.
 */
package com.ht.db4city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ht.db4city.activity.CountyActivity;
import com.ht.db4city.activity.CountyDetilActivity;
import com.ht.db4city.activity.ProvinceActivity;
import com.ht.db4city.entity.ReturnCity;
import com.uzmap.pkg.EntranceActivity;
import com.uzmap.pkg.Start;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HTDB4CityModuleTest {
    /**
     * Two communities, both in county 370613; only the first name contains 花园, so a search for 花园
     * keeps one of the two rows.
     */
    public static final String COMMUNITYS = "{\"communitys\":[{\"communityId\":11,\"name\":\"海景花园\",\"addr\":\"海港路1号\",\"regionCode\":\"370613\"},"
            + "{\"communityId\":12,\"name\":\"清泉小区\",\"addr\":\"清泉路8号\",\"regionCode\":\"370613\"}]}";

    /**
     * Ids come from UZResourcesIDFinder by name, so the same helper works in every activity; the
     * return type is inferred from the caller, and a view of another type fails there with a
     * ClassCastException.
     */
    public static <T extends View> T view(Activity activity, String id) {
        return activity.findViewById(UZResourcesIDFinder.getResIdID(id));
    }

    public static List<String> names(Start start, String listId) {
        ListView list = view(start.current(), listId);
        List<String> names = new ArrayList<>();
        // Every adapter item is read as a ReturnCity in adapter order, so the tests can compare
        // the whole list, order included.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((ReturnCity) list.getAdapter().getItem(i)).getRegionName());
        }
        return names;
    }

    /** Taps the row named name, as a user would. */
    public static void pick(Start start, String listId, String name) {
        int row = names(start, listId).indexOf(name);
        // A name that is not shown fails with the names that are, so a failing run shows what the
        // list held.
        if (row < 0) fail(name + " is not in " + names(start, listId));
        ListView list = view(start.current(), listId);
        // The click passes a null row view with position and id both equal to the row, so the
        // list's listener has to work from the position alone.
        list.performItemClick(null, row, row);
        // Settling runs posted work, so an activity started by the click is current before the
        // next lookup.
        start.settle();
    }

    /** The JSON of the last callback, and its "data" parsed when it is JSON text. */
    public static JSONObject last(Start start) throws Exception {
        // Callback lines are the method name, a space and the JSON; everything after the first
        // space is parsed, e.g. "HTDB4CityModule.startSearchDB {...}" yields the {...} part.
        String line = start.callbacks.get(start.callbacks.size() - 1);
        return new JSONObject(line.substring(line.indexOf(' ') + 1));
    }

    static void locate(double lat, double lng) {
        // Permissions are granted before the fix is planted so the location read that a refresh
        // triggers is allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        // Stamped with the current time so the fix reads as fresh.
        fix.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    @Test
    public void aCountyPickAnswersWithItsProvinceAndCityAndClosesThePicker() throws Exception {
        Start start = new Start().launch();
        start.call("HTDB4CityModule.startSearchDB", "{\"type\":3}");
        // The adapter's order is compared, not just its contents.
        assertEquals(Arrays.asList("北京市", "上海市", "山东省"), names(start, "listViewProvinceDB4City"));
        pick(start, "listViewProvinceDB4City", "山东省");
        assertEquals(Arrays.asList("济南市", "青岛市", "烟台市"), names(start, "listViewCityDB4City"));
        pick(start, "listViewCityDB4City", "烟台市");
        assertEquals(Arrays.asList("福山区", "莱山区", "芝罘区"), names(start, "listViewCountyDB4City"));
        pick(start, "listViewCountyDB4City", "芝罘区");
        // Picking a county at type 3 closes the picker and returns to the entrance activity.
        assertTrue(start.current() instanceof EntranceActivity);
        JSONObject ret = last(start);
        assertEquals("1", ret.getString("success"));
        // "data" is JSON text inside the callback JSON, so it is parsed a second time.
        JSONObject county = new JSONObject(ret.getString("data"));
        assertEquals("370602", county.getString("regionCode"));
        assertEquals("山东省", county.getString("provinceName"));
        assertEquals("烟台市", county.getString("cityName"));
    }

    /**
     * A 110dp-high screen cannot show all the cities, so a jump visibly changes the first visible
     * row.
     */
    @Test
    @Config(qualifiers = "w320dp-h110dp")
    public void theSideBarJumpsToTheFirstRowOfALetter() throws Exception {
        Start start = new Start().launch();
        start.call("HTDB4CityModule.startSearchDB", "{\"type\":2}");
        pick(start, "listViewProvinceDB4City", "山东省");
        ListView list = view(start.current(), "listViewCityDB4City");
        View bar = view(start.current(), "sideBarCityDB4City");
        // The bar is cut into 27 equal bands, A to Z and then #; 'Q' - 'A' is 16, and adding 0.5
        // aims at the middle of the seventeenth band, e.g. a 270 px bar gives y = 270 × 16.5 / 27
        // = 165.
        float y = bar.getHeight() * ('Q' - 'A' + 0.5f) / 27; // A..Z and # from top to bottom
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
        start.settle();
        // 青岛市 must be the row the jump to Q scrolled to the top.
        assertEquals("青岛市", ((ReturnCity) list.getItemAtPosition(list.getFirstVisiblePosition())).getRegionName());
    }

    @Test
    public void theLocatedCityRowGoesStraightToTheCitysLevel() throws Exception {
        Start start = new Start().launch();
        start.call("HTDB4CityModule.startSearchDB", "{\"type\":2}");
        // The fix is planted after the picker opens; the refresh click is what reads it.
        locate(37.477, 121.45);
        view(start.current(), "idRefreshLocationDB4City").performClick();
        start.settle();
        // At type 2 the located city shows in toCityProvinceDB4City, and clicking it answers at
        // once with the city's code rather than opening counties.
        assertEquals("烟台市", ((TextView) view(start.current(), "toCityProvinceDB4City")).getText().toString());
        view(start.current(), "clickToCountyDB4City").performClick();
        start.settle();
        assertTrue(start.current() instanceof EntranceActivity);
        assertEquals("370600", new JSONObject(last(start).getString("data")).getString("regionCode"));
    }

    @Test
    public void aLocatedMunicipalityListsItsDistricts() throws Exception {
        Start start = new Start().launch();
        start.call("HTDB4CityModule.startSearchDB", "{\"type\":3}");
        locate(39.9155, 116.4175);
        view(start.current(), "idRefreshLocationDB4City").performClick();
        start.settle();
        // A municipality shows in headShowCityProvinceDB4City, and the same click opens its
        // district list instead of answering.
        assertEquals("北京市", ((TextView) view(start.current(), "headShowCityProvinceDB4City")).getText().toString());
        view(start.current(), "clickToCountyDB4City").performClick();
        start.settle();
        assertTrue(start.current() instanceof CountyActivity);
        assertEquals(Arrays.asList("朝阳区", "东城区", "海淀区", "西城区"), names(start, "listViewCountyDB4City"));
    }

    @Test
    public void aCommunityIsSearchedThroughThePageAndPicked() throws Exception {
        Start start = new Start().launch();
        start.call("HTDB4CityModule.startSearchDB", "{\"type\":4}");
        pick(start, "listViewProvinceDB4City", "山东省");
        pick(start, "listViewCityDB4City", "烟台市");
        // At type 4 picking a city opens the county-detail page rather than the county list.
        assertTrue(start.current() instanceof CountyDetilActivity);
        pick(start, "listViewCountyDetilDB4City", "莱山区");
        // Picking a county does not answer the page; it asks it for communities with a type 3
        // callback carrying the county's code.
        JSONObject ask = last(start);
        assertEquals(3, ask.getInt("type"));
        assertEquals("370613", new JSONObject(ask.getString("data")).getString("regionCode"));
        start.call("HTDB4CityModule.setCommunityData", COMMUNITYS);
        ListView communities = view(start.current(), "listViewCountyDetilDetilDB4City");
        assertEquals(View.VISIBLE, communities.getVisibility());
        assertEquals(2, communities.getAdapter().getCount());
        // Row 1 is the second community, id 12.
        communities.performItemClick(null, 1, 1);
        start.settle();
        assertTrue(start.current() instanceof EntranceActivity);
        JSONObject community = new JSONObject(last(start).getString("data"));
        assertEquals("12", community.getString("communityId"));
        assertEquals("清泉小区", community.getString("name"));
    }

    @Test
    public void typedTextIsSentAndFiltersThePagesAnswer() throws Exception {
        Start start = new Start().launch();
        start.call("HTDB4CityModule.startSearchDB", "{\"type\":4}");
        pick(start, "listViewProvinceDB4City", "山东省");
        pick(start, "listViewCityDB4City", "烟台市");
        ((EditText) view(start.current(), "editTextCountiDetilDB4City")).setText("花园");
        // Typing alone sends the request once settled, carrying the city's code 370600 and the
        // typed text as searchName.
        start.settle();
        JSONObject ask = new JSONObject(last(start).getString("data"));
        assertEquals("370600", ask.getString("regionCode"));
        assertEquals("花园", ask.getString("searchName"));
        start.call("HTDB4CityModule.setCommunityData", COMMUNITYS);
        ListView communities = view(start.current(), "listViewCountyDetilDetilDB4City");
        // The page's answer is filtered by the typed text: of the two communities only 海景花园
        // contains 花园.
        assertEquals(1, communities.getAdapter().getCount());
    }

    @Test
    public void writeDbToPhoneCopiesTheRegions() throws Exception {
        Start start = new Start().launch();
        File db = RuntimeEnvironment.getApplication().getDatabasePath("HTCTdbShop");
        // Deleting the file first makes the row count prove that writeDbToPhone wrote it.
        db.delete();
        start.call("HTDB4CityModule.writeDbToPhone", "{}");
        // Opened read-only and closed by try-with-resources, so the test keeps no handle on the
        // copied file.
        try (SQLiteDatabase copy = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY)) {
            assertTrue(DatabaseUtils.queryNumEntries(copy, "HTdb") > 0);
        }
    }
}
