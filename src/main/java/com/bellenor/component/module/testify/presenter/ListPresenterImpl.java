/*
 * Maps each list load to one get request through the fragment-bound base presenter, passing the
 * reset flag through as the third argument. Query strings are built by hand, and the page-size key
 * varies by path: per-page on some and per_page on others. Any URL change must keep its own key.
 */
package com.bellenor.component.module.testify.presenter;

import com.bellenor.app.base.BaseFragment;
import com.bellenor.app.base.BaseFragmentPresenter;

public class ListPresenterImpl extends BaseFragmentPresenter implements ListPresenter {
    public ListPresenterImpl(BaseFragment fragment) {
        super(fragment);
    }


    @Override
    public void loadProfessionList() {
        // Profession lists send an empty query and always pass true as the third argument.
        this.get("user/get-profession-list", "", true);
    }

    @Override
    public void loadExerciseStore(int courseId, int professionCourseId, int page, int perPage, boolean reset) {
        // For example, (4, 6, 1, 20, true) gives
        // ?course_id=4&profession_course_id=6&page=1&per-page=20.
        this.get("learning/exercise-store", "?course_id=" + courseId + "&profession_course_id=" + professionCourseId + "&page=" + page + "&per-page=" + perPage, reset);
    }

    @Override
    public void loadExercises(int id, int page, int perPage, boolean reset) {
        // Uses per_page with an underscore, as do the error and favourite exercise lists below.
        this.get("user/exercise", "?profession_id=" + id + "&page=" + page + "&per_page=" + perPage, reset);
    }

    @Override
    public void loadExamProfessionList() {
        this.get("user/get-exam-profession-list", "", true);
    }

    @Override
    public void loadErrorExercises(int id, int page, int perPage, boolean reset) {
        this.get("user/error-exercise", "?profession_id=" + id + "&page=" + page + "&per_page=" + perPage, reset);
    }

    @Override
    public void loadFavouriteExercises(int id, int page, int perPage, boolean reset) {
        this.get("user/favourite-exercise", "?profession_id=" + id + "&page=" + page + "&per_page=" + perPage, reset);
    }

    @Override
    public void loadExams(int id, int page, int perPage, boolean reset) {
        // The exam and favourite exam lists use per-page with a hyphen.
        this.get("user/exam", "?profession_id=" + id + "&page=" + page + "&per-page=" + perPage, reset);
    }

    @Override
    public void loadFavouriteExams(int id, int page, int perPage, boolean reset) {
        this.get("user/favourite-exam", "?profession_id=" + id + "&page=" + page + "&per-page=" + perPage, reset);
    }

    @Override
    public void loadExamPapers(int id, int page, int perPage, boolean reset) {
        // The paper list sends its id as course_id rather than profession_id.
        this.get("learning/exam-paper", "?course_id=" + id + "&page=" + page + "&per-page=" + perPage, reset);
    }
}
