/*
 * SQLite helper for the database "basedb" at DBUtils.DB_VERSION; on first creation it builds one
 * table per class that DBPackageTools finds under a model package, using DBUtils.getCreateSQL. The
 * other methods run raw SQL on a connection the caller passes in and must close. onUpgrade does
 * nothing, so a version bump keeps the existing tables unchanged.
 */
package com.ht.shop.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

public class HaiTaoDBHepler extends SQLiteOpenHelper {

	private Context context;

	public HaiTaoDBHepler(Context context) {
		super(context, "basedb", null, DBUtils.DB_VERSION);
		this.context = context;
	}
	
	
	public void deleteDataBase(Context context){
		try {
			context.deleteDatabase("basedb");
		} catch (Exception ex) {
		}
	}
	
	public SQLiteDatabase getConnection() {
		SQLiteDatabase db = null;
		try {
				// Returns the writable database unless Android has to fall back to read-only; null
				// means opening failed.
				db = getReadableDatabase();
		} catch (Exception ex) {

		}
		return db;
	}
	
	public Cursor commonQuery(SQLiteDatabase db, String sql) {
		return db.rawQuery(sql, null);
	}

	public boolean commonExecSQL(SQLiteDatabase db, String sql) {
		boolean result = false;
		try {
			db.execSQL(sql);
			result = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}
	

	@Override
	public void onCreate(SQLiteDatabase db) {
		initTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		//do nothing
	}

	public void initTable(SQLiteDatabase db) {
		List<Class<?>> list = DBPackageTools.getClasses(context, "com.ht.shop.model.model");
		for (int i = 0; i < list.size(); i++) {
			// A failing CREATE only prints its stack trace, so the remaining classes still get
			// their tables.
			commonExecSQL(db, DBUtils.getCreateSQL(list.get(i)));
		}
	}
}
