/*
 * Splash screen that waits splashDelay ms, then finishes itself and opens either the guide or the
 * account screen. scheduleNavigation compares the version code saved in prefs with the installed
 * one and posts message 1 when they match or 0 when they differ. A main-thread handler turns that
 * message into the matching navigation.
 */
package com.bellenor.component.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.bellenor.app.R;
import com.bellenor.app.base.BaseActivity;
import com.bellenor.app.base.BaseFragment;
import com.bellenor.component.ui.activity.AccountActivity;
import com.bellenor.component.ui.activity.GuideActivity;
import com.bellenor.utils.AppVersionUtils;
import com.bellenor.utils.PrefsHelper;

import java.util.Objects;

public class WellcomeFragment extends BaseFragment {
    /**
     * Delay in milliseconds before navigating; 2000 gives a two-second splash.
     */
    private int splashDelay = 2000;
    Handler handler;

    private void scheduleNavigation() {
        // Bound to the main looper, so handleMessage runs on the UI thread, where activities are
        // started.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Any message other than 0 or 1 is ignored.
                if (msg.what == 0) {
                    openGuide();
                } else if (msg.what == 1) {
                    openAccount();
                }
            }
        };
        // 0: show the guide after a version change, 1: go straight to the account screen
        int msgID = PrefsHelper.getInstance(getActivity()).getInt("last_app_version_code", -1) == AppVersionUtils.getVersionCode(getActivity()) ? 1 : 0;
        handler.sendEmptyMessageDelayed(msgID, splashDelay);
    }

    private void openGuide() {
        // The fragment finishes first, and the next screen is started from the activity
        // afterwards.
        this.finish();
        try {
            Objects.requireNonNull(getActivity()).startActivity(new Intent(getActivity(), GuideActivity.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openAccount() {
        this.finish();
        try {
            Objects.requireNonNull(getActivity()).startActivity(new Intent(getActivity(), AccountActivity.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getContentViewLayoutResID() {
        return R.layout.welcome_fragment;
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, View rootView,
                                     BaseActivity activity) {
        scheduleNavigation();
    }

}
