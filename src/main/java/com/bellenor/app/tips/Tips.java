package com.bellenor.app.tips;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * One tip view (loading, empty or error) shown over a target view: added next to the target in a
 * FrameLayout/RelativeLayout parent, else the target is wrapped once in a TipsContainer (a FrameLayout in
 * the target's place) so the tip can cover it.
 */
public class Tips {

    private final View mView;
    private final boolean mHideTarget;

    public Tips(Context context, int layoutRes, boolean hideTarget) {
        // Inflated without a parent, so the root's layout params are dropped; show() supplies its
        // own.
        mView = LayoutInflater.from(context).inflate(layoutRes, null, false);
        mHideTarget = hideTarget;
    }

    public View getView() {
        return mView;
    }

    public void show(View target) {
        if (target == null) return;
        // An already attached tip is only shown again and brought to the front.
        if (mView.getParent() == null) {
            ViewGroup parent = target.getParent() instanceof ViewGroup ? (ViewGroup) target.getParent() : null;
            if (parent instanceof RelativeLayout) {
                // Laid over the target with the target's own rules, so its siblings keep their places.
                parent.addView(mView, new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) target.getLayoutParams()));
            } else if (parent != null && (parent.getClass() == FrameLayout.class || parent instanceof TipsContainer)) {
                // Only the exact FrameLayout class is used as the parent; any other parent is
                // wrapped instead.
                parent.addView(mView, new FrameLayout.LayoutParams((FrameLayout.LayoutParams) target.getLayoutParams()));
            } else {
                TipsContainer container = wrap(target);
                // A target with no parent cannot be covered, so nothing is shown.
                if (container == null) return;
                container.addView(mView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        mView.setVisibility(View.VISIBLE);
        mView.bringToFront();
        if (mHideTarget) target.setVisibility(View.INVISIBLE);
    }

    public void hide(View target) {
        // The tip is removed rather than hidden; the next show() adds it again, and any container
        // stays in place.
        if (mView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        if (mHideTarget && target != null) target.setVisibility(View.VISIBLE);
    }

    private static TipsContainer wrap(View target) {
        if (target == null) return null;
        // A target is wrapped only once; later shows reuse the container.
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
        // The container takes the target's index and layout params, so the parent lays it out
        // where the target was.
        parent.addView(container, index, params);
        return container;
    }
}
