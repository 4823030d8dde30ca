/*
 * Robolectric tests of the address list and form screens, opened with ShopModule.startUserAddr and
 * checked against the stub store's address JSON. Each test starts from the seed data reset in
 * UserTestBase, where u001 has two addresses and the first is the default. List rows are read from
 * position 1 on, past the pull-to-refresh header, so row 1 is the first address and row 2 the
 * second.
 */
package com.ht.shop.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.RadioButton;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ht.shop.activity.user.activity.ModifyUserAddressActivity;
import com.ht.stubserver.ShopApi;
import com.ht.stubserver.ShopStore;

import org.junit.Test;

import java.lang.reflect.Field;

public class AddressRulesTest extends UserTestBase {
    /** The new-address form refuses an empty name, a phone number that is not 11 digits, a missing area. */
    @Test
    public void incompleteAddressRefused() throws Exception {
        // Nothing is filled yet, so the first check reached is the empty name.
        start.call("ShopModule.startUserAddr", "{\"userId\":\"u001\"}");
        click("bt_add");
        click("sub");
        assertEquals("请填写收货人姓名！", toast());
        type("ed_name", "王五");
        // Ten digits only, so the phone check refuses even though the name is set.
        type("ed_phone", "1391234567");
        click("sub");
        assertEquals("您的手机号码未输入或输入错误！", toast());
        type("ed_phone", "13912345678");
        // Name, phone and detail are valid now, but no area was chosen through the map picker, so
        // the area check refuses.
        type("ed_addr", "3号楼502");
        click("sub");
        assertEquals("请选择所在地区！", toast());
        // None of the refused submits reached the store, so the two seeded addresses remain.
        assertEquals(2, ShopStore.addrs().size());
    }

    /** Editing keeps what the form does not show (area, place) and the title chosen earlier. */
    @Test
    public void editedAddressKeepsAreaAndTitle() throws Exception {
        start.call("ShopModule.startUserAddr", "{\"userId\":\"u001\"}");
        ListView list = ((PullToRefreshListView) view("listView")).getRefreshableView();
        // Row 2 is a002, and its setting button opens the edit form.
        click(list.getAdapter().getView(2, null, list).findViewById(id("setting")));
        assertTrue(start.current() instanceof ModifyUserAddressActivity);
        // rediobtn2 is the title stored as sqUserCall "2" and shown as 女士.
        click("rediobtn2");
        type("ed_addr", "清泉路32号");
        click("sub");
        assertEquals("保存成功", toast());
        // The row shows the name with the chosen title, and the typed detail appended after the
        // place.
        assertTrue(start.screen(), start.screen().contains("张三  女士") && start.screen().contains("烟台大学清泉路32号"));

        // The list is looked up again on the screen shown after the form closes.
        list = ((PullToRefreshListView) view("listView")).getRefreshableView();
        click(list.getAdapter().getView(2, null, list).findViewById(id("setting")));
        // The saved title comes back checked, and submitting the form untouched must keep the
        // region, coordinates and non-default flag.
        assertTrue(((RadioButton) view("rediobtn2")).isChecked());
        click("sub");
        com.google.gson.JsonObject a002 = ShopStore.addrs().get(1);
        assertEquals("2", ShopStore.str(a002, "sqUserCall"));
        assertEquals("370613", ShopStore.str(a002, "regionCode"));
        assertEquals(37.477, a002.get("lat").getAsDouble(), 1e-9);
        assertEquals(false, a002.get("isDefault").getAsBoolean());
    }

    /** Pulling the list up adds the next page of addresses below the first. */
    @Test
    @SuppressWarnings("unchecked")
    public void nextPageAddedOnPullUp() throws Exception {
        // Ten copies of a002 with new ids bring u001 to twelve addresses, more than the first page
        // of ten.
        for (int i = 0; i < 10; i++) {
            com.google.gson.JsonObject copy = ShopStore.addrs().get(1).deepCopy();
            copy.addProperty("sqUserAddrId", "a1" + i);
            ShopApi.data().getAsJsonArray("userAddrs").add(copy);
        }
        start.call("ShopModule.startUserAddr", "{\"userId\":\"u001\"}");
        PullToRefreshListView ptr = (PullToRefreshListView) view("listView");
        ListView list = ptr.getRefreshableView();
        assertEquals(10, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // The library keeps its refresh listener in a private field, so it is read by reflection
        // and called directly instead of simulating a drag.
        Field pull = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        pull.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2<ListView>) pull.get(ptr)).onPullUpToRefresh(ptr);
        // The next page loads off the main thread, so the rows are polled until 12 remain besides
        // header and footer.
        waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 12);
        assertEquals(12, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    /** The default address cannot be deleted; after the default moves, the old one is deleted once confirmed. */
    @Test
    public void defaultMovesBeforeDelete() throws Exception {
        start.call("ShopModule.startUserAddr", "{\"userId\":\"u001\"}");
        ListView list = ((PullToRefreshListView) view("listView")).getRefreshableView();
        // Row 1 is the default address, so its delete is refused.
        click(list.getAdapter().getView(1, null, list).findViewById(id("delete")));
        assertEquals("默认地址不能删除", toast());
        // find locates the visible "设为默认" text inside row 2, and clicking it makes a002 the
        // default in the store.
        click(find(list.getAdapter().getView(2, null, list), "设为默认"));
        assertTrue(ShopStore.addrs().get(1).get("isDefault").getAsBoolean());
        assertEquals(false, ShopStore.addrs().get(0).get("isDefault").getAsBoolean());

        list = ((PullToRefreshListView) view("listView")).getRefreshableView();
        // Once it is the default, a002 is listed first, at item 1 after the header.
        assertEquals("a002", ((com.ht.shop.model.temmodel.UserAddr) list.getAdapter().getItem(1)).getSqUserAddrId());
        // Row 2 is now the old default, and its delete asks for confirmation in a dialog whose
        // sure_btn confirms.
        click(list.getAdapter().getView(2, null, list).findViewById(id("delete")));
        click(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(id("sure_btn")));
        assertEquals(1, ShopStore.addrs().size());
        assertEquals("a002", ShopStore.str(ShopStore.addrs().get(0), "sqUserAddrId"));
        // The deleted address's place no longer appears anywhere on the screen.
        assertTrue(start.screen(), !start.screen().contains("烟台山公园"));
    }
}
