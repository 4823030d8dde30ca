/*
 * Copies an image file into a fixed folder on external storage as a low-quality JPEG. initPath
 * builds the folder path on its first call, caches it in a static field and creates the folder if
 * it is absent. saveBitmap calls initPath first, then decodes the source file, compresses it and
 * writes it under a time-based name.
 */
package com.ht.shop.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {
	private final static File parentPath = Environment
			.getExternalStorageDirectory();
	/**
	 * An empty value means the path has not been built yet, and initPath fills it on its first
	 * call.
	 */
	private static String storagePath = "";
	private final static String DST_FOLDER_NAME = "PlayCamera";

	private static String reuslt = null;
	private static final String TAG = "FileUtil";
	private static Boolean bool = true;

	/**
	 * 初始化保存路径
	 * 
	 * @return
	 */
	public static String initPath() {
		if (storagePath.equals("")) {
			storagePath = parentPath.getAbsolutePath() + "/" + DST_FOLDER_NAME;
			File f = new File(storagePath);
			if (!f.exists()) {
				f.mkdir();
			}
		}
		return storagePath;
	}

	/**
	 * 保存Bitmap到本地
	 * 
	 * @param mPhotoPath
	 * @return 保存后的文件路径，失败时返回null
	 */
	public static String saveBitmap(String mPhotoPath) {

		String newfileString = null;
		Bitmap bitmap = null;
		BufferedOutputStream bos = null;
		FileOutputStream fout = null;
		try {
			String path = initPath();
			long dataTake = System.currentTimeMillis();
			// The file name is the current time in milliseconds, for example
			// <folder>/1234567890123.jpg, so two saves in the same millisecond target the same
			// file.
			newfileString = path + "/" + dataTake + ".jpg";

			// decodeFile returns null when the file cannot be decoded. compress then throws a
			// NullPointerException, the Exception branch catches it, and the method returns null.
			bitmap = BitmapFactory.decodeFile(mPhotoPath);

			fout = new FileOutputStream(newfileString);
			bos = new BufferedOutputStream(fout);
			// A quality of 20 on the 0–100 JPEG scale gives a small file with heavy compression.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 20, bos);
		} catch (Error e1) {
			Log.i(TAG, "saveBitmap:失败");
			e1.printStackTrace();
			newfileString = null;
		} catch (Exception e) {
			e.printStackTrace();
			newfileString = null;
		} finally {
			try {
				if (bos != null) {
					bos.flush();
					bos.close();
				}
				if (fout != null) {
					fout.flush();
					fout.close();
				}
				if (bitmap != null) {
					// Recycling frees the bitmap's pixel memory on both success and failure,
					// because finally always runs.
					bitmap.recycle();
				}
				System.gc();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		return newfileString;
	}

}
