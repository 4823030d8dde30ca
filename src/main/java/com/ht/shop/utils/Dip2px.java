/*
 * Converts dp to whole pixels, rounding; 10 dp at density 2.75 gives 28.
 */
package com.ht.shop.utils;

import android.content.Context;

public class Dip2px {

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
