/*
 * Butter Knife binding for AccountActivity. The constructor finds the three shared views in source
 * and writes them into the activity's fields, failing if one is missing or of another type. unbind
 * nulls those fields so the activity no longer holds the views after teardown.
 */
package com.bellenor.component.module.account.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellenor.app.R;

public class AccountActivity_ViewBinding implements Unbinder {
  private AccountActivity target;

  public AccountActivity_ViewBinding(AccountActivity target, View source) {
    this.target = target;

    target.mAccountCloseIv = Utils.findRequiredViewAsType(source, R.id.account_close_iv, "field 'mAccountCloseIv'", ImageView.class);
    target.mAccountRegisterTv = Utils.findRequiredViewAsType(source, R.id.account_register_tv, "field 'mAccountRegisterTv'", TextView.class);
    target.mAccountTagTv = Utils.findRequiredViewAsType(source, R.id.account_tag_tv, "field 'mAccountTagTv'", TextView.class);
  }

  @Override
  public void unbind() {
    AccountActivity target = this.target;
    // Because target is nulled just below, a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAccountCloseIv = null;
    target.mAccountRegisterTv = null;
    target.mAccountTagTv = null;
  }
}
