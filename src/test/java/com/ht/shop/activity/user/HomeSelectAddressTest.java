/*
 * Robolectric test of the home address chooser, started with a location. It lists saved and nearby
 * addresses, lets a city be picked and a place be searched by keyword, and answers the picked
 * place to the caller through Start's callbacks.
 */
package com.ht.shop.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.ht.shop.activity.user.activity.HomeSelectAddressActivity;
import com.ht.shop.model.temmodel.City;

import org.junit.Test;

public class HomeSelectAddressTest extends UserTestBase {
    /** The saved addresses and the places nearby show; a place found by keyword in a chosen city is answered to the page. */
    @Test
    public void searchedPlaceIsAnsweredAndScreenCloses() throws Exception {
        start.call("ShopModule.startMainUserAddr", "{\"userId\":\"u001\",\"lat\":\"37.536\",\"lng\":\"121.393\"}");
        String screen = start.screen();
        assertTrue(screen, start.current() instanceof HomeSelectAddressActivity);
        assertTrue(screen, screen.contains("我的收货地址") && screen.contains("烟台山公园历新路7号1单元"));
        assertTrue(screen, screen.contains("附近地址") && screen.contains("南大街万达广场"));

        click("city_show_tv");
        ListView cities = (ListView) view("sel_city_list");
        // Scans the city adapter for 青岛市, assuming the city is listed.
        int qingdao = 0;
        while (!((City) cities.getAdapter().getItem(qingdao)).regionName.equals("青岛市")) {
            qingdao++;
        }
        pickRow(cities, qingdao);
        click("city_show_tv_right");
        type("search_edit", "广场");
        // settle lets the search started by the typed keyword finish before its results are read.
        start.settle();
        ListView found = (ListView) view("poi_list_view");
        assertEquals(1, found.getAdapter().getCount());
        pickRow(found, 0);

        // The data field is itself a JSON string, hence the escaped quotes; it holds the picked
        // place's coordinates and name.
        assertEquals("ShopModule.startMainUserAddr {\"data\":\"{\\\"lat\\\":36.067,\\\"lng\\\":120.39,\\\"addr\\\":\\\"五四广场\\\"}\",\"success\":\"1\"}",
                start.callbacks.get(start.callbacks.size() - 1));
        assertTrue(start.current().isFinishing() || !(start.current() instanceof HomeSelectAddressActivity));
    }
}
