/*
 * Lists the extra keys that RouterCenter attaches to a navigation and that the opened screen reads
 * back, so both sides agree on names.
 */
package com.bellenor.app.router;

/**
 * The receiving side must read each key with the same type RouterCenter writes it with, for
 * instance PAR_IS_RESPONSE as a boolean and PAR_COURSE_NAME as a string. A Bundle read with the
 * wrong type yields that type's default. All key strings here are distinct, so no two extras
 * overwrite each other.
 */
public interface NavigatorParams {
    /**
     * 注册显示密码模式
     */
    String PAR_ACCOUNT_REGISTER_SHOW_TYPE = "register_show_type";

    /**
     * 课程专业id
     */
    String PAR_PROFESSION_COURSE_ID = "profession_course_id";

    /**
     * 课程主题id
     */
    String PAR_COURSE_ID = "course_id";

    /**
     * 习题数量
     */
    String PAR_CARD_TOTAL_COUNT = "card_total_count";
    /**
     * 当前选中的项目
     */
    String PAR_CARD_CHOICE_POSITION = "card_choice_position";

    /**
     * 存储id
     */
    String PAR_STORE_ID = "store_id";

    /**
     * 是否答疑
     */
    String PAR_IS_RESPONSE = "is_response";

    /**
     * 版本号
     */
    String PAR_EXAM_VERSION_ID = "version_id";
    /**
     * 考试时间
     */
    String PAR_EXAM_TIME = "exam_time";
    /**
     * 是否自判
     */
    String PAR_EXAM_SELF_MARK = "self_mark";


    /**
     * 试卷id
     */
    String PAR_PAPER_ID = "paper_id";

    /**
     * 类型
     */
    String PAR_TYPE = "type";

    /**
     * 当前标识
     */
    String PAR_CURRENT_TAG = "current_tag";

    /**
     * 录像地址
     */
    String PAR_PLOYV_VID = "ployv_vid";
    /**
     * 录像别名
     */
    String PAR_PLOYV_VID_NAME = "ployv_vid_name";


    /**
     * 课程名称
     */
    String PAR_COURSE_NAME = "course_name";

    /**
     * 试听
     */
    String PAR_AUDITION = "audition";

    /**
     * 编辑答案的key
     */
    String PAR_ANSWER_EDIT_KEY = "answer_edit_key";

    /**
     * 补充账户信息
     */
    String PAR_ACCOUNT_SUPPLEMENT_SHOW_TYPE = "supplement_show_type";
}
