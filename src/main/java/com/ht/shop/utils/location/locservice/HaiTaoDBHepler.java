package com.ht.shop.utils.location.locservice;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ht.shop.utils.location.dbloc.DBUtils;
import com.ht.shop.utils.location.dbloc.InitHTDBService;

import java.io.File;

/**
 * Opens the region database copied from the assets (DBUtils.DB_NAME), copying it first when it is
 * not there yet; creates nothing.
 */
public class HaiTaoDBHepler {

	private final Context context;

	public HaiTaoDBHepler(Context context) {
		this.context = context;
	}

	public SQLiteDatabase getConnection() {
		File file = context.getDatabasePath(DBUtils.DB_NAME);
		// The copy is made only when the file is missing; an existing file is never refreshed.
		if (!file.exists()) {
			InitHTDBService.getHTDBService().initDb(context);
		}
		// Each call opens a new read-write connection, which the caller must close.
		return SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
	}

	/**
	 * The SQL runs as given, without bound arguments; the caller closes the Cursor.
	 */
	public Cursor commonQuery(SQLiteDatabase db, String sql) {
		return db.rawQuery(sql, null);
	}
}
