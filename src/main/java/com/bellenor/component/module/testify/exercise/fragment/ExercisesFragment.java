/*
 * Hosts a tabbed pager of exercise lists, with one page per profession plus a leading "all" page
 * whose id is 0, and lets the user switch the question type through a dialog. On view creation it
 * reads an is_response flag from the activity intent, requests the profession list and attaches a
 * pager adapter that shares the professions and fragments lists. When the profession response
 * arrives, both lists are filled in step and pushed to the adapter; an empty list shows a
 * type-specific hint instead. Choosing a tab in the dialog stores the type, pushes it to every
 * page, and reloads the visible page and its neighbours.
 */
package com.bellenor.component.module.testify.exercise.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.bellenor.app.R;
import com.bellenor.app.base.BaseActivity;
import com.bellenor.app.base.BaseExpandFragment;
import com.bellenor.bean.netbase.ResponseDataList;
import com.bellenor.bean.testify.Profession;
import com.bellenor.component.module.testify.exercise.adapter.ExercisePagerAdapter;
import com.bellenor.component.module.testify.presenter.ListPresenter;
import com.bellenor.component.module.testify.presenter.ListPresenterImpl;
import com.bellenor.component.ui.activity.MainActivity;
import com.bellenor.utils.JsonUtils;
import com.bellenor.widget.dialog.TestifyDialogFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ExercisesFragment extends BaseExpandFragment implements TestifyDialogFragment.OnTestifyTabListener {
    @BindView(R.id.tvTitle)
    TextView mTvTitle;
    @BindView(R.id.ivState)
    ImageView mIvState;
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.parentLL)
    LinearLayout mParentLL;

    private ExercisePagerAdapter pagerAdapter;
    private ListPresenter loader;
    /**
     * Kept index-aligned with fragments: entry i names the profession shown by page i.
     */
    private List<Profession> professions = new ArrayList<>();
    private List<ExercisesListFragment> fragments = new ArrayList<>();

    /**
     * True when the hosting activity was opened with is_response set; it changes what the close
     * button does.
     */
    private boolean fromResponse = false;
    private boolean emptyHintPending = true;
    /**
     * Question type index as given by the dialog tab position; the same value is passed to each
     * page as its list type.
     */
    private int questionType = 0;

    /**
     * Only types 0 to 2 have a hint; any other type returns without showing anything.
     */
    private void showEmptyData() {
        String hint;
        switch (questionType) {
            case 0:
                hint = "暂时没有答题记录";
                break;
            case 1:
                hint = "暂时没有错题本";
                break;
            case 2:
                hint = "暂时没有收藏题库";
                break;
            default:
                return;
        }
        onDataEmpty(hint);
    }

    /**
     * Opens the type dialog on the current type's tab and swaps the title arrow icon, which
     * onDialogDismissed restores. Throws if the fragment has no activity.
     */
    public void showTestifyDialog() {
        FragmentManager fm = Objects.requireNonNull(getActivity()).getSupportFragmentManager();
        TestifyDialogFragment editNameDialogFragment = new TestifyDialogFragment();
        editNameDialogFragment.setListener(this);
        editNameDialogFragment.setTab(questionType);
        editNameDialogFragment.show(fm, "fragment_testify_dialog");
        mIvState.setImageResource(R.drawable.ic_enter);
    }

    @OnClick({R.id.titleLL, R.id.btnClose})
    @SuppressLint("ClickableViewAccessibility")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleLL:
                showTestifyDialog();
                break;
            case R.id.btnClose:
                // When opened from a response flow, closing goes to the main screen instead of
                // just finishing.
                if (fromResponse)
                    gotoActivity(MainActivity.class, null);
                else
                    finish(true);
                break;
            default:
        }
    }

    @Override
    public void onCreatedView(View rootView) {
        super.onCreatedView(rootView);
        // The bundle is optional; without it fromResponse stays false.
        Bundle mBundle = Objects.requireNonNull(getActivity()).getIntent().getBundleExtra("FRAGMENT_BUNDLE");
        if (mBundle != null) {
            fromResponse = mBundle.getBoolean("is_response");
        }
        mTvTitle.setText("答题记录");
        loader = new ListPresenterImpl(this);
        // The pager starts with empty lists until onNetDataSuccess fills them from this request's
        // response.
        loader.loadProfessionList();
        // The adapter receives the same list objects that this fragment fills later, then gets
        // them again through setData.
        pagerAdapter = new ExercisePagerAdapter(Objects.requireNonNull(getActivity()).getSupportFragmentManager(), fragments, professions);
        mViewPager.setAdapter(pagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    protected void onNetErrorRefresh(View view) {
        // Retries the profession list after a network error.
        loader.loadProfessionList();
        super.onNetErrorRefresh(view);
    }

    @Override
    public void onTabSelected(int position, String name) {
        questionType = position;
        mTvTitle.setText(name);

        // Before the profession list has loaded there are no pages, so only the title and stored
        // type change.
        int size = fragments.size();
        if (size <= 0) {
            return;
        }
        for (int i = 0; i < size; i++) {
            fragments.get(i).setListType(position);
        }
        int currentIndex = mViewPager.getCurrentItem();
        // Only the current page and its existing neighbours are reloaded here.
        fragments.get(currentIndex).reloadFirstPage();

        // Neighbouring pages are kept alive by the pager, so they are reloaded as well
        int leftIndex = currentIndex - 1;
        int rightIndex = currentIndex + 1;
        // Example: with 4 pages and current 0, left is -1 and is skipped while page 1 reloads;
        // with current 3 only page 2 reloads; with current 1 pages 0 and 2 both reload.
        if (leftIndex >= 0 && rightIndex <= size - 1) {
            fragments.get(leftIndex).reloadFirstPage();
            fragments.get(rightIndex).reloadFirstPage();
        } else {
            if (leftIndex >= 0) {
                fragments.get(leftIndex).reloadFirstPage();
            }
            if (rightIndex <= size - 1) {
                fragments.get(rightIndex).reloadFirstPage();
            }
        }
    }

    @Override
    public void onDialogDismissed() {
        mIvState.setImageResource(R.drawable.ic_out);
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, View rootView, BaseActivity hostActivity) {

    }

    @Override
    protected int getContentViewLayoutResID() {
        return R.layout.fragment_testify;
    }

    @Override
    protected View getTransferView() {
        return mParentLL;
    }

    @Override
    public void onNetDataFailed(String tag, String error) {
        super.onNetDataFailed(tag, error);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onNetDataSuccess(String tag, Object data) {
        super.onNetDataSuccess(tag, data);
        LOGE(tag, data);
        switch (tag) {
            case "user/get-profession-list":
                // Parses the raw response into a list of Profession; a null parse result is
                // ignored without a hint.
                ResponseDataList<Profession> responseDataList = JsonUtils.fromJson(data,
                        new TypeToken<ResponseDataList<Profession>>() {
                        }.getType());
                if (responseDataList != null) {
                    List<Profession> professions = responseDataList.getList();
                    if (professions != null && professions.size() > 0) {
                        ExercisesListFragment fragment = new ExercisesListFragment();
                        // The first page uses id 0, which the list pages also send when they have
                        // no profession.
                        Profession profession = new Profession(0, "全部");
                        this.professions.add(profession);
                        fragment.setProfession(profession);
                        // Entries are appended to whatever the lists already hold, keeping pages
                        // and professions in the same order.
                        fragments.add(fragment);

                        int size = professions.size();
                        for (int i = 0; i < size; i++) {
                            Profession temp = professions.get(i);
                            fragment = new ExercisesListFragment();
                            fragment.setProfession(temp);
                            fragments.add(fragment);
                            this.professions.add(temp);
                        }
                        pagerAdapter.setData(this.professions, fragments);
                    } else {
                        // An empty or missing list shows the hint for the current question type;
                        // with the initial type 0 that is the answer-record hint.
                        emptyHintPending = true;
                        showEmptyData();
                    }
                }
                break;
            default:
        }
    }

}
