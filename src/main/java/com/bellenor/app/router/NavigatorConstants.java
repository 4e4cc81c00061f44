/*
 * Defines the path strings that RouterCenter passes to ARouter's build call to open each screen.
 * Each path is the shared prefix NAVIGATOR followed by one segment, so the login route is
 * /xlb/account_login_activity.
 */
package com.bellenor.app.router;

/**
 * A path here must match exactly the path the target activity is registered under, or navigation
 * finds no route. All paths share the first segment, which ARouter takes as the route group.
 */
public interface NavigatorConstants {

    /**
     * 顶层路由
     */
    String NAVIGATOR = "/xlb";
    /**
     * 账户登录模块
     */
    String NAV_ACCOUNT_LOGIN = NAVIGATOR + "/account_login_activity";

    /**
     * 账户注册模块
     */
    String NAV_ACCOUNT_REGISTER = NAVIGATOR + "/account_register_activity";

    /**
     * 课程听讲模块
     */
    String NAV_POLYV_PLAYER_ACTIVITY = NAVIGATOR + "/polyv_player_activity";

    /**
     * 习题中心
     */
    String NAV_EXERCISES_REPLY_ACTIVITY = NAVIGATOR + "/exercises_reply_activity";

    /**
     * 习题解析
     */
    String NAV_EXERCISE_RESULT_ACTIVITY = NAVIGATOR + "/exercise_result_activity";
    /**
     * 试卷中心
     */
    String NAV_PAPER_EXAM_ACTIVITY = NAVIGATOR + "/paper_exam_activity";

    /**
     * 试卷解析
     */
    String NAV_PAPER_RESULT_ACTIVITY = NAVIGATOR + "/paper_result_activity";

    /**
     * 编辑答案
     */
    String NAV_PAPER_EXAM_EDIT_ACTIVITY = NAVIGATOR + "/paper_edit_activity";
    /**
     * 课程详情
     */
    String NAV_PAPER_SUBJECT_DETAIL_ACTIVITY = NAVIGATOR + "/subject_detail_activity";

    /**
     * 更多评论
     */
    String NAV_TESTIFY_STORE_ACTIVITY = NAVIGATOR + "/testify_store_activity";

    /**
     * 补充账户信息
     */
    String NAV_ACCOUNT_SUPPLEMENT = NAVIGATOR + "/account_supplement_activity";
}
