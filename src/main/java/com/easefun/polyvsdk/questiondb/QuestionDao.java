/*
 * Caches the questions shown during a video in one SQLite table, opened through QuestionDbHelper
 * at schema version 2. saveAll turns each PolyvQuestion into a row, flattening its choice list
 * into one text column with serializeChoices, and findByVid rebuilds the objects, parsing that
 * column back with parseChoices. Rows are keyed by examId, so saving a question again overwrites
 * it. deleteByVid removes a video's questions, while deleteOlderThan prunes by save time and keeps
 * rows flagged as downloaded.
 */
package com.easefun.polyvsdk.questiondb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.easefun.polyvsdk.QuestionVO.ChoicesVO;
import com.easefun.polyvsdk.util.DateUtils;
import com.easefun.polyvsdk.vo.PolyvQuestion;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 问答数据库的操作
 */
public class QuestionDao {

    private QuestionDbHelper questionDbHelper;

    public QuestionDao(Context context) {
        questionDbHelper = null;
        // Version 2 makes QuestionDbHelper.onUpgrade add the wrongAnswer and illustration columns
        // to a database created at version 1.
        questionDbHelper = new QuestionDbHelper(context, "polyv_sdk_question.db", null, 2);
    }

    /**
     * 序列化选择的选项
     *
     * @param choicesVOList 选择的选项列表
     * @return 序列化之后的字符串
     */
    private String serializeChoices(List<ChoicesVO> choicesVOList) {
        // Output example: choices "A;x" right and "B" wrong serialize as "A&ampx,1;B,0", with ';'
        // and ',' escaped inside answers.
        StringBuilder result = new StringBuilder();
        // size() is called on the list, so it must not be null; an empty list gives an empty
        // string, which parseChoices maps back to an empty list.
        int size = choicesVOList.size();
        for (int i = 0; i < size; i++) {
            ChoicesVO choicesVO = choicesVOList.get(i);
            //格式：answer0,rightAnswer0;answer1,rightAnswer1
            result.append(choicesVO.getAnswer().replaceAll(";", "&amp").replaceAll(",", "&quot"))
                    .append(",")
                    .append(choicesVO.getRightAnswer());
            // No separator follows the last pair, so splitting on ';' yields exactly one piece per
            // choice.
            if (i != size - 1) {//用;分隔不同答案
                result.append(";");
            }
        }
        return result.toString();
    }

    /**
     * 解析选择的选项
     *
     * @param choicesStr 选择的字符串
     * @return 解析到的选项列表
     */
    private List<ChoicesVO> parseChoices(String choicesStr) {
        // This guards the empty string stored for an empty choice list: split would return one
        // empty piece, and answer[1] would then fail.
        if (TextUtils.isEmpty(choicesStr)) {
            return new ArrayList<ChoicesVO>(0);
        }
        String[] strings = choicesStr.split(";");
        List<ChoicesVO> choicesVOList = new ArrayList<ChoicesVO>(strings.length);

        for (String s : strings) {
            // Commas inside answers were escaped on save, so each piece splits into the answer and
            // its flag; an empty answer still gives two parts, since ",1" splits into "" and "1".
            String[] answer = s.split(",");
            String a = answer[0];
            if (!TextUtils.isEmpty(a)) {
                // Reverse order of serializeChoices: "&amp" back to ';' first, then "&quot" back
                // to ','.
                a = a.replaceAll("&amp", ";").replaceAll("&quot", ",");
            }
            // parseInt throws NumberFormatException if the second part is not a number.
            choicesVOList.add(new ChoicesVO(a, Integer.parseInt(answer[1])));
        }
        return choicesVOList;
    }

