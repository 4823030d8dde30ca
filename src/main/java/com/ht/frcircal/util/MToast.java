package com.ht.frcircal.util;

import android.content.Context;
import android.widget.Toast;

public class MToast {

	/** duration: Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1). */
	public static void showToast(Context context, String text, int duration) {
		// Any duration other than LENGTH_LONG shows a short toast.
		Toast.makeText(context, text, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	/** A request that got no answer (no network, or the server did not answer 200). */
	public static void showPostError(Context context) {
		showToast(context, "网络请求失败，请稍后重试", Toast.LENGTH_SHORT);
	}
}
