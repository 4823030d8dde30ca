/*
 * Static data-access layer over HaiTaoDBHepler. Each method builds a new helper, opens a
 * connection, runs its SQL and closes the database in finally, so no connection outlives a call.
 * Table names come from a class's simple name through replaceXHX. Rows become objects through
 * DBUtils.SQLSetter, and objects become column values through SQLGetter. Most failures are caught,
 * so callers see 0, an empty list, null, false or a failure code rather than an exception.
 */
package com.ht.shop.db;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ht.shop.comm.Constants;
import com.ht.shop.model.temmodel.City;
import com.ht.shop.utils.HaiTaoCommonStrTools;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HaiTaoDBService {

	/**
	 * 执行sql，返回最后一行第一列的int值，无数据时返回0
	 * 
	 * @param act
	 * @param sql
	 * @return
	 */
	public static synchronized int countColum(Context act, String sql) {
		int count = 0;
		HaiTaoDBHepler haiTaoDBHepler = new HaiTaoDBHepler(act);
		SQLiteDatabase db = haiTaoDBHepler.getConnection();
		Cursor cur = null;
		try {
			cur = haiTaoDBHepler.commonQuery(db, sql);
			// Each row overwrites count, so rows holding 3 then 5 give 5.
			while (cur.moveToNext()) {
				/**
				 * 获取指定列索引的int类型值
				 */
				count = cur.getInt(0);
			}
		} catch (Exception e) {
		} finally {
			db.close();
			if (cur != null) {
				cur.close();
			}
		}
		return count;
	}

	/**
	 * 表记录数
	 * 
	 * @param act
	 * @param cls
	 * @return
	 */
	public static synchronized int count(Context act, Class<?> cls) {
		int count = 0;
		HaiTaoDBHepler haiTaoDBHepler = new HaiTaoDBHepler(act);
		SQLiteDatabase db = haiTaoDBHepler.getConnection();
		Cursor cur = null;
		try {
			// count(0) always returns one row, so the loop below runs once.
			String sql = "SELECT count(0) FROM " + HaiTaoCommonStrTools.
					replaceXHX(cls.getSimpleName());
			cur = haiTaoDBHepler.commonQuery(db,
					sql);
			while (cur.moveToNext()) {
				/**
				 * 获取指定列索引的int类型值
				 */
				count = cur.getInt(0);
			}
		} catch (Exception e) {
		} finally {
			db.close();
			if (cur != null) {
				cur.close();
			}
		}
		return count;
	}

	/**
	 * 执行sql检索数量
	 * 
	 * @param act
	 * @param sql
	 * @return
	 */
	public static synchronized int count(Context act, String sql) {
		int count = 0;
		HaiTaoDBHepler haiTaoDBHepler = new HaiTaoDBHepler(act);
		SQLiteDatabase db = haiTaoDBHepler.getConnection();
		Cursor cur = null;
		try {
			cur = haiTaoDBHepler.commonQuery(db, sql);
			int rows = 0;
			// Counts rows without reading their values: "SELECT count(*) FROM t" returns 1 here,
			// not the table size.
			while (cur.moveToNext()) {
				rows++;
			}
			count = rows;
		} catch (Exception e) {
		} finally {
			db.close();
			if (cur != null) {
				cur.close();
			}
		}
		return count;
	}

	/**
	 * 表记录列表
	 * 
	 * @param act
	 * @param cls
	 * @return
	 */
	public static synchronized List<?> list(Context act, Class<?> cls) {
		List<Object> list = new ArrayList<Object>();
		HaiTaoDBHepler haiTaoDBHepler = new HaiTaoDBHepler(act);
		SQLiteDatabase db = haiTaoDBHepler.getConnection();
		Cursor cur = null;
		try {
			String sql = "SELECT * FROM " +
					HaiTaoCommonStrTools.replaceXHX(cls.getSimpleName());
			cur = haiTaoDBHepler.commonQuery(db,
					sql);
			// The empty list created above is returned when the query or the mapping throws.
			list = new DBUtils().SQLSetter(haiTaoDBHepler, db, cur,cls, true);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
			if (cur != null) {
				cur.close();
			}
		}
		return list;
	}

	/**
	 * 表记录列表
	 * 
	 * @param act
	 * @param cls
	 * @return
	 */
	public static synchronized List<?> list(Context act, Class<?> cls, int limit) {
		List<Object> list = new ArrayList<Object>();
		HaiTaoDBHepler haiTaoDBHepler = new HaiTaoDBHepler(act);
		SQLiteDatabase db = haiTaoDBHepler.getConnection();
		Cursor cur = null;
		try {
			String sql = "SELECT * FROM " +
					HaiTaoCommonStrTools.replaceXHX(cls.getSimpleName())+ " limit "+limit;
			cur = haiTaoDBHepler.commonQuery(db,
					sql);
			list = new DBUtils().SQLSetter(haiTaoDBHepler, db, cur, cls, true);
		} catch (Exception e) {
		} finally {
			if (db != null) {
				db.close();
			}
			if (cur != null) {
				cur.close();
			}
		}
		return list;
	}
	
	/**
	 * 查询某页的数据
	 * 
	 * @param act
	 * @param cls
	 * @param currentPage
	 * @param pageSize
	 * @return
	 */
	public static synchronized List<?> list(Context act, Class<?> cls, int currentPage, int pageSize) {
		List<Object> list = new ArrayList<Object>();
		HaiTaoDBHepler haiTaoDBHepler = new HaiTaoDBHepler(act);
		SQLiteDatabase db = haiTaoDBHepler.getConnection();
		Cursor cur = null;
		try {
			String sql = "SELECT * FROM " +
					HaiTaoCommonStrTools.replaceXHX(cls.getSimpleName())+ " limit "+pageSize+" offset "+(currentPage-1)*pageSize;
			cur = haiTaoDBHepler.commonQuery(db,
					sql);
			list = new DBUtils().SQLSetter(haiTaoDBHepler, db, cur, cls, true);
		} catch (Exception e) {
		} finally {
			if (db != null) {
				db.close();
			}
			if (cur != null) {
				cur.close();
			}
		}
		return list;
	}


	/**
	 * 直接sql检索列表数据
	 * 
	 * @param act
	 * @param cls
	 * @param sql
	 * @return
	 */
	public static synchronized List<?> list(Context act, Class<?> cls, String sql) {
		List<Object> list = new ArrayList<Object>();
		HaiTaoDBHepler haiTaoDBHepler = new HaiTaoDBHepler(act);
		SQLiteDatabase db = haiTaoDBHepler.getConnection();
		Cursor cur = null;
		try {
			// The caller's SQL runs verbatim; on error only the message is logged and an empty
			// list is returned.
			cur = haiTaoDBHepler.commonQuery(db, sql);
			list = new DBUtils().SQLSetter(haiTaoDBHepler, db, cur, cls, true);
		} catch (Exception e) {
			Log.e(">>>>>>>", String.valueOf(e.getMessage()));
		} finally {
			if (db != null) {
				db.close();
			}
			if (cur != null) {
				cur.close();
			}
		}
		return list;
	}
	
	/**
	 * 用于查找区域信息的
	 * @param act
	 * @param tableName
	 * @param whereValue
	 * @return
	 */
	  public synchronized List<City> findList(Context act, String tableName, String whereValue)
	  { 
	    // Unlike the static methods, this one is synchronized on the instance, so it does not
	    // share the class-wide lock.
	    HaiTaoDBHepler dbHepler = new HaiTaoDBHepler(act);
	    dbHepler.getConnection();
	    SQLiteDatabase db = dbHepler.getConnection();

	    Cursor cursor = null;
	    List<City> dataList = new ArrayList<City>();
	    try {
	      String sql = "SELECT * FROM " + tableName;
	      // whereValue is appended as raw SQL after " where "; null or "" reads the whole table.
	      if ((whereValue != null) && (!(whereValue.equals("")))) {
	        sql = sql + " where " + whereValue;
	      }
	      cursor = dbHepler.commonQuery(db, sql);
	      while (cursor.moveToNext()) {
	        Map map = new HashMap();
	        // Every column is read as a string and keyed by its name; with duplicate names,
	        // getColumnIndex returns one index for all of them.
	        for (int i = 0; i < cursor.getColumnCount(); ++i) {
	          int c = cursor.getColumnIndex(cursor.getColumnName(i));
	          if (c >= 0)
	            map.put(cursor.getColumnName(i), cursor.getString(c));
	        }
	        // A column missing from the table leaves null for that City argument.
	        String regionId = (String)map.get("regionId");
	        String regionCode = (String)map.get("regionCode");
	        String regionPcode = (String)map.get("regionPcode");
	        String regionName = (String)map.get("regionName");
	        String regionInitial = (String)map.get("regionInitial");
	        String regionLevel = (String)map.get("regionLevel");
	        City city = new City(regionId,regionCode,regionPcode,regionName,regionInitial,regionLevel);
	        dataList.add(city);
	      }
	    }
	    catch (Exception e) {
	      e.printStackTrace();
	    } finally {
	      db.close();
	      if (cursor != null) cursor.close();
	    }
	    return dataList;
	  }

	/**
	 * 保存或者更新对象,根据主键判断是保存还是更新
	 * 
	 * @param act
	 * @param obj
	 * @return
	 */
	public static synchronized boolean saveOrUpdate(Context act, Object obj) {
		boolean result = false;
		HaiTaoDBHepler haiTaoDBHepler = new HaiTaoDBHepler(act);
		SQLiteDatabase db = null;
		try {
			db = haiTaoDBHepler.getConnection();
			// The primary key field name comes from DBUtils, and its value is read as a string,
			// used for both lookup and the update condition.
			String id = DBUtils.getPrimaryKey(obj);
			String value = DBUtils.getFieldValue(obj, id);
			// load opens and closes its own connection while db stays open; static synchronized
			// locks are re-entrant, so this nested call does not block.
			Object oRecord = load(act, obj.getClass(), obj, value);
			if (oRecord != null) {
				// The column name is derived from the field name by replaceLowerCase, the same way
				// load builds its WHERE clause.
				String whereClaus = HaiTaoCommonStrTools.replaceLowerCase(id) + "=?";
				String[] whereArgs = { value };
				int count = db.update(HaiTaoCommonStrTools.replaceXHX(obj.getClass().getSimpleName()),new DBUtils().SQLGetter(db, obj, true), whereClaus, whereArgs);
				// Success means at least one row matched the key.
				result =  count > 0;
			} else {
				// No existing row, so the object is inserted through a separate connection.
				result =  save(act, obj);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
		Log.i("rereresult", result+"------");
		return result;
	}

	/**
	 * 保存或者更新对象,根据UUID
	 * 
	 * @param act
	 * @param obj
	 * @return
	 */
	public static synchronized boolean saveOrUpdateByUUId(Context act, Object obj) {
		boolean result = false;
		HaiTaoDBHepler haiTaoDBHepler = new HaiTaoDBHepler(act);
		SQLiteDatabase db = null;
		try {
			db = haiTaoDBHepler.getConnection();
			// Matches on the fixed "uuid" column instead of the primary key from DBUtils, and uses
			// the name as is without replaceLowerCase.
			String id = "uuid";
			String value = DBUtils.getFieldValue(obj, id);
			// The value is quoted by sqlEscapeString; a null uuid becomes the text 'null' through
			// String.valueOf.
			Object oRecord = singleLoadBySQL(act, obj.getClass(),
					"SELECT * FROM " +
					HaiTaoCommonStrTools.replaceXHX(obj.getClass().getSimpleName())+" WHERE  "+
					id+" =" + DatabaseUtils.sqlEscapeString(String.valueOf(value)));
			if (oRecord != null) {
				String whereClaus = id + "=?";
				String[] whereArgs = { value };
				int count = db.update(HaiTaoCommonStrTools.replaceXHX(obj.getClass().getSimpleName()),
						new DBUtils().SQLGetter(db, obj, true), whereClaus, whereArgs);
				result =  count > 0;
			} else {
				result =  save(act, obj);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
		Log.i("rereresult", result+"------");
		return result;
	}

	/**
	 * 保存对象
	 * 
	 * @param act
	 * @param obj
	 * @return
	 */
	private static synchronized boolean save(Context act, Object obj) {
		boolean result = false;
		HaiTaoDBHepler haiTaoDBHepler = new HaiTaoDBHepler(act);
		SQLiteDatabase db = haiTaoDBHepler.getConnection();
		try {
			// insert returns the new row id or -1, so only a positive id counts as saved.
			long ne = db.insert(HaiTaoCommonStrTools.replaceXHX(obj.getClass().getSimpleName()),
					null, new DBUtils().SQLGetter(db, obj, true));
			result = ne > 0;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
		return result;
	}

	/**
	 * 批量保存或更新对象（在同一事务中）
	 * 
	 * @param act
	 * @param clsList
	 * @return
	 */
	public static synchronized <E> boolean saveOrUpdateList(Context act, ArrayList<E> clsList) {
		boolean result = false;

		HaiTaoDBHepler haiTaoDBHepler = new HaiTaoDBHepler(act);
		SQLiteDatabase db = null;
		db = haiTaoDBHepler.getConnection();
		Cursor cur = null;

		try {
			// All inserts and updates commit together at setTransactionSuccessful; an exception
			// before it skips the commit call and leaves result false.
			db.beginTransaction();
			for (int i = 0; i < clsList.size(); i++) {
				String id = DBUtils.getPrimaryKey(clsList.get(i));
				String value = DBUtils.getFieldValue(clsList.get(i), id);
				// One lookup per element on the same connection, keyed by that element's own
				// primary key field.
				cur = haiTaoDBHepler
						.commonQuery(db, "SELECT * FROM " +
								HaiTaoCommonStrTools.replaceXHX(clsList.get(i).getClass().getSimpleName())+
								" WHERE  "
								+HaiTaoCommonStrTools.replaceLowerCase(id)+" ="+DatabaseUtils.sqlEscapeString(String.valueOf(value)));
				List<Object> olist = new DBUtils().SQLSetter(haiTaoDBHepler, db, cur, clsList.get(i).getClass(), true);
				// An existing row is updated and a missing one inserted; update and insert return
				// values are ignored, so result is true even if nothing changed.
				if ((olist != null) && (!(olist.isEmpty()))) {
					String whereClaus = HaiTaoCommonStrTools.replaceLowerCase(id) + "=?";
					String[] whereArgs = { value };
					db.update(HaiTaoCommonStrTools.replaceXHX(clsList.get(i).getClass().getSimpleName()),
							new DBUtils().SQLGetter(db, clsList.get(i), true), whereClaus, whereArgs);
				} else {
					db.insert(HaiTaoCommonStrTools.replaceXHX(clsList.get(i)
							.getClass().getSimpleName()), null, new DBUtils().SQLGetter(db,
							clsList.get(i), true));
				}

			}

			db.setTransactionSuccessful();
			db.endTransaction();
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
			if (cur != null) {
				cur.close();
			}
		}

		Log.i("rereresult", result+"------");
		return result;
	}


	/**
	 * 单个对象查询,传递obj为临时的对象，主要是提供必要的参数
	 * 
	 * @param act
	 * @param cls
	 * @param obj
	 * @param primaryKeyValue
	 * @return
	 */
	public static synchronized Object load(Context act, Class<?> cls, Object obj, String primaryKeyValue) {
		Object record = null;
		HaiTaoDBHepler haiTaoDBHepler = new HaiTaoDBHepler(act);
		SQLiteDatabase db = haiTaoDBHepler.getConnection();
		Cursor cur = null;
		try {
			// obj only supplies the primary key name, cls supplies the table; a null key value is
			// quoted as the text 'null'.
			String sql = "SELECT * FROM " +
					HaiTaoCommonStrTools.replaceXHX(cls.getSimpleName())+" WHERE "+
					 HaiTaoCommonStrTools.replaceLowerCase(DBUtils.getPrimaryKey(obj))+"="
					+DatabaseUtils.sqlEscapeString(String.valueOf(primaryKeyValue));
			cur = haiTaoDBHepler.commonQuery(db, sql);
			List<Object> list = new DBUtils().SQLSetter(haiTaoDBHepler, db, cur,cls, true);
			if ((list != null) && (!(list.isEmpty()))) {
				// Only the first mapped row is returned; null means no match or an error.
				record = list.get(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
			if (cur != null) {
				cur.close();
			}
		}
		return record;
	}

	/**
	 * Runs the caller's SQL verbatim and returns the first mapped row, or null on no rows or any
	 * exception.
	 */
	public static synchronized Object singleLoadBySQL(Context ctx, Class<?> cls, String sql) {
		Object record = null;
		HaiTaoDBHepler haiTaoDBHepler = new HaiTaoDBHepler(ctx);
		SQLiteDatabase db = haiTaoDBHepler.getConnection();
		Cursor cur = null;
		try {
			cur = haiTaoDBHepler.commonQuery(db, sql);
			List<Object> list = new DBUtils().SQLSetter(haiTaoDBHepler, db, cur, cls,true);
			if ((list != null) && (!(list.isEmpty()))) {
				record = list.get(0);
			}
		} catch (Exception e) {
		} finally {
			db.close();
			if (cur != null) {
				cur.close();
			}
		}
		return record;
	}

	public static synchronized DataControlResult delete(Context act, Class<?> cls, String primaryKey, String primaryKeyValue) {
		// Starts as a failure with the localized "control_failure" string, which stays as the
		// message only if an exception occurs before execution.
		DataControlResult cResult = new DataControlResult(Constants.CodeFactroy.CODE_FAILURE, act
				.getString(UZResourcesIDFinder.getResStringID("control_failure")));
		HaiTaoDBHepler haiTaoDBHepler = new HaiTaoDBHepler(act);
		SQLiteDatabase db = haiTaoDBHepler.getConnection();
		try {
			// The key column name is inserted raw, and the value is quoted by sqlEscapeString.
			boolean bo = haiTaoDBHepler.commonExecSQL(db, "DELETE FROM "+
					HaiTaoCommonStrTools.replaceXHX(cls.getSimpleName())+" WHERE "+ primaryKey+"="
							+DatabaseUtils.sqlEscapeString(String.valueOf(primaryKeyValue)));
			// commonExecSQL catches its own errors, so success means the DELETE ran; deleting zero
			// rows still reports CODE_SUCCESS.
			cResult.setResultCode(bo ? Constants.CodeFactroy.CODE_SUCCESS
					: Constants.CodeFactroy.CODE_FAILURE);
			cResult.setResultMessage(bo ? "操作成功" : "操作失败");
		} catch (Exception e) {
			cResult.setResultCode(Constants.CodeFactroy.CODE_FAILURE);
		} finally {
			db.close();
		}
		return cResult;
	}

	public static synchronized DataControlResult delete(Context act, Class<?> cls, String primaryKey, int primaryKeyValue) {

		DataControlResult cResult = new DataControlResult(Constants.CodeFactroy.CODE_FAILURE, act
				.getString(UZResourcesIDFinder.getResStringID("control_failure")));
		HaiTaoDBHepler haiTaoDBHepler = new HaiTaoDBHepler(act);
		SQLiteDatabase db = haiTaoDBHepler.getConnection();
		try {
			// The int value is appended unquoted, e.g. "DELETE FROM t WHERE id=7".
			boolean bo = haiTaoDBHepler.commonExecSQL(db, "DELETE FROM "
					+ HaiTaoCommonStrTools.replaceXHX(cls.getSimpleName())+
					" WHERE "
					+ primaryKey+"="
					+ primaryKeyValue);
			cResult.setResultCode(bo ? Constants.CodeFactroy.CODE_SUCCESS
					: Constants.CodeFactroy.CODE_FAILURE);
			cResult.setResultMessage(bo ? "操作成功" : "操作失败");
		} catch (Exception e) {
			cResult.setResultCode(Constants.CodeFactroy.CODE_FAILURE);
		} finally {
			db.close();
		}
		return cResult;
	}

	public static synchronized DataControlResult deleteAll(Context act, Class<?> cls) {
		// Starts with an empty message, unlike delete, which preloads a resource string.
		DataControlResult cResult = new DataControlResult(Constants.CodeFactroy.CODE_FAILURE, "");
		boolean bo = false;
		HaiTaoDBHepler haiTaoDBHepler = new HaiTaoDBHepler(act);
		SQLiteDatabase db = haiTaoDBHepler.getConnection();
		try {
			// Removes every row but keeps the table, so its schema from initTable stays in place.
			bo = haiTaoDBHepler.commonExecSQL(db, "DELETE FROM "+
					HaiTaoCommonStrTools.replaceXHX(cls.getSimpleName()));
			cResult.setResultCode(bo ? Constants.CodeFactroy.CODE_SUCCESS
					: Constants.CodeFactroy.CODE_FAILURE);
			cResult.setResultMessage(bo ? "操作成功" : "操作失败");
		} catch (Exception e) {
			cResult.setResultCode(Constants.CodeFactroy.CODE_FAILURE);
		} finally {
			db.close();
		}
		return cResult;
	}

	/**
	 * Runs any statement the caller passes; true only means execSQL finished without an exception,
	 * not that rows were deleted.
	 */
	public static synchronized boolean deleteAll(Context act, String sql) {
		boolean bo = false;
		HaiTaoDBHepler haiTaoDBHepler = new HaiTaoDBHepler(act);
		SQLiteDatabase db = haiTaoDBHepler.getConnection();
		try {
			bo = haiTaoDBHepler.commonExecSQL(db, sql);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
		return bo;
	}

	/**
	 * Behaves the same as deleteAll(Context, String): one statement through commonExecSQL, with
	 * the connection closed afterwards.
	 */
	public static synchronized boolean executeSQL(Context act, String sql) {
		boolean bo = false;
		HaiTaoDBHepler haiTaoDBHepler = new HaiTaoDBHepler(act);
		SQLiteDatabase db = haiTaoDBHepler.getConnection();
		try {
			bo = haiTaoDBHepler.commonExecSQL(db, sql);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
		return bo;
	}

}