    /**
     * 删除指定时间以前的问答记录
     *
     * @param month 指定月份
     * @param day   指定天
     * @param hour  指定小时
     * @return 删除的条数
     */
    public int deleteOlderThan(int month, int day, int hour) {
        SQLiteDatabase db = questionDbHelper.getWritableDatabase();
        // Only rows with isFromDownload 0 qualify, so downloaded questions survive any age limit;
        // save_date is the yyyy-MM-dd HH:mm:ss text written by saveAll, which sorts the same way
        // as datetime(?).
        String whereClause = String.format("%s < datetime(?) and %s == 0", "save_date", "isFromDownload");
        Calendar c = Calendar.getInstance();
        // The Calendar is lenient, so going below zero borrows from the next field: hour 2 minus 5
        // becomes hour 21 of the previous day.
        c.set(Calendar.MONTH, c.get(Calendar.MONTH) - month);
        c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) - day);
        c.set(Calendar.HOUR_OF_DAY, c.get(Calendar.HOUR_OF_DAY) - hour);
        return db.delete("question_table", whereClause, new String[]{DateUtils.dateFormat.format(c.getTime())});
    }

    /**
     * 根据指定vid查询问答内容
     *
     * @param vid 指定vid
     * @return 查询到的问答列表
     */
    public List<PolyvQuestion> findByVid(String vid) {
        // Returns an empty list, never null, when the vid has no rows; the query has no orderBy,
        // so row order is not guaranteed.
        SQLiteDatabase db = questionDbHelper.getReadableDatabase();
        Cursor cursor = null;
        List<PolyvQuestion> questionVOList;
        try {
            cursor = db.query("question_table", new String[]{
                            "examId",
                            "userId",
                            "vid",
                            "showTime",
                            "hours",
                            "minutes",
                            "seconds",
                            "question",
                            "choices",
                            "answer",
                            "skip",
                            "type",
                            "mp3Url",
                            "wrongTime",
                            "wrongShow",
                            "status",
                            "createdTime",
                            "wrongAnswer",
                            "illustration",
                            "isFromDownload"
                    }, "vid = ?",
                    new String[]{vid}, null, null, null);
            int len = cursor.getCount();
            if (len == 0) {
                questionVOList = new ArrayList<PolyvQuestion>(0);
            } else {
                // len is above zero here, so moveToFirst is on a row and the do-while reads it
                // before moving on.
                cursor.moveToFirst();
                questionVOList = new ArrayList<PolyvQuestion>(len);
                do {
                    String examIdSql = cursor.getString(cursor.getColumnIndex("examId"));
                    String userIdSql = cursor.getString(cursor.getColumnIndex("userId"));
                    String vidSql = cursor.getString(cursor.getColumnIndex("vid"));
                    String showTimeSql = cursor.getString(cursor.getColumnIndex("showTime"));
                    int hoursSql = cursor.getInt(cursor.getColumnIndex("hours"));
                    int minutesSql = cursor.getInt(cursor.getColumnIndex("minutes"));
                    int secondsSql = cursor.getInt(cursor.getColumnIndex("seconds"));
                    String questionSql = cursor.getString(cursor.getColumnIndex("question"));
                    String choicesSql = cursor.getString(cursor.getColumnIndex("choices"));
                    String answerSql = cursor.getString(cursor.getColumnIndex("answer"));
                    // skip and isFromDownload were bound from Java booleans, which SQLite stores
                    // as 1 or 0, so any nonzero value reads as true.
                    boolean skipSql = cursor.getShort(cursor.getColumnIndex("skip")) != 0;
                    int typeSql = cursor.getInt(cursor.getColumnIndex("type"));
                    String mp3urlSql = cursor.getString(cursor.getColumnIndex("mp3Url"));
                    int wrongTimeSql = cursor.getInt(cursor.getColumnIndex("wrongTime"));
                    int wrongShowSql = cursor.getInt(cursor.getColumnIndex("wrongShow"));
                    int statusSql = cursor.getInt(cursor.getColumnIndex("status"));
                    long createdTimeSql = cursor.getLong(cursor.getColumnIndex("createdTime"));
                    boolean isFromDownloadSql = cursor.getShort(cursor.getColumnIndex("isFromDownload")) != 0;
                    // Rows saved before the version-1 upgrade hold NULL in wrongAnswer and
                    // illustration, so getString returns null for them.
                    String wrongAnswerSql = cursor.getString(cursor.getColumnIndex("wrongAnswer"));
                    String illustrationSql = cursor.getString(cursor.getColumnIndex("illustration"));
                    // The constructor's argument order differs from the column reads:
                    // isFromDownload comes before wrongAnswer and illustration.
                    questionVOList.add(new PolyvQuestion(examIdSql, userIdSql, vidSql, showTimeSql, hoursSql,
                            minutesSql, secondsSql, questionSql, parseChoices(choicesSql),
                            answerSql, skipSql, typeSql, mp3urlSql, wrongTimeSql,
                            wrongShowSql, statusSql, createdTimeSql,
                            isFromDownloadSql, wrongAnswerSql, illustrationSql));
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return questionVOList;
    }

    /**
     * 保存全部的问答
     *
     * @param questionVOList 要保存的全部的问答列表
     * @return 保存全部的问答的结果id
     */
    public List<Long> saveAll(List<PolyvQuestion> questionVOList) {
        // Rows are written one by one with no enclosing transaction; replace reports a failed row
        // as -1 in the result list instead of throwing, and the loop goes on.
        SQLiteDatabase db = questionDbHelper.getWritableDatabase();
        // One timestamp serves the whole batch, so every row saved in this call shares a save_date
        // and ages out together.
        Date now = new Date();
        List<Long> resultList = new ArrayList<Long>(questionVOList.size());
        for (PolyvQuestion questionVO : questionVOList) {
            ContentValues values = new ContentValues();
            values.put("examId", questionVO.getExamId());
            values.put("userId", questionVO.getUserId());
            values.put("vid", questionVO.getVid());
            values.put("showTime", questionVO.getShowTime());
            values.put("hours", questionVO.getHours());
            values.put("minutes", questionVO.getMinutes());
            values.put("seconds", questionVO.getSeconds());
            values.put("question", questionVO.getQuestion());
            values.put("choices", serializeChoices(questionVO.getChoicesList()));
            values.put("answer", questionVO.getAnswer());
            values.put("skip", questionVO.isSkip());
            values.put("type", questionVO.getType());
            values.put("mp3Url", questionVO.getMp3url());
            values.put("wrongTime", questionVO.getWrongTime());
            values.put("wrongShow", questionVO.getWrongShow());
            values.put("status", questionVO.getStatus());
            values.put("createdTime", questionVO.getCreatedTime());
            values.put("isFromDownload", questionVO.isFromDownload());
            values.put("save_date", DateUtils.dateFormat.format(now));
            values.put("wrongAnswer", questionVO.getWrongAnswer());
            values.put("illustration", questionVO.getIllustration());
            // replace overwrites any row with the same examId, even one from another vid; the
            // returned ids follow the order of questionVOList.
            resultList.add(db.replace("question_table", null, values));
        }
        return resultList;
    }

    /**
     * 根据指定vid删除全部的问答
     *
     * @param vid 要删除的指定vid
     * @return 删除的行数
     */
    public int deleteByVid(String vid) {
        SQLiteDatabase db = questionDbHelper.getWritableDatabase();
        // Unlike deleteOlderThan, this also removes rows flagged isFromDownload.
        return db.delete("question_table", "vid = ?", new String[]{vid});
    }
}
