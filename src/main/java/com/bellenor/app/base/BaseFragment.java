/*
 * Base for the app's fragments. It inflates the layout named by getContentViewLayoutResID, binds
 * it with ButterKnife, then runs either the onCreatedView hook or ViewInjector injection, and
 * finally tells a registered presenter that the view exists. Once the activity is created, it
 * requires the host to be a BaseActivity, caches it and calls the three-argument onActivityCreated
 * hook. The navigation, toolbar, busy-status, thread and toast helpers all delegate to that cached
 * activity, so they work only after onActivityCreated. A loading dialog is created lazily and
 * reused, and each lifecycle step is logged with the fragment's tag.
 */
package com.bellenor.app.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bellenor.app.iface.IFragmentView;
import com.bellenor.app.net.NetConstantUrl;
import com.bellenor.app.net.OnNetDateCallBackListener;
import com.bellenor.component.ui.widget.LoadingDialog;
import com.bellenor.utils.JsonUtils;
import com.bellenor.utils.Logger;
import com.bellenor.utils.ToastUtils;
import com.bellenor.utils.ViewInjector;

public abstract class BaseFragment extends Fragment implements IFragmentView, NetConstantUrl,
        OnNetDateCallBackListener {
    /**
     * Set in onActivityCreated. The delegating helpers dereference it, so calling them earlier
     * throws a NullPointerException.
     */
    private BaseActivity mBaseActivity;
    protected View mInflateView;
    /**
     * Set by BaseFragmentPresenter's constructor through setBaseFragmentPresenter. Only a
     * presenter registered before onCreateView gets its onCreatedView call.
     */
    private BaseFragmentPresenter mBaseFragmentPresenter;
    /**
     * Built from the runtime class, so each subclass logs its own simple name.
     */
    public String tag = " ---" + getClass().getSimpleName();
    private Unbinder mUnbind;
    /**
     * Created on the first showLoading and reused after that; cancelLoading does nothing before
     * then.
     */
    private LoadingDialog mBusyDialog;


    protected void LOGE(String log) {
        Logger.logErrorTagged("------------------->", log);
    }

    /**
     * Serializes content to JSON with JsonUtils before logging, and places level inside the tag.
     */
    protected void LOGE(String level, Object content) {
        Logger.logErrorTagged("---------------" + level + "--->", JsonUtils.toJson(content));
    }

    protected void LOGE(String level, String content) {
        Logger.logErrorTagged("---------------" + level + "--->", content);
    }

    protected void cancelBusyStatus() {
        mBaseActivity.cancelBusyStatus();
    }

    @Override
    public void cancelLoading() {
        if (mBusyDialog != null) {
            mBusyDialog.dismiss();
        }
    }

    protected void finish() {
        finish(false);
    }

    protected void finish(boolean hasResult) {
        mBaseActivity.finish(hasResult);
    }

    protected abstract int getContentViewLayoutResID();

    public BaseActivity getCurrentActivity() {
        return mBaseActivity;
    }

    protected View getRootView() {
        return mInflateView;
    }

    protected <T extends Class<? extends Activity>> void gotoActivity(T target, Bundle data) {
        mBaseActivity.gotoActivity(target, data);
    }

    protected <T extends Class<? extends Fragment>> void gotoCommonActivity(T target, Bundle data) {
        mBaseActivity.gotoCommonActivity(target, data);
    }

    protected void initIocView(View view) {
        ViewInjector.injectViews(this, view);
    }

    protected void initToolbar(Toolbar toolbar, String subtitle) {
        mBaseActivity.initToolbar(toolbar, subtitle);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.logError("------onActivityCreated---打开---" + tag);
        // A null activity also fails this instanceof test, so a missing host or one that is not a
        // BaseActivity throws here.
        if (getActivity() instanceof BaseActivity) {
            mBaseActivity = (BaseActivity) getActivity();
        } else {
            throw new ClassCastException("all activity must extends BaseActivity");
        }
        // Subclasses get the inflated view and the cast host in one hook, after mBaseActivity has
        // been set.
        onActivityCreated(savedInstanceState, mInflateView, mBaseActivity);
    }

    protected void onActivityCreated(Bundle savedInstanceState, View view, BaseActivity Activity) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Logger.logError("------onViewCreated---打开---" + tag);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logError("------onCreate---打开---" + tag);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to
        // container itself.
        mInflateView = inflater.inflate(getContentViewLayoutResID(), container, false);
        // Binding happens for every fragment, whichever setup path follows; the Unbinder is
        // released in onDestroyView.
        mUnbind = ButterKnife.bind(this, mInflateView);
        // The default onViewCreated(View) returns true, so onCreatedView runs. A subclass that
        // returns false gets ViewInjector field injection instead.
        if (onViewCreated(mInflateView)) {
            onCreatedView(mInflateView);
        } else {
            initIocView(mInflateView);
        }
        // Runs after the view hooks, so the presenter sees a view whose fields are already bound.
        if (mBaseFragmentPresenter != null) {
            mBaseFragmentPresenter.onCreatedView();
        }
        return mInflateView;
    }


    protected void onCreatedView(View view) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.logError("------onDestroy---打开---" + tag);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbind.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.logError("------onDetach---打开---" + tag);

    }

    /**
     * Empty defaults for BaseFragmentPresenter's callback; subclasses override them to react to
     * results.
     */
    @Override
    public void onNetDataFailed(String url, String result) {

    }

    @Override
    public void onNetDataSuccess(String url, Object data) {

    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.logError("------onPause---打开---" + tag);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.logError("------onResume---打开---" + tag);
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.logError("------onStop---打开---" + tag);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.logError("------onViewCreated---打开---" + tag);
    }

    /**
     * Chooses the setup path in onCreateView. This one-argument overload is separate from the
     * framework's two-argument onViewCreated.
     */
    protected boolean onViewCreated(View view) {
        return true;
    }

    protected void runOnMainThread(Runnable runnable) {
        mBaseActivity.runOnMainThread(runnable);
    }

    @Override
    public void setBaseFragmentPresenter(BaseFragmentPresenter baseFragmentPresenter) {
        this.mBaseFragmentPresenter = baseFragmentPresenter;
    }

    protected void showBusyStatus(String item) {
        mBaseActivity.showBusyStatus(item);
    }

    /**
     * Uses getActivity rather than mBaseActivity, so it does not depend on onActivityCreated
     * having run. The message is cleared on every show.
     */
    @Override
    public void showLoading() {
        if (mBusyDialog == null) {
            mBusyDialog = new LoadingDialog(getActivity(), false);
        }
        mBusyDialog.setMessage("");
        mBusyDialog.show();
    }

    @Override
    public void showMessage(final String message) {
        // Uses mBaseActivity as the toast context; the presenter's error callback calls this for
        // connection and timeout errors.
        ToastUtils.show(mBaseActivity, message);
    }
}
