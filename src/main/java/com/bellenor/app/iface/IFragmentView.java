/*
 * Fragment-side view contract: show a message, start or cancel a loading indicator, and receive
 * its base presenter.
 */
package com.bellenor.app.iface;

import com.bellenor.app.base.BaseFragmentPresenter;

// Fragment的界面接口
@SuppressWarnings({"BooleanMethodIsAlwaysInverted", "unused"})
public interface IFragmentView {

    void showMessage(String message);

    void showLoading();

    void cancelLoading();

    void setBaseFragmentPresenter(BaseFragmentPresenter presenter);
}
