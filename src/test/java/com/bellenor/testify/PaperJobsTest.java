/*
 * Drives a course paper end to end on top of the TestifyFlow helpers: openPaper goes from the
 * store to the loaded six-question exam, answerChoices and writeEssay fill it in, and submit or
 * result lands on the result screen. Each test then checks what the screens show against the stub
 * server's recorded state, read through serverHook. The helpers share the exam's question pager
 * and must go in page order, because go() moves the pager before page() or choose() look for a
 * question's views. Most tests answer the paper the same way, so the same scores recur: 10 for
 * singles and 20 for the multiple choice.
 */
package com.bellenor.testify;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bellenor.app.R;
import com.bellenor.component.module.testify.TestifyStoreActivity;
import com.bellenor.component.module.testify.paper.activity.PaperEditActivity;
import com.bellenor.component.module.testify.paper.activity.PaperExamActivity;
import com.bellenor.component.module.testify.paper.activity.PaperResultActivity;
import com.bellenor.component.module.testify.paper.fragment.PapersFragment;
import com.bellenor.component.module.testify.paper.fragment.PapersListFragment;
import com.bellenor.component.module.testify.widget.TextItemView;
import com.bellenor.component.ui.activity.CommonActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs G1-G3: a course's papers, taking one with a pictured essay, self-marking, the score, records. */
public class PaperJobsTest extends TestifyFlow {

    /** Opens 内科学阶段测试 (30 min; 单选 1001-1002, 多选 1003, 判断 1006, 简答 1004, 案例分析 1005) from the course. */
    static PaperExamActivity openPaper(TestifyStoreActivity store) throws Exception {
        // Waits until the course's store lists exactly two papers, then taps the answer button on
        // the row titled with this paper.
        RecyclerView list = rows(store.getWindow().getDecorView(), 2);
        row(list, "内科学阶段测试").findViewById(R.id.answerTv).performClick();
        PaperExamActivity exam = next(PaperExamActivity.class);
        // The exam is only usable once its pager holds all six questions listed above.
        waitFor("the paper", loaded(exam, 6));
        return exam;
    }

    static ViewPager pager(Activity a) {
        return (ViewPager) a.findViewById(R.id.viewPager);
    }

    static void go(Activity a, int position) {
        // idle runs the work pending from the page change before callers look at the new page's
        // views.
        pager(a).setCurrentItem(position);
        idle();
    }

    /** 1001 A (right), 1002 B (wrong), 1003 A+B+C (right). */
    static void answerChoices(PaperExamActivity exam) {
        // Pages 0 to 2 hold 1001, 1002 and 1003, so each answer is given after moving to its page;
        // one right single and the right multiple choice give the 10 and 20 checked later.
        choose(pager(exam), "COPD 最主要", "A");
        go(exam, 1);
        choose(pager(exam), "心衰患者", "B");
        go(exam, 2);
        choose(pager(exam), "高血压的靶器官", "A", "B", "C");
    }

