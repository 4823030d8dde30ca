/*
 * Drives the app the way the hybrid engine would, inside Robolectric. launch starts StubServer and
 * EntranceActivity; call passes a module method its JSON parameters and records each callback;
 * settle pumps the main looper until nothing changes. settle keeps a stack of Screen records: it
 * builds each started activity on top and pauses the one below, and when the top one finishes it
 * pops it, delivers its result to its parent and resumes the parent. screen prints the top
 * activity and the latest dialog's texts. launch must run before call, because call uses entrance
 * and settle needs a screen on the stack.
 */
package com.uzmap.pkg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ht.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: does the engine's part. Robolectric creates the Application (which runs the module
 * delegates), this launches EntranceActivity, calls a module method the way a page would, lets each
 * Activity that starts come up, and prints every callback and the screen now showing.
 *
 * <pre>mvn -q test -Dtest=Start -Dcall=Module.method -Dparams='{...}'</pre>
 * Several calls: -Dcall='A.a;B.b' -Dparams='{..};{..}'.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /** Every callback answered so far, as "Module.method <json>". */
    public final List<String> callbacks = new ArrayList<>();
    /**
     * Set by launch and null before it; call hands every module method to it.
     */
    public EntranceActivity entrance;
    /**
     * The activity stack, with EntranceActivity at the bottom and the current activity on top.
     */
    private final List<Screen> screens = new ArrayList<>();
    /**
     * Compared by identity, so each toast is printed only once.
     */
    private CharSequence lastToast;
    /**
     * Index into the application's broadcast list; entries before it have already been printed.
     */
    private int broadcastsSeen;

    /**
     * One stack entry. parent is the screen that was on top when this one started, requestCode -1
     * means no result is expected, and covered means it was paused and stopped under a newer
     * screen.
     */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Screen parent;
        final int requestCode;
        boolean covered;

        Screen(ActivityController<? extends Activity> controller, Screen parent, int requestCode) {
            this.controller = controller;
            this.parent = parent;
            this.requestCode = requestCode;
        }
    }

    @Test
    public void run() throws Exception {
        String calls = System.getProperty("call");
        if (calls == null) {
            throw new IllegalArgumentException("give -Dcall=Module.method [-Dparams='{json}']");
        }
        // Splits only at a ';' that comes before a '{', so '{"a":"x;y"};{"b":1}' gives two
        // parameter sets and the ';' inside the string is kept.
        String[] params = System.getProperty("params", "{}").split(";(?=\\s*\\{)");
        launch();
        String[] each = calls.split(";");
        for (int i = 0; i < each.length; i++) {
            // A call without its own parameters gets "{}".
            call(each[i].trim(), i < params.length ? params[i] : "{}");
            System.out.println(screen());
        }
    }

    /** Launches EntranceActivity, as the launcher would. */
    public Start launch() throws Exception {
        StubServer.start();
        ActivityController<EntranceActivity> controller = Robolectric.buildActivity(EntranceActivity.class).setup();
        entrance = controller.get();
        // Request code -1, so the entrance never reports a result to anything.
        screens.add(new Screen(controller, null, -1));
        settle();
        return this;
    }

    /** Calls "Module.method" with the JSON parameters, then lets the app settle. */
    public void call(String moduleMethod, String json) throws Exception {
        // "SignModule.stringEncrypting" gives the module "SignModule" and the method
        // "stringEncrypting"; only the first two parts are used.
        String[] parts = moduleMethod.split("\\.");
        final String name = moduleMethod;
        System.out.println("call " + moduleMethod + " " + json);
        entrance.call(parts[0], parts[1], new JSONObject(json), ret -> {
            String line = name + " " + ret;
            // The lock guards the list in case a callback runs on a thread other than the test's.
            synchronized (callbacks) {
                callbacks.add(line);
            }
            System.out.println("callback " + line);
        });
        settle();
    }

    /** The Activity now on top. */
    public Activity current() {
        return screens.get(screens.size() - 1).controller.get();
    }

    /**
     * Runs the main thread's work, waits for background work, brings up each Activity that was
     * started and hands results back when one finishes, until nothing changes for a while.
     */
    public void settle() {
        // quiet counts rounds in a row without any change; six quiet rounds end the loop.
        int quiet = 0;
        int events = StubServer.events();
        while (quiet < 6) {
            // idleFor moves Robolectric's clock on 50 ms and runs the main-thread tasks that fall
            // due in that time, delayed ones included.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            boolean changed = false;
            Screen top = screens.get(screens.size() - 1);
            ShadowActivity shadowTop = shadowOf(top.controller.get());
            // Only one started activity is taken per round; any others come in later rounds,
            // because each one counts as a change.
            ShadowActivity.IntentForResult started = shadowTop.getNextStartedActivityForResult();
            Intent next = started == null ? null : started.intent;
            int requestCode = started == null ? -1 : started.requestCode;
            // Intents without an explicit component, such as dial or share intents, open no screen
            // here.
            if (next != null && next.getComponent() != null) {
                changed = true;
                try {
                    Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName())
                            .asSubclass(Activity.class);
                    ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, next).setup();
                    // An activity that finished during its own setup does not cover the one below.
                    // The covered flag also stops a screen from being paused twice.
                    if (!controller.get().isFinishing() && !top.covered) {
                        top.controller.pause().stop();
                        top.covered = true;
                    }
                    // The new screen is pushed even if it is already finishing; a later round pops
                    // it.
                    screens.add(new Screen(controller, top, requestCode));
                    System.out.println("started " + cls.getName());
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            } else if (top.controller.get().isFinishing() && screens.size() > 1) {
                changed = true;
                Activity done = top.controller.get();
                screens.remove(screens.size() - 1);
                // Only a screen started for a result reports back, with the result code and intent
                // it set.
                if (top.requestCode >= 0) {
                    ShadowActivity shadowDone = shadowOf(done);
                    shadowOf(top.parent.controller.get()).callOnActivityResult(top.requestCode,
                            shadowDone.getResultCode(), shadowDone.getResultIntent());
                }
                (top.covered ? top.controller : top.controller.pause().stop()).destroy();
                Screen uncovered = screens.get(screens.size() - 1);
                // A parent that is itself finishing stays stopped; a later round pops it.
                if (uncovered.covered && !uncovered.controller.get().isFinishing()) {
                    uncovered.controller.restart().resume();
                    uncovered.covered = false;
                }
                System.out.println("finished " + done.getClass().getName());
            }
            List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
            while (broadcastsSeen < broadcasts.size()) {
                Intent sent = broadcasts.get(broadcastsSeen++);
                System.out.println("broadcast " + sent.getAction() + " " + sent.getExtras());
            }
            CharSequence toast = ShadowToast.getTextOfLatestToast();
            if (toast != null && toast != lastToast) {
                lastToast = toast;
                System.out.println("toast " + toast);
            }
            // A changed count, or an odd count, counts as a change, so settle keeps waiting while
            // StubServer reports an odd count.
            if (events != StubServer.events() || events % 2 != 0) {
                events = StubServer.events();
                changed = true;
            }
            if (changed) {
                quiet = 0;
            } else {
                quiet++;
                try {
                    // A real sleep, unlike the looper's simulated clock, gives background threads
                    // time to run; an interrupt is re-flagged rather than swallowed.
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /** The screen now showing: its Activity, an open dialog, and the visible texts. */
    public String screen() {
        StringBuilder out = new StringBuilder("screen " + current().getClass().getName());
        texts(current().getWindow().getDecorView(), out);
        // Only the latest dialog is looked at, and only if it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("\n  dialog ").append(dialog.getClass().getName());
            texts(dialog.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    /**
     * Walks the views depth first and prints each visible TextView with text, one per line. An
     * invisible view hides its whole subtree.
     */
    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n  | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
