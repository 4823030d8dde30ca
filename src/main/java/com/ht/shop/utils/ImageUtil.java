package com.ht.shop.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.ht.shop.comm.Constants;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Picture helpers of the share sheet: fetch, shrink, save.
 */
public class ImageUtil {

	/**
	 * The stream is closed even when decoding fails. BitmapFactory returns null for data it can't
	 * decode.
	 */
	public static Bitmap getBitmap(String url) throws IOException {
		InputStream in = new URL(url).openStream();
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
	}

	/** Scales to fit w x h (keeping the ratio), then re-encodes as JPEG at the quality. */
	public static Bitmap compressScale2(Bitmap image, int w, int h, int quality) {
		// The scale is capped at 1, so pictures are never enlarged. A 2000x1000 picture fitted
		// into 500x500 uses 0.25 and becomes 500x250.
		float scale = Math.min(1f, Math.min((float) w / image.getWidth(), (float) h / image.getHeight()));
		// Each side stays at least 1 px, since createScaledBitmap rejects 0.
		Bitmap scaled = Bitmap.createScaledBitmap(image, Math.max(1, (int) (image.getWidth() * scale)),
				Math.max(1, (int) (image.getHeight() * scale)), true);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// The bitmap is decoded back from the JPEG bytes, so it carries the compression loss.
		return BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()));
	}

	/** Saves as PNG under the app's folder on external storage and returns the path. */
	public static String saveBitmap(Bitmap bitmap) throws IOException {
		File dir = new File(Environment.getExternalStorageDirectory(), Constants.FILE_SAVE_NAME_FILE);
		dir.mkdirs();
		// The name comes from the current time in milliseconds, so saves within one millisecond
		// share a file.
		File file = new File(dir, "share_" + System.currentTimeMillis() + ".png");
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
		return file.getPath();
	}
}
