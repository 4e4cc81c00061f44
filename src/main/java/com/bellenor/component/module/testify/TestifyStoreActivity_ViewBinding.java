/*
 * Binds the title TextView of TestifyStoreActivity and routes clicks on the close button to its
 * onClick. unbind undoes both.
 */
package com.bellenor.component.module.testify;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellenor.app.R;

public class TestifyStoreActivity_ViewBinding implements Unbinder {
    private TestifyStoreActivity target;
    /**
     * Kept only so unbind can detach the listener, since the activity has no field for this
     * button.
     */
    private View closeView;

    public TestifyStoreActivity_ViewBinding(final TestifyStoreActivity target, View source) {
        this.target = target;

        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'mTitleTv'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btnClose, "method 'onClick'");
        closeView = view;
        // The debouncing listener ignores repeat clicks until the main loop re-enables it, so a
        // quick double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        TestifyStoreActivity target = this.target;
        // The target is nulled on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleTv = null;

        closeView.setOnClickListener(null);
        closeView = null;
    }
}
