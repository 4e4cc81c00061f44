/*
 * Two-step registration screen. The first panel takes a mobile number and a code, and the next
 * button swaps it for a second panel with a name and a password. Text watchers track whether the
 * mobile and password fields have text, toggling their delete icons and the selected state of the
 * next and register buttons. Clicks from the generated binding reach onClick, which switches on
 * the view id.
 */
package com.bellenor.component.module.account.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellenor.app.R;
import com.bellenor.app.router.NavigatorConstants;

@Route(path = NavigatorConstants.NAV_ACCOUNT_REGISTER)
public class RegisterActivity extends AccountActivity {

    @BindView(R.id.register_info_ll)
    LinearLayout mRegisterInfoLl;
    @BindView(R.id.register_input_ll)
    LinearLayout mRegisterInputLl;
    @BindView(R.id.account_mobile_et)
    EditText mAccountMobileEt;
    @BindView(R.id.phone_delete_ll)
    LinearLayout mPhoneDeleteLl;
    @BindView(R.id.account_code_et)
    EditText mAccountCodeEt;
    @BindView(R.id.code_delete_ll)
    LinearLayout mCodeDeleteLl;
    @BindView(R.id.get_code_tv)
    TextView mGetCodeTv;
    @BindView(R.id.register_set_name)
    EditText mRegisterSetName;
    @BindView(R.id.name_delete_ll)
    LinearLayout mNameDeleteLl;
    @BindView(R.id.register_set_pwd)
    EditText mRegisterSetPwd;
    @BindView(R.id.pwd_delete_ll)
    LinearLayout mPwdDeleteLl;
    @BindView(R.id.register_next_btn)
    Button mRegisterNextBtn;
    @BindView(R.id.register_btn)
    Button mRegisterBtn;

    /**
     * True while the mobile field has text; reset to false once the next step is taken.
     */
    private boolean mMobileFilled = false;
    /**
     * True while the password field has text; the register button only logs while it is true.
     */
    private boolean mPasswordFilled = false;

    @Override
    protected int getContentViewLayoutResID() {
        return R.layout.activity_register;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState, View rootView) {
        super.onCreate(savedInstanceState, rootView);

        setupInputWatchers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.account_close_iv, R.id.phone_delete_ll, R.id.get_code_tv, R.id.terms_tv, R.id.policy_tv, R.id.register_next_btn, R.id.name_delete_ll, R.id.code_delete_ll,R.id.pwd_delete_ll,R.id.register_btn})
    public void onClick(View view) {

        switch (view.getId()) {
            // 关闭注册界面就直接关闭
            case R.id.account_close_iv:
                finish();

                break;
            // 点击下一步按钮的显示
            case R.id.register_next_btn:
                // With an empty mobile field nothing changes; no number or code validation happens
                // here.
                if (mMobileFilled) {
                    // Resetting the flag lets the setSelected call below deselect the next button
                    // once the panel switches.
                    mMobileFilled = false;
                    mRegisterInputLl.setVisibility(View.GONE);
                    mRegisterInfoLl.setVisibility(View.VISIBLE);
                }
                // Runs on both paths; when the mobile field was empty, it simply re-applies false.
                mRegisterNextBtn.setSelected(mMobileFilled);

                break;

            case R.id.register_btn:
                if (mPasswordFilled) {
                    LOGE("can click for btn !");
                }
                break;

            case R.id.phone_delete_ll:
                mAccountMobileEt.setText("");
                // The icon is hidden explicitly, although setText also fires the mobile watcher,
                // which hides it too.
                mPhoneDeleteLl.setVisibility(View.GONE);
                break;

            case R.id.name_delete_ll:
                // No watcher is attached to the name field, so its icon is hidden here directly.
                mRegisterSetName.setText("");
                mNameDeleteLl.setVisibility(View.GONE);
                break;

            case R.id.get_code_tv:
                break;

            case R.id.pwd_delete_ll:
                mRegisterSetPwd.setText("");
                mPwdDeleteLl.setVisibility(View.GONE);
                break;

            case R.id.code_delete_ll:
                // No watcher is attached to the code field either, so its icon is hidden here
                // directly.
                mAccountCodeEt.setText("");
                mCodeDeleteLl.setVisibility(View.GONE);
                break;

            case R.id.terms_tv:
                break;

            case R.id.policy_tv:
                break;

            default:
                break;
        }
    }

    private void setupInputWatchers() {
        // The shared close icon becomes a back icon and stays visible, and the register link is
        // hidden on this screen.
        mAccountCloseIv.setImageResource(R.drawable.account_back);
        mAccountCloseIv.setVisibility(View.VISIBLE);
        mAccountRegisterTv.setVisibility(View.GONE);
        mAccountTagTv.setText("注册学历帮");

        mAccountMobileEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every edit, including the clear from the phone delete button.
                if (s.toString().length() > 0) {
                    mMobileFilled = true;
                    mPhoneDeleteLl.setVisibility(View.VISIBLE);
                } else {
                    mMobileFilled = false;
                    mPhoneDeleteLl.setVisibility(View.GONE);
                }
                mRegisterNextBtn.setSelected(mMobileFilled);

            }
        });

        mRegisterSetPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    mPasswordFilled = true;
                    mPwdDeleteLl.setVisibility(View.VISIBLE);
                } else {
                    mPasswordFilled = false;
                    mPwdDeleteLl.setVisibility(View.GONE);

                }
                // The register button's selection tracks only whether the password field has text;
                // the name field plays no part.
                mRegisterBtn.setSelected(mPasswordFilled);
            }
        });

    }

}
