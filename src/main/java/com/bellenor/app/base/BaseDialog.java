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

    /**
     * The layout is inflated and bound here, so getDialogLayoutId must not depend on subclass
     * fields, which are not yet set.
     */
    public BaseDialog(Context context) {
        super(context);
        mContext = context;
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(0));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mRootView = LayoutInflater.from(mContext).inflate(getDialogLayoutId(), null, false);
        mUnbind = ButterKnife.bind(this, mRootView);
    }

    /**
     * This constructor ignores theme and leaves the root view and unbinder null, so onCreate shows
     * no content and dismiss throws.
     */
    public BaseDialog(Context context, int theme) {
        super(context);
        mContext = context;
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(0));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unbinds on each dismiss, so the views are unusable if the dialog is shown again.
        mUnbind.unbind();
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
}
