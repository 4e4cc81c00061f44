package com.bellenor.app.tips;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * One tip view (loading, empty or error) shown over a target view. The target is wrapped once in a
 * TipsContainer (a FrameLayout in the target's place) so the tip can cover it.
 */
public class Tips {

    private final View mView;
    private final boolean mHideTarget;

    public Tips(Context context, int layoutRes, boolean hideTarget) {
        mView = LayoutInflater.from(context).inflate(layoutRes, null, false);
        mHideTarget = hideTarget;
    }

    public View getView() {
        return mView;
    }

    public boolean isHideTarget() {
        return mHideTarget;
    }

    public boolean isShowing() {
        return mView.getParent() != null && mView.getVisibility() == View.VISIBLE;
    }

    public void show(View target) {
        TipsContainer container = wrap(target);
        if (container == null) return;
        if (mView.getParent() == null) {
            container.addView(mView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mView.setVisibility(View.VISIBLE);
        mView.bringToFront();
        if (mHideTarget) target.setVisibility(View.INVISIBLE);
    }

    public void hide(View target) {
        if (mView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        if (mHideTarget && target != null) target.setVisibility(View.VISIBLE);
    }

    private static TipsContainer wrap(View target) {
        if (target == null) return null;
        if (target.getParent() instanceof TipsContainer) {
            return (TipsContainer) target.getParent();
        }
        if (!(target.getParent() instanceof ViewGroup)) return null;
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        parent.removeView(target);
        TipsContainer container = new TipsContainer(target.getContext());
        container.setId(View.generateViewId());
        container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        parent.addView(container, index, params);
        return container;
    }
}
