package com.bellenor.course;

import com.bellenor.component.ui.activity.LiveSubjectDetailActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShotTmpTest extends CourseFlow {
    @Test
    public void shot() throws Exception {
        LiveSubjectDetailActivity detail = openCourse(1, "内科学");
        tab(detail, 0, 10);
        screenshot(detail, new File("/tmp/course-shot.png"));
        tab(detail, 1, 10);
        screenshot(detail, new File("/tmp/course-shot2.png"));
    }
}
