/*
 * Contract for reacting to a loaded Page, to a status code with error text, and to paging counts
 * for load-more.
 */
package com.bellenor.app.iface;

import com.bellenor.bean.netbase.Page;

@SuppressWarnings("unused")
public interface IDataStatusProcess {

    void setBaseDataStatus(Page baseBean);

    void isEmptyOrError(int status, String error);

    void loadMoreStatus(int totalCount, int pageNo, int pageSize);

}
