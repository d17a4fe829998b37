/*
 * Maps plain Java objects to SQLite rows by reflection. create returns one shared instance per
 * database file. tableInfo derives each class's table name, column fields and primary key and
 * caches them for all instances. checkTable issues CREATE TABLE IF NOT EXISTS once per table name
 * per instance, before any read or write. Writes turn field values into ContentValues through put,
 * reads turn each cursor row back into a new object through toEntity, and every public data method
 * is synchronized on the instance.
 */
package com.renlalia.aframe.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renlalia.aframe.AppLog;
import com.renlalia.aframe.database.annotate.Id;
import com.renlalia.aframe.database.annotate.Table;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * SQLite 上的简单对象存取。
 * <p/>
 * 表名取 @Table(name)，没有时用类名（"." 换成 "_"）；列为实体的各个字段（字段名即列名，不含 static / transient）；
 * 主键为 @Id 字段（没有时为名为 id 或 _id 的字段），整数主键自动增长。表在第一次用到时创建。
 * 保存和更新的值都作为 SQL 参数传入。
 */
public class WYDB {

	/** 数据库文件名 */
	public static final String DB_NAME = "aframe.db";

	/**
	 * Keyed by absolute file path; an entry is replaced only when its database has been closed.
	 */
	private static final Map<String, WYDB> instances = new HashMap<String, WYDB>();
	/**
	 * The first non-null context passed to create is kept for the process and later ones are
	 * ignored; it decides the database location even for calls that pass null.
	 */
	private static Context appContext;

	private final SQLiteDatabase db;
	private final boolean debug;
	/**
	 * Names of the tables this instance has already created, so the CREATE statement runs once per
	 * name; two classes that share a table name share this check.
	 */
	private final Set<String> checkedTables = new HashSet<String>();

	private WYDB(SQLiteDatabase db, boolean debug) {
		this.db = db;
		this.debug = debug;
	}

	/**
	 * 打开（或创建）数据库。context 可以为 null：此时用之前记下的应用 Context，还没有时用临时目录下的文件。
	 * debug 为 true 时记录执行的 SQL。
	 */
	public static synchronized WYDB create(Context context, boolean debug) {
		if (context != null && appContext == null) {
			appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		}
		File file = appContext != null ? appContext.getDatabasePath(DB_NAME)
				: new File(System.getProperty("java.io.tmpdir"), DB_NAME);
		String path = file.getAbsolutePath();
		WYDB instance = instances.get(path);
		// A cached instance that is still open is returned as it is, keeping the debug flag from
		// its first creation even if this call passes another value.
		if (instance == null || !instance.db.isOpen()) {
			if (file.getParentFile() != null)
				file.getParentFile().mkdirs();
			instance = new WYDB(SQLiteDatabase.openOrCreateDatabase(file, null), debug);
			instances.put(path, instance);
		}
		return instance;
	}

	// ---------- 写 ----------

	/**
	 * 插入一行；自增主键的值写回实体
	 */
	public synchronized void save(Object entity) {
		TableInfo table = checkTable(entity.getClass());
		ContentValues values = new ContentValues();
		for (Field f : table.columns) {
			// An auto-increment key that is null or 0 is left out so that SQLite assigns it; a
			// non-zero key is inserted as given.
			if (f == table.id && table.autoIncrement && isUnset(get(f, entity)))
				continue;
			put(values, f == table.id ? table.idColumn : f.getName(), get(f, entity));
		}
		debugSql("insert into " + table.name + " " + values);
		long rowId = db.insert(table.name, null, values);
		// insert returns -1 on failure. Otherwise the new row id, which for an INTEGER PRIMARY KEY
		// is the key itself, is written back into the entity, narrowed to int for int fields.
		if (rowId != -1 && table.id != null && table.autoIncrement && isUnset(get(table.id, entity))) {
			set(table.id, entity, rowId);
		}
	}

	/**
	 * 按主键更新一行的所有列
	 */
	public synchronized void update(Object entity) {
		TableInfo table = checkTable(entity.getClass());
		if (table.id == null)
			throw new IllegalArgumentException("no id field in " + entity.getClass().getName());
		ContentValues values = new ContentValues();
		for (Field f : table.columns) {
			if (f != table.id)
				put(values, f.getName(), get(f, entity));
		}
		debugSql("update " + table.name + " set " + values + " where " + table.idColumn + "=?");
		// The key value is passed as text through String.valueOf; every non-key column is
		// overwritten, with NULL for null fields.
		db.update(table.name, values, table.idColumn + "=?", new String[] { String.valueOf(get(table.id, entity)) });
	}

	public synchronized void deleteById(Class<?> clazz, Object id) {
		TableInfo table = checkTable(clazz);
		if (table.id == null)
			throw new IllegalArgumentException("no id field in " + clazz.getName());
		debugSql("delete from " + table.name + " where " + table.idColumn + "=?");
		db.delete(table.name, table.idColumn + "=?", new String[] { String.valueOf(id) });
	}

	// ---------- 读 ----------

