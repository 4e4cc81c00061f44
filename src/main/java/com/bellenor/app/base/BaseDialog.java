/*
 * Base for dialogs whose content comes from getDialogLayoutId: both constructors clear the window
 * background, drop the title, inflate the layout and bind its views with ButterKnife. onCreate
 * sets that view as content and passes it to initView. Views are unbound on each dismiss and bound
 * again in onStart, so the same dialog can be shown more than once.
 */
package com.bellenor.app.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.Objects;

public abstract class BaseDialog extends Dialog {

    protected Context mContext;
    private View mRootView;
    private Unbinder mUnbind;

    public BaseDialog(Context context) {
        super(context);
        mContext = context;
        // getDialogLayoutId is called from this constructor before subclass fields are
        // initialised, so an override cannot rely on them.
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(0));
        // The title feature is requested before any content is set, as Window requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mRootView = LayoutInflater.from(mContext).inflate(getDialogLayoutId(), null, false);
        mUnbind = ButterKnife.bind(this, mRootView);
    }

    /**
     * Like the one-argument constructor, but applies the given theme.
     */
    public BaseDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(0));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mRootView = LayoutInflater.from(mContext).inflate(getDialogLayoutId(), null, false);
        mUnbind = ButterKnife.bind(this, mRootView);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unbinds on each dismiss; onStart binds the views again if the dialog is shown again.
        if (mUnbind != null) {
            mUnbind.unbind();
            mUnbind = null;
        }
    }

    public abstract int getDialogLayoutId();

    public View getParrentView() {
        return mRootView;
    }

    public abstract void initView(View view);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mRootView);
        initView(mRootView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mUnbind == null) {
            mUnbind = ButterKnife.bind(this, mRootView);
        }
    }
}
