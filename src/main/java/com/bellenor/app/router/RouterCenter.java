/*
 * Opens the app's screens through ARouter. Each static method builds a request for one path from
 * NavigatorConstants, attaches its arguments as extras under keys from NavigatorParams, and calls
 * navigation to start the screen. The class implements both interfaces only so those constants can
 * be used without qualification. Several screens are reached by more than one method, and the
 * variants differ in which extras they send, so the opened screen must cope with a key being
 * absent. registerRoutes stands apart from the navigation methods and has to run before ARouter is
 * initialised.
 */
package com.bellenor.app.router;

import android.os.Bundle;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;

import java.lang.reflect.Method;

/**
 * 功能描述：路由管理中心
 */

public class RouterCenter implements NavigatorConstants, NavigatorParams {

    /**
     * 跳转到登录界面
     */
    public static void navigateToLoginActivity() {
        ARouter.getInstance().build(NAV_ACCOUNT_LOGIN)
                .navigation();
    }

    /**
     * 跳转到注册界面
     */
    public static void navigateToRegisterActivity(int showPwd) {
        // The int is carried as PAR_ACCOUNT_REGISTER_SHOW_TYPE; the register screen decides what
        // each value means.
        ARouter.getInstance().build(NAV_ACCOUNT_REGISTER)
                .withInt(PAR_ACCOUNT_REGISTER_SHOW_TYPE, showPwd)
                .navigation();
    }

    /**
     * 跳转到补充账户信息界面
     */
    public static void navigateToSupplemenActivity(int showType) {
        ARouter.getInstance().build(NAV_ACCOUNT_SUPPLEMENT)
                .withInt(PAR_ACCOUNT_SUPPLEMENT_SHOW_TYPE, showType)
                .navigation();
    }

    /**
     * 跳转习题页面
     *
     * @param professionCourseId
     */
    public static void navigateFromCardToExercisesReplyActivity(int professionCourseId, int cardTotalCount, int cardChoicePosition, int storeId, int currentTag) {
        // Sends card count and choice position but neither PAR_COURSE_ID nor PAR_IS_RESPONSE,
        // unlike navigateToExercisesReplyActivity, so the exercise screen sees those keys as
        // absent.
        ARouter.getInstance().build(NAV_EXERCISES_REPLY_ACTIVITY)
                .withInt(PAR_PROFESSION_COURSE_ID, professionCourseId)
                .withInt(PAR_CARD_TOTAL_COUNT, cardTotalCount)
                .withInt(PAR_CARD_CHOICE_POSITION, cardChoicePosition)
                .withInt(PAR_STORE_ID, storeId)
                .withInt(PAR_CURRENT_TAG, currentTag)
                .navigation();
    }

    /**
     * 跳转试卷页
     *
     * @param courseId
     * @param professionCourseId
     * @param paperId
     * @param cardTotalCount
     * @param cardChoicePosition
     * @param currentTag
     * @param startTime
     * @param versionId
     * @param courseName
     * @param selfMark
     */
    public static void navigateFromCardToPaperExamActivity(int courseId, int professionCourseId, int paperId, int cardTotalCount, int cardChoicePosition, int currentTag, int startTime, int versionId, String courseName, int selfMark) {
        // Unlike navigateToPaperExamActivity, this sends card, timing, version and self-mark
        // extras and fixes PAR_IS_RESPONSE to false. startTime is stored under PAR_EXAM_TIME.
        ARouter.getInstance().build(NAV_PAPER_EXAM_ACTIVITY)
                .withInt(PAR_COURSE_ID, courseId)
                .withInt(PAR_PROFESSION_COURSE_ID, professionCourseId)
                .withInt(PAR_PAPER_ID, paperId)
                .withInt(PAR_CARD_TOTAL_COUNT, cardTotalCount)
                .withInt(PAR_CARD_CHOICE_POSITION, cardChoicePosition)
                .withString(PAR_COURSE_NAME, courseName)
                .withInt(PAR_CURRENT_TAG, currentTag)
                .withInt(PAR_EXAM_VERSION_ID, versionId)
                .withInt(PAR_EXAM_TIME, startTime)
                .withBoolean(PAR_IS_RESPONSE, false)
                .withInt(PAR_EXAM_SELF_MARK, selfMark)
                .navigation();
    }

