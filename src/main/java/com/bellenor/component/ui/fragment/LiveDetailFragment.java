/*
 * Live detail screen that hides its share and flower icons on creation and wires the share icon to
 * open a share menu. It also switches the activity window's fullscreen flag with the screen
 * orientation: landscape sets fullscreen, and any other orientation clears fullscreen along with
 * the no-limits layout flag.
 */
package com.bellenor.component.ui.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bellenor.app.R;
import com.bellenor.app.base.BaseActivity;
import com.bellenor.app.base.BaseFragment;
import com.bellenor.share.ShareContent;
import com.bellenor.share.ShareHelper;

public class LiveDetailFragment extends BaseFragment implements View.OnClickListener {

    private void initShareButton() {
        // Uses getView(), so this must run after the view exists, as it does from
        // onActivityCreated. The share icon keeps its click listener even though it starts hidden.
        ImageView ivShare = (ImageView) getView().findViewById(R.id.ivShare);
        ivShare.setOnClickListener(this);
        ivShare.setVisibility(View.GONE);
        ImageView ivFlower = (ImageView) getView().findViewById(R.id.ivFlower);
        ivFlower.setVisibility(View.GONE);
    }

    @Override
    protected int getContentViewLayoutResID() {
        return R.layout.live_detail_fragment;
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, View view, BaseActivity activityInstance) {
        initShareButton();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setFullScreen();
        } else
            exitFullScreen();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivShare:
                // A new helper is built on each click from the current activity, so no share state
                // is kept between taps.
                ShareHelper helper = new ShareHelper(getActivity());
                // TODO 以下为模拟分享数据，需嗮实际数据填充才可根据实际需要进行位置调整。
                helper.setShareContent(new ShareContent("", "", "", "", "", ""));
                helper.showShareMenu();
                break;
        }
    }

    private void setFullScreen() {
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void exitFullScreen() {
        WindowManager.LayoutParams attr = getActivity().getWindow().getAttributes();
        // Clears only the fullscreen bit in the existing attributes and leaves every other window
        // flag as it was.
        attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().getWindow().setAttributes(attr);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }
}
