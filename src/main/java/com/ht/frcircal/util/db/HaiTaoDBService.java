package com.ht.frcircal.util.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the copied region database; opens it as it is and never creates an empty one.
 */
public class HaiTaoDBService {
	private final Context context;

	public HaiTaoDBService(Context context) {
		this.context = context;
	}

	/** The region_code of each row of tableName matching the where clause. */
	public synchronized List<String> findList(String tableName, String whereValue) {
		List<String> list = new ArrayList<String>();
		String path = context.getDatabasePath(InitHTDBService.DB_NAME).getPath();
		// The read-only open throws SQLiteException when initDb has not yet copied the file. The
		// database is opened and closed on every call, and synchronized keeps calls from
		// overlapping.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
		try {
			String sql = "SELECT * FROM " + tableName;
			if (whereValue != null && whereValue.length() > 0) {
				sql = sql + " where " + whereValue;
			}
			Cursor cursor = db.rawQuery(sql, null);
			try {
				int column = cursor.getColumnIndex("region_code");
				while (cursor.moveToNext()) {
					list.add(column < 0 ? null : cursor.getString(column));
				}
			} finally {
				cursor.close();
			}
		} finally {
			db.close();
		}
		return list;
	}
}