    /**
     * 跳转试卷页
     *
     * @param courseId
     * @param professionCourseId
     * @param paperId
     * @param currentTag
     * @param courseName
     */
    public static void navigateToPaperExamActivity(int courseId, int professionCourseId, int paperId, int currentTag, String courseName) {
        // Sends PAR_IS_RESPONSE as true and none of the card, time, version or self-mark extras,
        // so the exam screen must treat those as missing in this mode.
        ARouter.getInstance().build(NAV_PAPER_EXAM_ACTIVITY)
                .withInt(PAR_COURSE_ID, courseId)
                .withInt(PAR_PROFESSION_COURSE_ID, professionCourseId)
                .withInt(PAR_PAPER_ID, paperId)
                .withString(PAR_COURSE_NAME, courseName)
                .withInt(PAR_CURRENT_TAG, currentTag)
                .withBoolean(PAR_IS_RESPONSE, true)
                .navigation();
    }

    /**
     * 跳转习题解析
     *
     * @param courseId
     * @param professionCourseId
     * @param storeId
     */
    public static void navigateToExercisesResultActivity(int courseId, int professionCourseId, int storeId) {
        // Sends the same extras as the four-argument overload except PAR_IS_RESPONSE, which the
        // result screen then finds absent.
        ARouter.getInstance().build(NAV_EXERCISE_RESULT_ACTIVITY)
                .withInt(PAR_COURSE_ID, courseId)
                .withInt(PAR_PROFESSION_COURSE_ID, professionCourseId)
                .withInt(PAR_STORE_ID, storeId)
                .navigation();
    }

    /**
     * 跳转习题页面
     *
     * @param courseId
     * @param professionCourseId
     * @param storeId
     * @param currentTag
     * @param isResponse
     */
    public static void navigateToExercisesReplyActivity(int courseId, int professionCourseId, int storeId, int currentTag, boolean isResponse) {

        // isResponse is forwarded as given, whereas the paper exam methods fix this flag. No card
        // count or position is sent here, in contrast to navigateFromCardToExercisesReplyActivity.
        ARouter.getInstance().build(NAV_EXERCISES_REPLY_ACTIVITY)
                .withInt(PAR_COURSE_ID, courseId)
                .withInt(PAR_PROFESSION_COURSE_ID, professionCourseId)
                .withInt(PAR_STORE_ID, storeId)
                .withInt(PAR_CURRENT_TAG, currentTag)
                .withBoolean(PAR_IS_RESPONSE, isResponse)
                .navigation();
    }

    /**
     * 跳转习题解析
     *
     * @param courseId
     * @param professionCourseId
     * @param storeId
     * @param isResponse
     */
    public static void navigateToExercisesResultActivity(int courseId, int professionCourseId, int storeId, boolean isResponse) {
        ARouter.getInstance().build(NAV_EXERCISE_RESULT_ACTIVITY)
                .withInt(PAR_COURSE_ID, courseId)
                .withInt(PAR_PROFESSION_COURSE_ID, professionCourseId)
                .withInt(PAR_STORE_ID, storeId)
                .withBoolean(PAR_IS_RESPONSE, isResponse)
                .navigation();
    }


    /**
     * Sends no PAR_IS_RESPONSE; use the overload with isResponse when the flag must be set.
     */
    public static void navigateToPaperResultActivity(int courseId, int professionCourseId, int paperId, String courseName) {
        ARouter.getInstance().build(NAV_PAPER_RESULT_ACTIVITY)
                .withInt(PAR_COURSE_ID, courseId)
                .withInt(PAR_PROFESSION_COURSE_ID, professionCourseId)
                .withInt(PAR_PAPER_ID, paperId)
                .withString(PAR_COURSE_NAME, courseName)
                .navigation();
    }


    /**
     * 跳转解析页
     *
     * @param courseId
     * @param professionCourseId
     * @param paperId
     * @param courseName
     * @param isResponse
     */
    public static void navigateToPaperResultActivity(int courseId, int professionCourseId, int paperId, String courseName, boolean isResponse) {
        // The order of the with calls does not matter, since each puts one key into the same
        // extras bundle.
        ARouter.getInstance().build(NAV_PAPER_RESULT_ACTIVITY)
                .withInt(PAR_COURSE_ID, courseId)
                .withInt(PAR_PROFESSION_COURSE_ID, professionCourseId)
                .withInt(PAR_PAPER_ID, paperId)
                .withBoolean(PAR_IS_RESPONSE, isResponse)
                .withString(PAR_COURSE_NAME, courseName)
                .navigation();
    }


