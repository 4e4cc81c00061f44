/*
 * Tests the course page's access rules for users who have not bought a course and for users in
 * each trial state. Each test sets the server's state through serverHook and then reaches the page
 * with CourseFlow helpers. It then checks canWatch, visible views and the app's toast or dialog.
 * The toast helper turns an expected toast text into a condition for waitFor, because the message
 * appears only after data has loaded.
 */
package com.bellenor.course;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.bellenor.app.R;
import com.bellenor.bean.LivingListItemModel;
import com.bellenor.component.module.testify.TestifyStoreActivity;
import com.bellenor.component.ui.activity.LiveDetailActivity;
import com.bellenor.component.ui.activity.LiveSubjectDetailActivity;
import com.bellenor.component.ui.activity.MainActivity;
import com.bellenor.component.ui.fragment.LiveFragment;
import com.bellenor.component.ui.widget.video.frame.IJKVideoView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The purchase, free-course and trial gates of the course page, each on the state the server holds. */
public class CourseGatesTest extends CourseFlow {
    /** Signed up for the profession, bought nothing. */
    private static final String NOT_BOUGHT = "13800000003";

    /** A course not bought: no class, no cache bar, store links and lessons refused with the code's message. */
    @Test
    public void notBought() throws Exception {
        // Signs in as the user who bought nothing, opens package child 1, and opens the named
        // course from its list.
        LiveSubjectDetailActivity detail = openCourse(NOT_BOUGHT, 1, "内科学");
        // The service denies watching, and each click below must answer with the not-enrolled
        // toast.
        assertFalse(detail.getService().canWatch());
        assertEquals(View.GONE, detail.findViewById(R.id.cacheInfoView).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.className).getVisibility());
        // headerPage turns the header carousel to the page that holds the store link and returns
        // that page.
        CourseJobsTest.headerPage(detail, R.id.storeExercisesLL).findViewById(R.id.storeExercisesLL).performClick();
        assertEquals("尚未报名该课程", lastToast());
        // Waits for at least 10 rows of the lessons tab before looking for the first replay.
        RecyclerView list = tab(detail, 0, 10);
        View replay = row(list, "[直播回放]   第1讲");
        // A user who has not bought the course gets no download button on the row.
        assertEquals(View.GONE, replay.findViewById(R.id.mProgressButton).getVisibility());
        replay.performClick();
        assertEquals("尚未报名该课程", lastToast());
        row(tab(detail, 1, 10), "知识点：肺部听诊").performClick();
        assertEquals("尚未报名该课程", lastToast());
    }

    /** A free course in a running trial: days left told, lessons and store links open. */
    @Test
    public void freeCourseTrialRunning() throws Exception {
        // Sets the seed user's trial in profession 1 to have started 4 days ago. With the 7-day
        // trial asked about in CourseJobsTest, that leaves the 3 days the toast below expects.
        serverHook("stub/set?mobile=" + MOBILE + "&professionId=1&trialDaysAgo=4");
        LiveSubjectDetailActivity detail = openFreeCourse(MOBILE);
        // The toast is waited for, not asserted, because it follows the loading of the trial
        // state.
        waitFor("the days left", toast("离试听结束还有3天"));
        assertTrue(detail.getService().canWatch());
        CourseJobsTest.headerPage(detail, R.id.storePaperLL).findViewById(R.id.storePaperLL).performClick();
        // started waits for the store activity and takes it from the queue.
        Intent store = started();
        assertEquals(TestifyStoreActivity.class.getName(), store.getComponent().getClassName());
    }

    /** A trial that has run out: told so, and the lessons report the trial expired. */
    @Test
    public void trialEnded() throws Exception {
        // A start 9 days back is past the 7-day trial, so the page reports the trial as ended.
        serverHook("stub/set?mobile=" + MOBILE + "&professionId=1&trialDaysAgo=9");
        LiveSubjectDetailActivity detail = openFreeCourse(MOBILE);
        waitFor("the trial end", toast("试听已结束"));
        assertFalse(detail.getService().canWatch());
        // The trial course's lessons tab needs only two rows.
        row(tab(detail, 0, 2), "试听 第2讲").performClick();
        assertEquals("当前试听课已过期", lastToast());
    }

    /** Declining the trial closes the course page, nothing is posted. */
    @Test
    public void trialDeclined() throws Exception {
        LiveSubjectDetailActivity detail = openFreeCourse(MOBILE);
        // Waits until the dialog with btnYes is showing before pressing cancel.
        Dialog ask = trialQuestion();
        ask.findViewById(R.id.btnCancel).performClick();
        assertTrue(detail.isFinishing());
        // The server's request log must hold no start-learning call, so cancelling posted nothing.
        assertFalse(serverHook("stub/requests").contains("course/start-learning"));
    }

    /** A live lesson of a package not bought, from the live tab: the server refuses it, no stream plays. */
    @Test
    public void liveLessonNotBought() throws Exception {
        MainActivity<?> main = openMainAs(NOT_BOUGHT, 1);
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Lets the pager switch to the live tab and create that fragment's view.
        idle();
        // If no LiveFragment is attached, live stays null and the view lookup throws
        // NullPointerException.
        LiveFragment live = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof LiveFragment) live = (LiveFragment) f;
        }
        final ListView days = (ListView) live.getView().findViewById(R.id.listView);
        // Waits for at least one day of live periods before searching for a lesson.
        waitFor("the live periods", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return days.getAdapter().getCount() > 0;
            }
        });
        View playing = null;
        // Builds each day's row with a null convertView and reads the lesson list nested in it.
        // The search stops after the first day that has a match. Within that day, the last lesson
        // whose play status is 1 is kept. If no day has one, playing stays null and the click
        // below throws.
        for (int d = 0; playing == null && d < days.getAdapter().getCount(); d++) {
            ListView lessons = (ListView) days.getAdapter().getView(d, null, days).findViewById(R.id.listView);
            for (int i = 0; i < lessons.getAdapter().getCount(); i++) {
                if (((LivingListItemModel) lessons.getAdapter().getItem(i)).getPlayStatus() == 1) {
                    playing = lessons.getAdapter().getView(i, null, lessons);
                }
            }
        }
        // Marks the request log before the click, so the check at the end looks only at requests
        // the click caused.
        int mark = server.requests().size();
        playing.performClick();
        LiveDetailActivity detail = next(LiveDetailActivity.class);
        // The refusal arrives as a toast after the page asks the server, so it is waited for.
        waitFor("the refusal", toast("购买课程或开始试听后才能观看直播"));
        idle();
        assertFalse(((IJKVideoView) detail.findViewById(R.id.bvv)).isPlaying());
        // Only requests made after the mark are checked, and none of them may fetch a live stream.
        assertFalse(server.requests().subList(mark, server.requests().size()).toString().contains("GET /live/"));
    }

    /**
     * Builds a condition for waitFor that holds once the latest toast equals text exactly. Calling
     * text.equals also copes with no toast yet, because equals(null) is false.
     */
    static Callable<Boolean> toast(final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(lastToast());
            }
        };
    }
}
