/*
 * Models one in-video question or audition item and builds lists of them from server JSON.
 * formatQuestion parses a JSON array, reads each field with a default, and feeds everything to the
 * full constructor. Every constructor keeps the raw ChoicesVO list and derives a parallel
 * QuestionChoice list whose items carry a mutable selected flag. copyToQuestion turns an instance
 * back into the older QuestionVO type. Apart from the selection state inside choicesList2, an
 * instance does not change after construction.
 */
package com.easefun.polyvsdk.vo;

import com.easefun.polyvsdk.QuestionVO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PolyvQuestion {

    // 试题类型
    public static final int TYPE_QUESTION = 0;// 问题
    public static final int TYPE_AUDITION = 1;// 试听

    private final String examId; // 问题id
    private final String userId; // 用户id
    private final String vid; // 视频id
    private final String showTime; // 展示时间
    private final int hours; // 问题插入点的小时数
    private final int minutes; // 问题插入点的分钟数
    private final int seconds; // 问题插入点的秒数
    private final String question; // 问题、试听标题内容
    private final List<QuestionVO.ChoicesVO> choicesList; // 选择题答案列表
    /**
     * Not final because it is derived: each constructor builds it from choicesList, giving one
     * QuestionChoice per ChoicesVO in the same order, each unselected; its items are the only part
     * of this object that can change, through setSelected.
     */
    private List<QuestionChoice> choicesList2; // 由 choicesList 转换得到的选择题答案列表
    private final String answer; // 答案
    private final boolean skip; // 是否跳过该问题
    private final int type; // 问题的类型 0-问题, 1-试听
    private final String mp3url; // 音频地址
    /**
     * formatQuestion defaults this to -1 when the JSON has no wrongTime key, while wrongShow
     * defaults to 0.
     */
    private final int wrongTime;
    private final int wrongShow;
    private final int status; // 状态
    private final long createdTime; // 创建时间
    private final boolean isFromDownload; // 是否来自下载的
    private final String wrongAnswer; // 答错提示
    private final String illustration; // 要显示的问题的提示内容

    /**
     * Shorter form that sets wrongAnswer and illustration to empty strings; choicesList must not
     * be null, because the conversion iterates it.
     */
    public PolyvQuestion(String examId, String userId, String vid, String showTime,
                         int hours, int minutes, int seconds, String question,
                         List<QuestionVO.ChoicesVO> choicesList, String answer, boolean skip,
                         int type, String mp3url, int wrongTime, int wrongShow, int status,
                         long createdTime, boolean isFromDownload) {
        this.examId = examId;
        this.userId = userId;
        this.vid = vid;
        this.showTime = showTime;
        this.hours = hours;
        this.minutes = minutes;
        this.seconds = seconds;
        this.question = question;
        this.choicesList = choicesList;
        this.choicesList2 = toPolyvQuestionChoicesVOList(choicesList);
        this.answer = answer;
        this.skip = skip;
        this.type = type;
        this.mp3url = mp3url;
        this.wrongTime = wrongTime;
        this.wrongShow = wrongShow;
        this.status = status;
        this.createdTime = createdTime;
        this.isFromDownload = isFromDownload;
        this.wrongAnswer = "";
        this.illustration = "";
    }

    /**
     * Full form used by formatQuestion; it keeps the given choicesList reference as is and builds
     * choicesList2 from it.
     */
    public PolyvQuestion(String examId, String userId, String vid, String showTime,
                         int hours, int minutes, int seconds, String question,
                         List<QuestionVO.ChoicesVO> choicesList, String answer, boolean skip,
                         int type, String mp3url, int wrongTime, int wrongShow, int status,
                         long createdTime, boolean isFromDownload, String wrongAnswer,
                         String illustration) {
        this.examId = examId;
        this.userId = userId;
        this.vid = vid;
        this.showTime = showTime;
        this.hours = hours;
        this.minutes = minutes;
        this.seconds = seconds;
        this.question = question;
        this.choicesList = choicesList;
        this.choicesList2 = toPolyvQuestionChoicesVOList(choicesList);
        this.answer = answer;
        this.skip = skip;
        this.type = type;
        this.mp3url = mp3url;
        this.wrongTime = wrongTime;
        this.wrongShow = wrongShow;
        this.status = status;
        this.createdTime = createdTime;
        this.isFromDownload = isFromDownload;
        this.wrongAnswer = wrongAnswer;
        this.illustration = illustration;
    }

    /**
     * 拷贝一个对象为 QuestionVO 对象
     */
    public static QuestionVO copyToQuestion(PolyvQuestion question) {
        // Passes choicesList, not choicesList2, so selections made on the QuestionChoice items are
        // not carried into the QuestionVO; every other field is copied through its getter.
        return new QuestionVO(question.getExamId(), question.getUserId(), question.getVid(),
                question.getShowTime(), question.getHours(), question.getMinutes(),
                question.getSeconds(), question.getQuestion(), question.getChoicesList(),
                question.getAnswer(), question.isSkip(), question.getType(), question.getMp3url(),
                question.getWrongTime(), question.getWrongShow(), question.getStatus(),
                question.getCreatedTime(), question.isFromDownload(), question.getWrongAnswer(),
                question.getIllustration());
    }

    /**
     * 转化为当前的对象类型
     */
    public static List<PolyvQuestion> formatQuestion(String content,
                                                     boolean isFromDownload) throws JSONException {
        List<PolyvQuestion> questionList;

        // Throws JSONException when content is not JSON array text, so an empty or non-array
        // string ends the call with an exception; an empty array "[]" yields an empty list.
        JSONArray array = new JSONArray(content);
        if (array == null || array.length() == 0) {
            questionList = new ArrayList<>(0);
        } else {
            questionList = new ArrayList<>(array.length());
            for (int i = 0, len = array.length(); i < len; i++) {
                // Throws JSONException if an element is not a JSON object, which aborts the whole
                // list.
                JSONObject jsonObject = array.getJSONObject(i);

                // Fields are read with opt methods and defaults, so a missing key does not throw;
                // the keys userid and videoPoolId feed userId and vid.
                String examId = jsonObject.optString("examId", "");
                String userId = jsonObject.optString("userid", "");
                String vid = jsonObject.optString("videoPoolId", "");
                String showTime = jsonObject.optString("showTime", "");
                int hours = jsonObject.optInt("hours", 0);
                int minutes = jsonObject.optInt("minutes", 0);
                int seconds = jsonObject.optInt("seconds", 0);
                String question = jsonObject.optString("question", "");
                // Choices are read as a string and parsed again: an array value comes back as its
                // JSON text and reparses, but a missing key yields an empty string, which the
                // JSONArray constructor rejects with JSONException, failing the whole call.
                JSONArray array2 = new JSONArray(jsonObject.optString("choices"));
                List<QuestionVO.ChoicesVO> choicesList;
                if (array2 == null || array2.length() == 0) {
                    choicesList = new ArrayList<>(0);
                } else {
                    choicesList = new ArrayList<>(array2.length());
                    for (int j = 0, len2 = array2.length(); j < len2; j++) {
                        JSONObject jsonObject2 = array2.getJSONObject(j);
                        String answer2 = jsonObject2.optString("answer", "");
                        int rightAnswer2 = jsonObject2.optInt("right_answer", 0);
                        QuestionVO.ChoicesVO choices = new QuestionVO.ChoicesVO(answer2, rightAnswer2);

                        new QuestionChoice(answer2, rightAnswer2);

                        choicesList.add(choices);
                    }
                }
                String answer = jsonObject.optString("answer", "");
                String wrongAnswer = jsonObject.optString("wrongAnswer", "");
                String illustration = jsonObject.optString("illustration", "");
                // A question counts as skippable unless the JSON sets skip to false.
                boolean skip = jsonObject.optBoolean("skip", true);
                int type = jsonObject.optInt("type", 0);
                String mp3url = jsonObject.optString("mp3url", "");
                int wrongTime = jsonObject.optInt("wrongTime", -1);
                int wrongShow = jsonObject.optInt("wrongShow", 0);
                int status = jsonObject.optInt("status", 0);
                long createdTime = jsonObject.optLong("createdTime", 0);
                // For an element
                // {"examId":"e1","minutes":1,"seconds":30,"choices":[{"answer":"A","right_answer":1}]}
                // this builds examId e1, hours 0, minutes 1, seconds 30, one choice A with
                // rightAnswer 1, skip true, type 0, wrongTime -1, and empty strings for the other
                // text fields.
                PolyvQuestion question0 = new PolyvQuestion(examId, userId, vid, showTime, hours,
                        minutes, seconds, question, choicesList, answer, skip, type, mp3url,
                        wrongTime, wrongShow, status, createdTime, isFromDownload, wrongAnswer,
                        illustration);

                questionList.add(question0);
            }
        }
        return questionList;
    }

    /**
     * Copies each ChoicesVO's answer and rightAnswer into a new QuestionChoice, keeping order, so
     * the result has the same size with every item unselected; a null list throws
     * NullPointerException.
     */
    private List<QuestionChoice> toPolyvQuestionChoicesVOList(
            List<QuestionVO.ChoicesVO> choicesList) {
        List<QuestionChoice> choicesList2 = new ArrayList<>(choicesList.size());
        for (QuestionVO.ChoicesVO choicesVO : choicesList) {
            QuestionChoice choices = new QuestionChoice(choicesVO.getAnswer(),
                    choicesVO.getRightAnswer());

            choicesList2.add(choices);
        }
        return choicesList2;
    }

    public String getAnswer() {
        return answer;
    }

    public List<QuestionVO.ChoicesVO> getChoicesList() {
        return choicesList;
    }

    /**
     * Returns the internal list itself, so setSelected on its items changes this question's state
     * for everyone holding it.
     */
    public List<QuestionChoice> getChoicesList2() {
        return choicesList2;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public String getExamId() {
        return examId;
    }

    public int getHours() {
        return hours;
    }

    public String getIllustration() {
        return illustration;
    }

    public int getMinutes() {
        return minutes;
    }

    public String getMp3url() {
        return mp3url;
    }

    public String getQuestion() {
        return question;
    }

    public int getSeconds() {
        return seconds;
    }

    public String getShowTime() {
        return showTime;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public String getVid() {
        return vid;
    }

    public String getWrongAnswer() {
        return wrongAnswer;
    }

    public int getWrongShow() {
        return wrongShow;
    }

    public int getWrongTime() {
        return wrongTime;
    }

    public boolean isFromDownload() {
        return isFromDownload;
    }

    public boolean isSkip() {
        return skip;
    }
}
