/*
 * Hosts a tabbed pager of paper lists, one tab per exam profession plus a leading "全部" tab with id
 * 0. On view creation it reads the response flag from the activity's intent bundle, builds the
 * pager adapter over two shared lists, and asks the presenter for the profession list. The network
 * callback then fills those lists and pushes them to the adapter. Tapping the title opens a type
 * dialog, whose choice comes back through onTabSelected; that switches every list fragment's type
 * and reloads the pages around the current one. Closing either returns to MainActivity or
 * finishes, depending on the flag.
 */
package com.bellenor.component.module.testify.paper.fragment;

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
import com.bellenor.component.module.testify.paper.adapter.PapersPagerAdapter;
import com.bellenor.component.module.testify.presenter.ListPresenter;
import com.bellenor.component.module.testify.presenter.ListPresenterImpl;
import com.bellenor.component.ui.activity.MainActivity;
import com.bellenor.utils.JsonUtils;
import com.bellenor.widget.dialog.TestifyDialogFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 试卷首页
 */

@SuppressWarnings("ALL")
public class PapersFragment extends BaseExpandFragment implements TestifyDialogFragment.OnTestifyTabListener {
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
    private PapersPagerAdapter pagerAdapter;
    /**
     * Kept index-aligned with listFragments: entry i here is the profession of fragment i, since
     * onNetDataSuccess appends to both in the same step.
     */
    private List<Profession> professions = new ArrayList<>();
    private List<PapersListFragment> listFragments = new ArrayList<>();
    private ListPresenter presenter;

    /**
     * Set only in onCreatedView from the intent bundle, and read only by the close button.
     */
    private boolean fromResponse = false;//true为答题结束回传

    /**
     * Replaced by whatever index the dialog reports in onTabSelected; showEmptyTip has text only
     * for 3 and 4.
     */
    private int examType = 3;//3考试记录，4收藏试卷

    /**
     * Any examType other than 3 or 4 leaves msg null, so no empty state is shown.
     */
    private void showEmptyTip() {
        String msg = null;
        switch (examType) {
            case 3:
                msg = "暂时没有考试记录";
                break;
            case 4:
                msg = "暂时没有收藏试卷";
                break;
        }
        if (null != msg)
            onDataEmpty(msg);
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
    protected void onActivityCreated(Bundle savedInstanceState, View contentView, BaseActivity mActivity) {

    }

    @OnClick({R.id.btnClose, R.id.titleLL})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnClose:
                if (fromResponse)
                    gotoActivity(MainActivity.class, null);
                else
                    finish(true);
                break;
            case R.id.titleLL:
                showTypeDialog();
                break;
        }
    }

    public void showTypeDialog() {
        // requireNonNull throws if the fragment is not attached to an activity at the time of the
        // tap.
        FragmentManager ft = Objects.requireNonNull(getActivity()).getSupportFragmentManager();
        TestifyDialogFragment dialogFragment = new TestifyDialogFragment();
        dialogFragment.setListener(this);
        dialogFragment.setType(1);
        dialogFragment.setTab(examType);
        dialogFragment.show(ft, "fragment_papers_dialog");

        // The state icon stays ic_enter while the dialog is up; onDialogDismissed switches it back
        // to ic_out.
        mIvState.setImageResource(R.drawable.ic_enter);
    }

    @Override
    protected void onCreatedView(View contentView) {
        super.onCreatedView(contentView);

        // The bundle is optional; without it fromResponse stays false and closing simply finishes.
        Bundle b = Objects.requireNonNull(getActivity()).getIntent().getBundleExtra("FRAGMENT_BUNDLE");
        if (null != b) {
            fromResponse = b.getBoolean("is_response");
        }

        mTvTitle.setText("考试记录");

        // The adapter gets the same list objects that onNetDataSuccess later appends to before it
        // calls updateData.
        pagerAdapter = new PapersPagerAdapter(Objects.requireNonNull(getActivity()).getSupportFragmentManager(), listFragments, professions);

        presenter = new ListPresenterImpl(this);
        // The reply is handled in onNetDataSuccess under the path "user/get-exam-profession-list".
        presenter.loadExamProfessionList();//加载考试的职业信息

        mViewPager.setAdapter(pagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * 在网络请求成功后调用
     */
    @Override
    public void onNetDataSuccess(String path, Object result) {
        super.onNetDataSuccess(path, result);
        switch (path) {
            case "user/get-exam-profession-list":
                ResponseDataList<Profession> data = JsonUtils.fromJson(result,
                        new TypeToken<ResponseDataList<Profession>>() {
                        }.getType());
                // A null parse result returns silently, while a missing or empty list shows the
                // empty tip instead of any tabs.
                if (null == data) return;

                List<Profession> dataList = data.getList();
                if (null == dataList || dataList.size() <= 0) {
                    showEmptyTip();
                    return;
                }
                // The catch-all tab always goes first, so the tab count is the server count plus
                // one; for example, 3 professions give 4 tabs. Its id 0 matches the id
                // PapersListFragment sends when it has no profession.
                PapersListFragment f = new PapersListFragment();
                Profession temp = new Profession(0, "全部");
                professions.add(temp);

                f.setProfession(temp);
                listFragments.add(f);

                for (int i = 0, size = dataList.size(); i < size; i++) {
                    Profession profession = dataList.get(i);

                    PapersListFragment fragment = new PapersListFragment();
                    fragment.setProfession(profession);
                    listFragments.add(fragment);

                    professions.add(profession);
                }
                pagerAdapter.updateData(professions, listFragments);
                break;
        }
    }

    @Override
    protected void onNetErrorRefresh(View errorView) {
        // A retry reissues the profession request before the base class handles the error view.
        presenter.loadExamProfessionList();
        super.onNetErrorRefresh(errorView);
    }

    @Override
    public void onTabSelected(int index, String tab) {
        this.examType = index;
        mTvTitle.setText(tab);

        // Tabs exist only after the profession list loaded; before that the title and examType
        // still change but nothing reloads.
        int fSize = listFragments.size();
        if (fSize <= 0) return;

        // Every fragment gets the new type, but only the pages around the current one are reloaded
        // below; the others use it the next time loadPapers runs, for example from their
        // onCreatedView.
        for (int i = 0; i < fSize; i++) {
            listFragments.get(i).setListType(index);
        }

        int position = mViewPager.getCurrentItem();

        int before = position - 1;
        int after = position + 1;

        // With 4 tabs, position 0 gives before -1 and after 1, so pages 0 and 1 reload; position 3
        // gives before 2 and after 4, so pages 2 and 3 reload. The catch-all tab means a filled
        // list always has at least two entries, so one branch always matches.
        if (before < 0 && after <= fSize - 1) {
            listFragments.get(position).reloadFirstPage();
            listFragments.get(after).reloadFirstPage();
        } else if (before >= 0 && after <= fSize - 1) {
            listFragments.get(before).reloadFirstPage();
            listFragments.get(position).reloadFirstPage();
            listFragments.get(after).reloadFirstPage();
        } else if (before >= 0 && after > fSize - 1) {
            listFragments.get(before).reloadFirstPage();
            listFragments.get(position).reloadFirstPage();
        }
    }

    @Override
    public void onDialogDismissed() {
        mIvState.setImageResource(R.drawable.ic_out);
    }
}
