/*
 * Runs in-video quiz questions for a PolyvVideoView. prepareQuestions or loadQuestions builds
 * pendingQuestions from the local question cache, or from the server when that cache is empty, and
 * drops every question whose exam id already has a saved answer. scheduleQuestion then uses a
 * Timer to wait until playback reaches the first question's time, pauses the player and hands the
 * question to the listeners through a main-thread Handler. The answer methods store results in the
 * answer store, drop or keep the first question, and seek or resume the player. Every method that
 * reads pendingQuestions treats element 0 as the current question.
 */
package com.easefun.polyvsdk.question;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.easefun.polyvsdk.PolyvQOSAnalytics;
import com.easefun.polyvsdk.PolyvSDKClient;
import com.easefun.polyvsdk.PolyvSDKUtil;
import com.easefun.polyvsdk.QuestionVO;
import com.easefun.polyvsdk.answerdb.QuestionAnswerDao;
import com.easefun.polyvsdk.ijk.IjkVideoView;
import com.easefun.polyvsdk.log.LogUploader;
import com.easefun.polyvsdk.questiondb.QuestionDao;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.easefun.polyvsdk.video.listener.ErrorReasonListener;
import com.easefun.polyvsdk.video.listener.OnKeyInterceptListener;
import com.easefun.polyvsdk.video.listener.QuestionDataListener;
import com.easefun.polyvsdk.video.listener.QuestionListener;
import com.easefun.polyvsdk.video.listener.TextReceivedListener;
import com.easefun.polyvsdk.vo.ExamAnswer;
import com.easefun.polyvsdk.vo.PolyvQuestion;
import com.easefun.polyvsdk.vo.VideoInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * 此类为播放器的问答控制器
 * 可以为播放器设置查询参数，设置事件回调等，控制播放器的行为
 **/
public class QuestionController {
	private static final String TAG = "a";
	//播放器实例
	private PolyvVideoView videoView;
	//问题数据回调
	private QuestionListener questionListener = null;
	/**
	 * Gets the list element itself through onQuestionLoaded, posted before the questionListener
	 * call.
	 */
	private QuestionDataListener answerListener = null;
	//答案文本回调
	private TextReceivedListener answerRequestListener = null;
	
	private ErrorReasonListener errorListener = null;
	/**
	 * Gets the error code through onKeyIntercept whenever reportError runs.
	 */
	private OnKeyInterceptListener statusListener = null;
	//是否启用互动功能
	private boolean interactiveEnabled = false;
	
	//问题缓存查询参数
	private int queryMinTime = 0;
	/**
	 * The three question query values go to deleteOlderThan before the question cache is read.
	 * When all three are zero or below, the cache is skipped and prepareQuestions always fetches
	 * from the server.
	 */
	private int queryMaxCount = 1;
	private int queryFlag = 0;
	
	//答案缓存查询参数
	private int answerQueryMinTime = 0;
	/**
	 * The same rule holds for answers: all three zero or below makes prepareQuestions treat the
	 * video as having no saved answers. The default count of 7 means answers are read unless a
	 * caller changes this.
	 */
	private int answerQueryMaxCount = 7;
	private int answerQueryFlag = 0;
	
	//需要播放的问题
	private List<PolyvQuestion> pendingQuestions = null;
	//计时器，用于到达问题时间点时展示问题
	private Timer timer = null;
	/**
	 * The only pending position check. scheduleQuestion cancels it before it schedules another, so
	 * at most one check stays queued.
	 */
	private TimerTask timerTask = null;
	
	//用于将回调抛到主线程执行
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	
	/**
	 * videoView must stay non-null while questions are scheduled or answered, because those paths
	 * pause, seek and start it.
	 */
	public QuestionController(PolyvVideoView videoView) {
		this.videoView = videoView;
	}
	
