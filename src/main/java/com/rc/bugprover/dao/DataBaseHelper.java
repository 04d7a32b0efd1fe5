/*
 * Opens the bug_db SQLite database at version 1001 and creates the t_cache table that BugCachedDao
 * reads and writes. onCreate builds a CREATE TABLE statement with an INTEGER PRIMARY KEY _id plus
 * _name, _state, _time and _content. Version changes are not migrated: onUpgrade does nothing, and
 * onDowngrade keeps SQLiteOpenHelper's behaviour. Both database getters are synchronized on the
 * helper.
 */
package com.rc.bugprover.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rc.utils.Logger;

/**
 * DataBase管理
 */
public final class DataBaseHelper extends SQLiteOpenHelper {
	// -------------------------------------------------------
	// Constant Fields
	// -------------------------------------------------------
	/** 数据库名,默认有"bug_db"的数据库 */
	public static String dataBaseName = "bug_db";

	/** 数据库版本号 */
	private static int version = 1001;

	// -------------------------------------------------------
	// Fields
	// -------------------------------------------------------
	private Context context;

	// -------------------------------------------------------
	// Private Fields
	// -------------------------------------------------------
	private static DataBaseHelper dataBaseHelper;

	// -------------------------------------------------------
	// Constructors
	// -------------------------------------------------------
	public DataBaseHelper(Context context) {
		// The null argument is the CursorFactory, so the default cursor class is used.
		super(context, dataBaseName, null, version);
	}

	// -------------------------------------------------------
	// Public Methods
	// -------------------------------------------------------
	/**
	 * db创建
	 * 
	 * @param db
	 */
	@Override
	public synchronized void onCreate(SQLiteDatabase db) {
		try {
			StringBuilder builder = new StringBuilder();
			builder.setLength(0);
			builder.append("CREATE TABLE IF NOT EXISTS ");
			builder.append("t_cache");
			builder.append(" ( _id");
			// An INTEGER PRIMARY KEY column aliases SQLite's rowid, so inserts that omit _id get
			// the next id automatically.
			builder.append(" INTEGER PRIMARY KEY");
			builder.append(" , _name");
			builder.append(" text");
			builder.append(" , _state");
			builder.append(" int");
			builder.append(" , _time");
			builder.append(" int");
			builder.append(" , _content");
			builder.append(" text");
			builder.append(" ) ");
			db.execSQL(builder.toString()); // 创建数据表
			Logger.I(DataBaseHelper.class, "CREATE DATABASE:%s success", dataBaseName);
		} catch (Throwable e) {
			// A failed CREATE is only printed; onCreate still returns normally, so
			// SQLiteOpenHelper records the version and won't call onCreate again for this file.
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// no support
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// SQLiteOpenHelper's default throws on downgrade, so opening a database whose stored
		// version is above 1001 fails.
		super.onDowngrade(db, oldVersion, newVersion);
	}

	@Override
	public final synchronized SQLiteDatabase getReadableDatabase() {
		return super.getReadableDatabase();
	}

	@Override
	public final synchronized SQLiteDatabase getWritableDatabase() {
		return super.getWritableDatabase();
	}
}
