/*
 * A default item animator that can skip the animation of one removal. After
 * setSkipNextRemove(true), the next animateRemove reports the removal finished at once, clears the
 * flag and asks for no pending animation run.
 */
package com.bellenor.component.ui.widget.recycler.swipe;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;

public class SwipeItemAnimator extends DefaultItemAnimator {
    private boolean skipNextRemove = false;

    public void setSkipNextRemove(boolean skip) {
        this.skipNextRemove = skip;
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        if (skipNextRemove) {
            dispatchRemoveFinished(holder);
            skipNextRemove = false;
            return false;
        } else {
            return super.animateRemove(holder);
        }
    }
}
