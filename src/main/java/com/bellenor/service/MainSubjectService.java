/*
 * Loads the main subject list for a profession, then further pages, and returns the subjects
 * gathered so far.
 */
package com.bellenor.service;

import com.bellenor.bean.SubjectModel;
import com.bellenor.common.ServiceCallBack;

import java.util.List;

public interface MainSubjectService {

    public void loadMainSubjectList(int professionId,ServiceCallBack callBack);

    public void loadMainSubjectListNextPage(ServiceCallBack callBack);

    public List<SubjectModel> getDatas();
}
