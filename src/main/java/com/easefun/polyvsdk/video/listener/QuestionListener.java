/*
 * Deprecated callback handed a QuestionVO, the older question type here.
 */
package com.easefun.polyvsdk.video.listener;

import com.easefun.polyvsdk.QuestionVO;

@Deprecated
public interface QuestionListener {

	// 回调问答内容
	void onQuestion(QuestionVO question);
}
