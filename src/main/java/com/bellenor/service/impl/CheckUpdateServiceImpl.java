/*
 * Requests version information from the server and keeps the last successful answer for
 * getVersionModel. On error, the message goes to the callback and any earlier answer stays in
 * place.
 */
package com.bellenor.service.impl;

import com.bellenor.app.BellenorCallback;
import com.bellenor.app.BellenorHttpClient;
import com.bellenor.bean.VersionModel;
import com.bellenor.common.ServiceCallBack;
import com.bellenor.service.CheckUpdateService;

public class CheckUpdateServiceImpl implements CheckUpdateService {
    /**
     * Null until the first successful checkUpdate.
     */
    private VersionModel versionModel;

    @Override
    public VersionModel getVersionModel() {
        return versionModel;
    }

    @Override
    public void checkUpdate(final ServiceCallBack callBack) {
        BellenorHttpClient.getAsyn("version/1", new BellenorCallback<VersionModel>() {
            @Override
            public void onResponse(VersionModel response) {
                versionModel=response;
                callBack.onCall(null);
            }

            @Override
            public void onError(String msg) {
                callBack.onCall(msg);
            }
        });
    }
}
