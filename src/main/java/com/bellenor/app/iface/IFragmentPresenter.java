/*
 * Presenter contract for a fragment, invoked through onCreatedView after its view exists.
 */
package com.bellenor.app.iface;

// Fragment的Presenter接口
@SuppressWarnings("unused")
public interface IFragmentPresenter {
    void onCreatedView();
}
