/*
 * Presenter contract for an activity, invoked through onCreatedView after its view exists.
 */
package com.bellenor.app.iface;

// Activity的Presenter接口
@SuppressWarnings("unused")
public interface IActivityPresenter {

    void onCreatedView();
}
