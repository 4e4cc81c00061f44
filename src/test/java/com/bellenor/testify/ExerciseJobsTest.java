/*
 * Drives the exercise screens through Robolectric: a course's exercise store, answering and
 * submitting the 呼吸系统练习 set, then its result, analysis, retake and the per-profession record
 * lists. The helpers chain as openRespiratorySet, answer, submit: questions must be loaded before
 * answering, and submit expects the commit control to be visible, so both callers leave the pager
 * on the fifth question first. Every test runs against the stub server and the waiting and lookup
 * helpers of the flow base class. The colour constants let answer-card and result-grid cells be
 * compared as whole int arrays.
 */
package com.bellenor.testify;

import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.bellenor.app.R;
import com.bellenor.component.module.testify.TestifyStoreActivity;
import com.bellenor.component.module.testify.exercise.activity.ExerciseResultActivity;
import com.bellenor.component.module.testify.exercise.activity.ExercisesReplyActivity;
import com.bellenor.component.module.testify.exercise.fragment.ExercisesFragment;
import com.bellenor.component.module.testify.exercise.fragment.ExercisesListFragment;
import com.bellenor.component.ui.activity.CommonActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs F1-F3: a course's exercise sets, answering and submitting one, its result, review and records. */
public class ExerciseJobsTest extends TestifyFlow {
    /**
     * The answer card uses BLUE for answered and GREY for unanswered questions; the result grid
     * uses GREEN for right, RED for wrong and GREY for skipped.
     */
    static final int GREEN = Color.parseColor("#00BD8B"), RED = Color.parseColor("#FF4E54"),
            GREY = Color.parseColor("#8796A6"), BLUE = Color.parseColor("#3292FD");

    /** Opens 呼吸系统练习 from the course's store: 5 questions, the first shown. */
    static ExercisesReplyActivity openRespiratorySet(TestifyStoreActivity store) throws Exception {
        // rows is given the row count the store should show, two exercise sets here, before a row
        // is looked up by its title.
        RecyclerView list = rows(store.getWindow().getDecorView(), 2);
        // The row's answerTv opens the reply screen, whereas its parentRL (see f1) only shows a
        // toast while the set is unanswered.
        row(list, "呼吸系统练习").findViewById(R.id.answerTv).performClick();
        ExercisesReplyActivity reply = next(ExercisesReplyActivity.class);
        // Waiting until all five questions are loaded lets callers use the pager straight away.
        waitFor("the questions", loaded(reply, 5));
        return reply;
    }

    /** Answers 101 A (right), 102 A+B (wrong), 103 A (right), leaves 104, 105 A+B+D (right). */
    static void answer(ExercisesReplyActivity reply) {
        ViewPager pager = (ViewPager) reply.findViewById(R.id.viewPager);
        choose(pager, "慢性阻塞", "A");
        // nextLL advances one question, so answer relies on the reply screen starting at question
        // 101.
        reply.findViewById(R.id.nextLL).performClick();
        choose(pager, "社区获得", "A", "B");
        reply.findViewById(R.id.nextLL).performClick();
        choose(pager, "支气管哮喘", "A");
        // Jumping from index 2 to index 4 skips 104, which stays unanswered; idle lets the pager
        // settle before choose looks the page up. This gives 3 right, 1 wrong and 1 blank.
        pager.setCurrentItem(4);
        idle();
        choose(pager, "COPD", "A", "B", "D");
    }

    static ActivityController<ExerciseResultActivity> submit(ExercisesReplyActivity reply) throws Exception {
        // Fails early if the commit control is hidden, as it would be if the caller left the pager
        // elsewhere.
        assertEquals(View.VISIBLE, reply.findViewById(R.id.commitLL).getVisibility());
        reply.findViewById(R.id.commitLL).performClick();
        waitFor("the result screen", started());
        // Taken as a controller so f2 can later pause and resume the same result screen to make it
        // reload.
        ActivityController<ExerciseResultActivity> result = nextController(ExerciseResultActivity.class);
        // totalTv holds the question count; waiting for "5" ensures the result data has arrived
        // before callers read other fields.
        waitFor("the score", textIs(result.get().getWindow().getDecorView(), R.id.totalTv, "5"));
        return result;
    }

