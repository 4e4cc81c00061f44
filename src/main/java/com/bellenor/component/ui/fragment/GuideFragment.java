/*
 * Shows one of three guide layouts, chosen by the "page" argument, and does no further setup once
 * the activity is created.
 */
package com.bellenor.component.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.bellenor.app.R;
import com.bellenor.app.base.BaseActivity;
import com.bellenor.app.base.BaseFragment;

public class GuideFragment extends BaseFragment{
    int pageIndex=0;
    @Override
    protected int getContentViewLayoutResID() {
        // Indexes 0 to 2 each select their own layout; any other value falls back to the first
        // guide layout.
        pageIndex=getArguments().getInt("page");
        switch (pageIndex){
            case 0:
               return R.layout.fragment_guide_01;
            case 1:
                return R.layout.fragment_guide_02;
            case 2:
                return R.layout.fragment_guide_03;
        }
       return R.layout.fragment_guide_01;
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, View view, BaseActivity activityInstance) {

    }
}
