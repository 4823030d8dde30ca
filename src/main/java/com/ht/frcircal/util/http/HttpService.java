/*
 * Runs HtHttpPost on a new thread and hands the body back to an HttpListener on the thread that
 * called sendPost. The result travels from the worker to the Handler callback through the
 * resultString field.
 */
package com.ht.frcircal.util.http;

import android.os.Handler;

import com.ht.shop.httpUtils.OkHttpClientManager.Param;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HttpService {
	private static HtOkhttpUtils ht = null;
	private String resultString;
	public HttpService() {
		ht = new HtOkhttpUtils();
	}

	public String sendPost(final String url, Map<String, String> dataMap,
			final HttpListener listener) {
		final List<Param> params = praseData(dataMap);
		// Handler() binds to the caller's Looper, so sendPost must be called from a thread that
		// has one, such as the UI thread.
		final Handler handler = new Handler();
		final Runnable runnable = new Runnable() {

			@Override
			public void run() {
				listener.onSuccessResult(resultString);
			}
		};
		new Thread(new Runnable() {

			@Override
			public void run() {
				resultString = HtOkhttpUtils.HtHttpPost(url, params);
				handler.post(runnable);
			}
		}).start();
		return url;
	}

	private List<Param> praseData(Map<String, String> dataMap) {
		List<Param> params = new ArrayList<Param>();
		Set<String> keys = dataMap.keySet();
		for (String key : keys) {
			if (dataMap.get(key) != null) {
				Param param = new Param(key, dataMap.get(key));
				params.add(param);
			}
		}

		return params;
	}
}
