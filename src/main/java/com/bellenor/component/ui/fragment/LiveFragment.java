/*
 * Lists live courses for a selected date and course package, using a LivingListRepository whose
 * category list is handed straight to the adapter. Loads start on creation, on a date change, on a
 * package pick, on refresh and on a bottom load. Each load passes a method code through to
 * onLoadResult, which stops the matching indicator and then shows either the list or the empty
 * view. The package popup sets selectedCourseId, and every course load reuses it.
 */
package com.bellenor.component.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellenor.api.CategoryService;
import com.bellenor.api.impl.LivingListRepository;
import com.bellenor.app.R;
import com.bellenor.app.base.BaseActivity;
import com.bellenor.app.base.BaseRefreshFragment;
import com.bellenor.common.ErrorCallback;
import com.bellenor.component.ui.activity.MainActivity;
import com.bellenor.component.ui.adapter.CourseListAdapter;
import com.bellenor.component.ui.fragment.Profession.SelectPackageView;
import com.bellenor.component.ui.widget.DateSelector;
import com.bellenor.component.ui.widget.PopupHelper;
import com.bellenor.utils.Logger;
import com.bellenor.utils.PrefsHelper;

public class LiveFragment extends BaseRefreshFragment implements MainActivity.PageSelectedListener {
    private static final String TAG = "LiveFragment";
    private ListView listView;
    private DateSelector dateSelector;
    private CourseListAdapter adapter;
    private CategoryService courseData = null;
    private String dateText;
    private View noLivingView;
    private TextView courseNameView;
    private ImageView courseStatusView;
    PopupHelper packageMenu;
    int selectedCourseId;
    /**
     * With no packages, the change-course row is hidden. On a pick, the menu closes, the id is
     * remembered and courses reload for it as method 0.
     */
    SelectPackageView.PackageSelectListener packageSelectListener = new SelectPackageView.PackageSelectListener() {
        @Override
        public void onNoPackages() {
            getView().findViewById(R.id.rlChangeView).setVisibility(View.GONE);
        }

        @Override
        public void onPackageSelected(int id, String name, boolean isBought) {
            packageMenu.hide();
            selectedCourseId = id;
            showPackageName(name, isBought);
            loadCourses(true, 0, selectedCourseId);
        }
    };

