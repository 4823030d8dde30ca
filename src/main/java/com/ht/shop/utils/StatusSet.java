package com.ht.shop.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar white with dark icons; the layouts keep their own title bars below it.
 */
public class StatusSet {

	public static void setStatis(Activity activity) {
		Window window = activity.getWindow();
		// FLAG_TRANSLUCENT_STATUS must be off and DRAWS_SYSTEM_BAR_BACKGROUNDS on, or
		// setStatusBarColor has no effect.
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(Color.WHITE);
		// This call replaces any other system UI flags set on the decor view.
		window.getDecorView().setSystemUiVisibility(android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
	}
}
