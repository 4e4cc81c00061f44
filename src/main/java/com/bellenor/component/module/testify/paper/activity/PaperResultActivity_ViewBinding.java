/*
 * Connects PaperResultActivity to its layout. The constructor looks up each annotated view in the
 * given root, casts it to the field's type, stores it on the activity and hooks the five clickable
 * views to the activity's onClick. Those five views are also kept here so that unbind can detach
 * their listeners. unbind clears the target and every field the constructor set, and it may run
 * only once per binding.
 */
package com.bellenor.component.module.testify.paper.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellenor.app.R;
import com.bellenor.component.module.testify.widget.PercentView;

public class PaperResultActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the binding as already cleared.
   */
  private PaperResultActivity target;

  /**
   * These clickable views are kept only so unbind can remove their listeners.
   */
  private View viewAgainTv;

  private View viewOwnEvaluateTv;

  private View viewBtnClose;

  private View viewFindTv;

  private View viewStudyTv;

  /**
   * Lookups use the required variants, so a layout lacking any of these ids fails here with an
   * exception whose message carries the given field or method description, rather than leaving a
   * null field.
   */
  public PaperResultActivity_ViewBinding(final PaperResultActivity target, View source) {
    this.target = target;

    View view;
    target.mScoreLL = Utils.findRequiredViewAsType(source, R.id.scoreLL, "field 'mScoreLL'", LinearLayout.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'mTitleTv'", TextView.class);
    target.mPercentPv = Utils.findRequiredViewAsType(source, R.id.percentPv, "field 'mPercentPv'", PercentView.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'mGridView'", GridView.class);
    target.mTotalTv = Utils.findRequiredViewAsType(source, R.id.totalTv, "field 'mTotalTv'", TextView.class);
    // againTv is both a field and a click target, so it is looked up once, then cast, stored and
    // given the listener.
    view = Utils.findRequiredView(source, R.id.againTv, "field 'againTv' and method 'onClick'");
    target.againTv = Utils.castView(view, R.id.againTv, "field 'againTv'", TextView.class);
    viewAgainTv = view;
    // The debouncing listener guards against rapid repeated clicks before forwarding to the
    // activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mWrongCountTv = Utils.findRequiredViewAsType(source, R.id.wrongCountTv, "field 'mWrongCountTv'", TextView.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.timeTv, "field 'mTimeTv'", TextView.class);
    target.mWrongLL = Utils.findRequiredViewAsType(source, R.id.wrongLL, "field 'mWrongLL'", LinearLayout.class);
    target.mTotalTxTv = Utils.findRequiredViewAsType(source, R.id.totalTxTv, "field 'mTotalTxTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ownEvaluateTv, "field 'mOwnEvaluateTv' and method 'onClick'");
    target.mOwnEvaluateTv = Utils.castView(view, R.id.ownEvaluateTv, "field 'mOwnEvaluateTv'", TextView.class);
    viewOwnEvaluateTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTestifyTv = Utils.findRequiredViewAsType(source, R.id.testifyTv, "field 'mTestifyTv'", TextView.class);
    target.mTestifyTxTv = Utils.findRequiredViewAsType(source, R.id.testifyTxTv, "field 'mTestifyTxTv'", TextView.class);
    target.mTestifyIv = Utils.findRequiredViewAsType(source, R.id.testifyIv, "field 'mTestifyIv'", ImageView.class);
    target.mWrongTv = Utils.findRequiredViewAsType(source, R.id.wrongTv, "field 'mWrongTv'", TextView.class);
    target.mNonScoreLL = Utils.findRequiredViewAsType(source, R.id.nonScoreLL, "field 'mNonScoreLL'", LinearLayout.class);
    target.mSingleScoreTotalTv = Utils.findRequiredViewAsType(source, R.id.singleScoreTotalTv, "field 'mSingleScoreTotalTv'", TextView.class);
    target.mSingleScoreTv = Utils.findRequiredViewAsType(source, R.id.singleScoreTv, "field 'mSingleScoreTv'", TextView.class);
    target.mMultiScoreTotalTv = Utils.findRequiredViewAsType(source, R.id.multiScoreTotalTv, "field 'mMultiScoreTotalTv'", TextView.class);
    target.mMultiScoreTv = Utils.findRequiredViewAsType(source, R.id.multiScoreTv, "field 'mMultiScoreTv'", TextView.class);
    target.mJudgeScoreTotalTv = Utils.findRequiredViewAsType(source, R.id.judgeScoreTotalTv, "field 'mJudgeScoreTotalTv'", TextView.class);
    target.mJudgeScoreTv = Utils.findRequiredViewAsType(source, R.id.judgeScoreTv, "field 'mJudgeScoreTv'", TextView.class);
    target.mExplainScoreTotalTv = Utils.findRequiredViewAsType(source, R.id.explainScoreTotalTv, "field 'mExplainScoreTotalTv'", TextView.class);
    target.mExplainScoreTv = Utils.findRequiredViewAsType(source, R.id.explainScoreTv, "field 'mExplainScoreTv'", TextView.class);
    target.mSimpleScoreTotalTv = Utils.findRequiredViewAsType(source, R.id.simpleScoreTotalTv, "field 'mSimpleScoreTotalTv'", TextView.class);
    target.mSimpleScoreTv = Utils.findRequiredViewAsType(source, R.id.simpleScoreTv, "field 'mSimpleScoreTv'", TextView.class);
    target.mDiscussScoreTotalTv = Utils.findRequiredViewAsType(source, R.id.discussScoreTotalTv, "field 'mDiscussScoreTotalTv'", TextView.class);
    target.mDiscussScoreTv = Utils.findRequiredViewAsType(source, R.id.discussScoreTv, "field 'mDiscussScoreTv'", TextView.class);
    target.mDatumScoreTotalTv = Utils.findRequiredViewAsType(source, R.id.datumScoreTotalTv, "field 'mDatumScoreTotalTv'", TextView.class);
    target.mDatumScoreTv = Utils.findRequiredViewAsType(source, R.id.datumScoreTv, "field 'mDatumScoreTv'", TextView.class);
    target.mCaseScoreTotalTv = Utils.findRequiredViewAsType(source, R.id.caseScoreTotalTv, "field 'mCaseScoreTotalTv'", TextView.class);
    target.mCaseScoreTv = Utils.findRequiredViewAsType(source, R.id.caseScoreTv, "field 'mCaseScoreTv'", TextView.class);
    // btnClose, findTv and studyTv have no field in the activity, so only the listener is set and
    // the view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.btnClose, "method 'onClick'");
    viewBtnClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.findTv, "method 'onClick'");
    viewFindTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.studyTv, "method 'onClick'");
    viewStudyTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PaperResultActivity target = this.target;
    // A second call throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the check above catches any later call.
    this.target = null;

    // Nulling these fields drops the activity's references to the bound views.
    target.mScoreLL = null;
    target.mTitleTv = null;
    target.mPercentPv = null;
    target.mGridView = null;
    target.mTotalTv = null;
    target.againTv = null;
    target.mWrongCountTv = null;
    target.mTimeTv = null;
    target.mWrongLL = null;
    target.mTotalTxTv = null;
    target.mOwnEvaluateTv = null;
    target.mTestifyTv = null;
    target.mTestifyTxTv = null;
    target.mTestifyIv = null;
    target.mWrongTv = null;
    target.mNonScoreLL = null;
    target.mSingleScoreTotalTv = null;
    target.mSingleScoreTv = null;
    target.mMultiScoreTotalTv = null;
    target.mMultiScoreTv = null;
    target.mJudgeScoreTotalTv = null;
    target.mJudgeScoreTv = null;
    target.mExplainScoreTotalTv = null;
    target.mExplainScoreTv = null;
    target.mSimpleScoreTotalTv = null;
    target.mSimpleScoreTv = null;
    target.mDiscussScoreTotalTv = null;
    target.mDiscussScoreTv = null;
    target.mDatumScoreTotalTv = null;
    target.mDatumScoreTv = null;
    target.mCaseScoreTotalTv = null;
    target.mCaseScoreTv = null;

    // Listeners are removed so the views no longer call back into the activity after unbinding.
    viewAgainTv.setOnClickListener(null);
    viewAgainTv = null;
    viewOwnEvaluateTv.setOnClickListener(null);
    viewOwnEvaluateTv = null;
    viewBtnClose.setOnClickListener(null);
    viewBtnClose = null;
    viewFindTv.setOnClickListener(null);
    viewFindTv = null;
    viewStudyTv.setOnClickListener(null);
    viewStudyTv = null;
  }
}
