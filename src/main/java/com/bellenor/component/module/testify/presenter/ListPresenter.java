/*
 * Loads for profession, exercise, exam and paper lists. Each paged method takes a page number, a
 * page size and a reset flag. The two profession-list loads take no arguments.
 */
package com.bellenor.component.module.testify.presenter;

public interface ListPresenter {
    void loadProfessionList();
    void loadExerciseStore(int courseId, int professionCourseId, int page, int perPage, boolean reset);
    void loadExercises(int id, int page, int perPage, boolean reset);
    void loadExamProfessionList();
    void loadErrorExercises(int id, int page, int perPage, boolean reset);
    void loadFavouriteExercises(int id, int page, int perPage, boolean reset);

    void loadExams(int id, int page, int perPage, boolean reset);
    void loadFavouriteExams(int id, int page, int perPage, boolean reset);
    void loadExamPapers(int id, int page, int perPage, boolean reset);
}
