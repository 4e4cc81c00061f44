/*
 * Fetches the latest version information asynchronously and exposes the last result through
 * getVersionModel.
 */
package com.bellenor.service;

import com.bellenor.bean.VersionModel;
import com.bellenor.common.ServiceCallBack;

public interface CheckUpdateService {

    public VersionModel getVersionModel();

    public void checkUpdate(ServiceCallBack callBack);
}
