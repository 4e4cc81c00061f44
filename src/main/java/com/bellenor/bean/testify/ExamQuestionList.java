/*
 * One answer option of a question, as a label and its text, both plain strings.
 */
package com.bellenor.bean.testify;

public class ExamQuestionList {

    /**
     * content : 空氟烷
     * number : A
     */

    private String content;
    private String number;

    public String getContent() {
        return content;
    }

    public String getNumber() {
        return number;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * Wraps both values in single quotes; a null value prints as 'null'.
     */
    @Override
    public String toString() {
        return "ExamQuestionList{" +
                "content='" + content + '\'' +
                ", number='" + number + '\'' +
                '}';
    }
}
