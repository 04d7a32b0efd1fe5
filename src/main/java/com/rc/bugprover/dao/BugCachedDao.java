/*
 * Stores crash reports as rows of the t_cache table created by DataBaseHelper, through a lazily
 * created singleton. The insert overloads funnel down to the core insert. A bare content string
 * gets state 0 and the current time, a state and time get a generated "log_" name, and the
 * four-field version builds a CachedLog, which getContentValues converts. Updates either rewrite a
 * whole row by id, change only its state, or set one column under a caller-supplied WHERE clause.
 * findByColCond reads rows back through getCachedLog. Every public instance method locks on the
 * instance, so callers on different threads run one at a time.
 */
package com.rc.bugprover.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rc.bugprover.bean.CachedLog;
import com.rc.utils.DateUtils;
import com.rc.utils.LocaleUtils;
import com.rc.utils.Logger;
import com.rc.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 缓存数据表操作类
 */
public class BugCachedDao {
	/**
	 * CrashHttpThread writes new rows with STATE_INIT, insert(String) hard-codes the same value 0,
	 * and STATE_SENDED is the only other state defined here.
	 */
	public static int STATE_INIT = 0;
	public static int STATE_SENDED = 1;
	public static String T_NAME = "t_cache";

	private static String COL_ID = "_id";
	private static String COL_NAME = "_name";
	private static String COL_STATE = "_state";
	private static String COL_TIME = "_time";
	private static String COL_CONTENT = "_content";

	private static DataBaseHelper dbHelper;
	private static BugCachedDao cachedDao;

	private BugCachedDao(Context context) {
		dbHelper = new DataBaseHelper(context);
	}

	/**
	 * Only the first call's Context reaches DataBaseHelper; later calls return the same instance
	 * and ignore their argument. Class-level synchronization stops two concurrent first calls from
	 * creating two instances.
	 */
	public static synchronized BugCachedDao getInstance(Context context) {
		if (null == cachedDao) {
			cachedDao = new BugCachedDao(context);
		}
		return cachedDao;
	}

	// ~ ---------------------------------------------------------
	// ~ Public Methods
	// ~ ---------------------------------------------------------

