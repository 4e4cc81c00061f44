/*
 * Panel showing the saved profession's name, its packages as expandable groups with their courses
 * as children, and a free-course row. initView inflates the layout, binds an adapter to the list
 * the store returns, wires every listener, then loads the profession; only after that succeeds are
 * the packages loaded and the free course shown. Tapping a package group saves its name and bought
 * flag to preferences and lets the listener decide; the adapter's toggle callback loads a
 * package's courses before expanding it, and the expand listener keeps other groups closed. The
 * change button opens the full profession selector and closes the panel.
 */
package com.bellenor.component.ui.fragment.Profession;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellenor.api.SubjectService;
import com.bellenor.api.impl.PackageCourseRepository;
import com.bellenor.api.impl.ProfessionStore;
import com.bellenor.app.R;
import com.bellenor.app.base.BaseActivity;
import com.bellenor.bean.ProfessionModel;
import com.bellenor.bean.ProfessionPackageModel;
import com.bellenor.common.ErrorCallback;
import com.bellenor.component.ui.activity.LiveSubjectDetailActivity;
import com.bellenor.component.ui.adapter.ProfessionCourseAdapter;
import com.bellenor.utils.PrefsHelper;

import java.util.List;

/**
 * Profession Selector
 *
 */
public class SelectProfessionView extends RelativeLayout {

    /**
     * With a non-null root, inflate attaches the layout and returns that root, so rootView is this
     * view.
     */
    View rootView;
    private TextView professionNameView;
    private ImageView closeButton;
    private TextView changeButton;
    RelativeLayout freeCourseLayout;
    TextView freeCourseName;
    private Context context;
    /**
     * Returned by getAnchor for callers that position things against this panel.
     */
    private View anchorView;
    private ExpandableListView packageListView;
    private SubjectService courseDataSource = null;
    ProfessionCourseAdapter packageAdapter;
    ProfessionStore professionManager;
    ProfessionModel profession;
    /**
     * The list the store returned when the view was built, shared with the adapter;
     * getProfessionCourse only notifies, so new packages appear only if the store fills this same
     * list.
     */
    List<ProfessionPackageModel> packages;
    ProfessionSelectListener listener;


    public SelectProfessionView(Context context, ProfessionSelectListener listener) {
        this(context, null, listener);
    }

    public SelectProfessionView(Context context, AttributeSet attrs, ProfessionSelectListener listener) {
        super(context, attrs);
        initView(context);
        // Assigned after initView; that is enough because only click handlers read listener, and
        // they run later.
        this.listener = listener;
    }

    public interface ProfessionSelectListener {

        /**
         * The returned value becomes the group click result, so true stops the list from toggling
         * the group itself.
         */
        boolean onPackageGroupClick(int id, int position);

        void onClose();

    }

