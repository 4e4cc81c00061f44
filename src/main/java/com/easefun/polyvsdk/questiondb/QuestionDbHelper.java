/*
 * Creates and migrates the SQLite table that QuestionDao uses to cache video questions. onCreate
 * builds the full current schema, while onUpgrade brings a version-1 table forward by adding the
 * two columns it lacks, keeping the stored rows.
 */
package com.easefun.polyvsdk.questiondb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.easefun.polyvsdk.util.DbUtils;

import java.util.Locale;

/**
 * 问答的SQLiteOpenHelper
 */
public class QuestionDbHelper extends SQLiteOpenHelper {

    /**
     * examId is the primary key, so a later replace with the same examId overwrites the row;
     * SQLite does not enforce the varchar lengths, which only give these columns text affinity.
     */
    private static final String createTableSql = "create table if not exists question_table (" +
            "examId" + String.format(Locale.US, " varchar(%d)", 20) + " primary key not null," +
            "userId" + String.format(Locale.US, " varchar(%d)", 15) + " not null," +
            "vid" + String.format(Locale.US, " varchar(%d)", 40) + " not null," +
            "showTime" + String.format(Locale.US, " varchar(%d)", 17) + " not null," +
            "hours smallint not null," +
            "minutes smallint not null," +
            "seconds smallint not null," +
            "question" + String.format(Locale.US, " varchar(%d)", 300) + " not null," +
            "choices text not null," + // serialize List<ChoicesVO>
            "answer" + String.format(Locale.US, " varchar(%d)", 100) + " not null," +
            "skip boolean not null," +
            "type smallint not null," +
            "mp3Url" + String.format(Locale.US, " varchar(%d)", 100) + " not null," +
            "wrongTime integer not null," +
            "wrongShow smallint not null," +
            "status smallint not null," +
            "createdTime bigint not null," +
            "isFromDownload boolean not null," +
            "wrongAnswer text not null," +
            "illustration text not null," +
            "save_date timestamp not null" +
            ")";

    public QuestionDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion == newVersion) {
            return;
        }
        // Only a database at version 1 is changed; any other old version passes through untouched.
        switch (oldVersion) {
            case 1:
                // The added columns are nullable TEXT with no default, unlike the not-null columns
                // that onCreate makes, so rows saved before the upgrade hold NULL in both.
                DbUtils.addColumn(db, "question_table", "wrongAnswer", "TEXT");
                DbUtils.addColumn(db, "question_table", "illustration", "TEXT");
        }
    }
}
