/*
 * Runs a two-step password screen: mode 0 shows the mobile and code inputs, mode 1 shows the
 * new-password input, and setShowType switches between them. onCreate hands off to initListener,
 * which picks the starting mode from the intent. It also attaches text watchers that keep
 * mobileFilled and pwdFilled in step with the fields. Those flags drive each step's button
 * selected state and gate the move from mode 0 to mode 1 in onClick.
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

/**
 * Registered with ARouter under this path so the screen can be opened by route.
 */
@Route(path = NavigatorConstants.NAV_ACCOUNT_SUPPLEMENT)
public class SupplementActivity extends AccountActivity {
    @BindView(R.id.account_code_et)
    EditText mAccountCodeEt;
    @BindView(R.id.account_mobile_et)
    EditText mAccountMobileEt;
    @BindView(R.id.supplement_btn)
    Button mSupplementBtn;
    @BindView(R.id.supplement_next_btn)
    Button mSupplementNextBtn;
    @BindView(R.id.supplement_set_pwd)
    EditText mSupplementSetPwd;
    @BindView(R.id.get_code_tv)
    TextView mGetCodeTv;
    @BindView(R.id.phone_delete_ll)
    LinearLayout mPhoneDeleteLl;
    @BindView(R.id.code_delete_ll)
    LinearLayout mCodeDeleteLl;
    @BindView(R.id.supplement_input_ll)
    LinearLayout mSupplementInputLl;
    @BindView(R.id.supplement_info_ll)
    LinearLayout mSupplementInfoLl;
    @BindView(R.id.pwd_delete_ll)
    LinearLayout mPwdDeleteLl;

    // input 标志
    private boolean mobileFilled = false;
    private boolean pwdFilled = false;

    @Override
    protected int getContentViewLayoutResID() {
        return R.layout.activity_supplement;
    }

    @Override
    public void onCreate(Bundle savedInstanceState, View view) {
        // initListener comes after the parent onCreate because it touches the view fields straight
        // away.
        super.onCreate(savedInstanceState, view);
        initListener();
    }

    private void initListener() {
        // 登录关闭按钮
        mAccountCloseIv.setVisibility(View.VISIBLE);
        // 去注册按钮
        mAccountRegisterTv.setVisibility(View.GONE);
        // A missing extra gives 0, so the screen opens in the mobile step unless the caller passes
        // 1.
        int showType = getIntent().getIntExtra("supplement_show_type", 0);
        setShowType(showType);

        mAccountMobileEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Length is taken untrimmed here, so a single space counts as filled; the password
                // watcher below trims instead.
                int len = s.toString().length();
                if (len > 0) {
                    mobileFilled = true;
                    mPhoneDeleteLl.setVisibility(View.VISIBLE);
                } else {
                    mobileFilled = false;
                    mPhoneDeleteLl.setVisibility(View.GONE);
                }

                // Selected state marks the button as ready. For example, typing one digit selects
                // the next button, and clearing the field deselects it.
                mSupplementNextBtn.setSelected(mobileFilled);
            }
        });

        mSupplementSetPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming means a password of only spaces, such as three blanks, gives length 0.
                // That leaves pwdFilled false and keeps the delete row hidden.
                int len = s.toString().trim().length();
                if (len > 0) {
                    pwdFilled = true;
                    mPwdDeleteLl.setVisibility(View.VISIBLE);
                } else {
                    pwdFilled = false;
                    mPwdDeleteLl.setVisibility(View.GONE);
                }

                mSupplementBtn.setSelected(pwdFilled);
            }
        });

    }

    /**
     * These ids match the ones the binding wires to this method. code_delete_ll is not in the
     * list, so it gets no listener.
     */
    @OnClick({R.id.get_code_tv, R.id.supplement_next_btn, R.id.supplement_btn, R.id.phone_delete_ll, R.id.pwd_delete_ll, R.id.account_close_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.account_close_iv:
                // Finishes the screen in both modes, including mode 1, where the icon shows the
                // back drawable.
                finish();
                break;
            case R.id.get_code_tv:
                break;
            case R.id.supplement_next_btn:
                // Moving to mode 1 resets mobileFilled to false, so the line after this block
                // deselects the button whether or not the move happened.
                if (mobileFilled) {
                    setShowType(1);
                }
                mSupplementNextBtn.setSelected(mobileFilled);
                break;
            case R.id.supplement_btn:
                if (pwdFilled) {

                }
                break;
            case R.id.phone_delete_ll:
                // Setting empty text fires the mobile watcher, which also clears mobileFilled and
                // deselects the next button.
                mAccountMobileEt.setText("");
                mPhoneDeleteLl.setVisibility(View.GONE);
                break;
            case R.id.pwd_delete_ll:
                // The password watcher fires here too, clearing pwdFilled and deselecting the
                // submit button.
                mSupplementSetPwd.setText("");
                mPwdDeleteLl.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 根据不同情况调整新设密码的前一步
     */
    private void setShowType(int type) {
        // Values other than 0 and 1 match no case and leave the layout and flags unchanged.
        switch (type) {
            case 0://找回密码
                mAccountTagTv.setText("找回密码");
                mAccountCloseIv.setImageResource(R.drawable.account_login_close);
                // Each mode clears the other step's flag without touching any field text: mode 0
                // clears pwdFilled, and mode 1 clears mobileFilled.
                pwdFilled = false;
                mSupplementInputLl.setVisibility(View.VISIBLE);
                mSupplementInfoLl.setVisibility(View.GONE);
                break;
            case 1://设置新密码
                mAccountTagTv.setText("设置新密码");
                mAccountCloseIv.setImageResource(R.drawable.account_back);
                mobileFilled = false;
                mSupplementInputLl.setVisibility(View.GONE);
                mSupplementInfoLl.setVisibility(View.VISIBLE);
                break;
        }
    }
}
