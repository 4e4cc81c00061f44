/*
 * Binds the supplement screen's views to SupplementActivity fields and sends six clickable views
 * to its onClick, following the same pattern as the parent binding it extends. The constructor
 * lets the parent bind first, looks up each required view by id, and keeps a private reference to
 * every view given a listener. unbind clears the target, the activity fields and those listeners
 * in turn, then calls the parent unbind. It throws if called twice.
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

public class SupplementActivity_ViewBinding extends AccountActivity_ViewBinding {
  /**
   * Non-null only between construction and the first unbind.
   */
  private SupplementActivity target;

  private View getCodeTvView;

  private View supplementNextBtnView;

  private View supplementBtnView;

  private View phoneDeleteLlView;

  private View pwdDeleteLlView;

  private View accountCloseIvView;

  /**
   * Every lookup is required, so a layout lacking any of these ids fails here with an exception
   * naming the field or method.
   */
  public SupplementActivity_ViewBinding(SupplementActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mAccountMobileEt = Utils.findRequiredViewAsType(source, R.id.account_mobile_et, "field 'mAccountMobileEt'", EditText.class);
    target.mAccountCodeEt = Utils.findRequiredViewAsType(source, R.id.account_code_et, "field 'mAccountCodeEt'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.get_code_tv, "field 'mGetCodeTv' and method 'onClick'");
    target.mGetCodeTv = Utils.castView(view, R.id.get_code_tv, "field 'mGetCodeTv'", TextView.class);
    getCodeTvView = view;
    // All listeners forward to the same target.onClick, which switches on the view id. The
    // debouncing base class filters rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.supplement_next_btn, "field 'mSupplementNextBtn' and method 'onClick'");
    target.mSupplementNextBtn = Utils.castView(view, R.id.supplement_next_btn, "field 'mSupplementNextBtn'", Button.class);
    supplementNextBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.supplement_btn, "field 'mSupplementBtn' and method 'onClick'");
    target.mSupplementBtn = Utils.castView(view, R.id.supplement_btn, "field 'mSupplementBtn'", Button.class);
    supplementBtnView = view;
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
    // code_delete_ll is bound as a field only. Unlike in the registration binding, it gets no
    // listener, which matches the activity's click list.
    target.mCodeDeleteLl = Utils.findRequiredViewAsType(source, R.id.code_delete_ll, "field 'mCodeDeleteLl'", LinearLayout.class);
    target.mSupplementInfoLl = Utils.findRequiredViewAsType(source, R.id.supplement_info_ll, "field 'mSupplementInfoLl'", LinearLayout.class);
    target.mSupplementInputLl = Utils.findRequiredViewAsType(source, R.id.supplement_input_ll, "field 'mSupplementInputLl'", LinearLayout.class);
    target.mSupplementSetPwd = Utils.findRequiredViewAsType(source, R.id.supplement_set_pwd, "field 'mSupplementSetPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.pwd_delete_ll, "field 'mPwdDeleteLl' and method 'onClick'");
    target.mPwdDeleteLl = Utils.castView(view, R.id.pwd_delete_ll, "field 'mPwdDeleteLl'", LinearLayout.class);
    pwdDeleteLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The close view gets a listener but no field here.
    view = Utils.findRequiredView(source, R.id.account_close_iv, "method 'onClick'");
    accountCloseIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SupplementActivity target = this.target;
    // Guards against a second unbind, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAccountMobileEt = null;
    target.mAccountCodeEt = null;
    target.mGetCodeTv = null;
    target.mSupplementNextBtn = null;
    target.mSupplementBtn = null;
    target.mPhoneDeleteLl = null;
    target.mCodeDeleteLl = null;
    target.mSupplementInfoLl = null;
    target.mSupplementInputLl = null;
    target.mSupplementSetPwd = null;
    target.mPwdDeleteLl = null;

    // Detaching each listener releases the anonymous listeners, which hold target, so the views no
    // longer reference the activity through them.
    getCodeTvView.setOnClickListener(null);
    getCodeTvView = null;
    supplementNextBtnView.setOnClickListener(null);
    supplementNextBtnView = null;
    supplementBtnView.setOnClickListener(null);
    supplementBtnView = null;
    phoneDeleteLlView.setOnClickListener(null);
    phoneDeleteLlView = null;
    pwdDeleteLlView.setOnClickListener(null);
    pwdDeleteLlView = null;
    accountCloseIvView.setOnClickListener(null);
    accountCloseIvView = null;

    // Parent cleanup comes after this class has released its own views.
    super.unbind();
  }
}
