/*
 * Test helpers that drive the app from the launcher to a course page and then work inside that
 * page. Every route starts with chooserAs, which signs in, waits for the profession chooser and
 * opens the first profession. From there openFreeCourse clicks the free-course row, while
 * openMainAs picks a package and openCourse continues to a named course on the courses tab. Every
 * course page passes through loaded before a test touches it. Inside the page, tab switches the
 * pager and waits for rows, and row finds a clickable row by its title text. started and lastToast
 * read what the app started or last said.
 */
package com.bellenor.course;

import android.app.Dialog;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Adapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellenor.app.R;
import com.bellenor.bean.SubjectModel;
import com.bellenor.component.ui.activity.LiveSubjectDetailActivity;
import com.bellenor.component.ui.activity.MainActivity;
import com.bellenor.component.ui.fragment.Profession.ProfessionSelectorFragment;
import com.bellenor.component.ui.fragment.SubjectFragment;
import com.bellenor.main.MainFlow;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * The path to a course page: sign in, the package, the courses tab, a course row; then the page's tabs.
 */
public abstract class CourseFlow extends MainFlow {

    /** The device: storage granted and mounted with 1 GB free. */
    @org.junit.Before
    public void device() {
        // Grants storage before the device state is set, so screens that check the permission skip
        // the permission flow.
        grantStorage();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Total, free and available block counts are all 262144, so the external directory reports
        // no space in use.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 262144, 262144);
    }

