/*
 * Creates the SQLite table for saved question answers, with one row per examId holding its vid,
 * answer status and save time; an upgrade drops the table and recreates it.
 */
package com.easefun.polyvsdk.answerdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Locale;

/**
 * <pre>
 *     desc   : 问答的回答记录的SQLiteOpenHelper
 * </pre>
 */
public class QuestionAnswerDbHelper extends SQLiteOpenHelper {

    /**
     * Locale.US keeps the length digits ASCII; SQLite does not enforce varchar lengths, which only
     * give these columns text affinity.
     */
    private static final String createTableSql = "create table if not exists question_answer_table (" +
            "examId" + String.format(Locale.US, " varchar(%d)", 20) + " primary key not null," +
            "vid" + String.format(Locale.US, " varchar(%d)", 40) + " not null," +
            "answerStatus integer not null," +
            "save_date timestamp not null" +
            ")";

    public QuestionAnswerDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every stored answer is lost on upgrade, since the table is dropped and rebuilt empty.
        db.execSQL("DROP TABLE IF EXISTS question_answer_table");
        onCreate(db);
    }
}
