package com.bellenor.media;

import android.app.Activity;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bellenor.app.BellenorApplication;
import com.bellenor.app.R;
import com.bellenor.component.service.DownLoadService;
import com.bellenor.component.ui.activity.LiveSubjectDetailActivity;
import com.bellenor.component.ui.activity.MainActivity;
import com.bellenor.component.ui.fragment.SubjectFragment;
import com.bellenor.main.MainFlow;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.util.concurrent.Callable;

/**
 * The path to the video, download and live screens: a returning user's main screen, the course
 * page of 内科学 (course 11).
 */
public abstract class MediaFlow extends MainFlow {

    /** Main screen (package 1); the download service runs from the app's start. */
    protected static MainActivity<?> openMainWithServices() throws Exception {
        // Permission, mounted storage and free space are set before openMain, so the app's start
        // already sees them.
        grantStorage();
        // The device's external storage is mounted with 1 GB free.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 262144, 262144);
        return openMain(1);
    }

    /** Main screen (package 1) → course list → 内科学; the download service is running. */
    protected static LiveSubjectDetailActivity openCourse() throws Exception {
        return openCourse(openMainWithServices());
    }

    protected static LiveSubjectDetailActivity openCourse(MainActivity<?> main) throws Exception {
        final SubjectFragment subjects = fragment(main, SubjectFragment.class);
        final ListView list = (ListView) subjects.getView().findViewById(R.id.listview);
        waitFor("the course list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // More items than headers: the adapter can hold only its header rows before the
                // courses arrive.
                return list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount();
            }
        });
        // Laid out first, because unmeasured list children cannot be found by text.
        layout(list);
        clickable(withText(list, "内科学")).performClick();
        LiveSubjectDetailActivity course = next(LiveSubjectDetailActivity.class);
        layout(course.getWindow().getDecorView());
        return course;
    }

    /** The row of the course page whose title contains the text, once the list shows it. */
    protected static View row(final Activity page, final String title) throws Exception {
        final View[] found = new View[1];
        waitFor("the row " + title, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Laid out on every poll: rows added since the last poll have no child views until
                // measured.
                layout(page.getWindow().getDecorView());
                found[0] = rowWithTitle(page.getWindow().getDecorView(), title);
                return found[0] != null;
            }
        });
        return found[0];
    }

    private static View rowWithTitle(View v, String title) {
        // Only the titleText view counts, so a match elsewhere in a row is ignored; contains()
        // lets "第1讲" match the full title.
        if (v instanceof TextView && v.getId() == R.id.titleText && ((TextView) v).getText().toString().contains(title)) {
            return clickable(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View r = rowWithTitle(g.getChildAt(i), title);
                if (r != null) return r;
            }
        }
        return null;
    }

    /** The first view under root showing exactly this text. */
    protected static View withText(View v, String text) {
        // Depth-first, the first exact match in child order wins; a partial match never counts.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View r = withText(g.getChildAt(i), text);
                if (r != null) return r;
            }
        }
        return null;
    }

    /** The view itself or its nearest parent that reacts to clicks. */
    protected static View clickable(View v) {
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        return v;
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(FragmentActivity a, Class<T> cls) {
        // Returns the first fragment of that class; AssertionError when there is none.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return (T) f;
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    protected static DownLoadService downloadService() {
        return BellenorApplication.getInstance().getDownLoadService();
    }
}
