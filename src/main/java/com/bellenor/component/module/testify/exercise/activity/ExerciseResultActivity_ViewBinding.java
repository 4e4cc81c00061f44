/*
 * Connects ExerciseResultActivity's view fields and its four click targets to the views in a given
 * source view, and undoes all of it in unbind. Each lookup is a required one, so if an id is
 * missing from the layout, binding fails right away with the quoted field or method name in the
 * message. All four buttons forward to the same onClick through DebouncingOnClickListener, which
 * drops a click that follows too closely on another. The clickable views are kept in fields so
 * that unbind can detach their listeners.
 */
package com.bellenor.component.module.testify.exercise.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellenor.app.R;
import com.bellenor.component.module.testify.widget.PercentView;

public class ExerciseResultActivity_ViewBinding implements Unbinder {
    private ExerciseResultActivity target;

    /**
     * These four fields are held only so unbind can clear the listeners set in the constructor.
     */
    private View btnCloseView;
    private View findTvView;
    private View againTvView;
    private View studyTvView;

    public ExerciseResultActivity_ViewBinding(final ExerciseResultActivity target, View source) {
        this.target = target;

        // The same local variable is reused for each clickable view before that view is saved in
        // its own field.
        View view;
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'mTitleTv'", TextView.class);
        target.mPercentPv = Utils.findRequiredViewAsType(source, R.id.percentPv, "field 'mPercentPv'", PercentView.class);
        target.mGridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'mGridView'", GridView.class);
        target.mTotalTv = Utils.findRequiredViewAsType(source, R.id.totalTv, "field 'mTotalTv'", TextView.class);
        target.mTestifyTv = Utils.findRequiredViewAsType(source, R.id.testifyTv, "field 'mTestifyTv'", TextView.class);
        target.mWrongCountTv = Utils.findRequiredViewAsType(source, R.id.wrongCountTv, "field 'mWrongCountTv'", TextView.class);
        target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.timeTv, "field 'mTimeTv'", TextView.class);
        target.mContainRL = Utils.findRequiredViewAsType(source, R.id.containRL, "field 'mContainRL'", RelativeLayout.class);
        // Only the view's existence is required here; no cast is made, because the view is used
        // just as a click source.
        view = Utils.findRequiredView(source, R.id.btnClose, "method 'onClick'");
        btnCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // The clicked view is passed on, so the activity's onClick can switch on its id.
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.findTv, "method 'onClick'");
        findTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.againTv, "method 'onClick'");
        againTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.studyTv, "method 'onClick'");
        studyTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        ExerciseResultActivity target = this.target;
        // unbind may run only once, because target is set to null below and a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Setting the fields to null removes the activity's references to the layout's views.
        target.mTitleTv = null;
        target.mPercentPv = null;
        target.mGridView = null;
        target.mTotalTv = null;
        target.mTestifyTv = null;
        target.mWrongCountTv = null;
        target.mTimeTv = null;
        target.mContainRL = null;

        // Removing each listener breaks the path from the views back to the activity through the
        // anonymous listeners.
        btnCloseView.setOnClickListener(null);
        btnCloseView = null;
        findTvView.setOnClickListener(null);
        findTvView = null;
        againTvView.setOnClickListener(null);
        againTvView = null;
        studyTvView.setOnClickListener(null);
        studyTvView = null;
    }
}
