/*
 * Binds the registration screen's views onto RegisterActivity fields with Butter Knife and sends
 * their clicks to the activity's single onClick method. The constructor lets the parent binding
 * run first. It then looks up each view in source, casts it to the declared widget type, and keeps
 * a private reference to every view that was given a listener. unbind reverses this: it drops the
 * target, nulls the activity's view fields, detaches each listener, and then lets the parent
 * binding clean up. A binding can be unbound only once.
 */
package com.bellenor.component.module.account.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellenor.app.R;

public class RegisterActivity_ViewBinding extends AccountActivity_ViewBinding {
  /**
   * Set in the constructor and nulled first in unbind; a null value marks the binding as already
   * cleared.
   */
  private RegisterActivity target;

  /**
   * Each *View field holds a view that received a click listener, so unbind can detach exactly
   * those listeners. Views bound without a listener get no such field.
   */
  private View getCodeTvView;

  private View registerNextBtnView;

  private View registerBtnView;

  private View phoneDeleteLlView;

  private View codeDeleteLlView;

  private View pwdDeleteLlView;

  private View nameDeleteLlView;

  private View accountCloseIvView;

  private View termsTvView;

  private View policyTvView;

  /**
   * source is the root searched for every id. All lookups are required, so a layout missing any of
   * these ids makes Butter Knife throw during construction rather than leave a null field.
   */
  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    // Runs first so the parent binding's views are attached before this class adds its own.
    super(target, source);

    this.target = target;

    target.mAccountMobileEt = Utils.findRequiredViewAsType(source, R.id.account_mobile_et, "field 'mAccountMobileEt'", EditText.class);
    target.mAccountCodeEt = Utils.findRequiredViewAsType(source, R.id.account_code_et, "field 'mAccountCodeEt'", EditText.class);
    View view;
    // The description names both the field and the method; it only shows up in the exception text
    // when the view is absent.
    view = Utils.findRequiredView(source, R.id.get_code_tv, "field 'mGetCodeTv' and method 'onClick'");
    // castView checks the view against TextView and throws with the description if the layout uses
    // an incompatible widget.
    target.mGetCodeTv = Utils.castView(view, R.id.get_code_tv, "field 'mGetCodeTv'", TextView.class);
    getCodeTvView = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession. Every bound
    // view reaches the same target.onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_next_btn, "field 'mRegisterNextBtn' and method 'onClick'");
    target.mRegisterNextBtn = Utils.castView(view, R.id.register_next_btn, "field 'mRegisterNextBtn'", Button.class);
    registerNextBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_btn, "field 'mRegisterBtn' and method 'onClick'");
    target.mRegisterBtn = Utils.castView(view, R.id.register_btn, "field 'mRegisterBtn'", Button.class);
    registerBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_delete_ll, "field 'mPhoneDeleteLl' and method 'onClick'");
    target.mPhoneDeleteLl = Utils.castView(view, R.id.phone_delete_ll, "field 'mPhoneDeleteLl'", LinearLayout.class);
    phoneDeleteLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.code_delete_ll, "field 'mCodeDeleteLl' and method 'onClick'");
    target.mCodeDeleteLl = Utils.castView(view, R.id.code_delete_ll, "field 'mCodeDeleteLl'", LinearLayout.class);
    codeDeleteLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These rows and text fields are bound as fields only; they get no click listener and no *View
    // field.
    target.mRegisterInfoLl = Utils.findRequiredViewAsType(source, R.id.register_info_ll, "field 'mRegisterInfoLl'", LinearLayout.class);
    target.mRegisterInputLl = Utils.findRequiredViewAsType(source, R.id.register_input_ll, "field 'mRegisterInputLl'", LinearLayout.class);
    target.mRegisterSetPwd = Utils.findRequiredViewAsType(source, R.id.register_set_pwd, "field 'mRegisterSetPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.pwd_delete_ll, "field 'mPwdDeleteLl' and method 'onClick'");
    target.mPwdDeleteLl = Utils.castView(view, R.id.pwd_delete_ll, "field 'mPwdDeleteLl'", LinearLayout.class);
    pwdDeleteLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRegisterSetName = Utils.findRequiredViewAsType(source, R.id.register_set_name, "field 'mRegisterSetName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.name_delete_ll, "field 'mNameDeleteLl' and method 'onClick'");
    target.mNameDeleteLl = Utils.castView(view, R.id.name_delete_ll, "field 'mNameDeleteLl'", LinearLayout.class);
    nameDeleteLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The close, terms and policy views only get a click listener; no activity field is set for
    // them here.
    view = Utils.findRequiredView(source, R.id.account_close_iv, "method 'onClick'");
    accountCloseIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.terms_tv, "method 'onClick'");
    termsTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.policy_tv, "method 'onClick'");
    policyTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind call fails here, because the first call set target to null on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields keeps it from holding views after unbind.
    target.mAccountMobileEt = null;
    target.mAccountCodeEt = null;
    target.mGetCodeTv = null;
    target.mRegisterNextBtn = null;
    target.mRegisterBtn = null;
    target.mPhoneDeleteLl = null;
    target.mCodeDeleteLl = null;
    target.mRegisterInfoLl = null;
    target.mRegisterInputLl = null;
    target.mRegisterSetPwd = null;
    target.mPwdDeleteLl = null;
    target.mRegisterSetName = null;
    target.mNameDeleteLl = null;

    // Each anonymous listener captures target, so removing them stops the views from referencing
    // the activity.
    getCodeTvView.setOnClickListener(null);
    getCodeTvView = null;
    registerNextBtnView.setOnClickListener(null);
    registerNextBtnView = null;
    registerBtnView.setOnClickListener(null);
    registerBtnView = null;
    phoneDeleteLlView.setOnClickListener(null);
    phoneDeleteLlView = null;
    codeDeleteLlView.setOnClickListener(null);
    codeDeleteLlView = null;
    pwdDeleteLlView.setOnClickListener(null);
    pwdDeleteLlView = null;
    nameDeleteLlView.setOnClickListener(null);
    nameDeleteLlView = null;
    accountCloseIvView.setOnClickListener(null);
    accountCloseIvView = null;
    termsTvView.setOnClickListener(null);
    termsTvView = null;
    policyTvView.setOnClickListener(null);
    policyTvView = null;

    // The parent binding is cleared last, after this class has released everything it set up.
    super.unbind();
  }
}