	public boolean insert(CachedLog cachedLog) {
		synchronized (this) {
			if (null != cachedLog) {

				try {
					SQLiteDatabase db = dbHelper.getWritableDatabase();
					ContentValues cv = getContentValues(cachedLog);
					if (cv == null) {
						return false;
					}
					// Only rows whose id is 0 or negative are inserted, which lets SQLite assign
					// _id. A CachedLog that already has a positive id is refused with a warning
					// and must go through update instead.
					long id = cachedLog.getId();
					if (id <= 0) {
						// True here means only that db.insert returned without throwing.
						db.insert(T_NAME, COL_ID, cv);
						Logger.D(BugCachedDao.class, "%s | _name=%s\t| _time=%d\t| _state=%d\t| _content=%s",
								SystemUtils.formatDate(), cachedLog.getName(), cachedLog.getTime(),
								cachedLog.getState(), cachedLog.getContent());
						return true;
					} else {
						Logger.W(BugCachedDao.class, "INSERT TABLE:%s failed", T_NAME);
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
			return false;
		}
	}

	/**
	 * 插入-String
	 * 
	 * @param cachedLogContent
	 *            (数据库数据内容[String])
	 */
	public synchronized boolean insert(String cachedLogContent) {
		try {
			int state = 0; // 插入的默认状态为STATE_INIT
			long timeStamp = System.currentTimeMillis(); // 获取时间戳
			return insert(state, timeStamp, cachedLogContent); // insert此方法，可以将state和日志信息刷新
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 插入-state和content
	 * 
	 * @param state
	 *            (状态)
	 * @param timeStamp
	 *            (时间戳)
	 * @param content
	 *            (日志信息)
	 */
	public synchronized boolean insert(int state, long timeStamp, String content) {
		boolean ret = false;
		try {
			// The name takes its own stamp rather than the timeStamp argument, so a row may be
			// named log_1500000000005 while its time is 1500000000000.
			long ttt = System.currentTimeMillis();
			StringBuffer name = new StringBuffer(); // 为日志记录命名
			name.append("log_");
			name.append(Long.valueOf(ttt).toString());
			String fileName = name.toString();
			ret = insert(fileName, state, timeStamp, content); // 日志名称---代入
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 插入-name,state,time,content
	 * 
	 * @param name
	 *            (日志名称)
	 * @param state
	 *            (状态)
	 * @param time
	 *            (时间戳)
	 * @param content
	 *            (日志信息)
	 * @return true (插入成功) false (失败)
	 */
	public synchronized boolean insert(String name, int state, long time, String content) {
		boolean ret = false;
		try {
			CachedLog cachedLog = new CachedLog();
			cachedLog.setName(name);
			cachedLog.setState(state);
			cachedLog.setTime(time);
			cachedLog.setContent(content);
			ret = insert(cachedLog);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 更新表
	 * 
	 * @param cachedLog
	 *            (id 必须 >0)
	 * @return true (更新成功) false (更新失败)
	 */
	public boolean update(CachedLog cachedLog) {
		synchronized (this) {
			if (null != cachedLog) {

				try {
					SQLiteDatabase db = dbHelper.getWritableDatabase();
					ContentValues cv = getContentValues(cachedLog);
					if (cv == null) { // 日志为空
						return false;
					}
					long id = cachedLog.getId();
					if (id <= 0) { // id<=0，非正常数据库改写行为
						Logger.W(BugCachedDao.class, "UPDATE TABLE:%s failed, _id=%d", T_NAME, id);
						return false;
					} else {
						// Every column from getContentValues is rewritten, including name and
						// content, and the id only selects the row; true is returned even when no
						// row matched.
						db.update(T_NAME, cv, COL_ID + "=?", new String[] { String.valueOf(id) });
						Logger.W(BugCachedDao.class, "UPDATE TABLE:%s success, _id=%d", T_NAME, id);
						return true;
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
			return false;
		}
	}

	/**
	 * 更新state
	 * 
	 * @param _id
	 *            (db id)
	 * @param _state
	 *            (state)
	 * @return true (更新成功) false (更新失败)
	 */
	public boolean updateStateById(long _id, int _state) {
		synchronized (this) {
			// A non-positive id returns false without opening the database.
			if (_id > 0) {
				try {
					SQLiteDatabase db = dbHelper.getWritableDatabase();
					if (null == db) {
						return false;
					}
					if (_id <= 0) {
						Logger.W(BugCachedDao.class, "UPDATE TABLE:%s failed, | _id=%d\t| _state=%d", T_NAME, _id,
								_state);
						return false;
					} else {
						ContentValues values = new ContentValues();
						// The state is bound as a string, and the int column's affinity stores "1"
						// back as the integer 1.
						values.put(COL_STATE, String.valueOf(_state));
						db.update(T_NAME, values, COL_ID + "=?", new String[] { String.valueOf(_id) });
						Logger.W(BugCachedDao.class, "%s UPDATE TABLE:%s success, | _id=%d\t| _state=%d",
								SystemUtils.formatDate(), T_NAME, _id, _state);
						return true;
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
			return false;
		}
	}

	/**
	 * 修改任意列的数据内容，可以多条件搜索
	 * 
	 * @param col
	 *            (要修改的表的某个列的名称)
	 * @param value
	 *            (对应上面表示内容的新值)
	 * @param condition
	 *            (修改的条件，相当于WHERE)
	 * @param conditionAgs
	 *            (条件值数组对应condition中的"？")
	 * @return true (更新成功) false (更新失败)
	 */
	public synchronized boolean updateByColCond(String col, String value, String condition, String[] conditionAgs) {
		boolean ret = false;
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			if (null != db) {
				ContentValues values = new ContentValues();
				values.put(col, value);
				db.update(T_NAME, values, condition, conditionAgs);
				ret = true;
				Logger.W(BugCachedDao.class, "UPDATE TABLE:%s success", T_NAME);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 按任意条件查询缓存记录
	 * 
	 * @param cond
	 *            (查询条件，相当于WHERE)
	 * @param condIds
	 *            (条件值数组对应cond中的"？")
	 * @return List<CachedLog>
	 */
	public synchronized List<CachedLog> findByColCond(String cond, String[] condIds) {
		// Returns an empty list when nothing matches or the database can't be opened; after an
		// exception, the list holds the rows read before it.
		List<CachedLog> cachedLogs = null;
		Cursor cursor = null;
		try {
			cachedLogs = new ArrayList<CachedLog>();
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			if (null != db) {
				// Null columns select all five columns, which getCachedLog reads by name, and a
				// null cond returns every row.
				cursor = db.query(T_NAME, null, cond, condIds, null, null, null);
				cachedLogs = new ArrayList<CachedLog>(); 
				if (null != cursor) { // 游标不为空--> 逐个游标取数据
					while (cursor.moveToNext()) {
						CachedLog cachedLog = getCachedLog(cursor); // 以CachedLog为单位逐条操作
						if (null != cachedLog) {
							cachedLogs.add(cachedLog);
						}
					}
					cursor.close();
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
			if (null != cursor) {
				try {
					cursor.close();
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
		}
		return cachedLogs;
	}

	// ~ ---------------------------------------------------------
	// ~ Private Methods
	// ~ ---------------------------------------------------------
	/**
	 * 从游标当前行读取CachedLog
	 * 
	 * @param cursor
	 *            (游标指向)
	 * @return CachedLog
	 */
	public static CachedLog getCachedLog(Cursor cursor) {
		CachedLog cachedLog = null;
		if (null != cursor) {
			cachedLog = new CachedLog();
			// Columns are looked up by name, so the cursor must include all five of them; a
			// missing one gives index -1, and reading that index throws.
			cachedLog.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
			cachedLog.setName(cursor.getString(cursor.getColumnIndex(COL_NAME)));// 读取每个游标实例的name内容
			cachedLog.setState(cursor.getInt(cursor.getColumnIndex(COL_STATE)));
			try {
				// _time holds a formatted date string that is parsed back to epoch milliseconds
				// with this pattern. If parsing fails, the time keeps whatever CachedLog starts
				// with, and the row is still returned.
				cachedLog.setTime(LocaleUtils.createSimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(cursor.getString(cursor.getColumnIndex(COL_TIME))).getTime());
			} catch (Exception e) {
				e.printStackTrace();
			}
			cachedLog.setContent(cursor.getString(cursor.getColumnIndex(COL_CONTENT)));
		}
		return cachedLog;
	}

	public static ContentValues getContentValues(CachedLog cachedLog) {
		ContentValues values = null;
		if (null != cachedLog) {
			try {
				values = new ContentValues();
				// The id is included only when positive, so inserting a new row leaves _id for
				// SQLite to assign.
				if (cachedLog.getId() > 0) {
					values.put(COL_ID, cachedLog.getId());
				}
				values.put(COL_NAME, cachedLog.getName());
				values.put(COL_STATE, cachedLog.getState());
				// The long stamp is stored as a formatted date string in the int _time column;
				// getCachedLog parses it back.
				values.put(COL_TIME, DateUtils.stampToDate(cachedLog.getTime()));
				values.put(COL_CONTENT, cachedLog.getContent());
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return values;
	}

	/**
	 * Prints each row through logCachedLog, which leaves out the content column.
	 */
	private static void logCachedLogs(List<CachedLog> cachedLogs) {
		for (CachedLog cachedLog : cachedLogs) { // 循环输出log全表
			logCachedLog(cachedLog);
		}
	}

	private static void logCachedLog(CachedLog cachedLog) {
		Logger.d("-------------------------------------------------------------");
		Logger.d("id=%d\t| name=%s\t| state=%d\t| time=%d", cachedLog.getId(), cachedLog.getName(),
				cachedLog.getState(), cachedLog.getTime());
	}
}
