/*
 * Creates and versions the SQLite table video_table that VideoDao reads and writes, one row per
 * video keyed by vid. SQLiteOpenHelper calls onCreate when the database has no stored version and
 * onUpgrade when the version passed to the constructor is higher. An upgrade drops the table and
 * rebuilds it empty.
 */
package com.easefun.polyvsdk.videodb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Locale;

class VideoDbHelper extends SQLiteOpenHelper {

    /**
     * Every column is not null, and the column names must match the keys VideoDao puts into
     * ContentValues and reads through getColumnIndex. SQLite does not enforce varchar lengths, so
     * the sizes here do not cut off longer values. Locale.US keeps the formatted lengths in ASCII
     * digits whatever the device locale is.
     */
    private static final String CREATE_TABLE_SQL = "create table if not exists " + "video_table" + " (" + "vid" +
            String.format(Locale.US, " varchar(%d)", 40) + " primary key" + " not null" + "," + "out_br" + " integer" + " not null" + "," +
            "teaser_url" + String.format(Locale.US, " varchar(%d)", 100) + " not null" + "," + "swf_link" +
            String.format(Locale.US, " varchar(%d)", 100) + " not null" + "," + "hlsLevel" +
            String.format(Locale.US, " varchar(%d)", 10) + " not null" + "," + "my_br" + " integer" + " not null" + "," +
            "status" + " integer" + " not null" + "," + "seed" + " integer" + " not null" + "," +
            "videolink" + String.format(Locale.US, " varchar(%d)", 100) + " not null" + "," +
            "videoSRT" + String.format(Locale.US, " varchar(%d)", 375) + " not null" + "," + "mp4" +
            String.format(Locale.US, " varchar(%d)", 375) + " not null" + "," + "resolution" +
            String.format(Locale.US, " varchar(%d)", 50) + " not null" + "," + "teaser_show" + " integer" + " not null" + "," +
            "hlsIndex" + String.format(Locale.US, " varchar(%d)", 100) + " not null" + "," + "hls" +
            String.format(Locale.US, " varchar(%d)", 400) + " not null" + "," + "df_num" + " integer" + " not null" + "," +
            "interactive_video" + " boolean" + " not null" + "," + "filesize" +
            String.format(Locale.US, " varchar(%d)", 50) + " not null" + "," + "duration" +
            String.format(Locale.US, " varchar(%d)", 10) + " not null" + "," + "title" +
            String.format(Locale.US, " varchar(%d)", 200) + " not null" + "," + "first_image" +
            String.format(Locale.US, " varchar(%d)", 100) + " not null" + "," + "ratio" + " double" + " not null" + "," +
            "disable_host" + String.format(Locale.US, " varchar(%d)", 100) + " not null" + "," + "player" +
            String.format(Locale.US, " varchar(%d)", 60) + " not null" + "," + "openDanmu" + " integer" + " not null" + "," +
            "outflow" + " boolean" + " not null" + "," + "adMatter" + " text" + " not null" + "," +
            "validUrl" + String.format(Locale.US, " varchar(%d)", 100) + " not null" + "," + "setting_type" +
            " integer" + " not null" + "," + "teaser_time" + " integer" + " not null" + "," + "enable_host" +
            String.format(Locale.US, " varchar(%d)", 100) + " not null" + "," + "timeoutflow" + " boolean" + " not null" + "," +
            "isFromDownload" + " boolean" + " not null" + "," + "save_date" + " timestamp" + " not null" + "," +
            "fullmp4" + " integer" + " not null" + "," + "tsFileSize" +
            String.format(Locale.US, " varchar(%d)", 50) + " not null" + "," + "cataTree" +
            String.format(Locale.US, " varchar(%d)", 30) + " not null" + "," + "cataId" + " bigint" + " not null" + "," +
            "hls15XIndex" + String.format(Locale.US, " varchar(%d)", 100) + " not null" + "," + "hls15X" +
            String.format(Locale.US, " varchar(%d)", 400) + " not null" + "," +
            "seed_const" + " integer" + " not null" + "," + "hlsIndex2" +
            String.format(Locale.US, " varchar(%d)", 100) + " not null" + "," + "hls2" +
            String.format(Locale.US, " varchar(%d)", 400) + " not null" + "," + "packageUrl" +
            String.format(Locale.US, " varchar(%d)", 400) + " not null" + "," + "keepsource" +
            String.format(Locale.US, " varchar(%d)", 10) + " not null" + "," + "play_source_url" +
            String.format(Locale.US, " varchar(%d)", 100) + " not null" + "," + "source_filesize" + " bigint" + " not null" + "," +
            "timestamp" + " bigint" + " not null" + "," + "aac_link" +
            String.format(Locale.US, " varchar(%d)", 150) + " not null" + ")";

    /**
     * No database is opened here; SQLiteOpenHelper opens it on the first getWritableDatabase or
     * getReadableDatabase call.
     */
    public VideoDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Because of the if not exists clause, running this against an existing table does
        // nothing.
        db.execSQL(VideoDbHelper.CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops every row, including rows saved from downloads, so each version increase empties
        // the table; the rebuilt table follows the current CREATE_TABLE_SQL.
        db.execSQL("DROP TABLE IF EXISTS video_table");
        onCreate(db);
    }
}
