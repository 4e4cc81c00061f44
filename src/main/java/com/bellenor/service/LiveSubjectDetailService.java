/*
 * Loads a subject's knowledge points and case-base entries page by page. A list call starts from a
 * subject id and a NextPage call continues it. The isComplete checks tell whether more pages
 * remain.
 */
package com.bellenor.service;

import com.bellenor.common.ServiceCallBack;

public interface LiveSubjectDetailService {

    public void loadSubjectKnowledgePointList(int subjectId,ServiceCallBack callBack,boolean isReload);

    public void loadSubjectKnowledgePointNextPage(ServiceCallBack callBack,boolean isReload);

    public void loadSubjectCaseBaseList(int subjectId,ServiceCallBack callBack,boolean isReload);

    public void loadSubjectCaseBaseNextPage(ServiceCallBack callBack,boolean isReload);

    public boolean isSubjectKnowledgePointLoadComplete();

    public boolean isSubjectCaseBaseLoadComplete();
}
