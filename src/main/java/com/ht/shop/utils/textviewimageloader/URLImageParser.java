/*
 * Supplies images for Html-rendered text in a TextView. getDrawable returns an empty URLDrawable
 * at once and loads the image in the background with ImageLoader. When loading finishes, the
 * bitmap is scaled to the screen width keeping its aspect ratio and stored in the drawable with
 * matching bounds. The TextView's text is then set again so it lays out with the real image size.
 */
package com.ht.shop.utils.textviewimageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class URLImageParser implements Html.ImageGetter {
	Context ctx;
	TextView mTextView;

	public URLImageParser(TextView t, Context c) {
		this.mTextView = t;
		this.ctx = c;
	}

	public Drawable getDrawable(String source) {

		final URLDrawable urlDrawable = new URLDrawable();

		ImageLoader.getInstance().loadImage(source, new SimpleImageLoadingListener() {

			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				try {
                    // 获取屏幕管理器
                    WindowManager wm = (WindowManager) ctx.getSystemService(
                            Context.WINDOW_SERVICE);
                    // 获取屏幕宽度，图片按此宽度等比缩放
                    int screenWidth = wm.getDefaultDisplay().getWidth();
                    // Height follows the aspect ratio; for example, a 400x200 image on a
                    // 1080-pixel-wide screen gives 200/400*1080 = 540.
                    int high = (int) ((float) loadedImage.getHeight() / loadedImage.getWidth() * screenWidth);
                    if (high == 0) {
                        // Used only when the float result truncates to 0; this fallback divides
                        // width by height with integer division.
                        high = screenWidth / (loadedImage.getWidth() / loadedImage.getHeight());
                    }
                    Bitmap resizeBmp = Bitmap.createScaledBitmap(loadedImage, screenWidth, high, false);
					urlDrawable.bitmap = resizeBmp;
                    urlDrawable.setBounds(0, 0, resizeBmp.getWidth(), (int) (resizeBmp.getHeight()));
					mTextView.invalidate();
					// Setting the same text again makes the TextView re-measure, so the drawable's
					// new bounds take effect; invalidate alone only redraws.
					mTextView.setText(mTextView.getText());
				} catch (Exception e) {
					// Any failure leaves the drawable with no bitmap.
					e.printStackTrace();
				}
			}
		});

		return urlDrawable;
	}
}