	/**
	 * 根据视频id从服务端获取问题信息列表，最多尝试3次
	 * @param vid 视频播放id
	 * @param timeFromList 传给请求方法的列表
	 * @param countList 传给请求方法的列表
	 */
	private List<PolyvQuestion> fetchQuestions(String vid, ArrayList<String> timeFromList, ArrayList<String> countList) {
		List<PolyvQuestion> questions = null;
		// Tries up to three requests and returns the first result that parses to a non-null list.
		// An empty response or a JSONException moves on to the next try, and the method returns
		// null if all three fail. The two lists are filled by the request helper and later go to
		// the log upload.
		for (int i = 0; i < 3; i++) {
			String result = PolyvSDKUtil.getUrl2String("http://v.polyv.net/uc/exam/get?vid=" + vid, 10000, 10000, timeFromList, countList);
			if (!TextUtils.isEmpty(result)) {
				try {
					questions = PolyvQuestion.formatQuestion(result, false);
				} catch (JSONException e) {
					Log.e(TAG, PolyvSDKUtil.getExceptionFullMessage(e, -1));
				}
				if (questions != null) {
					return questions;
				}
			}
		}
		return questions;
	}
	
	/**
	 * 播放状态回调
	 */
	private void notifyStatus(final int status) {
		if (statusListener != null) {
			// The listener is checked again inside run because a setter or release can clear it
			// between posting and running.
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (QuestionController.this.statusListener != null) {
						QuestionController.this.statusListener.onKeyIntercept(status);
					}
				}
			});
		}
	}
	
	/**
	 * 错误回调
	 */
	private void reportError(final int errorCode, String userId, String vid, List<String> errorUrls, List<String> responseUrls) {
		// The code goes to the status listener first, then becomes an ErrorReason for the error
		// listener. The log upload runs on the calling thread, not the main thread.
		notifyStatus(errorCode);
		if (errorListener != null) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (QuestionController.this.errorListener != null) {
						IjkVideoView.ErrorReason errorReason = new IjkVideoView.ErrorReason(IjkVideoView.ErrorReason.ErrorType.getErrorType(errorCode));
						QuestionController.this.errorListener.onErrorReason(errorReason);
					}
				}
			});
		}
		LogUploader.uploadLogsWithExtras(userId, vid, errorUrls, responseUrls);
	}
	
	/**
	 * 展示问题
	 */
	private void showQuestion(final PolyvQuestion question) {
		notifyQuestionShown(question);
		//若设置了播放器提问逻辑，则执行
		if (questionListener != null) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (QuestionController.this.questionListener != null) {
						// questionListener gets the value returned by copyToQuestion, while
						// answerListener was given the list element.
						QuestionController.this.questionListener.onQuestion(PolyvQuestion.copyToQuestion(question));
					}
				}
			});
		}
	}
	
	/**
	 * 问题数据回调
	 */
	private void notifyQuestionShown(final PolyvQuestion question) {
		if (answerListener != null) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (QuestionController.this.answerListener != null) {
						answerListener.onQuestionLoaded(question);
					}
				}
			});
		}
	}
	
	/**
	 * 请求答案回调
	 */
	private void requestAnswer(final String answer, final int delay) {
		if (answerRequestListener != null) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (QuestionController.this.answerRequestListener != null) {
						// A delay of zero or more selects the typed callback, and a negative delay
						// sends plain text. For example, handleAnswerResult on a wrong answer with
						// wrongTime -1 passes -1000, which reaches onTextReceived.
						if (delay >= 0) {
							QuestionController.this.answerRequestListener.onTextReceivedWithType(answer, delay);
						} else {
							QuestionController.this.answerRequestListener.onTextReceived(answer);
						}
					}
				}
			});
		}
	}
	
	/**
	 * 是否设置了问题回调，未设置时不调度问题
	 * @return 设置了问题回调时为true
	 */
	private boolean hasListeners() {
		// scheduleQuestion does nothing unless at least one of these two listeners is set.
		return questionListener != null || answerListener != null;
	}
	
	/**
	 * 清空需要播放的问题序列
	 */
	public void clearQuestions() {
		// After this, scheduling and answer calls do nothing until the questions are prepared or
		// loaded again.
		pendingQuestions = null;
	}
	
	/**
	 * 设置问题缓存查询的参数
	 */
	public void setQuestionQueryParams(int queryMinTime, int queryMaxCount, int queryFlag) {
		this.queryMinTime = queryMinTime;
		this.queryMaxCount = queryMaxCount;
		this.queryFlag = queryFlag;
	}
	
	/**
	 * 设置答案文本回调
	 */
	public void setAnswerRequestListener(TextReceivedListener listener) {
		answerRequestListener = listener;
	}
	
	/**
	 * 设置播放器提问事件的回调
	 * @param listener 回调
	 */
	public void setQuestionListener(QuestionListener listener) {
		this.questionListener = listener;
	}
	
	/**
	 * 设置问题数据的接收回调
	 * @param listener 回调
	 */
	public void setAnswerListener(QuestionDataListener listener) {
		this.answerListener = listener;
	}
	
	public void setErrorListener(ErrorReasonListener listener) {
		this.errorListener = listener;
	}
	
	public void setStatusListener(OnKeyInterceptListener listener) {
		this.statusListener = listener;
	}
	
	/**
	 * 从本地缓存加载需要播放的问题序列
	 * @param videoInfo 视频信息
	 */
	public void loadQuestions(VideoInfo videoInfo) {
		if (videoInfo == null) {
			return;
		}
		// Unlike prepareQuestions, this never uses the network, ignores the question query values,
		// and always prunes answers with the answer query values. It leaves pendingQuestions
		// unchanged when interaction is off.
		if (interactiveEnabled && videoInfo.isInteractiveVideo()) {
			//获取视频对应的问题信息列表
			List<PolyvQuestion> questionDataList = PolyvSDKClient.getInstance().getQuestionDBService().findByVid(videoInfo.getVid());
			QuestionAnswerDao questionAnswerDao = PolyvSDKClient.getInstance().getQuestionAnswerDBService();
			questionAnswerDao.deleteOlderThan(answerQueryMinTime, answerQueryMaxCount, answerQueryFlag);
			//本地缓存的已经回答的答案列表
			List<ExamAnswer> existAnswerList = questionAnswerDao.findByVid(videoInfo.getVid());
			List<PolyvQuestion> pQuestions = new ArrayList<>();
			//遍历缓存的答案列表，过滤掉已回答的问题
			for (PolyvQuestion examdata : questionDataList) {
				boolean contains = false;
				for (ExamAnswer ea : existAnswerList) {
					if (examdata.getExamId().equals(ea.getExamId())) {
						contains = true;
						break;
					}
				}
				if (!contains) {
					pQuestions.add(examdata);
				}
			}
			this.pendingQuestions = pQuestions;
		}
	}

	/**
	 * 准备需要播放的问题序列，本地缓存没有问题数据时从服务端获取
	 * @param playId 播放id
	 * @param videoInfo 视频信息
	 * @return 获取问题数据失败或视频信息为空时为false
	 */
	public boolean prepareQuestions(String playId, VideoInfo videoInfo) {
		if (videoInfo == null) {
			return false;
		}
		if (interactiveEnabled && videoInfo.isInteractiveVideo()) {
			QuestionDao questionDao = PolyvSDKClient.getInstance().getQuestionDBService();
			List<PolyvQuestion> questionDataList;
			// When all three are zero or below, the cache is bypassed. Otherwise old rows are
			// pruned before the lookup by vid.
			if (queryMinTime <= 0 && queryMaxCount <= 0 && queryFlag <= 0) {
				questionDataList = new ArrayList<>(0);
			} else {
				questionDao.deleteOlderThan(queryMinTime, queryMaxCount, queryFlag);
				questionDataList = questionDao.findByVid(videoInfo.getVid());
			}
			// An empty result from the cache triggers a server fetch, and the fetched list is
			// saved so a later call can find it locally.
			if (questionDataList.isEmpty()) {
				ArrayList<String> errorUrls = new ArrayList<>();
				ArrayList<String> responseUrls = new ArrayList<>();
				questionDataList = fetchQuestions(videoInfo.getVid(), errorUrls, responseUrls);
				// On failure this reports to QOS analytics, raises error 30012 with the collected
				// lists, hides the buffering view and returns false. pendingQuestions keeps its
				// earlier value.
				if (questionDataList == null) {
					Log.e(TAG, "\u95ee\u7b54\u9519\u8bef");
					PolyvQOSAnalytics.error(playId, videoInfo.getVid(), "video_type_question_error", "", "", "", "",
							PolyvQOSAnalytics.getQOSAnalyticsParam());
					reportError(30012, playId, videoInfo.getVid(), errorUrls, responseUrls);
					videoView.setPlayerBufferingViewVisibility(View.GONE);
					return false;
				}
				questionDao.saveQuestions(questionDataList);
			}
			QuestionAnswerDao questionAnswerDao = PolyvSDKClient.getInstance().getQuestionAnswerDBService();
			//本地缓存的已经回答的答案列表
			List<ExamAnswer> existAnswerList;
			if (answerQueryMinTime <= 0 && answerQueryMaxCount <= 0 && answerQueryFlag <= 0) {
				existAnswerList = new ArrayList<>(0);
			} else {
				questionAnswerDao.deleteOlderThan(answerQueryMinTime, answerQueryMaxCount, answerQueryFlag);
				existAnswerList = questionAnswerDao.findByVid(videoInfo.getVid());
			}
			// With no saved answers, the question list becomes pendingQuestions as it is, without
			// filtering.
			if (existAnswerList.isEmpty()) {
				this.pendingQuestions = questionDataList;
				return true;
			}
			List<PolyvQuestion> pQuestions = new ArrayList<>();
			//过滤掉已回答的问题
			for (PolyvQuestion examdata : questionDataList) {
				boolean contains = false;
				Iterator<ExamAnswer> iterator = existAnswerList.iterator();
				while (iterator.hasNext()) {
					if (examdata.getExamId().equals(iterator.next().getExamId())) {
						contains = true;
						break;
					}
				}
				if (!contains) {
					pQuestions.add(examdata);
				}
			}
			this.pendingQuestions = pQuestions;
		}
		// Also returns true when interaction is off or the video is not interactive, and then
		// nothing is prepared.
		return true;
	}

	/**
	 * 是否启用互动功能
	 * @param interactiveEnabled 是否启用
	 */
	public void setInteractiveEnabled(boolean interactiveEnabled) {
		this.interactiveEnabled = interactiveEnabled;
	}
	
	/**
	 * 问题答案结果的处理方法，调用处理完之后可继续播放视频
	 */
	public void handleAnswerResult(boolean isRight, String answer) {
		if (pendingQuestions == null || pendingQuestions.isEmpty()) {
			return;
		}
		// The answer always applies to the first pending question.
		PolyvQuestion question = pendingQuestions.get(0);
		// For type 1 questions the answer is always recorded with RIGHT_STATUS. Playback resumes at
		// the question's time, whatever isRight says.
		if (question.getType() == 1) {
			PolyvSDKClient.getInstance().getQuestionAnswerDBService().saveAnswer(new ExamAnswer(question.getVid(), question.getExamId(), ExamAnswer.RIGHT_STATUS));
			// seekTo takes milliseconds, so the seconds value is scaled. For example, 90 seconds
			// becomes 90000.
			int seek = PolyvSDKUtil.formatToSecond(question.getHours(), question.getMinutes(), question.getSeconds()) * 1000;
			videoView.seekTo(seek);
			videoView.start();
			pendingQuestions.remove(0);
			return;
		}
		//回答正确
		if (isRight) {
			PolyvSDKClient.getInstance().getQuestionAnswerDBService().saveAnswer(new ExamAnswer(question.getVid(), question.getExamId(), ExamAnswer.RIGHT_STATUS));
			//已经回答的问题从列表中删除，这里并不调用start恢复视频播放
			pendingQuestions.remove(0);
		} else {
			//回答错误的问题，若后续不允许回退播放，则需要从列表中删除，这里并不调用start恢复视频播放
			if (question.getWrongTime() < 0) {
				pendingQuestions.remove(0);
			}
		}
		// Without a text listener, the player resumes here: a right answer seeks to the question
		// time and starts, and a wrong one goes through replayQuestion.
		if (answerRequestListener == null) {
			if (isRight) {
				videoView.seekTo(PolyvSDKUtil.formatToSecond(question.getHours(), question.getMinutes(), question.getSeconds()) * 1000);
				videoView.start();
			} else {
				replayQuestion();
			}
		} else {
			// With a text listener, playback is not resumed here. The delay is 0 for a right
			// answer and wrongTime*1000 for a wrong one; for example, a wrongTime of 15 gives
			// 15000.
			requestAnswer(answer, (question != null && !isRight) ? question.getWrongTime() * 1000 : 0);
		}
	}
	
	/**
	 * 查看答案
	 * @param selectedAnswers 当前选择的答案序列
	 */
	public void checkAnswer(List<Integer> selectedAnswers) {
		if (pendingQuestions == null || pendingQuestions.size() == 0) {
			return;
		}
		PolyvQuestion question = pendingQuestions.get(0);
		int type = question.getType();
		// Type 1 is checked before the empty-selection test, so submitEmptyAnswer still records
		// and resumes a type-1 question.
		if (type == 1) {
			PolyvSDKClient.getInstance().getQuestionAnswerDBService().saveAnswer(new ExamAnswer(question.getVid(), question.getExamId(), ExamAnswer.RIGHT_STATUS));
			int seek = PolyvSDKUtil.formatToSecond(question.getHours(), question.getMinutes(), question.getSeconds()) * 1000;
			videoView.seekTo(seek);
			videoView.start();
			pendingQuestions.remove(0);
			return;
		}
		// For other types, an empty selection changes nothing and playback stays paused.
		if (selectedAnswers.isEmpty()) {
			return;
		}
		
		List<QuestionVO.ChoicesVO> choices = question.getChoicesList();
		boolean isRightAnswer = false;
		List<Integer> answers = new ArrayList<>();
		int index = 0;
		// Collects the indexes of choices marked rightAnswer == 1. For example, flags 0,1,0,1 give
		// the indexes 1 and 3.
		for (QuestionVO.ChoicesVO choiceVO : choices) {
			if (choiceVO.getRightAnswer() == 1) {
				answers.add(index);
			}
			index++;
		}
		// The answer is right only when the counts match and every right index was selected; order
		// does not matter. For right indexes 1 and 3, selecting 3 and 1 is right, selecting 1 and
		// 2 is wrong, and selecting 1 alone fails the count.
		if (answers.size() == selectedAnswers.size()) {
			isRightAnswer = true;
			for (int answer: answers) {
				boolean isContains = false;
				for (int selected: selectedAnswers) {
					if (selected == answer) {
						isContains = true;
						break;
					}
				}
				if (!isContains) {
					isRightAnswer = false;
					break;
				}
			}
		}
		//回答正确
		if (isRightAnswer) {
			PolyvSDKClient.getInstance().getQuestionAnswerDBService().saveAnswer(new ExamAnswer(question.getVid(), question.getExamId(), ExamAnswer.RIGHT_STATUS));
			int seek = PolyvSDKUtil.formatToSecond(question.getHours(), question.getMinutes(), question.getSeconds()) * 1000;
			videoView.seekTo(seek);
			videoView.start();
			pendingQuestions.remove(0);
		} else {
			// A wrong choice keeps the question first. Without answer text or a text listener it
			// replays; otherwise the text goes out with delay 0, which selects
			// onTextReceivedWithType.
			if (TextUtils.isEmpty(question.getAnswer())) {
				replayQuestion();
				return;
			}
			if (answerRequestListener == null) {
				replayQuestion();
			} else {
				requestAnswer(question.getAnswer(), 0);
			}
		}
		
	}
	
	/**
	 * 提交答题结果
	 * @param isRight 答案是否正确
	 * @param beautyUrl 传给答案文本回调的文本
	 */
	public void submitAnswer(boolean isRight, String beautyUrl) {
		// Passes the text on as the answer for the text listener.
		handleAnswerResult(isRight, beautyUrl);
	}
	
	/**
	 * 提交空白答案
	 */
	public void submitEmptyAnswer() {
		// An empty selection only has an effect on type-1 questions, because checkAnswer returns
		// early for every other type.
		checkAnswer(new ArrayList<Integer>(0));
	}
	
	/**
	 * 设置答案缓存查询的参数
	 */
	public void setAnswerQueryParams(int minTime, int maxCount, int flag) {
		this.answerQueryMinTime = minTime;
		this.answerQueryMaxCount = maxCount;
		this.answerQueryFlag = flag;
	}
	
	/**
	 * 启动问题序列的调度
	 */
	public void scheduleQuestion() {
		//取消上一个计时任务
		if (timerTask != null) {
			// The old task is cancelled even when the method then returns early, so a stale check
			// cannot show a question.
			timerTask.cancel();
		}
		if (!hasListeners()) {
			return;
		}
		if (!interactiveEnabled) {
			return;
		}
		//创建timer
		if (timer == null) {
			// Created lazily. cancelTimers sets this to null, so a later call builds a new Timer
			// instead of reusing a cancelled one.
			timer = new Timer();
		}
		if (pendingQuestions == null || pendingQuestions.isEmpty()) {
			return;
		}
		PolyvQuestion question = pendingQuestions.get(0);
		int seconds = PolyvSDKUtil.formatToSecond(question.getHours(), question.getMinutes(), question.getSeconds());
		int currentTime = videoView.getCurrentPosition();
		// Milliseconds are truncated to whole seconds, so 89500 becomes 89.
		currentTime = currentTime / 1000;
		if (currentTime < seconds) {
			//距离问题时间点的秒数
			int delay = seconds - currentTime;
			// More than one second away, the method schedules itself again, which re-reads the
			// position when the task fires on the Timer thread. For example, with the question at
			// 90 and the position at 85 it waits 5000 ms, while at 89 the delay is 1 and the
			// question shows at once.
			if (delay > 1) {
				timerTask = new TimerTask() {
					@Override
					public void run() {
						scheduleQuestion();
					}
				};
				timer.schedule(timerTask, delay * 1000L);
				return;
			}
		}
		// Also reached when the position is already past the question time. The question stays
		// first until an answer method removes it.
		videoView.pause(true);
		showQuestion(question);
	}
	
	/**
	 * 重新播放问题
	 */
	public void replayQuestion() {
		if (pendingQuestions == null || pendingQuestions.isEmpty()) {
			return;
		}
		PolyvQuestion question = pendingQuestions.get(0);
		int seek = PolyvSDKUtil.formatToSecond(question.getHours(), question.getMinutes(), question.getSeconds()) * 1000;
		// Skippable questions are recorded with FAULT_STATUS, removed, and playback resumes at the
		// question time.
		if (question.isSkip()) {
			//跳过，已回答的问题从列表中删除，这里调用start恢复视频播放
			PolyvSDKClient.getInstance().getQuestionAnswerDBService().saveAnswer(new ExamAnswer(question.getVid(), question.getExamId(), ExamAnswer.FAULT_STATUS));
			videoView.seekTo(seek);
			videoView.start();
			pendingQuestions.remove(0);
		} else if (question.getWrongTime() < 0) {
			videoView.seekTo(seek);
		} else {
			// Otherwise the player seeks to wrongTime seconds as an absolute position and resumes.
			videoView.seekTo(question.getWrongTime() * 1000);
			videoView.start();
		}
	}
	
	/**
	 * 跳过回答问题，继续播放
	 */
	public void advanceQuestion() {
		if (pendingQuestions == null || pendingQuestions.isEmpty()) {
			return;
		}
		// Advancing always removes the head and records it with SKIP_STATUS.
		PolyvQuestion question = pendingQuestions.remove(0);
		// Saved with SKIP_STATUS, whereas a skippable question dropped through replayQuestion is
		// saved with FAULT_STATUS.
		PolyvSDKClient.getInstance().getQuestionAnswerDBService().saveAnswer(new ExamAnswer(question.getVid(), question.getExamId(), ExamAnswer.SKIP_STATUS));
		int seek = PolyvSDKUtil.formatToSecond(question.getHours(), question.getMinutes(), question.getSeconds()) * 1000;
		videoView.seekTo(seek);
		videoView.start();
	}
	
	/**
	 * 取消计时器
	 */
	public void cancelTimers() {
		if (timerTask != null) {
			// Setting these to null lets the next scheduleQuestion create a new Timer.
			timerTask.cancel();
			timerTask = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
	
	/**
	 * 释放资源
	 */
	public void release() {
		cancelTimers();
		if (mainHandler != null) {
			// Drops callbacks that were posted but have not run yet, so no listener fires after
			// release.
			mainHandler.removeCallbacksAndMessages(null);
			mainHandler = null;
		}
		videoView = null;
		questionListener = null;
		answerRequestListener = null;
		errorListener = null;
		statusListener = null;
		clearQuestions();
	}
	
}
