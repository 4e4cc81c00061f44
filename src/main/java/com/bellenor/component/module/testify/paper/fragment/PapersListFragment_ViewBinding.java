/*
 * Butter Knife binder that fills PapersListFragment's refresh layout and recycler fields from the
 * root view, and nulls them again on unbind. It wires no click listeners. A second unbind throws
 * IllegalStateException because target is cleared first.
 */
package com.bellenor.component.module.testify.paper.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellenor.app.R;
import com.bellenor.widget.xrecyclerview.XRecyclerView;

public class PapersListFragment_ViewBinding implements Unbinder {
  private PapersListFragment target;

  @UiThread
  public PapersListFragment_ViewBinding(PapersListFragment target, View source) {
    this.target = target;

    // Throws if either id is missing or the view has the wrong class.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLL, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mXRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mXRecyclerView'", XRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PapersListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mXRecyclerView = null;
  }
}
