/*
 * Loads paged live-course data for a date and a subject. It offers a next-page call, the pages
 * collected so far, and a lookup from a date to its position.
 */
package com.bellenor.service;

import com.bellenor.common.ServiceCallBack;
import com.bellenor.service.impl.MainSubjectLivingServiceImpl;

import java.util.List;

public interface MainSubjectLivingService {

    public void loadLiveMainPageModels(String dateStr,int subjectId,ServiceCallBack callBack,boolean isReload);

    public void loadLiveMainPageModelsNextPage(ServiceCallBack callBack);

    public List<MainSubjectLivingServiceImpl.PageModel> getDatas();

    public int getCurrentDatePostion(String datePostion);
}
