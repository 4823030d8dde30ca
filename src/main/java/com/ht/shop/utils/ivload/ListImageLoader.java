package com.ht.shop.utils.ivload;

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

/**
 * The single enum constant makes this a process-wide loader that shares one cache and one pool.
 */
public enum ListImageLoader {
	INSTANCE;

	private int placeholder; // 正在加载的图片

	/**
	 * 设置正在加载时图片
	 * 
	 * @param resId
	 */
	public void setPlaceholder(int resId) {
		this.placeholder = resId;
	}

	/**
	 * This remembers the last url requested for each view. Weak keys let recycled or destroyed
	 * views be collected.
	 */
	private Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	/**
	 * Soft references let the system reclaim bitmaps under memory pressure. Because of this, an
	 * entry can exist yet yield null.
	 */
	private final Map<String, SoftReference<Bitmap>> cache = Collections
			.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());

	private final ExecutorService pool = Executors.newFixedThreadPool(5); // 线程池 , 线程数量为5
	/**
	 * 检查缓存中是否存在该Bitmap
	 * @param url
	 * @return
	 */
	public Bitmap getBitmapFromCache(String url) {
		// This returns null both when the url was never cached and when its bitmap has been
		// reclaimed; either way the caller reloads.
		SoftReference<Bitmap> ref = cache.get(url);
		if (ref != null) {
			return ref.get();
		}
		return null;
	}

	/**
	 * 图片处理队列
	 * @param url
	 * @param imageView
	 * @param w : 缩放宽
	 * @param h : 缩放高
	 */
	@SuppressLint("HandlerLeak")
	public void queueJob(final String url, final ImageView imageView, final int w, final int h) {
		// The Handler binds to the calling thread's Looper, so queueJob must be called from the
		// main thread for handleMessage to touch the view.
		final Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				// 判断获取的图片url与获得的图片再次判断
				String tag = imageViews.get(imageView);
				// When a list row has been rebound to another url, the result for the old url is
				// dropped. This keeps a late download from landing in the wrong row.
				if (tag != null && tag.equals(url)) {
					if (msg.obj != null) { // 成功则更新图片
						imageView.setImageBitmap((Bitmap) msg.obj);
					} else { // 失败则显示站位图片
						imageView.setImageResource(placeholder);
						Log.d(null, "fail " + url);
					}
				}
			}
		};

		pool.submit(new Runnable() {
			@Override
			public void run() {

				final Bitmap bmp = downloadBitmap(url, w, h, imageView);

				Message message = Message.obtain(); // 获得一个Message对象
				message.obj = bmp;

				Log.d("domn", "Item downloaded:");
				handler.sendMessage(message); // 传入消息对象到主线程
			}
		});
	}

	/**
	 *  加载图片，必须事先设置正在加载装填的图片，调用setPlaceholder(int resId)
	 *
	 * @param url
	 * @param imageView
	 */
	public void loadBitmap(final String url, final ImageView imageView, int w, int h) {
		// The view's url is recorded before any load starts, so a newer request always supersedes
		// an earlier one in the handler check.
		imageViews.put(imageView, url);
		Bitmap bitmap = getBitmapFromCache(url);

		if (bitmap != null) {
			Log.d(null, "Item loaded from cache: " + url);
			imageView.setImageBitmap(bitmap);
		} else {
			// The placeholder is shown immediately, so a recycled view never keeps its previous
			// image while the download runs.
			imageView.setImageResource(placeholder);
			queueJob(url, imageView, w, h);
		}
	}

	/**
	 * 下载图片
	 * @param url
	 * @return
	 */
	private  Bitmap downloadBitmap(String url, int w, int h, ImageView iv) {
		Bitmap bitmap1 = null;
		try {
			Bitmap bitmap = ImageUtil.getBitmap(url);
			// Data that is not a picture decodes to null; null is posted and the placeholder stays.
			if (bitmap == null) {
				return null;
			}
			float mWidth = bitmap.getWidth();
			float mHeight = bitmap.getHeight();
			// A wider-than-tall image is scaled to the view's height and a taller one to the
			// view's width (or the requested size before layout), keeping the aspect ratio. For
			// example, 400x200 into a view 100 high becomes 200x100.
			int vw = iv.getWidth() > 0 ? iv.getWidth() : w;
			int vh = iv.getHeight() > 0 ? iv.getHeight() : h;
			if(vw <= 0 || vh <= 0)
			{
				bitmap1 = bitmap;
			}else if(mWidth > mHeight )
			{
				bitmap1 = Bitmap.createScaledBitmap(bitmap,(int)((vh/mHeight)*mWidth),vh, true);
			}else{
				bitmap1 = Bitmap.createScaledBitmap(bitmap, vw, (int)((vw/mWidth)*mHeight), true);
			}

			// The cache stores the scaled bitmap keyed by url alone, so a later hit returns the
			// size fitted to the first view.
			cache.put(url, new SoftReference<Bitmap>(bitmap1));
			return bitmap1;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Log.d("bitap", "null");
		// On a URL or IO failure, null is posted and the handler shows the placeholder.
		return null;
	}
}
