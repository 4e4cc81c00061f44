/*
 * Base for account screens, providing input checks, back handling, keyboard hiding and an SMS-code
 * countdown. sendVerifyCode checks the number, requests the SMS and starts a one-second timer;
 * each tick lowers countdown and posts it through a Handler, which calls onCountdown for values of
 * zero or more, and subclasses override that to show the seconds. goBack pops the fragment back
 * stack or finishes the activity when this is the last entry, and onDestroy stops the timer.
 */
package com.bellenor.component.ui.fragment.account;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.bellenor.api.AccountService;
import com.bellenor.app.R;
import com.bellenor.common.ErrorCallback;
import com.bellenor.component.ui.activity.AccountActivity;
import com.bellenor.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AccountFragment extends Fragment {
    protected ArrayList<View> views = new ArrayList<>();
    FragmentManager fragmentManager;

    public static boolean isValidMobile(String mobile) {
        try {
            // Requires the whole string to be "1" followed by ten digits, eleven characters in
            // all; a null number throws inside matcher, is caught, and gives false.
            Pattern p = Pattern.compile("^1\\d{10}");
            Matcher m = p.matcher(mobile);
            return m.matches();
        } catch (Exception e) {
            Log.e("not mobile", "验证手机号码错误 " + e);
            return false;
        }
    }

    public static boolean isValidPassword(String password) {
        // Accepts lengths 6 to 16: five characters fail, sixteen pass, seventeen fail.
        return null != password && password.length() > 5 && password.length() < 17;
    }

    protected AccountActivity getAccountActivity() {
        return (AccountActivity) getActivity();
    }

    /**
     * Empty hook; subclasses override it to show the remaining seconds.
     */
    protected void onCountdown(int countdown) {

    }

    public void hideKeyboard(IBinder token) {

        if (token == null) {
            return;
        }
        final InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    protected AccountService getAuthService() {
        return getAccountActivity().getAccountService();
    }

    Timer timer;
    int countdown = 60;

    protected void goBack() {
        // With one entry or none left, popping would leave no screen, so the activity is closed
        // instead.
        if (fragmentManager.getBackStackEntryCount() < 2) {
            getAccountActivity().finish();
            return;
        }

        fragmentManager.popBackStack();
    }

    protected void sendVerifyCode(String mobile) {
        if (!isValidMobile(mobile)) {
            ToastUtils.show(getActivity(), "手机号格式不正确");
            return;
        }

        getAuthService().sendSms(mobile, new ErrorCallback() {
            @Override
            public void onError(String err) {
                if (!TextUtils.isEmpty(err)) {
                    ToastUtils.show(getActivity(), err);
                }
            }
        });

        // A TimerTask can be scheduled only once, so only the first send schedules countdownTask;
        // later sends reuse the running timer.
        if (timer == null) {
            timer = new Timer(true);
            // Zero delay means the first tick comes at once, turning 60 into 59.
            timer.schedule(countdownTask, 0, 1000);
        }
        // Reset after scheduling, so a repeated send restarts the running countdown from 60.
        countdown = 60;
    }

    public void onCloseClicked() {

        goBack();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // goBack uses this manager, so it works only once this has run.
        this.fragmentManager = getAccountActivity().getSupportFragmentManager();
        View btn = getView().findViewById(R.id.btnClose);
        if (btn != null) {
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCloseClicked();
                }
            });

        }
    }

    @Override
    public void onDestroy() {

        // Cancelling stops further ticks; the timer and task are not rescheduled afterwards.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        super.onDestroy();
    }

    private TimerTask countdownTask = new TimerTask() {
        @Override
        public void run() {
            // Runs on the timer thread and keeps decrementing below zero; the Handler passes the
            // value as the message's what field.
            countdown--;
            handler.sendEmptyMessage(countdown);
        }

        // Built with the looper of the thread that constructs the fragment, so onCountdown runs on
        // that thread rather than the timer's.
        private Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                int what = msg.what;
                // Negative values after zero are dropped, so onCountdown(0) is the last call.
                if (what >= 0) {
                    onCountdown(what);
                }
            }
        };
    };

}