	public <T> List<T> findAllByWhere(Class<T> clazz, String where) {
		return findAllByWhere(clazz, where, null);
	}

	/**
	 * where 与 orderBy 为 SQL 片段（可以为 null，结尾的 ";" 去掉）；orderBy 可带 limit / offset
	 */
	public synchronized <T> List<T> findAllByWhere(Class<T> clazz, String where, String orderBy) {
		TableInfo table = checkTable(clazz);
		StringBuilder sql = new StringBuilder("SELECT * FROM ").append(table.name);
		where = trimSql(where);
		if (where.length() > 0)
			sql.append(" WHERE ").append(where);
		orderBy = trimSql(orderBy);
		if (orderBy.length() > 0)
			sql.append(" ORDER BY ").append(orderBy);
		debugSql(sql.toString());
		List<T> list = new ArrayList<T>();
		Cursor cursor = db.rawQuery(sql.toString(), null);
		try {
			while (cursor.moveToNext()) {
				list.add(toEntity(clazz, table, cursor));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/**
	 * 执行一条求和的查询语句，返回结果中 column 列的整数值（没有行时为 0）
	 */
	public synchronized int sumSql(Class<?> clazz, String sql, String column) {
		// Called only so that the table exists before the caller's own SQL runs against it.
		checkTable(clazz);
		debugSql(sql);
		Cursor cursor = db.rawQuery(trimSql(sql), null);
		try {
			if (cursor.moveToFirst()) {
				int index = cursor.getColumnIndex(column);
				// A column name the cursor doesn't know falls back to the first column; a NULL
				// result reads as 0.
				if (index < 0)
					index = 0;
				return cursor.isNull(index) ? 0 : cursor.getInt(index);
			}
			return 0;
		} finally {
			cursor.close();
		}
	}

	// ---------- 表结构 ----------

	private static final Map<Class<?>, TableInfo> tableInfos = new HashMap<Class<?>, TableInfo>();

	/**
	 * Reflection results for one entity class: the table name, the column fields, the key field
	 * with its column name, and whether the key auto-increments. tableInfo builds it once and
	 * keeps it in a static map shared by all instances.
	 */
	static class TableInfo {
		String name;
		List<Field> columns = new ArrayList<Field>();
		Field id;
		String idColumn;
		boolean autoIncrement;
	}

	static synchronized TableInfo tableInfo(Class<?> clazz) {
		TableInfo info = tableInfos.get(clazz);
		if (info != null)
			return info;
		info = new TableInfo();
		Table table = clazz.getAnnotation(Table.class);
		info.name = table != null && table.name().length() > 0 ? table.name() : clazz.getName().replace('.', '_');
		Field byName = null;
		// Fields are gathered from the class first and then from each superclass up to Object, so
		// an @Id in a subclass wins over one declared higher up.
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				int mod = f.getModifiers();
				// Static, transient and synthetic fields, and fields of types that sqlType does
				// not map, are skipped and never become columns.
				if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic() || sqlType(f.getType()) == null)
					continue;
				f.setAccessible(true);
				info.columns.add(f);
				Id id = f.getAnnotation(Id.class);
				// Only the first @Id found is used; its column name overrides the field name for
				// the key only.
				if (id != null && info.id == null) {
					info.id = f;
					info.idColumn = id.column().length() > 0 ? id.column() : f.getName();
				}
				if (byName == null && (f.getName().equals("id") || f.getName().equals("_id")))
					byName = f;
			}
		}
		// Without @Id, the first field named id or _id becomes the key, under its own name.
		if (info.id == null && byName != null) {
			info.id = byName;
			info.idColumn = byName.getName();
		}
		if (info.id != null) {
			Class<?> t = info.id.getType();
			// Only int, Integer, long and Long keys auto-increment; a key of any other type, such
			// as String or short, must be set by the caller.
			info.autoIncrement = t == int.class || t == Integer.class || t == long.class || t == Long.class;
		}
		// The static map is only touched inside this synchronized static method.
		tableInfos.put(clazz, info);
		return info;
	}

