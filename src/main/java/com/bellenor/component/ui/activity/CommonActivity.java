/*
 * Shows a single fragment in one content frame. The fragment's class is named by the FRAGMENT_NAME
 * extra, and the FRAGMENT_BUNDLE extra becomes its arguments. On re-creation the same two values
 * are read back from the saved state and the fragment is replaced again.
 */
package com.bellenor.component.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.bellenor.app.R;
import com.bellenor.app.base.BaseActivity;
import com.bellenor.component.ui.fragment.WellcomeFragment;
import com.bellenor.utils.FragmentUtil;

public class CommonActivity extends BaseActivity {

	/**
	 * Inits the fragment.
	 */
	private void initFragment() {
		String argFragmentName = null;
		if (getIntent().getExtras() != null) {
			if (getIntent().getExtras().containsKey("FRAGMENT_NAME")) {
				argFragmentName = getIntent().getExtras().getString("FRAGMENT_NAME");
			}
		}

		Bundle argBundle = getIntent().getBundleExtra("FRAGMENT_BUNDLE");
		showFragment(argFragmentName, argBundle);
	}

	/**
	 * Show fragment.
	 * 
	 * @param argFragmentName
	 *            the arg fragment name
	 * @param argBundle
	 *            the arg bundle
	 */
	private void showFragment(String argFragmentName, Bundle argBundle) {
		// The welcome fragment is the default only when both values are missing; a bundle that
		// arrives without a name keeps the null name.
		if (argFragmentName == null && argBundle == null) {
			argFragmentName = WellcomeFragment.class.getName();
			argBundle = new Bundle();
		}

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

		Fragment fragment = FragmentUtil.instantiateFragment(argFragmentName);
		if (fragment != null) {
			fragment.setArguments(argBundle);
		}

		// replace, with the class name as the tag, leaves exactly one fragment in the frame.
		// commitAllowingStateLoss lets the commit go through even after state has been saved.
		ft.replace(R.id.content_frame, fragment, argFragmentName);
		ft.commitAllowingStateLoss();
	}

	@Override
	public int getContentViewLayoutResID() {
		return R.layout.menu_content_frame;
	}

	@Override
	public void onCreate(Bundle savedInstanceState, View arg1) {
		if (savedInstanceState == null) {
			initFragment();
		} else {
			String FRAGMENT_NAME = savedInstanceState.getString("FRAGMENT_NAME");
			Bundle FRAGMENT_BUNDLE = savedInstanceState.getBundle("FRAGMENT_BUNDLE");
			showFragment(FRAGMENT_NAME, FRAGMENT_BUNDLE);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Copies the launching intent's values, not anything read from the current fragment, so a
		// restore rebuilds the launched fragment with its original arguments.
		outState.putString("FRAGMENT_NAME", getIntent().getStringExtra("FRAGMENT_NAME"));
		outState.putBundle("FRAGMENT_BUNDLE", getIntent().getBundleExtra("FRAGMENT_BUNDLE"));
	}

}
