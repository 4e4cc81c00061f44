/*
 * Connects ExercisesFragment to its layout. The constructor looks up each required view by id and
 * stores it in the fragment's fields, then routes clicks on the close button and the title row to
 * the fragment's onClick; unbind reverses all of this.
 */
package com.bellenor.component.module.testify.exercise.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellenor.app.R;

public class ExercisesFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, so it also serves as the already-unbound flag.
   */
  private ExercisesFragment target;

  private View viewBtnClose;

  private View viewTitleLL;

  public ExercisesFragment_ViewBinding(final ExercisesFragment target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", TextView.class);
    target.mIvState = Utils.findRequiredViewAsType(source, R.id.ivState, "field 'mIvState'", ImageView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mParentLL = Utils.findRequiredViewAsType(source, R.id.parentLL, "field 'mParentLL'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnClose, "method 'onClick'");
    viewBtnClose = view;
    // A debouncing listener drops a click that follows another too closely, so a quick double tap
    // does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.titleLL, "method 'onClick'");
    viewTitleLL = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ExercisesFragment target = this.target;
    // A second unbind fails here rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mIvState = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mParentLL = null;

    // Listeners are removed so the views no longer reference the fragment.
    viewBtnClose.setOnClickListener(null);
    viewBtnClose = null;
    viewTitleLL.setOnClickListener(null);
    viewTitleLL = null;
  }
}
