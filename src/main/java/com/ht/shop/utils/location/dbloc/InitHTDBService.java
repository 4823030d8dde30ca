/*
 * Makes sure the app's SQLite database file exists, copying a bundled asset into the database
 * directory when it is absent, and then opens it. One shared instance holds the target path
 * fields, and an initDb overload must set them before openDatabase runs. The application overload
 * works on a new thread and afterwards posts the application's startLoacation to the main thread,
 * while the Context overload only prepares the file.
 */
package com.ht.shop.utils.location.dbloc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.util.Log;

import com.ht.shop.application.YinxinApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class InitHTDBService {

	private static InitHTDBService dbService = null;

	/**
	 * Creates the shared instance on the first call and returns the stored one afterwards, so the
	 * path fields it carries are shared by every caller.
	 */
	public static InitHTDBService getHTDBService() {
		if (dbService == null) {
			dbService = new InitHTDBService();
		}
		return dbService;
	}

	SQLiteDatabase database = null;

	/**
	 * Full path of the database file; set by either initDb overload and read by openDatabase.
	 */
	String filePath = null;

	/**
	 * Parent directory of filePath, created by openDatabase before the asset is copied.
	 */
	String pathStr = null;

	public void initDb(final YinxinApplication app){
		filePath = YinxinApplication.getContext().getDatabasePath("HTCTdbShop").getPath();
		pathStr = new File(filePath).getParent();
		// Bound to the main looper, so the callback below runs on the UI thread rather than the
		// worker.
		final Handler handler = new Handler(YinxinApplication.getContext().getMainLooper());
		final Runnable callBack = new Runnable() {
			@SuppressLint("ShowToast")
			public void run() {
				app.startLoacation();
			}
		};
		Thread goDbThread = new Thread(){
			@Override
			public void run() {
				try {
					openDatabase(YinxinApplication.getContext());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Posted even when openDatabase threw, so app.startLoacation runs whether or not
				// the database opened.
				handler.post(callBack);
			}
		};
		goDbThread.start();
	}

	/**
	 * Copies the bundled database on the calling thread when it is not there yet; starts nothing.
	 */
	public synchronized void initDb(Context context) {
		filePath = context.getDatabasePath("HTCTdbShop").getPath();
		pathStr = new File(filePath).getParent();
		SQLiteDatabase db = openDatabase(context);
		if (db != null) {
			db.close();
		}
	}

	/**
	 * Returns an open database, or null if copying the asset hit an IOException. It needs filePath
	 * and pathStr already set by initDb, because new File(null) throws NullPointerException.
	 */
	@SuppressLint("ShowToast")
	public SQLiteDatabase openDatabase(Context context) {
		SQLiteDatabase database = null;
		Log.d("filePath:", pathStr);
		File jhPath = new File(filePath);
		if (jhPath.exists()) {
			database = SQLiteDatabase.openOrCreateDatabase(jhPath, null);
		} else {
			File path = new File(pathStr);
			// mkdir creates only the last directory level; the result is only logged, and the copy
			// goes ahead either way.
			if (path.mkdir()) {
				Log.d("创建成功:", filePath);
			} else {
				Log.d("创建失败:", filePath);
			}
			// Copy the bundled database from assets, then open the copy
			InputStream is;
			try {
				is = context.getAssets().open("db/HTCTdbShop");
				FileOutputStream fos = new FileOutputStream(filePath);
				// Copies in 1024-byte chunks; read returns -1 at the end of the stream, which ends
				// the loop.
				byte[] buffer = new byte[1024];
				int count = 0;
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
				fos.flush();
				fos.close();
				is.close();
				// Calls itself again; the file now exists, so that call takes the open branch and
				// its database is returned.
				database = openDatabase(context);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return database;
	}

}
