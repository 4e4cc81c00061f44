package com.bellenor.media;

import android.view.View;

import com.bellenor.app.R;
import com.bellenor.component.ui.activity.FullScreenPlayer;
import com.bellenor.component.ui.activity.LiveSubjectDetailActivity;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/** Job D1: recorded and replayed lessons play in FullScreenPlayer, online and from the cache. */
public class VideoPlayTest extends MediaFlow {

    @Test
    public void d1_playsAReplayFromAPeriodRow() throws Exception {
        LiveSubjectDetailActivity course = openCourse();
        row(course, "第1讲").performClick();
        final FullScreenPlayer player = next(FullScreenPlayer.class);
        final View placeholder = player.findViewById(R.id.placeholder);
        waitFor("the video to play", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return placeholder.getVisibility() == View.GONE;
            }
        });
        assertEquals("第1讲 呼吸系统疾病", ((android.widget.TextView) player.findViewById(R.id.tvTitle)).getText().toString());
    }
}