    private void setupListeners() {

        changeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ((BaseActivity) context).gotoCommonActivity(ProfessionSelectorFragment.class, null);
                if (listener != null) {
                    listener.onClose();
                }
            }

        });
        packageListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                        long id) {
                if (listener != null) {
                    // groupPosition indexes packages directly, so the groups must be in list
                    // order.
                    ProfessionPackageModel model = packages.get(groupPosition);
                    // The live tab shows the chosen package's name and bought badge from these keys.
                    PrefsHelper.getInstance(context).putValue("professionPackageName", (Object) model.getName());
                    // The flag is true whenever the package's bought value is non-null; both
                    // values are written before the listener is called.
                    PrefsHelper.getInstance(context).putValue("pacakgeisbought", model.getBought() != null);
                    return listener.onPackageGroupClick(model.getId(), groupPosition);
                }
                // With no listener, false lets the list toggle the group as usual.
                return false;
            }

        });


        packageAdapter.setOnGroupToggleListener(new ProfessionCourseAdapter.OnGroupToggleListener() {
            @Override
            public void onGroupToggle(int position, boolean isExpanded) {
                // isExpanded is the state before the toggle: a closed group loads its courses and
                // opens in the callback, an open one is collapsed.
                if (!isExpanded) {
                    ProfessionPackageModel model = packages.get(position);
                    loadCourses(model, position);
                } else {
                    packageListView.collapseGroup(position);
                }
            }
        });

        packageListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                // Closes every other index, so opening package 2 of five collapses 0, 1, 3 and 4.
                for (int i = 0; i < packages.size(); i++) {
                    if (groupPosition != i) {
                        packageListView.collapseGroup(i);
                    }
                }
            }
        });


        closeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClose();
                }
            }

        });

    }

    private void initView(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.view_select_course, this);
        anchorView = rootView.findViewById(R.id.Anchor);
        packageListView = (ExpandableListView) rootView.findViewById(R.id.expandableListView);
        closeButton = (ImageView) rootView.findViewById(R.id.ivClose);
        professionNameView = (TextView) rootView.findViewById(R.id.tvName);
        changeButton = (TextView) rootView.findViewById(R.id.tvChange);
        freeCourseLayout = (RelativeLayout) rootView.findViewById(R.id.rlFree);
        freeCourseName = (TextView) rootView.findViewById(R.id.tvFreeCourseName);
        professionManager = new ProfessionStore();
        courseDataSource = new PackageCourseRepository();
        packages = professionManager.getPackages();

        packageAdapter = new ProfessionCourseAdapter(this.context, packages);
        packageListView.setAdapter(packageAdapter);
        setupListeners();
        getProfession();
    }

    private void loadCourses(final ProfessionPackageModel model, final int groupPosition) {

        // This callback runs on error as well as success; only on success does it replace the
        // courses with whatever the data source holds and expand the group. The meaning of the 2 and the true
        // arguments is not shown here.
        courseDataSource.loadSubjects(model.getId(), 2, new ErrorCallback() {
            @Override
            public void onError(String err) {
                if (err != null) {
                    return;
                }
                // The courses are replaced in place in the model's own list, which the adapter
                // reads for the children.
                List models = model.getSubjectModelList();
                models.clear();
                models.addAll(courseDataSource.getSubjects());
                packageAdapter.notifyDataSetChanged();
                packageListView.expandGroup(groupPosition);
            }
        }, true);
    }

    private void showFreeCourse() {
        // With no free course the row is hidden and gets no click handler.
        if (profession.getFreeCourse() != null) {
            freeCourseName.setText(profession.getFreeCourse().getName());
            freeCourseLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The free course, its name and its profession-course id are read again on
                    // each click, not captured when the handler is set.
                    LiveSubjectDetailActivity
                            .startLivingDetailActivity((BaseActivity) context, profession
                                            .getFreeCourse().getCourse_id(),
                                    profession.getFreeCourse().getName(), profession.getFreeCourse().getId(), true);
                }
            });
        } else {
            freeCourseLayout.setVisibility(View.GONE);
        }
    }


    private void getProfession() {
        professionManager.loadProfession(
                PrefsHelper.getInstance(context).getInt("ProfessionId", 0), new ErrorCallback() {
                    @Override
                    public void onError(String err) {
                        if (err == null) {
                            profession = professionManager.getProfession();
                            // A null profession leaves the name blank and skips both the package
                            // load and the free-course row.
                            if (profession != null) {
                                professionNameView.setText(profession.getName());
                                // Reads the same "ProfessionId" preference as getProfession,
                                // defaulting to 0.
                                getProfessionCourse();
                                showFreeCourse();
                            }
                        }
                    }
                });
    }

    private void getProfessionCourse() {
        professionManager.loadPackages(
                PrefsHelper.getInstance(context).getInt("ProfessionId", 0), new ErrorCallback() {
                    @Override
                    public void onError(String err) {
                        // On failure the list is left unchanged, with no message shown.
                        if (err == null) {
                            packageAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    public View getAnchor() {
        return anchorView;
    }

}
