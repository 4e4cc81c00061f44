package com.bellenor.course;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bellenor.app.R;
import com.bellenor.component.ui.activity.FullScreenPlayer;
import com.bellenor.component.ui.activity.LiveDetailActivity;
import com.bellenor.component.ui.activity.LiveSubjectDetailActivity;
import com.bellenor.component.ui.widget.ProgressButton;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs C1 to C5: the course page as a signed-in user reaches it from the courses tab. */
public class CourseJobsTest extends CourseFlow {

    /** C1: cover, class, teacher in the intro dialog, stats, three tabs. */
    @Test
    public void courseDetail() throws Exception {
        final LiveSubjectDetailActivity detail = openCourse(1, "内科学");
        assertEquals("内科学", detail.getSupportActionBar().getTitle().toString());
        assertEquals("2026春季1期", text(detail.getWindow().getDecorView(), R.id.className));
        waitFor("the cover", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ImageView) detail.findViewById(R.id.coverImage)).getDrawable() != null;
            }
        });
        TabLayout tabs = (TabLayout) detail.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("直播课表", tabs.getTabAt(0).getText().toString());
        assertEquals("知识点", tabs.getTabAt(1).getText().toString());
        assertEquals("案例库", tabs.getTabAt(2).getText().toString());
        // The stats page of the header carousel: lives, knowledge points, cases of this course.
        View stats = headerPage(detail, R.id.livingStatsText);
        assertEquals("12", text(stats, R.id.livingStatsText));
        assertEquals("11", text(stats, R.id.baseStatsText));
        assertEquals("4", text(stats, R.id.caseStatsText));
        // The intro page opens the dialog with the description and the teacher.
        headerPage(detail, R.id.contentText).findViewById(R.id.contentText).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(text(dialog.getWindow().getDecorView(), R.id.textContent).startsWith("内科常见病"));
        assertEquals("主讲老师：王明", text(dialog.getWindow().getDecorView(), R.id.teacherName));
        dialog.findViewById(R.id.btnClose).performClick();
        assertFalse(dialog.isShowing());
    }

    /** C2: live, replay, recorded and coming lessons; the second page; a live row opens the live lesson. */
    @Test
    public void periodsTab() throws Exception {
        LiveSubjectDetailActivity detail = openCourse(1, "内科学");
        RecyclerView list = tab(detail, 0, 10);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        list = tab(detail, 0, 12);
        list.scrollToPosition(0);
        layout(list);
        row(list, "[直播回放]   第1讲 呼吸系统疾病");
        row(list, "[录播]   第3讲 支气管哮喘");
        row(list, "[知识点]   知识点：肺部听诊");
        row(list, "[案例]   病例：社区获得性肺炎");
        row(list, "[直播课程]   第9讲 高血压").performClick();
        assertEquals("直播尚未开始", lastToast());
        row(list, "[正在直播]   第8讲").performClick();
        Intent live = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LiveDetailActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(11, live.getIntExtra("LivingCourseId", -1));
    }

    /** C3: knowledge points and cases, both pages; a row plays its video in the player. */
    @Test
    public void knowledgeAndCaseTabs() throws Exception {
        LiveSubjectDetailActivity detail = openCourse(1, "内科学");
        RecyclerView points = tab(detail, 1, 10);
        points.scrollToPosition(9);
        points = tab(detail, 1, 11);
        row(points, "知识点：肝功能").performClick();
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FullScreenPlayer.class.getName(), play.getComponent().getClassName());
        assertEquals("c0ffee00000000000000000000005111_1", play.getStringExtra(FullScreenPlayer.VID_EXTRA));
        // Download for offline: the row's button hands the video to the downloader, which finishes it.
        row(points, "知识点：肝功能").findViewById(R.id.mProgressButton).performClick();
        final RecyclerView list = points;
        waitFor("the download to finish", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ProgressButton button = (ProgressButton) row(list, "知识点：肝功能").findViewById(R.id.mProgressButton);
                return button.getDownloader() != null && Integer.valueOf(5371).equals(button.getDownloader().getDownloadInformation().getStatus());
            }
        });
        RecyclerView cases = tab(detail, 2, 4);
        row(cases, "病例：急性心梗").performClick();
        play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("c0ffee00000000000000000000005203_1", play.getStringExtra(FullScreenPlayer.VID_EXTRA));
    }

    /** C4: the free course from the chooser asks to start the 7-day trial; starting it opens the lessons. */
    @Test
    public void sevenDayTrial() throws Exception {
        LiveSubjectDetailActivity detail = openFreeCourse(MOBILE);
        Dialog ask = trialQuestion();
        assertNotNull(ask);
        assertEquals("是否正式开始7天试听？", text(ask.getWindow().getDecorView(), R.id.tvMsg));
        assertFalse(detail.getService().canWatch());
        ask.findViewById(R.id.btnYes).performClick();
        final LiveSubjectDetailActivity page = detail;
        waitFor("the trial to start", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "试听开始".equals(lastToast());
            }
        });
        assertTrue(detail.getService().canWatch());
        assertTrue(serverHook("stub/requests").contains("POST /v2/course/start-learning"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.cacheInfoView).getVisibility());
        RecyclerView list = tab(page, 0, 2);
        row(list, "[录播]   试听 第1讲").performClick();
        Intent play = started();
        assertEquals(FullScreenPlayer.class.getName(), play.getComponent().getClassName());
    }

    /**
     * C5: share from the live lesson page (the only share entry the code wires: LiveDetailActivity's
     * ivShare, which the first commit keeps hidden) through the share SDK stand-in; its answer comes back.
     */
    @Test
    public void share() throws Exception {
        LiveSubjectDetailActivity detail = openCourse(1, "内科学");
        row(tab(detail, 0, 10), "[正在直播]   第8讲").performClick();
        LiveDetailActivity live = next(LiveDetailActivity.class);
        live.findViewById(R.id.ivShare).performClick();
        Dialog panel = ShadowDialog.getLatestDialog();
        panel.getWindow().getDecorView().findViewWithTag("Wechat").performClick();
        idle();
        assertEquals("分享成功", lastToast());
    }

    static View headerPage(LiveSubjectDetailActivity detail, int id) {
        android.support.v4.view.ViewPager head = (android.support.v4.view.ViewPager) detail.findViewById(R.id.headViewpager);
        head.setCurrentItem(id == R.id.contentText ? 2 : 1, false);
        layout(head);
        for (int i = 0; i < head.getChildCount(); i++) {
            if (head.getChildAt(i).findViewById(id) != null) return head.getChildAt(i);
        }
        throw new AssertionError("no header page with " + detail.getResources().getResourceEntryName(id));
    }
}
