package com.ht.shop.utils.ivload;

import android.widget.ImageView;

/**
 * Process-wide loader for full-screen pictures, with its own cache and placeholder.
 */
public enum BigImageLoader {
	INSTANCE;

	/**
	 * Has its own BitmapLoader, so its cache and placeholder are not shared with the other
	 * loaders.
	 */
	private final BitmapLoader loader = new BitmapLoader();

	/**
	 * Until this is called the placeholder is 0.
	 */
	public void setPlaceholder(int resId) {
		loader.placeholder = resId;
	}

	public void loadBitmap(String url, ImageView imageView, int w, int h) {
		loader.loadBitmap(url, imageView, w, h);
	}
}
