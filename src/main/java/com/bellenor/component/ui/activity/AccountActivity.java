/*
 * Hosts the sign-in flow as a stack of fragments in one container, choosing the first fragment
 * from an intent extra or from the stored login state. Each navigation method pushes a new
 * fragment through showFragment. A back press is handed to the top fragment's onCloseClicked
 * instead of popping the stack. Once the student has a profession id, the flow opens MainActivity
 * and finishes.
 */
package com.bellenor.component.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.bellenor.app.R;
import com.bellenor.app.BellenorApplication;
import com.bellenor.app.base.BaseActivity;
import com.bellenor.api.AccountService;
import com.bellenor.component.ui.fragment.account.AccountFragment;
import com.bellenor.component.ui.fragment.account.ForgotPwdFragment;
import com.bellenor.component.ui.fragment.account.LoginCodeFragment;
import com.bellenor.component.ui.fragment.account.LoginFragment;
import com.bellenor.component.ui.fragment.account.RegisterFragment;
import com.bellenor.component.ui.fragment.account.RegisterProfessionFragment;

import java.io.Serializable;
import java.util.List;

public class AccountActivity extends BaseActivity {

	/**
	 * The value stored under this key must be a Fragment Class object; onCreate builds the
	 * fragment through its no-argument constructor.
	 */
	public static String ACCOUNT_EXTRA_KEY = "AccountExtra";

	/**
	 * Returns the account service.
	 */

	public AccountService getAccountService() {
		return BellenorApplication.getInstance().getAccountService();
	}

	/**
	 * Show the specified fragment.
	 * 
	 * @param fragment
	 *            the fragment.
	 */
	public void showFragment(Fragment fragment) {
		// Uses add rather than replace and records every transaction on the back stack. Earlier
		// fragments therefore stay underneath, and the back-stack count grows by one per push.
		FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
		fm.add(R.id.account_frames, fragment);
		fm.addToBackStack(null);
		fm.commit();
	}

	/**
	 * Navigate to. if finish register profession jump to main activity,
	 * otherwise goto profession register view
	 */
	public void navigateAfterLogin() {

		// Calls getLoginModel without a null check, so callers need a login model first. A
		// profession id of 1 or more counts as finished; 0 or a missing student shows the
		// profession picker.
		if (getAccountService().getLoginModel().getStudent() != null && getAccountService().getLoginModel().getStudent().getProfession_id() >= 1) {
			gotoActivity(MainActivity.class, null);
			finish();
		} else {
			showFragment(new RegisterProfessionFragment());
		}
	}

	/**
	 * Goto register.
	 */
	public void gotoRegister() {
		showFragment(new RegisterFragment());
	}

	/**
	 * Goto login code.
	 */
	public void gotoLoginCode() {
		showFragment(new LoginCodeFragment());
	}

	/**
	 * Goto register profession.
	 */
	public void gotoRegisterProfession() {
		showFragment(new RegisterProfessionFragment());
	}

	/**
	 * Goto forgot password.
	 */
	public void gotoForgotPwd() {
		showFragment(new ForgotPwdFragment());
	}

	@Override
	public int getContentViewLayoutResID() {
		return R.layout.account_activity;
	}

	@Override
	public void onBackPressed() {
		List<Fragment> fragments = getSupportFragmentManager().getFragments();
		int index = getSupportFragmentManager().getBackStackEntryCount();
		// The back-stack count is used as a position in the fragment list. For example, with 2
		// pushed fragments, fragments.get(1) is taken and cast to AccountFragment.
		if (index > 0 && fragments.size() >= index) {
			AccountFragment fragment = (AccountFragment) fragments.get(index - 1);
			if (fragment != null) {
				fragment.onCloseClicked();
				return;
			}
		}
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState, View content) {

		// On re-creation the fragment manager restores the existing fragments, so adding a start
		// fragment again would stack a duplicate.
		if (savedInstanceState != null) {
			return;
		}

		Bundle extras = getIntent().getExtras();

		if (extras != null && extras.containsKey(ACCOUNT_EXTRA_KEY)) {
			Serializable argFragment = extras.getSerializable(ACCOUNT_EXTRA_KEY);
			if (argFragment != null) {
				@SuppressWarnings("unchecked")
				Class<Fragment> fragmentClazz = (Class<Fragment>) argFragment;
				if (fragmentClazz != null) {
					// Any failure to create the fragment, such as a class with no public
					// no-argument constructor, closes the activity.
					try {
						showFragment(fragmentClazz.newInstance());
					} catch (Exception e) {
						finish();
					}
					return;
				}
			}
		}

		if (getAccountService().getLoginModel() != null && getAccountService().getLoginModel().getStudent() != null
				&& getAccountService().getLoginModel().getStudent().getProfession_id() > 0) {
			// 进入主界面
			navigateAfterLogin();
		} else {
			// 进入登录界面
			showFragment(new LoginFragment());
		}
	}
}
