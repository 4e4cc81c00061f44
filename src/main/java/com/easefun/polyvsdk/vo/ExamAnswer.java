/*
 * Records the outcome of one exam for one video: video id, exam id and a status meant to match one
 * of the three constants; all are fixed at construction and any int is accepted as status.
 */
package com.easefun.polyvsdk.vo;

public class ExamAnswer {

    // 状态常量
    public static final int SKIP_STATUS = 1;// 跳过
    public static final int RIGHT_STATUS = 2;// 正确
    public static final int FAULT_STATUS = 3;// 错误

    private final String vid; // 视频id
    private final String examId; // 问题id
    private final int answerStatus; // 答案状态，跳过、正确、错误

    public ExamAnswer(String vid, String examId, int answerStatus) {
        this.vid = vid;
        this.examId = examId;
        this.answerStatus = answerStatus;
    }

    public int getAnswerStatus() {
        return answerStatus;
    }

    public String getExamId() {
        return examId;
    }

    public String getVid() {
        return vid;
    }
}
