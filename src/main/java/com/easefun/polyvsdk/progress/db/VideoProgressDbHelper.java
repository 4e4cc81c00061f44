/*
 * Defines the SQLite schema for watch progress and creates it when the database is first opened.
 * On an upgrade the table is dropped and rebuilt, discarding every stored row.
 */
package com.easefun.polyvsdk.progress.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Locale;

/**
 * 视频观看进度数据库，升级时删除旧表并重新创建
 * 
 */

public class VideoProgressDbHelper extends SQLiteOpenHelper {

	// 数据库表的结构：字段的名称、类型、长度
	private static final String CREATE_TABLE_SQL = 
			"create table if not exists video_progress_table " + 
			"(" + 
				"vid" + String.format(Locale.US, " varchar(%d)", 40) + " primary key not null," + 
				"progress integer not null," + 
				"save_date timestamp not null" + 
			")";

	public VideoProgressDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	// 在数据库创建时调用
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE_SQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The drop must come first: onCreate uses "if not exists", so without it the old table
		// would be kept unchanged.
		db.execSQL("DROP TABLE IF EXISTS video_progress_table");
		onCreate(db);
	}
}