    @Test
    public void f1_answersASetFromTheCourseStoreAndSeesItsScore() throws Exception {
        TestifyStoreActivity store = openStore(R.id.storeExercisesLL);
        assertEquals("内科学", text(store.getWindow().getDecorView(), R.id.titleTv));
        RecyclerView list = rows(store.getWindow().getDecorView(), 2);
        // A set not yet answered refuses its result.
        row(list, "呼吸系统练习").findViewById(R.id.parentRL).performClick();
        assertEquals("作答后才可查看", ShadowToast.getTextOfLatestToast());

        ExercisesReplyActivity reply = openRespiratorySet(store);
        View root = reply.getWindow().getDecorView();
        assertEquals("1/5", text(root, R.id.exerciseCountTv));
        answer(reply);
        // The clock counts up while answering.
        waitFor("the clock to count", () -> text(root, R.id.timeTv).compareTo("00:00:01") >= 0);

        // The answer card: answered questions in blue, 104 grey; a cell jumps to its question.
        reply.findViewById(R.id.cardLL).performClick();
        DialogFragment card = dialog(reply, "fragment_exercise_card_dialog");
        GridView cells = (GridView) card.getView().findViewById(R.id.gridView);
        // Cells run 101 to 105; only index 3 (104) was left unanswered.
        assertArrayEquals(new int[]{BLUE, BLUE, BLUE, GREY, BLUE}, cellColours(cells));
        // Builds the cell for position 3 from the adapter and clicks it; the pager moves to index
        // 3, shown as "4/5".
        cells.getAdapter().getView(3, null, cells).findViewById(R.id.itemView).performClick();
        idle();
        assertEquals(3, ((ViewPager) reply.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals("4/5", text(root, R.id.exerciseCountTv));
        ((ViewPager) reply.findViewById(R.id.viewPager)).setCurrentItem(4);
        idle();

        ExerciseResultActivity result = submit(reply).get();
        View r = result.getWindow().getDecorView();
        assertEquals("呼吸系统练习", text(r, R.id.titleTv));
        // 101, 103 and 105 were right and 102 wrong; the skipped 104 counts as neither.
        assertEquals("3", text(r, R.id.testifyTv));
        assertEquals("1", text(r, R.id.wrongCountTv));
        assertArrayEquals(new int[]{GREEN, RED, GREEN, GREY, GREEN},
                cellColours((GridView) result.findViewById(R.id.gridView)));
        // The request log is also the assertion message, so a failure shows what was actually
        // sent.
        String sent = serverHook("stub/requests");
        assertTrue(sent, sent.contains("learning/exercise-submit"));
    }

    @Test
    public void f1_aSetLeftUnansweredCloses() throws Exception {
        ExercisesReplyActivity reply = openRespiratorySet(openStore(R.id.storeExercisesLL));
        reply.findViewById(R.id.btnClose).performClick();
        assertTrue(reply.isFinishing());
    }

    @Test
    public void f1_aNextPageThatFailsIsAskedForAgain() throws Exception {
        TestifyStoreActivity store = openStore(R.id.storeExercisesLL);
        rows(store.getWindow().getDecorView(), 2);
        ExercisesListFragment list = fragment(store, ExercisesListFragment.class);
        // The first page's requests must finish before the failure is armed, or the 500 could hit
        // them instead of page 2.
        requestsFinished();
        // Fails exactly one exercise-store request with status 500.
        serverHook("stub/fail?path=v2/learning/exercise-store&status=500&count=1");
        list.onLoadMore();
        requestsFinished();
        list.onLoadMore();
        requestsFinished();
        // The failed page 2 is asked for again rather than skipped: two page-2 requests and none
        // for page 3.
        assertEquals(2, pages("page=2&"));
        assertEquals(0, pages("page=3&"));
    }

    /** How many times this test asked the course's exercise store for the page. */
    static int pages(String page) {
        java.util.List<String> sent = server.requests();
        int n = 0;
        // Counting starts at requestMark, so requests sent before this test are ignored.
        for (String r : sent.subList(requestMark, sent.size())) {
            // The trailing "&" keeps "page=2&" from matching page=20 or page=21.
            if (r.startsWith("GET /v2/learning/exercise-store?") && r.contains(page)) n++;
        }
        return n;
    }

    @Test
    public void f2_reviewsTheAnalysisRetakesAndReviewsWrongAndFavouriteQuestions() throws Exception {
        TestifyStoreActivity store = openStore(R.id.storeExercisesLL);
        ExercisesReplyActivity reply = openRespiratorySet(store);
        // 101 becomes a favourite while answering.
        reply.findViewById(R.id.collectionIv).performClick();
        waitFor("the favourite", toast("收藏成功"));
        answer(reply);
        ActivityController<ExerciseResultActivity> resultScreen = submit(reply);
        ExerciseResultActivity result = resultScreen.get();

        // Analysis: 102 shows the right answer and the wrong choice.
        result.findViewById(R.id.findTv).performClick();
        ExercisesReplyActivity review = next(ExercisesReplyActivity.class);
        ViewPager pager = (ViewPager) review.findViewById(R.id.viewPager);
        // Index 1 is 102, the question answered wrongly with A+B.
        pager.setCurrentItem(1);
        idle();
        View q102 = page(pager, "社区获得");
        assertEquals(View.VISIBLE, q102.findViewById(R.id.answerAnalysisLL).getVisibility());
        assertEquals("正确答案：A, B, C", text(q102, R.id.answerTv));
        assertEquals("破伤风杆菌不引起肺炎。", text(q102, R.id.analysisTv));
        // Closing the analysis returns to the same result screen for the retake.
        review.finish();

        // Retake: all right now; the result reloads with the new attempt.
        result.findViewById(R.id.againTv).performClick();
        ExercisesReplyActivity again = next(ExercisesReplyActivity.class);
        ViewPager p = (ViewPager) again.findViewById(R.id.viewPager);
        choose(p, "慢性阻塞", "A");
        p.setCurrentItem(1);
        idle();
        choose(p, "社区获得", "A", "B", "C");
        p.setCurrentItem(2);
        idle();
        choose(p, "支气管哮喘", "A");
        p.setCurrentItem(3);
        idle();
        // 104 gets an answer this time, so the retake scores 5 right and 0 wrong.
        choose(p, "诊断肺结核", "B");
        p.setCurrentItem(4);
        idle();
        choose(p, "COPD", "A", "B", "D");
        again.findViewById(R.id.commitLL).performClick();
        // After commit the retake closes itself instead of opening a new result screen.
        waitFor("the retake's end", finished(again));
        // Cycling the kept result screen's lifecycle is what makes it load the new attempt.
        resultScreen.pause().resume();
        waitFor("the new score", textIs(result.getWindow().getDecorView(), R.id.testifyTv, "5"));
        assertEquals("0", text(result.getWindow().getDecorView(), R.id.wrongCountTv));

        // Answered right now, 102 has left the wrong-question book.
        CommonActivity hub = openHubFromMain(R.id.myExercises);
        ExercisesFragment records = fragment(hub, ExercisesFragment.class);
        TabLayout tabs = (TabLayout) records.getView().findViewById(R.id.tabLayout);
        waitFor("the professions", () -> tabs.getTabCount() == 2);
        // The list fragment's view is kept and reused; it shows whichever list pick selects.
        View all = fragment(hub, ExercisesListFragment.class).getView();
        rows(all, 1);
        pick(hub, records, "错题本");
        // With 102 now right, the wrong-question book shows no rows.
        rows(all, 0);
    }

    @Test
    public void f3_recordsWrongBookAndFavouritesPerProfession() throws Exception {
        TestifyStoreActivity store = openStore(R.id.storeExercisesLL);
        ExercisesReplyActivity reply = openRespiratorySet(store);
        reply.findViewById(R.id.collectionIv).performClick();
        waitFor("the favourite", toast("收藏成功"));
        answer(reply);
        submit(reply);

        CommonActivity hub = openHubFromMain(R.id.myExercises);
        ExercisesFragment records = fragment(hub, ExercisesFragment.class);
        final TabLayout tabs = (TabLayout) records.getView().findViewById(R.id.tabLayout);
        // Same condition as the lambda in f2: one tab for 全部 plus one per profession.
        waitFor("the professions", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tabs.getTabCount() == 2;
            }
        });
        assertEquals("全部", tabs.getTabAt(0).getText().toString());
        assertEquals("临床医学", tabs.getTabAt(1).getText().toString());
        View all = fragment(hub, ExercisesListFragment.class).getView();
        RecyclerView answered = rows(all, 1);
        View set = row(answered, "呼吸系统练习");
        assertEquals("共5题", text(set, R.id.totalTv));
        // 已答 4 is five questions minus the skipped 104; 错答 1 is 102.
        assertEquals("已答 4", text(set, R.id.hasTv));
        assertEquals("错答 1", text(set, R.id.noTv));

        // 错题本: the set's wrong question, reviewed from the row.
        pick(hub, records, "错题本");
        // Switching lists reloads the rows, so this waits for the wrong book's data rather than
        // reading the old 全部 row.
        waitFor("the wrong book's row", textIs(row(rows(all, 1), "呼吸系统练习"), R.id.noTv, "错答 1"));
        row(rows(all, 1), "呼吸系统练习").findViewById(R.id.parentRL).performClick();
        ExercisesReplyActivity wrong = next(ExercisesReplyActivity.class);
        // Only the wrong question, 102, is loaded for review.
        waitFor("the wrong question", loaded(wrong, 1));
        assertEquals("1/1", text(wrong.getWindow().getDecorView(), R.id.exerciseCountTv));
        page((ViewPager) wrong.findViewById(R.id.viewPager), "社区获得");

        // 收藏题库: the favourite; un-favouriting removes it and closes the review.
        pick(hub, records, "收藏题库");
        // Lets the favourites list's request finish before its row is looked up.
        requestsFinished();
        row(rows(all, 1), "呼吸系统练习").findViewById(R.id.parentRL).performClick();
        ExercisesReplyActivity favourites = next(ExercisesReplyActivity.class);
        waitFor("the favourite question", loaded(favourites, 1));
        page((ViewPager) favourites.findViewById(R.id.viewPager), "慢性阻塞");
        favourites.findViewById(R.id.collectionIv).performClick();
        // Un-favouriting the only favourite question closes the review screen.
        waitFor("the removal", finished(favourites));
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        // The list is refreshed by hand so the removed favourite's set drops out.
        fragment(hub, ExercisesListFragment.class).onRefresh();
        rows(all, 0);
    }

    /** Picks a list in the hub's title dialog. */
    static void pick(CommonActivity hub, ExercisesFragment records, String name) {
        records.getView().findViewById(R.id.titleLL).performClick();
        DialogFragment chooser = dialog(hub, "fragment_testify_dialog");
        ViewGroup tabs = (ViewGroup) chooser.getView().findViewById(R.id.tabLL);
        // Every child is compared, and any one whose text matches is clicked.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (name.equals(((TextView) tabs.getChildAt(i)).getText().toString())) {
                tabs.getChildAt(i).performClick();
            }
        }
        idle();
        // If no tab matched, the title stays unchanged and this assertion fails.
        assertEquals(name, text(records.getView(), R.id.tvTitle));
    }
}
