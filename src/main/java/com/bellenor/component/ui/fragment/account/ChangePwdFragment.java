/*
 * Two-step password change for the logged-in account. Step one sends an SMS code to the mobile
 * number in the current login model and verifies the code the user enters; on success the code
 * layout is swapped for the password layout. Step two checks the new password's length, resets it
 * together with the code, then goes back and logs out. Closing during step two returns to step one
 * rather than leaving, and the inherited countdown switches between the get-code button and the
 * seconds label.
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
import com.bellenor.app.BellenorApplication;
import com.bellenor.common.ErrorCallback;
import com.bellenor.utils.LoadingDialogHelper;
import com.bellenor.utils.ToastUtils;

public class ChangePwdFragment extends AccountFragment implements View.OnClickListener {

    private EditText codeInput;
    private View pwdLayout;
    private EditText pwdInput;
    private TextView titleView;
    private View codeLayout;
    private TextView getCodeButton;
    private TextView secondsView;

    /**
     * The code is read again from the step-one input, which keeps its text while hidden.
     */
    private void resetPassword() {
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

        getAuthService().resetPasswordBySms(code, pwd, new ErrorCallback() {
            @Override
            public void onError(String err) {

                // Hidden on both outcomes before the result is shown.
                LoadingDialogHelper.hideLoading();
                if (!TextUtils.isEmpty(err)) {
                    ToastUtils.show(getActivity(), err);
                } else {
                    ToastUtils.show(getActivity(), "密码已修改");
                    goBack();
                    // Logout follows the back navigation, after the success toast.
                    BellenorApplication.getInstance().loginOut();
                }
            }
        });
    }

    private void verifyCode() {
        String code = codeInput.getText().toString();

        // Only emptiness is checked here; the verifyResetSms call decides whether the code is
        // right.
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(getActivity(), "验证码不能为空");
            return;
        }

        LoadingDialogHelper.showLoading(getActivity());
        getAuthService().verifyResetSms(code, new ErrorCallback() {
            @Override
            public void onError(String err) {
                LoadingDialogHelper.hideLoading();
                if (!TextUtils.isEmpty(err)) {
                    ToastUtils.show(getActivity(), err);
                } else {
                    // Moves to step two; the code stays in codeInput for resetPassword.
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
            titleView.setText("修改密码");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With attachToRoot false, the container is used only for layout parameters and the
        // fragment attaches the view itself.
        View result = inflater.inflate(R.layout.account_change_pwd, container, false);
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
                // This screen has no mobile input; the number comes from the logged-in account's
                // model.
                sendVerifyCode(getAuthService().getLoginModel().getMobile());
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
