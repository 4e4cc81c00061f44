/*
 * Abstract base for the account screens. It binds the close icon, register link and title text
 * that subclasses reuse, and offers mobile-number and password checks they run before submitting.
 * Its onCreate paints the status bar black before handing off to the parent's creation step.
 */
package com.bellenor.component.module.account.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bellenor.app.R;
import com.bellenor.app.base.BaseExpandActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class AccountActivity extends BaseExpandActivity {
    @BindView(R.id.account_close_iv)
    ImageView mAccountCloseIv;
    @BindView(R.id.account_register_tv)
    TextView mAccountRegisterTv;
    @BindView(R.id.account_tag_tv)
    TextView mAccountTagTv;

    protected boolean isValidMobile(String mobile) {
        try {
            // Needs exactly eleven digits with a leading 1, because matches() tests the whole
            // string: 13800000000 passes, but a twelve-digit number fails. A null mobile makes
            // matcher throw, and the catch turns that into false.
            Pattern pRegex = Pattern.compile("^1\\d{10}");
            Matcher matcher = pRegex.matcher(mobile);
            return matcher.matches();
        } catch (Exception e) {
            Log.e("not mobile", "验证手机号码错误 " + e);
            return false;
        }
    }

    protected boolean isValidPassword(String password) {
        // Accepts 6 to 14 characters; a 15-character password fails because the upper bound is
        // strict.
        return !TextUtils.isEmpty(password) && password.length() > 5 && password.length() < 15;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState, View rootView) {
        // 状态栏背景设为黑色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();

            // setStatusBarColor exists only from API 21, as checked above, and takes effect only
            // once this flag is set.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#000000"));
        }

        super.onCreate(savedInstanceState, rootView);
    }
}
