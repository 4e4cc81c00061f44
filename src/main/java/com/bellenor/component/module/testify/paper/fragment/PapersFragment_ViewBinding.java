/*
 * Butter Knife binder for PapersFragment. The constructor looks up five required views by id into
 * the fragment's fields and routes clicks on btnClose and titleLL to its onClick through
 * debouncing listeners. unbind reverses all of it, and a second call throws IllegalStateException.
 */
package com.bellenor.component.module.testify.paper.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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

public class PapersFragment_ViewBinding implements Unbinder {
  private PapersFragment target;

  /**
   * The two clickable views are kept only so unbind can detach their listeners.
   */
  private View btnCloseView;

  private View titleLLView;

  @UiThread
  public PapersFragment_ViewBinding(final PapersFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from the layout or the view is of another
    // class; the quoted field name goes into that message.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", TextView.class);
    target.mIvState = Utils.findRequiredViewAsType(source, R.id.ivState, "field 'mIvState'", ImageView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mParentLL = Utils.findRequiredViewAsType(source, R.id.parentLL, "field 'mParentLL'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnClose, "method 'onClick'");
    btnCloseView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap on close or the title
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.titleLL, "method 'onClick'");
    titleLLView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PapersFragment target = this.target;
    // target is cleared first, so any later unbind call fails here instead of touching nulled
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mIvState = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mParentLL = null;

    // Removing the listeners stops these views from holding a reference to the fragment after
    // unbind.
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
    titleLLView.setOnClickListener(null);
    titleLLView = null;
  }
}
