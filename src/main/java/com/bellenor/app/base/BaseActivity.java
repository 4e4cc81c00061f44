/*
 * Base for the app's activities: it inflates the layout from getContentViewLayoutResID, binds
 * views with ButterKnife or the view injector, and then hands over to the subclass's two-argument
 * onCreate. A static list records each activity from onCreate until onDestroy so finishAll can
 * close them, and a static field holds the resumed activity, cleared again on pause. It also
 * offers a lazily built loading dialog, toasts, logging helpers, slide animations, and navigation
 * to activities or to fragments hosted in CommonActivity. The network callbacks are empty here for
 * subclasses to override.
 */
package com.bellenor.app.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bellenor.app.R;
import com.bellenor.app.iface.IActivityView;
import com.bellenor.app.net.NetConstantUrl;
import com.bellenor.app.net.OnNetDateCallBackListener;
import com.bellenor.component.ui.activity.CommonActivity;
import com.bellenor.component.ui.widget.LoadingDialog;
import com.bellenor.utils.JsonUtils;
import com.bellenor.utils.Logger;
import com.bellenor.utils.ToastUtils;
import com.bellenor.utils.ViewInjector;

import java.util.LinkedList;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity
        implements IActivityView, NetConstantUrl, OnNetDateCallBackListener {

    /**
     * Set in onResume and cleared in onPause, so it is null between two screens or while the app
     * is in the background.
     */
    @SuppressLint("StaticFieldLeak")
    private static Activity mCurrentActivity = null;

    // 保存当前所有打开的Activity
    private static List<Activity> activities = new LinkedList<>(); // 保存所有的activity列表

    private LoadingDialog mBusyDialog;

    protected View mInflateView;

    private BaseActivityPresenter mBaseActivityPresenter;

    private Unbinder mUnbind;

    /**
     * Built from the runtime subclass name, so each lifecycle log line shows which screen produced
     * it.
     */
    public String tag = " ---" + getClass().getSimpleName();

    /**
     * 关闭所有的窗口
     */
    public static void finishAll() {
        // finish only requests closing; each entry leaves the list later in onDestroy, not while
        // this loop is running.
        for (Activity activity : activities) {
            activity.finish();
        }
    }

    public static Activity getCurrentContext() {
        return mCurrentActivity;
    }

    protected void LOGE(Object value) {
        Logger.logErrorTagged("---------------->", JsonUtils.toJson(value));
    }

    protected void LOGE(String msg) {
        Logger.logErrorTagged("--------------------->", msg);
    }

    protected void LOGE(String key, Object value) {
        Logger.logErrorTagged("--------------" + key + "-->", JsonUtils.toJson(value));
    }

    protected void LOGE(String key, String msg) {
        Logger.logErrorTagged("--------------" + key + "-->", msg);
    }


    /**
     * 取消网络请求状态
     *
     */
    public void cancelBusyStatus() {
        // Does nothing when no busy dialog has been created yet.
        if (mBusyDialog != null)
            mBusyDialog.dismiss();
    }

    @Override
    public void cancelLoading() {
        cancelBusyStatus();
    }

    /**
     * 关闭界面
     *
     * @param animate 是否播放退出动画
     */
    public void finish(boolean animate) {
        // The pending transition is set right after finish so the slide-out applies to this
        // closing screen.
        super.finish();
        if (animate) {
            overridePendingTransition(R.anim.common_slide_in_left, R.anim.common_slide_out_right);
        }
    }

    /**
     * 界面跳转的动画效果
     *
     * @param activity 执行动画的界面
     */
    protected void startActivityAnimator(Activity activity) {
        activity.overridePendingTransition(
                R.anim.common_slide_in_right, R.anim.common_slide_out_left);
    }

    /**
     * 界面的布局id
     *
     * @return 布局资源id
     */
    protected abstract int getContentViewLayoutResID();

    /**
     * 由activity跳转activity
     *
     * @param tClass     activity对象
     * @param fragBundle 传递参数，不需要可以传null
     * @param <T>        activity对象的类型
     */
    public <T extends Class<? extends Activity>> void gotoActivity(T tClass, Bundle fragBundle) {
        Intent intent = new Intent(this, tClass);
        // Plain activities also receive their arguments under FRAGMENT_BUNDLE, and a null bundle
        // is allowed.
        intent.putExtra("FRAGMENT_BUNDLE", fragBundle);
        startActivity(intent);
        startActivityAnimator(this);
    }

    /**
     * 通过 CommonActivity 打开指定的 fragment
     *
     * @param tClass     fragment对象
     * @param fragBundle 传递参数，不需要可以传null
     * @param <T>        fragment对象的类型
     */
    public <T extends Class<? extends Fragment>> void gotoCommonActivity(T tClass, Bundle fragBundle) {
        Intent intent = new Intent(this, CommonActivity.class);
        // CommonActivity receives the fragment class name under FRAGMENT_NAME and its arguments
        // under FRAGMENT_BUNDLE.
        intent.putExtra("FRAGMENT_NAME", tClass.getName());
        intent.putExtra("FRAGMENT_BUNDLE", fragBundle);
        startActivity(intent);
        startActivityAnimator(this);
    }


    public void initToolbar(Toolbar mToolbar, String title) {
        mToolbar.setTitle(title);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(true);
            }
        });

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * ！注意：请勿重写 onCreate 请重写 onCreate(Bundle savedInstanceState, View view)
     *
     * @param savedInstanceState
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logError("------onCreate---打开---" + tag);
        // The overridden setContentView below inflates into mInflateView and runs view injection,
        // so the view exists before ButterKnife binds it.
        setContentView(getContentViewLayoutResID());
        mUnbind = ButterKnife.bind(this);

        // Added before the subclass hook runs, so finishAll reaches this screen even while it is
        // still initialising.
        activities.add(this);


        // A presenter built in the subclass hook registers itself through
        // setBaseActivityPresenter, which is why onCreatedView is called only after this hook
        // returns.
        onCreate(savedInstanceState, mInflateView);
        if (mBaseActivityPresenter != null) {
            mBaseActivityPresenter.onCreatedView();
        }

    }

    /**
     * 这个方法在 mInflateView 赋值与 ButterKnife 绑定之后
     *
     * @param savedInstanceState
     */
    protected abstract void onCreate(Bundle savedInstanceState, View mInflateView);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.logError("------onDestroy---打开---" + tag);
        mUnbind.unbind();
        mBusyDialog = null;
        // Removal here keeps finishAll from finishing screens that are already destroyed.
        activities.remove(this);
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish(true);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onNetDataFailed(String url, String msg) {

    }

    @Override
    public void onNetDataSuccess(String url, Object object) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.logError("------onPause---打开---" + tag);
        // Cleared on pause, so getCurrentContext returns null until the next screen resumes.
        mCurrentActivity = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.logError("------onResume---打开---" + tag);
        mCurrentActivity = this;
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.logError("------onStop---打开---" + tag);
    }

    public boolean onViewCreated(View view) {
        return false;
    }

    /**
     * 运行在主线程
     *
     * @param runnable
     */
    public void runOnMainThread(Runnable runnable) {
        runOnUiThread(runnable);
    }

    @Override
    public void setBaseActivityPresenter(BaseActivityPresenter mBaseActivityPresenter) {
        this.mBaseActivityPresenter = mBaseActivityPresenter;
    }

    @Override
    public final void setContentView(int resId) {
        // Inflated with no parent, so mInflateView is the layout's own root and stays available to
        // subclasses and to the tips helper.
        mInflateView = getLayoutInflater().inflate(resId, null);
        setContentView(mInflateView);
    }


    /**
     * onViewCreated 未处理时，使用 ViewInjector 注入视图
     *
     * @param view View
     */
    @Override
    public final void setContentView(View view) {


        // A subclass that returns true from onViewCreated has done its own view setup, and the
        // injector is skipped.
        if (!onViewCreated(view)) {
            ViewInjector.injectViews(this, view);
        }
        super.setContentView(view);

    }

    /**
     * 设置网络请求状态
     *
     * @param msg
     */
    public void showBusyStatus(String msg) {
        // One dialog is created per activity and reused on later calls; onDestroy drops the
        // reference.
        if (mBusyDialog == null) {
            mBusyDialog = new LoadingDialog(this, false);
        }
        mBusyDialog.setMessage(msg);
        mBusyDialog.show();

    }

    @Override
    public void showLoading() {
        showBusyStatus("");
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.show(this, message);
    }


}
