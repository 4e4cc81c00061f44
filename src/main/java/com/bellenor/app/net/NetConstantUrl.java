/*
 * Relative endpoint paths. BellenorHttpClient appends them to the API base from
 * XLBHttpConfig.getUrlApi(), which ends with a slash, so no path starts with one. Most paths fall
 * under the learning/ and user/ groups, and exams, exercises, favourites and error exercises each
 * have list and per-item endpoints.
 */
package com.bellenor.app.net;

// 网络请求地址
public interface NetConstantUrl {

    String NET_URL_IMAGE = "image/image";

    String NET_URL_LEARNING_EXAM = "learning/exam";

    //获取专业列表
    String NET_URL_PROFESSION_LIST = "user/get-profession-list";

    //考试试卷暂存
    String NET_URL_EXAM_STORE = "learning/exam-paper";
    //考试提交
    String NET_URL_EXAM_SUBMIT = "learning/exam-submit";
    //练习试卷暂存
    String NET_URL_EXERCISE_STORE = "learning/exercise-store";
    //练习提交
    String NET_URL_SUBMIT = "learning/exercise-submit";
    //练习评论
    String NET_URL_EXERCISE_REPLY = "learning/exercise-reply";
    //课程练习解析
    String NET_URL_EXERCISE_ANALYSIS = "learning/exercise-analysis";
    //对应课程的练习列表
    String NET_URL_EXERCISE_COURSE = "learning/course-exercise";
    //考试成绩查询
    String NET_URL_EXAM_SCORE = "learning/exam-score";
    //考试试卷查看
    String NET_URL_LEARNING_EXAM_ANALYSIS = "learning/exam-analysis";
    //考试试卷批阅
    String NET_URL_EXAM_MARK= "learning/exam-mark";

    //考试收藏列表
    String NET_URL_EXAM_COLLECTION = "user/favourite-exam";
    // 添加或取消考试收藏与否
    String NET_URL_EXAM_COLLECTION_ITEM = "user/favourite-exam-item";

    //收藏习题列表
    String NET_URL_FAVOURITE = "user/favourite-exercise";
    //添加或取消收藏与否
    String NET_URL_FAVOURITE_ITEM = "user/favourite-exercise-item";

    //错题习题列表
    String NET_URL_ERROR_EXERCISE = "user/error-exercise";
    //添加或取消错题与否
    String NET_URL_ERROR_EXERCISE_ITEM = "user/error-exercise-item";

    /**
     * Separate from the favourite-exercise and favourite-exam paths above.
     */
    String NET_URL_COLLECTION = "user/favour";

    //考试列表
    String NET_URL_EXAM = "user/exam";
    //练习列表
    String NET_URL_EXERCISE = "user/exercise";
    //获取考试专业列表
    String NET_URL_EXAM_PROFESSION_LIST = "user/get-exam-profession-list";

}
