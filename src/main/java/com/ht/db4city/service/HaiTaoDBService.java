/*
 * Reads region rows from the region database. findList first makes sure the database file is in
 * place, then opens it read-only, runs a query built from the given table and condition, and maps
 * each row to a ReturnCity. table and where are pasted into the SQL as given, so where must be a
 * complete condition.
 */
package com.ht.db4city.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ht.db4city.entity.ReturnCity;
import com.ht.shop.utils.location.dbloc.InitHTDBService;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询地区库 HTCTdbShop（HTdb / search 表），出错时返回空列表
 */
public class HaiTaoDBService {

	private Context context;

	public HaiTaoDBService(Context context) {
		this.context = context;
	}

	public List<ReturnCity> findList(String table, String where) {
		List<ReturnCity> list = new ArrayList<ReturnCity>();
		// 第一次用时从 assets 复制地区库（一次只一个线程复制）
		synchronized (HaiTaoDBService.class) {
			new InitHTDBService().initDb(context);
		}
		String path = context.getDatabasePath("HTCTdbShop").getPath();
		// try-with-resources closes the cursor and the database even when the query throws. A
		// failure partway through returns the rows read up to that point.
		try (SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
				Cursor cursor = db.rawQuery("SELECT * FROM " + table + " where " + where, null)) {
			while (cursor.moveToNext()) {
				list.add(new ReturnCity(get(cursor, "regionId"), get(cursor, "regionCode"), get(cursor, "regionPcode"),
						get(cursor, "regionName"), get(cursor, "regionInitial"), get(cursor, "regionLevel")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	private static String get(Cursor cursor, String column) {
		// getColumnIndex gives -1 for a missing column, and getString then throws, which ends the
		// loop in the catch.
		return cursor.getString(cursor.getColumnIndex(column));
	}
}
