/*
 * Stores the answer state given for each question in one SQLite table opened through
 * QuestionAnswerDbHelper. saveAnswer keeps one row per examId stamped with the current time,
 * findByVid reads a video's rows back as ExamAnswer objects, and deleteOlderThan prunes rows by
 * that stamp.
 */
package com.easefun.polyvsdk.answerdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.easefun.polyvsdk.util.DateUtils;
import com.easefun.polyvsdk.vo.ExamAnswer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * <pre>
 *     desc   : 问答答案的数据库操作
 * </pre>
 */
public class QuestionAnswerDao {

    private QuestionAnswerDbHelper helper;

    public QuestionAnswerDao(Context context) {
        helper = null;
        // Version 1 matches the helper's schema; raising it makes onUpgrade drop every saved
        // answer.
        helper = new QuestionAnswerDbHelper(context, "polyv_sdk_question_answer.db", null, 1);
    }

    /**
     * 删除指定时间以前的回答记录
     *
     * @param month 月份
     * @param day   天
     * @param hour  小时
     * @return 删除的数量
     */
    public int deleteOlderThan(int month, int day, int hour) {
        SQLiteDatabase db = helper.getWritableDatabase();
        Calendar c = Calendar.getInstance();
        // The Calendar is lenient, so going below zero borrows from the year: month index 1 minus
        // 3 gives -2, which is read as index 10 of the previous year.
        c.set(Calendar.MONTH, c.get(Calendar.MONTH) - month);
        c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) - day);
        c.set(Calendar.HOUR_OF_DAY, c.get(Calendar.HOUR_OF_DAY) - hour);
        // save_date holds the same yyyy-MM-dd HH:mm:ss text that datetime(?) returns, so comparing
        // the text orders the rows by time.
        return db.delete("question_answer_table", "save_date < datetime(?)",
                new String[]{DateUtils.dateFormat.format(c.getTime())});
    }

    /**
     * 保存试题答案
     */
    public long saveAnswer(ExamAnswer questionAnswerVO) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("vid", questionAnswerVO.getVid());
        values.put("examId", questionAnswerVO.getExamId());
        values.put("answerStatus", questionAnswerVO.getAnswerStatus());
        values.put("save_date", DateUtils.dateFormat.format(new Date()));
        // replace inserts or overwrites on the examId primary key, so answering an exam again
        // replaces its row and refreshes save_date; it returns -1 on error.
        return db.replace("question_answer_table", null, values);
    }

    /**
     * 查询试题答案
     *
     * @param vid 指定vid
     * @return 查询到的试题答案
     */
    public List<ExamAnswer> findByVid(String vid) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = null;
        List<ExamAnswer> questionAnswerVOList;
        try {
            cursor = db.query("question_answer_table", new String[]{
                            "vid",
                            "examId",
                            "answerStatus"
                    }, "vid = ?",
                    new String[]{vid}, null, null, null);
            int len = cursor.getCount();
            if (len == 0) {//没有查询到
                questionAnswerVOList = new ArrayList<ExamAnswer>(0);
            } else {
                // getCount was above zero, so moveToFirst is on a row and the do-while reads it
                // before advancing.
                cursor.moveToFirst();
                questionAnswerVOList = new ArrayList<ExamAnswer>(len);
                do {
                    String vid1 = cursor.getString(cursor.getColumnIndex("vid"));
                    String examId = cursor.getString(cursor.getColumnIndex("examId"));
                    int answerStatus = cursor.getInt(cursor.getColumnIndex("answerStatus"));
                    questionAnswerVOList.add(new ExamAnswer(vid1, examId, answerStatus));
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return questionAnswerVOList;
    }
}
