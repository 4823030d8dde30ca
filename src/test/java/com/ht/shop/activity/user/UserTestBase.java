/*
 * Shared base of the user-screen tests. Before each test it resets the stub store, gives the
 * location service a fixed GPS fix and launches the app through Start. Helpers find views by
 * resource name on start.current(), so after a screen change they see the new screen. Clicks and
 * row picks are followed by start.settle so queued work runs before the next check. waitFor polls
 * for work done on other threads.
 */
package com.ht.shop.activity.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ht.stubserver.ShopStore;
import com.uzmap.pkg.Start;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The user's screens of the shop, driven through Start with the seed data of stubs/data/shop.json (user u001). */
@RunWith(RobolectricTestRunner.class)
public abstract class UserTestBase {
    /**
     * Driver of the app, used through current(), settle(), screen(), call() and callbacks.
     */
    protected Start start;

    @Before
    public void launch() throws Exception {
        // The store is reset first, so each test sees the seed data whatever earlier tests
        // changed.
        ShopStore.reset();
        // The fix is set before launching, so screens reading the last known GPS location get
        // 37.536, 121.393 with the current time.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(37.536);
        fix.setLongitude(121.393);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        start = new Start().launch();
    }

    protected static int id(String name) {
        // Tests name views by their resource names, and this turns a name into its id.
        return UZResourcesIDFinder.getResIdID(name);
    }

    protected View view(String name) {
        return start.current().findViewById(id(name));
    }

    protected void click(View v) {
        // settle after every click makes toasts, dialogs and new activities exist before the next
        // assertion.
        v.performClick();
        start.settle();
    }

    protected void click(String name) {
        click(view(name));
    }

    /** Clicks the shown text of the screen (or of the dialog on top), or the row around it that takes the click. */
    protected void clickText(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog is searched instead of the screen. If no visible view has the text,
        // find returns null and the loop below throws.
        View v = find(dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : start.current().getWindow().getDecorView(), text);
        // Climbs from the matched text to its first clickable ancestor, such as the list row
        // holding a label.
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        click(v);
    }

    protected static View find(View v, String text) {
        // Hidden subtrees are skipped whole, and the search is depth-first, returning the first
        // visible TextView with exactly this text.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    protected void type(String name, String text) {
        ((TextView) view(name)).setText(text);
    }

    protected void pickRow(ListView list, int position) {
        // The row view is built fresh from the adapter, and the position also serves as the row
        // id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        start.settle();
    }

    /** Lets the app run (its worker threads included) until the condition holds, 5 s at most. */
    protected void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // At most 50 rounds of 100 ms sleep plus settle, about 5 s. It returns quietly on timeout,
        // so callers assert the condition again.
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            start.settle();
        }
    }

    protected String toast() {
        // String.valueOf turns a missing toast into the text "null", so comparisons never throw.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    protected static JsonObject order(String orderId) {
        return ShopStore.order(orderId);
    }

    protected static JsonObject detail(String orderDetailId) {
        // A detail is reached through its order, which is looked up first from the detail id.
        return ShopStore.detail(ShopStore.orderOfDetail(orderDetailId), orderDetailId);
    }
}
