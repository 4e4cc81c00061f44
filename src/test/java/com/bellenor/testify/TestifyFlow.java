/*
 * Shared helpers for the exercise and paper tests, built on MainFlow. openStore walks from the
 * main screen through the 内科学 course's detail to a store screen and keeps that main screen in the
 * static field main, which openHubFromMain reuses, so openStore must run first in a test. The
 * finders search views or fragments and throw AssertionError when nothing matches; the Callable
 * factories at the end are the conditions tests pass to waitFor.
 */
package com.bellenor.testify;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellenor.app.R;
import com.bellenor.bean.SubjectModel;
import com.bellenor.component.module.testify.TestifyStoreActivity;
import com.bellenor.component.ui.activity.CommonActivity;
import com.bellenor.component.ui.activity.LiveSubjectDetailActivity;
import com.bellenor.component.ui.activity.MainActivity;
import com.bellenor.component.ui.fragment.SubjectFragment;
import com.bellenor.main.MainFlow;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The paths a signed-in user takes to the exercises and papers: a course's detail screen and its
 * store links, or the drawer's records hubs.
 */
public abstract class TestifyFlow extends MainFlow {
    /** The main screen the last path went through (its drawer stays reachable). */
    protected static MainActivity<?> main;

    /** Main screen → course 内科学 → its detail → the store link (习题库 or 试卷库). */
    protected static TestifyStoreActivity openStore(int storeLink) throws Exception {
        grantStorage();
        main = openMain(1);
        final SubjectFragment subjects = fragment(main, SubjectFragment.class);
        final ListView list = (ListView) subjects.getView().findViewById(R.id.listview);
        // The course list may fill later, so the test waits until an item for 内科学 appears.
        waitFor("the courses", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return courseRow(list, "内科学") >= 0;
            }
        });
        // The row is built through the adapter and clicked, so it need not be on screen;
        // courseRow's index is an adapter position, headers included.
        list.getAdapter().getView(courseRow(list, "内科学"), null, list).performClick();
        final LiveSubjectDetailActivity detail = next(LiveSubjectDetailActivity.class);
        // The store link is tapped only once the detail screen's status text has gone empty.
        waitFor("the course's state", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detail.getService().getSubjectStatusText().isEmpty();
            }
        });
        layout(detail.getWindow().getDecorView());
        detail.findViewById(storeLink).performClick();
        return next(TestifyStoreActivity.class);
    }

    private static int courseRow(ListView list, String name) {
        Adapter adapter = list.getAdapter();
        // Starts after the header views, since the ListView's adapter counts them as positions; a
        // null adapter or no match gives -1, which the wait above treats as not loaded.
        for (int i = list.getHeaderViewsCount(); adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Items without a course are skipped rather than failing on null.
            if (item instanceof SubjectModel && ((SubjectModel) item).getCourse() != null
                    && name.equals(((SubjectModel) item).getCourse().getName())) {
                return i;
            }
        }
        return -1;
    }

    /** The drawer's records hub (myExercises / myPapers) opened from the main screen passed before. */
    protected static CommonActivity openHubFromMain(int entry) throws Exception {
        // Needs main set by an earlier openStore; only openStore assigns it.
        main.findViewById(entry).performClick();
        return next(CommonActivity.class);
    }

    /** Like next(), keeping the controller (to bring the screen back to the front later). */
    protected static <T extends Activity> ActivityController<T> nextController(Class<T> expected) throws Exception {
        // Takes, and so removes, the application's next started intent; unless it names the
        // expected screen the test fails, with the intent, possibly null, in the message.
        android.content.Intent started = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (started == null || !expected.getName().equals(started.getComponent().getClassName())) {
            throw new AssertionError("not started: " + expected.getSimpleName() + " but " + started);
        }
        // The activity is built from the very intent that was started, so its extras reach it, and
        // the controller is returned so a test can pause and resume it later.
        ActivityController<T> controller = Robolectric.buildActivity(expected, started).setup();
        idle();
        return controller;
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T fragment(FragmentActivity a, Class<T> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // The first fragment of the class wins, subclasses included.
            if (cls.isInstance(f)) return (T) f;
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    protected static DialogFragment dialog(FragmentActivity a, String tag) {
        // Pending work runs first so a just-shown dialog's fragment transaction has committed
        // before the tag lookup.
        idle();
        DialogFragment f = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
        if (f == null) throw new AssertionError("no dialog " + tag);
        return f;
    }

    /** Waits until the list shows n rows. */
    protected static RecyclerView rows(final View root, final int n) throws Exception {
        final RecyclerView list = (RecyclerView) root.findViewById(R.id.recyclerView);
        waitFor(n + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // RecyclerView creates row views only during layout, so each poll lays the list
                // out before counting.
                layout(list);
                return list.getAdapter() != null && rowCount(list) == n;
            }
        });
        return list;
    }

    /** Rows without the "no more" footer. */
    protected static int rowCount(RecyclerView list) {
        int n = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only children holding parentRL count, so the footer is left out; only laid-out
            // children are seen, not every adapter item.
            if (list.getChildAt(i).findViewById(R.id.parentRL) != null) n++;
        }
        return n;
    }

    protected static View row(RecyclerView list, String title) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = (TextView) row.findViewById(R.id.subjectTitleTv);
            // Titles must match exactly; rows without a subjectTitleTv are passed over.
            if (name != null && title.equals(name.getText().toString())) return row;
        }
        throw new AssertionError("no row " + title);
    }

    /** The page of the question pager whose title (or request) starts with the given text. */
    protected static View page(ViewPager pager, String title) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            TextView one = (TextView) page.findViewById(R.id.topicOne);
            TextView two = (TextView) page.findViewById(R.id.topicTow);
            TextView request = (TextView) page.findViewById(R.id.requestTv);
            // A title may run across topicOne and topicTow, so both are joined, a missing view
            // counting as empty, with the request text as a second match. Only pages the pager has
            // created are searched, which is why callers move there with go() first.
            String shown = (one == null ? "" : one.getText().toString()) + (two == null ? "" : two.getText().toString());
            if (shown.startsWith(title) || (request != null && request.getText().toString().startsWith(title))) {
                return page;
            }
        }
        throw new AssertionError("no page " + title);
    }

    /** Taps the options (ChoiceItemViews, by label) of a question page. */
    protected static void choose(ViewPager pager, String title, String... labels) {
        ViewGroup options = (ViewGroup) page(pager, title).findViewById(R.id.optionLL);
        for (String label : labels) {
            boolean found = false;
            for (int i = 0; i < options.getChildCount(); i++) {
                ViewGroup option = (ViewGroup) options.getChildAt(i);
                // An option's label is the text of its first child; every option with that label
                // is clicked, and a label matching none fails.
                if (label.equals(((TextView) option.getChildAt(0)).getText().toString())) {
                    option.performClick();
                    found = true;
                }
            }
            if (!found) throw new AssertionError("no option " + label + " on " + title);
        }
        // Pending work runs once, after all taps.
        idle();
    }

    /** Text colours of the number grid's cells (green right, red wrong, grey unanswered...). */
    protected static int[] cellColours(GridView grid) {
        int[] colours = new int[grid.getAdapter().getCount()];
        for (int i = 0; i < colours.length; i++) {
            // Cells are built fresh from the adapter, so every cell is read, including those off
            // screen.
            View cell = grid.getAdapter().getView(i, null, grid);
            colours[i] = ((TextView) cell.findViewById(R.id.itemView)).getCurrentTextColor();
        }
        return colours;
    }

    protected static int pagerCount(Activity a) {
        ViewPager pager = (ViewPager) a.findViewById(R.id.viewPager);
        // A pager without an adapter counts 0, so loaded() stays false until the questions arrive.
        return pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    protected static Callable<Boolean> loaded(final Activity a, final int questions) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pagerCount(a) == questions;
            }
        };
    }

    protected static Callable<Boolean> textIs(final View root, final int id, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(((TextView) root.findViewById(id)).getText().toString());
            }
        };
    }

    /** A screen of the app was started (the system picker's intent, answered by the test, is passed over). */
    protected static Callable<Boolean> started() {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                android.content.Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
                // Intents without a component, such as the picker's, are taken off the queue; the
                // first one with a component is only peeked, left for nextController to take.
                while (next != null && next.getComponent() == null) {
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                    next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
                }
                return next != null;
            }
        };
    }

    protected static Callable<Boolean> toast(final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the latest toast is compared; a matching toast that a later one replaced
                // does not count.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    protected static Callable<Boolean> finished(final Activity a) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // isFinishing turns true as soon as finish() is called, before the screen is
                // destroyed.
                return a.isFinishing();
            }
        };
    }
}
