/*
 * Checks recorded and replayed lessons in FullScreenPlayer against the stub server. One path opens
 * a course row online with a chosen definition, another plays a finished download from My Cache
 * without fetching video, and a third opens an unknown video id directly and expects the error
 * toast. playing() counts a video as running only once the placeholder is gone and the IJK view
 * plays. requested() searches the server's request log by prefix, and DownloadTest's button and
 * status helpers drive the download that the cache test plays.
 */
package com.bellenor.media;

import android.view.View;
import android.widget.TextView;

import com.bellenor.app.R;
import com.bellenor.component.ui.activity.CommonActivity;
import com.bellenor.component.ui.activity.FullScreenPlayer;
import com.bellenor.component.ui.activity.LiveSubjectDetailActivity;
import com.bellenor.component.ui.activity.MainActivity;
import com.bellenor.component.ui.activity.MyCacheDetailActivity;
import com.bellenor.utils.PrefsHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job D1: recorded and replayed lessons play in FullScreenPlayer, online and from the cache. */
public class VideoPlayTest extends MediaFlow {

    @Test
    public void d1_playsAReplayFromAPeriodRowInTheChosenDefinition() throws Exception {
        LiveSubjectDetailActivity course = openCourse();
        // 高清 chosen in the settings: the second of the video's two files.
        PrefsHelper.getInstance(course).putValue("video_definition", 1);
        row(course, "第1讲").performClick();
        FullScreenPlayer player = next(FullScreenPlayer.class);
        waitFor("the video to play", playing(player));
        assertEquals("第1讲 呼吸系统疾病", ((TextView) player.findViewById(R.id.tvTitle)).getText().toString());
        assertTrue(requested("GET /videofile/c0ffee00000000000000000000001101_2.mp4"));
    }

    @Test
    public void d1_playsADownloadedLessonFromItsFileInTheCache() throws Exception {
        MainActivity<?> main = openMainWithServices();
        LiveSubjectDetailActivity course = openCourse(main);
        // The lesson is downloaded to the end first, so My Cache has a finished file to play.
        DownloadTest.button(course).performClick();
        waitFor("the download to finish", DownloadTest.status(5371));
        main.findViewById(R.id.myCache).performClick();
        final View cache = next(CommonActivity.class).getWindow().getDecorView();
        waitFor("the course with downloads", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                layout(cache);
                return withText(cache, "内科学") != null;
            }
        });
        clickable(withText(cache, "内科学")).performClick();
        MyCacheDetailActivity detail = next(MyCacheDetailActivity.class);
        layout(detail.getWindow().getDecorView());
        // The request log is counted before the click, so only requests made after it are
        // searched. This keeps the download's own fetch of the file from counting.
        int asked = server.requests().size();
        clickable(withText(detail.getWindow().getDecorView(), "第1讲 呼吸系统疾病")).performClick();
        FullScreenPlayer player = next(FullScreenPlayer.class);
        // The player must have been started with the "local" extra set to true.
        assertTrue(player.getIntent().getBooleanExtra("local", false));
        waitFor("the video to play", playing(player));
        // Played from the downloaded file: nothing more was asked of the server.
        assertFalse(server.requests().subList(asked, server.requests().size()).toString().contains("video"));
    }

    @Test
    public void d1_aVideoTheServerDoesNotKnowIsReported() throws Exception {
        MainActivity<?> main = openMainWithServices();
        // As the knowledge/case rows open it for their video id.
        FullScreenPlayer.startThisActivity(main, "病例：视频已下架", "deadbeef000000000000000000000000_1", false);
        final FullScreenPlayer player = next(FullScreenPlayer.class);
        waitFor("the error", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "播放失败，请重试，Error Code 303 ！".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The placeholder stays visible, which also means playing() never holds for this player.
        assertEquals(View.VISIBLE, player.findViewById(R.id.placeholder).getVisibility());
    }

    /**
     * Both conditions must hold, so a view that reports playing while the placeholder still covers
     * it does not count.
     */
    static Callable<Boolean> playing(final FullScreenPlayer player) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return player.findViewById(R.id.placeholder).getVisibility() == View.GONE
                        && ((com.bellenor.component.ui.widget.video.frame.IJKVideoView) player.findViewById(R.id.bvv)).isPlaying();
            }
        };
    }

    /**
     * A request matches when it starts with the prefix, and an empty log yields false.
     */
    static boolean requested(String prefix) {
        for (String r : server.requests()) {
            if (r.startsWith(prefix)) return true;
        }
        return false;
    }
}
