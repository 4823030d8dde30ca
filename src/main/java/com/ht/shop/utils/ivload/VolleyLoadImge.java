/*
 * One Volley ImageLoader is shared by every instance. The first construction builds it with a
 * started queue that has no disk cache, a custom HttpURLConnection network, and an 8 MiB in-memory
 * LRU. loadImage only binds a url to a NetworkImageView through that shared loader.
 */
package com.ht.shop.utils.ivload;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.NoCache;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;

/**
 * Volley image loading into NetworkImageView, with one queue and one memory cache for the app.
 * The queue fetches over HttpURLConnection: Volley 1.0's own stacks need the Apache HTTP classes
 * that Android no longer ships.
 */
public class VolleyLoadImge {

	/**
	 * Static and built once; later constructions reuse it and ignore their context.
	 */
	private static ImageLoader imageLoader;

	public VolleyLoadImge(Context context) {
		// Locking on the class makes concurrent first constructions build a single queue and
		// loader.
		synchronized (VolleyLoadImge.class) {
			if (imageLoader == null) {
				// NoCache keeps nothing on disk; the LRU below is the only cache.
				RequestQueue queue = new RequestQueue(new NoCache(), new UrlNetwork());
				queue.start();
				// The limit is 8,388,608 bytes counted by bitmap byte size. A 500×500 ARGB_8888
				// bitmap is 1,000,000 bytes, so about eight of those fit.
				final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
					@Override
					protected int sizeOf(String key, Bitmap value) {
						return value.getByteCount();
					}
				};
				imageLoader = new ImageLoader(queue, new ImageLoader.ImageCache() {
					@Override
					public Bitmap getBitmap(String url) {
						return cache.get(url);
					}

					@Override
					public void putBitmap(String url, Bitmap bitmap) {
						cache.put(url, bitmap);
					}
				});
			}
		}
	}

	public void loadImage(NetworkImageView view, String url) {
		view.setImageUrl(url, imageLoader);
	}

	private static class UrlNetwork implements Network {
		@Override
		public NetworkResponse performRequest(Request<?> request) throws VolleyError {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
				conn.setConnectTimeout(request.getTimeoutMs());
				conn.setReadTimeout(request.getTimeoutMs());
				int code = conn.getResponseCode();
				// For status 400 and above the body comes from the error stream, which can be
				// null; the body is then empty.
				InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[8192];
				// Copies until read returns -1 at the end of the stream.
				for (int n; in != null && (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
				if (in != null) in.close();
				// Headers are not copied, and the response is never marked as not modified.
				NetworkResponse response = new NetworkResponse(code, out.toByteArray(), Collections.<String, String>emptyMap(), false);
				// Any status other than 200, such as 204 or 404, becomes a ServerError carrying
				// the body.
				if (code != HttpURLConnection.HTTP_OK) throw new ServerError(response);
				return response;
			} catch (VolleyError e) {
				// The ServerError above is rethrown as it is, not wrapped a second time.
				throw e;
			} catch (Exception e) {
				throw new VolleyError(e);
			}
		}
	}
}
