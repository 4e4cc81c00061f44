package com.bellenor.component.ui.fragment.account;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.bellenor.app.R;
import com.bellenor.common.ErrorCallback;
import com.bellenor.component.ui.fragment.Profession.ProfessionSelectorFragment;
import com.bellenor.component.ui.widget.ResizeLayout;
import com.bellenor.utils.LoadingDialogHelper;
import com.bellenor.utils.ToastUtils;

public class LoginFragment extends AccountFragment {

    View titleLayout;
    View copyrightView;
    EditText userInput;
    EditText pwdInput;
    ResizeLayout rootLayout;
    private ObjectAnimator titleAnimator;
    /**
     * Target state of the title, updated before the animation starts, so a repeated request for
     * the same state is ignored even while an animation is still running.
     */
    private boolean titleHidden;

    /**
     * Any edit to the user field, even one character, wipes the password field, so a prefilled
     * password never stays paired with a changed user name.
     */
    private TextWatcher clearPwdWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            pwdInput.setText("");
        }
    };

    /**
     * hide true slides the title from 0 to -h (up by its own height), false slides it back from -h
     * to 0; a call with the state already recorded in titleHidden returns at once.
     */
    private void animateTitle(final boolean hide) {
        if (titleHidden == hide) {
            return;
        }
        titleHidden = hide;

        // Cancelling fires the old listener's onAnimationCancel, which snaps the title to that
        // animation's target visibility and clears titleAnimator before the new animator is built.
        if (titleAnimator != null) {
            titleAnimator.cancel();
            titleAnimator = null;
        }

        // Made visible first so the title is drawn while it slides, including when a previous hide
        // left it GONE; h is its current laid-out height.
        titleLayout.setVisibility(View.VISIBLE);
        int h = titleLayout.getHeight();

        titleAnimator = ObjectAnimator.ofFloat(titleLayout, "translationY", hide ? new float[]{0, -h} : new float[]{-h, 0});
        titleAnimator.addListener(new Animator.AnimatorListener() {
            boolean hideTitle = hide;

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {
                titleLayout.setVisibility(hideTitle ? View.GONE : View.VISIBLE);
                copyrightView.setVisibility(titleLayout.getVisibility());
                titleAnimator = null;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                titleLayout.setVisibility(hideTitle ? View.GONE : View.VISIBLE);
                copyrightView.setVisibility(titleLayout.getVisibility());
                titleAnimator = null;
            }

            @Override
            public void onAnimationStart(Animator animator) {

            }
        });
        titleAnimator.setDuration(300).start();
    }

    private void login() {
        String mobile = userInput.getText().toString();
        String pwd = pwdInput.getText().toString();
        // Both fields are required; then the mobile must pass isValidMobile and the password
        // isValidPassword, each failure ending in its own toast and no request.
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(pwd)) {
            ToastUtils.show(getActivity(), "手机号和密码不能为空");
            return;
        }
        if (!isValidMobile(mobile)) {
            ToastUtils.show(getActivity(), "请输入正确的手机号码");
            return;
        }
        if (!isValidPassword(pwd)) {
            ToastUtils.show(getActivity(), "密码长度为6-16位数字和字符");
            return;
        }
        LoadingDialogHelper.showLoading(getActivity());
        getAuthService().login(mobile, pwd, new ErrorCallback() {
            @Override
            public void onError(String errMsg) {
                LoadingDialogHelper.hideLoading();
                // Empty or null errMsg means success; unlike the SMS-code login, which calls
                // navigateAfterLogin, this path shows ProfessionSelectorFragment next.
                if (TextUtils.isEmpty(errMsg)) {
                    getAccountActivity().showFragment(new ProfessionSelectorFragment());
                } else {
                    ToastUtils.show(getActivity(), "登录失败 " + errMsg);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.account_login, container, false);
        titleLayout = root.findViewById(R.id.rl_title);
        root.findViewById(R.id.llContent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v.getWindowToken());
            }
        });
        userInput = (EditText) root.findViewById(R.id.etUser);
        userInput.setText(getAuthService().getLoginName());
        pwdInput = (EditText) root.findViewById(R.id.etPwd);
        pwdInput.setText(getAuthService().getLoginPassword());
        rootLayout = (ResizeLayout) root.findViewById(R.id.rootView);
        copyrightView = root.findViewById(R.id.ivcoppy);
        View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    animateTitle(true);
                }
            }
        };
        // Focus on either field only hides the title; showing it again is left to the resize
        // listener when the layout grows back.
        userInput.setOnFocusChangeListener(focusListener);
        pwdInput.setOnFocusChangeListener(focusListener);
        // Added after both fields are prefilled, so the initial setText of the user name does not
        // fire the watcher and clear the prefilled password.
        userInput.addTextChangedListener(clearPwdWatcher);

        root.findViewById(R.id.tvForgotPwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAccountActivity().gotoForgotPwd();
            }
        });
        root.findViewById(R.id.tvLoginCode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAccountActivity().gotoLoginCode();
            }
        });
        root.findViewById(R.id.tvRegister).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAccountActivity().gotoRegister();
            }
        });
        root.findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        rootLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
            @Override
            public void onResize(int w, int h, int oldw, int oldh) {
                // A height change counts as the keyboard only when it exceeds the px550 dimension;
                // smaller resizes are ignored. Shrinking hides the title and growing shows it,
                // e.g. with a threshold of 550, going from 1800 to 1000 (a change of 800) hides
                // it.
                float minKeyboard = getResources().getDimension(R.dimen.px550);
                if (Math.abs(h - oldh) > minKeyboard) {
                    animateTitle(h < oldh);
                }

            }
        });
        return root;
    }
}
