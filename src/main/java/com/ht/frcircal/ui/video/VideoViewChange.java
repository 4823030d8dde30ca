/*
 * Static helpers for the video screen. They set this window's brightness, read the system
 * brightness setting, and format a playback position as a clock string.
 */
package com.ht.frcircal.ui.video;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.WindowManager;

import java.util.Locale;

public class VideoViewChange {

	/** Sets this window's brightness, 0..255. */
	public static void changeAppBrightness(Activity activity, int brightness) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		// Clamps the value to 0..255 before scaling it to the window's 0..1 range, so 300 becomes
		// 1.0 and 128 becomes about 0.502.
		lp.screenBrightness = Math.max(0, Math.min(255, brightness)) / 255f;
		activity.getWindow().setAttributes(lp);
	}

	/** The system's brightness setting, 0..255. */
	public static int getSystemBrightness(Context context) {
		return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
	}

	/** "mm:ss", or "HH:mm:ss" from an hour on. */
	public static String stringForTime(long ms) {
		long seconds = Math.max(0, ms) / 1000;
		// 3725000 ms is 3725 s, which gives h=1, m=2, s=5 and the string "01:02:05".
		long h = seconds / 3600, m = seconds / 60 % 60, s = seconds % 60;
		return h > 0 ? String.format(Locale.US, "%02d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
	}
}
