/*
 * Login screen with two modes that share one form: password login and SMS-code login. Text
 * watchers keep the delete icons and the login button's selected state in step with whether each
 * field has text. onClick, wired by the generated binding, switches modes, opens the register or
 * password-recovery routes, and validates input before calling the login methods.
 * showPasswordLogin and showSmsLogin swap which controls are visible, while mLoginMode records
 * which branch a login click takes.
 */
package com.bellenor.component.module.account.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellenor.app.R;
import com.bellenor.app.router.NavigatorConstants;
import com.bellenor.app.router.RouterCenter;

@Route(path = NavigatorConstants.NAV_ACCOUNT_LOGIN)
public class LoginActivity extends AccountActivity {
    @BindView(R.id.account_mobile_et)
    EditText mAccountMobileEt;
    @BindView(R.id.phone_delete_ll)
    LinearLayout mPhoneDeleteLl;
    @BindView(R.id.account_pwd_et)
    EditText mAccountPwdEt;
    @BindView(R.id.pwd_delete_ll)
    LinearLayout mPwdDeleteLl;
    @BindView(R.id.account_msm_login_tv)
    TextView mAccountMsmLoginTv;
    @BindView(R.id.account_pwd_login_tv)
    TextView mAccountPwdLoginTv;
    @BindView(R.id.account_find_pwd_tv)
    TextView mAccountFindPwdTv;
    @BindView(R.id.account_login_btn)
    Button mAccountLoginBtn;
    @BindView(R.id.pwd_rl)
    RelativeLayout mPwdRl;
    @BindView(R.id.code_rl)
    RelativeLayout mCodeRl;

    @BindView(R.id.view1)
    View mLineView1;
    @BindView(R.id.view2)
    View mLineView2;

    /**
     * True while the mobile field is non-empty; while it is false, the login button ignores
     * clicks.
     */
    private boolean mMobileFilled = false;
    private int mLoginMode = 0; // 0 password 1 sms

    @Override
    protected int getContentViewLayoutResID() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState, View rootView) {
        super.onCreate(savedInstanceState, rootView);

        // Sets the same title that showPasswordLogin uses, matching the default mLoginMode of 0.
        mAccountTagTv.setText("登录学历帮");

        mAccountMobileEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Runs after every edit, including the programmatic clear from the phone delete
                // button, so that clear also hides the icon and resets the flag.
                if (s.toString().length() > 0) {
                    mMobileFilled = true;
                    mPhoneDeleteLl.setVisibility(View.VISIBLE);
                } else {
                    mMobileFilled = false;
                    mPhoneDeleteLl.setVisibility(View.GONE);

                }

                // The selected state reflects only a non-empty mobile field; the password field
                // has no effect on it.
                mAccountLoginBtn.setSelected(mMobileFilled);
            }
        });

        mAccountPwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Unlike the mobile watcher, this one sets no flag; password length is checked
                // only when login is clicked.
                if (s.toString().length() > 0) {
                    mPwdDeleteLl.setVisibility(View.VISIBLE);
                } else {
                    mPwdDeleteLl.setVisibility(View.GONE);
                }
            }
        });
    }

    @OnClick({R.id.account_close_iv, R.id.account_register_tv, R.id.account_pwd_login_tv, R.id.account_msm_login_tv, R.id.account_find_pwd_tv, R.id.account_login_btn, R.id.terms_tv, R.id.get_code_tv, R.id.phone_delete_ll, R.id.pwd_delete_ll})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.account_close_iv:
                finish();
                break;

            case R.id.account_register_tv:
                RouterCenter.navigateToRegisterActivity(0);
                break;

            case R.id.account_msm_login_tv:
                // Records the mode before swapping the views, so the next login click takes the
                // SMS branch.
                mLoginMode = 1;
                showSmsLogin();
                break;

            case R.id.account_pwd_login_tv:
                mLoginMode = 0;
                showPasswordLogin();
                break;

            case R.id.account_find_pwd_tv:
                RouterCenter.navigateToSupplemenActivity(0);
                break;
            case R.id.account_login_btn:

                // With an empty mobile field, the click does nothing and shows no message.
                if (mMobileFilled) {
                    String loginAccount = mAccountMobileEt.getText().toString().trim();

                    // The number check runs first in both modes: a ten-digit entry shows the error
                    // and never reaches the password or code checks.
                    if (!isValidMobile(loginAccount)) {
                        showMessage("请输入正确的手机号码");
                    } else if (mLoginMode == 0) {
                        // The password is trimmed before the length check, so "  abc123  " counts
                        // as six characters and passes.
                        String password = mAccountPwdEt.getText().toString().trim();
                        if (isValidPassword(password)) {
                            loginWithPassword(loginAccount, password);

                        } else {
                            showMessage("密码长度为6-15位数字和字符");
                        }
                    } else if (mLoginMode == 1) {
                        String smsCode = mAccountPwdEt.getText().toString().trim();

                        // An empty code returns silently, with no message, unlike the other
                        // failures.
                        if (TextUtils.isEmpty(smsCode)) {
                            return;
                        }

                        loginWithSmsCode(loginAccount, smsCode);
                    }
                }

                break;

            case R.id.terms_tv:
                LOGE("terms_tv");
                break;

            case R.id.get_code_tv:
                LOGE("获取验证码");
                break;

            case R.id.policy_tv:
                LOGE("policy_tv");
                break;

            case R.id.phone_delete_ll:
                // Clearing the field fires the mobile watcher, which hides this icon and deselects
                // the login button.
                mAccountMobileEt.setText("");
                break;

            case R.id.pwd_delete_ll:
                // Clearing the field fires the password watcher, which hides this icon.
                mAccountPwdEt.setText("");
                break;

            default:
                break;
        }
    }

    /**
     * Password mode shows the password row and its divider plus the register, SMS-switch and
     * recovery links, and hides the close icon, the password-switch link and the code row.
     */
    private void showPasswordLogin() {
        mAccountCloseIv.setVisibility(View.GONE);
        mAccountRegisterTv.setVisibility(View.VISIBLE);
        mAccountMsmLoginTv.setVisibility(View.VISIBLE);
        mAccountPwdLoginTv.setVisibility(View.GONE);
        mAccountFindPwdTv.setVisibility(View.VISIBLE);
        mPwdRl.setVisibility(View.VISIBLE);
        mLineView1.setVisibility(View.VISIBLE);
        mCodeRl.setVisibility(View.GONE);
        mLineView2.setVisibility(View.GONE);
        mAccountTagTv.setText("登录学历帮");
    }

    /**
     * Exact mirror of showPasswordLogin: every view that method shows is hidden here and vice
     * versa, so the close icon appears and only the title text differs.
     */
    private void showSmsLogin() {
        mAccountCloseIv.setVisibility(View.VISIBLE);
        mAccountRegisterTv.setVisibility(View.GONE);
        mAccountMsmLoginTv.setVisibility(View.GONE);
        mAccountPwdLoginTv.setVisibility(View.VISIBLE);
        mAccountFindPwdTv.setVisibility(View.GONE);
        mPwdRl.setVisibility(View.GONE);
        mLineView1.setVisibility(View.GONE);
        mCodeRl.setVisibility(View.VISIBLE);
        mLineView2.setVisibility(View.VISIBLE);
        mAccountTagTv.setText("短信登录");
    }

    private void loginWithPassword(String mobile, String password) {
    }


    private void loginWithSmsCode(String mobile, String code) {
    }
}
