/*
 * Connects the activity's views and click handlers in the ButterKnife way. The constructor looks
 * up each view by id in the given root, assigns seven view fields on the activity, and attaches a
 * debouncing click listener to six views, each forwarding to the activity's onClick. It keeps its
 * own references to those six views so that unbind can detach their listeners. unbind may be
 * called only once, and afterwards the activity's view fields are null.
 */
package com.bellenor.component.module.testify.exercise.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellenor.app.R;

public class ExercisesReplyActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null target marks the binding as already released.
     */
    private ExercisesReplyActivity target;

    /**
     * Kept only so that unbind can remove the listeners. btnClose and cardLL have no field on the
     * activity, so closeView and cardView are the only references to them.
     */
    private View collectionView;
    private View commitView;
    private View nextView;
    private View preView;
    private View closeView;
    private View cardView;

    public ExercisesReplyActivity_ViewBinding(final ExercisesReplyActivity target, View source) {
        this.target = target;

        // Each required lookup throws when its id is missing from source, naming the field or
        // method in the message.
        View view;
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
        target.mExerciseCount = Utils.findRequiredViewAsType(source, R.id.exerciseCountTv, "field 'mExerciseCount'", TextView.class);
        target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.timeTv, "field 'mTimeTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.commitLL, "field 'mCommitLL' and method 'onClick'");
        target.mCommitLL = Utils.castView(view, R.id.commitLL, "field 'mCommitLL'", LinearLayout.class);
        commitView = view;
        // Repeated clicks are debounced before they are forwarded to onClick, which then
        // dispatches by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.collectionIv, "field 'mCollectionIv' and method 'onClick'");
        target.mCollectionIv = Utils.castView(view, R.id.collectionIv, "field 'mCollectionIv'", ImageView.class);
        collectionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.preLL, "field 'mPreLL' and method 'onClick'");
        target.mPreLL = Utils.castView(view, R.id.preLL, "field 'mPreLL'", LinearLayout.class);
        preView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.nextLL, "field 'mNextLL' and method 'onClick'");
        target.mNextLL = Utils.castView(view, R.id.nextLL, "field 'mNextLL'", LinearLayout.class);
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnClose, "method 'onClick'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cardLL, "method 'onClick'");
        cardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        ExercisesReplyActivity target = this.target;
        // A second call to unbind throws instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, activity code that still runs, such as the timer tick that checks mTimeTv,
        // sees null views.
        target.mViewPager = null;
        target.mExerciseCount = null;
        target.mTimeTv = null;
        target.mCommitLL = null;
        target.mCollectionIv = null;
        target.mPreLL = null;
        target.mNextLL = null;

        // Removing the listeners stops clicks from reaching the activity after unbind.
        commitView.setOnClickListener(null);
        commitView = null;
        collectionView.setOnClickListener(null);
        collectionView = null;
        preView.setOnClickListener(null);
        preView = null;
        nextView.setOnClickListener(null);
        nextView = null;
        closeView.setOnClickListener(null);
        closeView = null;
        cardView.setOnClickListener(null);
        cardView = null;
    }
}
