/*
 * Loads bitmaps for list rows off the UI thread through one process-wide loader held as an enum
 * constant. loadBitmap records which URL each ImageView now wants, serves cache hits at once, and
 * otherwise shows the placeholder and queues a download on a five-thread pool. When a download
 * finishes, the result is applied only if the view still wants that URL, so recycled rows don't
 * show stale images.
 */
package com.ht.frcircal.util.imageloader;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.ht.shop.utils.ImageUtil;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public enum ListImageLoader {

	INSTANCEListImageLoader;

	/**
	 * Weak keys let discarded views drop out; the value is the latest URL requested for that view.
	 */
	private Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	/**
	 * Soft values may be cleared under memory pressure, after which getBitmapFromCache returns
	 * null and the image is fetched again.
	 */
	private final Map<String, SoftReference<Bitmap>> cache = Collections
			.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
	private final ExecutorService pool = Executors.newFixedThreadPool(5);

	private int placeholder;

	public void setPlaceholder(final int placeholder) {
		this.placeholder = placeholder;
	}

	public Bitmap getBitmapFromCache(final String key) {
		if (cache.containsKey(key) && cache.get(key) != null) {

			return cache.get(key).get();
		}

		return null;
	}

	@SuppressLint("HandlerLeak")
	public void queueJob(final String url, final ImageView imageView,
			final int width, final int height) {
		/* Create handler in UI thread. */
		Handler handler = new Handler() {
			@Override
			public void handleMessage(final Message msg) {
				String tag = imageViews.get(imageView);
				if (tag != null && tag.equals(url)) {
					if (msg.obj != null) {
						imageView.setImageBitmap((Bitmap) msg.obj);
					} else {
						imageView.setImageResource(placeholder);
						Log.d(null, "fail " + url);
					}
				}
			}
		};

		pool.submit(new Runnable() {
			@Override
			public void run() {
				final Bitmap bmp = downloadBitmap(url, width, height, imageView);
				Message message = Message.obtain();
				message.obj = bmp;
				Log.d("domn", "Item downloaded:");

				handler.sendMessage(message);
			}
		});
	}

	/**
	 * Provide views for adapter to prevent leaked containers.
	 */
	public void loadBitmap(final String url, final ImageView imageView,
			final int width, final int height) {

		imageViews.put(imageView, url);
		Bitmap bitmap = getBitmapFromCache(url);

		if (bitmap != null) {
			Log.d(null, "Item loaded from cache: " + url);
			imageView.setImageBitmap(bitmap);
		} else {
			imageView.setImageResource(placeholder);
			queueJob(url, imageView, width, height);
		}
	}

	private Bitmap downloadBitmap(final String url, final int width,
			final int height, final ImageView imageView) {
		try {
			Bitmap bitmap = ImageUtil.getBitmap(url);
			if (bitmap == null) {
				Log.d("bitap", "null");
				return null;
			}
			float mWidth = bitmap.getWidth();
			float mHeight = bitmap.getHeight();
			Bitmap scaledBitMap;
			// Landscape images are scaled to the view's height, others to its width, keeping
			// aspect ratio: a 400x200 bitmap in a view 100 high becomes 200x100. A view not yet
			// laid out has size 0, which makes createScaledBitmap throw IllegalArgumentException,
			// caught below as a null result.
			if(mWidth>mHeight){
				scaledBitMap=Bitmap.createScaledBitmap(bitmap,
						(int) ((imageView.getHeight() / mHeight) * mWidth),
						imageView.getHeight(), true);
			}
			else{
				scaledBitMap=Bitmap.createScaledBitmap(bitmap,
						imageView.getWidth(),
						(int) ((imageView.getWidth() / mWidth) * mHeight), true);
			}
			
			// Put bitmap in cache for future use.
			cache.put(url, new SoftReference<Bitmap>(scaledBitMap));

			return scaledBitMap;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (IllegalArgumentException e2) {
			e2.printStackTrace();
		}
		Log.d("bitap", "null");
		return null;
	}
}