    /**
     * 编辑答案
     *
     * @param edtiKey 来自内存唯一标记
     */
    public static void navigateToPaperEditActivity(String edtiKey) {
        // Only the key string travels as an extra; the content it identifies is not sent with the
        // navigation.
        ARouter.getInstance().build(NAV_PAPER_EXAM_EDIT_ACTIVITY)
                .withString(PAR_ANSWER_EDIT_KEY, edtiKey)
                .navigation();
    }


    /**
     * 录屏播放页面
     *
     * @param ployvVid     录像地址
     * @param ployvVidName 录像名称
     */
    public static void navigateToPolyvActivity(String ployvVid, String ployvVidName) {
        // Both values are strings under PAR_PLOYV_VID and PAR_PLOYV_VID_NAME. The parameters come
        // vid first, but the extras are added name first, which has no effect.
        ARouter.getInstance().build(NAV_POLYV_PLAYER_ACTIVITY)
                .withString(PAR_PLOYV_VID_NAME, ployvVidName)
                .withString(PAR_PLOYV_VID, ployvVid)
                .navigation();
    }


    /**
     * @param courseId
     * @param professionCourseId
     * @param courseName
     */
    public static void navigateToLiveSubjectDetailActivity(int courseId, int professionCourseId, String courseName) {
        // Unlike the other methods, this one packs its three values into a separate Bundle, which
        // travels as a single extra under the key FRAGMENT_BUNDLE. The receiving screen must first
        // read that bundle and then read course id, profession course id and name from inside it.
        Bundle bundle = new Bundle();
        bundle.putInt(PAR_COURSE_ID, courseId);
        bundle.putInt(PAR_PROFESSION_COURSE_ID, professionCourseId);
        bundle.putString(PAR_COURSE_NAME, courseName);
        ARouter.getInstance().build(NAV_PAPER_SUBJECT_DETAIL_ACTIVITY)
                .withBundle("FRAGMENT_BUNDLE", bundle)
                .navigation();
    }


    /**
     * 跳转更多评论
     * @param type
     * @param courseId
     * @param professionCourseId
     * @param courseName
     */
    public static void navigateToTestifyStoreActivity(int type, int courseId, int professionCourseId,String courseName) {
        // PAR_TYPE is sent only by this method; the receiving screen interprets its values.
        ARouter.getInstance().build(NAV_TESTIFY_STORE_ACTIVITY)
                .withInt(PAR_TYPE, type)
                .withInt(PAR_COURSE_ID, courseId)
                .withInt(PAR_PROFESSION_COURSE_ID, professionCourseId)
                .withString(PAR_COURSE_NAME, courseName)
                .navigation();
    }

    /**
     * The route tables arouter-compiler generates (module "app") and those of arouter-api itself. ARouter.init
     * finds them by scanning the installed APK's dex files; where there is no dex to scan (a JVM test run)
     * they are registered here the way the arouter-register plugin registers them. Call before
     * ARouter.init; a table that does not exist is skipped.
     */
    public static void registerRoutes() {
        // Each entry gets the generated routes package as a prefix to form its full class name.
        // Three tables come from the app module and two from the library.
        String[] tables = {"ARouter$$Root$$app", "ARouter$$Providers$$app", "ARouter$$Interceptors$$app",
                "ARouter$$Root$$arouterapi", "ARouter$$Providers$$arouterapi"};
        try {
            // LogisticsCenter.register is not public, so it is looked up by reflection and made
            // accessible. If the lookup fails, the outer catch logs the error and no table is
            // registered.
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String table : tables) {
                try {
                    // Class.forName checks that the table exists before registering it. A missing
                    // one is skipped with continue instead of ending the loop, so the remaining
                    // tables still get registered.
                    Class.forName("com.alibaba.android.arouter.routes." + table);
                } catch (ClassNotFoundException e) {
                    continue;
                }
                // Passing null as the target works because register is static. An exception thrown
                // here reaches the outer catch and leaves any later tables in the array
                // unregistered.
                register.invoke(null, "com.alibaba.android.arouter.routes." + table);
            }
        } catch (Exception e) {
            // Failures are logged rather than thrown, so startup continues and only the routes
            // from unregistered tables are unavailable.
            ARouter.logger.warning("RouterCenter", "route tables not registered: " + e);
        }
    }
}
