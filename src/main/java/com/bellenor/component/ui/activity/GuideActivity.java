/*
 * Runs a three-page introduction pager with a row of dot indicators and text for each page. The
 * selected dot is marked by disabling it, and currentPage records which dot that is. The pager,
 * the dots and the arrow button all lead into selectDot, setPage and updateTexts. On the last page
 * the arrow is replaced by a skip button, which stores the app's version code in preferences and
 * opens AccountActivity.
 */
package com.bellenor.component.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellenor.app.R;
import com.bellenor.app.base.BaseActivity;
import com.bellenor.component.ui.adapter.GuideAdapter;
import com.bellenor.utils.AppVersionUtils;
import com.bellenor.utils.PrefsHelper;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener, OnClickListener {

	private ViewPager viewPager;
	private GuideAdapter pagerAdapter;
	private int currentPage;
	private ImageView[] dots;
	private TextView topText;
	private TextView bottomText;
	private ImageView rightArrow;
	private TextView skipButton;
	/**
	 * Must match the number of pages in GuideAdapter and the number of dot children in layout
	 * ll.
	 */
	int pageCount = 3;

	private void bindViews() {
		topText = (TextView) findViewById(R.id.tvTop);
		bottomText = (TextView) findViewById(R.id.tvBottom);
		rightArrow = (ImageView) findViewById(R.id.ivRightword);
		skipButton = (TextView) findViewById(R.id.tvShow);

		rightArrow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Moves the dots first, then the pager. The pager's onPageSelected then finds
				// currentPage already equal and only updates the texts. The arrow is hidden on the
				// last page, and page 3 would be rejected by both guards anyway.
				int page = currentPage + 1;
				selectDot(page);
				setPage(page);
			}
		});

		skipButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int versionCode = AppVersionUtils.getVersionCode(GuideActivity.this);
				PrefsHelper.getInstance(GuideActivity.this).putValue("last_app_version_code", versionCode);
				gotoAccount();
			}
		});
	}

	/**
	 * Positions 0 and 1 show the arrow and hide the skip button, and position 2 does the reverse.
	 * Any other position changes nothing.
	 */
	private void updateTexts(int position) {
		switch (position) {
		case 0:
			topText.setText("七天试学");
			bottomText.setText("免费试听,体验高大上学习教程");
			rightArrow.setVisibility(View.VISIBLE);
			skipButton.setVisibility(View.GONE);
			break;
		case 1:
			topText.setText("离线学习");
			bottomText.setText("支持缓存,随时随地提升技能");
			rightArrow.setVisibility(View.VISIBLE);
			skipButton.setVisibility(View.GONE);
			break;
		case 2:
			topText.setText("创新教学");
			bottomText.setText("关联学习,理论实践完美结合");
			rightArrow.setVisibility(View.GONE);
			skipButton.setVisibility(View.VISIBLE);
			break;
		}
	}

	private void initDots() {
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll);
		dots = new ImageView[pageCount];
		for (int i = 0; i < pageCount; i++) {
			// Dots are taken by child index from the ll layout. Each dot's tag holds its page
			// number so onClick can find the target page.
			dots[i] = (ImageView) linearLayout.getChildAt(i);
			dots[i].setEnabled(true);
			dots[i].setOnClickListener(this);
			dots[i].setTag(i);
		}

		currentPage = 0;
		dots[currentPage].setEnabled(false);
	}

	private void selectDot(int position) {
		// Ignores out-of-range pages and repeated selections. For example, with currentPage 0,
		// selectDot(1) disables dot 1, re-enables dot 0 and sets currentPage to 1.
		if (position < 0 || position > pageCount - 1 || currentPage == position) {
			return;
		}
		dots[position].setEnabled(false);
		dots[currentPage].setEnabled(true);

		currentPage = position;

	}

	private void gotoAccount() {
		startActivity(new Intent(this, AccountActivity.class));
		finish();
	}

	private void setPage(int position) {
		if (position < 0 || position >= pageCount) {
			return;
		}
		viewPager.setCurrentItem(position);
	}

	@Override
	protected int getContentViewLayoutResID() {
		return R.layout.activity_guide;
	}

	@Override
	public void onClick(View v) {
		// Dot clicks arrive here; the tag set in initDots gives the target page.
		int page = (Integer) v.getTag();
		setPage(page);
		selectDot(page);
		updateTexts(page);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState, View arg1) {
		pagerAdapter = new GuideAdapter(getSupportFragmentManager());
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		initDots();
		bindViews();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		selectDot(position);
		updateTexts(position);
	}
}
