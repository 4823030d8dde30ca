/*
 * Drives the HTZGkaiMen module through the Start harness under Robolectric. Each test launches the
 * app, issues module calls by name with JSON arguments, and checks the callback lines Start
 * records, along with toasts, pinned shortcuts and started activities. The shortcut test also runs
 * OpenDoorActivity against the ShortChatOpenHelper singleton, whose kept module context all tests
 * share.
 */
package com.daldalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import com.daldalia.module.activity.OpenDoorActivity;
import com.daldalia.utils.ShortChatOpenHelper;
import com.uzmap.pkg.EntranceActivity;
import com.uzmap.pkg.Start;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HTZGkaiMenModuleTest {

    /**
     * The helper is a singleton that outlives each test, so a context kept by one test would
     * otherwise send a later test's launch back into a finished app.
     */
    @After
    public void forgetCallback() {
        ShortChatOpenHelper.getInstance().setModuleContext(null);
    }

    /**
     * Callback lines read as the called name, a space, then the JSON result, so cutting at the
     * first space leaves only the JSON.
     */
    private static String last(Start start) {
        String line = start.callbacks.get(start.callbacks.size() - 1);
        return line.substring(line.indexOf(' ') + 1);
    }

    /**
     * The data field is itself a JSON string, not a nested object, and a null key leaves ekey out
     * entirely.
     */
    private static String door(String sn, String mac, String key) throws Exception {
        JSONObject data = new JSONObject().put("devSn", sn).put("devMac", mac).put("devType", 1);
        if (key != null) data.put("ekey", key);
        return new JSONObject().put("data", data.toString()).toString();
    }

    @Test
    public void scanReportsTheTenDigitLocksInRangeAsObjects() throws Exception {
        Start start = new Start().launch();
        start.call("HTZGkaiMenModule.scanDevice", "{\"showProgress\":1}");
        assertEquals("{\"data\":[{\"DeviceSN\":\"0123456789\"},{\"DeviceSN\":\"2019000042\"}],\"success\":\"1\"}", last(start));
    }

    @Test
    public void theDoorOpensOnlyForAListedLockWithItsKey() throws Exception {
        Start start = new Start().launch();
        start.call("HTZGkaiMenModule.openDoor", door("0123456789", "C8:FD:19:00:00:01", "7a1c0e3f5b"));
        assertEquals("{\"data\":{\"open\":\"1\"},\"success\":\"1\"}", last(start));
        assertEquals("开门成功", ShadowToast.getTextOfLatestToast());
        // The same lock and address with a different key reports open 0, while the call itself
        // still succeeds.
        start.call("HTZGkaiMenModule.openDoor", door("0123456789", "C8:FD:19:00:00:01", "c0ffee0042"));
        assertEquals("{\"data\":{\"open\":\"0\"},\"success\":\"1\"}", last(start));
        start.call("HTZGkaiMenModule.openDoor", door("9999999999", "C8:FD:19:00:00:09", "7a1c0e3f5b"));
        assertEquals("{\"data\":{\"open\":\"0\"},\"success\":\"1\"}", last(start));
        // Without ekey no callback is sent at all, so the count stays at the three earlier answers
        // and a key warning toast is shown instead.
        start.call("HTZGkaiMenModule.openDoor", door("0123456789", "C8:FD:19:00:00:01", null));
        assertEquals(3, start.callbacks.size());
        assertEquals("钥匙异常，请联系物业人员重新分配", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bluetoothIsReportedAndTurnedOn() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        Start start = new Start().launch();
        start.call("HTZGkaiMenModule.initBlueTooth", "{}");
        // Support follows the BLE system feature set just above; the adapter starts off, and
        // success stays 0 until it is enabled.
        assertEquals("{\"success\":\"0\",\"data\":{\"support\":true,\"enabled\":false}}", last(start));
        start.call("HTZGkaiMenModule.openBlueTooth", "{}");
        assertEquals("{\"success\":\"1\",\"data\":{\"support\":true,\"enabled\":true}}", last(start));
        // Removing the BLE feature makes openBlueTooth report no support, with enabled false.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        start.call("HTZGkaiMenModule.openBlueTooth", "{}");
        assertEquals("{\"success\":\"0\",\"data\":{\"support\":false,\"enabled\":false}}", last(start));
    }

    @Test
    public void thePinnedDoorShortcutReachesTheKeptCallbackOnce() throws Exception {
        Start start = new Start().launch();
        start.call("HTZGkaiMenModule.addShortCut", "{\"name\":\"东门\",\"userId\":\"u9\",\"devSn\":\"0123456789\"}");
        List<ShortcutInfo> pinned = RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals("东门", pinned.get(0).getShortLabel().toString());
        Intent launch = pinned.get(0).getIntent();
        assertEquals(OpenDoorActivity.class.getName(), launch.getComponent().getClassName());
        // No shortcut has been launched yet, so this call only keeps the context and sends
        // nothing.
        start.call("HTZGkaiMenModule.getShortCutExtra", "{}");
        assertTrue(start.callbacks.isEmpty());
        Robolectric.buildActivity(OpenDoorActivity.class, launch).setup();
        start.settle();
        assertEquals("{\"data\":{\"userId\":\"u9\",\"devSn\":\"0123456789\"},\"success\":true}", last(start));
        // The extras go out once: sending again after delivery adds no callback.
        ShortChatOpenHelper.getInstance().sendExtra2H5();
        assertEquals(1, start.callbacks.size());
        // With the entrance activity finishing, the kept context counts as gone, so a new launch
        // starts EntranceActivity instead of calling back.
        start.entrance.finish();
        OpenDoorActivity again = Robolectric.buildActivity(OpenDoorActivity.class, launch).setup().get();
        assertEquals(EntranceActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, start.callbacks.size());
    }

    @Test
    public void theOpenListenerAnswersWhileOnAndOnlyOnce() throws Exception {
        Start start = new Start().launch();
        // Registering twice still yields a single answer to one USER_PRESENT broadcast.
        start.call("HTZGkaiMenModule.addOpenListener", "{}");
        start.call("HTZGkaiMenModule.addOpenListener", "{}");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        start.settle();
        assertEquals(1, start.callbacks.size());
        assertEquals("{\"success\":\"1\"}", last(start));
        // After stopping, a further USER_PRESENT broadcast adds nothing.
        start.call("HTZGkaiMenModule.stopOpenListener", "{}");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        start.settle();
        assertEquals(1, start.callbacks.size());
    }
}
