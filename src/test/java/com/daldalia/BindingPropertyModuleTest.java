/*
 * Robolectric tests that drive BindingPropertyModule through the Start harness. They open the
 * nearby-community screen with JSON, act on its views, and check the JSON sent back to the page.
 * The type codes seen here are 0 (search text), 1 (bound community picked), 2 (nearby community
 * picked), 3 (region query) and 4 (another city's community picked). The last test checks that the
 * region database is copied to the phone.
 */
package com.daldalia;

import static com.ht.db4city.HTDB4CityModuleTest.last;
import static com.ht.db4city.HTDB4CityModuleTest.pick;
import static com.ht.db4city.HTDB4CityModuleTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.daldalia.module.activity.CountyDetilActivity;
import com.daldalia.module.activity.NearbyCommunityActivity;
import com.ht.db4city.HTDB4CityModuleTest;
import com.uzmap.pkg.EntranceActivity;
import com.uzmap.pkg.Start;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BindingPropertyModuleTest {
    /**
     * One bound community and two nearby ones, with ids 11 and 12.
     */
    private static final String NEARBY = "{\"data\":{\"cityName\":\"烟台市\","
            + "\"listBind\":[{\"communityId\":\"7\",\"communityName\":\"阳光小区\",\"addr\":\"1号楼\"}],"
            + "\"listNear\":[{\"communityId\":\"11\",\"name\":\"海景花园\"},{\"communityId\":\"12\",\"name\":\"清泉小区\"}]}}";

    /**
     * Opens the nearby screen from fresh JSON and checks that NearbyCommunityActivity is on top.
     */
    private static Start nearby() throws Exception {
        Start start = new Start().launch();
        start.call("BindingPropertyModule.showNearbyCommunity", NEARBY);
        assertTrue(start.current() instanceof NearbyCommunityActivity);
        return start;
    }

    @Test
    public void boundAndNearbyPicksAnswerWithTheirItem() throws Exception {
        Start start = nearby();
        ListView bound = view(start.current(), "boundCommunityListView");
        assertEquals(1, bound.getAdapter().getCount());
        ((ListView) view(start.current(), "nearbyCommunityListView")).performItemClick(null, 1, 1);
        start.settle();
        assertTrue(start.current() instanceof EntranceActivity);
        // Each callback string has a prefix before its first space, so only the JSON after it is
        // compared.
        assertEquals("{\"data\":{\"communityId\":\"12\",\"name\":\"清泉小区\"},\"success\":\"1\",\"type\":2}",
                start.callbacks.get(0).substring(start.callbacks.get(0).indexOf(' ') + 1));
        // A new harness isolates the bound-list pick from the earlier callback.
        start = nearby();
        ((ListView) view(start.current(), "boundCommunityListView")).performItemClick(null, 0, 0);
        start.settle();
        // A bound pick answers with type 1 and the bound item's own fields.
        assertEquals(1, last(start).getInt("type"));
        assertEquals("阳光小区", last(start).getJSONObject("data").getString("communityName"));
    }

    @Test
    public void typingAsksThePageAndItsAnswerRefillsTheNearbyList() throws Exception {
        Start start = nearby();
        ((EditText) view(start.current(), "editTextNearbyCommunity")).setText("海");
        start.settle();
        // Typing sends the text to the page with type 0 instead of filtering locally.
        assertEquals("{\"data\":{\"searchName\":\"海\"},\"success\":\"1\",\"type\":0}",
                start.callbacks.get(0).substring(start.callbacks.get(0).indexOf(' ') + 1));
        ListView near = view(start.current(), "nearbyCommunityListView");
        // The page's answer replaces the nearby list: one community gives one row.
        start.call("BindingPropertyModule.setSearchData", "{\"communitys\":[{\"communityId\":\"11\",\"name\":\"海景花园\"}]}");
        assertEquals(1, near.getAdapter().getCount());
        start.call("BindingPropertyModule.setSearchData", "{\"communitys\":[]}");
        // An empty answer shows the no-data view.
        assertEquals(View.VISIBLE, view(start.current(), "nearbyNoData").getVisibility());
        view(start.current(), "btnCancelCommunityChoic").performClick();
        start.settle();
        // Cancel brings back the two original nearby entries and makes the list visible again.
        assertEquals(2, near.getAdapter().getCount());
        assertEquals(View.VISIBLE, near.getVisibility());
        // Reopening with no lists, then typing and clearing the text, must leave the nearby list
        // empty.
        start.call("BindingPropertyModule.showNearbyCommunity", "{\"data\":{\"cityName\":\"烟台市\"}}");
        EditText search = view(start.current(), "editTextNearbyCommunity");
        search.setText("海");
        search.setText("");
        start.settle();
        assertEquals(0, ((ListView) view(start.current(), "nearbyCommunityListView")).getAdapter().getCount());
    }

    @Test
    public void anotherCitysCommunityIsSearchedThroughThePageAndPicked() throws Exception {
        Start start = nearby();
        view(start.current(), "clickToTheCity").performClick();
        start.settle();
        ListView provinces = view(start.current(), "listViewProvinceNear");
        TextView first = provinces.getChildAt(0).findViewById(UZResourcesIDFinder.getResIdID("listViewItemDB4City"));
        // The first province row starts in black text.
        assertEquals(Color.BLACK, first.getCurrentTextColor());
        pick(start, "listViewProvinceNear", "山东省");
        pick(start, "listViewCityNear", "青岛市");
        assertTrue(start.current() instanceof CountyDetilActivity);
        pick(start, "listViewCountyDetil", "崂山区");
        JSONObject ask = last(start);
        // Picking a county asks the page with type 3 and that county's region code.
        assertEquals(3, ask.getInt("type"));
        assertEquals("370212", ask.getJSONObject("data").getString("regionCode"));
        // The page's community answer fills the county screen's list; picking its first row
        // returns type 4 to the entrance screen.
        start.call("BindingPropertyModule.setCommunityData", HTDB4CityModuleTest.COMMUNITYS);
        ListView communities = view(start.current(), "listViewCountyDetilDetil");
        communities.performItemClick(null, 0, 0);
        start.settle();
        assertTrue(start.current() instanceof EntranceActivity);
        JSONObject ret = last(start);
        assertEquals(4, ret.getInt("type"));
        assertEquals("海景花园", ret.getJSONObject("data").getString("name"));
    }

    @Test
    public void withNoCountyAndNoTextNothingIsAskedAndTheRightPaneHides() throws Exception {
        Start start = nearby();
        view(start.current(), "clickToTheCity").performClick();
        start.settle();
        pick(start, "listViewProvinceNear", "山东省");
        pick(start, "listViewCityNear", "青岛市");
        EditText edit = view(start.current(), "editTextCountiDetil");
        edit.setText("崂");
        start.settle();
        // Typing before any county is picked asks with the city's region code instead.
        assertEquals("370200", last(start).getJSONObject("data").getString("regionCode"));
        edit.setText("");
        start.settle();
        // Clearing the text sends nothing more, so the one callback from typing stays the only
        // one, and the right pane hides.
        assertEquals(1, start.callbacks.size());
        assertEquals(View.INVISIBLE, view(start.current(), "nearRightChildView").getVisibility());
    }

    @Test
    public void writeDbToPhoneCopiesTheRegions() throws Exception {
        Start start = new Start().launch();
        File db = RuntimeEnvironment.getApplication().getDatabasePath("HTCTdbShop");
        // The database file is deleted first, so the copy can only pass if writeDbToPhone creates
        // it again.
        db.delete();
        start.call("BindingPropertyModule.writeDbToPhone", "{}");
        assertTrue(db.length() > 0);
    }
}
