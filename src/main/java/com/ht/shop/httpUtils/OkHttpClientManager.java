/*
 * Holds one lazily created OkHttpClient with a 15-second connect timeout and a 30-second read
 * timeout. post and getAsString are static, but they build their requests on that shared client.
 * Both block until the response arrives, so on Android they must run off the main thread.
 * setCertificates swaps the client's TLS socket factory and affects every later call.
 */
package com.ht.shop.httpUtils;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * One OkHttp 2 client for the app: blocking form POST and GET, and trust for bundled certificates.
 */
public class OkHttpClientManager {

	private static OkHttpClientManager mInstance;
	private final OkHttpClient mOkHttpClient;

	private OkHttpClientManager() {
		mOkHttpClient = new OkHttpClient();
		mOkHttpClient.setConnectTimeout(15, TimeUnit.SECONDS);
		mOkHttpClient.setReadTimeout(30, TimeUnit.SECONDS);
	}

	/**
	 * Synchronized so that two first callers cannot create two clients.
	 */
	public static synchronized OkHttpClientManager getInstance() {
		if (mInstance == null) {
			mInstance = new OkHttpClientManager();
		}
		return mInstance;
	}

	/** Form-encoded POST; a null key or value is sent as "". */
	public static Response post(String url, Param... params) throws IOException {
		FormEncodingBuilder builder = new FormEncodingBuilder();
		// A null array or null entries are skipped, so a post with no params sends an empty form.
		if (params != null) {
			for (Param p : params) {
				if (p == null) continue;
				builder.add(p.key == null ? "" : p.key, p.value == null ? "" : p.value);
			}
		}
		Request request = new Request.Builder().url(url).post(builder.build()).build();
		// The caller gets the open Response and is responsible for closing its body.
		return getInstance().mOkHttpClient.newCall(request).execute();
	}

	public static String getAsString(String url) throws IOException {
		Request request = new Request.Builder().url(url).build();
		// Reads the whole body as text whatever the status code, so an HTTP error response still
		// returns its body.
		return getInstance().mOkHttpClient.newCall(request).execute().body().string();
	}

	/** Trusts only the given certificates; when none can be read the client keeps the system trust. */
	public void setCertificates(InputStream... certificates) {
		try {
			CertificateFactory factory = CertificateFactory.getInstance("X.509");
			KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// load(null) creates an empty key store that will hold only the given certificates.
			keyStore.load(null);
			int index = 0;
			for (InputStream certificate : certificates) {
				// Entries are named by index ("0", "1", …), and each stream is closed once read.
				keyStore.setCertificateEntry(Integer.toString(index++), factory.generateCertificate(certificate));
				certificate.close();
			}
			// With no streams the client keeps its default trust. Otherwise only the loaded
			// certificates are trusted.
			if (index == 0) return;
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init(keyStore);
			SSLContext sslContext = SSLContext.getInstance("TLS");
			sslContext.init(null, tmf.getTrustManagers(), null);
			mOkHttpClient.setSslSocketFactory(sslContext.getSocketFactory());
		} catch (Exception e) {
			// Any failure here happens before the socket factory is set, so the client keeps its
			// previous trust.
			e.printStackTrace();
		}
	}

	/**
	 * One form field. Its key and value are public and may be null.
	 */
	public static class Param {
		public String key;
		public String value;

		public Param() {
		}

		public Param(String key, String value) {
			this.key = key;
			this.value = value;
		}
	}
}
