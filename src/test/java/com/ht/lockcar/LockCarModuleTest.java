/*
 * Checks the LockCarModule shortcut flow under Robolectric. addShortCut must send the launcher
 * install broadcast aimed at OpenActivity. A launch of OpenActivity must reach a callback kept by
 * getShortCutExtra exactly once, or start the app and hold its extras when no callback is kept.
 * The ShortChatOpenHelper singleton links the module calls to the activity.
 */
package com.ht.lockcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ht.lockcar.activity.OpenActivity;
import com.ht.lockcar.util.ShortChatOpenHelper;
import com.uzmap.pkg.EntranceActivity;
import com.uzmap.pkg.Start;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LockCarModuleTest {

    /**
     * The helper singleton survives between tests, so its kept context is cleared after each one.
     */
    @After
    public void forgetCallback() {
        ShortChatOpenHelper.getInstance().setModuleContext(null);
    }

    /**
     * Builds the same kind of intent the shortcut carries: an explicit OpenActivity launch with
     * brakeCarUserId and urlStr extras.
     */
    private static Intent launch(String userId, String url) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClassName("com.ht.zhihd", OpenActivity.class.getName());
        intent.putExtra("brakeCarUserId", userId);
        intent.putExtra("urlStr", url);
        return intent;
    }

    @Test
    public void addShortCutBroadcastsTheShortcutForOpenActivity() throws Exception {
        Start start = new Start().launch();
        start.call("LockCarModule.addShortCut", "{\"name\":\"锁车\",\"brakeCarUserId\":\"u7\",\"urlStr\":\"http://127.0.0.1/car\"}");
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent shortcut = sent.get(sent.size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
        assertEquals("锁车", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent.ShortcutIconResource icon = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
        // The icon is named by its full resource name in package:type/name form.
        assertEquals("com.ht.zhihd:drawable/car_access", icon.resourceName);
        Intent target = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(OpenActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("u7", target.getStringExtra("brakeCarUserId"));
        assertEquals("http://127.0.0.1/car", target.getStringExtra("urlStr"));
    }

    @Test
    public void aShortcutLaunchReachesTheRegisteredCallbackOnce() throws Exception {
        Start start = new Start().launch();
        start.call("LockCarModule.getShortCutExtra", "{}");
        assertTrue(start.callbacks.isEmpty());
        Robolectric.buildActivity(OpenActivity.class, launch("u1", "http://a")).setup();
        start.settle();
        assertEquals(1, start.callbacks.size());
        assertEquals("LockCarModule.getShortCutExtra {\"data\":{\"brakeCarUserId\":\"u1\",\"urlStr\":\"http:\\/\\/a\"},\"success\":true}",
                start.callbacks.get(0));
        // Resending after delivery adds nothing, because the extras reach the callback only once.
        ShortChatOpenHelper.getInstance().sendExtra2H5();
        assertEquals(1, start.callbacks.size());
        // With the entrance activity finishing, the kept context is treated as gone. A fresh
        // launch therefore starts EntranceActivity and leaves the callback count at 1.
        start.entrance.finish();
        OpenActivity again = Robolectric.buildActivity(OpenActivity.class, launch("u3", "http://c")).setup().get();
        assertEquals(EntranceActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, start.callbacks.size());
    }

    @Test
    public void withNoCallbackTheLaunchStartsTheAppAndWaits() throws Exception {
        // With no kept context, the launch starts EntranceActivity and finishes itself straight
        // away.
        OpenActivity open = Robolectric.buildActivity(OpenActivity.class, launch("u2", "http://b")).setup().get();
        assertEquals(EntranceActivity.class.getName(), shadowOf(open).getNextStartedActivity().getComponent().getClassName());
        assertTrue(open.isFinishing());
        Start start = new Start().launch();
        // The extras stored by that launch are handed over as soon as getShortCutExtra registers,
        // and the helper then drops its bundle.
        start.call("LockCarModule.getShortCutExtra", "{}");
        assertEquals(1, start.callbacks.size());
        assertTrue(start.callbacks.get(0).contains("\"brakeCarUserId\":\"u2\""));
        assertNull(ShortChatOpenHelper.getInstance().getBundle());
    }
}