    /** Launcher → sign-in as `mobile` → the profession chooser with the first profession opened. */
    protected static ExpandableListView chooserAs(String mobile) throws Exception {
        // The cast assumes the launcher ends on a FragmentActivity that hosts the sign-in form.
        final FragmentActivity account = (FragmentActivity) startFromLauncher();
        runStartedServices();
        View root = account.getWindow().getDecorView();
        ((TextView) root.findViewById(R.id.etUser)).setText(mobile);
        ((TextView) root.findViewById(R.id.etPwd)).setText("123456");
        // These are the same steps as MainFlow.submitSignIn, but the given mobile is typed in
        // place of the shared static one. A test can therefore sign in as another user without
        // changing that field.
        root.findViewById(R.id.btnLogin).performClick();
        // A one-element array lets the anonymous Callable hand back the fragment it found, because
        // a captured local must stay effectively final.
        final ProfessionSelectorFragment[] chooser = new ProfessionSelectorFragment[1];
        waitFor("the profession chooser", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Fragments without a view are skipped because the list lookup below needs one. If
                // several match, the last one wins.
                for (Fragment f : account.getSupportFragmentManager().getFragments()) {
                    if (f instanceof ProfessionSelectorFragment && f.getView() != null) chooser[0] = (ProfessionSelectorFragment) f;
                }
                // The wait lasts until the groups have loaded, not only until the fragment exists,
                // because openGroup clicks the row of group 0 and that row must be there.
                return chooser[0] != null && ((ExpandableListView) chooser[0].getView().findViewById(R.id.expandableListView))
                        .getExpandableListAdapter().getGroupCount() > 0;
            }
        });
        // The returned list has group 0 expanded, so its packages sit as rows right after the
        // group row.
        return openGroup(chooser[0], 0);
    }

    /** The free course (child 0 of the first profession) opened from the chooser, as `mobile`. */
    protected static LiveSubjectDetailActivity openFreeCourse(String mobile) throws Exception {
        // childRow(list, 0, 0) is row 0 + 1 + 0 = 1, the first child under the open group, which
        // is the free course.
        childRow(chooserAs(mobile), 0, 0).performClick();
        return loaded(next(LiveSubjectDetailActivity.class));
    }

    /** The question that starts the trial; it shows once the profession's trial state has loaded. */
    protected static Dialog trialQuestion() throws Exception {
        waitFor("the trial question", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The latest dialog may be some other dialog. Requiring btnYes picks out the trial
                // question.
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && d.findViewById(R.id.btnYes) != null;
            }
        });
        // The dialog is read again after the wait, because the Callable cannot return it.
        return ShadowDialog.getLatestDialog();
    }

    /** Main screen (package child `pkg` of the first profession) → courses tab → the course named. */
    protected static LiveSubjectDetailActivity openCourse(int pkg, final String name) throws Exception {
        // Signs in as the shared seed user MOBILE.
        return openCourse(MOBILE, pkg, name);
    }

    /** Main screen (package child `pkg` of the first profession) as `mobile`, its services started. */
    protected static MainActivity<?> openMainAs(String mobile, int pkg) throws Exception {
        // A package is child pkg of group 0. For example, pkg 1 is list row 0 + 1 + 1 = 2.
        childRow(chooserAs(mobile), 0, pkg).performClick();
        MainActivity<?> main = next(MainActivity.class);
        runStartedServices();
        // Measuring and laying out the whole window makes the tab pager and its lists create their
        // views before fragments are searched.
        layout(main.getWindow().getDecorView());
        idle();
        return main;
    }

    protected static LiveSubjectDetailActivity openCourse(String mobile, int pkg, final String name) throws Exception {
        MainActivity<?> main = openMainAs(mobile, pkg);
        // If no SubjectFragment is attached, subjects stays null and the next statement throws
        // NullPointerException. If several are attached, the last one wins.
        SubjectFragment subjects = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SubjectFragment) subjects = (SubjectFragment) f;
        }
        final ListView list = (ListView) subjects.getView().findViewById(R.id.listview);
        waitFor("the courses", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // courseRow returns -1 until the adapter lists the course, so the wait also covers
                // the list loading.
                return courseRow(list, name) >= 0;
            }
        });
        // getView with a null convertView builds a fresh row for that adapter position, so the row
        // is clicked even if it is not on screen. The position already includes the header offset.
        list.getAdapter().getView(courseRow(list, name), null, list).performClick();
        return loaded(next(LiveSubjectDetailActivity.class));
    }

    /** Waits for the course and its three tabs. */
    protected static LiveSubjectDetailActivity loaded(final LiveSubjectDetailActivity detail) throws Exception {
        waitFor("the course page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Laying out on every poll lets the pager create its pages once the subject
                // arrives.
                layout(detail.getWindow().getDecorView());
                // The page counts as ready only when both the service holds the subject and the
                // pager reports exactly three pages.
                return detail.getService().getSubject() != null && pager(detail).getAdapter().getCount() == 3;
            }
        });
        return detail;
    }

    /**
     * Returns the first adapter position whose SubjectModel has a course with exactly this name,
     * or -1. Scanning starts after the header views, because adapter positions count them. For
     * example, with one header and the course as the first item, the result is 1. A null adapter,
     * or items without a course, give no match.
     */
    static int courseRow(ListView list, String name) {
        Adapter adapter = list.getAdapter();
        for (int i = list.getHeaderViewsCount(); adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof SubjectModel && ((SubjectModel) item).getCourse() != null
                    && name.equals(((SubjectModel) item).getCourse().getName())) {
                return i;
            }
        }
        return -1;
    }

    static ViewPager pager(LiveSubjectDetailActivity detail) {
        return (ViewPager) detail.findViewById(R.id.mViewPager);
    }

    /** Shows tab `tab` and waits until its list holds at least `rows` rows; returns the list. */
    protected static RecyclerView tab(final LiveSubjectDetailActivity detail, int tab, final int rows) throws Exception {
        // Passing false switches pages without smooth scrolling, so the page is current at once.
        pager(detail).setCurrentItem(tab, false);
        // The cast requires the pager's adapter to be a FragmentPagerAdapter. The fragment it
        // returns for this position is the one whose view the wait reads.
        final Fragment f = (Fragment) ((android.support.v4.app.FragmentPagerAdapter) pager(detail).getAdapter()).getItem(tab);
        waitFor("rows of tab " + tab, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                layout(detail.getWindow().getDecorView());
                RecyclerView list = recycler(f);
                // The test uses at least, not exactly, so a list that already holds more rows
                // passes. CourseJobsTest asks for 10 rows and then 12 to see the second page
                // arrive.
                return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() >= rows;
            }
        });
        // The list is looked up again after the wait, because the Callable only reports whether it
        // is ready.
        return recycler(f);
    }

    static RecyclerView recycler(Fragment f) {
        // Returns null while the fragment has no view yet, which keeps tab's wait going rather
        // than failing.
        if (f.getView() == null) return null;
        return findRecycler(f.getView());
    }

    /**
     * Depth-first search in child order that returns the first RecyclerView, or the view itself
     * when it is one. It returns null when none is found.
     */
    static RecyclerView findRecycler(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                RecyclerView r = findRecycler(g.getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    /** The laid-out row view of the list whose title text starts with `title`. */
    protected static View row(RecyclerView list, String title) {
        // Lays out the list first so that the recycler attaches row views for the visible
        // positions.
        layout(list);
        View found = find(list, title);
        // A missing row fails with its title in the message, instead of a later
        // NullPointerException.
        if (found == null) throw new AssertionError("no row " + title);
        return found;
    }

    static View find(View v, String title) {
        // A title TextView matches when its text contains the given title anywhere, not only at
        // the start.
        if (v instanceof TextView && v.getId() == R.id.titleText && ((TextView) v).getText().toString().contains(title)) {
            View row = v;
            // Climbs from the title to the nearest ancestor that has a click listener, but never
            // past the RecyclerView's direct child. If nothing on the way has a listener, the
            // row's item view is returned. If the title view has a listener itself, the title view
            // is returned.
            while (!row.hasOnClickListeners() && row.getParent() instanceof View && !(row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            return row;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View r = find(g.getChildAt(i), title);
                if (r != null) return r;
            }
        }
        // Null means no title view under v matched.
        return null;
    }

    /** Waits for the next activity the app starts (ARouter routes may start it a little later). */
    protected static android.content.Intent started() throws Exception {
        // One-element array so the Callable can pass out the intent it took.
        final android.content.Intent[] intent = new android.content.Intent[1];
        waitFor("an activity to start", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getNextStartedActivity removes the intent from the shadow's queue. Each poll
                // therefore consumes the next started activity, and the first one found is
                // returned.
                intent[0] = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return intent[0] != null;
            }
        });
        return intent[0];
    }

    protected static String lastToast() {
        // Text of the most recent toast, or null when none has been shown.
        return ShadowToast.getTextOfLatestToast();
    }
}
