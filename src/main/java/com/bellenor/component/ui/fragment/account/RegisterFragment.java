/*
 * Two-stage registration screen sharing one layout, switched by toggling codeLayout and pwdLayout.
 * In the code stage the get-code link calls the inherited sendVerifyCode and onCountdown swaps it
 * for a seconds label; the register button runs requestCode, which validates number and code and
 * calls verifySms. After verification succeeds the password stage appears, and its button runs
 * register, which sends mobile, password and code together and moves on to the profession step.
 * onCloseClicked steps back from the password stage before closing.
 */
package com.bellenor.component.ui.fragment.account;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bellenor.app.R;
import com.bellenor.common.ErrorCallback;
import com.bellenor.utils.LoadingDialogHelper;
import com.bellenor.utils.ToastUtils;

import java.util.Objects;

public class RegisterFragment extends AccountFragment implements View.OnClickListener {

    private EditText mobileInput;
    private EditText codeInput;
    private EditText pwdInput;
    private View pwdLayout;
    private View codeLayout;
    private TextView titleView;
    private TextView getCodeView;
    private TextView secondsView;
    /**
     * Ticked by the agreement dialog's OK button.
     */
    CheckBox agreementCheck;

    /**
     * Reads the mobile and code still held by the hidden code-stage fields, since switching stages
     * only changes visibility; only the password is checked here, first for presence and then with
     * isValidPassword.
     */
    private void register() {
        String mobile = mobileInput.getText().toString();
        String code = codeInput.getText().toString();
        String pwd = pwdInput.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.show(getActivity(), "请输入密码");
            return;
        }
        if (!isValidPassword(pwd)) {
            ToastUtils.show(getActivity(), "密码长度为6-16位数字和字符");
            return;
        }
        LoadingDialogHelper.showLoading(getActivity());
        // A non-empty errMsg is shown as the toast text as-is; empty or null continues to
        // gotoRegisterProfession.
        getAuthService().register(mobile, pwd, code, new ErrorCallback() {
            @Override
            public void onError(String errMsg) {
                LoadingDialogHelper.hideLoading();
                if (!TextUtils.isEmpty(errMsg)) {
                    ToastUtils.show(getActivity(), errMsg);
                } else {
                    getAccountActivity().gotoRegisterProfession();
                }
            }
        });
    }

    /**
     * Validates the mobile and the typed code in order, stopping at the first failure, then
     * submits them to verifySms; sending a code to the phone happens separately through tvGetCode.
     */
    private void requestCode() {
        String mobile = mobileInput.getText().toString();
        String code = codeInput.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.show(getActivity(), "手机号码不能为空");
            return;
        }
        if (!isValidMobile(mobile)) {
            ToastUtils.show(getActivity(), "请输入正确的手机号码");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(getActivity(), "验证码不能为空");
            return;
        }
        LoadingDialogHelper.showLoading(getActivity());
        getAuthService().verifySms(mobile, code, new ErrorCallback() {
            @Override
            public void onError(String errMsg) {
                LoadingDialogHelper.hideLoading();
                if (!TextUtils.isEmpty(errMsg)) {
                    ToastUtils.show(getActivity(), errMsg);
                } else {
                    pwdLayout.setVisibility(View.VISIBLE);
                    codeLayout.setVisibility(View.GONE);
                    titleView.setText("设置密码");
                }

            }
        });
    }

    private void showAgreement() {
        // requireNonNull throws if the fragment has no activity at this point; the dialog uses a
        // translucent theme without a title bar.
        final Dialog dialog = new Dialog(Objects.requireNonNull(getActivity()), android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.account_agreement);
        dialog.findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // OK ticks the agreement box before closing; the close button leaves the box unchanged.
        dialog.findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agreementCheck.setChecked(true);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCountdown(int seconds) {
        if (seconds < 1) {
            getCodeView.setVisibility(View.VISIBLE);
            secondsView.setVisibility(View.GONE);
        } else {
            getCodeView.setVisibility(View.GONE);
            secondsView.setVisibility(View.VISIBLE);
            secondsView.setText(seconds + "s");
        }
    }

    @Override
    public void onCloseClicked() {
        if (codeLayout.getVisibility() == View.VISIBLE) {
            super.onCloseClicked();
        } else {
            pwdLayout.setVisibility(View.GONE);
            codeLayout.setVisibility(View.VISIBLE);
            titleView.setText("注册");
        }
    }

    @Override
    public void onClick(View v) {
        // Single handler for the four views registered in onCreateView, dispatched on view id; any
        // other id is ignored.
        switch (v.getId()) {
            case R.id.btnRegister:
                requestCode();
                break;
            case R.id.btnAgreement:
                showAgreement();
                break;
            case R.id.btnRegisterPwd:
                register();
                break;
            case R.id.tvGetCode:
                sendVerifyCode(mobileInput.getText().toString());
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.account_register, container, false);
        root.findViewById(R.id.btnRegister).setOnClickListener(this);
        root.findViewById(R.id.btnRegisterPwd).setOnClickListener(this);
        agreementCheck = (CheckBox) root.findViewById(R.id.cbAgreement);
        root.findViewById(R.id.btnAgreement).setOnClickListener(this);
        pwdLayout = root.findViewById(R.id.rlPwd);
        codeLayout = root.findViewById(R.id.llCode);
        titleView = (TextView) root.findViewById(R.id.tvTitle);
        getCodeView = (TextView) root.findViewById(R.id.tvGetCode);
        secondsView = (TextView) root.findViewById(R.id.tvSeconds);
        // tvGetCode also routes through onClick, which passes the typed mobile to sendVerifyCode.
        getCodeView.setOnClickListener(this);
        codeInput = (EditText) root.findViewById(R.id.etCode);
        pwdInput = (EditText) root.findViewById(R.id.etPwd);
        mobileInput = (EditText) root.findViewById(R.id.etMobile);

        root.findViewById(R.id.llContent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v.getWindowToken());
            }
        });
        return root;
    }
}
