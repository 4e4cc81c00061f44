/*
 * Lays out rows vertically in normal order and replaces the default smooth scroll with a fresh
 * LinearSmoothScroller aimed at the target position.
 */
package com.bellenor.widget.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;

/**
 * Vertical linear layout manager whose smoothScrollToPosition scrolls with a smooth scroller.
 */
public class SmoothScrollLayoutManager extends LinearLayoutManager {

    public SmoothScrollLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // Makes a new scroller for each call; startSmoothScroll stops any smooth scroll that is
        // already running.
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext());
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
