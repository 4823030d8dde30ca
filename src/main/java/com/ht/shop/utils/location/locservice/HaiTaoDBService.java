/*
 * Runs SQL on the connection that HaiTaoDBHepler provides, taking column names, statements and row
 * values from JSON array strings, and reads regions data back as region codes or City objects.
 * Each method first stores a fresh connection in the shared conn field. Results reach callers only
 * as changes in the database, or as the lists that findList and findList1 return.
 */
package com.ht.shop.utils.location.locservice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ht.shop.model.temmodel.City;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HaiTaoDBService {

	/**
	 * Shared connection field; each method overwrites it with a new connection from the helper.
	 */
	SQLiteDatabase conn = null;

	HaiTaoDBHepler helper;

	public HaiTaoDBService(Context ctx) {

		helper = new HaiTaoDBHepler(ctx);

	}

	/**
	 * 创建一个表
	 *
	 * @param moduleContext
	 * @param tabName
	 * @param data
	 */
	public void createTable(Context moduleContext, String tabName,
			String data) {
		// Builds untyped columns from the keys of the first JSON object, after an autoincrement
		// id. Example: tabName T and data [{"name":"a"}] give create table if not exists T (id
		// integer primary key autoincrement, name ); Any exception, including an empty array, is
		// swallowed and no table is made.
		try {
			conn = helper.getConnection();

			StringBuilder table = new StringBuilder("create table if not exists ");
			table.append(tabName);
			table.append(" (");
			table.append("id integer primary key autoincrement, ");

			JSONArray myJsonArray = new JSONArray(data);
			JSONObject json = myJsonArray.getJSONObject(0);
			Iterator<?> it = json.keys();
			List<String> keyList = new ArrayList<String>();
			while(it.hasNext()) {
				String key = it.next().toString();
				keyList.add(key);
			}
			for (int i = 0; i < keyList.size(); i++) {
				String key = keyList.get(i);
				table.append(key + " " + "");
				if (i != keyList.size() - 1) {
					table.append(", ");
				}
			}
			table.append(");");
			conn.execSQL(table.toString());
		} catch (Exception ex) {
		}
	}

	public void createTable(Context moduleContext,String data) {
		JSONObject ret = new JSONObject();
		try {
			conn = helper.getConnection();
			JSONArray myJsonArray = new JSONArray(data);

			// Runs each object's sql string in array order; the first failure stops the rest,
			// while statements already run stay applied.
			for (int i = 0; i < myJsonArray.length(); i++) {

				conn.execSQL(myJsonArray.getJSONObject(i).getString("sql"));

			}

		} catch (Exception ex) {
			try {
				ret.put("data", "创建数据库异常");
				ret.put("success", true);
				conn.close();
				return;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			conn.close();

		}finally{
			conn.close();
		}
		try {
			ret.put("data", "创建数据库正常");
			ret.put("success", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}


	/**
	 * 插入数据
	 * @param moduleContext
	 * @param data
	 * @param tableName
	 */
	@SuppressWarnings("unchecked")
	public synchronized void insert(Context moduleContext, String data,
			String tableName) {
		JSONObject ret = new JSONObject();
		try {
			conn = helper.getConnection();

			JSONArray myJsonArray = new JSONArray(data);

			for (int i = 0; i < myJsonArray.length(); i++) {

				ContentValues newDoctor = new ContentValues();
				JSONObject json = myJsonArray.getJSONObject(i);

				// Each array element becomes one row: its keys name the columns and each value is
				// stored as the string getString returns, so numbers arrive as text.
				Iterator it = json.keys();

				while (it.hasNext()) {
					String key = it.next().toString();//放入表格字段

					newDoctor.put(key, myJsonArray.getJSONObject(i).getString(key));//放入需要保存的值
				}

				// insert returns -1 when the row is rejected; the method then closes and returns,
				// so earlier rows stay and later ones are not tried. Example: three objects where
				// the second is rejected insert only the first.
				long count = conn.insert(tableName, null, newDoctor);
				if (count == -1) {
					try {
						ret.put("data", "插入数据异常或该数据已存在");
						ret.put("success", true);
						conn.close();
						return;
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		} catch (JSONException e) {
		} finally {
			conn.close();
		}
		try {
			ret.put("data", "插入数据正常");
			ret.put("success", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 修改数据
	 * @param moduleContext
	 * @param data
	 * @param tableName
	 * @param whereClause
	 * @param whereArgs
	 */
	public synchronized void update(Context moduleContext, String data,
			String tableName, String whereClause, String[] whereArgs) {
		JSONObject ret = new JSONObject();
		try {
			conn = helper.getConnection();
			JSONArray myJsonArray = new JSONArray(data);

			for (int i = 0; i < myJsonArray.length(); i++) {

				ContentValues newDoctor = new ContentValues();
				JSONObject json = myJsonArray.getJSONObject(i);

				Iterator it = json.keys();

				while (it.hasNext()) {
					String key = it.next().toString();//放入表格字段

					newDoctor.put(key, myJsonArray.getJSONObject(i).getString(key));//放入需要保存的值
				}

				// Every element is applied with the same whereClause and whereArgs, so with
				// several elements each one rewrites the same rows in turn.
				int count = conn.update(tableName, newDoctor, whereClause, whereArgs);

				// Stops at the first element that matches no rows; updates already made remain.
				if (count == 0) {
					try {
						ret.put("data", "更新异常");
						ret.put("success", true);
						conn.close();
						return;
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			conn.close();
		}
		try {
			ret.put("data", "更新正常");
			ret.put("success", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public synchronized void deleteTable(Context moduleContext,
										 String tableName) {
		conn = helper.getConnection();
		JSONObject ret = new JSONObject();
		try {
			// drop table fails when the table is absent; the catch turns that into a quiet return
			// instead of an exception.
			String sql = "drop table  " + tableName;
			conn.execSQL(sql);

		} catch (Exception e) {
			try {
				ret.put("data", "删除表失败或没有该表");
				ret.put("success", true);
				return;
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

		}
		try {
			ret.put("data", "表已删除");
			ret.put("success", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Returns the region_code value of each row matching whereValue, a raw SQL condition appended
	 * after where; null or empty selects every row. A table without that column adds null entries,
	 * and any error returns the rows gathered so far, possibly none.
	 */
	public synchronized List<String> findList(String tableName,String whereValue) {

		conn = helper.getConnection();
		Cursor cursor = null;
		List<String> list = new ArrayList<String>();
		try {
			String sql;
			if (whereValue == null || whereValue.equals("")) {
				sql = "SELECT * FROM " + tableName;
			} else {
				sql = "SELECT * FROM " + tableName + " where " + whereValue;
			}

			cursor = helper.commonQuery(conn, sql);

			while (cursor.moveToNext()) {

				Map<String, String> map = new HashMap<String, String>();
				for (int i = 0; i < cursor.getColumnCount(); i++) {

					int ColumnIndex = cursor.getColumnIndex(cursor
							.getColumnName(i));

					// Each column's index is looked up again by its name, and only columns found
					// that way are put in the map.
					if (ColumnIndex >= 0) {
						map.put(cursor.getColumnName(i),
								cursor.getString(ColumnIndex));
					}
				}
				list.add(map.get("region_code"));
			}
		} catch (Exception e) {
		} finally {
			conn.close();
			if (cursor != null) {
				cursor.close();
			}
		}

		return list;
	}

	/**
	 * Runs the same query as findList, but each row becomes a City built from the six region_
	 * columns; a column absent from the table is passed as null. Errors are printed and the rows
	 * read so far are returned.
	 */
	public synchronized List<City> findList1(String tableName,String whereValue) {

		conn = helper.getConnection();
		Cursor cursor = null;
		List<City> list = new ArrayList<City>();
		try {
			String sql;
			if (whereValue == null || whereValue.equals("")) {
				sql = "SELECT * FROM " + tableName;
			} else {
				sql = "SELECT * FROM " + tableName + " where " + whereValue;
			}

			cursor = helper.commonQuery(conn, sql);

			while (cursor.moveToNext()) {

				Map<String, String> map = new HashMap<String, String>();
				for (int i = 0; i < cursor.getColumnCount(); i++) {

					int ColumnIndex = cursor.getColumnIndex(cursor.getColumnName(i));

					if (ColumnIndex >= 0) {
						map.put(cursor.getColumnName(i),cursor.getString(ColumnIndex));
					}
				}
				City city = new City(map.get("region_id"), map.get("region_code"),
						map.get("region_pcode"), map.get("region_name"),
						map.get("region_initial"), map.get("region_level"));
				list.add(city);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}finally {
			conn.close();
			if (cursor != null) {
				cursor.close();
			}
		}

		return list;
	}

}
