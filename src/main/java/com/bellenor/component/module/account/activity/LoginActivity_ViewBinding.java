/*
 * Butter Knife binding for LoginActivity, built on top of the AccountActivity binding. The
 * constructor first lets the parent bind the shared views, then binds the login-specific fields
 * and attaches debounced click listeners that forward to LoginActivity.onClick, keeping each
 * clicked view in a field. unbind reverses this: it clears the fields, detaches every listener it
 * attached, and finally lets the parent clear the shared fields.
 */
package com.bellenor.component.module.account.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellenor.app.R;

public class LoginActivity_ViewBinding extends AccountActivity_ViewBinding {
  /**
   * Kept separate from the parent's private target, so this class can clear its own fields and
   * guard against a second unbind.
   */
  private LoginActivity target;

  /**
   * Each view field below remembers a view that got a click listener, so that unbind can remove
   * the listener later.
   */
  private View viewPhoneDelete;

  private View viewPwdDelete;

  private View viewMsmLogin;

  private View viewPwdLogin;

  private View viewFindPwd;

  private View viewLogin;

  private View viewClose;

  private View viewRegister;

  private View viewTerms;

  private View viewGetCode;

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    // Binds the close icon, register link and title text into the fields inherited from
    // AccountActivity.
    super(target, source);

    this.target = target;

    View view;
    target.mAccountMobileEt = Utils.findRequiredViewAsType(source, R.id.account_mobile_et, "field 'mAccountMobileEt'", EditText.class);
    // A view that is both a field and a click target is found once and then cast, so the same
    // instance is stored in the field and receives the listener.
    view = Utils.findRequiredView(source, R.id.phone_delete_ll, "field 'mPhoneDeleteLl' and method 'onClick'");
    target.mPhoneDeleteLl = Utils.castView(view, R.id.phone_delete_ll, "field 'mPhoneDeleteLl'", LinearLayout.class);
    viewPhoneDelete = view;
    // Butter Knife's debouncing listener drops further clicks until its posted reset runs on the
    // main thread, so a quick double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener forwards to the same onClick, which tells the sources apart by view id.
        target.onClick(v);
      }
    });
    target.mAccountPwdEt = Utils.findRequiredViewAsType(source, R.id.account_pwd_et, "field 'mAccountPwdEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.pwd_delete_ll, "field 'mPwdDeleteLl' and method 'onClick'");
    target.mPwdDeleteLl = Utils.castView(view, R.id.pwd_delete_ll, "field 'mPwdDeleteLl'", LinearLayout.class);
    viewPwdDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.account_msm_login_tv, "field 'mAccountMsmLoginTv' and method 'onClick'");
    target.mAccountMsmLoginTv = Utils.castView(view, R.id.account_msm_login_tv, "field 'mAccountMsmLoginTv'", TextView.class);
    viewMsmLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.account_pwd_login_tv, "field 'mAccountPwdLoginTv' and method 'onClick'");
    target.mAccountPwdLoginTv = Utils.castView(view, R.id.account_pwd_login_tv, "field 'mAccountPwdLoginTv'", TextView.class);
    viewPwdLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.account_find_pwd_tv, "field 'mAccountFindPwdTv' and method 'onClick'");
    target.mAccountFindPwdTv = Utils.castView(view, R.id.account_find_pwd_tv, "field 'mAccountFindPwdTv'", TextView.class);
    viewFindPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.account_login_btn, "field 'mAccountLoginBtn' and method 'onClick'");
    target.mAccountLoginBtn = Utils.castView(view, R.id.account_login_btn, "field 'mAccountLoginBtn'", Button.class);
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The layouts and divider lines are only shown or hidden, so they get fields but no listener.
    target.mPwdRl = Utils.findRequiredViewAsType(source, R.id.pwd_rl, "field 'mPwdRl'", RelativeLayout.class);
    target.mCodeRl = Utils.findRequiredViewAsType(source, R.id.code_rl, "field 'mCodeRl'", RelativeLayout.class);
    target.mLineView1 = Utils.findRequiredView(source, R.id.view1, "field 'mLineView1'");
    target.mLineView2 = Utils.findRequiredView(source, R.id.view2, "field 'mLineView2'");
    // The parent binding already stores the close icon and register link in inherited fields, so
    // here they only get a listener.
    view = Utils.findRequiredView(source, R.id.account_close_iv, "method 'onClick'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.account_register_tv, "method 'onClick'");
    viewRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The terms and get-code views have no field in LoginActivity, so only their listeners are
    // bound.
    view = Utils.findRequiredView(source, R.id.terms_tv, "method 'onClick'");
    viewTerms = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.get_code_tv, "method 'onClick'");
    viewGetCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Because target is nulled on the first call, a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAccountMobileEt = null;
    target.mPhoneDeleteLl = null;
    target.mAccountPwdEt = null;
    target.mPwdDeleteLl = null;
    target.mAccountMsmLoginTv = null;
    target.mAccountPwdLoginTv = null;
    target.mAccountFindPwdTv = null;
    target.mAccountLoginBtn = null;
    target.mPwdRl = null;
    target.mCodeRl = null;
    target.mLineView1 = null;
    target.mLineView2 = null;

    // Detaching each listener drops the reference to the activity that every anonymous listener
    // holds through the captured target.
    viewPhoneDelete.setOnClickListener(null);
    viewPhoneDelete = null;
    viewPwdDelete.setOnClickListener(null);
    viewPwdDelete = null;
    viewMsmLogin.setOnClickListener(null);
    viewMsmLogin = null;
    viewPwdLogin.setOnClickListener(null);
    viewPwdLogin = null;
    viewFindPwd.setOnClickListener(null);
    viewFindPwd = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewRegister.setOnClickListener(null);
    viewRegister = null;
    viewTerms.setOnClickListener(null);
    viewTerms = null;
    viewGetCode.setOnClickListener(null);
    viewGetCode = null;

    // The parent binding keeps its own target, so it still clears the three shared fields and
    // applies its own double-unbind guard.
    super.unbind();
  }
}
