/*
 * Stores and reads per-video watch progress in a local SQLite table keyed by vid, created through
 * the helper. Each method opens the database from the helper itself, so no call order is needed
 * after construction. save stamps each row with the current time so deleteOlderThan can prune rows
 * by that stamp, and findByVid returns null when a video has no row.
 */
package com.easefun.polyvsdk.progress.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.easefun.polyvsdk.util.DateUtils;
import com.easefun.polyvsdk.vo.VideoProgress;

import java.util.Calendar;
import java.util.Date;

/**
 * 视频的本地观看进度信息，保存至本地后可使用该类操作数据库进行增删改查。
 * 
 */

public class VideoProgressDao {
	
	private VideoProgressDbHelper dbHelper = null;
	
	public VideoProgressDao(Context context) {
		// Version 1 is passed here; raising it makes the helper drop and recreate the table,
		// losing all saved progress.
		dbHelper = new VideoProgressDbHelper(context, "polyv_sdk_video_progress.db", null, 1);
	}
	
	/**
	 * 删除数据库旧数据
	 * 
	 * @return 影响的数据数量
	 */
	public int deleteOlderThan(int months, int days, int hours) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Calendar calendar = Calendar.getInstance();
		// Calendar is lenient by default, so a negative field rolls over: with months 2 in
		// January, MONTH becomes -2 and the date moves to November of the previous year.
		calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - months);
		calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - days);
		calendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY) - hours);
		return db.delete("video_progress_table", "save_date < datetime(?)", new String[] { DateUtils.dateFormat.format(calendar.getTime()) });
	}

	/**
	 * 保存视频的观看进度信息至本地
	 */
	public long save(VideoProgress videoProgress) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("vid", videoProgress.getVid());
		values.put("progress", videoProgress.getProgress());
		values.put("save_date", DateUtils.dateFormat.format(new Date()));
		// Because vid is the primary key, replace overwrites an earlier row for the same video
		// instead of adding a second one; it returns the row ID, or -1 on failure.
		return db.replace("video_progress_table", null, values);
	}

	/**
	 * 根据视频的vid，查找本地观看进度数据
	 * 
	 * @return 该视频的观看进度数据
	 */
	public VideoProgress findByVid(String vid) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String[] columns = { "vid", "progress" };
		String selection = "vid = ?";
		String[] selectionArgs = { vid };
		Cursor cursor = null;
		try {
			cursor = db.query("video_progress_table", columns, selection, selectionArgs, null, null, null);

			// With vid as the primary key the query yields at most one row, and an empty result is
			// reported as null rather than a zero progress.
			if (cursor.getCount() == 0) {
				return null;
			}

			cursor.moveToFirst();
			int progress = cursor.getInt(cursor.getColumnIndex("progress"));
			return new VideoProgress(vid, progress);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 根据视频的vid，删除本地观看进度数据
	 * 
	 * @return 影响的数据数量
	 */
	public int deleteByVid(String vid) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String whereClause = "vid = ?";
		String[] whereArgs = { vid };
		return db.delete("video_progress_table", whereClause, whereArgs);
	}
	
}
