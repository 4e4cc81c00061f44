/*
 * A vertical container with a horizontal tab strip on top and a FrameLayout below it for content;
 * the FrameLayout gets a fixed id. setCurrentIndex marks the tab at an index in the tabs list as
 * selected and runs its click listener, and it ignores indexes outside the list. setup only stores
 * the FragmentManager.
 */
package com.bellenor.component.ui.widget;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述: 分页选择控件
 */
public class PageSelector extends LinearLayout {
    public static class TabView extends RelativeLayout {
        protected TabView() {
            super(null);
        }
    }

    private List<View> tabs = new ArrayList<View>();
    private FragmentManager pager;
    private LinearLayout tabContainer;
    private FrameLayout contentContainer;

    public PageSelector(Context context) {
        this(context, null);
    }

    public PageSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);

        tabContainer = new LinearLayout(context);
        tabContainer.setBackgroundColor(0xff3f4966);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabContainer.setPadding(0, 0, 0, 3);
        tabContainer.setGravity(Gravity.CENTER);

        contentContainer = new FrameLayout(context);
        // The content area gets a fixed id so that it can be found by that id.
        contentContainer.setId(0x13ff24);

        addView(tabContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(contentContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * 设置当前Tab项
     */
    public void setCurrentIndex(int currentIndex) {
        // A negative index, or one at or past the list size, returns with no change; when tabs is
        // empty, every index is ignored.
        if (currentIndex < 0) {
            return;
        } else if (currentIndex >= tabs.size()) {
            return;
        } else {
            tabs.get(currentIndex).setSelected(true);
            // callOnClick runs the tab's attached OnClickListener, if it has one, after the tab is
            // marked selected.
            tabs.get(currentIndex).callOnClick();
        }
    }

    public void setup(FragmentManager manager) {
        this.pager = manager;
    }
}