    /** Taps the answer box of the essay 1004, writes text (and a picked picture), taps 完成. */
    static PaperEditActivity writeEssay(PaperExamActivity exam, String text, boolean picture) throws Exception {
        go(exam, 4);
        // Page 4 is the essay 1004; the first child of its option area is the answer box that
        // opens the editor.
        ViewGroup box = (ViewGroup) page(pager(exam), "简述支气管哮喘").findViewById(R.id.optionLL);
        ((TextItemView) box.getChildAt(0)).performClick();
        PaperEditActivity edit = next(PaperEditActivity.class);
        ((EditText) edit.findViewById(R.id.pictureAndTxTv)).setText(text);
        // The picture button starts a picker for a result; the test answers it itself with a PNG
        // file URI, as a picker would.
        if (picture) {
            edit.findViewById(R.id.image).performClick();
            ShadowActivity shadow = shadowOf(edit);
            ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
            assertNotNull("the picker was not started", pick);
            shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png())));
            idle();
        }
        // This is the 完成 row; callers then wait for finished(edit) before reading the answer back
        // on the exam.
        edit.findViewById(R.id.oprationLL).performClick();
        return edit;
    }

    static File png() throws Exception {
        // Writes a 40 by 30 PNG into the app's cache directory, overwriting any earlier file of
        // that name, so the picker's result names a real readable file.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "lungs.png");
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF3292FD);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** The text shown in the essay's answer box. */
    static String essayShown(PaperExamActivity exam) {
        ViewGroup item = (ViewGroup) ((ViewGroup) page(pager(exam), "简述支气管哮喘").findViewById(R.id.optionLL)).getChildAt(0);
        for (int i = 0; i < item.getChildCount(); i++) {
            View v = item.getChildAt(i);
            // The answer box is found by its hint, not an id; the first TextView with that hint
            // wins, and if none has it the test fails.
            if (v instanceof TextView && "请输入你的答案...".equals(String.valueOf(((TextView) v).getHint()))) {
                return ((TextView) v).getText().toString();
            }
        }
        throw new AssertionError("no answer box");
    }

    /** From the last page: 提交, then the result screen with its score. */
    static ActivityController<PaperResultActivity> submit(PaperExamActivity exam) throws Exception {
        // The submit bar is expected on the last page only (index 5), hence the move and the
        // visibility check before the tap.
        go(exam, 5);
        assertEquals(View.VISIBLE, exam.findViewById(R.id.commitLL).getVisibility());
        exam.findViewById(R.id.commitLL).performClick();
        return result();
    }

    static ActivityController<PaperResultActivity> result() throws Exception {
        // started() first drops the picker's intent, which has no component, so the next intent
        // examined is the app's result screen.
        waitFor("the result screen", started());
        ActivityController<PaperResultActivity> result = nextController(PaperResultActivity.class);
        // Waiting for the paper's title on the result screen lets its data arrive before any score
        // is read.
        waitFor("the paper's score", textIs(result.get().getWindow().getDecorView(), R.id.titleTv, "内科学阶段测试"));
        return result;
    }

    @Test
    public void g1_takesAPaperWithAPicturedEssayAndSubmitsIt() throws Exception {
        TestifyStoreActivity store = openStore(R.id.storePaperLL);
        PaperExamActivity exam = openPaper(store);
        View root = exam.getWindow().getDecorView();
        assertEquals("1/6", text(root, R.id.exerciseCountTv));
        // A 30-minute paper shows 00:29:xx once its first second has passed, which proves the
        // clock runs.
        waitFor("the clock to count down", () -> text(root, R.id.timeTv).startsWith("00:29:"));
        answerChoices(exam);

        PaperEditActivity edit = writeEssay(exam, "脱离变应原，规范用药。", true);
        waitFor("the upload", finished(edit));
        idle();
        assertTrue(essayShown(exam), essayShown(exam).contains("脱离变应原，规范用药。"));
        PaperResultActivity result = submit(exam).get();
        // The stub server's recorded state holds the submitted answers, essay text and picture
        // markup included.
        String state = serverHook("stub/state");
        assertTrue(state, state.contains("脱离变应原，规范用药。"));
        assertTrue(state, state.contains("<img src="));
        // The picture the answer names is served back.
        String url = state.substring(state.indexOf("<img src=") + 11);
        url = url.substring(0, url.indexOf("\\\""));
        // The uploaded picture's URL must point back at the stub server.
        assertTrue(url, url.startsWith(server.url()));

        View r = result.getWindow().getDecorView();
        // 1001 right gives 10 and 1002 wrong adds nothing; 1003 right gives 20; the essay awaits
        // self-marking, so it reads 未评 and the self-mark button shows.
        assertEquals("10", text(r, R.id.singleScoreTv));
        assertEquals("20", text(r, R.id.multiScoreTv));
        assertEquals("未评", text(r, R.id.simpleScoreTv));
        assertEquals(View.VISIBLE, r.findViewById(R.id.ownEvaluateTv).getVisibility());
    }

    @Test
    public void g2_selfMarksTheEssaysAndSeesTheScore() throws Exception {
        PaperExamActivity exam = openPaper(openStore(R.id.storePaperLL));
        answerChoices(exam);
        PaperEditActivity edit = writeEssay(exam, "脱离变应原；药物治疗；教育与管理。", false);
        waitFor("the essay", finished(edit));
        ActivityController<PaperResultActivity> resultScreen = submit(exam);
        PaperResultActivity result = resultScreen.get();

        result.findViewById(R.id.ownEvaluateTv).performClick();
        PaperExamActivity marking = next(PaperExamActivity.class);
        View m = marking.getWindow().getDecorView();
        // Self-marking opens the exam screen again with only the essay, worth 20 points.
        assertEquals("1/1", text(m, R.id.exerciseCountTv));
        assertEquals("本题 20 分", text(m, R.id.currentScore));
        // Above the question's points is capped.
        ((EditText) m.findViewById(R.id.scoreSelfEd)).setText("25");
        // 25 is above the question's 20 points and comes back as 20; a twelve-digit number, too
        // large for an int, is capped to 20 as well.
        assertEquals("20", text(m, R.id.scoreSelfEd));
        ((EditText) m.findViewById(R.id.scoreSelfEd)).setText("123456789012");
        assertEquals("20", text(m, R.id.scoreSelfEd));
        ((EditText) m.findViewById(R.id.scoreSelfEd)).setText("15");
        // A valid mark of 15 is sent through a confirmation dialog whose yes button reads 提交.
        m.findViewById(R.id.selfScoreLL).performClick();
        View confirm = ShadowDialog.getLatestDialog().findViewById(R.id.btnYes);
        assertEquals("提交", ((TextView) confirm).getText().toString());
        confirm.performClick();
        waitFor("the marking's end", finished(marking));

        // Pausing and resuming the kept controller brings the result screen back, after which it
        // shows 15, hides the self-mark button, and the server holds selfMark 1.
        resultScreen.pause().resume();
        View r = result.getWindow().getDecorView();
        waitFor("the marked score", textIs(r, R.id.simpleScoreTv, "15"));
        assertEquals(View.GONE, r.findViewById(R.id.ownEvaluateTv).getVisibility());
        assertTrue(serverHook("stub/state").contains("\"selfMark\":1"));
    }

    @Test
    public void g3_recordsAndFavouritePapers() throws Exception {
        PaperExamActivity exam = openPaper(openStore(R.id.storePaperLL));
        // Favouriting works before any answer is given, confirmed by the 收藏成功 toast.
        exam.findViewById(R.id.collectionIv).performClick();
        waitFor("the favourite", toast("收藏成功"));
        answerChoices(exam);
        submit(exam);

        CommonActivity hub = openHubFromMain(R.id.myPapers);
        PapersFragment records = fragment(hub, PapersFragment.class);
        final TabLayout tabs = (TabLayout) records.getView().findViewById(R.id.tabLayout);
        // The records screen is ready once its tab bar shows two professions.
        waitFor("the professions", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tabs.getTabCount() == 2;
            }
        });
        assertEquals("考试记录", text(records.getView(), R.id.tvTitle));
        View all = fragment(hub, PapersListFragment.class).getView();
        // A record row opens the paper's result screen, which is closed at once since only the
        // route is checked.
        row(rows(all, 1), "内科学阶段测试").findViewById(R.id.parentRL).performClick();
        next(PaperResultActivity.class).finish();

        // 收藏试卷 (tab 4 in the chooser): the paper, whose favourite item un-favourited closes the review.
        records.getView().findViewById(R.id.titleLL).performClick();
        // The chooser is a dialog fragment found by its tag; its second child is the 收藏试卷 entry.
        ViewGroup choices = (ViewGroup) dialog(hub, "fragment_papers_dialog").getView().findViewById(R.id.tabLL);
        assertEquals("收藏试卷", ((TextView) choices.getChildAt(1)).getText().toString());
        choices.getChildAt(1).performClick();
        idle();
        assertEquals("收藏试卷", text(records.getView(), R.id.tvTitle));
        // The list is loaded again for favourites, so its requests must end before its rows are
        // read.
        requestsFinished();
        row(rows(all, 1), "内科学阶段测试").findViewById(R.id.parentRL).performClick();
        PaperExamActivity favourites = next(PaperExamActivity.class);
        // Opened from favourites, the paper holds only one question, and page() fails unless it is
        // the COPD one.
        waitFor("the favourite item", loaded(favourites, 1));
        page(pager(favourites), "COPD 最主要");
        favourites.findViewById(R.id.collectionIv).performClick();
        waitFor("the removal", finished(favourites));
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theTimersEndSubmitsThePaper() throws Exception {
        PaperExamActivity exam = openPaper(openStore(R.id.storePaperLL));
        choose(pager(exam), "COPD 最主要", "A");
        // Two seconds before the end.
        Field remaining = PaperExamActivity.class.getDeclaredField("remainingSeconds");
        remaining.setAccessible(true);
        remaining.setInt(exam, 2);
        PaperResultActivity result = result().get();
        assertEquals("10", text(result.getWindow().getDecorView(), R.id.singleScoreTv));
    }

    @Test
    public void aPaperLeftIsResumedFromTheAnswerCache() throws Exception {
        TestifyStoreActivity store = openStore(R.id.storePaperLL);
        PaperExamActivity exam = openPaper(store);
        answerChoices(exam);
        PaperEditActivity edit = writeEssay(exam, "先写到这里。", false);
        waitFor("the essay", finished(edit));
        // Back asks to submit; cancelling keeps the paper, then the screen goes away unsubmitted.
        exam.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        assertFalse(exam.isFinishing());
        exam.finish();
        idle();

        // Reopening the same paper must restore the cached answers: 1003's first option is still
        // chosen and the essay text is back.
        PaperExamActivity again = openPaper(store);
        go(again, 2);
        View q1003 = page(pager(again), "高血压的靶器官");
        assertTrue(((com.bellenor.component.module.testify.widget.ChoiceItemView)
                ((ViewGroup) q1003.findViewById(R.id.optionLL)).getChildAt(0)).isChosen());
        go(again, 4);
        assertTrue(essayShown(again), essayShown(again).contains("先写到这里。"));
        PaperResultActivity result = submit(again).get();
        // The cached A+B+C for 1003 still counts for the full 20, and the server receives the
        // cached essay.
        assertEquals("20", text(result.getWindow().getDecorView(), R.id.multiScoreTv));
        assertTrue(serverHook("stub/state").contains("先写到这里。"));
    }

    @Test
    public void aFailedUploadLeavesThePictureOut() throws Exception {
        PaperExamActivity exam = openPaper(openStore(R.id.storePaperLL));
        // The stub server is told to answer the image upload POST with status 500 before the essay
        // is written.
        serverHook("stub/fail?method=POST&path=v2/image/image&status=500");
        PaperEditActivity edit = writeEssay(exam, "只有文字。", true);
        waitFor("the essay", finished(edit));
        submit(exam);
        String state = serverHook("stub/state");
        // The failed upload leaves the text in the submitted answer but no image markup.
        assertTrue(state, state.contains("只有文字。"));
        assertFalse(state, state.contains("<img"));
    }
}
