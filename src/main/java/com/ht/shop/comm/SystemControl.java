package com.ht.shop.comm;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Registry of the open sub-screens (shop and friend circle), so that all of them can be closed at once.
 */
public class SystemControl {

	private static SystemControl control;
	/**
	 * Weak references let a screen that closed on its own be collected; its cleared reference
	 * stays until the next exitSubActivity.
	 */
	private final List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

	/**
	 * Created lazily, once; synchronized so two threads cannot each make one.
	 */
	public static synchronized SystemControl getControl() {
		if (control == null) {
			control = new SystemControl();
		}
		return control;
	}

	public synchronized void addActivity(Activity activity) {
		activities.add(new WeakReference<Activity>(activity));
	}

	/** Finishes every registered screen still open and forgets them all. */
	public synchronized void exitSubActivity() {
		for (WeakReference<Activity> ref : activities) {
			Activity a = ref.get();
			// Screens that are already closing are skipped.
			if (a != null && !a.isFinishing()) {
				a.finish();
			}
		}
		activities.clear();
	}
}
