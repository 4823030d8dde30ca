package com.ht.shop.utils.compresshelper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Shrinks picked pictures for upload (longest side at most 1280 px, JPEG 80) on a worker thread and
 * hands the new file paths back on the UI thread; a picture that can't be read is passed on as it is.
 */
public class ImageUtil {

	public interface CompressListener {
		void compressResult(List<String> compressedPaths);
	}

	private static final int MAX_SIDE = 1280;

	/**
	 * Gives one path per input path, in the same order, to the listener on the UI thread.
	 */
	public static void threadCompressBmp(final Activity activity, final List<String> paths, final CompressListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<String> result = new ArrayList<String>();
				File dir = new File(activity.getCacheDir(), "compress");
				dir.mkdirs();
				// Works on a copy, so changes the caller makes to paths during the work don't
				// reach the loop.
				for (String path : new ArrayList<String>(paths)) {
					result.add(compress(path, dir));
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						listener.compressResult(result);
					}
				});
			}
		}).start();
	}

	private static String compress(String path, File dir) {
		String file = path.startsWith("file://") ? path.substring(7) : path;
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// Reads only the size, without allocating pixels.
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file, opts);
			// Powers of two: 4000 px gives 2000 at 2, which is still over 1280, so the sample
			// becomes 4 (1000 px). An unreadable file reports -1 and keeps sample 1.
			int sample = 1;
			while (Math.max(opts.outWidth, opts.outHeight) / sample > MAX_SIDE) sample *= 2;
			opts = new BitmapFactory.Options();
			opts.inSampleSize = sample;
			Bitmap bmp = BitmapFactory.decodeFile(file, opts);
			// A file that still can't be decoded is passed on by its original path.
			if (bmp == null) return path;
			File out = new File(dir, System.nanoTime() + ".jpg");
			FileOutputStream fos = new FileOutputStream(out);
			bmp.compress(Bitmap.CompressFormat.JPEG, 80, fos);
			fos.close();
			return out.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return path;
		}
	}
}
