package com.ht.shop.utils.ivload;

import android.widget.ImageView;

/**
 * Process-wide loader for pictures stretched to their view, with its own cache and placeholder.
 */
public enum ScallXYImageLoader {
	INSTANCE;

	/**
	 * Has its own BitmapLoader, so its cache and placeholder are kept apart from the other loaders
	 * of the app.
	 */
	private final BitmapLoader loader = new BitmapLoader();

	public void setPlaceholder(int resId) {
		loader.placeholder = resId;
	}

	public void loadBitmap(String url, ImageView imageView, int w, int h) {
		loader.loadBitmap(url, imageView, w, h);
	}
}
