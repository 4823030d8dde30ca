/*
 * Shows a LoadingDialog, then downloads the image at imageUrl on a worker thread. The image is
 * scaled through ImageUtil.compressScale2 and saved, and the returned string is kept in the static
 * bmpString. The dialog is then closed on the caller's thread. The Handler binds to the calling
 * thread's Looper, so share2WX must be called from such a thread, normally the main one.
 */
package com.ht.shop.utils.share;

import android.content.Context;
import android.os.Handler;

import com.ht.shop.ui.LoadingDialog;
import com.ht.shop.utils.ImageUtil;

import java.io.IOException;

public class ShareSDK {
	private static String bmpString;

	public static void share2WX(final Context context, String url, String urlTitle, String urlMsg, final int type, final String imageUrl) {
		final LoadingDialog uILoadingNormal=new LoadingDialog(context);
		uILoadingNormal.show();
		final Handler handler=new Handler();
		final Runnable runnable=new Runnable() {
			@Override
			public void run() {
				uILoadingNormal.dismiss();
			}
		};
		Thread thread=new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					bmpString = ImageUtil.saveBitmap(ImageUtil.compressScale2(ImageUtil.getBitmap(imageUrl),80,80,100));
				} catch (IOException e) {
					// After an IOException, bmpString keeps its earlier value, and the dialog is
					// still dismissed below.
					e.printStackTrace();
				}

				handler.post(runnable);
			}
		});
		thread.start();
	}

	private static String buildTransaction(final String type) {
		// Appends the current time in milliseconds to type; for example "img" at time 1000 gives
		// "img1000", and a null type gives just "1000".
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

}
