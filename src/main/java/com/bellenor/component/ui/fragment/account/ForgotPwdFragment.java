/*
 * Two-step password recovery for a mobile number the user enters. Step one sends an SMS code to
 * that number and verifies the number and code together; on success the code layout is swapped for
 * the password layout. Step two checks the new password's length and resets it with the mobile,
 * code and password, then goes back without logging out. Closing during step two returns to step
 * one, and the inherited countdown switches between the get-code button and the seconds label.
 */
package com.bellenor.component.ui.fragment.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bellenor.app.R;
import com.bellenor.common.ErrorCallback;
import com.bellenor.utils.LoadingDialogHelper;
import com.bellenor.utils.ToastUtils;

public class ForgotPwdFragment extends AccountFragment implements View.OnClickListener {

    private EditText codeInput;
    private View pwdLayout;
    private EditText pwdInput;
    private TextView titleView;
    private View codeLayout;
    private EditText mobileInput;
    private TextView getCodeButton;
    private TextView secondsView;

    private void resetPassword() {
        // Mobile and code are read again from the step-one inputs, which keep their text while
        // hidden.
        String mobile = mobileInput.getText().toString();
        String code = codeInput.getText().toString();
        String pwd = pwdInput.getText().toString();

        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.show(getActivity(), "请输入密码");
            return;
        }

        // Empty input is already handled, so this catches lengths 1 to 5 and over 16.
        if (!isValidPassword(pwd)) {
            ToastUtils.show(getActivity(), "密码长度为6-16位数字和字符");
            return;
        }
        // Shown here and hidden first in the callback, whatever the outcome.
        LoadingDialogHelper.showLoading(getActivity());
        getAuthService().resetPassword(mobile, code, pwd, new ErrorCallback() {
            @Override
            public void onError(String err) {
                LoadingDialogHelper.hideLoading();
                if (!TextUtils.isEmpty(err)) {
                    ToastUtils.show(getActivity(), err);
                } else {
                    ToastUtils.show(getActivity(), "密码已修改");
                    // Success returns to the previous screen, or closes the activity if this is
                    // the last entry.
                    goBack();
                }
            }
        });
    }

    private void verifyCode() {
        String mobile = mobileInput.getText().toString();
        String code = codeInput.getText().toString();

        // Checked separately so an empty field gets its own message before the format check.
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.show(getActivity(), "手机号码不能为空");
            return;
        }

        // For example, a ten-digit number or one not starting with 1 is rejected here.
        if (!isValidMobile(mobile)) {
            ToastUtils.show(getActivity(), "请输入正确的手机号码");
            return;
        }

        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(getActivity(), "验证码不能为空");
            return;
        }

        LoadingDialogHelper.showLoading(getActivity());
        // Both mobile and code are sent, so a code issued to another number can be rejected.
        getAuthService().verifyMemberResetSms(mobile, code, new ErrorCallback() {
            @Override
            public void onError(String err) {
                LoadingDialogHelper.hideLoading();
                if (!TextUtils.isEmpty(err)) {
                    ToastUtils.show(getActivity(), err);
                } else {
                    // Moves to step two; the mobile and code stay in their inputs for
                    // resetPassword.
                    pwdLayout.setVisibility(View.VISIBLE);
                    codeLayout.setVisibility(View.GONE);
                    titleView.setText("设置新密码");
                }
            }
        });
    }

    @Override
    protected void onCountdown(int countdown) {
        // Zero, the last value delivered, shows the button again; any value from 1 to 59 hides it
        // and shows, for example, "42s".
        if (countdown < 1) {
            getCodeButton.setVisibility(View.VISIBLE);
            secondsView.setVisibility(View.GONE);
        } else {
            getCodeButton.setVisibility(View.GONE);
            secondsView.setVisibility(View.VISIBLE);
            secondsView.setText(countdown + "s");
        }
    }

    @Override
    public void onCloseClicked() {
        // The code layout is visible only in step one, so only there does close leave through the
        // inherited goBack.
        if (codeLayout.getVisibility() == View.VISIBLE) {
            super.onCloseClicked();
        } else {

            pwdLayout.setVisibility(View.GONE);
            codeLayout.setVisibility(View.VISIBLE);
            // Restores step one's title, undoing the change made in verifyCode.
            titleView.setText("找回密码");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With attachToRoot false, the container is used only for layout parameters.
        View result = inflater.inflate(R.layout.account_forgot_pwd, container, false);
        result.findViewById(R.id.btnNext).setOnClickListener(this);
        result.findViewById(R.id.btnOk).setOnClickListener(this);
        pwdLayout = result.findViewById(R.id.rlPwd);
        codeLayout = result.findViewById(R.id.llCode);
        titleView = (TextView) result.findViewById(R.id.tvTitle);
        getCodeButton = (TextView) result.findViewById(R.id.tvGetCode);
        secondsView = (TextView) result.findViewById(R.id.tvSeconds);
        getCodeButton.setOnClickListener(this);
        codeInput = (EditText) result.findViewById(R.id.etCode);
        pwdInput = (EditText) result.findViewById(R.id.etPwd);
        mobileInput = (EditText) result.findViewById(R.id.etMobile);
        // A tap on the content background hides the soft keyboard.
        result.findViewById(R.id.llContent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v.getWindowToken());
            }
        });

        return result;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.tvGetCode:
                // sendVerifyCode checks the typed number itself and returns with a toast, before
                // the SMS request or countdown, if the format is wrong.
                sendVerifyCode(mobileInput.getText().toString());
                break;
            case R.id.btnNext:
                verifyCode();
                break;
            case R.id.btnOk:
                resetPassword();
                break;
        }
    }

}
