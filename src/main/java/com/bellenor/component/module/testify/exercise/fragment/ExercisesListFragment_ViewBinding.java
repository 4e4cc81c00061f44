/*
 * Looks up the refresh layout and recycler view of ExercisesListFragment by id into its fields,
 * and clears them again on unbind.
 */
package com.bellenor.component.module.testify.exercise.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellenor.app.R;
import com.bellenor.widget.xrecyclerview.XRecyclerView;

public class ExercisesListFragment_ViewBinding implements Unbinder {
  private ExercisesListFragment target;

  public ExercisesListFragment_ViewBinding(ExercisesListFragment target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLL, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mXRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mXRecyclerView'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    ExercisesListFragment target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mXRecyclerView = null;
  }
}
