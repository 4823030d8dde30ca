/*
 * Robolectric test of adding an address. The seeded list shows, the add form opens, and its area
 * is chosen from the nearby places of the map picker. The saved address is then checked both on
 * the list and in the stub store.
 */
package com.ht.shop.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.google.gson.JsonObject;
import com.ht.shop.activity.user.activity.AddUserAddressActivity;
import com.ht.shop.activity.user.activity.AddUserAddressActivity2;
import com.ht.shop.activity.user.activity.UserAddressActivity;
import com.ht.stubserver.ShopStore;

import org.junit.Test;

public class UserAddressTest extends UserTestBase {
    /** The server's addresses show; a new one, its area picked on the map, is stored and listed. */
    @Test
    public void addressAddedWithAreaFromMapPicker() throws Exception {
        start.call("ShopModule.startUserAddr", "{\"userId\":\"u001\"}");
        assertTrue(start.current() instanceof UserAddressActivity);
        assertTrue(start.screen(), start.screen().contains("烟台大学清泉路30号") && start.screen().contains("默认地址"));

        click("bt_add");
        assertTrue(start.current() instanceof AddUserAddressActivity);
        click("ed_city");
        assertTrue(start.current() instanceof AddUserAddressActivity2);
        ListView nearby = (ListView) view("lv_near_address");
        // Nearby places arrive from a worker thread, so the list is polled until it has rows.
        waitFor(() -> nearby.getCount() > 0);
        pickRow(nearby, 0);
        assertEquals("南大街万达广场", ((android.widget.TextView) view("ed_city")).getText().toString());
        type("ed_name", "王五");
        type("ed_phone", "13912345678");
        type("ed_addr", "3号楼502");
        click("rediobtn2");
        click("sub");

        assertEquals("新建地址成功！", toast());
        assertTrue(start.current() instanceof UserAddressActivity);
        assertTrue(start.screen(), start.screen().contains("王五  女士") && start.screen().contains("南大街万达广场3号楼502"));
        JsonObject added = ShopStore.addrs().get(ShopStore.addrs().size() - 1);
        assertEquals("u001", ShopStore.str(added, "sqUserId"));
        // Region code and coordinates come from the picked place, not from typed text; lat is
        // compared to 1e-6.
        assertEquals("370602000000", ShopStore.str(added, "regionCode"));
        assertEquals("2", ShopStore.str(added, "sqUserCall"));
        assertEquals(37.535, added.get("lat").getAsDouble(), 1e-6);
    }
}
