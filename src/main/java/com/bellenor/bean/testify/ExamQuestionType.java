package com.bellenor.bean.testify;

/**
 * One question type of a paper as listed in Exam.question_type_list.
 */
public class ExamQuestionType {
}
