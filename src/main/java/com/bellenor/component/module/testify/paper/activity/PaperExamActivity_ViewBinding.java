/*
 * Binds the activity's layout views into its fields by id and routes clicks on seven of them to
 * PaperExamActivity.onClick. The constructor needs the content view to exist, since every lookup
 * requires its id to be present in source. unbind undoes the work, clearing each field and
 * listener, and throws when called a second time.
 */
package com.bellenor.component.module.testify.paper.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellenor.app.R;

public class PaperExamActivity_ViewBinding implements Unbinder {
    private PaperExamActivity target;

    /**
     * Kept so unbind can detach their listeners; btnClose and cardLL have no activity field and
     * are held only here.
     */
    private View commitView;
    private View selfScoreView;
    private View collectionView;
    private View nextView;
    private View preView;
    private View closeView;
    private View cardView;

    public PaperExamActivity_ViewBinding(final PaperExamActivity target, View source) {
        this.target = target;

        View view;
        // These lookups throw, naming the field, when an id is missing or has another view type,
        // so a layout mismatch shows up at bind time.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
        target.mExerciseCount = Utils.findRequiredViewAsType(source, R.id.exerciseCountTv, "field 'mExerciseCount'", TextView.class);
        target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.timeTv, "field 'mTimeTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.commitLL, "field 'mCommitLL' and method 'onClick'");
        target.mCommitLL = Utils.castView(view, R.id.commitLL, "field 'mCommitLL'", LinearLayout.class);
        commitView = view;
        // DebouncingOnClickListener drops a click that comes before the main thread re-enables
        // clicks after the previous one, so a fast double tap on commit reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mCommitScoreLL = Utils.findRequiredViewAsType(source, R.id.commitScoreLL, "field 'mCommitScoreLL'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.selfScoreLL, "field 'mCommitSelfScoreLL' and method 'onClick'");
        target.mCommitSelfScoreLL = Utils.castView(view, R.id.selfScoreLL, "field 'mCommitSelfScoreLL'", LinearLayout.class);
        selfScoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.collectionIv, "field 'mCollectionIv' and method 'onClick'");
        target.mCollectionIv = Utils.castView(view, R.id.collectionIv, "field 'mCollectionIv'", ImageView.class);
        collectionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.nextLL, "field 'mNextLL' and method 'onClick'");
        target.mNextLL = Utils.castView(view, R.id.nextLL, "field 'mNextLL'", LinearLayout.class);
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.preLL, "field 'mPreLL' and method 'onClick'");
        target.mPreLL = Utils.castView(view, R.id.preLL, "field 'mPreLL'", LinearLayout.class);
        preView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mCurrentScore = Utils.findRequiredViewAsType(source, R.id.currentScore, "field 'mCurrentScore'", TextView.class);
        target.mScoreSelfEd = Utils.findRequiredViewAsType(source, R.id.scoreSelfEd, "field 'mScoreSelfEd'", EditText.class);
        target.mLine = Utils.findRequiredView(source, R.id.line, "field 'mLine'");
        // Close and card are only click targets; onClick tells them apart by view id.
        view = Utils.findRequiredView(source, R.id.btnClose, "method 'onClick'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cardLL, "method 'onClick'");
        cardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        PaperExamActivity target = this.target;
        // A second unbind is an error, not a no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets later callbacks, such as the countdown tick's mTimeTv check, see
        // the views as gone.
        target.mViewPager = null;
        target.mExerciseCount = null;
        target.mTimeTv = null;
        target.mCommitLL = null;
        target.mCommitScoreLL = null;
        target.mCommitSelfScoreLL = null;
        target.mCollectionIv = null;
        target.mNextLL = null;
        target.mPreLL = null;
        target.mCurrentScore = null;
        target.mScoreSelfEd = null;
        target.mLine = null;

        // Removing the listeners releases the anonymous classes that hold the activity.
        commitView.setOnClickListener(null);
        commitView = null;
        selfScoreView.setOnClickListener(null);
        selfScoreView = null;
        collectionView.setOnClickListener(null);
        collectionView = null;
        nextView.setOnClickListener(null);
        nextView = null;
        preView.setOnClickListener(null);
        preView = null;
        closeView.setOnClickListener(null);
        closeView = null;
        cardView.setOnClickListener(null);
        cardView = null;
    }
}
