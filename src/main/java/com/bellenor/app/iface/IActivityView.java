/*
 * Activity-side view contract: show a message, start or cancel a loading indicator, and receive
 * its base presenter.
 */
package com.bellenor.app.iface;

import com.bellenor.app.base.BaseActivityPresenter;

// Activity的界面接口
@SuppressWarnings({"BooleanMethodIsAlwaysInverted", "unused"})
public interface IActivityView {

    void showMessage(String message);

    void showLoading();

    void cancelLoading();

    void setBaseActivityPresenter(BaseActivityPresenter presenter);

}