	private TableInfo checkTable(Class<?> clazz) {
		TableInfo info = tableInfo(clazz);
		if (!checkedTables.contains(info.name)) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(info.name).append(" (");
			boolean first = true;
			if (info.id != null) {
				// The key column always comes first. For a class com.a.User with a long id and a
				// String name, the statement is CREATE TABLE IF NOT EXISTS com_a_User (id INTEGER
				// PRIMARY KEY AUTOINCREMENT, name TEXT). An existing table is left unchanged, so
				// fields added later get no new column.
				sql.append(info.idColumn).append(' ').append(sqlType(info.id.getType())).append(" PRIMARY KEY");
				if (info.autoIncrement)
					sql.append(" AUTOINCREMENT");
				first = false;
			}
			for (Field f : info.columns) {
				if (f == info.id)
					continue;
				if (!first)
					sql.append(", ");
				sql.append(f.getName()).append(' ').append(sqlType(f.getType()));
				first = false;
			}
			sql.append(")");
			debugSql(sql.toString());
			db.execSQL(sql.toString());
			checkedTables.add(info.name);
		}
		return info;
	}

	private static String sqlType(Class<?> t) {
		// boolean and Date are stored as INTEGER, booleans as 1 or 0 and dates as epoch
		// milliseconds, matching put and toEntity.
		if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
				|| t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class
				|| t == java.util.Date.class)
			return "INTEGER";
		if (t == float.class || t == Float.class || t == double.class || t == Double.class)
			return "REAL";
		if (t == String.class || t == char.class || t == Character.class)
			return "TEXT";
		if (t == byte[].class)
			return "BLOB";
		// A null result here is how tableInfo decides that a field is not a column.
		return null;
	}

	// ---------- 值 ----------

	private <T> T toEntity(Class<T> clazz, TableInfo table, Cursor cursor) {
		try {
			// Every entity class needs a no-argument constructor, which may be private because it
			// is made accessible here.
			java.lang.reflect.Constructor<T> ctor = clazz.getDeclaredConstructor();
			ctor.setAccessible(true);
			T entity = ctor.newInstance();
			for (Field f : table.columns) {
				String column = f == table.id ? table.idColumn : f.getName();
				int index = cursor.getColumnIndex(column);
				// A missing or NULL column leaves the field at whatever the constructor set.
				if (index < 0 || cursor.isNull(index))
					continue;
				Class<?> t = f.getType();
				if (t == int.class || t == Integer.class)
					f.set(entity, cursor.getInt(index));
				else if (t == long.class || t == Long.class)
					f.set(entity, cursor.getLong(index));
				else if (t == short.class || t == Short.class)
					f.set(entity, cursor.getShort(index));
				else if (t == byte.class || t == Byte.class)
					f.set(entity, (byte) cursor.getInt(index));
				else if (t == boolean.class || t == Boolean.class)
					f.set(entity, cursor.getInt(index) != 0);
				else if (t == float.class || t == Float.class)
					f.set(entity, cursor.getFloat(index));
				else if (t == double.class || t == Double.class)
					f.set(entity, cursor.getDouble(index));
				else if (t == java.util.Date.class)
					f.set(entity, new java.util.Date(cursor.getLong(index)));
				else if (t == char.class || t == Character.class) {
					// A char is restored from the first character of its text; an empty string
					// leaves the field unchanged.
					String s = cursor.getString(index);
					if (s.length() > 0)
						f.set(entity, s.charAt(0));
				} else if (t == byte[].class)
					f.set(entity, cursor.getBlob(index));
				else
					f.set(entity, cursor.getString(index));
			}
			return entity;
		} catch (Exception e) {
			// Any reflection or conversion failure is rethrown as an unchecked exception that
			// carries the class name.
			throw new RuntimeException("cannot read " + clazz.getName(), e);
		}
	}

	/**
	 * Values are converted by runtime type, mirroring toEntity; anything not listed, such as a
	 * Character or a String, is stored as its String.valueOf text.
	 */
	private static void put(ContentValues values, String column, Object value) {
		if (value == null)
			values.putNull(column);
		else if (value instanceof Integer)
			values.put(column, (Integer) value);
		else if (value instanceof Long)
			values.put(column, (Long) value);
		else if (value instanceof Short)
			values.put(column, (Short) value);
		else if (value instanceof Byte)
			values.put(column, (Byte) value);
		else if (value instanceof Boolean)
			values.put(column, ((Boolean) value) ? 1 : 0);
		else if (value instanceof Float)
			values.put(column, (Float) value);
		else if (value instanceof Double)
			values.put(column, (Double) value);
		else if (value instanceof java.util.Date)
			values.put(column, ((java.util.Date) value).getTime());
		else if (value instanceof byte[])
			values.put(column, (byte[]) value);
		else
			values.put(column, String.valueOf(value));
	}

	private static Object get(Field f, Object entity) {
		try {
			return f.get(entity);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private static void set(Field f, Object entity, long value) {
		try {
			// Row ids arrive as long, so int and Integer fields need the value narrowed first;
			// Field.set would reject a Long for them.
			if (f.getType() == int.class || f.getType() == Integer.class)
				f.set(entity, (int) value);
			else
				f.set(entity, value);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private static boolean isUnset(Object id) {
		// An id of null or any numeric 0 counts as not yet assigned.
		return id == null || (id instanceof Number && ((Number) id).longValue() == 0);
	}

	private static String trimSql(String sql) {
		if (sql == null)
			return "";
		sql = sql.trim();
		// Repeated trailing semicolons and surrounding spaces are all removed: "a ; ;" becomes
		// "a".
		while (sql.endsWith(";"))
			sql = sql.substring(0, sql.length() - 1).trim();
		return sql;
	}

	private void debugSql(String sql) {
		// Logs only when the instance was created with debug; the insert and update text describes
		// the values rather than the exact statement run.
		if (debug)
			AppLog.logDebug("WYDB:", sql);
	}
}
