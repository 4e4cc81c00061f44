/*
 * Router-reached screen that shows one list, papers or exercises, for a course. It reads a type,
 * two ids and a course name from the launching intent. It titles the screen with the name and
 * builds the list fragment that the type selects. It then places that fragment in the content
 * container. The close button finishes the activity.
 */
package com.bellenor.component.module.testify;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellenor.app.R;
import com.bellenor.app.router.NavigatorConstants;
import com.bellenor.app.base.BaseActivity;
import com.bellenor.app.base.RefreshFragment;
import com.bellenor.bean.testify.TestifyIds;
import com.bellenor.component.module.testify.exercise.fragment.ExercisesListFragment;
import com.bellenor.component.module.testify.paper.fragment.PapersListFragment;

@Route(path = NavigatorConstants.NAV_TESTIFY_STORE_ACTIVITY)
public class TestifyStoreActivity extends BaseActivity {

    @BindView(R.id.titleTv)
    TextView mTitleTv;

    @Override
    protected int getContentViewLayoutResID() {
        return R.layout.activity_exercise_store;
    }

    @OnClick(R.id.btnClose)
    public void onClick(View view) {
        // Only the close button is routed here; any other id does nothing.
        switch (view.getId()) {
            case R.id.btnClose:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState, View contentView) {
        // Each int extra falls back to -1 when absent. A missing type therefore matches neither
        // case below, and the ids are passed on unchecked.
        int type = getIntent().getIntExtra("type", -1);
        int courseId = getIntent().getIntExtra("course_id", -1);
        int professionCourseId = getIntent().getIntExtra("profession_course_id", -1);
        // Null when absent, and setText then shows empty text.
        String courseName = getIntent().getStringExtra("course_name");
        // Whichever fragment is chosen receives this one TestifyIds instance.
        TestifyIds ids = new TestifyIds(courseId, professionCourseId);
        mTitleTv.setText(courseName);
        RefreshFragment fragment = null;
        // 10 selects the paper list and 9 the exercise list, and each fragment is also given that
        // same number as its list type. For example, type 9 with course_id 3 yields an exercise
        // list holding TestifyIds(3, professionCourseId).
        switch (type) {
            case 10:
                PapersListFragment papersFragment = new PapersListFragment();
                papersFragment.setListType(10);
                papersFragment.setTestifyIds(ids);
                fragment = papersFragment;
                break;
            case 9:
                ExercisesListFragment exercisesFragment = new ExercisesListFragment();
                exercisesFragment.setListType(9);
                exercisesFragment.setTestifyIds(ids);
                fragment = exercisesFragment;
                break;
        }
        // An unmatched type leaves the content area as the layout set it, though the title has
        // already been set.
        if (fragment == null) {
            return;
        }
        // Puts the chosen list into R.id.content, in place of any fragment restored there.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
    }
}
