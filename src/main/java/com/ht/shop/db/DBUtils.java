/*
 * Maps the local database beans to SQLite by reflection. getCreateSQL builds a table from a class,
 * SQLGetter turns a bean into ContentValues, and SQLSetter turns cursor rows back into new beans.
 * All three use fields(), so the same fields become columns, and column names pass through the
 * same replaceLowerCase conversion each time. Dates are stored as epoch milliseconds and booleans
 * as 0 or 1.
 */
package com.ht.shop.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ht.shop.utils.HaiTaoCommonStrTools;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Reflective mapping of the local database beans: one table per class, one column per field
 * (names through HaiTaoCommonStrTools); a bean's String field "primaryKey" names its key field.
 */
public class DBUtils {

	public static int DB_VERSION = 1;

	private static List<Field> fields(Class<?> cls) {
		List<Field> list = new ArrayList<Field>();
		for (Field f : cls.getDeclaredFields()) {
			// Static, transient and synthetic fields are not columns, and neither is primaryKey,
			// which only names the key field. For example, SearchInfo keeps name and createTime
			// but drops its transient select.
			if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers()) || f.isSynthetic() || f.getName().equals("primaryKey")) continue;
			// Bean fields are private, so they must be made accessible before SQLSetter and
			// SQLGetter read and write them directly.
			f.setAccessible(true);
			list.add(f);
		}
		return list;
	}

	public static String getCreateSQL(Class<?> cls) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
				.append(HaiTaoCommonStrTools.replaceXHX(cls.getSimpleName())).append(" (");
		List<Field> list = fields(cls);
		for (int i = 0; i < list.size(); i++) {
			Class<?> t = list.get(i).getType();
			// Whole numbers, booleans and Dates get INTEGER affinity, and double, float and Double
			// get REAL. Everything else, BigDecimal included, is TEXT, so its exact digits are
			// kept.
			String type = (t == int.class || t == long.class || t == boolean.class || t == Integer.class
					|| t == Long.class || t == Boolean.class || t == Date.class) ? "INTEGER"
					: (t == double.class || t == float.class || t == Double.class) ? "REAL" : "TEXT";
			// For SearchInfo this gives a TEXT column for name and an INTEGER column for
			// createTime, in the order the fields are returned.
			sql.append(i > 0 ? ", " : "").append(HaiTaoCommonStrTools.replaceLowerCase(list.get(i).getName()))
					.append(' ').append(type);
		}
		return sql.append(")").toString();
	}

	public static String getPrimaryKey(Object obj) throws Exception {
		// Returns the value of the bean's own primaryKey field, which is the name of the key
		// field, not its value. For SearchInfo that is "name". Throws NoSuchFieldException when
		// the class declares no primaryKey.
		Field f = obj.getClass().getDeclaredField("primaryKey");
		f.setAccessible(true);
		return (String) f.get(obj);
	}

	public static String getFieldValue(Object obj, String fieldName) throws Exception {
		Field f = obj.getClass().getDeclaredField(fieldName);
		f.setAccessible(true);
		Object v = f.get(obj);
		// Null stays null, and a Date becomes its millisecond count so it matches the stored
		// INTEGER. For example, a Date at 1000 ms gives "1000".
		return v == null ? null : v instanceof Date ? String.valueOf(((Date) v).getTime()) : String.valueOf(v);
	}

	/** Rows of the cursor → new beans of cls. */
	public List<Object> SQLSetter(HaiTaoDBHepler helper, SQLiteDatabase db, Cursor cur, Class<?> cls, boolean all) throws Exception {
		List<Object> list = new ArrayList<Object>();
		List<Field> fs = fields(cls);
		while (cur.moveToNext()) {
			// Needs a no-argument constructor that this class can reach.
			Object bean = cls.newInstance();
			for (Field f : fs) {
				int i = cur.getColumnIndex(HaiTaoCommonStrTools.replaceLowerCase(f.getName()));
				// A column missing from the query, or NULL in this row, leaves the field at its
				// default value.
				if (i < 0 || cur.isNull(i)) continue;
				Class<?> t = f.getType();
				// Field types not in this chain stay unset, and BigDecimal is read back from its
				// text form.
				if (t == String.class) f.set(bean, cur.getString(i));
				else if (t == int.class || t == Integer.class) f.set(bean, cur.getInt(i));
				else if (t == long.class || t == Long.class) f.set(bean, cur.getLong(i));
				else if (t == boolean.class || t == Boolean.class) f.set(bean, cur.getInt(i) != 0);
				else if (t == double.class || t == Double.class) f.set(bean, cur.getDouble(i));
				else if (t == float.class) f.set(bean, cur.getFloat(i));
				else if (t == Date.class) f.set(bean, new Date(cur.getLong(i)));
				else if (t == BigDecimal.class) f.set(bean, new BigDecimal(cur.getString(i)));
			}
			list.add(bean);
		}
		return list;
	}

	/** Bean → column values. */
	public ContentValues SQLGetter(SQLiteDatabase db, Object obj, boolean all) throws Exception {
		ContentValues values = new ContentValues();
		for (Field f : fields(obj.getClass())) {
			String col = HaiTaoCommonStrTools.replaceLowerCase(f.getName());
			Object v = f.get(obj);
			// Null is written as an explicit NULL so an update clears the column. Types not
			// matched below, such as String and BigDecimal, are stored as toString().
			if (v == null) values.putNull(col);
			else if (v instanceof Date) values.put(col, ((Date) v).getTime());
			else if (v instanceof Boolean) values.put(col, (Boolean) v ? 1 : 0);
			else if (v instanceof Integer) values.put(col, (Integer) v);
			else if (v instanceof Long) values.put(col, (Long) v);
			else if (v instanceof Double) values.put(col, (Double) v);
			else values.put(col, v.toString());
		}
		return values;
	}
}