    // method: 0 = reload, 1 = bottom load, 2 = refresh
    private void onLoadResult(String errorText, int method) {
        // The ErrorCallback also serves as the completion callback. The matching busy, bottom-load
        // or refresh indicator is stopped first. Then an empty or null errorText counts as
        // success, and any other text is only logged, leaving the list views as they were.
        boolean isBottomLoading = false;
        switch (method) {
            case 0:
                cancelBusyStatus();
                break;
            case 1:
                stopBottomLoading();
                isBottomLoading = true;
                break;
            case 2:
                stopRefresh();
                break;
        }
        if (TextUtils.isEmpty(errorText)) {
            refreshListState(isBottomLoading);
            if (isCourseListEmpty()) {
                noLivingView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                noLivingView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        } else
            Logger.logErrorTagged(TAG, errorText);
    }

    private void showPackageName(String name, boolean isBought) {
        courseNameView.setText(name);
        courseStatusView.setVisibility(isBought ? View.VISIBLE : View.GONE);
    }

    /**
     * method is the onLoadResult method code (0, 1 or 2). It is passed through so the right
     * indicator is stopped when the callback fires.
     */
    private void loadCourses(boolean isForce, final int method, int courseId) {
        // The final method copy is captured so that the callback reports the code of the request
        // that started it.
        courseData.loadCategoryItems(dateText, courseId, new ErrorCallback() {
            @Override
            public void onError(String errorText) {
                onLoadResult(errorText, method);
            }
        }, isForce);
    }

    private boolean isCourseListEmpty() {
        return courseData.getCategories().size() == 0;
    }

    @Override
    public void doAnyTask() {
        // Reports as method 2, so its result stops the refresh indicator rather than the busy
        // status.
        loadCourses(true, 2, selectedCourseId);
    }

    @Override
    protected int getContentViewLayoutResID() {
        return R.layout.live_fragment;
    }

    @Override
    public int getRefreshLayoutById() {
        return R.id.swipeRefreshLayout;
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, View view, BaseActivity activityInstance) {
        courseData = new LivingListRepository();
        // The repository must be created first because the adapter is given its category list.
        adapter = new CourseListAdapter(getActivity(), courseData.getCategories(),getView().findViewById(R.id.subejctSelectMenu));
        listView.setAdapter(adapter);
        setBottomLoad(true);
        // The first date comes from the selector, and the saved course id defaults to 0 when none
        // is stored.
        dateText = dateSelector.getDateText();
        showBusyStatus("");
        selectedCourseId = PrefsHelper.getInstance(getActivity()).getInt("ProfessionCourseId", 0);
        loadCourses(true, 0, selectedCourseId);
        // The menu is built before the page listener is registered, because onPageSelected calls
        // packageMenu.hide.
        packageMenu = new PopupHelper(getActivity(), new SelectPackageView(getActivity(), packageSelectListener));
        final View changeView = getActivity().findViewById(R.id.rlChangeView);
        getActivity().findViewById(R.id.tvChangeCourse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (packageMenu.isShowing())
                    packageMenu.hide();
                else
                    packageMenu.showAt(changeView, 0, 0);
            }
        });
        ((MainActivity) getActivity()).registerPageListener(this);
    }

    @Override
    protected void onCreatedView(View view) {
        listView = (ListView) view.findViewById(R.id.listView);
        dateSelector = (DateSelector) view.findViewById(R.id.dateSelector);
        courseNameView = (TextView) view.findViewById(R.id.tvCurrentName);
        courseStatusView = (ImageView) view.findViewById(R.id.ivCourseStatus);
        // Shows the last saved package name and bought flag before any load, defaulting to an
        // empty name and false.
        showPackageName(PrefsHelper.getInstance(getActivity()).getString("professionPackageName", ""),
                PrefsHelper.getInstance(getActivity()).getBoolean("pacakgeisbought", false));
        noLivingView = view.findViewById(R.id.noLivingLayout);
        dateSelector.setDateChangeListener(new DateSelector.DateChangeListener() {
            @Override
            public void onDateChanged(String text) {
                Logger.logErrorTagged("123", text);
                // A new date replaces dateText, shows the busy status and forces a reload as
                // method 0 for the current course id.
                dateText = text;
                showBusyStatus("");
                loadCourses(true, 0, selectedCourseId);
            }
        });

    }

    @Override
    protected void onLoad() {
        // The result is reported as method 1, so refreshListState only notifies the adapter and
        // does not scroll.
        courseData.loadCategories(new ErrorCallback() {
            @Override
            public void onError(String errorText) {
                onLoadResult(errorText, 1);
            }
        });
    }

    public int getDateIndex() {
        // Looks up the current date in the repository. refreshListState treats a result of -1 as
        // the cue to reload the categories.
        return courseData.getCategoryId(this.dateText);
    }

    @Override
    public void onPageSelected(int position) {
        // Closes the package popup whenever the main activity switches pages.
        packageMenu.hide();
    }

    //刷新列表状态
    protected void refreshListState(boolean isLoading) {
        // When not bottom loading, a date index of -1 triggers loadCategories reported as method
        // 2, which runs onLoadResult and so comes back into this method. Otherwise the list
        // scrolls to the date's row.
        adapter.notifyDataSetChanged();
        if (!isLoading) {
            if (getDateIndex() == -1) {
                courseData.loadCategories(new ErrorCallback() {
                    @Override
                    public void onError(String errorText) {
                        onLoadResult(errorText, 2);
                    }
                });
            } else
                listView.setSelection(getDateIndex());
        }
    }
}
