/*
 * Single callback handed a loaded PolyvQuestion, with no return value.
 */
package com.easefun.polyvsdk.video.listener;

import com.easefun.polyvsdk.vo.PolyvQuestion;

public interface QuestionDataListener {

    // 回调问答
    void onQuestionLoaded(PolyvQuestion question);
}
