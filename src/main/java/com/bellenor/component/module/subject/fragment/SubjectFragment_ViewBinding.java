/*
 * Fills the three view fields of SubjectFragment with views looked up by id in the given source
 * view, and sets them back to null on unbind. findRequiredViewAsType throws if a view is missing
 * or of the wrong class, naming the field in its message.
 */
package com.bellenor.component.module.subject.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellenor.app.R;

public class SubjectFragment_ViewBinding implements Unbinder {
    private SubjectFragment target;

    public SubjectFragment_ViewBinding(SubjectFragment target, View source) {
        this.target = target;

        target.mParentLL = Utils.findRequiredViewAsType(source, R.id.parentLL, "field 'mParentLL'", LinearLayout.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        SubjectFragment target = this.target;
        // Since target is nulled on the first call, a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mParentLL = null;
        target.mTabLayout = null;
        target.mViewPager = null;
    }
}
