package com.ht.shop.utils.textviewimageloader;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

/**
 * A drawable whose bitmap arrives later; draws nothing until it is set.
 */
public class URLDrawable extends BitmapDrawable {

	public Bitmap bitmap;

	@Override
	public void draw(Canvas canvas) {
		if (bitmap != null) {
			// Draws at the top-left corner, unscaled; the drawable's bounds do not resize the
			// bitmap.
			canvas.drawBitmap(bitmap, 0, 0, getPaint());
		}
	}
}
