/*
 * Loads the user's subjects by profession in pages, the subject tags, a live session by id and its
 * course info by activity id. Each load reports through a callback, and its result is then read
 * through the matching getter.
 */
package com.bellenor.service;

import com.bellenor.bean.LivingCourseInfoModel;
import com.bellenor.bean.LivingModel;
import com.bellenor.bean.MySubjectModel;
import com.bellenor.bean.MySubjectTagModel;
import com.bellenor.common.ServiceCallBack;

import java.util.List;

public interface MySubjectService {

    public void loadMySubjectList(int professionId,ServiceCallBack callBack,boolean isReload);

    public void loadMySubjectListNextPage(ServiceCallBack callBack);

    public void loadSubjectTagList(ServiceCallBack callBack);

    public void loadLivingModel(String id, ServiceCallBack callBack);

    public void loadLivingCourseInfoModel(int activityId, ServiceCallBack callBack);

    public List<MySubjectModel> getMySubjectModels();

    public List<MySubjectTagModel> getSubjectTagModels();

    /**
     * Tells whether every page of the user's subject list has loaded.
     */
    public boolean isMySubjectListLoadComplete();

    public LivingModel getLivingModel();

    public LivingCourseInfoModel getLivingCourseInfoModel();
}
