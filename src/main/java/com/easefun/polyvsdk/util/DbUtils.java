/*
 * Holds a helper that adds one column to an existing SQLite table.
 */
package com.easefun.polyvsdk.util;

import android.database.sqlite.SQLiteDatabase;

/**
 * 操作数据库的工具类
 */
public class DbUtils {
	
	/**
	 * 添加列
	 */
	public final static void addColumn(SQLiteDatabase db, String tableName, String column, String columnType) {
		// The table, column and type names are put into the SQL unquoted.
		db.execSQL("ALTER TABLE " + tableName + " ADD " + column + " " + columnType);
	}
	
}
