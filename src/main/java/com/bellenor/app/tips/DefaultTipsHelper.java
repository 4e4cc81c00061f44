/*
 * Builds three Tips (loading, empty, error) from one Builder and shows at most one at a time over
 * the attached view. Every show call first runs hideAllTipsHlper, which removes all three and
 * makes the target visible again. It then fills in the chosen tip's text and icon, sets its click
 * handler and adds it over the target. Hiding the target depends on each Tips' own Builder flag
 * and on the hideTarget arguments of showLoading and showError.
 */
package com.bellenor.app.tips;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellenor.app.R;

/**
 * Shows loading, empty and error tips over the attached view. A click on a tip goes to the
 * OnClickTipListener with its type: 1 loading, 2 error (retry), 3 empty.
 */
public class DefaultTipsHelper implements TipsHelper {

    public static final int TYPE_LOADING = 1;
    public static final int TYPE_ERROR = 2;
    public static final int TYPE_EMPTY = 3;

    public interface OnClickTipListener {
        void onTipClick(View view, int type);
    }

    private final View mTarget;
    private final OnClickTipListener mListener;
    private final Tips mLoading;
    private final Tips mEmpty;
    private final Tips mError;
    /**
     * True while showLoading(true) has made the target invisible; hideLoading reads it to make the
     * target visible again, then clears it.
     */
    private boolean mLoadingHidTarget;

    /**
     * Inflates all three tip views up front, so each tip keeps one view for the helper's life; the
     * Builder's hideTarget flags go to the Tips themselves, which hide and restore the target on
     * their own.
     */
    private DefaultTipsHelper(Context context, Builder builder) {
        mTarget = builder.attachedView;
        mListener = builder.listener;
        mLoading = new Tips(context, R.layout.tips_helper_loading, builder.hideTargetLoading);
        mEmpty = new Tips(context, R.layout.tips_helper_empty, builder.hideTargetEmpty);
        mError = new Tips(context, R.layout.tips_helper_error, builder.hideTargetFailed);
    }

    /**
     * Common path of every show call; an empty msg or a resId of 0 leaves the text or icon that
     * the layout or an earlier call set.
     */
    private void show(Tips tips, final int type, String msg, int resId, final View.OnClickListener listener) {
        // Clears any tip shown before, so tips never stack; this also makes the target visible,
        // which later steps may undo.
        hideAllTipsHlper();
        View view = tips.getView();
        TextView msgView = (TextView) view.findViewById(R.id.tips_msg);
        if (msgView != null && !TextUtils.isEmpty(msg)) msgView.setText(msg);
        ImageView iconView = (ImageView) view.findViewById(R.id.tips_icon);
        if (iconView != null && resId != 0) iconView.setImageResource(resId);
        // A per-call listener takes priority over the Builder's OnClickTipListener, and with
        // neither the click does nothing; the handler is replaced on every show, so an earlier
        // retry listener does not stay attached.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                } else if (mListener != null) {
                    mListener.onTipClick(v, type);
                }
            }
        });
        tips.show(mTarget);
    }

    @Override
    public void showLoading(boolean hideTarget) {
        show(mLoading, TYPE_LOADING, null, 0, null);
        // Done after show, because show's call to hideAllTipsHlper has just made the target
        // visible again.
        if (hideTarget && mTarget != null) mTarget.setVisibility(View.INVISIBLE);
        mLoadingHidTarget = hideTarget;
    }

    @Override
    public void showEmpty() {
        show(mEmpty, TYPE_EMPTY, null, 0, null);
    }

    @Override
    public void showEmpty(String msg) {
        show(mEmpty, TYPE_EMPTY, msg, 0, null);
    }

    @Override
    public void showEmpty(String msg, int resId) {
        show(mEmpty, TYPE_EMPTY, msg, resId, null);
    }

    @Override
    public void showEmpty(String msg, View.OnClickListener listener) {
        show(mEmpty, TYPE_EMPTY, msg, 0, listener);
    }

    @Override
    public void showError(String msg) {
        show(mError, TYPE_ERROR, msg, 0, null);
    }

    @Override
    public void showError(String msg, View.OnClickListener retryListener) {
        show(mError, TYPE_ERROR, msg, 0, retryListener);
    }

    @Override
    public void showError(boolean hideTarget, String msg) {
        show(mError, TYPE_ERROR, msg, 0, null);
        if (hideTarget && mTarget != null) mTarget.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hideLoading() {
        // The tip's own hide restores the target only when its Builder flag is set; the check
        // below also restores it when showLoading(true) hid it.
        mLoading.hide(mTarget);
        if (mLoadingHidTarget && mTarget != null) mTarget.setVisibility(View.VISIBLE);
        mLoadingHidTarget = false;
    }

    @Override
    public void hideEmpty() {
        mEmpty.hide(mTarget);
    }

    @Override
    public void hideError() {
        mError.hide(mTarget);
    }

    @Override
    public void hideAllTipsHlper() {
        // hideLoading runs first and clears mLoadingHidTarget; the last line makes the target
        // visible whatever the flags say, for example after showError(true, msg).
        hideLoading();
        hideEmpty();
        hideError();
        if (mTarget != null) mTarget.setVisibility(View.VISIBLE);
    }

    /**
     * Every option defaults to null or false; without an attached view the tips are never added to
     * the screen, and create needs a Context to inflate the layouts.
     */
    public static class Builder {
        private View attachedView;
        private OnClickTipListener listener;
        private boolean hideTargetEmpty;
        private boolean hideTargetFailed;
        private boolean hideTargetLoading;

        public Builder setAttachedView(View view) {
            this.attachedView = view;
            return this;
        }

        public Builder setOnClickTipListener(OnClickTipListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setHideTargetEmpty(boolean hide) {
            this.hideTargetEmpty = hide;
            return this;
        }

        public Builder setHideTargetFailed(boolean hide) {
            this.hideTargetFailed = hide;
            return this;
        }

        public Builder setHideTargetLoading(boolean hide) {
            this.hideTargetLoading = hide;
            return this;
        }

        public TipsHelper create(Context context) {
            return new DefaultTipsHelper(context, this);
        }
    }
}
