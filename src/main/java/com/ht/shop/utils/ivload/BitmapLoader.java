/*
 * loadBitmap first records which url a view last asked for. A live cached bitmap is shown at once.
 * Otherwise the placeholder is shown and a three-thread pool downloads, scales and caches the
 * image. The result is posted to the main thread and applied only if the view still wants that
 * same url, so views reused for another url keep their latest picture.
 */
package com.ht.shop.utils.ivload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The work of one image loader (as ListImageLoader): placeholder first, download on a pool,
 * scaled to the view (or to w/h while the view has no size yet), cached by url, dropped when the
 * view has since asked for another url.
 */
class BitmapLoader {

	/**
	 * Set through the enum wrappers; it is shown while an image loads and when a load fails.
	 */
	int placeholder;
	/**
	 * Weak keys let views be collected. Only the last url stored per view counts when a result
	 * arrives.
	 */
	private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	/**
	 * Soft references may be cleared under memory pressure; then the next call downloads again.
	 */
	private final Map<String, SoftReference<Bitmap>> cache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
	private final ExecutorService pool = Executors.newFixedThreadPool(3);
	private final Handler handler = new Handler(Looper.getMainLooper());

	void loadBitmap(final String url, final ImageView iv, final int w, final int h) {
		imageViews.put(iv, url);
		SoftReference<Bitmap> ref = cache.get(url);
		if (ref != null && ref.get() != null) {
			iv.setImageBitmap(ref.get());
			return;
		}
		iv.setImageResource(placeholder);
		// Sizes are read on the calling thread; a view not laid out yet falls back to the w and h
		// passed in.
		final int vw = iv.getWidth() > 0 ? iv.getWidth() : w, vh = iv.getHeight() > 0 ? iv.getHeight() : h;
		pool.submit(new Runnable() {
			@Override
			public void run() {
				Bitmap bmp = null;
				try {
					InputStream in = (InputStream) new URL(url).getContent();
					Bitmap src = BitmapFactory.decodeStream(in);
					in.close();
					float sw = src.getWidth(), sh = src.getHeight();
					// A wide image is scaled to the target height and a tall or square one to the
					// target width, keeping the ratio. For example, 800×400 with a height of 200
					// becomes 400×200.
					bmp = sw > sh ? Bitmap.createScaledBitmap(src, Math.max(1, (int) (vh / sh * sw)), Math.max(1, vh), true)
							: Bitmap.createScaledBitmap(src, Math.max(1, vw), Math.max(1, (int) (vw / sw * sh)), true);
					cache.put(url, new SoftReference<Bitmap>(bmp));
				} catch (Exception e) {
					e.printStackTrace();
				}
				final Bitmap result = bmp;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// A stale result is dropped. A failed load puts back the placeholder.
						if (url.equals(imageViews.get(iv))) {
							if (result != null) iv.setImageBitmap(result);
							else iv.setImageResource(placeholder);
						}
					}
				});
			}
		});
	}
}
