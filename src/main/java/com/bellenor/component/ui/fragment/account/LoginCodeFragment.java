/*
 * Drives the SMS-code login screen: onCreateView inflates the layout, prefills the mobile field
 * with the auth service's stored login name and wires the buttons. The get-code link hands the
 * typed number to the inherited sendVerifyCode, and the base class then reports the remaining wait
 * through onCountdown, which swaps the link for a seconds label. The login button runs
 * loginWithCode, which validates the inputs locally, shows a loading dialog and calls loginBySms.
 * In the ErrorCallback an empty message counts as success.
 */
package com.bellenor.component.ui.fragment.account;

import android.annotation.SuppressLint;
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

public class LoginCodeFragment extends AccountFragment {

    private EditText mobileInput;
    private EditText codeInput;
    private TextView getCodeView;
    private TextView secondsView;

    /**
     * Checks run in order and the first failure shows its toast and returns, so an empty mobile is
     * reported before a malformed one, and the code is only checked once the number passes
     * isValidMobile.
     */
    private void loginWithCode() {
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
        // The loading dialog is hidden on both outcomes; TextUtils.isEmpty counts a null errMsg as
        // empty, so null also means success and leads to navigateAfterLogin, while any other text
        // is appended to the failure toast.
        getAuthService().loginBySms(mobile, code, new ErrorCallback() {
            @Override
            public void onError(String errMsg) {
                LoadingDialogHelper.hideLoading();
                if (TextUtils.isEmpty(errMsg)) {
                    getAccountActivity().navigateAfterLogin();
                } else {
                    ToastUtils.show(getActivity(), "登录失败 " + errMsg);
                }
            }
        });
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCountdown(int seconds) {
        super.onCountdown(seconds);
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.account_login_code, container, false);
        getCodeView = (TextView) root.findViewById(R.id.tvGetCode);
        secondsView = (TextView) root.findViewById(R.id.tvSeconds);
        mobileInput = (EditText) root.findViewById(R.id.etMobile);
        // Prefilled from the stored login name so a returning user only has to enter the code.
        mobileInput.setText(getAuthService().getLoginName());
        codeInput = (EditText) root.findViewById(R.id.etCode);

        root.findViewById(R.id.llContent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the background content area dismisses the keyboard using this view's
                // window token.
                hideKeyboard(v.getWindowToken());
            }
        });

        root.findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginWithCode();
            }
        });
        root.findViewById(R.id.tvLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        root.findViewById(R.id.tvRegister).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAccountActivity().gotoRegister();
            }
        });
        getCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw field text is passed as typed; the checks in loginWithCode do not run on
                // this path.
                sendVerifyCode(mobileInput.getText().toString());
            }
        });

        return root;
    }
}
